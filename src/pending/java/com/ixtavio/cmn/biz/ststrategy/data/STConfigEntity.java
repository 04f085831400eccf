/*
 * Wraps a result code, a message and a DataEntity payload, each copied unchanged from a builder
 * whose public fields are set before build() calls the private constructor.
 */
package com.ixtavio.cmn.biz.ststrategy.data;

/**
 * 策略配置
 */
public final class STConfigEntity {
    public final int code; //返回码
    public final String msg; //返回信息
    public final DataEntity dataEntity; //配置数据实体


    private STConfigEntity(STConfigEntityBuilder builder) {

        this.code = builder.code;
        this.msg = builder.msg;
        this.dataEntity = builder.dataEntity;
    }

    public static final class STConfigEntityBuilder {
        public int code;
        public String msg;
        public DataEntity dataEntity;

        public final STConfigEntity build() {
            return new STConfigEntity(this);
        }
    }

    @Override
    public final String toString() {
        return "STConfigEntity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", dataEntity=" + dataEntity +
                '}';
    }
}
