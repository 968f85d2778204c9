// Stand-in for the Facebook SDK (sign-in service, not served here): only the members this app calls.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    public final String email, name;
    private final long expires;

    public AccessToken(String email, String name) {
        this.email = email;
        this.name = name;
        this.expires = System.currentTimeMillis() + 3600_000L;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expires;
    }
}
