// Stand-in for the Kakao SDK (sign-in service, not served here). The account comes only from
// setStandInAccount (a test's own call); without one, opening is cancelled.
package com.kakao.auth;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

public class Session {
    public static Long accountId;
    public static String accountEmail;
    private static final Session current = new Session();
    private final List<ISessionCallback> callbacks = new ArrayList<>();
    private boolean opened;

    public static void setStandInAccount(Long id, String email) {
        accountId = id;
        accountEmail = email;
        current.opened = current.opened && id != null;
    }

    public static Session getCurrentSession() {
        return current;
    }

    public boolean isOpened() {
        return opened;
    }

    public void addCallback(ISessionCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    // reopens a session left open earlier in this process
    public boolean checkAndImplicitOpen() {
        if (opened) notifyCallbacks();
        return opened;
    }

    // the login screen's answer, delivered on the main thread as the SDK does
    public void open() {
        new Handler(Looper.getMainLooper()).post(() -> {
            opened = accountId != null;
            notifyCallbacks();
        });
    }

    public void close() {
        opened = false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false in this stub; the Kakao SDK returns true for its own login results.
        return false;
    }

    private void notifyCallbacks() {
        for (ISessionCallback callback : new ArrayList<>(callbacks)) {
            if (opened) callback.onSessionOpened();
            else callback.onSessionOpenFailed(new KakaoException("login cancelled"));
        }
    }
}
