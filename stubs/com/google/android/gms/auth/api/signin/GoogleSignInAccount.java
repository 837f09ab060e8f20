// Stand-in for the sign-in library's account: m parses the account as it was stored, in JSON.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignInAccount {
    private final JSONObject json;

    private GoogleSignInAccount(JSONObject json) {
        this.json = json;
    }

    /**
     * Any JSON object passes here, while the library reads account fields from it and fails when
     * some are missing.
     */
    public static GoogleSignInAccount m(String json) throws JSONException {
        return new GoogleSignInAccount(new JSONObject(json));
    }
}
