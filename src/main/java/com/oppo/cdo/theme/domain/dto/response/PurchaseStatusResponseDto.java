/*
 * Reports the outcome of a purchase request for a single product as a protostuff-tagged bean of
 * seventeen fields, each with one getter and one setter and no other logic. The result is spread
 * over several separate status codes (scoreStatus, userStatus, tenpayStatus and the String
 * tokenStatus) plus cost and balance figures. The class does not tie these together, so whatever
 * builds it decides which combination is set.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

/**
 * Each int field reads 0 and each String reads null when not set, so on the object an explicit 0
 * status looks the same as an unset one.
 */
public class PurchaseStatusResponseDto {
    /**
     * Tags 1 to 17 are contiguous, and each one identifies its field in serialized form. Keep
     * existing numbers unchanged and give any new field tag 18.
     */
    @Tag(1)
    private long productId;
    @Tag(2)
    private String orderNum;
    @Tag(3)
    private String callback;
    @Tag(4)
    private int scoreStatus;
    @Tag(5)
    private int purchaseCost;
    @Tag(6)
    private int userStatus;
    @Tag(7)
    private String remark;
    /**
     * purchaseCost, scoreCost and scoreBalance are ints, so any amount carried here must fit a
     * whole int value.
     */
    @Tag(8)
    private int scoreCost;
    @Tag(9)
    private int scoreBalance;
    @Tag(10)
    private int tenpayStatus;
    /**
     * tokenStatus is the one status carried as a String rather than an int.
     */
    @Tag(11)
    private String tokenStatus;
    @Tag(12)
    private long masterId;
    @Tag(13)
    private String payKey;
  
  @Tag(14)
    private String packagename;
  
  @Tag(15)
    private String fileMd5;
  
  @Tag(16)
    private String purchaseWarning;
  
  /**
   * showVipLead is a plain int; nothing here limits it to particular values.
   */
  @Tag(17)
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
