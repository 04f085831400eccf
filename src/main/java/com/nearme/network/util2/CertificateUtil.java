/*
 * Reads X.509 certificates: getDnsName returns the first DNS subject alternative name with any
 * wildcard prefix removed, and loadCertificates gathers the X.509 certificates stored under the
 * given key store aliases. Both catch every Throwable and return null when nothing is found.
 */
package com.nearme.network.util2;

import android.text.TextUtils;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The type Certificate util.
 */
public final class CertificateUtil {

    /**
     * Gets dns name.
     *
     * @param cert the cert
     * @return the dns name
     */
    public static String getDnsName(X509Certificate cert) {
        try {
            // Each entry is a list holding the Integer name type and then its value; null means
            // the certificate has no such extension.
            Collection<List<?>> names = cert.getSubjectAlternativeNames();
            if (names != null) {
                for (List<?> name : names) {
                    for (int i = 0; i < name.size(); i++) {
                        String type = name.get(i).toString();

                        // Type 2 is dNSName in the X.509 GeneralName numbering; the value is read
                        // from the next element, and an index past the end throws and is caught
                        // below, giving null.
                        if (!TextUtils.isEmpty(type) && type.equals("2")) {
                            String dns;
                            dns = name.get(i + 1).toString();

                            if (!TextUtils.isEmpty(dns) && dns.startsWith("*.")) {
                                // A wildcard loses its leading "*.", so "*.a.b" becomes "a.b".
                                dns = dns.substring(2);
                            }

                            return dns;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {

        }

        return null;
    }

    /**
     * Load certificates x 509 certificate [ ].
     *
     * @param aliases       the aliases
     * @param trustedKeyStore the trusted key store
     * @return the x 509 certificate [ ]
     */
    public static X509Certificate[] loadCertificates(List<String> aliases,
                                                     KeyStore trustedKeyStore) {
        List<X509Certificate> certificates = new ArrayList<X509Certificate>();

        if (trustedKeyStore != null && aliases != null && aliases.size() > 0) {
            try {

                for (String alias : aliases) {
                    Certificate cert = trustedKeyStore.getCertificate(alias);

                    // Aliases missing from the store give null and non-X.509 entries are skipped;
                    // a store failure ends the loop but keeps certificates already collected.
                    if (cert != null && cert instanceof X509Certificate) {
                        certificates.add((X509Certificate) cert);
                    }
                }
            } catch (Throwable ignored) {

            }
        }

        // Callers get null, not an empty array, when nothing was found.
        if (certificates.size() <= 0) {
            return null;
        }

        X509Certificate[] array = new X509Certificate[certificates.size()];
        for (int i = 0; i < certificates.size(); i++) {
            array[i] = certificates.get(i);
        }
        return array;
    }
}
