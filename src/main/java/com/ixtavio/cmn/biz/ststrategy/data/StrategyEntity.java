/*
 * Holds a strategy's settings as final fields: counts and limits as ints, modifyTime as a long,
 * and string lists for head, body, dm and ext keys plus the same four key lists that EncryptEntity
 * carries. Callers set the builder's public fields and call build(), which passes the builder to
 * the private constructor. No values are checked on the way, and lists are kept by reference, so
 * whoever owns a list can still change what the entity holds.
 */
package com.ixtavio.cmn.biz.ststrategy.data;

import java.util.List;

/**
 * 策略信息
 */
public final class StrategyEntity {
    /**
     * Any int field left unset on the builder arrives as 0, and modifyTime as 0L, because builder
     * fields take Java defaults; nothing checks ranges or signs.
     */
    public final int frequencyTime;
    public final int batchNums;
    public final List<String> headKeys;
    public final List<String> bodyKeys;
    public final List<String> dmKeys;
    public final long modifyTime;
    public final int wfTime;
    public final int triggerNums;
    public final int prtflg;
    public final List<String> aesKeys;
    public final List<String> sha256Keys;
    public final List<String> md5Keys;
    public final List<String> noKeys;
    public final int reportLimit;
    public final List<String> extKeys;
    public final int dtLimit;
    public final int blaLimit;

    /**
     * Private, so instances exist only through StrategyEntityBuilder.build(); each field is copied
     * one to one from the builder, with blaLimit assigned before dtLimit, which changes nothing
     * since neither depends on the other.
     */
    private StrategyEntity(StrategyEntityBuilder builder) {
        this.frequencyTime = builder.frequencyTime;
        this.batchNums = builder.batchNums;
        this.headKeys = builder.headKeys;
        this.bodyKeys = builder.bodyKeys;
        this.dmKeys = builder.dmKeys;
        this.modifyTime = builder.modifyTime;
        this.wfTime = builder.wfTime;
        this.triggerNums = builder.triggerNums;
        this.prtflg = builder.prtflg;
        this.aesKeys = builder.aesKeys;
        this.sha256Keys = builder.sha256Keys;
        this.md5Keys = builder.md5Keys;
        this.noKeys = builder.noKeys;
        this.reportLimit = builder.reportLimit;
        this.extKeys = builder.extKeys;
        this.blaLimit = builder.blaLimit;
        this.dtLimit = builder.dtLimit;
    }

    public static final class StrategyEntityBuilder {
        public int frequencyTime;
        public int batchNums;
        public List<String> headKeys;
        public List<String> bodyKeys;
        public List<String> dmKeys;
        public long modifyTime;
        public int wfTime;
        public int triggerNums;
        public int prtflg;
        public List<String> aesKeys;
        public List<String> sha256Keys;
        public List<String> md5Keys;
        public List<String> noKeys;
        public int reportLimit;
        public List<String> extKeys;
        public int dtLimit;
        public int blaLimit;

        public final StrategyEntity build() {
            return new StrategyEntity(this);
        }
    }

    /**
     * Prints every field in declaration order; string concatenation turns a null list into the
     * text null instead of throwing.
     */
    @Override
    public final String toString() {
        return "StrategyEntity{" +
                "frequencyTime=" + frequencyTime +
                ", batchNums=" + batchNums +
                ", headKeys=" + headKeys +
                ", bodyKeys=" + bodyKeys +
                ", dmKeys=" + dmKeys +
                ", modifyTime=" + modifyTime +
                ", wfTime=" + wfTime +
                ", triggerNums=" + triggerNums +
                ", prtflg=" + prtflg +
                ", aesKeys=" + aesKeys +
                ", sha256Keys=" + sha256Keys +
                ", md5Keys=" + md5Keys +
                ", noKeys=" + noKeys +
                ", reportLimit=" + reportLimit +
                ", extKeys=" + extKeys +
                ", dtLimit=" + dtLimit +
                ", blaLimit=" + blaLimit +
                '}';
    }
}
