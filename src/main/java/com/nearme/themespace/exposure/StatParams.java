/*
 * Chained setters write named values into an exposure record's parameter map, and getters read
 * them back. Each instance holds its record only weakly, so it can be created, used in one chain
 * and dropped, as the builders do. Integer values are stored as decimal strings and parsed back on
 * read.
 */
package com.nearme.themespace.exposure;

import java.lang.ref.WeakReference;

/**
 * 页面状态参数
 */
public final class StatParams {
    /**
     * Each field holds a map key, not a value; setters store their argument under it, so changing
     * a string here renames that key in every record.
     */
    protected String adId = "adId";
    protected String adContent = "adContent";
    protected String adPos = "adPos";
    protected String pageKey = "pageKey";
    protected String moduleKey = "moduleKey";
    protected String cardCode = "cardCode";
    protected String cardKey = "cardKey";
    protected String pos = "pos";
    protected String posInCard = "posInCard";
    protected String catLev3 = "catLev3";
    protected String srcKey = "srcKey";
    protected String contentKey = "contentKey";
    protected String pkg = "pkg";
    protected String appName = "app_name";
    protected String searchType = "searchType";
    protected String searchWord = "searchWord";
    protected String userInputWord = "userInputWord";
    protected String fromResource = "fromResource";
    protected String reqId = "reqId";
    protected String charge = "charge";
    protected String resType = "res_type";

    /**
     * If the record has been garbage-collected, setters do nothing and getters return null or 0.
     */
    protected WeakReference<ExposureRecord> eventRef;

    private StatParams(ExposureRecord event) {
        eventRef = new WeakReference<ExposureRecord>(event);
    }

    public static StatParams create(ExposureRecord event) {
        return new StatParams(event);
    }

    public final StatParams setContentKey(String contentKey) {
        return putParam(this.contentKey, contentKey);
    }

    public final String getContentKey() {
        return getParam(this.contentKey);
    }

    /**
     * Stored as text, so pos 3 becomes "3"; getPos parses it back.
     */
    public final StatParams setPos(int pos) {
        return putParam(this.pos, String.valueOf(pos));
    }

    public final int getPos() {
        return parseIntSafe(getParam(this.pos));
    }

    public final StatParams setSrcKey(String srcKey) {
        return putParam(this.srcKey, srcKey);
    }

    public final String getSrcKey() {
        return getParam(this.srcKey);
    }

    public final StatParams setPosInCard(int posInCard) {
        return putParam(this.posInCard, String.valueOf(posInCard));
    }

    public final int getPosInCard() {
        return parseIntSafe(getParam(this.posInCard));
    }

    public final StatParams setCardKey(int cardKey) {
        return putParam(this.cardKey, String.valueOf(cardKey));
    }

    public final int getCardKey() {
        return parseIntSafe(getParam(this.cardKey));
    }

    public final StatParams setCardCode(int cardCode) {
        return putParam(this.cardCode, String.valueOf(cardCode));
    }

    public final int getCardCode() {
        return parseIntSafe(getParam(this.cardCode));
    }

    public final StatParams setPageKey(String pageKey) {
        return putParam(this.pageKey, pageKey);
    }

    public final String getPageKey() {
        return getParam(this.pageKey);
    }

    public final StatParams setModuleKey(String moduleKey) {
        return putParam(this.moduleKey, moduleKey);
    }

    public final String getModuleKey() {
        return getParam(this.moduleKey);
    }

    public final StatParams setReqId(String reqId) {
        return putParam(this.reqId, reqId);
    }

    public final String getCharge() {
        return getParam(charge);
    }

    public final StatParams setCharge(String charge) {
        return putParam(this.charge, charge);
    }

    public final String getReqId() {
        return getParam(this.reqId);
    }

    private String getParam(String key) {
        String result = null;
        if (eventRef != null) {
            ExposureRecord record = eventRef.get();
            if (record != null) {
                result = record.getParams().get(key);
            }
        }
        return result;
    }

    /**
     * Returns this even when nothing was written, so a setter chain never breaks.
     */
    private StatParams putParam(String key, String value) {
        if (eventRef != null) {
            ExposureRecord record = eventRef.get();
            if (record != null) {
                record.getParams().put(key, value);
            }
        }
        return this;
    }

    /**
     * Any parse failure, including a null value from a missing key, gives 0, so a stored "0" and
     * an absent key read the same: "12" gives 12, and "abc" gives 0.
     */
    private static int parseIntSafe(String value) {
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            // 解析失败时返回0
        }
        return result;
    }
}
