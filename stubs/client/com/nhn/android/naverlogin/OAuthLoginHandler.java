// Stand-in for the Naver login SDK (sign-in service, not served here): only the members this app calls.
package com.nhn.android.naverlogin;

public abstract class OAuthLoginHandler {
    public abstract void run(boolean success);
}
