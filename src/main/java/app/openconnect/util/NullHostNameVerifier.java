/*
 * Hands every check to OkHostnameVerifier.INSTANCE, which compares the host with the names in the
 * peer's leaf certificate. MyVpnAppTest expects false when that certificate does not name the
 * host.
 */
package app.openconnect.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * Accepts a server only when its certificate names the host, as OkHttp checks by default; the
 * pinned CA of MyVpnApp.getSSLConfig checks who issued it.
 */
public class NullHostNameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
}
