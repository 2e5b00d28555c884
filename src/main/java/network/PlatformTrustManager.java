/*
 * Sets the process-wide default HTTPS socket factory to a TLS context whose trust manager forwards
 * every certificate check to the platform's default X509 trust manager. installAsDefault creates
 * the wrapper once, looks up the platform manager once, and builds a fresh SSLContext on each
 * call. The three trust methods rely on defaultTrustManager being set, and installAsDefault only
 * builds the context after that lookup succeeds.
 */
package network;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PlatformTrustManager implements X509TrustManager {

    /**
     * Both fields are static and filled lazily, so later calls reuse the wrapper and the platform
     * manager found first.
     */
    private static TrustManager[] trustManagers = null;
    private static X509TrustManager defaultTrustManager = null;

    public static void installAsDefault() {
        if(trustManagers == null) {
            trustManagers = new TrustManager[] { new PlatformTrustManager() };
        }

        if(defaultTrustManager == null) {
            // Certificate checks are delegated to the platform's trust manager
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trust anchors.
                factory.init((KeyStore) null);
                TrustManager[] platformManagers = factory.getTrustManagers();
                boolean found = false;
                // Stops at the first X509TrustManager; any others are ignored.
                for(int i = 0; i < platformManagers.length && !found; i++) {
                    if(platformManagers[i] instanceof X509TrustManager) {
                        defaultTrustManager = (X509TrustManager)platformManagers[i];
                        found = true;
                    }
                }
            } catch(NoSuchAlgorithmException | KeyStoreException e) {

            }
        }

        // Without a platform manager the default socket factory is left as it was.
        if(defaultTrustManager == null) {
            return;
        }

        // Installs a default socket factory that uses this trust manager
        final SSLContext sslContext;
        try {
            // A new context is built on every call, so each call replaces the default factory.
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());

            // Applies to every HttpsURLConnection opened afterwards in the process that does not
            // set its own factory.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
                    .getSocketFactory());

        } catch(NoSuchAlgorithmException | KeyManagementException e) {

        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certificate, String type) throws CertificateException {
        defaultTrustManager.checkClientTrusted(certificate, type);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificate, String type) throws CertificateException {
        defaultTrustManager.checkServerTrusted(certificate, type);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }

}
