/*
 * Displays which account is signed in and lets the user sign out. On creation, the stored sign-in
 * type under "OAuthName" chooses the label text and an optional provider icon, and the stored
 * e-mail is shown. The log-out button opens a confirmation popup whose listener sends a UserLogOut
 * request through RemoteService. When that call returns, successfully or not, logout() clears the
 * login flag and stored keys, returns RESULT_OK and closes the screen.
 */
package com.prirarix.languagefortune.core.books;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.commonLib.Transaction;
import com.prirarix.languagefortune.core.remote.RemoteService;
import com.prirarix.languagefortune.core.remote.specification.request.UserLogOut;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginInfoActivity extends AppCompatActivity {
    public ConstraintLayout rootConstraint;
    public Transaction tran;
    public SharedPreferences sharedPrefMain;
    public UserLogOut ulo;
    public TextView lblLoggedLabel, lblLoggedInEmail;
    public ImageView imgvSns;
    public Button btnLogOut, btnClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_info);

        // All view lookup and listener wiring happens only while StaticMembers.isLogin is true;
        // otherwise only the layout is set, and tran, ulo and the buttons stay null.
        if(StaticMembers.isLogin)
        {
            rootConstraint = (ConstraintLayout) findViewById(R.id.rootConstraint);
            tran = new Transaction(rootConstraint);

            lblLoggedLabel = (TextView)findViewById(R.id.lblLoggedLabel);
            lblLoggedInEmail = (TextView)findViewById(R.id.lblLoggedInEmail);
            imgvSns = (ImageView)findViewById(R.id.imgvSns);

            btnLogOut = findViewById(R.id.btnLogOut);
            btnClose = findViewById(R.id.btnClose);

            sharedPrefMain = getSharedPreferences("sharedPrefMainName", MODE_PRIVATE);
            try
            {
                int resId = -1;
                String lbl = "";
                String email = "";
                String oauth_name = VideoDuration.loadStrValue(sharedPrefMain, "OAuthName");
                // An "em" value means an e-mail account, so the e-mail label is used and the
                // provider icon is hidden; any other value goes to the provider branch.
                if(oauth_name.equals("em"))
                {
                    lbl = getString(R.string.logged_in_email);
                    email = VideoDuration.loadStrValue(sharedPrefMain, "keyOAuthUserEmail");
                    VideoDuration.loadStrValue(sharedPrefMain, "keyUserPassword");
                    imgvSns.setVisibility(View.GONE);
                }
                else
                {
                    // Maps the stored code to a provider drawable; for example "go" picks
                    // sns_google2. A code not listed here leaves resId at -1, so the icon is
                    // hidden below but the SNS label is still used.
                    switch (oauth_name)
                    {
                        case "ka":
                            resId = R.drawable.sns_kakao;
                            break;
                        case "go":
                            resId = R.drawable.sns_google2;
                            break;
                        case "fa":
                            resId = R.drawable.sns_facebook;
                            break;
                        case "na":
                            resId = R.drawable.sns_naver;
                            break;
                    }

                    if(resId > -1)
                        imgvSns.setImageResource(resId);
                    else
                        imgvSns.setVisibility(View.GONE);

                    lbl = getString(R.string.logged_in_sns_email);

                    email = VideoDuration.loadStrValue(sharedPrefMain, "keyOAuthUserEmail");
                }

                lblLoggedLabel.setText(lbl);
                lblLoggedInEmail.setText(email);

                // ulo is only created when no JSONException was raised above; if it stays null,
                // the confirmed log-out listener returns without doing anything.
                ulo = new UserLogOut();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            btnLogOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logging out is not done here directly: onClickListener is handed to the
                    // popup as the action to run once the user confirms.
                    VideoDuration.showCommonPopup2NoTitle(LoginInfoActivity.this,
                            getString(R.string.log_out_confirm),
                            true, onClickListener);
                }
            });

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            tran.addViewToArrayList(btnLogOut);
            tran.addViewToArrayList(btnClose);
        }
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(ulo == null) return;
            tran.showProgress();
            RemoteService service = VideoDuration.createService(RemoteService.class);
            Call<String> call = service.loginout(ulo);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // logout() runs on every response, successful or not, and also in onFailure
                    // below, so the device is signed out locally whatever the server does.
                    tran.hideProgress(false);
                    int status = 0;
                    if(response.isSuccessful()) {
                        status = Integer.parseInt(response.body());
                    }

                    logout();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    tran.hideProgress(false);
                    logout();
                }
            });
        }
    };

    public void logout()
    {
        // Clearing the static flag first means any screen that checks StaticMembers.isLogin
        // afterward sees the user as signed out.
        StaticMembers.isLogin = false;

        //shared preferences에 저장한 정보를 삭제.
        VideoDuration.remove(sharedPrefMain, "OAuthName");
        VideoDuration.remove(sharedPrefMain, "keyOAuthUserEmail");

        // RESULT_OK tells the starting activity that a log-out happened. finish() only schedules
        // the close, so the toast below still runs, using the application context rather than this
        // closing activity.
        setResult(Activity.RESULT_OK);
        finish();

        StaticMembers.showToastCenter(getApplicationContext(),
                getString(R.string.msg_log_out), 0);
    }
}
