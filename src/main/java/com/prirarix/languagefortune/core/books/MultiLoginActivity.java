/*
 * Presents a login screen that signs a user in through an email and password popup or through
 * Google, Facebook, Kakao or Naver, then authenticates that account against the app's own server.
 * Each method is an inner class derived from CommonOAuth. Its click handler sets
 * StaticMembers.currentOauth, runs the provider's SDK flow, pulls an email out of the result,
 * fills an OAuthLoginClass and passes it to common_login_oauth. That shared method posts the
 * login, records success in StaticMembers and SharedPreferences, signs out of the provider,
 * returns the credentials as the activity result and finishes. StaticMembers.currentOauth also
 * routes onActivityResult to the right SDK and picks which progress indicator showProgress and
 * hideProgress drive.
 */
package com.prirarix.languagefortune.core.books;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.LoginButton;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.exception.KakaoException;
import com.kakao.util.helper.log.Logger;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.books.user.NewMemberEmailActivity;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.commonLib.Transaction;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.enumGroup.CurrentOauth;
import com.prirarix.languagefortune.core.gmail.AccessTokenTask;
import com.prirarix.languagefortune.core.oauth.kakao.KakaoSDKAdapter;
import com.prirarix.languagefortune.core.remote.RemoteService;
import com.prirarix.languagefortune.core.remote.specification.request.OAuthLoginClass;
import com.prirarix.languagefortune.core.remote.specification.response.LoginResults;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultiLoginActivity extends Activity {
    /**
     * Static and assigned in onCreate before any provider object is built. The provider classes
     * cast it to Activity for their popups and pass it to the Naver SDK, so it must be set before
     * they run.
     */
    public static Context mContext; //활동에서 다른 곳에서 사용할 때 사용할 컨텍스트
    public TextView lblLoginTitle;
    public ImageView imgv_ump_books;
    public LinearLayout linearSns;

    public Animation animAlpha;
    /**
     * Progress driver over the main layout, used for every method except Email. onCreate registers
     * the five login buttons with it through addViewToArrayList.
     */
    public Transaction tran;
    /**
     * Opened in onCreate under the name sharedPrefMainName. It holds the saved user email and
     * password, the Publisher provider credentials, and the last OAuth type and email.
     */
    public SharedPreferences sharedPrefMain;

    public Button btnPopupLogin;

    public AutoCompleteTextView mEmailView;
    public EditText mPasswordView;
    public CheckBox cbSaveEmail;
    /**
     * Starts true, so a first email login keeps its credentials. The checkbox listener changes it,
     * and Email.saveStatus reads it to choose between saving and removing the stored email and
     * password.
     */
    public boolean isSaveEmail = true;
    public ImageButton imgbDelEmail, imgbDelPwd;

    public TextView lblPasswordReissue, lblNewMember;

    /**
     * Replaced with a new popup each time an Email object is built, which happens on every press
     * of btnPopupLogin. common_login_oauth dismisses it after a successful login when it exists.
     */
    public MakeDialog mdPopup;
    public ConstraintLayout mdPopupRootConstraint;
    /**
     * Progress driver for the popup. showProgress and hideProgress use it while currentOauth is
     * Email, and only the Email constructor assigns it.
     */
    public Transaction mdPopupTran;

    public Button btnCancel, btnConfirm;

    public ImageView imgvSnsGoogle, imgvSnsFacebook,
            imgvSnsKakao, imgvSnsNaver;

    public Email email;
    public Google google;
    public Facebook facebook;
    public Kakao kakao;
    public Naver naver;

    /**
     * True only when the Kakao icon started an interactive login. SessionCallback.onSessionOpened
     * uses it to tell that login apart from the automatic session open begun in onCreate.
     */
    public boolean isKakaoLoginButtonClicked;
    /**
     * Tracks whether the Kakao session is open. The Kakao click handler reads it to choose between
     * pressing the SDK login button and requesting the profile directly.
     */
    public boolean isKakaoSessionOpened;

    /**
     * Created and executed at the end of onCreate. Being volatile, a write to it from one thread
     * is visible to others.
     */
    public volatile AccessTokenTask mAccessTokenTask = null;

    public ConstraintLayout rootConstraint;

    /**
     * Base for every login method. It sends the account to the server, and its no-op logOut and
     * two-key saveStatus are overridden by the methods that need more.
     */
    public class CommonOAuth {
        public void logOut() {
        }

        /**
         * Records which method was used and with which email, under the keys OAuthName and
         * keyOAuthUserEmail. common_login_oauth calls it only after the server accepts the login.
         */
        public void saveStatus(OAuthLoginClass oalc) {
            VideoDuration.saveStrValue(sharedPrefMain, "OAuthName", oalc.oauth_type);
            VideoDuration.saveStrValue(sharedPrefMain, "keyOAuthUserEmail", oalc.email);
        }

        /**
         * Lets listeners nested inside subclasses reach the enclosing activity's fields, as the
         * Email confirm handler does.
         */
        final MultiLoginActivity outerActivity() {
            return MultiLoginActivity.this;
        }

        /**
         * Shared by every method: the caller fills oauth_type and email, plus password for email
         * login. This method adds uuid, sends the request asynchronously and reports the outcome.
         * The progress shown here is hidden on every error path, and on success it is hidden
         * unless a first-login email is sent.
         */
        public void common_login_oauth(final OAuthLoginClass oc) {
            MultiLoginActivity.this.showProgress();

            // uuid is the returned millisecond value turned into text, so a value of 123456 is
            // sent as "123456". On success the same string is kept in StaticMembers.uuid.
            oc.uuid = "" + VideoDuration.getMllisecondsFromCurdatetime();
            Call<LoginResults> call = VideoDuration.createService(RemoteService.class).login_oauth(oc);
            call.enqueue(new Callback<LoginResults>() {

                @Override
                public void onResponse(Call<LoginResults> call, Response<LoginResults> response) {
                    // Only a successful HTTP status is read for its result code. Any other status
                    // falls to the else branch further down, which shows a generic login-failed
                    // confirm.
                    if (response.isSuccessful()) {
                        LoginResults currentValue = response.body();

                        // Result codes: 0 shows the no-email message, -1 shows the wrong-login
                        // message, and any other value counts as logged in. A value of 2
                        // additionally marks a first social login, handled below.
                        if (currentValue.result == 0) {
                            MultiLoginActivity.this.hideProgress();
                            VideoDuration.showCommonPopupNoTitle((Activity) mContext,
                                    MultiLoginActivity.this.getString(R.string.msg_no_email), true, null);
                        } else if (currentValue.result == -1) {
                            MultiLoginActivity.this.hideProgress();
                            VideoDuration.showCommonPopupNoTitle((Activity) mContext,
                                    MultiLoginActivity.this.getString(R.string.member_login_wrong), true, null);
                        } else {
                            // Global login state kept in StaticMembers: the logged-in flag, the
                            // server user id and the uuid sent with this request.
                            StaticMembers.isLogin = true;
                            StaticMembers.user_id = currentValue.user_id;
                            StaticMembers.uuid = oc.uuid;
                            StaticMembers.showToastCenter(mContext, MultiLoginActivity.this.getString(R.string.member_login_ok), Toast.LENGTH_SHORT);
                            // Both saveStatus and logOut dispatch to the subclass. Email also
                            // stores or clears its saved credentials, while Google, Facebook,
                            // Kakao and Naver end their SDK sessions, so only this app's server
                            // login remains.
                            saveStatus(oc);

                            logOut();
                            if (mdPopup != null)
                                mdPopup.setDismiss();
                            // the account just logged in with: the Publisher's provider login takes it
                            setResult(RESULT_OK, new Intent().putExtra("email", oc.email).putExtra("password", oc.password));
                            // finish() only schedules the activity to close. The rest of this
                            // callback still runs, so the first-login email below is still sent.
                            finish();

                            // Example: result 2 with oauth_type "ka" maps to the name Kakao, and
                            // the body template is formatted with that name and the email before
                            // send_first_email_sns is enqueued. A code not in the switch leaves
                            // the name null and only hides progress.
                            if (currentValue.result == 2 && currentValue.oauth_type != "em") {
                                //SNS 로그인 첫 메일 발송
                                String sBody = MultiLoginActivity.this.getString(R.string.ump_books_body_sns);
                                String sSubject = MultiLoginActivity.this.getString(R.string.ump_books_subject_sns);
                                String sOAuthName = null;

                                switch (currentValue.oauth_type) {
                                    case "go":
                                        sOAuthName = "Google";
                                        break;
                                    case "fa":
                                        sOAuthName = "Facebook";
                                        break;
                                    case "ka":
                                        sOAuthName = "Kakao";
                                        break;
                                    case "na":
                                        sOAuthName = "Naver";
                                        break;
                                }

                                if (sOAuthName != null) {
                                    // The body string resource is a format template that takes the
                                    // provider name first and the email second.
                                    sBody = String.format(sBody, sOAuthName, oc.email);

                                    Call<String> callSendEmail = VideoDuration.createService(RemoteService.class).send_first_email_sns(currentValue.oauth_type, oc.email, sSubject, sBody);
                                    // Both callbacks are empty, so the outcome of the send is
                                    // never checked and a failure goes unreported.
                                    callSendEmail.enqueue(new Callback<String>() {

                                        @Override
                                        public void onResponse(Call<String> call, Response<String> response) {
                                        }

                                        @Override
                                        public void onFailure(Call<String> call, Throwable t) {
                                        }
                                    });
                                } else {
                                    MultiLoginActivity.this.hideProgress();
                                }
                            } else {
                                MultiLoginActivity.this.hideProgress();
                            }

                        }
                    } else {
                        MultiLoginActivity.this.hideProgress();
                        String sTitle = MultiLoginActivity.this.getString(R.string.title_login_error);
                        String sContent = MultiLoginActivity.this.getString(R.string.member_login_failed);
                        VideoDuration.showConfirm((Activity) mContext, sTitle, sContent, true);
                    }

                }

                @Override
                public void onFailure(Call<LoginResults> call, Throwable t) {
                    // Retrofit calls this for network errors or a response it could not convert,
                    // and the shared network-error confirm is shown.
                    MultiLoginActivity.this.hideProgress();
                    VideoDuration.showNetworkEorr_confirm((Activity) mContext, true, null);
                }
            });
        }
    }

    /**
     * Email and password login through a popup dialog. Constructing it builds and wires the popup,
     * and the caller then shows it.
     */
    public class Email extends CommonOAuth {
        public Email() {
            // Set first so that showProgress and hideProgress use the popup's Transaction created
            // just below.
            StaticMembers.currentOauth = CurrentOauth.Email;

            mdPopup = new MakeDialog(MultiLoginActivity.this, R.layout.popup_email_login);
            mdPopupRootConstraint = mdPopup.findViewById(R.id.rootConstraint);
            mdPopupTran = new Transaction(mdPopupRootConstraint);

            mEmailView = mdPopup.findViewById(R.id.email);
            mPasswordView = mdPopup.findViewById(R.id.password);
            lblPasswordReissue = mdPopup.findViewById(R.id.lblPasswordReissue);
            lblNewMember = mdPopup.findViewById(R.id.lblNewMember);
            cbSaveEmail = mdPopup.findViewById(R.id.cbSaveEmail);
            // the box shows what the login will keep
            cbSaveEmail.setChecked(isSaveEmail);
            imgbDelEmail = mdPopup.findViewById(R.id.imgbDelEmail);
            imgbDelPwd = mdPopup.findViewById(R.id.imgbDelPwd);

            // Returning false leaves the keyboard's editor action to default handling, so login
            // starts only from btnConfirm.
            mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                    return false;
                }
            });

            // Both links close the popup and open NewMemberEmailActivity with a flag that selects
            // its mode. While currentOauth is Email, onActivityResult has no case for request
            // codes 16 and 6, so their results reach only super.
            lblPasswordReissue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mdPopup.setDismiss();
                    Intent i = new Intent(getApplicationContext(), NewMemberEmailActivity.class);
                    i.putExtra("isPasswordReissue", true);
                    startActivityForResult(i, 16);
                }
            });

            lblNewMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mdPopup.setDismiss();
                    Intent i = new Intent(getApplicationContext(), NewMemberEmailActivity.class);
                    i.putExtra("isNewMember", true);
                    startActivityForResult(i, 6);
                }
            });

            cbSaveEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox) view;
                    if (cb.isChecked()) {
                        isSaveEmail = true;
                    } else {
                        isSaveEmail = false;
                    }
                }
            });

            VideoDuration.setTextRemover(mEmailView, imgbDelEmail);
            VideoDuration.setTextRemover(mPasswordView, imgbDelPwd);

            // Prefills the form with saved credentials, using the provider keys instead of the
            // user keys in the Publisher app. The password is filled only when a saved email
            // exists.
            try {
                String sEmail = VideoDuration.loadStrValue(sharedPrefMain, "keyUserEmail");
                String sPwd = VideoDuration.loadStrValue(sharedPrefMain, "keyUserPassword");

                if (StaticMembers.currentApp == CurrentApp.Publisher) {
                    sEmail = VideoDuration.loadStrValue(sharedPrefMain, "keyProviderEmail");
                    sPwd = VideoDuration.loadStrValue(sharedPrefMain, "keyProviderPassword");
                }

                if (!VideoDuration.isNullOrEmpty(sEmail)) {
                    mEmailView.setText(sEmail);
                    mPasswordView.setText(sPwd);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            btnCancel = mdPopup.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mdPopup.setDismiss();
                }
            });

            btnConfirm = mdPopup.findViewById(R.id.btnConfirm);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation stops at the first failing rule, checked in this order: empty
                    // email, malformed email, empty password, password too short. Only that field
                    // gets an error and the focus.
                    v.startAnimation(animAlpha);

                    // Reset errors.
                    outerActivity().mEmailView.setError(null);
                    outerActivity().mPasswordView.setError(null);

                    // Store values at the time of the login attempt.
                    String email = outerActivity().mEmailView.getText().toString();
                    String password = outerActivity().mPasswordView.getText().toString();

                    boolean cancel = false;
                    View focusView = null;

                    // Check for a valid email and password.
                    if (VideoDuration.isNullOrEmpty(email)) {
                        outerActivity().mEmailView.setError(outerActivity().getString(R.string.error_field_required));
                        focusView = outerActivity().mEmailView;
                        cancel = true;
                    } else if (!VideoDuration.isEmailValid(email)) {
                        outerActivity().mEmailView.setError(outerActivity().getString(R.string.error_invalid_email));
                        focusView = outerActivity().mEmailView;
                        cancel = true;
                    } else if (VideoDuration.isNullOrEmpty(password)) {
                        outerActivity().mPasswordView.setError(outerActivity().getString(R.string.error_field_required));
                        focusView = outerActivity().mPasswordView;
                        cancel = true;
                    } else {
                        // The length must exceed 5. For example, "abc12" (5 characters) is
                        // rejected and "abc123" (6) passes.
                        if (!(password.length() > 5)) {
                            outerActivity().mPasswordView.setError(outerActivity().getString(R.string.error_invalid_password));
                            focusView = outerActivity().mPasswordView;
                            cancel = true;
                        }
                    }

                    if (cancel) {
                        // There was an error; don't attempt login and focus the first form field with an error.
                        focusView.requestFocus();
                    } else {
                        // A valid form becomes an OAuthLoginClass of type em carrying the
                        // password, which no other method sends.
                        OAuthLoginClass oc = new OAuthLoginClass();
                        oc.oauth_type = "em";
                        oc.email = email;
                        oc.password = password;
                        common_login_oauth(oc);
                    }
                }
            });

            // Registers the popup buttons with the popup's Transaction, as onCreate does for the
            // main screen buttons.
            mdPopupTran.addViewToArrayList(btnCancel);
            mdPopupTran.addViewToArrayList(btnConfirm);
        }

        /**
         * After the shared keys are written, the email and password are kept for the next prefill
         * only while the checkbox is ticked. Unticking it removes any earlier copy.
         */
        @Override
        public void saveStatus(OAuthLoginClass oalc) {
            super.saveStatus(oalc);

            if (isSaveEmail) {
                VideoDuration.saveStrValue(sharedPrefMain, "keyUserEmail", oalc.email);
                VideoDuration.saveStrValue(sharedPrefMain, "keyUserPassword", oalc.password);

            } else {
                VideoDuration.remove(sharedPrefMain, "keyUserEmail");
                VideoDuration.remove(sharedPrefMain, "keyUserPassword");
            }
        }
    }

    /**
     * Google sign-in, whose account email is read in onActivityResult. It is created on the first
     * Google click and reused afterwards.
     */
    public class Google extends CommonOAuth {
        public GoogleSignInClient mGoogleSignInClient;
        public FirebaseAuth mAuth;

        public Google() {
            // requestIdToken with the web client id from resources asks Google to issue an ID
            // token for that server client along with the account.
            String serverClientId = getString(R.string.default_web_client_id);
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            builder.requestIdToken(serverClientId);
            GoogleSignInOptions gso = builder.build();

            mGoogleSignInClient = GoogleSignIn.getClient((Activity) mContext, gso);
            mAuth = FirebaseAuth.getInstance();

            FirebaseUser currentUser = mAuth.getCurrentUser();
        }

        /**
         * Signs out of both Firebase and the Google sign-in client. The completion listener is
         * empty, so the sign-out result is not checked.
         */
        @Override
        public void logOut() {
            mAuth.signOut();
            mGoogleSignInClient.signOut().addOnCompleteListener((Activity) mContext, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {

                }
            });
        }
    }

    /**
     * The callbackManager is created once per Facebook object, and that object is created only on
     * the first Facebook click. So the manager the login callback is registered on is the same one
     * onActivityResult forwards to.
     */
    public class Facebook extends CommonOAuth {
        public CallbackManager callbackManager = CallbackManager.Factory.create();

        public Facebook() {
        }

        @Override
        public void logOut() {
            LoginManager.getInstance().logOut();
        }

        /**
         * Asks the Graph API for the current user's id, name, email, gender and birthday, then
         * logs in with the email. getString throws when the email is absent, which shows the
         * login-failed confirm and hides progress.
         */
        public void requestFbUserInfo(AccessToken accessToken) {
            GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    try {
                        OAuthLoginClass oc = new OAuthLoginClass();
                        oc.oauth_type = "fa";
                        String email = object.getString("email");
                        oc.email = email;
                        object.optString("name");

                        common_login_oauth(oc);

                    } catch (JSONException e) {
                        e.printStackTrace();

                        String sTitle = MultiLoginActivity.this.getString(R.string.title_login_error);
                        String sContent = MultiLoginActivity.this.getString(R.string.member_login_failed);
                        VideoDuration.showConfirm((Activity) mContext, sTitle, sContent, true);

                        MultiLoginActivity.this.hideProgress();
                    }
                }
            });

            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email,gender,birthday");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    /**
     * Kakao login driven by the SDK's LoginButton in the main layout. The constructor looks the
     * button up with findViewById, so it must run after setContentView.
     */
    public class Kakao extends CommonOAuth {
        public SessionCallback callback; //세션 콜백 구현
        public LoginButton btn_kakao_login;

        public Kakao() {
            btn_kakao_login = findViewById(R.id.btn_kakao_login);
        }

        @Override
        public void logOut() {
            //카카오톡 로그아웃 요청
            UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
                //정상적으로 로그아웃이 되었을 경우 호출됨
                @Override
                public void onCompleteLogout() {
                }
            });
        }

        /**
         * Requests the nickname, profile image and account email, but only the email is used. A
         * missing email shows the no_kakao_email confirm. A closed session or a failure clears
         * isKakaoSessionOpened, so the next click goes through the login button again.
         */
        public final void requestMe() { //유저의 정보를 받아오는 함수
            List<String> keys = new ArrayList<String>();
            keys.add("properties.nickname");
            keys.add("properties.profile_image");
            keys.add("kakao_account.email");

            UserManagement.getInstance().me(keys, new MeV2ResponseCallback() {
                @Override
                public void onSessionClosed(ErrorResult errorResult) {
                    isKakaoSessionOpened = false;
                }

                @Override
                public void onSuccess(MeV2Response result) {
                    Logger.d("user id : " + result.getId());

                    String email = result.getKakaoAccount().getEmail();
                    if (!VideoDuration.isNullOrEmpty(email)) {
                        Logger.d("email: " + email);

                        OAuthLoginClass oc = new OAuthLoginClass();
                        oc.oauth_type = "ka";
                        oc.email = email;

                        common_login_oauth(oc);
                    } else {
                        String sTitle = MultiLoginActivity.this.getString(R.string.title_login_error);
                        String sContent = MultiLoginActivity.this.getString(R.string.no_kakao_email);
                        VideoDuration.showConfirm((Activity) mContext, sTitle, sContent, true);
                    }
                }

                @Override
                public void onFailure(ErrorResult errorResult) {
                    Logger.d("failed to get user info. msg=" + errorResult);
                    isKakaoSessionOpened = false;
                }
            });
        }

        /**
         * 카카오톡 로그인 관련 함수들
         */
        public class SessionCallback implements ISessionCallback {
            /**
             * This also fires for the automatic open started by checkAndImplicitOpen in onCreate.
             * Because requestMe waits for isKakaoLoginButtonClicked, opening the screen with a
             * live session does not log the user in by itself.
             */
            @Override
            public void onSessionOpened() { // 로그인에 성공한 상태
                isKakaoSessionOpened = true;
                if (isKakaoLoginButtonClicked) {
                    requestMe(); //onSessionOpened() 공통으로 실행되는 부위이니 버튼 사용시만 동작하도록
                }
            }

            @Override
            public void onSessionOpenFailed(KakaoException exception) {
                isKakaoSessionOpened = false;
            }
        }
    }

    /**
     * Naver login: the SDK's login activity reports to mOAuthLoginHandler, then RequestApiTask
     * fetches the profile on a background thread and logs in with its email.
     */
    public class Naver extends CommonOAuth {
        /**
         * Client id, secret and display name, passed to OAuthLogin.init in the constructor.
         */
        public String OAUTH_CLIENT_ID = "YOUR_NAVER_CLIENT_ID";
        public String OAUTH_CLIENT_SECRET = "YOUR_NAVER_CLIENT_SECRET";
        public String OAUTH_CLIENT_NAME = "네이버 아이디로 로그인";

        public OAuthLogin mOAuthLoginInstance;
        public OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
            @Override
            public void run(boolean success) {
                // When success is false only progress is hidden. On success the profile request is
                // started, and RequestApiTask reads the access token again itself.
                if (success) {
                    String accessToken = mOAuthLoginInstance.getAccessToken(mContext);
                    String refreshToken = mOAuthLoginInstance.getRefreshToken(mContext);
                    long expiresAt = mOAuthLoginInstance.getExpiresAt(mContext);
                    String tokenType = mOAuthLoginInstance.getTokenType(mContext);

                    new RequestApiTask().execute();

                } else {
                    MultiLoginActivity.this.hideProgress();
                }
            }
        };

        public Naver() {
            // sInstance is filled when empty before getInstance is called, so init configures that
            // one instance with the client values.
            if (OAuthLogin.sInstance == null)
                OAuthLogin.sInstance = new OAuthLogin();

            mOAuthLoginInstance = OAuthLogin.getInstance();
            mOAuthLoginInstance.showDevelopersLog(false);

            mOAuthLoginInstance.init(mContext, OAUTH_CLIENT_ID, OAUTH_CLIENT_SECRET, OAUTH_CLIENT_NAME);
        }

        @Override
        public void logOut() {
            // Token deletion runs on DeleteTokenTask's background thread rather than on the
            // caller's thread.
            new DeleteTokenTask().execute();
        }

        public class RequestApiTask extends AsyncTask<Void, Void, String> {
            @Override
            public void onPreExecute() {
            }

            @Override
            public String doInBackground(Void... params) {
                // Calls the profile endpoint with the stored access token and returns the raw
                // body, which onPostExecute parses on the main thread.
                String url = "https://openapi.naver.com/v1/nid/me";
                String at = mOAuthLoginInstance.getAccessToken(mContext);
                return mOAuthLoginInstance.requestApi(mContext, at, url);
            }

            @Override
            public void onPostExecute(String content) {
                // isSuccess becomes true only when message is "success" and the response object
                // has an email. Any other outcome, including a JSON error, shows the login-failed
                // confirm and hides progress.
                boolean isSuccess = false;
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.getString("message").equals("success")) {
                        JSONObject obj = (JSONObject) json.get("response");
                        OAuthLoginClass oc = new OAuthLoginClass();
                        oc.oauth_type = "na";
                        oc.email = obj.getString("email");
                        obj.optString("name");

                        // Set before common_login_oauth so that method, not this one, handles what
                        // follows, including hiding its own progress.
                        isSuccess = true;
                        common_login_oauth(oc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!isSuccess) {
                    String sTitle = MultiLoginActivity.this.getString(R.string.title_login_error);
                    String sContent = MultiLoginActivity.this.getString(R.string.member_login_failed);
                    VideoDuration.showConfirm((Activity) mContext, sTitle, sContent, true);

                    MultiLoginActivity.this.hideProgress();
                }
            }
        }

        public class DeleteTokenTask extends AsyncTask<Void, Void, Void> {
            @Override
            public Void doInBackground(Void... params) {
                boolean isSuccessDeleteToken = mOAuthLoginInstance.logoutAndDeleteToken(mContext);
                if (!isSuccessDeleteToken) {
                    // 서버에서 token 삭제에 실패했어도 클라이언트에 있는 token 은 삭제되어 로그아웃된 상태이다
                    // 실패했어도 클라이언트 상에 token 정보가 없기 때문에 추가적으로 처리할 수 있는 방법은 없다
                    Log.d("OAuthNaver", "errorCode:" + mOAuthLoginInstance.getLastErrorCode(mContext));
                    Log.d("OAuthNaver", "errorDesc:" + mOAuthLoginInstance.getLastErrorDesc(mContext));
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
            }
        }
    }


    /**
     * Order matters here. mContext and sharedPrefMain are set before any provider object is built,
     * and the layout is set before Kakao looks up its button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_login);
        mContext = this;

        rootConstraint = findViewById(R.id.rootConstraint);
        tran = new Transaction(rootConstraint);

        animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        lblLoginTitle = findViewById(R.id.lblLoginTitle);
        imgv_ump_books = findViewById(R.id.imgv_ump_books);
        linearSns = findViewById(R.id.linearSns);

        sharedPrefMain = getSharedPreferences("sharedPrefMainName", Context.MODE_PRIVATE);

        btnPopupLogin = findViewById(R.id.btnPopupLogin);
        // Each press builds a new Email, replacing the popup and its listeners, then shows it as
        // cancelable.
        btnPopupLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email = new Email();
                mdPopup.setCancelable(true);
                mdPopup.showDialog();
            }
        });

        imgvSnsGoogle = findViewById(R.id.imgvSnsGoogle);
        imgvSnsGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress stays visible until onActivityResult sees request code 9001, the same
                // code passed here, and reads the chosen account.
                view.startAnimation(animAlpha);

                StaticMembers.currentOauth = CurrentOauth.Google;
                MultiLoginActivity.this.showProgress();

                if (google == null)
                    google = new Google();

                Intent signInIntent = google.mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, 9001);
            }
        });

        imgvSnsFacebook = findViewById(R.id.imgvSnsFacebook);
        imgvSnsFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animAlpha);

                StaticMembers.currentOauth = CurrentOauth.Facebook;
                MultiLoginActivity.this.showProgress();

                if (facebook == null)
                    facebook = new Facebook();

                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                // A token that exists and has not expired skips the login dialog and goes straight
                // to the Graph request. Otherwise login is requested with the public_profile and
                // email permissions.
                boolean isLoggedIn = (accessToken != null) && !accessToken.isExpired();
                if (isLoggedIn) {
                    facebook.requestFbUserInfo(accessToken);
                } else {
                    List<String> permissionNeeds = Arrays.asList(
                            "public_profile", "email"
                    );
                    LoginManager loginInstance = LoginManager.getInstance();
                    loginInstance.logInWithReadPermissions(MultiLoginActivity.this, permissionNeeds);

                    // The login result arrives later through onActivityResult, which forwards it
                    // to this callbackManager, so registering after logInWithReadPermissions still
                    // catches it.
                    loginInstance.registerCallback(facebook.callbackManager,
                            new FacebookCallback<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult loginResult) {
                                    AccessToken accessToken = loginResult.getAccessToken();

                                    facebook.requestFbUserInfo(accessToken);
                                }

                                @Override
                                public void onCancel() {
                                    MultiLoginActivity.this.hideProgress();
                                }

                                @Override
                                public void onError(FacebookException exception) {
                                    String sTitle = MultiLoginActivity.this.getString(R.string.title_login_error);
                                    String sContent = MultiLoginActivity.this.getString(R.string.member_login_failed);
                                    VideoDuration.showConfirm((Activity) mContext, sTitle, sContent, true);

                                    MultiLoginActivity.this.hideProgress();
                                }
                            });
                }
            }
        });

        // Built right after setContentView so its LoginButton lookup succeeds, and before the
        // session callback that is attached to it.
        kakao = new Kakao();

        // The static flag limits KakaoSDK.init to one call per process, even when this activity is
        // created again.
        if (!StaticMembers.isInitKakaoSDK) {
            StaticMembers.isInitKakaoSDK = true;
            KakaoSDK.init(new KakaoSDKAdapter());
        }

        kakao.callback = kakao.new SessionCallback(); //콜백 생성
        Session.getCurrentSession().addCallback(kakao.callback); //콜백 등록
        // If a session can be restored, onSessionOpened marks it open but does not log in, because
        // isKakaoLoginButtonClicked is still false.
        Session.getCurrentSession().checkAndImplicitOpen(); //카카오톡 자동로그인

        imgvSnsKakao = findViewById(R.id.imgvSnsKakao);
        imgvSnsKakao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animAlpha);

                StaticMembers.currentOauth = CurrentOauth.Kakao;

                if (kakao == null)
                    kakao = new Kakao();

                // An unopened session goes through the SDK button, which leads to SessionCallback.
                // An open session asks for the profile directly.
                if (!isKakaoSessionOpened) {
                    isKakaoLoginButtonClicked = true;
                    kakao.btn_kakao_login.performClick(); //버튼의 onClick 이벤트를 강제로 호출, 로그인 요청 (세션 콜백 호출)
                } else {
                    //페북처럼 정보만 가져오게
                    isKakaoLoginButtonClicked = false;
                    kakao.requestMe();
                }
            }
        });

        imgvSnsNaver = findViewById(R.id.imgvSnsNaver);
        imgvSnsNaver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animAlpha);

                StaticMembers.currentOauth = CurrentOauth.Naver;
                MultiLoginActivity.this.showProgress();

                if (naver == null)
                    naver = new Naver();

                // The SDK login activity reports to mOAuthLoginHandler, which is why
                // onActivityResult has nothing to do for Naver.
                naver.mOAuthLoginInstance.startOauthLoginActivity((Activity) mContext, naver.mOAuthLoginHandler);
            }
        });


        tran.addViewToArrayList(btnPopupLogin);
        tran.addViewToArrayList(imgvSnsGoogle);
        tran.addViewToArrayList(imgvSnsFacebook);
        tran.addViewToArrayList(imgvSnsKakao);
        tran.addViewToArrayList(imgvSnsNaver);

        // In the Publisher app only email login is offered: the social row and logo are hidden and
        // the title is shown.
        if (StaticMembers.currentApp == CurrentApp.Publisher) {
            lblLoginTitle.setVisibility(View.VISIBLE);
            imgv_ump_books.setVisibility(View.GONE);
            linearSns.setVisibility(View.GONE);
        }

        InputStream serviceAccountStream = getResources().openRawResource(R.raw.service_for_email);
        // The raw service_for_email resource is opened as a stream and handed to AccessTokenTask,
        // which starts as soon as the screen is created.
        mAccessTokenTask = new AccessTokenTask(serviceAccountStream);
        mAccessTokenTask.execute();
    }

    /**
     * Results are routed by the method the user last picked, not by request code. When
     * currentOauth is null the method returns before calling super, and Email or Naver results
     * reach only super.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (StaticMembers.currentOauth == null)
            return;

        switch (StaticMembers.currentOauth) {
            case Google:
                if (requestCode == 9001) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    try {
                        // getResult throws ApiException when sign-in failed or was cancelled. That
                        // path shows a toast and hides progress instead of logging in.
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        OAuthLoginClass oc = new OAuthLoginClass();
                        oc.oauth_type = "go";
                        String email = account.getEmail();
                        oc.email = email;

                        google.common_login_oauth(oc);

                    } catch (ApiException e) {
                        // Google Sign In failed, update UI appropriately
                        Log.w("GoogleOAuth", "Google sign in failed", e);

                        StaticMembers.showToastCenter((Activity) mContext, "Google sign in failed", Toast.LENGTH_SHORT);
                        MultiLoginActivity.this.hideProgress();
                    }
                }

                break;

            case Facebook:
                // Forwards every result while Facebook is selected. callbackManager picks out the
                // login result and invokes the callback registered in the click handler.
                facebook.callbackManager.onActivityResult(requestCode, resultCode, data);
                break;

            case Kakao:
                // Lets the Kakao session finish the login started by the LoginButton, which then
                // calls SessionCallback.
                Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data);
                break;

            case Naver:
                break;

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (kakao != null) {
            // The Kakao session is reached through Session.getCurrentSession, not through this
            // activity. The callback added in onCreate is removed here so it stops reaching a
            // destroyed screen.
            Session.getCurrentSession().removeCallback(kakao.callback);
        }
    }

    /**
     * Picks the popup's Transaction while email login is active and the main one otherwise. The
     * Email constructor sets currentOauth just before it creates mdPopupTran.
     */
    public void showProgress() {
        if (StaticMembers.currentOauth == CurrentOauth.Email)
            mdPopupTran.showProgress();
        else
            tran.showProgress();
    }

    /**
     * Hides whichever Transaction showProgress would pick for the current value of currentOauth.
     */
    public void hideProgress() {
        if (StaticMembers.currentOauth == CurrentOauth.Email)
            mdPopupTran.hideProgress(false);
        else
            tran.hideProgress(false);
    }

}
