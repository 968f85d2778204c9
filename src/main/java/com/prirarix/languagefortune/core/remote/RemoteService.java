/*
 * Declares the server's HTTP API as a Retrofit interface. Each method maps to one POST path, and
 * calling it only builds a Call, which sends nothing until it is executed or enqueued. Requests go
 * out in three forms: an object serialized as the @Body, @FormUrlEncoded fields, or @Multipart
 * parts that mix text RequestBody values with file parts. Several methods share a name and are
 * told apart only by parameter types or count, so the argument list a caller passes decides which
 * path and encoding are used.
 */
package com.prirarix.languagefortune.core.remote;

import com.prirarix.languagefortune.core.books.provider.uploadMediaFile.ServerMediaFileRow;
import com.prirarix.languagefortune.core.remote.item.ContentItem;
import com.prirarix.languagefortune.core.remote.item.ContentItem2;
import com.prirarix.languagefortune.core.remote.item.MemberInfoItem;
import com.prirarix.languagefortune.core.remote.specification.request.OAuthLoginClass;
import com.prirarix.languagefortune.core.remote.specification.request.ProviderContentUser;
import com.prirarix.languagefortune.core.remote.specification.request.PurchaseAll;
import com.prirarix.languagefortune.core.remote.specification.request.PurchaseEachItem;
import com.prirarix.languagefortune.core.remote.specification.request.UserLogOut;
import com.prirarix.languagefortune.core.remote.specification.response.LoginResults;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;

/**
 * Refer to API Specification
 *
 */
public interface RemoteService {


    /*
        Purchase
     */
    //Content Purchase Check
    @POST("/content/purchase_each_item")
    Call<String> rqCall(@Body PurchaseEachItem requestPurchase);

    /**
     * Overloads rqCall; the compiler picks the endpoint from the argument type, here PurchaseAll
     * instead of PurchaseEachItem.
     */
    @POST("/content/purchase_all")
    Call<String> rqCall(@Body PurchaseAll requestPurchase);

    /**
     * A ProviderContentUser argument selects this overload, and the reply is converted into a
     * single ContentItem2 instead of a String.
     */
    @POST("/content/user_paid_one_content")
    Call<ContentItem2> rqCall(@Body ProviderContentUser requestContent);

    //로그아웃
    @POST("/user/logout")
    Call<String> loginout(@Body UserLogOut body);

    //provider insert
    @POST("/provider/insert")
    Call<String> insertMemberInfo(@Body MemberInfoItem body);

    //provider update
    @POST("/provider/update")
    Call<String> updateMemberInfo(@Body MemberInfoItem body);

    @FormUrlEncoded
    @POST("/provider/login")
    Call<MemberInfoItem> provider_login(@Field("email") String email,
                                               @Field("password")String password);

    //user insert
    @FormUrlEncoded
    @POST("/user/insert")
    Call<String> insertUserInfo(@Field("email") String email,
                                     @Field("password") String password);

    //user login
    @FormUrlEncoded
    @POST("/user/login")
    Call<String> user_login(@Field("email") String email,
                            @Field("password") String password,
                            @Field("uuid") String uuid,
                            @Field("device_id") String aAndroidId);

    /**
     * Unlike the password logins, the OAuth login sends one object body and gets back a structured
     * LoginResults instead of a String.
     */
    @POST("/user/login_oauth")
    Call<LoginResults> login_oauth(@Body OAuthLoginClass body);

    /**
     * The mail subject and text are built by the caller and sent as plain form fields next to the
     * OAuth type and address.
     */
    @FormUrlEncoded
    @POST("/user/send_first_email_sns")
    Call<String> send_first_email_sns(@Field("oauth_type") String oauthType,
                                             @Field("email") String email,
                                             @Field("subject") String subject,
                                             @Field("text")String text);

    /**
     * The old and the new password travel together in one form post, keyed as password and
     * new_password, along with the device id.
     */
    @FormUrlEncoded
    @POST("/user/password_change")
    Call<String> password_change(@Field("email") String email,
                                             @Field("password") String password,
                                             @Field("new_password")String newPassword,
                                             @Field("device_id")String aAndroidId);

    /**
     * The Java parameter named password goes out under the form key temp_password, so the server
     * sees it as the temporary password.
     */
    @FormUrlEncoded
    @POST("/user/password_reissue")
    Call<String> password_reissue(@Field("email") String email,
                                             @Field("temp_password") String password,
                                             @Field("device_id") String aAndroidId,
                                             @Field("subject")String subject,
                                             @Field("text")String text);

