package com.jaltalor.common.http.https;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the SSL socket factory and trust manager for OkHttp.
 */
public class HttpsUtils {

    /**
     * Socket factory plus the trust manager it was built with (OkHttp needs both).
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * @param certificates server certificates to trust (X.509, PEM or DER); null or empty trusts
     *                     what the platform trusts
     * @param bksFile      optional client key store (BKS) for mutual TLS
     * @param password     password of bksFile
     * @return the params, or null when they could not be built (the client then keeps OkHttp's
     * defaults)
     */
    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        // Any failure, such as a bad certificate, a wrong password or a missing BKS provider,
        // yields null instead of an exception.
        try {
            X509TrustManager trustManager = buildTrustManager(certificates);
            KeyManager[] keyManagers = buildKeyManagers(bksFile, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null key manager array offers no client certificate; a null SecureRandom uses the
            // default source.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            SSLParams params = new SSLParams();
            params.sSLSocketFactory = sslContext.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (Exception e) {
            return null;
        }
    }

    private static X509TrustManager buildTrustManager(InputStream[] certificates) throws Exception {
        KeyStore keyStore = null;
        // Once certificates are given, only they are trusted and the platform CAs are no longer
        // used.
        if (certificates != null && certificates.length > 0) {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty key store ready for entries.
            keyStore.load(null);
            int index = 0;
            for (InputStream in : certificates) {
                // Null streams are skipped. A stream that is not a certificate throws, and
                // getSslSocketFactory then returns null.
                if (in == null) {
                    continue;
                }
                try {
                    Certificate certificate = factory.generateCertificate(in);
                    // Aliases count 0, 1, 2… over the non-null streams only. Each stream is closed
                    // whether or not it parsed.
                    keyStore.setCertificateEntry(Integer.toString(index++), certificate);
                } finally {
                    closeQuietly(in);
                }
            }
        }
        // A null key store makes the factory use the platform's trusted CAs.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("no X509TrustManager available");
    }

    private static KeyManager[] buildKeyManagers(InputStream bksFile, String password) throws Exception {
        // A client certificate is used only when both a key store and a password are given.
        if (bksFile == null || password == null) {
            return null;
        }
        try {
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(clientKeyStore, password.toCharArray());
            return factory.getKeyManagers();
        } finally {
            // The caller's stream is closed here both on success and on failure.
            closeQuietly(bksFile);
        }
    }

    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
