// Stand-in for the Kakao SDK (sign-in service, not served here): only the members this app calls.
package com.kakao.util.helper.log;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("Kakao", message);
    }
}
