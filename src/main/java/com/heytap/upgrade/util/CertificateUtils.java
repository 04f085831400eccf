/*
 * Extracts the first DNS subject alternative name from an X.509 certificate, and gathers X.509
 * certificates from a key store by alias into an array. Both static methods swallow every
 * Throwable and report failure or an empty result as null instead of throwing, so callers must
 * null-check.
 */
package com.heytap.upgrade.util;

import android.text.TextUtils;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Note: 工具类
 */
public final class CertificateUtils {

    /**
     * @return null fail,! other sucess.
     */
    public static String getDnsName(X509Certificate certificate) {
        // Each entry of the alternative-names collection is itself a list, which is scanned
        // pairwise. The first dNSName found wins, with a leading "*." stripped, so "*.example.com"
        // yields "example.com". A null collection, no dNSName entry, or any exception such as a
        // parsing failure gives null.
        try {
            Collection generatedDnsNames = certificate.getSubjectAlternativeNames();
            if (generatedDnsNames != null) {
                for (Object generatedDnsName : generatedDnsNames) {
                    List generatedDnsNameList = (List) generatedDnsName;
                    int i = 0;
                    while (i < generatedDnsNameList.size()) {
                        String nameType = generatedDnsNameList.get(i).toString();
                        // type 2 marks a dNSName entry, its value follows
                        if (!TextUtils.isEmpty(nameType) && "2".equals(nameType)) {
                            i++;
                            String generatedDnsname = generatedDnsNameList.get(i).toString();
                            if (!TextUtils.isEmpty(generatedDnsname) && generatedDnsname.startsWith("*.")) {
                                generatedDnsname = generatedDnsname.substring(2);
                            }

                            return generatedDnsname;
                        }
                        i++;
                    }
                }
            }
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * Keeps the order of the given aliases and skips aliases with no entry or a non-X.509
     * certificate, so aliases [a, b, c] with b missing give [a, c]. If an exception stops the
     * loop, the certificates gathered so far are still returned.
     */
    public static X509Certificate[] loadCertificates(List<String> aliasArray, KeyStore inCertificatesInKeyStore) {
        List<java.security.cert.X509Certificate> certificateList = new ArrayList<>();
        try{
            if (inCertificatesInKeyStore != null && aliasArray != null && aliasArray.size() > 0) {
                for (String alias : aliasArray) {
                    Certificate certificate = inCertificatesInKeyStore.getCertificate(alias);
                    if (certificate != null && certificate instanceof X509Certificate) {
                        certificateList.add((X509Certificate) certificate);
                    }
                }
            } 
        }catch(Throwable throwable){}
        // An empty result becomes null rather than a zero-length array, which also covers a null
        // key store or null or empty aliases.
        if(certificateList.size() <= 0){
            return null;
        }
        X509Certificate[] certificates = new X509Certificate[certificateList.size()];
        for (int i = 0; i < certificateList.size(); i++){
            certificates[i] = certificateList.get(i);
        }
        return certificates;
    }

}
