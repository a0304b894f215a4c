/*
 * Builds the platform's default X.509 trust manager, which checks server certificates against the
 * system trust store.
 */
package com.pridatro.portalmvp.util;

import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 证书验证类
 */

public class CertificatesUtil {
    private static String tag="CertificatesUtil";
    private static int timeoutSeconds = 30;

    /**
     * 信任证书（使用系统默认的证书校验）
     */
    public static X509TrustManager createTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore makes the factory use the system's default trusted
            // certificates.
            factory.init((KeyStore) null);
            X509TrustManager tm = null;
            // Takes the first X509TrustManager found; if there is none, or any step throws, the
            // method returns null, so callers have to handle null.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    tm = (X509TrustManager) manager;
                    break;
                }
            }
            Logger.info(tag,"信任证书");
            return tm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
