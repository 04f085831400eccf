package com.nearme.platform.opensdk.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs orders with the partner's RSA private key.
 */
public final class NearMeRsa {

    private NearMeRsa() {
    }

    /**
     * The order's fields that are signed, in the order the payment server checks them.
     */
    public static String getSignContent(String token, String packageName, String partnerId, String partnerOrder,
            String productName, String productDesc, double amount, int count) {
        return "token=" + token
                + "&packageName=" + packageName
                + "&partnerId=" + partnerId
                + "&partnerOrder=" + partnerOrder
                + "&productName=" + productName
                + "&productDesc=" + productDesc
                + "&amount=" + amount
                + "&count=" + count;
    }

    /**
     * SHA1withRSA signature of the UTF-8 content, Base64 encoded, with a Base64 PKCS#8 private
     * key; null when the key is no such key.
     */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
