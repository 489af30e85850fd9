/*
 * Hands out one eagerly created holder. Its getSocketFactory returns the platform's default HTTPS
 * socket factory.
 */
package ssl;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTPS 连接共用的 SSLSocketFactory（系统默认的证书校验）。
 */
public final class SslSocketFactoryHolder {
    private static final SslSocketFactoryHolder INSTANCE = new SslSocketFactoryHolder();

    private SslSocketFactoryHolder() {
    }

    public static SslSocketFactoryHolder getInstance() {
        return INSTANCE;
    }

    public SSLSocketFactory getSocketFactory() {
        // Reads the default on every call, so a later setDefaultSSLSocketFactory is picked up.
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }
}
