// Stand-in for the Facebook SDK (sign-in service, not served here): the "me" request answers with
// the requested fields of the token's stand-in account.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing, where the Facebook SDK's executeAsync returns a GraphRequestAsyncTask; the
     * reply is built locally from the token and posted to the main thread, with no network call.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = new JSONObject();
            try {
                String fields = "," + parameters.getString("fields", "id,name") + ",";
                if (fields.contains(",id,")) me.put("id", String.valueOf(Math.abs(accessToken.email.hashCode())));
                if (fields.contains(",name,")) me.put("name", accessToken.name);
                if (fields.contains(",email,")) me.put("email", accessToken.email);
            } catch (JSONException e) {
                me = null;
            }
            callback.onCompleted(me, new GraphResponse(me));
        });
    }
}
