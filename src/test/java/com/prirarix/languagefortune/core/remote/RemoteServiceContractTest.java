package com.prirarix.languagefortune.core.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirarix.languagefortune.core.books.BooksTestSupport;
import com.prirarix.languagefortune.core.remote.item.ContentItem2;
import com.prirarix.languagefortune.core.remote.item.MemberInfoItem;
import com.prirarix.languagefortune.core.remote.specification.request.OAuthLoginClass;
import com.prirarix.languagefortune.core.remote.specification.request.ProviderContentUser;
import com.prirarix.languagefortune.core.remote.specification.request.PurchaseAll;
import com.prirarix.languagefortune.core.remote.specification.request.PurchaseEachItem;
import com.prirarix.languagefortune.core.remote.specification.request.UserLogOut;
import com.prirarix.languagefortune.core.remote.specification.response.LoginResults;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The server contract the Books jobs rest on, through the app's RemoteService: login and session,
 * purchase unlocking the core content, and the downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteServiceContractTest extends BooksTestSupport {
    RemoteService service;

    @Before
    public void service() {
        service = VideoDuration.createService(RemoteService.class);
    }

    LoginResults login(String type, String email, String password) throws Exception {
        OAuthLoginClass oc = new OAuthLoginClass();
        oc.oauth_type = type;
        oc.email = email;
        oc.password = password;
        oc.uuid = "u1";
        return service.login_oauth(oc).execute().body();
    }

    // DownloadMediaFile's request: status code and body length
    int download(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path).post(form.build()).build()).execute()) {
            if (r.isSuccessful()) assertTrue(r.body().contentLength() > 0);
            return r.code();
        }
    }

    @Test
    public void loginAndSession() throws Exception {
        StaticMembers.device_id = "device-1";
        int id = Integer.parseInt(service.insertUserInfo("a@example.org", "secret1").execute().body());
        assertEquals("-1", service.insertUserInfo("a@example.org", "other1").execute().body());
        assertEquals(0, login("em", "nobody@example.org", "secret1").result);
        assertEquals(-1, login("em", "a@example.org", "wrong1").result);
        LoginResults ok = login("em", "a@example.org", "secret1");
        assertEquals(1, ok.result);
        assertEquals(id, ok.user_id);
        assertNull(ok.oauth_type);
        // a first SNS login makes the member (2), the next one is a plain login
        LoginResults first = login("ka", "k@example.org", null);
        assertEquals(2, first.result);
        assertEquals("ka", first.oauth_type);
        assertEquals(1, login("ka", "k@example.org", null).result);

        StaticMembers.user_id = id;
        assertEquals(1, server.store.sessions.stream().filter(s -> s.user_id == id).count());
        assertEquals("1", service.loginout(new UserLogOut()).execute().body());
        assertEquals(0, server.store.sessions.stream().filter(s -> s.user_id == id).count());
        assertEquals("0", service.password_change("a@example.org", "wrong1", "secret2", "d").execute().body());
        assertEquals("1", service.password_change("a@example.org", "secret1", "secret2", "d").execute().body());
        assertEquals(1, login("em", "a@example.org", "secret2").result);
    }

    @Test
    public void purchaseUnlocksTheCore() throws Exception {
        int user = server.insertUser("a@example.org", "secret1", null);
        int content = addContent(1, "Book", 100, 200).content_id;
        assertEquals(200, download("content/download_content", "provider_id", "1", "content_id", "" + content, "kind", "0", "user_id", "" + user));
        assertEquals(403, download("content/download_content", "provider_id", "1", "content_id", "" + content, "kind", "1", "user_id", "" + user));

        PurchaseEachItem each = new PurchaseEachItem();
        each.user_id = user; each.provider_id = 1; each.content_id = content;
        each.price_kind = "origin"; each.price = 50; each.reg_date = "2024-01-01 00:00:00";
        assertEquals("0", service.rqCall(each).execute().body()); // not the listed price
        each.price = 200;
        assertEquals("1", service.rqCall(each).execute().body());
        assertEquals("0", service.rqCall(each).execute().body()); // bought already
        assertEquals(200, download("content/download_content", "provider_id", "1", "content_id", "" + content, "kind", "1", "user_id", "" + user));

        ProviderContentUser who = new ProviderContentUser();
        who.user_id = user; who.provider_id = 1; who.content_id = content;
        ContentItem2 item = service.rqCall(who).execute().body();
        assertEquals(-1, item.price_section2);
        assertEquals(200, item.price_origin2);
        assertEquals("2024-01-01 00:00:00", item.reg_date_origin);
        // still to buy: listed among the purchasable ones and among the purchased ones
        assertEquals(1, service.listUserContents(2, user, 0).execute().body().size());
        assertEquals(1, service.listUserContents(1, user, 0).execute().body().size());

        PurchaseAll all = new PurchaseAll();
        all.user_id = user; all.provider_id = 1; all.content_id = content;
        assertEquals("1", service.rqCall(all).execute().body());
        assertEquals("0", service.rqCall(all).execute().body());
        assertEquals(0, service.listUserContents(2, user, 0).execute().body().size());
        assertEquals(100, service.rqCall(who).execute().body().price_section2);
    }

    @Test
    public void providerUploadsAndDownloads() throws Exception {
        MemberInfoItem provider = new MemberInfoItem();
        provider.provider_name = "Press"; provider.email = "p@example.org"; provider.password = "secret1";
        int providerId = Integer.parseInt(service.insertMemberInfo(provider).execute().body());
        assertEquals("p@example.org", service.provider_login("p@example.org", "secret1").execute().body().email);
        assertEquals(401, service.provider_login("p@example.org", "wrong1").execute().code());

        RequestBody n = text("1");
        MultipartBody.Part xml = MultipartBody.Part.createFormData("xmlCoreFile", "core.xml", text("<UmpContent Title=\"T\"/>"));
        MultipartBody.Part list = MultipartBody.Part.createFormData("fileListFile", "FileList.json", text("{}"));
        MultipartBody.Part cover = MultipartBody.Part.createFormData("coverFile", "CoverPic.png", text("png"));
        assertEquals("-2", service.uploadContentAll(text("99"), text("T"), n, n, n, n, n, n, n, n, n, n, n, n, n, n, cover, list, xml, text("0"), n, text("en"), text("US"), n).execute().body());
        int content = Integer.parseInt(service.uploadContentAll(text("" + providerId), text("T"), n, n, n, n, n, n, n, n, n, n, n, n, n, n,
                cover, list, xml, text("0"), n, text("en"), text("US"), n).execute().body());
        ArrayList<com.prirarix.languagefortune.core.remote.item.ContentItem> mine = service.listProviderContents(providerId, 0).execute().body();
        assertEquals(content, mine.get(0).content_id);
        assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "img/" + providerId + "." + content + ".cover.png").build()).execute().code());

        int user = server.insertUser("a@example.org", "secret1", null);
        String[] media = {"provider_id", "" + providerId, "content_id", "" + content, "media_file_name", "a.mp3", "user_id", "" + user};
        assertEquals(404, download("content/download_media_file", media));
        assertEquals("1", service.uploadMediaFileDb(text("" + providerId), text("" + content),
                MultipartBody.Part.createFormData("mediaFile", "a.mp3", text("sound"))).execute().body());
        assertEquals(5.0, service.listFilesFromDir(providerId, content).execute().body().get(0).file_size, 0);
        assertEquals(200, download("content/download_media_file", media));
    }

    static RequestBody text(String s) {
        return RequestBody.create(s, MediaType.parse("text/plain"));
    }
}
