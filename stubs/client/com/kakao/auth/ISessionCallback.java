// Stand-in for the Kakao SDK (sign-in service, not served here): only the members this app calls.
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {
    void onSessionOpened();

    void onSessionOpenFailed(KakaoException exception);
}
