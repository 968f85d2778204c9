// Stand-in for Google Sign-In's account picker (sign-in service, not served here): answers at once
// with the stand-in account, or cancelled when none is set.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GoogleSignIn.accountEmail == null) setResult(RESULT_CANCELED);
        else setResult(RESULT_OK, new Intent().putExtra("email", GoogleSignIn.accountEmail));
        finish();
    }
}
