/*
 * Carries one product entry of a response as a flat bean: sixty-three protostuff-tagged fields,
 * each with a plain getter and setter, plus a free-form ext map. The tag numbers, not the field
 * names or their order in the source, fix each field's identity in serialized form. A few helpers
 * sit on top of ext. setExtValue creates the map on first write. getStringFromExt reads a key back
 * only when the stored value is a String, so the typed reads for the main color and the stat
 * request id never throw on a value of another type.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * There is no explicit constructor, so a new instance has every primitive at zero or false and
 * every reference null until a setter or deserialization fills it.
 */
public class PublishProductItemDto {
    /**
     * Tag numbers run from 1 to 63 with no gaps or repeats. A new field needs the next unused
     * number. Changing an existing number makes data written before and after the change disagree
     * about which field is which.
     */
    @Tag(1)
    private long id;
    
    @Tag(2)
    private long masterId;
    
    /**
     * The price is a plain double, as is newPrice at tag 34; this class does no rounding or
     * currency handling on either.
     */
    @Tag(3)
    private double price;
    
    @Tag(4)
    private int payFlag;
    
    @Tag(5)
    private String name;
    
    @Tag(6)
    private long fileSize;
    
    @Tag(7)
    private String downSpan;
    
    /**
     * The three picture lists (tags 8, 9 and 53) are kept and returned as the very List instances
     * the caller passes, so a change made through either reference shows in both.
     */
    @Tag(8)
    private List<String> picUrl;
    
    @Tag(9)
    private List<String> hdPicUrl;
    
    @Tag(10)
    private int position;
    
    @Tag(11)
    private String fsUrl;
    
    @Tag(12)
    private int appType;
    
    @Tag(13)
    private int categoryId;
    
    @Tag(14)
    private int praiseCount;
    
    @Tag(15)
    private String filePath;
    
    @Tag(16)
    private int markNum;
    
    @Tag(17)
    private String apkVersName;
    
    @Tag(18)
    private int tag;
    
    @Tag(19)
    private String packageName;
    
    @Tag(20)
    private int apkVers;
    
    @Tag(21)
    private String updateDesc;
    
    @Tag(22)
    private String encryptKey;
    
    @Tag(23)
    private String addUrl1;
    
    @Tag(24)
    private int needPatch;
    
    @Tag(25)
    private long patchSize;
    
    @Tag(26)
    private String patchUrl;
    
    @Tag(27)
    private int isNew;
    
    @Tag(28)
    private String author;
    
    @Tag(29)
    private String description;
    
    @Tag(30)
    private long releaseTime; 
    
    @Tag(31)
    private long updateTime;
    
    @Tag(32)
    private int prePicCount;
    
    @Tag(33)
    private String productTag;
    
    @Tag(34)
    private double newPrice;
    
    /**
     * startTime and endTime (tags 35 and 36) are raw longs; nothing here checks that either is set
     * or that one comes before the other, and the same holds for the exchange point pair at tags
     * 46 and 47.
     */
    @Tag(35)
    private long startTime;
    
    @Tag(36)
    private long endTime;
    
    @Tag(37)
    private long showDate;
    
    @Tag(38)
    private int resType;
    
    @Tag(39)
    private String resValue;
    
    @Tag(40)
    private int themeType;
    
    @Tag(41)
    private String picName;
    
    @Tag(42)
    private String enginePackageName;
    
    @Tag(43)
    private int engineverCode; 
    
    /**
     * isTrial is the only boolean field; its accessor is getIsTrial rather than the isX form, and
     * it reads false when never set.
     */
    @Tag(44)
    private boolean isTrial;
    
    @Tag(45)
    private int exchangePoint;
    
  @Tag(46)
    private long exchangePointStartTime;
    
  @Tag(47)
    private long exchangePointEndTime;
  
  @Tag(48)
  private int isGlobal;
  
  @Tag(49)
  private int editVerion;
  
  @Tag(50)
  private String fileMd5;
  
  @Tag(51)
  private int favoriteStatus;
  
  @Tag(52)
  private String resolution;
  
  @Tag(53)
  private List<String> rawPicUrl;
  
  @Tag(54)
  private String advertisePrompt;
  
  @Tag(55)
  private String advertiseUrl;
  
  @Tag(56)
  private int status;
  
  @Tag(57) 
  private int specialThemeType;
  
  @Tag(58)
  private String recommendedAlgorithm;
  
  @Tag(59)
  private String iconLabel;
  
  /**
   * ext holds extra values keyed by String. mtColor and req_id are the keys the helpers at the end
   * of the class use; any other key is open to callers through setExtValue or the raw map.
   */
  @Tag(60)
  private Map<String, Object> ext;

  @Tag(61)
  private String duration;

  @Tag(62)
  private long listenCount;

  @Tag(63)
  private int isVipAvailable;

