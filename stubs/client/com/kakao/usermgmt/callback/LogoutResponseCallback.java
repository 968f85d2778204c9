// Stand-in for the Kakao SDK (sign-in service, not served here): only the members this app calls.
package com.kakao.usermgmt.callback;

public abstract class LogoutResponseCallback {
    public abstract void onCompleteLogout();
}