    /**
     * Sends the new address with a temporary password chosen by the caller, plus the mail subject
     * and text the server should use.
     */
    @FormUrlEncoded
    @POST("/user/add_new_member_email")
    Call<String> add_new_member_email(@Field("new_email") String new_email,
                                             @Field("temp_password") String temp_password,
                                             @Field("device_id")String aAndroidId,
                                             @Field("subject")String subject,
                                             @Field("text")String text);

    /**
     * The int arguments are written as decimal text form fields; note that provideId is sent under
     * the key provider_id.
     */
    @FormUrlEncoded
    @POST("/user/write_log_to_server")
    Call<String> write_log_to_server(@Field("provider_id") int provideId,
                                     @Field("content_id") int contentId,
                                     @Field("user_id") int userId,
                                     @Field("action_id") int actionId);


    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path, while
     * the slash-led paths resolve against the host root. Fields select the provider and page.
     */
    @FormUrlEncoded
    @POST("content/list")
    Call<ArrayList<ContentItem>> listProviderContents(@Field("provider_id") int provider_id, @Field("current_page") int current_page);

    /**
     * Same relative-path rule as content/list; user_action, user_id and current_page pick which
     * page of the user's contents comes back as ContentItem2 entries.
     */
    @FormUrlEncoded
    @POST("content/list_user_contents")
    Call<ArrayList<ContentItem2>> listUserContents(@Field("user_action") int userAction, @Field("user_id") int user_id, @Field("current_page") int current_page);

    /**
     * Also a relative path; returns one ContentItem chosen by provider and content id.
     */
    @FormUrlEncoded
    @POST("content/oneitem")
    Call<ContentItem> getOneItem(@Field("provider_id") int provider_id, @Field("content_id") int content_id);

    /**
     * Updates only the title of one content, identified by both provider_id and content_id.
     */
    @FormUrlEncoded
    @POST("/content/update_title")
    Call<String> updateTitle(@Field("provider_id") int providerid,
                                     @Field("content_id") int contentid,
                                     @Field("title") String title);

    /**
     * Changes three text fields of one content in a single form post.
     */
    @FormUrlEncoded
    @POST("/content/update_author_publisher_description")
    Call<String> updateAuthorPublisherDescription(@Field("provider_id") int providerid,
                                                           @Field("content_id") int contentid,
                                                           @Field("author") String author,
                                                           @Field("publisher") String publisher,
                                                           @Field("description") String description);

    /**
     * The five price values go out as separate integer form fields next to the two ids.
     */
    @FormUrlEncoded
    @POST("/content/update_price")
    Call<String> updatePrice(@Field("provider_id") int providerid,
                                     @Field("content_id") int contentid,
                                     @Field("price_section") int price_section,
                                     @Field("price_origin") int price_origin,
                                     @Field("price_trans") int price_trans,
                                     @Field("price_word") int price_word,
                                     @Field("price_all") int price_all);

    @Multipart
    @POST("/content/upload_content_all")
    Call<String> uploadContentAll(@Part("provider_id")RequestBody provider_id,
                           @Part("title")RequestBody title,
                           @Part("author")RequestBody author,
                           @Part("publisher")RequestBody publisher,
                           @Part("description")RequestBody description,
                           @Part("site_url")RequestBody site_url,
                           @Part("cnt_file")RequestBody cnt_file,
                           @Part("cnt_section")RequestBody cnt_section,
                           @Part("cnt_origin")RequestBody cnt_origin,
                           @Part("cnt_trans")RequestBody cnt_trans,
                           @Part("cnt_word")RequestBody cnt_word,
                           @Part("price_section")RequestBody price_section,
                           @Part("price_origin")RequestBody price_origin,
                           @Part("price_trans")RequestBody price_trans,
                           @Part("price_word")RequestBody price_word,
                           @Part("price_all")RequestBody price_all,
                           @Part MultipartBody.Part content_file,
                           @Part MultipartBody.Part cntPrev1File,
                           @Part MultipartBody.Part cntPrev2File,
                           @Part MultipartBody.Part coverPic,
                           @Part("cnt_prev")RequestBody cnt_prev,
                           @Part("app_kind")RequestBody app_kind,
                           @Part("lang")RequestBody lang,
                           @Part("country")RequestBody country,
                           @Part("created_time_millis")RequestBody createdTimeMillis);
    /**
     * Same path with one preview file: cntPrev2File is left out, giving 24 parameters. Retrofit
     * picks this overload by its parameter count.
     */
    @Multipart
    @POST("/content/upload_content_all")
    Call<String> uploadContentAll(@Part("provider_id")RequestBody provider_id,
                                  @Part("title")RequestBody title,
                                  @Part("author")RequestBody author,
                                  @Part("publisher")RequestBody publisher,
                                  @Part("description")RequestBody description,
                                  @Part("site_url")RequestBody site_url,
                                  @Part("cnt_file")RequestBody cnt_file,
                                  @Part("cnt_section")RequestBody cnt_section,
                                  @Part("cnt_origin")RequestBody cnt_origin,
                                  @Part("cnt_trans")RequestBody cnt_trans,
                                  @Part("cnt_word")RequestBody cnt_word,
                                  @Part("price_section")RequestBody price_section,
                                  @Part("price_origin")RequestBody price_origin,
                                  @Part("price_trans")RequestBody price_trans,
                                  @Part("price_word")RequestBody price_word,
                                  @Part("price_all")RequestBody price_all,
                                  @Part MultipartBody.Part content_file,
                                  @Part MultipartBody.Part cntPrev1File,
                                  @Part MultipartBody.Part coverPic,
                                  @Part("cnt_prev")RequestBody cnt_prev,
                                  @Part("app_kind")RequestBody app_kind,
                                  @Part("lang")RequestBody lang,
                                  @Part("country")RequestBody country,
                                  @Part("created_time_millis")RequestBody createdTimeMillis);

