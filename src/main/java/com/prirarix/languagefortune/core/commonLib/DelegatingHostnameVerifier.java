package com.prirarix.languagefortune.core.commonLib;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Wraps the platform default verifier captured when this object is constructed.
 */
public final class DelegatingHostnameVerifier implements HostnameVerifier {
    // Captured at construction so that installing this verifier as the default does not recurse.
    private final HostnameVerifier delegate = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Every decision comes from that captured verifier, so later changes to the default are
        // not seen.
        return delegate.verify(hostname, session);
    }
}
