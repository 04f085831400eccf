/*
 * Wraps a platform X509TrustManager so that a server chain the delegate accepts is still refused
 * when any certificate in it was issued by a user-installed CA. The constructor starts a thread
 * that scans the AndroidCAStore under lock, sorting "user:" entries into userCerts and "system:"
 * entries into systemCertAliases, then sets localCertsLoaded and wakes waiters. Until that scan
 * ends, checkServerTrusted tries a per-host record of system CA aliases, held in memory or in the
 * CacheStore, to avoid waiting; otherwise it blocks on the lock. Accepted chains get their aliases
 * recorded on a single-thread executor, and delegate failures are re-thrown as expiry,
 * missing-root or original errors.
 */
package com.nearme.network.engine.cache;

import android.text.TextUtils;
import android.util.Log;

import com.nearme.network.cache.CacheStore;
import com.nearme.network.error2.GeneralNetworkException;
import com.nearme.network.error2.NetworkUnavailableException;
import com.nearme.network.error2.PreconditionFailedException;
import com.nearme.network.util2.CertificateUtil;
import com.nearme.network.util2.NetworkConfig;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.X509TrustManager;

public class CertChainTrustManager implements X509TrustManager {
    /**
     * Read from the HTTPS_CHECK system property in the constructor; when false, client and server
     * checks return at once and getAcceptedIssuers returns an empty array.
     */
    boolean enabled = true;

    protected X509TrustManager delegate;

    /**
     * Maps a host name to the ';'-terminated aliases of the system CAs that issued its chain; each
     * entry written here is also put into the CacheStore.
     */
    Map<String, String> hostAliasCache;
    CacheStore cache;

    /**
     * Filled only by the loader thread; other readers use it only after localCertsLoaded is true,
     * either by checking the flag or through waitForLocalCerts.
     */
    Map<X509Certificate, String> systemCertAliases;

    /**
     * Certificates stored under "user:" aliases; a chain issuer whose subject DN matches one of
     * these makes checkServerTrusted refuse the chain.
     */
    List<X509Certificate> userCerts;

    /**
     * Stays null if AndroidCAStore cannot be obtained, in which case the scan finds nothing but
     * still marks loading as done.
     */
    KeyStore keyStore;

    /**
     * Set once, after the scan and under lock, and never reset, so waiters block at most until the
     * first scan finishes.
     */
    AtomicBoolean localCertsLoaded;
    Object lock;
    /**
     * A single worker, so per-host alias records are built one at a time, after checkServerTrusted
     * has returned.
     */
    ExecutorService executor;


