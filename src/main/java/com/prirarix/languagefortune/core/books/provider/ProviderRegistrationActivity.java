/*
 * Runs one screen for both first-time provider registration and later editing of the stored member
 * profile, depending on StaticMembers.isLogin when it is created. Text fields are read into a
 * fresh MemberInfoItem by getMemberInfoItem and sent through RemoteService with an asynchronous
 * Retrofit call. The callback turns the server's plain-string reply into a failure toast, a dialog
 * or an update of the shared item. Both paths check required fields with isNull2 before any
 * request is sent. A successful registration marks the app as logged in, saves the email login and
 * returns the credentials to the caller. A successful edit copies the new values into the shared
 * item and closes the screen.
 */
package com.prirarix.languagefortune.core.books.provider;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.UltraMagicPlayerApplication;
import com.prirarix.languagefortune.core.books.MainBooksActivity;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.remote.RemoteService;
import com.prirarix.languagefortune.core.remote.item.MemberInfoItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProviderRegistrationActivity extends Activity {
    public final String TAG = ProviderRegistrationActivity.class.getSimpleName();

    /**
     * Holds this activity itself; the callbacks cast it back to Activity to build MakeDialog
     * instances.
     */
    public Context context;
    public UltraMagicPlayerApplication umpApp;
    /**
     * Member item held by the application object; successful server replies write their new values
     * into it so that other screens see them.
     */
    public MemberInfoItem currentItem;

    /**
     * Fade animation played on a button each time it is pressed.
     */
    public Animation animAlpha;

    public EditText txtProvider_name;
    public EditText txtEmail;
    public EditText txtPassword;
    public EditText txtPasswordConfirm;

    public EditText txtPhone;
    public EditText txtManager_name;
    public EditText txtAddress;
    public EditText txtCountry;

    public EditText txtAccount_bank_name;
    public EditText txtAccount_number;
    public EditText txtAccount_owner;

    public Button btnRegister;
    public Button btnEditMemberInfo;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show the user registration layout
        setContentView(R.layout.activity_registration);

        // Get context
        context = ProviderRegistrationActivity.this;

        // Get the application and its current member info
        umpApp = (UltraMagicPlayerApplication) getApplication();
        // The returned item is mutated in place by the response handlers, so it is kept instead of
        // being copied.
        currentItem = umpApp.getMemberInfoItem();

        animAlpha = AnimationUtils.loadAnimation(ProviderRegistrationActivity.this, R.anim.anim_alpha);

        // Get the input fields
        txtProvider_name = (EditText) findViewById(R.id.txtProvider_name);
        txtEmail = (EditText) findViewById(R.id.txtEmail);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        txtPasswordConfirm = (EditText) findViewById(R.id.txtPasswordConfirm);

        txtPhone = (EditText) findViewById(R.id.txtPhone);
        txtManager_name = (EditText) findViewById(R.id.txtManager_name);
        txtAddress = (EditText) findViewById(R.id.txtAddress);
        txtCountry = (EditText) findViewById(R.id.txtCountry);

        txtAccount_bank_name = (EditText) findViewById(R.id.txtAccount_bank_name);
        txtAccount_number = (EditText) findViewById(R.id.txtAccount_number);
        txtAccount_owner = (EditText) findViewById(R.id.txtAccount_owner);
        // The two buttons are assigned further down in onCreate; this listener only reads them
        // when an editor action fires, by which time both are set.
        txtAccount_owner.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL covers an Enter key from a hardware keyboard, while IME_ACTION_DONE
                // comes from the soft keyboard's Done key.
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    // A hardware Enter arrives as key down and key up; only key down submits.
                    if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // Enter on the last field triggers whichever button this mode shows: edit/save
                    // when logged in, register otherwise.
                    if(StaticMembers.isLogin) {
                        btnEditMemberInfo.callOnClick();
                    } else {
                        btnRegister.callOnClick();
                    }
                    return true;
                }
                return false;
            }
        });

        // Register button
        btnRegister = (Button) findViewById(R.id.btnRegister);
        // Empty required fields are gathered so that the first one in form order gets focus, while
        // format errors on email, password or confirmation stop at once. An invalid email returns
        // even when the provider name above it was also empty; both fields then show their errors,
        // but focus lands on the email.
        btnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    v.startAnimation(animAlpha);

                    // Remembers the earliest empty required field, so later empty fields only get
                    // an error mark and do not take focus.
                    EditText first_EditText = null;

                    if(isNull2(txtProvider_name, getString(R.string.reg_provider_name_empty))) {
                        first_EditText = txtProvider_name;
                    }

                    if(isNull2(txtEmail, getString(R.string.reg_email_empty))) {
                        if(first_EditText == null) {
                            first_EditText = txtEmail;
                        }
                    } else if(!VideoDuration.isEmailValid(txtEmail.getText().toString())) {
                        txtEmail.setError(getString(R.string.reg_email_invalid));
                        txtEmail.requestFocus();
                        return;
                    }

                    String password = txtPassword.getText().toString();

                    if(isNull2(txtPassword, getString(R.string.reg_password_empty))) {
                        if(first_EditText == null) {
                            first_EditText = txtPassword;
                        }
                    } else if(password.length() <= 5) {
                        txtPassword.setError(getString(R.string.error_invalid_password));
                        txtPassword.requestFocus();
                        return;
                    }

                    if(isNull2(txtPasswordConfirm, getString(R.string.reg_password_confirm_empty))) {
                        if(first_EditText == null) {
                            first_EditText = txtPasswordConfirm;
                        }
                    } else if(!TextUtils.isEmpty(password) && !password.equals(txtPasswordConfirm.getText().toString())) {
                        txtPasswordConfirm.setError(getString(R.string.reg_password_confrim_check));
                        txtPasswordConfirm.requestFocus();
                        return;
                    } else {
                        txtPasswordConfirm.setError(null);
                    }

                    if(isNull2(txtPhone, getString(R.string.reg_phone_empty))) {
                        if(first_EditText == null) {
                            first_EditText = txtPhone;
                        }
                    }

                    // Focus the first empty required field, if any
                    if(first_EditText != null) {
                        first_EditText.requestFocus();
                    } else {
                        // Reaching this point means every required field was non-empty. isNull2
                        // has already trimmed those fields, so the item carries their trimmed
                        // values, while the optional fields are sent as typed.
                        final MemberInfoItem newItem = getMemberInfoItem();

                        RemoteService api = VideoDuration.createService(RemoteService.class);

                        // The request runs off the main thread; the result is handled only in the
                        // callbacks below.
                        Call<String> call = api.insertMemberInfo(newItem);

                        call.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                if (response.isSuccessful()) {
                                    String strItem = response.body();

                                    try {
                                        // The reply body is a number in text form, and the parsed
                                        // value is stored into the shared item's id before it is
                                        // checked. "0" means the insert failed and "-1" means the
                                        // email is already registered. Any other number is taken
                                        // as the new id. A body that is not a number, including
                                        // null, goes to the catch below.
                                        currentItem.id = Integer.parseInt(strItem);
                                        if (currentItem.id == 0) {
                                            StaticMembers.showToastCenter(context, getString(R.string.member_insert_fail_message), Toast.LENGTH_SHORT);
                                            return;
                                        } else if (currentItem.id == -1) {
                                            // When the user confirms, focus returns to the email
                                            // field so that a different address can be entered.
                                            final MakeDialog dialog = new MakeDialog((Activity) context);
                                            dialog.setPositiveButton(getString(R.string.m_confirm), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dlg, int which) {
                                                    txtEmail.requestFocus();
                                                    dialog.setDismiss();
                                                }
                                            });
                                            dialog.ab.setTitle(getString(R.string.member_check_email));
                                            dialog.setMessage(String.format(getString(R.string.member_already_exists), txtEmail.getText().toString()));
                                            dialog.showDialog();
                                            return;
                                        }
                                    } catch (Exception e) {
                                        StaticMembers.showToastCenter(context, getString(R.string.member_insert_fail_message), Toast.LENGTH_SHORT);
                                        return;
                                    }

                                    // Password is not copied into the shared item; it travels only
                                    // through saveEmailLogin and the result intent.
                                    currentItem.provider_name = newItem.provider_name;
                                    currentItem.email = newItem.email;
                                    currentItem.phone = newItem.phone;
                                    currentItem.manager_name = newItem.manager_name;
                                    currentItem.address = newItem.address;
                                    currentItem.country = newItem.country;
                                    currentItem.account_bank_name = newItem.account_bank_name;
                                    currentItem.account_number = newItem.account_number;
                                    currentItem.account_owner = newItem.account_owner;

                                    // Only set after a valid id, so a failed or duplicate
                                    // registration leaves the app logged out.
                                    StaticMembers.isLogin = true;
                                    MainBooksActivity.saveEmailLogin(context, newItem.email, newItem.password);

                                    final MakeDialog dialog = new MakeDialog((Activity) context);
                                    dialog.setPositiveButton(getString(R.string.m_confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dlg, int which) {
                                            dialog.setDismiss();
                                            // The caller gets the credentials back with RESULT_OK.
                                            // The screen closes only when the user confirms the
                                            // dialog, not as soon as the reply arrives.
                                            Intent i = new Intent().putExtra("email", newItem.email).putExtra("password", newItem.password);
                                            setResult(RESULT_OK, i);
                                            ProviderRegistrationActivity.this.finish();
                                        }
                                    });
                                    dialog.ab.setTitle(getString(R.string.member_insert_completed));
                                    dialog.setMessage(getString(R.string.member_insert_succeeded));
                                    dialog.showDialog();
                                } else {
                                    StaticMembers.showToastCenter(context, getString(R.string.member_insert_fail_message), Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                // Any transport failure, such as a timeout or no network, lands
                                // here. No retry is made.
                                StaticMembers.showToastCenter(context, "no internet connectivity", Toast.LENGTH_SHORT);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions thrown while validating or sending are only logged, so a press
                    // can end without any visible message.
                    e.printStackTrace();
                }
            }
        });

        // Looked up in both modes; which button stays visible is decided just below.
        btnEditMemberInfo = (Button) findViewById(R.id.btnEditMemberInfo);

        // Edit mode starts read-only: fields are filled but disabled, password rows are hidden,
        // and the register button is hidden.
        if(StaticMembers.isLogin) {
            // Re-reads the item from the application context so that the edit form shows its
            // current values.
            currentItem = ((UltraMagicPlayerApplication) getApplicationContext()).getMemberInfoItem();
            showMemberInfo(currentItem, false);
            ((TableRow) findViewById(R.id.trPassword)).setVisibility(View.GONE);
            ((TableRow) findViewById(R.id.trPasswordConfirm)).setVisibility(View.GONE);
            btnEditMemberInfo.setVisibility(View.VISIBLE);

            btnEditMemberInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button's own text works as a two-state switch: while it reads the save
                    // string, a press submits; otherwise the press unlocks the form and changes
                    // the label to save.
                    CharSequence memberInfo = ((Button) view).getText();

                    if(memberInfo.equals(getString(R.string.m_save))) {
                        view.startAnimation(animAlpha);

                        EditText first_EditText = null;

                        // Only provider name and phone are required when editing; email and
                        // password cannot be changed here.
                        if(isNull2(txtProvider_name, getString(R.string.reg_provider_name_empty))) {
                            first_EditText = txtProvider_name;
                        }

                        if(isNull2(txtPhone, getString(R.string.reg_phone_empty))) {
                            if(first_EditText == null) {
                                first_EditText = txtPhone;
                            }
                        }

                        // Focus the first empty required field, if any
                        if(first_EditText != null) {
                            first_EditText.requestFocus();
                        } else {
                            final MemberInfoItem newItem = getMemberInfoItem();

                            RemoteService api = VideoDuration.createService(RemoteService.class);

                            Call<String> call = api.updateMemberInfo(newItem);

                            call.enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    if (response.isSuccessful()) {
                                        String strResult = response.body();

                                        try {
                                            // A reply of "0" is shown as a login error, which
                                            // suggests the server rejected the stored identity.
                                            // Any other number counts as success, and text that is
                                            // not a number counts as a failed update.
                                            if (Integer.parseInt(strResult) == 0) {
                                                StaticMembers.alert(context, null, getString(R.string.member_login_wrong), 0);
                                                return;
                                            }
                                        } catch (Exception e) {
                                            StaticMembers.showToastCenter(context, getString(R.string.member_update_fail_message), Toast.LENGTH_SHORT);
                                            return;
                                        }

                                        // Email is not copied because it cannot be edited in this
                                        // mode, which keeps the shared item's email as it was.
                                        currentItem.provider_name = newItem.provider_name;
                                        currentItem.phone = newItem.phone;
                                        currentItem.manager_name = newItem.manager_name;
                                        currentItem.address = newItem.address;
                                        currentItem.country = newItem.country;
                                        currentItem.account_bank_name = newItem.account_bank_name;
                                        currentItem.account_number = newItem.account_number;
                                        currentItem.account_owner = newItem.account_owner;

                                        final MakeDialog dialog = new MakeDialog((Activity) context);
                                        dialog.setPositiveButton(getString(R.string.m_confirm), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dlg, int which) {
                                                // The dialog is dismissed after finish() is
                                                // requested; the screen closes only once the user
                                                // confirms.
                                                ProviderRegistrationActivity.this.finish();
                                                dialog.setDismiss();
                                            }
                                        });
                                        dialog.ab.setTitle(getString(R.string.member_update_completed));
                                        dialog.setMessage(getString(R.string.member_update_succeeded));
                                        dialog.showDialog();
                                    } else {
                                        // An HTTP error status reuses the insert failure message,
                                        // not the update one.
                                        StaticMembers.showToastCenter(context, getString(R.string.member_insert_fail_message), Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    StaticMembers.showToastCenter(context, getString(R.string.no_internet_connectivity), Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    } else {
                        // First press in edit mode: every field except email and password becomes
                        // editable.
                        showMemberInfo(currentItem, true);

                        btnEditMemberInfo.setText(R.string.m_save);

                        TableRow trEmail = (TableRow) findViewById(R.id.trEmail);
                        trEmail.setVisibility(View.GONE);
                        // Opens the soft keyboard now that the fields can be edited, undoing the
                        // hidden state set when the screen was created.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            });

            // Read-only view on entry, so the soft keyboard is kept closed until editing starts.
            if(btnRegister != null) {
                btnRegister.setVisibility(View.GONE);
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else if(btnEditMemberInfo != null) {
            btnEditMemberInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the field is empty and marks it with the given error. Non-empty text is
     * written back trimmed, so "  Ann " becomes "Ann" in the field and in what getMemberInfoItem
     * later reads. This write-back happens on every validation pass.
     */
    public boolean isNull2(EditText editText, String message) {
        String text = editText.getText().toString();

        final boolean isEmpty = TextUtils.isEmpty(text);

        if (isEmpty) {
            editText.setError(message);
        } else {
            editText.setText(text.trim());
        }

        return isEmpty;
    }

    /**
     * Builds a new item from the current field text without changing the shared item. The response
     * handlers copy chosen fields from it into currentItem only after the server accepts.
     */
    public final MemberInfoItem getMemberInfoItem() {
        MemberInfoItem memberInfoItem = new MemberInfoItem();

        memberInfoItem.provider_name = txtProvider_name.getText().toString();
        memberInfoItem.email = txtEmail.getText().toString();
        // The password field is read even in edit mode, where its row is hidden and it holds
        // whatever showMemberInfo put there.
        memberInfoItem.password = txtPassword.getText().toString();
        memberInfoItem.phone = txtPhone.getText().toString();
        memberInfoItem.manager_name = txtManager_name.getText().toString();
        memberInfoItem.address = txtAddress.getText().toString();
        memberInfoItem.country = txtCountry.getText().toString();

        memberInfoItem.account_bank_name = txtAccount_bank_name.getText().toString();
        memberInfoItem.account_number = txtAccount_number.getText().toString();
        memberInfoItem.account_owner = txtAccount_owner.getText().toString();

        return memberInfoItem;
    }

    /**
     * Fills every field from the item. Email and password are always disabled, whatever the enable
     * flag says, so neither can be changed in edit mode. All other fields follow the enable flag.
     */
    public void showMemberInfo(MemberInfoItem item, boolean enable) {
        txtEmail.setText(item.email);
        txtEmail.setEnabled(false);

        txtPassword.setText(item.password);
        txtPassword.setEnabled(false);

        txtProvider_name.setText(item.provider_name);
        txtProvider_name.setEnabled(enable);

        txtPhone.setText(item.phone);
        txtPhone.setEnabled(enable);

        txtManager_name.setText(item.manager_name);
        txtManager_name.setEnabled(enable);

        txtAddress.setText(item.address);
        txtAddress.setEnabled(enable);

        txtCountry.setText(item.country);
        txtCountry.setEnabled(enable);

        txtAccount_bank_name.setText(item.account_bank_name);
        txtAccount_bank_name.setEnabled(enable);

        txtAccount_number.setText(item.account_number);
        txtAccount_number.setEnabled(enable);

        txtAccount_owner.setText(item.account_owner);
        txtAccount_owner.setEnabled(enable);
    }
}
