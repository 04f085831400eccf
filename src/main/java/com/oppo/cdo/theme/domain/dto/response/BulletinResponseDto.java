/*
 * Bulletin response carrying a numeric bulletin id and five URL strings, each for a different
 * notice page. They are carried as protostuff fields 1 to 6 and accessed through plain getters and
 * setters. No method validates the URLs or links them to the id; every value is stored exactly as
 * it was set.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class BulletinResponseDto {

    /**
     * Long id; 0 when never set.
     */
    @Tag(1)
    private long bulletinId;
    /**
     * The five URL fields below are independent strings and may each be null; toString prints a
     * null one as 'null' inside quotes.
     */
    @Tag(2)
    private String bulletinUrl;
    @Tag(3)
    private String pointBulletinUrl;
    @Tag(4)
    private String explainIPUrl;
    @Tag(5)
    private String purchaseWarningUrl;
    @Tag(6)
    private String vipNotesUrl;

    public long getBulletinId() {
        return bulletinId;
    }

    public void setBulletinId(long bulletinId) {
        this.bulletinId = bulletinId;
    }

    public String getBulletinUrl() {
        return bulletinUrl;
    }

    public void setBulletinUrl(String bulletinUrl) {
        this.bulletinUrl = bulletinUrl;
    }

    public String getPointBulletinUrl() {
        return pointBulletinUrl;
    }

    public void setPointBulletinUrl(String pointBulletinUrl) {
        this.pointBulletinUrl = pointBulletinUrl;
    }

    public String getExplainIPUrl() {
        return explainIPUrl;
    }

    public void setExplainIPUrl(String explainIPUrl) {
        this.explainIPUrl = explainIPUrl;
    }

    public String getPurchaseWarningUrl() {
        return purchaseWarningUrl;
    }

    public void setPurchaseWarningUrl(String purchaseWarningUrl) {
        this.purchaseWarningUrl = purchaseWarningUrl;
    }

    public String getVipNotesUrl() {
        return vipNotesUrl;
    }

    public void setVipNotesUrl(String vipNotesUrl) {
        this.vipNotesUrl = vipNotesUrl;
    }

    /**
     * Prints every field in tag order, quoting each of the five URL strings with single quotes
     * while leaving the numeric bulletin id unquoted.
     */
    @Override
    public String toString() {
        return "BulletinResponseDto{" +
                "bulletinId=" + bulletinId +
                ", bulletinUrl='" + bulletinUrl + '\'' +
                ", pointBulletinUrl='" + pointBulletinUrl + '\'' +
                ", explainIPUrl='" + explainIPUrl + '\'' +
                ", purchaseWarningUrl='" + purchaseWarningUrl + '\'' +
                ", vipNotesUrl='" + vipNotesUrl + '\'' +
                '}';
    }
}
