/*
 * Query parameters for listing products by category or keyword: paging by start and size,
 * ordering, user and device identity, OS, theme version, platform, compression, resource type,
 * screen, source, random count, search type and network. All 21 fields are tagged 1 to 21 in
 * declaration order, and the class has only accessors. New fields should take tag 22 onward,
 * because renumbering shifts how peers decode the existing fields.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

public class ListCategoryProductItemDto {

    /**
     * userid
     */
    @Tag(1)
    private int userId;

    /**
     * 系统版本
     */
    @Tag(2)
    private int os;

    /**
     * Pairs with start. Both are ints that default to 0, so a request built without their setters
     * asks for size 0 from position 0.
     */
    @Tag(3)
    private int size;

    /**
     * 起始位置
     */
    @Tag(4)
    private int start;

    /**
     * mobile
     */
    @Tag(5)
    private String mobile;

    /**
     * 排序
     */
    @Tag(6)
    private int orderBy;

    /**
     * 分类id
     */
    @Tag(7)
    private int categoryId;

    /**
     * themeVersion
     */
    @Tag(8)
    private int themeVersion;

    /**
     * 平台
     */
    @Tag(9)
    private int platform;

    /**
     * 文件压缩方式
     */
    @Tag(10)
    private int compress;

    /**
     * 请求的资源类型
     */
    @Tag(11)
    private int resType;

    /**
     * 透传参数
     */
    @Tag(12)
    private long relateId;

    /**
     * 关键字
     */
    @Tag(13)
    private String keyword;

    /**
     * 像素
     */
    @Tag(14)
    private String screen;

    /**
     * An int code with no values defined in this class. It reads 0 when unset, as do randomCount
     * and searchType.
     */
    @Tag(15)
    private int source;

    /**
     * userToken
     */
    @Tag(16)
    private String userToken;

    @Tag(17)
    private int randomCount;

    /**
     * imei
     */
    @Tag(18)
    private String imei;

    @Tag(19)
    private int searchType;

    /**
     * Null until set, like every String field in this class.
     */
    @Tag(20)
    private String imsi;

    @Tag(21)
    private String net;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getStart() {
        return start;
    }

    /**
     * There is no range check, so negative values are stored as given.
     */
    public void setStart(int start) {
        this.start = start;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getThemeVersion() {
        return themeVersion;
    }

    public void setThemeVersion(int themeVersion) {
        this.themeVersion = themeVersion;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getCompress() {
        return compress;
    }

    public void setCompress(int compress) {
        this.compress = compress;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public long getRelateId() {
        return relateId;
    }

    /**
     * relateId is a long, while userId and categoryId are ints, so only this field can carry
     * values above 2147483647.
     */
    public void setRelateId(long relateId) {
        this.relateId = relateId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public int getRandomCount() {
        return randomCount;
    }

    public void setRandomCount(int randomCount) {
        this.randomCount = randomCount;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        // Stored as given. The class does not check the format of the device identifier.
        this.imei = imei;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }
}
