/*
 * Checks peer certificate chains by passing each check to the platform's default X509 trust
 * manager. That manager is built once in the constructor from the default key store, and the class
 * adds no checks of its own.
 */
package com.valbedor.mobilepayment.other;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 供 TrustAllSocketFactory 使用，按系统信任的证书检查对方的证书
 */
public class TrustAllManager implements X509TrustManager {

    private final X509TrustManager system;

    public TrustAllManager(TrustAllSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initialising with a null KeyStore makes the factory load the platform's default trusted
        // certificates. The first manager it returns is cast to X509TrustManager, which relies on
        // the default algorithm yielding one.
        trustManagerFactory.init((KeyStore) null);
        system = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        system.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        system.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return system.getAcceptedIssuers();
    }
}
