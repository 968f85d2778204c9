/*
 * Builds a signed JWT from a service-account key that the constructor parses, and on a background
 * thread exchanges it at the key's token_uri for an access token. onPostExecute stores that token
 * in accessToken. If the constructor could not parse the key, doInBackground fails on the null
 * serviceAccount, logs the error and yields null. accessToken is set only after the task has run,
 * so callers read it after execution completes.
 */
package com.prirarix.languagefortune.core.gmail;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Gets an access token for the mail service account (the JSON key file given to the constructor):
 * a signed JWT assertion is exchanged at the key file's token_uri.
 */
public class AccessTokenTask extends AsyncTask<Void, Void, String> {
    public JSONObject serviceAccount;
    public String accessToken;

    public AccessTokenTask(InputStream serviceAccountJson) {
        // try-with-resources closes the caller's stream; a read or parse failure leaves
        // serviceAccount null.
        try (InputStream in = serviceAccountJson) {
            serviceAccount = new JSONObject(VideoDuration.readStream(in));
        } catch (Exception e) {
            Log.w("AccessTokenTask", "no service account: " + e);
        }
    }

    @Override
    public String doInBackground(Void... params) {
        try {
            // Strips the BEGIN/END lines and all whitespace from the PEM text, leaving only the
            // Base64 body of the PKCS#8 key to decode.
            String pem = serviceAccount.getString("private_key").replaceAll("-----[A-Z ]+-----|\\s", "");
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT)));
            String tokenUri = serviceAccount.getString("token_uri");
            // JWT times are whole seconds since the epoch, and the assertion is valid for one hour
            // from now.
            long now = System.currentTimeMillis() / 1000;
            JSONObject claims = new JSONObject().put("iss", serviceAccount.getString("client_email"))
                    .put("scope", "https://www.googleapis.com/auth/gmail.send").put("aud", tokenUri).put("iat", now).put("exp", now + 3600);
            // The signing input is base64url(header) + "." + base64url(claims); it is signed with
            // RS256 (SHA-256 with RSA), and the signature is appended as the third part.
            String body = b64("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "." + b64(claims.toString().getBytes(StandardCharsets.UTF_8));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(body.getBytes(StandardCharsets.UTF_8));
            String assertion = body + "." + b64(signature.sign());

            HttpURLConnection connection = (HttpURLConnection) new URL(tokenUri).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("grant_type=" + URLEncoder.encode("urn:ietf:params:oauth:grant-type:jwt-bearer", "UTF-8")
                        + "&assertion=" + assertion).getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 gives null without reading the body; a response without
            // access_token also gives null.
            if (connection.getResponseCode() != 200) return null;
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(VideoDuration.readStream(in)).optString("access_token", null);
            }
        } catch (Exception e) {
            Log.w("AccessTokenTask", "no access token: " + e);
            return null;
        }
    }

    @Override
    public void onPostExecute(String token) {
        accessToken = token;
    }

    /**
     * URL-safe, unpadded, single-line Base64, the form that JWT parts require.
     */
    private static String b64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
