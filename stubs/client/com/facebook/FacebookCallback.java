// Stand-in for the Facebook SDK (sign-in service, not served here): only the members this app calls.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
