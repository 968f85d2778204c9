/*
 * Supplies the Kakao SDK with its session and application settings by overriding the two
 * configuration getters of KakaoAdapter. Each getter builds a new anonymous implementation on
 * every call, so nothing is cached or shared between callers. The session settings switch every
 * boolean option off and list no auth types. The application settings return null for the context,
 * the default adapter and the base configuration.
 */
package com.prirarix.languagefortune.core.oauth.kakao;

import android.content.Context;

import com.kakao.auth.ApprovalType;
import com.kakao.auth.AuthType;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.IConfiguration;
import com.kakao.auth.ISessionConfig;
import com.kakao.auth.KakaoAdapter;

public class KakaoSDKAdapter extends KakaoAdapter {
    /**
     * Session Config에 대해서는 default값이 존재합니다.
     * 필요한 상황에서만 override해서 사용하시면 됩니다.
     * @return Session관련 설정값
     */
    @Override
    public ISessionConfig getSessionConfig() {
        return new ISessionConfig() {
            @Override
            public AuthType[] getAuthTypes() {
                // A zero-length array rather than null, so a caller that loops over the auth types
                // simply sees no entries.
                return new AuthType[0];
            }

            @Override
            public boolean isUsingWebviewTimer() {
                return false;
            }


            @Override
            public boolean isSaveFormData() {
                return false;
            }

            @Override
            public boolean isSecureMode() {
                return false;
            }

            @Override
            public ApprovalType getApprovalType() {
                return null;
            }

            @Override
            public boolean isUsingInternetConnectivityForAuthorization() {
                return false;
            }
        };
    }

    /**
     * Application Configuration에 대해서는 default(디폴트)값이 존재합니다.
     * 필요한 상황에서만 override해서 사용하시면 됩니다.
     * @return Application관련 설정값
     */

    @Override
    public IApplicationConfig getApplicationConfig() {
        return new IApplicationConfig() {

            @Override
            public Context getApplicationContext() {
                // None of the three application getters hands back an object, so this adapter
                // gives the SDK no Context of its own.
                return null;
            }

            @Override
            public KakaoAdapter getDefaultKakaoAdapter() {
                return null;
            }

            @Override
            public IConfiguration getBaseConfig() {
                return null;
            }
        };
    }
}