    /**
     * Accessors for tags 61 to 63 come first; the remaining ones follow in tag order from id
     * onward.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getListenCount() {
        return listenCount;
    }

    public void setListenCount(long listenCount) {
        this.listenCount = listenCount;
    }

    public int getIsVipAvailable() {
        return isVipAvailable;
    }

    public void setIsVipAvailable(int isVipAvailable) {
        this.isVipAvailable = isVipAvailable;
    }
    
    public long getId() {
        return id;
    }
    
    public void setId(long id) {
        this.id = id;
    }
    
    public long getMasterId() {
        return masterId;
    }
    
    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }
    
    public double getPrice() {
        return price;
    }
    
    public void setPrice(double price) {
        this.price = price;
    }
    
    public int getPayFlag() {
        return payFlag;
    }
    
    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public long getFileSize() {
        return fileSize;
    }
    
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
    
    public String getDownSpan() {
        return downSpan;
    }
    
    public void setDownSpan(String downSpan) {
        this.downSpan = downSpan;
    }
    
    public List<String> getPicUrl() {
        return picUrl;
    }
    
    public void setPicUrl(List<String> picUrl) {
        this.picUrl = picUrl;
    }
    
    public List<String> getHdPicUrl() {
        return hdPicUrl;
    }
    
    public void setHdPicUrl(List<String> hdPicUrl) {
        this.hdPicUrl = hdPicUrl;
    }
    
    public int getPosition() {
        return position;
    }
    
    public void setPosition(int position) {
        this.position = position;
    }
    
    public String getFsUrl() {
        return fsUrl;
    }
    
    public void setFsUrl(String fsUrl) {
        this.fsUrl = fsUrl;
    }
    
    public int getAppType() {
        return appType;
    }
    
    public void setAppType(int appType) {
        this.appType = appType;
    }
    
    public int getCategoryId() {
        return categoryId;
    }
    
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
    
    public int getPraiseCount() {
        return praiseCount;
    }
    
    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }
    
    public String getFilePath() {
        return filePath;
    }
    
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    
    public int getMarkNum() {
        return markNum;
    }
    
    public void setMarkNum(int markNum) {
        this.markNum = markNum;
    }
    
    public String getApkVersName() {
        return apkVersName;
    }
    
    public void setApkVersName(String apkVersName) {
        this.apkVersName = apkVersName;
    }
    
    public int getTag() {
        return tag;
    }
    
    public void setTag(int tag) {
        this.tag = tag;
    }
    
    public String getPackageName() {
        return packageName;
    }
    
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    
    public int getApkVers() {
        return apkVers;
    }
    
    public void setApkVers(int apkVers) {
        this.apkVers = apkVers;
    }
    
    public String getUpdateDesc() {
        return updateDesc;
    }
    
    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }
    
    public String getEncryptKey() {
        return encryptKey;
    }
    
    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }
    
    public String getAddUrl1() {
        return addUrl1;
    }
    
    public void setAddUrl1(String addUrl1) {
        this.addUrl1 = addUrl1;
    }
    
    public int getNeedPatch() {
        return needPatch;
    }
    
    public void setNeedPatch(int needPatch) {
        this.needPatch = needPatch;
    }
    
    public long getPatchSize() {
        return patchSize;
    }
    
    public void setPatchSize(long patchSize) {
        this.patchSize = patchSize;
    }
    
    public String getPatchUrl() {
        return patchUrl;
    }
    
    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }
    
    public int getIsNew() {
        return isNew;
    }
    
    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
    
    public String getAuthor() {
        return author;
    }
    
    public void setAuthor(String author) {
        this.author = author;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public long getReleaseTime() {
        return releaseTime;
    }
    
    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }
    
    public long getUpdateTime() {
        return updateTime;
    }
    
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    
    public int getPrePicCount() {
        return prePicCount;
    }
    
    public void setPrePicCount(int prePicCount) {
        this.prePicCount = prePicCount;
    }
    
    public String getProductTag() {
        return productTag;
    }
    
    public void setProductTag(String productTag) {
        this.productTag = productTag;
    }
    
    public double getNewPrice() {
        return newPrice;
    }
    
    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
    }
    
    public long getStartTime() {
        return startTime;
    }
    
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    
    public long getEndTime() {
        return endTime;
    }

    
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    
    public long getShowDate() {
        return showDate;
    }
    
    public void setShowDate(long showDate) {
        this.showDate = showDate;
    }
    
    public int getResType() {
        return resType;
    }
    
    public void setResType(int resType) {
        this.resType = resType;
    }
    
    public String getResValue() {
        return resValue;
    }
    
    public void setResValue(String resValue) {
        this.resValue = resValue;
    }
    
    public int getThemeType() {
        return themeType;
    }
    
    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }
    
    public String getPicName() {
        return picName;
    }
    
    public void setPicName(String picName) {
        this.picName = picName;
    }
    
    public String getEnginePackageName() {
        return enginePackageName;
    }
    
    public void setEnginePackageName(String enginePackageName) {
        this.enginePackageName = enginePackageName;
    }
    
    public int getEngineverCode() {
        return engineverCode;
    }
    
    public void setEngineverCode(int engineverCode) {
        this.engineverCode = engineverCode;
    }
    
    public boolean getIsTrial() {
      return isTrial;
    }
    
    public void setIsTrial(boolean isTrial) {
      this.isTrial = isTrial;
    }
    
    public int getExchangePoint() {
      return exchangePoint;
    }
    
    public void setExchangePoint(int exchangePoint) {
      this.exchangePoint = exchangePoint;
    }
    
    public long getExchangePointStartTime() {
      return exchangePointStartTime;
    }
    
    public void setExchangePointStartTime(long exchangePointStartTime) {
      this.exchangePointStartTime = exchangePointStartTime;
    }
    
    public long getExchangePointEndTime() {
      return exchangePointEndTime;
    }
    
    public void setExchangePointEndTime(long exchangePointEndTime) {
      this.exchangePointEndTime = exchangePointEndTime;
    }
    
    public int getIsGlobal() {
      return isGlobal;
    }
    
    public void setIsGlobal(int isGlobal) {
      this.isGlobal = isGlobal;
    }
    
    public int getEditVerion() {
      return editVerion;
    }
    
    public void setEditVerion(int editVerion) {
      this.editVerion = editVerion;
    }
    
    public String getFileMd5() {
      return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
      this.fileMd5 = fileMd5;
    }
    
    public int getFavoriteStatus() {
      return favoriteStatus;
    }
    
    public void setFavoriteStatus(int favoriteStatus) {
      this.favoriteStatus = favoriteStatus;
    }
    
    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
    
    public List<String> getRawPicUrl() {
        return rawPicUrl;
    }

    public void setRawPicUrl(List<String> rawPicUrl) {
        this.rawPicUrl = rawPicUrl;
    }

    public String getAdvertisePrompt() {
        return advertisePrompt;
    }

    public void setAdvertisePrompt(String advertisePrompt) {
        this.advertisePrompt = advertisePrompt;
    }
    
    public String getAdvertiseUrl() {
        return advertiseUrl;
    }

    public void setAdvertiseUrl(String advertiseUrl) {
        this.advertiseUrl = advertiseUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    
    public int getSpecialThemeType() {
      return specialThemeType;
    }
    
    public void setSpecialThemeType(int specialThemeType) {
      this.specialThemeType = specialThemeType;
    }
    
    public String getRecommendedAlgorithm() {
      return recommendedAlgorithm;
    }
    
    public void setRecommendedAlgorithm(String recommendedAlgorithm) {
      this.recommendedAlgorithm = recommendedAlgorithm;
    }
    
    public String getIconLabel() {
      return iconLabel;
    }
    
    public void setIconLabel(String iconLabel) {
      this.iconLabel = iconLabel;
    }
    
    /**
     * Returns the live map itself, or null if neither setExt nor setExtValue has run, so callers
     * that iterate it must handle null.
     */
    public Map<String, Object> getExt() {
      return ext;
    }

