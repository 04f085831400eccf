package com.oppo.cdo.theme.domain.dto.response;

import b.a.v;

/**
 * Result of a purchase request. Several int status and cost fields read 0 when the response never
 * set them.
 */
public class PurchaseStatusResponseDto {
    @v(a = 1)
    private long productId;
    @v(a = 2)
    private String orderNum;
    @v(a = 3)
    private String callback;
    @v(a = 4)
    private int scoreStatus;
    /**
     * purchaseCost and scoreCost are ints, while the publish item's price is a double, so moving a
     * value between them needs an explicit conversion.
     */
    @v(a = 5)
    private int purchaseCost;
    @v(a = 6)
    private int userStatus;
    @v(a = 7)
    private String remark;
    @v(a = 8)
    private int scoreCost;
    @v(a = 9)
    private int scoreBalance;
    @v(a = 10)
    private int tenpayStatus;
    /**
     * tokenStatus is a String, unlike the other status fields, which are ints.
     */
    @v(a = 11)
    private String tokenStatus;
    @v(a = 12)
    private long masterId;
    @v(a = 13)
    private String payKey;
  
  /**
   * The field is spelled packagename, so the accessors are getPackagename and setPackagename.
   * Renaming it breaks callers that use those names.
   */
  @v(a = 14)
    private String packagename;
  
  /**
   * Same name and type as fileMd5 in the publish item DTO.
   */
  @v(a = 15)
    private String fileMd5;
  
  @v(a = 16)
    private String purchaseWarning;
  
  @v(a = 17)
    private int showVipLead;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public int getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(int scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    public int getPurchaseCost() {
        return purchaseCost;
    }

    public void setPurchaseCost(int purchaseCost) {
        this.purchaseCost = purchaseCost;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getScoreCost() {
        return scoreCost;
    }

    public void setScoreCost(int scoreCost) {
        this.scoreCost = scoreCost;
    }

    public int getScoreBalance() {
        return scoreBalance;
    }

    public void setScoreBalance(int scoreBalance) {
        this.scoreBalance = scoreBalance;
    }

    public int getTenpayStatus() {
        return tenpayStatus;
    }

    public void setTenpayStatus(int tenpayStatus) {
        this.tenpayStatus = tenpayStatus;
    }

    public String getTokenStatus() {
        return tokenStatus;
    }

    public void setTokenStatus(String tokenStatus) {
        this.tokenStatus = tokenStatus;
    }

    public long getMasterId() {
        return masterId;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public String getPayKey() {
        return payKey;
    }

    public void setPayKey(String payKey) {
        this.payKey = payKey;
    }
  
  public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
  
  public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
  
  public String getPurchaseWarning() {
        return purchaseWarning;
    }

    public void setPurchaseWarning(String purchaseWarning) {
        this.purchaseWarning = purchaseWarning;
    }
  
  public int getShowVipLead() {
        return showVipLead;
    }

    public void setShowVipLead(int showVipLead) {
        this.showVipLead = showVipLead;
    }
}
