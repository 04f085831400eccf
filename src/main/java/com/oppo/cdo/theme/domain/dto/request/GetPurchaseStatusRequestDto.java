/*
 * A request to check a product's purchase status: user and product ids, device and token fields, a
 * price, a code, a warning flag, attach data, a source and an extension map. The accessors for
 * srcKey, req_id, pageId and cardId do not use fields of their own. They write through
 * setExtValue, which creates the map on the first write, and read through extValue. Because of
 * this, those four values share the same map that setExt replaces as a whole.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

import java.util.HashMap;
import java.util.Map;

public class GetPurchaseStatusRequestDto {

    @Tag(1)
    private int userId;

    @Tag(2)
    private long productId;

    @Tag(3)
    private String imei;

    @Tag(4)
    private double price;

    @Tag(5)
    private int code;

    @Tag(6)
    private String userToken;

    @Tag(7)
    private String mobile;

    /**
     * 是否需要提示购买相关风险
     */
    @Tag(8)
    private boolean needPurchaseWarning;

    @Tag(9)
    private String attach;

    /**
     * 跳转来源
     */
    @Tag(10)
    private int source;

    @Tag(11)
    private Map<String, Object> ext;

    /**
     * Creates a HashMap only on the first write, so a request that is never touched keeps ext
     * null. Writing the same key twice replaces the earlier value, and HashMap accepts null keys
     * and values.
     */
    public void setExtValue(String key, Object value) {
        if (ext == null) {
            ext = new HashMap<>();
        }
        ext.put(key, value);
    }

    /**
     * Returns null both when the map was never created and when the key is absent, so a caller
     * cannot tell the two cases apart.
     */
    public Object extValue(String key) {
        if (ext != null) {
            return ext.get(key);
        }
        return null;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean getNeedPurchaseWarning() {
        return needPurchaseWarning;
    }

    public void setNeedPurchaseWarning(boolean needPurchaseWarning) {
        this.needPurchaseWarning = needPurchaseWarning;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Writes under the key "srcKey". Calling setExt afterwards replaces the whole map and drops
     * this entry.
     */
    public void setSrcKey(String value) {
        setExtValue("srcKey", value);
    }

    public String getSrcKey() {
        // Casts the stored Object to String. A non-string stored under "srcKey" through
        // setExtValue or setExt makes this throw ClassCastException.
        return (String) extValue("srcKey");
    }

    /**
     * Reads the key "req_id", which setStatReqId writes. The key spelling differs from the method
     * name.
     */
    public String getStatReqId() {
        return (String) extValue("req_id");
    }

    public void setStatReqId(String value) {
        setExtValue("req_id", value);
    }

    public void setPageId(String value) {
        setExtValue("pageId", value);
    }

    public String getPageId() {
        return (String) extValue("pageId");
    }

    public void setCardId(String value) {
        setExtValue("cardId", value);
    }

    public String getCardId() {
        return (String) extValue("cardId");
    }
}
