/*
 * Holds the metadata record for one locally stored resource, and fastjson reads and writes it with
 * a fixed property order. Each updateFrom method copies one source model into the record. These
 * methods overwrite both ids and a chosen set of fields and leave the other fields as they were.
 * The add methods append to the collections: image file names go into LocaleList pairs, remote
 * images into local/online path pairs, and localized text into LocaleItem pairs. Every collection
 * starts non-null, but any setter can replace it with whatever reference it is given.
 */
package com.nearme.themespace.resourcemanager;

import com.alibaba.fastjson.annotation.JSONField;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetail;
import com.nearme.themespace.model.ResourceMeta;
import com.nearme.themespace.model.ThemeInfo;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DescriptionInfo {
    private static final String TAG = "DescriptionInfo";

    public DescriptionInfo() {
    }

    /**
     * The ordinal values set the order in which fastjson writes the properties, so output keeps
     * this field sequence no matter how the fields are declared.
     */
    @JSONField(ordinal = 1)
    private String localId;
    @JSONField(ordinal = 2)
    private String productId;
    @JSONField(ordinal = 3)
    private String hash = "";
    @JSONField(ordinal = 4)
    private LocaleItem title = new LocaleItem();
    @JSONField(ordinal = 5)
    private LocaleItem author = new LocaleItem();
    @JSONField(ordinal = 6)
    private LocaleItem description = new LocaleItem();
    @JSONField(ordinal = 7)
    private String lastModifyTime = "";
    @JSONField(ordinal = 8)
    private int engineType;
    /**
     * The explicit name keeps the JSON key as "isGlobal". The accessor pair isGlobal()/setGlobal()
     * would otherwise give the bean property "global".
     */
    @JSONField(ordinal = 9, name = "isGlobal")
    private boolean isGlobal;
    @JSONField(ordinal = 10)
    private String themeVersion = "";
    @JSONField(ordinal = 11)
    private long size;
    @JSONField(ordinal = 12)
    private int version;
    @JSONField(ordinal = 13)
    private String versionName = "";
    @JSONField(ordinal = 14)
    private int lockState;
    @JSONField(ordinal = 15)
    private LocaleList innerThumbnails = new LocaleList();
    @JSONField(ordinal = 16)
    private LocaleList innerPreviews = new LocaleList();
    @JSONField(ordinal = 17)
    private List<LocalOnlinePathAssociation> onlineThumbnail = new ArrayList<LocalOnlinePathAssociation>();
    @JSONField(ordinal = 18)
    private List<LocalOnlinePathAssociation> onlinePreviews = new ArrayList<LocalOnlinePathAssociation>();
    @JSONField(ordinal = 19)
    private List<SubsetResourceItem> subsetResources = new ArrayList<SubsetResourceItem>();
    @JSONField(ordinal = 20)
    private String sourceFilePath = "";
    @JSONField(ordinal = 21, name = "disableLockPictorial")
    private boolean disableLockPictorial;
    @JSONField(ordinal = 22, name = "enableLauncherApplyEffect")
    private boolean enableLauncherApplyEffect;
    /**
     * Stays -1 until a setter or updateFromLocalProduct supplies a value.
     */
    @JSONField(ordinal = 23)
    private int subType = -1;

    /**
     * updateFromProductRecord replaces this map wholesale with the record's map reference.
     */
    @JSONField(ordinal = 24)
    private Map<String, String> packageVersionMap = new HashMap();

    /**
     * Filled only through addInstallVersion, which filters its keys, and emptied by
     * clearInstallVersionMap.
     */
    @JSONField(ordinal = 25)
    private Map<String, String> installVersionMap = new HashMap<String, String>();

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public int getEngineType() {
        return engineType;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    public boolean isGlobal() {
        return isGlobal;
    }

    public void setGlobal(boolean global) {
        isGlobal = global;
    }

    public String getThemeVersion() {
        return themeVersion;
    }

    public void setThemeVersion(String themeVersion) {
        this.themeVersion = themeVersion;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getLockState() {
        return lockState;
    }

    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public LocaleItem getTitle() {
        return title;
    }

    public void setTitle(LocaleItem title) {
        this.title = title;
    }

    public LocaleItem getAuthor() {
        return author;
    }

    public void setAuthor(LocaleItem author) {
        this.author = author;
    }

    public LocaleItem getDescription() {
        return description;
    }

    public void setDescription(LocaleItem description) {
        this.description = description;
    }

    public LocaleList getInnerThumbnails() {
        return innerThumbnails;
    }

    public void setInnerThumbnails(LocaleList innerThumbnails) {
        this.innerThumbnails = innerThumbnails;
    }

    public LocaleList getInnerPreviews() {
        return innerPreviews;
    }

    public void setInnerPreviews(LocaleList innerPreviews) {
        this.innerPreviews = innerPreviews;
    }

    public List<LocalOnlinePathAssociation> getOnlineThumbnail() {
        return onlineThumbnail;
    }

    public void setOnlineThumbnail(List<LocalOnlinePathAssociation> onlineThumbnail) {
        this.onlineThumbnail = onlineThumbnail;
    }

    public List<LocalOnlinePathAssociation> getOnlinePreviews() {
        return onlinePreviews;
    }

    public void setOnlinePreviews(List<LocalOnlinePathAssociation> onlinePreviews) {
        this.onlinePreviews = onlinePreviews;
    }

    public List<SubsetResourceItem> getSubsetResources() {
        return subsetResources;
    }

    public void setSubsetResources(List<SubsetResourceItem> subsetResources) {
        this.subsetResources = subsetResources;
    }

    public String getSourceFilePath() {
        return sourceFilePath;
    }

    public void setSourceFilePath(String sourceFilePath) {
        this.sourceFilePath = sourceFilePath;
    }

    public boolean isDisableLockPictorial() {
        return disableLockPictorial;
    }

    public void setDisableLockPictorial(boolean disableLockPictorial) {
        this.disableLockPictorial = disableLockPictorial;
    }

    public boolean isEnableLauncherApplyEffect() {
        return enableLauncherApplyEffect;
    }

    public void setEnableLauncherApplyEffect(boolean enableLauncherApplyEffect) {
        this.enableLauncherApplyEffect = enableLauncherApplyEffect;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public Map<String, String> getPackageVersionMap() {
        return packageVersionMap;
    }

    public void setPackageVersionMap(Map<String, String> packageVersionMap) {
        this.packageVersionMap = packageVersionMap;
    }

    public Map<String, String> getInstallVersionMap() {
        return installVersionMap;
    }

    public void setInstallVersionMap(Map<String, String> installVersionMap) {
        this.installVersionMap = installVersionMap;
    }

    /**
     * 清空之前已有的版本映射
     */
    public final void clearInstallVersionMap() {
        // Clears the current map in place. If a caller passed its own map to setInstallVersionMap,
        // that caller's reference also ends up empty.
        installVersionMap.clear();
    }

    /**
     * 添加版本映射关系,key存的是package
     */
    public final void addInstallVersion(String packageName, String version) {
        // Only package names starting with "com" are recorded: "com.a.b" is stored and "org.a.b"
        // is silently ignored. packageName must be non-null. A repeated key overwrites the earlier
        // version.
        if(packageName.startsWith("com")) {
            installVersionMap.put(packageName, version);
        }
    }

    public final void addThumbnail(String fileName) {
        // Only non-empty names containing "thumbnail" pass. The prefix then picks the list:
        // "thumbnail_1.png" goes to the default list, serialized as zh_CN, and
        // "en_US_thumbnail.png" goes to the English list. A name such as "x_thumbnail.png" passes
        // the check but is dropped without a log entry.
        if(!StringUtil.isEmpty(fileName) && fileName.contains("thumbnail")) {
            if (fileName.startsWith("thumbnail")) {
                getInnerThumbnails().getDefaultsList().add(fileName);
            } else if (fileName.startsWith("en_US")) {
                getInnerThumbnails().getEnUSList().add(fileName);
            }
        } else {
            TSpaceLog.logToFile(TAG, "addThumbnails, fileName error, name = " + fileName);
        }
    }

    public final void addSubsetResource(DescriptionInfo.SubsetResourceItem item) {
        // Appends without any duplicate check, so adding the same item twice stores it twice.
        getSubsetResources().add(item);
    }

    public final void addPreview(String fileName) {
        // Uses the same rule as addThumbnail, written as an early return. A rejected name is
        // logged, while a name containing "preview" with an unknown prefix is skipped quietly.
        if(StringUtil.isEmpty(fileName) || !fileName.contains("preview")) {
            TSpaceLog.logToFile(TAG, "addPreviews, fileName error! fileName = " + fileName);
            return;
        }
        if(fileName.startsWith("preview")) {
            getInnerPreviews().getDefaultsList().add(fileName);
        } else if(fileName.startsWith("en_US")) {
            getInnerPreviews().getEnUSList().add(fileName);
        }
    }


    /**
     * Both ids take the package name, and the title fills only its default locale, leaving English
     * null. The thumbnail is appended, not replaced, so calling this twice with the same product
     * stores two identical associations. The local path is produced from the URL by
     * ResourceUtil.sanitizeFileName.
     */
    public final void updateFromLocalProduct(LocalProductInfo product) {
        productId = product.packageName;
        localId = product.packageName;
        title = new LocaleItem(product.name, null);
        isGlobal = product.global;
        themeVersion = product.editVersion;
        version = product.apkVersion;
        size = product.fileSize;
        subType = product.subType;
        if (product.thumbnailUrl != null) {
            onlineThumbnail.add(new LocalOnlinePathAssociation(
                    ResourceUtil.sanitizeFileName(product.thumbnailUrl),
                    product.thumbnailUrl));
        }
    }

    /**
     * Sets both ids from the detail's product id. Author and description fill only the default
     * locale. Thumbnails, title and version fields are left untouched.
     */
    public final void updateFromProductDetail(ProductDetail pd) {
        productId = pd.getProductId();
        localId = pd.getProductId();
        author = new LocaleItem(pd.getAuthor(), null);
        description = new LocaleItem(pd.getDescription(), null);
        lastModifyTime = pd.getLastModifyTime();
        size = pd.getSize();
        ArrayList<String> previews = (ArrayList<String>)pd.getPreviewUrls();
        if(previews != null) {
            for(String s : previews) {
                if(s != null && s.startsWith("http")) {
                    onlinePreviews.add(new LocalOnlinePathAssociation(
                            ResourceUtil.sanitizeFileName(s),
                            s));
                }
            }
        }
    }

    /**
     * Sets text, version and lock fields from the record. It leaves size, images and subType
     * alone, and it shares, not copies, the record's packageVersions map.
     */
    public final void updateFromProductRecord(ThemeInfo record) {
        productId = record.packageName;
        localId = record.packageName;
        title = new LocaleItem(record.name, null);
        isGlobal = record.isGlobal;
        themeVersion = record.editorVersion;
        version = record.versionCode;
        description = new LocaleItem(record.description, null);
        author = new LocaleItem(record.author, null);
        lockState = record.lockState;
        disableLockPictorial = record.disableLockPictorial;
        enableLauncherApplyEffect = record.enableLauncherApplyEffect;
        packageVersionMap = record.packageVersions;
    }

    /**
     * A null meta leaves the record unchanged. Otherwise it maps getAuthor to both ids, getPath to
     * description, getUrl to author and getType to version. It stores getCount as a decimal
     * string, so a count of 3 gives themeVersion "3".
     */
    public final void updateFromProductMeta(ResourceMeta rm) {
        if (rm != null) {
            productId = rm.getAuthor();
            localId = rm.getAuthor();
            title = new LocaleItem(rm.getName(), null);
            description = new LocaleItem(rm.getPath(), null);
            author = new LocaleItem(rm.getUrl(), null);
            version = rm.getType();
            themeVersion = "" + rm.getCount();
        }
    }

    @Override
    public String toString() {
        // Includes only a subset of fields, and shows the title's default locale and the number of
        // subset resources in place of their contents.
        return "DescriptionInfo : [" +
                "productId = " + productId +
                ", title = " + title.getDefaultLocale() +
                ", engineType = " + engineType +
                ", isGlobal = " + isGlobal +
                ", themeVersion = " + themeVersion +
                ", subsetResources.size() = " + subsetResources.size() +
                ", disableLockPictorial = " + disableLockPictorial +
                ", enableLauncherApplyEffect = " + enableLauncherApplyEffect +
                "]";
    }

    /**
     * A pair of file-name lists that serialize under the keys zh_CN for the default list and en_US
     * for the English list.
     */
    public static class LocaleList {
        @JSONField(name = "zh_CN")
        private ArrayList<String> defaultsList = new ArrayList<String>();
        @JSONField(name = "en_US")
        private ArrayList<String> enUSList = new ArrayList<String>();

        public ArrayList<String> getDefaultsList() {
            return defaultsList;
        }

        public void setDefaultsList(ArrayList<String> defaultsList) {
            this.defaultsList = defaultsList;
        }

        public ArrayList<String> getEnUSList() {
            return enUSList;
        }

        public void setEnUSList(ArrayList<String> enUSList) {
            this.enUSList = enUSList;
        }

        @Override
        protected Object clone() {
            LocaleList lc = new LocaleList();
            lc.defaultsList = (ArrayList<String>) this.defaultsList.clone();
            lc.enUSList = (ArrayList<String>) this.enUSList.clone();
            return lc;
        }
    }

    /**
     * A text value in two locales. The no-arg constructor leaves both null, so readers must expect
     * a missing English value.
     */
    public static class LocaleItem {
        @JSONField(name = "zh_CN")
        private String defaultLocale;
        @JSONField(name = "en_US")
        private String enUSLocale;

        public LocaleItem(){
        }

        public LocaleItem(String defaultLocale, String enUSLocale){
            this.defaultLocale = defaultLocale;
            this.enUSLocale = enUSLocale;
        }

        public String getDefaultLocale() {
            return defaultLocale;
        }

        public void setDefaultLocale(String defaultLocale) {
            this.defaultLocale = defaultLocale;
        }

        public String getEnUSLocale() {
            return enUSLocale;
        }

        public void setEnUSLocale(String enUSLocale) {
            this.enUSLocale = enUSLocale;
        }
    }

    /**
     * Describes one resource contained in this one. Its display name starts as an empty
     * LocaleItem, never null.
     */
    public static class SubsetResourceItem {
        @JSONField(ordinal = 1)
        private String localId;
        @JSONField(ordinal = 2)
        private String resourceType;
        @JSONField(ordinal = 3)
        private LocaleItem displayName = new LocaleItem();

        public String getLocalId() {
            return localId;
        }

        public void setLocalId(String localId) {
            this.localId = localId;
        }

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public LocaleItem getDisplayName() {
            return displayName;
        }

        public void setDisplayName(LocaleItem displayName) {
            this.displayName = displayName;
        }
    }

    /**
     * Pairs a local file name with the URL it was derived from. The no-arg constructor lets a
     * deserializer create empty instances.
     */
    public static class LocalOnlinePathAssociation {
        private String localPath;
        private String onlinePath;

        public LocalOnlinePathAssociation() {
        }

        public LocalOnlinePathAssociation(String localPath, String onlinePath) {
            this.localPath = localPath;
            this.onlinePath = onlinePath;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getOnlinePath() {
            return onlinePath;
        }

        public void setOnlinePath(String onlinePath) {
            this.onlinePath = onlinePath;
        }
    }
}
