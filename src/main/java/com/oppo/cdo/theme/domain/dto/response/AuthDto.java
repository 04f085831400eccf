/*
 * Describes one author profile: identity, avatar and background URLs, counts of resources, fans
 * and favorites, int flags for fan state and newness, two long timestamps and an open ext map.
 * Fields are serialized by protostuff tags 1 to 13, and toString prints them in tag order for
 * logs.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.Map;

public class AuthDto {
    @Tag(1)
    private long id;
    @Tag(2)
    private String name;
    @Tag(3)
    private String headUrl;
    @Tag(4)
    private String desc;
    /**
     * Fan state is an int, not a boolean, so its getter is getIsFan rather than isFan, and an
     * unset value reads 0.
     */
    @Tag(5)
    private int isFan;
    /**
     * The counts are ints that default to 0, so an author with no data looks the same as one with
     * zero resources, fans or favorites.
     */
    @Tag(6)
    private int resCount;
    @Tag(7)
    private int fansCount;
    @Tag(8)
    private int favoriteCount;
    @Tag(9)
    private int newFlag;//是否为新作者标识
    @Tag(10)
    private String bgUrl; //背景图url
    @Tag(11)
    private Map<String, Object> ext; //自定义信息
    /**
     * Both times are primitive longs, so a missing value reads 0 rather than null; this class does
     * not fix their unit.
     */
    @Tag(12)
    // 最后登录时间
    private long lastOnlineTime;
    @Tag(13)
    // 订阅时间
    private long subsTime;

    /**
     * Accessors for the tag 12 and 13 fields come first; their place in the class does not change
     * serialization, which follows the Tag numbers.
     */
    public long getSubsTime() {
        return subsTime;
    }

    public void setSubsTime(long subsTime) {
        this.subsTime = subsTime;
    }

    public long getLastOnlineTime() {
        return lastOnlineTime;
    }

    public void setLastOnlineTime(long lastOnlineTime) {
        this.lastOnlineTime = lastOnlineTime;
    }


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

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIsFan() {
        return isFan;
    }

    public void setIsFan(int isFan) {
        this.isFan = isFan;
    }

    public int getResCount() {
        return resCount;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getNewFlag() {
        return newFlag;
    }

    public void setNewFlag(int newFlag) {
        this.newFlag = newFlag;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    @Override
    public String toString() {
        // Lists all thirteen fields in tag order; strings are quoted and ext is printed through
        // the map's own toString.
        return "AuthDto{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", isFan=" + isFan +
                ", resCount=" + resCount +
                ", fansCount=" + fansCount +
                ", favoriteCount=" + favoriteCount +
                ", newFlag=" + newFlag +
                ", bgUrl='" + bgUrl + '\'' +
                ", ext=" + ext +
                ", lastOnlineTime=" + lastOnlineTime +
                ", subsTime=" + subsTime +
                '}';
    }
}
