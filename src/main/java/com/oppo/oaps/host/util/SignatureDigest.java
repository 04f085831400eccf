/*
 * Computes an uppercase hex MD5 fingerprint of an installed package's signing certificate through
 * PackageManager. The certificate is parsed as X.509 and its encoding hex-encoded, and the MD5 is
 * then taken over those ASCII hex characters, not over the raw bytes. Lookup and crypto failures
 * are printed and give a null result.
 */
package com.oppo.oaps.host.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Signature utlities.
 */
public final class SignatureDigest {
    /**
     * Get signature md5.
     * @param context context
     * @param targetpkg package name of target app
     * @return sig md5
     */
    public static String getSignatureMd5(final Context context, final String targetpkg) {
        try {
            // Only the first signature is used; a package with several signers is fingerprinted by
            // signatures[0] alone.
            @SuppressWarnings("deprecation")
            Signature sigs = context.getPackageManager().getPackageInfo(targetpkg, PackageManager.GET_SIGNATURES).signatures[0];
            if (sigs != null) {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                X509Certificate cert = (X509Certificate) factory.generateCertificate(
                        new ByteArrayInputStream(sigs.toByteArray()));
                String sigNew = toHex(cert.getEncoded());
                byte[] sigBytes = sigNew.getBytes();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(sigBytes);
                return toHex(md5.digest());
            }

        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached after a caught exception or when the first signature entry is null.
        return null;
    }

    @SuppressWarnings("checkstyle:magicnumber")
    private static String toHex(final byte[] arg) {
        String result = "";
        if (arg == null) {
            return result;
        }
        char toUp = 0xF;
        StringBuffer resultSb = new StringBuffer(arg.length * 2);

        for (int i = 0; i < arg.length; ++i) {
            // Each byte gives two characters, high nibble first; for the byte 0xA3 (-93), -93 >> 4
            // is -6 and -6 & 0xF is 10, giving 'A', then 3, giving "A3".
            resultSb.append("0123456789ABCDEF".charAt(arg[i] >> 4 & toUp)).append("0123456789ABCDEF".charAt(arg[i] & 0xF));
        }

        result = resultSb.toString();
        return result;
    }
}
