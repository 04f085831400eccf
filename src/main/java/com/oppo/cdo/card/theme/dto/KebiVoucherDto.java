/*
 * Holds one voucher as thirteen protostuff-tagged fields with plain getters and setters; it stands
 * alone and does not extend CardDto, so its tags run from 1. No setter checks its value and no
 * method relates one field to another, so keeping them consistent is up to the code that fills
 * them.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

public class KebiVoucherDto {

    /**
     * Tag numbers fix where each field sits in the encoded form; renumbering or reusing one makes
     * data encoded under the old numbers fill the wrong field or none.
     */
    @Tag(1)
    private long id;
    @Tag(2)
    private String name;
    /**
     * The int, long and float fields are primitives, so a field never set reads 0 and can't be
     * told from an explicit 0.
     */
    @Tag(3)
    private int type;
    /**
     * A float, so a value such as 0.1 is held only approximately.
     */
    @Tag(4)
    private float vouDiscount;
    @Tag(5)
    private int status;
    @Tag(6)
    private int balance;
    @Tag(7)
    private int maxCounteract;
    @Tag(8)
    private int minConsumption;
    @Tag(9)
    private int count;
    @Tag(10)
    private String currency;
    @Tag(11)
    private String scope;
    /**
     * Both times are kept as text; nothing here parses or compares them.
     */
    @Tag(12)
    private String effectiveTime;
    @Tag(13)
    private String expireTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getVouDiscount() {
        return vouDiscount;
    }

    public void setVouDiscount(float vouDiscount) {
        this.vouDiscount = vouDiscount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getMaxCounteract() {
        return maxCounteract;
    }

    public void setMaxCounteract(int maxCounteract) {
        this.maxCounteract = maxCounteract;
    }

    public int getMinConsumption() {
        return minConsumption;
    }

    public void setMinConsumption(int minConsumption) {
        this.minConsumption = minConsumption;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields in tag order; numbers print bare and strings quoted, a null
        // one as 'null', e.g. currency='null'.
        return "KebiVoucherDto{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", vouDiscount=" + vouDiscount +
                ", status=" + status +
                ", balance=" + balance +
                ", maxCounteract=" + maxCounteract +
                ", minConsumption=" + minConsumption +
                ", count=" + count +
                ", currency='" + currency + '\'' +
                ", scope='" + scope + '\'' +
                ", effectiveTime='" + effectiveTime + '\'' +
                ", expireTime='" + expireTime + '\'' +
                '}';
    }
}
