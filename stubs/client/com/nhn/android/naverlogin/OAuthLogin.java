// Stand-in for the Naver login SDK (sign-in service, not served here). The account comes only from
// setStandInAccount (a test's own call); without one, the login is cancelled.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthLogin {
    public static OAuthLogin sInstance;
    public static String accountEmail, accountName;
    private String accessToken;
    private long expiresAt;
    private String lastErrorCode = "", lastErrorDesc = "";

    public static void setStandInAccount(String email, String name) {
        accountEmail = email;
        accountName = name;
    }

    public static OAuthLogin getInstance() {
        if (sInstance == null) sInstance = new OAuthLogin();
        return sInstance;
    }

    public void showDevelopersLog(boolean show) {
    }

    /**
     * Ignores all four arguments, where the Naver SDK keeps the client id, secret and name for
     * later logins.
     */
    public void init(Context context, String clientId, String clientSecret, String clientName) {
    }

    /**
     * Opens no login screen, unlike the Naver SDK; success depends only on whether
     * setStandInAccount gave an e-mail.
     */
    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean success = accountEmail != null;
            if (success) {
                accessToken = "stand-in-" + System.nanoTime();
                expiresAt = System.currentTimeMillis() / 1000 + 3600;
            } else {
                lastErrorCode = "user_cancel";
                lastErrorDesc = "login cancelled";
            }
            handler.run(success);
        });
    }

    public String getAccessToken(Context context) {
        return accessToken;
    }

    public String getRefreshToken(Context context) {
        return accessToken == null ? null : accessToken + "-refresh";
    }

    public long getExpiresAt(Context context) {
        return expiresAt;
    }

    public String getTokenType(Context context) {
        return accessToken == null ? null : "bearer";
    }

    // the profile API's answer for the signed-in account
    public String requestApi(Context context, String token, String url) {
        try {
            // The url is ignored and nothing is requested, unlike the Naver SDK, which calls that
            // URL.
            if (token == null || !token.equals(accessToken)) return new JSONObject().put("resultcode", "024").put("message", "Authentication failed").toString();
            JSONObject response = new JSONObject().put("email", accountEmail).put("name", accountName);
            return new JSONObject().put("resultcode", "00").put("message", "success").put("response", response).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean logoutAndDeleteToken(Context context) {
        accessToken = null;
        return true;
    }

    public String getLastErrorCode(Context context) {
        return lastErrorCode;
    }

    public String getLastErrorDesc(Context context) {
        return lastErrorDesc;
    }
}
