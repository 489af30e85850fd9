/*
 * Builds an SSLSocketFactory that offers a client key loaded from an app asset and trusts the
 * device's system certificate authorities. The key store type, key manager algorithm, asset name,
 * store password and protocol name all come from DigestUtils.base64Decode at run time. The domain
 * argument selects a branch, and each branch shown loads the same asset with the same password.
 * Any caught checked exception is printed and the method returns null, so callers must handle a
 * null factory.
 */
package com.yr.cdread.api;

import android.content.Context;

import com.yr.cdread.utils.DigestUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * 提供SSL的
 */
public class SslSocketFactoryProvider {
    public static SSLSocketFactory createSslSocketFactory(Context context, String domain) {
        KeyStore keyStore;
        javax.net.ssl.SSLContext sslContext;
        try {
            keyStore = KeyStore.getInstance(DigestUtils.base64Decode("QktT"));
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(DigestUtils.base64Decode("WDUwOQ=="));
            InputStream inputStream = null;
            // Only the two fixed domain names match here through equals. A null domain or any
            // other value falls through to the else branch.
            if ("api-one.example".equals(domain)) {
                inputStream = context.getAssets().open(DigestUtils.base64Decode("aWNvbl9zdGFydC5zdmdh"));
                keyStore.load(inputStream, DigestUtils.base64Decode("MTIzNDU2").toCharArray());
                kmf.init(keyStore, DigestUtils.base64Decode("MTIzNDU2").toCharArray());
            } else if ("api-two.example".equals(domain)) {
                inputStream = context.getAssets().open(DigestUtils.base64Decode("aWNvbl9zdGFydC5zdmdh"));
                keyStore.load(inputStream, DigestUtils.base64Decode("MTIzNDU2").toCharArray());
                kmf.init(keyStore, DigestUtils.base64Decode("MTIzNDU2").toCharArray());
            } else {
                inputStream = context.getAssets().open(DigestUtils.base64Decode("aWNvbl9zdGFydC5zdmdh"));
                keyStore.load(inputStream, DigestUtils.base64Decode("MTIzNDU2").toCharArray());
                kmf.init(keyStore, DigestUtils.base64Decode("MTIzNDU2").toCharArray());
            }
            inputStream.close();
            // init with system CA
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default CA store, so server
            // certificates are checked against system roots and not against the loaded asset.
            tmf.init((KeyStore) null);
            TrustManager[] tms = tmf.getTrustManagers();

            sslContext = javax.net.ssl.SSLContext.getInstance(DigestUtils.base64Decode("VExT"));
            // The key managers from the asset store supply the client side of the handshake, the
            // system trust managers check the server, and a new SecureRandom seeds the context.
            sslContext.init(kmf.getKeyManagers(), tms, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions above has been printed.
        return null;
    }
}