    /**
     * The re-upload with two preview files identifies the existing content by content_id instead
     * of sending title, author and price fields.
     */
    @Multipart
    @POST("/content/reupload_content_all")
    Call<String> reuploadContentAll(@Part("provider_id")RequestBody provider_id,
                                  @Part("content_id")RequestBody content_id,
                                  @Part("cnt_file")RequestBody cnt_file,
                                  @Part("cnt_section")RequestBody cnt_section,
                                  @Part("cnt_origin")RequestBody cnt_origin,
                                  @Part("cnt_trans")RequestBody cnt_trans,
                                  @Part("cnt_word")RequestBody cnt_word,
                                  @Part("cnt_prev")RequestBody cnt_prev,
                                  @Part MultipartBody.Part content_file,
                                  @Part MultipartBody.Part cntPrev1File,
                                  @Part MultipartBody.Part cntPrev2File,
                                  @Part("created_time_millis")RequestBody createdTimeMillis);
    /**
     * The one-preview re-upload drops cntPrev2File and otherwise sends the same parts in the same
     * order.
     */
    @Multipart
    @POST("/content/reupload_content_all")
    Call<String> reuploadContentAll(@Part("provider_id")RequestBody provider_id,
                                    @Part("content_id")RequestBody content_id,
                                    @Part("cnt_file")RequestBody cnt_file,
                                    @Part("cnt_section")RequestBody cnt_section,
                                    @Part("cnt_origin")RequestBody cnt_origin,
                                    @Part("cnt_trans")RequestBody cnt_trans,
                                    @Part("cnt_word")RequestBody cnt_word,
                                    @Part("cnt_prev")RequestBody cnt_prev,
                                    @Part MultipartBody.Part content_file,
                                    @Part MultipartBody.Part cntPrev1File,
                                    @Part("created_time_millis")RequestBody createdTimeMillis);

    /**
     * Replaces just the cover picture; the file part brings its own form name.
     */
    @Multipart
    @POST("/content/reupload_cover_pic")
    Call<String> reuploadCoverPic(@Part("provider_id")RequestBody provider_id,
                                    @Part("content_id")RequestBody content_id,
                                    @Part MultipartBody.Part coverPic);

    @Multipart
    @POST("/content/upload_media_file_db")
    @Streaming
    Call<String> uploadMediaFileDb(@Part("provider_id")RequestBody provider_id,
                                   @Part("content_id")RequestBody content_id,
                                   @Part MultipartBody.Part data);

    @FormUrlEncoded
    @POST("/content/download_content")
    Call<ResponseBody> downloadContent(@Field("provider_id") int provider_id, @Field("content_id") int content_id);


    /**
     * Lists the server-side files of one content, converted into ServerMediaFileRow entries.
     */
    @FormUrlEncoded
    @POST("/content/list_files_from_dir")
    Call<ArrayList<ServerMediaFileRow>> listFilesFromDir(@Field("provider_id") int provider_id, @Field("content_id") int content_id);

    /**
     * Same path as the first rqCall, but this one sends form-encoded fields instead of an object
     * body, so the two reach the server in different encodings.
     */
    @FormUrlEncoded
    @POST("/content/purchase_each_item")
    Call<String> purchaseEachItem(@Field("user_id") int userId,
                                                @Field("provider_id") int providerId,
                                                @Field("content_id")int contentId,
                                                @Field("price_kind")String priceKind,
                                                @Field("price")int price,
                                                @Field("reg_date")String regDate);

}