    /**
     * Stores the given map itself, so later setExtValue calls write into the caller's map, which
     * must then accept put. Passing null drops it, and the next setExtValue starts a fresh
     * HashMap.
     */
    public void setExt(Map<String, Object> ext) {
      this.ext = ext;
    }
    
    /**
     * Creates ext lazily, so an item with no extra values keeps it null. On a duplicate key the
     * new value replaces the old one. The map holds Objects, but this helper writes only Strings,
     * so getStringFromExt can read back whatever it stored.
     */
    public void setExtValue(String key, String value) {
      if (ext == null) {
        ext = new HashMap<String, Object>();
      }
      // When ext is the HashMap made just above, a null value is kept as an entry, and
      // getStringFromExt then reads it as null just as it does a missing key.
      ext.put(key, value);
    }
    
    /**
     * A null argument is skipped, so it never creates ext or an mtColor entry, and an earlier
     * color stays in place. For example, setMainColor("red") followed by setMainColor(null) leaves
     * getMainColor returning "red".
     */
    public void setMainColor(String value) {
      if (value != null) {
        setExtValue("mtColor", value);
      }
    }
    
    /**
     * Reads the same mtColor key that setMainColor writes.
     */
    public String getMainColor() {
      return getStringFromExt("mtColor");
    }
    
    /**
     * Reads the req_id entry that setStatReqId writes. A non-String put under that key through
     * getExt or setExt comes back as null.
     */
    public String getStatReqId() {
      return getStringFromExt("req_id");
    }
    
    /**
     * Unlike setMainColor, this passes null straight through. A null argument therefore still
     * creates ext and stores a req_id entry with a null value, which getStatReqId reads back as
     * null.
     */
    public void setStatReqId(String value) {
      setExtValue("req_id", value);
    }

    /**
     * Returns null in three cases: there is no map, there is no value under the key, or the value
     * is of another type. For example, if ext maps mtColor to the Integer 5, getMainColor returns
     * null rather than throwing ClassCastException.
     */
    private String getStringFromExt(String key) {
      if (ext == null) {
        return null;
      }
      Object obj = ext.get(key);
      if (obj == null) {
        return null;
      }
      if (obj instanceof String) {
        return (String)obj;
      }
      return null;
    }

}
