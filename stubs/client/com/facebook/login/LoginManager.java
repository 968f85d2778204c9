// Stand-in for the Facebook SDK (sign-in service, not served here). The account comes only from
// setStandInAccount (a test's own call); without one, the login is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    public static String accountEmail, accountName;
    private FacebookCallback<LoginResult> callback;

    public static void setStandInAccount(String email, String name) {
        accountEmail = email;
        accountName = name;
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // callbackManager is ignored; the SDK delivers the login result through it instead.
        this.callback = callback;
    }

    // the login dialog's answer, delivered on the main thread after the caller registered its callback
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (accountEmail == null) {
                callback.onCancel();
                return;
            }
            AccessToken token = new AccessToken(permissions.contains("email") ? accountEmail : null, accountName);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
