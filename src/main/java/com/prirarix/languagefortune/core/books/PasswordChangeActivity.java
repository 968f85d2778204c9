/*
 * Lets a signed-in e-mail user change their password. The e-mail read from shared preferences is
 * shown, and it is later sent to RemoteService.password_change together with the current password,
 * the new password and StaticMembers.device_id. The confirm button validates both fields locally
 * and sends the request only if every check passes, with a progress indicator from tran shown
 * during the call. The server's numeric reply chooses the popup. Only a successful change updates
 * a stored password, if one exists, and closes the screen through the popup's click listener.
 */
package com.prirarix.languagefortune.core.books;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.commonLib.Transaction;
import com.prirarix.languagefortune.core.remote.RemoteService;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordChangeActivity extends AppCompatActivity {
    public ConstraintLayout rootConstraint;
    public Transaction tran;

    public SharedPreferences sharedPrefMain;
    public Context context;
    public TextView lblCurEmail;
    public EditText edtCurPassword, edtNewPassword;
    public ImageButton imgbCurPassword, imgbNewPassword;
    public String userEmail;
    public Button btnCancel, btnConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_change);
        VideoDuration.setActionBar(PasswordChangeActivity.this, false, null);

        // context holds this activity so the anonymous callbacks can cast it back to Activity for
        // the popups.
        context = PasswordChangeActivity.this;

        lblCurEmail = (TextView)findViewById(R.id.lblCurEmail);

        sharedPrefMain = getSharedPreferences("sharedPrefMainName", MODE_PRIVATE);
        try {
            // If loading throws JSONException, userEmail stays null and the label keeps its layout
            // text.
            userEmail = VideoDuration.loadStrValue(sharedPrefMain, "keyOAuthUserEmail");
            lblCurEmail.setText(getString(R.string.logged_in_email) + " " + userEmail);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        edtCurPassword = (EditText)findViewById(R.id.edtCurPassword);
        imgbCurPassword = (ImageButton)findViewById(R.id.imgbCurPassword);
        VideoDuration.setTextRemover(edtCurPassword, imgbCurPassword);

        edtNewPassword = (EditText) findViewById(R.id.edtNewPassword);
        imgbNewPassword = (ImageButton)findViewById(R.id.imgbNewPassword);
        VideoDuration.setTextRemover(edtNewPassword, imgbNewPassword);

        btnCancel = (Button)findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnConfirm = (Button)findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Errors from a previous attempt are cleared first, so only the current attempt's
                // problem is shown.
                edtCurPassword.setError(null);
                edtNewPassword.setError(null);

                // Store values at the time of the change attempt.
                String curPassword = edtCurPassword.getText().toString();
                String newPassword = edtNewPassword.getText().toString();

                boolean cancel = false;
                View focusView = null;

                // Check for a valid password.
                if (VideoDuration.isNullOrEmpty(curPassword)) {
                    edtCurPassword.setError(getString(R.string.error_field_required));
                    focusView = edtCurPassword;
                    cancel = true;
                } else if (!isPasswordValid(curPassword)) {
                    edtCurPassword.setError(getString(R.string.error_invalid_password));
                    focusView = edtCurPassword;
                    cancel = true;
                } else if (VideoDuration.isNullOrEmpty(newPassword)) {
                    edtNewPassword.setError(getString(R.string.error_field_required));
                    focusView = edtNewPassword;
                    cancel = true;
                } else if (!isPasswordValid(newPassword)) {
                    edtNewPassword.setError(getString(R.string.error_invalid_password));
                    focusView = edtNewPassword;
                    cancel = true;
                } else if(newPassword.equals(curPassword)) {
                    edtNewPassword.setError(getString(R.string.error_password_different));
                    focusView = edtNewPassword;
                    cancel = true;
                }

                // focusView is non-null whenever cancel is true, because each failing branch sets
                // both.
                if (cancel) {
                    // There was an error; don't attempt the change and focus the first
                    // form field with an error.
                    focusView.requestFocus();
                } else {
                    // tran is assigned later in onCreate, but clicks are delivered only after
                    // onCreate returns, so it is set by the time this runs.
                    tran.showProgress();

                    RemoteService service = VideoDuration.createService(RemoteService.class);

                    Call<String> call = service.password_change(userEmail, curPassword, newPassword, StaticMembers.device_id);

                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            tran.hideProgress(false);

                            String msg = null;

                            boolean isSuccess = false;
                            if(response.isSuccessful()) {
                                // The body is parsed as an integer result code: 0 selects the
                                // incorrect-current-password message and 1 the success path. Any
                                // other number leaves isSuccess false and msg unset.
                                int result = Integer.parseInt(response.body());

                                if(result == 0)
                                {
                                    msg = getString(R.string.error_current_password_incorrect);
                                }
                                else if(result == 1)
                                {
                                    isSuccess = true;
                                    msg = getString(R.string.rt_password_changed);
                                    // the next start's automatic login sends the saved password (kept only with "save e-mail")
                                    if(sharedPrefMain.contains("keyUserPassword"))
                                        VideoDuration.saveStrValue(sharedPrefMain, "keyUserPassword", newPassword);
                                }
                            }
                            else
                            {
                                // A non-2xx HTTP response is reported with this fixed text rather
                                // than a string resource.
                                msg = "Server DB Error happened.";
                            }

                            // Failures show a popup with no action, so the user stays on the form
                            // to retry; success passes a listener that finishes the activity.
                            if(!isSuccess)
                                VideoDuration.showCommonPopupNoTitle((Activity) context, msg,true, null);
                            else
                                VideoDuration.showCommonPopupNoTitle((Activity) context, msg,false,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finish();
                                        }
                                    });
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            tran.hideProgress(false);

                            // Transport failures, where no HTTP response arrived, get the
                            // network-error popup instead of a result message.
                            VideoDuration.showNetworkEorr_confirm((Activity) context, true, null);
                        }
                    });
                }
            }
        });

        rootConstraint = (ConstraintLayout) findViewById(R.id.rootConstraint);
        // The Transaction is created here, after the listeners are set, and the two buttons are
        // then registered with it.
        tran = new Transaction(rootConstraint);

        tran.addViewToArrayList(btnCancel);
        tran.addViewToArrayList(btnConfirm);
    }

    // A password must be longer than five characters.
    private boolean isPasswordValid(String password) {
        // Length is counted in Java chars: "abcde" (5) is rejected and "abcdef" (6) passes.
        return password.length() > 5;
    }
}
