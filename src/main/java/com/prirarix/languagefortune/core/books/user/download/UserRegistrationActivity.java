/*
 * Registration screen that checks the email, password and confirmation fields when the button is
 * tapped and, if all pass, sends email and password through the Retrofit RemoteService. The reply
 * string is read as an integer: 0 or a non-number means failure, -1 means the email is taken, and
 * any other value is the new user id. On success the user is marked logged in in StaticMembers,
 * the credentials are saved through MainBooksActivity.saveEmailLogin, and a dialog ends the
 * activity with RESULT_OK.
 */
package com.prirarix.languagefortune.core.books.user.download;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.books.MainBooksActivity;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.remote.RemoteService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserRegistrationActivity extends Activity {
    public final String TAG = UserRegistrationActivity.class.getSimpleName();

    public EditText txtEmail, txtPassword, txtPasswordConfirm;
    public Button btnRegister;
    public Animation animAlpha;

    /**
     * Holds this activity so the anonymous callbacks can pass it to toasts and cast it to Activity
     * for dialogs.
     */
    public Context context;


    /**
     * Returns true and sets the error for an empty field. The check runs before trimming, so text
     * of only spaces counts as filled and is written back as an empty string.
     */
    public boolean isNull2(EditText editText, String message) {
        String str = editText.getText().toString();
        boolean isNull = str.isEmpty();
        if (isNull) {
            editText.setError(message);
        } else {
            editText.setText(str.trim());
        }
        return isNull;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_user);

        context = this;

        animAlpha = AnimationUtils.loadAnimation(UserRegistrationActivity.this, R.anim.anim_alpha);

        txtEmail = (EditText) findViewById(R.id.txtEmail);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        txtPasswordConfirm = (EditText) findViewById(R.id.txtPasswordConfirm);

        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 애니메이션 적용
                    v.startAnimation(animAlpha);

                    // Empty fields are not reported one at a time. errView keeps the first empty
                    // field in email, password, confirm order, so every empty field gets its error
                    // and focus goes to the first. Format errors below return at once instead.
                    EditText errView = null;

                    boolean emailError = isNull2(txtEmail, getString(R.string.reg_email_empty));

                    if (emailError) {
                        errView = txtEmail;
                    } else {
                        // Format is checked only for a non-empty email. A bad format stops before
                        // the password fields are checked at all.
                        if (!VideoDuration.isEmailValid(txtEmail.getText().toString())) {
                            txtEmail.setError(getString(R.string.reg_email_invalid));
                            txtEmail.requestFocus();
                            return;
                        }
                    }

                    // Read before isNull2 trims the field, so the length and match checks use the
                    // text as typed.
                    String password = txtPassword.getText().toString();
                    boolean passwordError = isNull2(txtPassword, getString(R.string.reg_password_empty));

                    if (passwordError) {
                        if( errView == null ) {
                            errView = txtPassword;
                        }
                    } else {
                        // Four characters or fewer are rejected: abcd fails, abcde passes.
                        if ( password.length() <= 4 ) {
                            txtPassword.setError(getString(R.string.error_invalid_password));
                            txtPassword.requestFocus();
                            return;
                        }
                    }

                    boolean passwordconfirmError = isNull2(txtPasswordConfirm, getString(R.string.reg_password_confirm_empty));

                    if (passwordconfirmError) {
                        if( errView == null ) {
                            errView = txtPasswordConfirm;
                        }
                    } else {
                        // Skipped when password is empty, since that case has already set errView.
                        // A match clears any earlier mismatch error.
                        if (!TextUtils.isEmpty(password) && !password.equals(txtPasswordConfirm.getText().toString())) {
                            txtPasswordConfirm.setError(getString(R.string.reg_password_confrim_check));
                            txtPasswordConfirm.requestFocus();
                            return;
                        } else {
                            txtPasswordConfirm.setError(null);
                        }
                    }

                    // Reaches the server only when no field was empty. The fields are read again
                    // here, after trimming.
                    if (errView == null ) {
                        insertUserInfo(txtEmail.getText().toString(), txtPassword.getText().toString());
                    } else {
                        errView.requestFocus();
                    }


                } catch (Exception ex) {
                    // Any exception during validation is only logged, and the form stays as it is.
                    ex.printStackTrace();
                }
            }
        });

    }


    /**
     * Sends the registration asynchronously and shows every outcome from the callback. Only a
     * reply other than 0, -1 or a non-number changes login state.
     */
    private void insertUserInfo(final String email, final String pwd) {
        // retrofit2 instance
        RemoteService searchType = VideoDuration.createService(RemoteService.class);

        Call<String> call = searchType.insertUserInfo(email, pwd);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    int resultCode=0;
                    String strRes = response.body();
                    try {
                        // A body that is not an integer, including null, lands in the catch and is
                        // treated as failure.
                        resultCode = Integer.parseInt(strRes);
                    } catch (Exception ex) {
                        StaticMembers.showToastCenter(context, getString(R.string.member_insert_fail_message), Toast.LENGTH_SHORT);
                        return;
                    }

                    if (resultCode == 0) {
                        StaticMembers.showToastCenter(context, getString(R.string.member_insert_fail_message), Toast.LENGTH_SHORT);
                        return;
                    }
                    if(resultCode == -1){
                        // -1 means the email already exists. The dialog names the address
                        // currently in the field, and its button returns focus to it.
                        final MakeDialog mdChkEmail = new MakeDialog((Activity)context);
                        mdChkEmail.setPositiveButton(getString(R.string.m_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                txtEmail.requestFocus();
                                mdChkEmail.setDismiss();
                            }
                        });
                        String title = getString(R.string.member_check_email);
                        mdChkEmail.ab.setTitle(title);
                        String msg = String.format( getString(R.string.member_already_exists), txtEmail.getText().toString() );
                        mdChkEmail.setMessage(msg);
                        mdChkEmail.showDialog();
                        return;
                    }

                    // 가입완료
                    StaticMembers.isLogin = true;
                    // 가입 완료 후 로그인 상태가 되면서 전역변수 user_id에 가입한 새 user_id를 받아둔다
                    StaticMembers.user_id = resultCode;
                    // Login state and user_id are set before the credentials are saved. A reply of
                    // 42 logs the user in as id 42, which DownloadMediaFile later sends as
                    // user_id.
                    MainBooksActivity.saveEmailLogin(context, email, pwd);

                    final MakeDialog mdRegistration = new MakeDialog((Activity)context);
                    mdRegistration.setPositiveButton(getString(R.string.m_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mdRegistration.setDismiss();
                            // The activity closes only from this button, returning RESULT_OK with
                            // an empty Intent to whoever started it for a result.
                            Intent returningIntent = new Intent();
                            setResult(RESULT_OK, returningIntent);

                            finish();
                        }
                    });
                    String title = getString(R.string.member_insert_completed);
                    String msg = getString(R.string.member_insert_succeeded);
                    // The Books app uses its own title and message strings.
                    if ( StaticMembers.currentApp == CurrentApp.Books ) {
                        title = getString(R.string.title_user_registration_completed);
                        msg = getString(R.string.user_registration_completed);
                    }
                    mdRegistration.ab.setTitle(title);
                    mdRegistration.setMessage(msg);
                    mdRegistration.showDialog();
                }
                else {
                    // A non-2xx HTTP status gets the same failure toast as a reply of 0 or one
                    // that cannot be parsed.
                    StaticMembers.showToastCenter(context, getString(R.string.member_insert_fail_message), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Any call failure shows a fixed English message instead of a string resource.
                StaticMembers.showToastCenter(context, "no internet connectivity", Toast.LENGTH_SHORT);
            }
        });
    }
}
