// Stand-in for the Kakao SDK (sign-in service, not served here): only the members this app calls.
package com.kakao.auth;

public interface ISessionConfig {
    AuthType[] getAuthTypes();

    boolean isUsingWebviewTimer();

    boolean isSaveFormData();

    boolean isSecureMode();

    ApprovalType getApprovalType();

    boolean isUsingInternetConnectivityForAuthorization();
}