    public CertChainTrustManager(X509TrustManager delegate, CacheStore cacheProvider){
        hostAliasCache = new ConcurrentHashMap<>();
        systemCertAliases = new HashMap<>();
        userCerts = new ArrayList<>();
        localCertsLoaded = new AtomicBoolean(false);
        lock = new Object();
        executor = Executors.newSingleThreadExecutor();

        this.delegate = delegate;
        this.cache = cacheProvider;

        // Boolean.valueOf yields true only for "true" in any case, so an absent property keeps
        // checks on and any other value turns them off; the static NetworkConfig flag changes for
        // every user of it, not just this instance.
        NetworkConfig.httpsCheckEnabled = Boolean.valueOf(System.getProperty("HTTPS_CHECK", "true"));
        this.enabled = NetworkConfig.httpsCheckEnabled;

        // A failed load is only printed; the scan below then finds no entries, or its failure is
        // printed too.
        try {
            this.keyStore = KeyStore.getInstance("AndroidCAStore");
            this.keyStore.load(null, null);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        // The scan runs on its own thread, so construction returns without waiting for it.
        new Thread(new Runnable() {
            public void run() {
                long start = System.currentTimeMillis();
                synchronized (lock) {
                    KeyStore ks = keyStore;
                    List<X509Certificate> uc = userCerts;
                    Map<X509Certificate, String> sa = systemCertAliases;
                    // Even when nothing can be scanned, the flag is still set below, so callers of
                    // waitForLocalCerts are released.
                    if (ks != null && uc != null && sa != null) {
                        try {
                            Enumeration<String> aliases = ks.aliases();
                            while (aliases.hasMoreElements()) {
                                String alias = aliases.nextElement();
                                Certificate cert = ks.getCertificate(alias);
                                if (cert != null && cert instanceof X509Certificate) {
                                    // Only "user:" and "system:" aliases are kept; any other
                                    // prefix is ignored.
                                    if (alias.startsWith("user:")) {
                                        uc.add((X509Certificate) cert);
                                    } else if (alias.startsWith("system:")) {
                                        sa.put((X509Certificate) cert, alias);
                                    }
                                }
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Setting the flag and notifying while holding the lock pairs with the
                    // re-check in waitForLocalCerts, so no waiter misses the wake-up.
                    localCertsLoaded.set(true);
                    lock.notifyAll();
                }
                if (NetworkConfig.debuggable) {
                    Log.i("network", "getCertsFromKeyStore costs:" + (System.currentTimeMillis() - start));
                }
            }
        }).start();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws
            CertificateException {
        // With checks off or no delegate, any client chain passes without a call.
        if (enabled && delegate != null) {
            delegate.checkClientTrusted(chain, authType);
        }
    }

    /**
     * Synchronized, so one server check runs at a time on this instance; the refusal of a user-CA
     * chain surfaces as a CertificateException that wraps NetworkUnavailableException.
     */
    @Override
    public synchronized void checkServerTrusted(final X509Certificate[] chain, String authType) throws
            CertificateException {
        if (NetworkConfig.debuggable) {
            Log.i("network", "certificates:" + chain.length);
            for (X509Certificate cer : chain) {
                Log.i("network", "certificate:" + cer);
            }
        }
        try {
            // With checks off or no delegate, the method returns without any check.
            if (enabled && delegate != null) {
                // A delegate failure jumps to the CertificateException handler below, which
                // re-classifies it.
                delegate.checkServerTrusted(chain, authType);

                // 0 means the chain was issued by a user-installed certificate
                int trustCode;

                if (NetworkConfig.debuggable) {
                    Log.i("network", "isTrusted, localCertsLoaded =" + localCertsLoaded.get());
                }

                // Once the scan is done, user certificates are compared directly and the alias
                // record is not consulted.
                if (localCertsLoaded.get()) {
                    if (isSignedByUserCert(chain)) {
                        trustCode = 0;
                    } else {
                        trustCode = 1;
                    }
                } else if (!isTrustedUsingCache(chain)) {
                    waitForLocalCerts();
                    if (isSignedByUserCert(chain)) {
                        trustCode = 0;
                    } else {
                        // The chain was not user-issued, so the in-memory record for the host is
                        // dropped and the executor below rebuilds it from the now-loaded system
                        // aliases.
                        String host = CertificateUtil.getDnsName(chain[0]);
                        if (!TextUtils.isEmpty(host) && localCertsLoaded.get()) {
                            if (hostAliasCache.containsKey(host)) {
                                if (NetworkConfig.debuggable) {
                                    Log.i("network", "removeCache, host =" + host);
                                }
                                hostAliasCache.remove(host);
                            }
                        }
                        trustCode = 1;
                    }
                } else {
                    // The recorded aliases matched, so the chain is accepted without waiting for
                    // the scan.
                    trustCode = 1;
                }

                // The NetworkUnavailableException is caught by the last handler of this method and
                // wrapped in a CertificateException.
                if (trustCode == 0) {
                    throw new NetworkUnavailableException("Proxy Certificate");
                } else {
                    // remember the system CA aliases that issued this host's chain
                    executor.submit(new Runnable() {
                        public void run() {
                            // Runs after the check has returned; it is skipped when the host is
                            // empty, the scan is unfinished or the host already has a record.
                            String host = CertificateUtil.getDnsName(chain[0]);
                            if (!TextUtils.isEmpty(host) && localCertsLoaded.get() && !hostAliasCache.containsKey(host)) {
                                StringBuilder strAliases = new StringBuilder();
                                int length = chain.length;

                                for (int j = 0; j < length; ++j) {
                                    X509Certificate cert = chain[j];
                                    // For each chain certificate, the first system CA whose
                                    // subject DN equals its issuer DN, compared in lower case,
                                    // adds its alias plus ';', so two matched issuers give two
                                    // ';'-terminated aliases.
                                    String serverSubject = cert.getIssuerDN().getName().toLowerCase();
                                    Iterator iterator = systemCertAliases.keySet().iterator();

                                    while (iterator.hasNext()) {
                                        X509Certificate sysCert = (X509Certificate) iterator.next();
                                        String sysSubject = sysCert.getSubjectDN().getName().toLowerCase();
                                        if (NetworkConfig.debuggable) {
                                            Log.i("network", "cacheCerts, serverSubject =" + serverSubject + ", sysSubject = " + sysSubject);
                                        }

                                        if (serverSubject.equals(sysSubject)) {
                                            strAliases.append(systemCertAliases.get(sysCert));
                                            strAliases.append(";");
                                            break;
                                        }
                                    }
                                }

                                String aliases = strAliases.toString();
                                // When no issuer matched, the string is empty and nothing is
                                // stored for the host.
                                if (!TextUtils.isEmpty(aliases)) {
                                    if (NetworkConfig.debuggable) {
                                        Log.i("network", "cacheCerts, host =" + host + ", aliases = " + strAliases.toString());
                                    }

                                    // The CacheStore copy lets another instance whose scan is
                                    // still running accept this host through isTrustedUsingCache.
                                    if (cache != null) {
                                        cache.put(host, aliases);
                                    }

                                    hostAliasCache.put(host, aliases);
                                }
                            }
                        }
                    });
                }
            }
        } catch (CertificateException ex) {
            // Each certificate is checked against the current time; the first expired or
            // not-yet-valid one turns the failure into PreconditionFailedException.
            try {
                int length = chain.length;

                for (int i = 0; i < length; ++i) {
                    X509Certificate certificate = chain[i];
                    certificate.checkValidity();
                }
            } catch (CertificateExpiredException | CertificateNotYetValidException invalid) {
                throw new CertificateException(new PreconditionFailedException("Certificate not validate"));
            }

            // The last chain certificate is treated as the root; when no system CA's issuer name
            // equals its subject name, the failure becomes GeneralNetworkException, otherwise the
            // delegate's exception is re-thrown unchanged.
            if (chain != null && chain.length > 0 && !isRootTrusted(chain[chain.length - 1])) {
                throw new CertificateException(new GeneralNetworkException("Root certificate not exist"));
            } else {
                throw ex;
            }
        } catch (NetworkUnavailableException ex) {
            // Wraps the user-CA refusal thrown above, because CertificateException is the only
            // checked type this method declares.
            throw new CertificateException(ex);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (enabled && delegate != null) {
            return delegate.getAcceptedIssuers();
        } else {
            return new X509Certificate[0];
        }
    }

    /**
     * Looks up the host's alias record, in memory first and then in the CacheStore, and asks
     * isAllSystemCerts whether those CAs cover the chain.
     */
    private boolean isTrustedUsingCache(X509Certificate[] chain) {
        boolean isTrusted = false;
        // The host comes from the leaf, chain[0]; an empty host leaves the alias list empty.
        String host = CertificateUtil.getDnsName(chain[0]);
        if (NetworkConfig.debuggable) {
            Log.i("network", "isTrustedUsingCache, host =" + host);
        }

        List<String> aliases = new ArrayList<>();
        if (!TextUtils.isEmpty(host)) {
            String strAliases = null;
            if (hostAliasCache.containsKey(host)) {
                strAliases = hostAliasCache.get(host);
            } else if (cache != null) {
                strAliases = (String) cache.get(host);
            }

            if (NetworkConfig.debuggable) {
                Log.i("network", "isTrustedUsingCache, strAliases =" + strAliases);
            }

            if (!TextUtils.isEmpty(strAliases)) {
                // Empty and repeated entries are dropped, e.g. "a;b;a;" becomes [a, b].
                String[] arrayOfAlias = strAliases.split(";");
                if (arrayOfAlias != null) {
                    int length = arrayOfAlias.length;

                    for (int i = 0; i < length; ++i) {
                        String alias = arrayOfAlias[i];
                        if (!TextUtils.isEmpty(alias) && !aliases.contains(alias)) {
                            aliases.add(alias);
                        }
                    }
                }
            }
        }

        isTrusted = isAllSystemCerts(chain, aliases);
        return isTrusted;
    }

    /**
     * Returns true only when every chain certificate's issuer DN equals the subject DN of the next
     * chain certificate or of a certificate loaded for the aliases. If nothing loads, it returns
     * false.
     */
    private boolean isAllSystemCerts(X509Certificate[] chain, List<String> aliases) {
        X509Certificate[] systemCerts = CertificateUtil.loadCertificates(aliases, keyStore);
        if (systemCerts != null) {
            try {
                boolean rt = true;
                int chainLength = chain.length;

                // The label lets a match in the inner loop move straight on to the next chain
                // certificate.
                search:
                for (int i = 0; i < chainLength; ++i) {
                    X509Certificate certificate = chain[i];
                    String serverSubject = certificate.getIssuerDN().getName().toLowerCase();
                    if (NetworkConfig.debuggable) {
                        Log.i("network", "isAllSysCerts, serverSubject =" + serverSubject);
                    }
                    // An issuer that names the next chain certificate is an internal link and
                    // needs no system CA; e.g. for [leaf, intermediate], only the intermediate's
                    // issuer must match a loaded certificate.
                    if (i + 1 < chainLength && serverSubject.equals(chain[i + 1].getSubjectDN().getName().toLowerCase())) {
                        continue;
                    }

                    int systemLength = systemCerts.length;

                    for (int k = 0; k < systemLength; ++k) {
                        X509Certificate systemCert = systemCerts[k];
                        String sysSubject = systemCert.getSubjectDN().getName().toLowerCase();
                        if (NetworkConfig.debuggable) {
                            Log.i("network", "isAllSysCerts, systemSubject =" + sysSubject);
                        }

                        if (serverSubject.equals(sysSubject)) {
                            continue search;
                        }
                    }
                    // Neither the next chain certificate nor any loaded CA matched this issuer, so
                    // the whole chain fails.
                    rt = false;
                    break;
                }

                if (NetworkConfig.debuggable) {
                    Log.i("network", "isAllSysCerts, isServer =" + rt);
                }

                if (!rt) {
                    if (NetworkConfig.debuggable) {
                        Log.i("network", "isAllSysCerts, return false ");
                    }

                    return false;
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }

            if (NetworkConfig.debuggable) {
                Log.i("network", "isAllSysCerts, return true ");
            }

            return true;
        } else {
            if (NetworkConfig.debuggable) {
                Log.i("network", "isAllSysCerts, return false ");
            }

            return false;
        }
    }

    /**
     * Compares every chain issuer DN with every user certificate subject DN in lower case; any
     * single match returns true, and an exception during the scan gives false.
     */
    private boolean isSignedByUserCert(X509Certificate[] chain) {
        try {
            int length = chain.length;

            for (int i = 0; i < length; ++i) {
                X509Certificate cert = chain[i];
                String serverSubject = cert.getIssuerDN().getName().toLowerCase();
                Iterator iterator = userCerts.iterator();

                while (iterator.hasNext()) {
                    X509Certificate userCert = (X509Certificate) iterator.next();
                    String sysSubject = userCert.getSubjectDN().getName().toLowerCase();
                    if (serverSubject.equals(sysSubject)) {
                        Log.i("network", "isUserCerts, return true ");
                        return true;
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        if (NetworkConfig.debuggable) {
            Log.i("network", "isUserCerts, return false ");
        }

        return false;
    }

    /**
     * Blocks until the scan ends, then compares the root's RFC 2253 subject name with each system
     * certificate's issuer name, which for a self-signed system root equals its subject; when
     * nothing was scanned, this returns false.
     */
    private boolean isRootTrusted(X509Certificate x509Certificate) {
        waitForLocalCerts();

        try {
            String name = x509Certificate.getSubjectX500Principal().getName();
            Iterator iterator = systemCertAliases.keySet().iterator();

            X509Certificate sysCert;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                sysCert = (X509Certificate) iterator.next();
            } while (!name.equals(sysCert.getIssuerX500Principal().getName()));

            return true;
        } catch (Throwable ex) {
            ex.printStackTrace();
            return true;
        }
    }

    /**
     * The flag is read without the lock for the common loaded case, then re-checked under lock.
     * The scan sets it under the same lock, so the notifyAll cannot be missed. An interrupt does
     * not end the wait; it is logged and the thread's interrupt status is restored afterwards.
     */
    private void waitForLocalCerts() {
        if (!localCertsLoaded.get()) {
            synchronized (lock) {
                if (NetworkConfig.debuggable) {
                    Log.i("network", "waitUntileLocalCertsLoaded, mlock localCertsLoaded =" + localCertsLoaded.get());
                }

                boolean interrupted = false;
                while (!localCertsLoaded.get()) {
                    try {
                        if (NetworkConfig.debuggable) {
                            Log.i("network", "waitUntileLocalCertsLoaded, mlock wait");
                        }

                        lock.wait();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        interrupted = true;
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }

            }
        }
    }
}
