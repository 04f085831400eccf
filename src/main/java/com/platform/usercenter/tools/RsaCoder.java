/*
 * Parses base64 X.509 RSA public keys and checks SHA1withRSA signatures with them. doCheck builds
 * its key through getPublicKey again on each call.
 */
package com.platform.usercenter.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public final class RsaCoder {
    private static final String SIGN_ALGORITHM = "SHA1withRSA";

    private RsaCoder() {
    }

    public static PublicKey getPublicKey(String base64Key) throws Exception {
        // Input that is not valid base64 or not an X.509 key throws to the caller. doCheck instead
        // turns every such failure into false.
        byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    /**
     * Verifies a base64 RSA signature of content against the base64 public key; false on any
     * failure.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        if (content == null || sign == null || publicKey == null) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initVerify(getPublicKey(publicKey));
            // The content is verified as UTF-8 bytes, so the signer must have signed the same
            // encoding.
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
