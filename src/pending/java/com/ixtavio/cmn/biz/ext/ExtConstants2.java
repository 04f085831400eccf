/*
 * Holds three string constants, each produced once by Decryptor.decrypt during class
 * initialization and fixed afterwards.
 */
package com.ixtavio.cmn.biz.ext;

import com.ixtavio.cmn.security.crypt.Decryptor;

public final class ExtConstants2 {


    public static final String extKey; // aes加解密key
    public static final String extIv; // aes加解密iv向量
    public static final String extSalt;

    static {
        extKey = Decryptor.decrypt("");
        extIv = Decryptor.decrypt("");
        extSalt = Decryptor.decrypt("");
    }
}
