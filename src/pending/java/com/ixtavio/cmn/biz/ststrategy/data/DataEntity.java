/*
 * Bundles a StrategyEntity, a map of MetaEntity values keyed by string, and an EncryptEntity into
 * one final holder. The builder exposes strategy and metaEntities as public fields, but encrypt
 * only through the chainable setEncrypt. build() passes the builder to the private constructor,
 * which copies the three references as they are, so unset parts stay null.
 */
package com.ixtavio.cmn.biz.ststrategy.data;

import java.util.Map;

/**
 * 策略数据实体
 */

public final class DataEntity {
    //策略信息
    public final StrategyEntity strategy;
    public final Map<String, MetaEntity> metaEntities;
    //加密配置
    public final EncryptEntity encrypt;

    private DataEntity(DataEntityBuilder builder) {
        this.strategy = builder.strategy;
        this.metaEntities = builder.metaEntities;
        this.encrypt = builder.encrypt;
    }

    public static final class DataEntityBuilder {
        public StrategyEntity strategy;
        public Map<String, MetaEntity> metaEntities;
        private EncryptEntity encrypt;

        public final DataEntityBuilder setEncrypt(EncryptEntity encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public final DataEntity build() {
            return new DataEntity(this);
        }
    }

    /**
     * Output labels strategyEntity, metaEntityMap and encryptEntity differ from the field names.
     */
    @Override
    public final String toString() {
        return "DataEntity{" +
                "strategyEntity=" + strategy +
                ", metaEntityMap=" + metaEntities +
                ", encryptEntity=" + encrypt +
                '}';
    }
}
