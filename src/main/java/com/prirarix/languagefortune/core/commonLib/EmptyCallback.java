/*
 * Retrofit callback for String responses that ignores both outcomes, so a call can be enqueued
 * with no result or error handling.
 */
package com.prirarix.languagefortune.core.commonLib;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EmptyCallback implements Callback<String> {
@Override
public void onResponse(Call<String> call, Response<String> response) {
   // do nothing
}

@Override
public void onFailure(Call<String> call, Throwable t) {
   // do nothing
}
}
