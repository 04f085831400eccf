/*
 * Carries four string lists, aesKeys, sha256Keys, md5Keys and noKeys, as final fields. Callers
 * fill the builder's public fields and call build(), which hands the builder to the constructor;
 * the lists are stored by reference, so later changes to a list still show through the entity.
 */
package com.ixtavio.cmn.biz.ststrategy.data;

import java.util.List;

/**
 * 加密配置
 */
public final class EncryptEntity {
    public final List<String> aesKeys;
    public final List<String> sha256Keys;
    public final List<String> md5Keys;
    public final List<String> noKeys;

    /**
     * Public, so an entity can also be made straight from a builder without build(); any list left
     * unset on the builder arrives as null.
     */
    public EncryptEntity(EncryptEntityBuilder builder) {
        this.aesKeys = builder.aesKeys;
        this.sha256Keys = builder.sha256Keys;
        this.md5Keys = builder.md5Keys;
        this.noKeys = builder.noKeys;
    }

    public static final class EncryptEntityBuilder {
        public List<String> aesKeys;
        public List<String> sha256Keys;
        public List<String> md5Keys;
        public List<String> noKeys;

        public final EncryptEntity build() {
            return new EncryptEntity(this);
        }
    }

    @Override
    public final String toString() {
        return "EncryptEntity{" +
                "aesKeys=" + aesKeys +
                ", sha256Keys=" + sha256Keys +
                ", md5Keys=" + md5Keys +
                ", noKeys=" + noKeys +
                '}';
    }
}
