/*
 * Provides TLS helpers built only from platform defaults: the system hostname verifier, and a
 * socket factory whose SSLContext uses the default trust managers.
 */
package app.config;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslConfig {

    public static HostnameVerifier hostnameVerifier() {
        // 使用系统默认的主机名校验
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static SSLSocketFactory socketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Passing null key managers means no client certificate is offered. Any checked
            // exception from getInstance or init is rethrown as a RuntimeException.
            sslContext.init(null, createTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static TrustManager[] createTrustManagers() throws Exception {
        // 使用系统默认的证书校验
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trusted certificates.
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }
}
