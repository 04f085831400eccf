// Stand-in for the ad SDK's device-value encryption (its key and IV are hidden in StringCrypt, which is not decoded): no value is encrypted or sent.
package com.ixtavio.cmn.nt.crypt;

/**
 * Encrypts the device values the mix ad request carries for the ad server. The SDK keeps the key
 * and IV for this in StringCrypt, whose values are hidden in this source and are not held here,
 * so no value can be encrypted: the answer is "" for every value, and ProtocolUtils then sends the
 * field as its bare prefix, without the device value.
 */
public final class EncryptUtils {
    private EncryptUtils() {
    }

    public static String executeEncrypt(String data) {
        return "";
    }
}
