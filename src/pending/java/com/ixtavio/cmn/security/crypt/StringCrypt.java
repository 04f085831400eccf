/*
 * Four string constants, each filled once by Decryptor.decrypt in a static initializer when the
 * class is first used.
 */
package com.ixtavio.cmn.security.crypt;

public final class StringCrypt {


    public static final String aesKey; // aes加解密key
    public static final String aesIv; // aes加解密iv向量
    public static final String hmacKey; // hmac key
    public static final String salt; //hash加密salt

    static {
        aesKey = Decryptor.decrypt("");
        aesIv = Decryptor.decrypt("");
        hmacKey = Decryptor.decrypt("");
        salt = Decryptor.decrypt("");
    }
}
