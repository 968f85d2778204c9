// Stand-in for the Facebook SDK (sign-in service, not served here): only the members this app calls.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    public final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
