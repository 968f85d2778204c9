/*
 * Collects an e-mail address for one of two flows chosen by Intent extras, new-member registration
 * or password reissue. It validates the address and asks the user to confirm, then generates a
 * temporary password. That password is sent through a Retrofit RemoteService endpoint together
 * with the address, the device id and a localized mail subject and body. The server's reply is an
 * integer in string form, and it selects the popup to show; on a success code, the popup's button
 * closes the activity. A Transaction built on the root layout shows and hides progress around each
 * request and is also given both buttons.
 */
package com.prirarix.languagefortune.core.books.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.commonLib.Transaction;
import com.prirarix.languagefortune.core.remote.RemoteService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewMemberEmailActivity extends AppCompatActivity {

    /**
     * Both flags come from extras. If both are true, the new-member title and label win because
     * they are set last, and Confirm opens both confirmation popups one after the other.
     */
    public boolean isNewMember = false, isPasswordReissue = false;
    public ImageButton imgbDelEmail;
    public AutoCompleteTextView edtEmail;
    public Button btnCancel, btnConfirm;
    public ConstraintLayout constraintRoot;
    /**
     * Wraps constraintRoot; its showProgress and hideProgress bracket every request, and both
     * buttons are registered with it at the end of onCreate.
     */
    public Transaction tran;
    /**
     * Holds the activity itself, so that code inside the nested anonymous listeners, where this is
     * the listener, can cast it back to Activity for the popup helpers.
     */
    public Context context;
    /**
     * userEmail is overwritten on every Confirm press and tempPassword on every confirmed send, so
     * the request callbacks use the latest values.
     */
    public String userEmail, tempPassword;
    public TextView lblEmailAuth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_member_email);

        context = this;
        // Stays null when neither extra is set, and the action bar is then given a null title.
        String actionbarTitle = null;
        isPasswordReissue = getIntent().getBooleanExtra("isPasswordReissue", false);
        isNewMember = getIntent().getBooleanExtra("isNewMember", false);

        constraintRoot = findViewById(R.id.constraintRoot);
        lblEmailAuth = findViewById(R.id.lblEmailAuth);
        if (isPasswordReissue) {
            actionbarTitle = getString(R.string.title_password_reissue);
            lblEmailAuth.setText(R.string.msg_password_reissue);
        }
        if (isNewMember) {
            actionbarTitle = getString(R.string.title_new_member);
            lblEmailAuth.setText(R.string.msg_new_member_email_auth);
        }

        VideoDuration.setActionBar(this, false, actionbarTitle);
        tran = new Transaction(constraintRoot);

        edtEmail = findViewById(R.id.edtEmail);
        imgbDelEmail = findViewById(R.id.imgbDelEmail);
        VideoDuration.setTextRemover(edtEmail, imgbDelEmail);

        btnCancel =  findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With neither flow selected, Confirm does nothing at all, so validation and
                // sending only run for a known flow.
                if (!(isPasswordReissue || isNewMember))
                    return;

                // Reset errors.
                edtEmail.setError(null);

                // Store the entered e-mail address.
                userEmail = edtEmail.getText().toString();

                // Every branch that sets cancel to true also sets focusView, so requestFocus below
                // is never called on null.
                boolean cancel = false;
                View focusView = null;

                // Check for a valid email address.
                if (TextUtils.isEmpty(userEmail)) {
                    edtEmail.setError(getString(R.string.error_field_required));
                    focusView = edtEmail;
                    cancel = true;
                } else if (!VideoDuration.isEmailValid(userEmail)) {
                    edtEmail.setError(getString(R.string.error_invalid_email));
                    focusView = edtEmail;
                    cancel = true;
                }

                if (cancel) {
                    // There was an error; focus the field with the error.
                    focusView.requestFocus();
                } else {
                    if (isPasswordReissue)
                        VideoDuration.showCommonPopup2NoTitle((Activity)context, getString(R.string.ask_password_reissue), true, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tran.showProgress();
                                // A fresh password is made on each confirmation, and the same
                                // value goes into the mail body and into the server call, so the
                                // two always match.
                                tempPassword = VideoDuration.createTempPassword();
                                String subject = getString(R.string.ump_books_subject_reissue);
                                String body = String.format(getString(R.string.ump_books_body_reissue), userEmail, tempPassword);
                                //    send e-mail with the temporary password
                                RemoteService apiService = VideoDuration.createService(RemoteService.class);
                                Call<String> retroCallEmail = apiService.password_reissue(userEmail, tempPassword, StaticMembers.device_id, subject, body);
                                // enqueue runs the call in the background; Retrofit on Android
                                // delivers these callbacks on the main thread, so the UI calls
                                // inside are allowed.
                                retroCallEmail.enqueue(new Callback<String>() {
                                    @Override
                                    public void onResponse(Call<String> call, Response<String> response) {
                                        // Progress is hidden first, before any early return, so
                                        // every outcome clears it.
                                        tran.hideProgress(false);
                                        if (response.isSuccessful()) {
                                            // The body must be an integer in text form; a
                                            // non-numeric or null body makes parseInt throw.
                                            int result = Integer.parseInt(response.body());
                                            String msg;
                                            // Reissue codes: -1 shows the sending error, 0 shows
                                            // msg_no_email, and 2 shows the sent message. Any
                                            // other value shows no popup.
                                            if (result == -1) {
                                                msg = getString(R.string.err_sending_email);
                                                VideoDuration.showCommonPopupNoTitle((Activity)context, msg, true, null);
                                                return;
                                            } else if (result == 0) {
                                                msg = getString(R.string.msg_no_email);
                                                VideoDuration.showCommonPopupNoTitle((Activity)context, msg, true, null);
                                                return;
                                            } else if (result == 2) {
                                                msg = String.format(getString(R.string.msg_new_member_email_sent), userEmail);
                                                // Only this success popup closes the screen, through
                                                // finish() in its listener; the error popups leave
                                                // the user on the form to try again.
                                                VideoDuration.showCommonPopupNoTitle((Activity)context, msg, false, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        finish();
                                                    }
                                                });
                                            }
                                        } else
                                            VideoDuration.showCommonPopupNoTitle((Activity)context, "Server DB Error", true, null);
                                    }
                                    @Override
                                    public void onFailure(Call<String> call, Throwable t) {
                                        tran.hideProgress(false);
                                        // Reached on transport failures such as no connection, and
                                        // also when the response cannot be converted to a String.
                                        VideoDuration.showNetworkEorr_confirm((Activity)context, true, null);
                                    }
                                });
                            }
                        });

                    if (isNewMember)
                        VideoDuration.showCommonPopup2NoTitle((Activity)context, getString(R.string.ask_new_member), true, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tran.showProgress();
                                // Same sequence as the reissue flow, but with the new-member
                                // subject and body strings and the add_new_member_email endpoint.
                                tempPassword = VideoDuration.createTempPassword();
                                String subject = getString(R.string.ump_books_subject);
                                String body = String.format(getString(R.string.ump_books_body), userEmail, tempPassword);
                                //    send e-mail with the temporary password
                                RemoteService apiService = VideoDuration.createService(RemoteService.class);
                                Call<String> retroCallEmail = apiService.add_new_member_email(userEmail, tempPassword, StaticMembers.device_id, subject, body);
                                retroCallEmail.enqueue(new Callback<String>() {
                                    @Override
                                    public void onResponse(Call<String> call, Response<String> response) {
                                        tran.hideProgress(false);
                                        if (response.isSuccessful()) {
                                            // Same parsing rule as in the reissue flow: the body
                                            // must be integer text.
                                            int result = Integer.parseInt(response.body());
                                            String msg;
                                            // New-member codes: -1 shows the sending error, 1
                                            // shows msg_double_email with the address, and 2 or 3
                                            // are both treated as sent. Any other value, including
                                            // 0, shows no popup.
                                            if (result == -1) {
                                                msg = getString(R.string.err_sending_email);
                                                VideoDuration.showCommonPopupNoTitle((Activity)context, msg, true, null);
                                                return;
                                            } else if (result == 1) {
                                                msg = String.format(getString(R.string.msg_double_email), userEmail);
                                                VideoDuration.showCommonPopupNoTitle((Activity)context, msg, true, null);
                                                return;
                                            } else if (result == 2 || result == 3) {
                                                msg = String.format(getString(R.string.msg_new_member_email_sent), userEmail);
                                                // The success popup's listener finishes the activity
                                                // and returns to the screen that opened it.
                                                VideoDuration.showCommonPopupNoTitle((Activity)context, msg, false, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        finish();
                                                    }
                                                });
                                            }
                                        } else
                                            VideoDuration.showCommonPopupNoTitle((Activity)context, "Server DB Error", true, null);
                                    }
                                    @Override
                                    public void onFailure(Call<String> call, Throwable t) {
                                        tran.hideProgress(false);
                                        // Progress was already hidden on the line above, so the
                                        // network-error popup appears over the form with the
                                        // entered address still in place.
                                        VideoDuration.showNetworkEorr_confirm((Activity)context, true, null);
                                    }
                                });
                            }
                        });
                }
            }
        });

        // Both buttons are registered with tran after their listeners are set; this is the same
        // object whose showProgress and hideProgress surround the requests.
        tran.addViewToArrayList(btnCancel);
        tran.addViewToArrayList(btnConfirm);
    }

}
