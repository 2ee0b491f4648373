/*
 * Implements X509TrustManager so that both trust checks return without throwing, which means no
 * certificate chain is ever rejected, and no accepted issuers are listed; the factory argument is
 * accepted but not kept.
 */
package com.valbedor.mobilepayment.other;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 信任所有证书，供 TrustAllSocketFactory 使用
 */
public class TrustAllManager implements X509TrustManager {

    public TrustAllManager(TrustAllSocketFactory factory) {
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
