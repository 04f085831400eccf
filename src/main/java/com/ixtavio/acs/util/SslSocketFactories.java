/*
 * Builds TLS socket factories that check servers against the platform's default trust store.
 * createSslSocketFactory takes the single default X509 trust manager from getDefaultTrustManager.
 * That method asks getTrustManager for the factory's managers with a null key store. The manager
 * then goes to buildSslSocketFactory, which configures the client session context and, above
 * KitKat, tries to attach a persistent session cache.
 */
package com.ixtavio.acs.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.SSLSessionCache;
import android.os.Build;

import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslSocketFactories {

    public static SSLSocketFactory createSslSocketFactory(Context context) {
        TrustManager trustManager = getDefaultTrustManager();
        return buildSslSocketFactory(trustManager, context);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static SSLSocketFactory buildSslSocketFactory(TrustManager trustManager, Context context) {
        // 设置对https证书的支持
        SSLSessionCache sslSessionCache=null;
        // Without a context no persistent cache is created, and sessions are kept only in the
        // in-memory session context.
        if(context!=null){
           sslSessionCache=new SSLSessionCache(context);
        }
        try {
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            // A cache size of 0 means no limit; the timeout is 7 * 24 * 3600 = 604800 seconds, one
            // week.
            sslContext.getClientSessionContext().setSessionCacheSize(0);
            sslContext.getClientSessionContext().setSessionTimeout(7*24*3600);
            if (sslSessionCache != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                try {
                    // install is looked up by reflection; any failure is ignored, and the factory
                    // is still returned without the persistent cache.
                    Method install = SSLSessionCache.class.getMethod("install", SSLSessionCache.class, SSLContext.class);
                    install.invoke(null, sslSessionCache, sslContext);
                } catch (Exception e) {
                }
            }
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Checked exceptions from getInstance or init reach the caller with their own type,
            // unwrapped.
            throw sneakyThrow(e);
        }
    }

    public static X509TrustManager getDefaultTrustManager() {
        TrustManager[] trustManagers = getTrustManager(null);

        // Verify that the trust manager spi was empty, i.e. the default.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:"
                    + Arrays.toString(trustManagers));
        }

        X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

        return trustManager;
    }

    /**
     * 获取默认的 TrustManager
     */
    private static TrustManager[] getTrustManager(KeyStore ks) {
        TrustManagerFactory tmf = null;
        try {
            tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            return tmf.getTrustManagers();
        } catch (GeneralSecurityException e) {
            // Raised as an Error, so callers catching Exception do not catch it; the null key
            // store means the factory's default trust source.
            throw new AssertionError();
        }
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
