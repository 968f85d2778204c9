// Stand-in for the Kakao SDK (sign-in service, not served here): the profile is the stand-in account.
package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;

import java.util.List;

public class UserManagement {
    private static final UserManagement instance = new UserManagement();

    public static UserManagement getInstance() {
        return instance;
    }

    public void requestLogout(LogoutResponseCallback callback) {
        Session.getCurrentSession().close();
        new Handler(Looper.getMainLooper()).post(callback::onCompleteLogout);
    }

    public void me(List<String> keys, MeV2ResponseCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Never calls onFailure, which the Kakao SDK calls on a failed request.
            if (!Session.getCurrentSession().isOpened()) callback.onSessionClosed(new ErrorResult("session closed"));
            else callback.onSuccess(new MeV2Response(Session.accountId, keys.contains("kakao_account.email") ? Session.accountEmail : null));
        });
    }
}
