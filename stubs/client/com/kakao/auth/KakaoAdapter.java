// Stand-in for the Kakao SDK (sign-in service, not served here): only the members this app calls.
package com.kakao.auth;

public abstract class KakaoAdapter {
    public abstract ISessionConfig getSessionConfig();

    public abstract IApplicationConfig getApplicationConfig();
}
