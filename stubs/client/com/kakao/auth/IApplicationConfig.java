// Stand-in for the Kakao SDK (sign-in service, not served here): only the members this app calls.
package com.kakao.auth;

import android.content.Context;

public interface IApplicationConfig {
    Context getApplicationContext();

    KakaoAdapter getDefaultKakaoAdapter();

    IConfiguration getBaseConfig();
}
