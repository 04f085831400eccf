package com.nearme.themespace.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 资源分类项
 * 一个分类及其子分类，分类列表页、分类表和铃声分类共用
 */
public class ProductCategoryItem implements Parcelable {

    private int id;

    private String name;

    /**
     * 分类类型，如 1 壁纸、7 铃声
     */
    private int type;

    /**
     * 铃声分类使用的字符串ID
     */
    private String categoryRingId;

    /**
     * 副标题/分类描述
     */
    private String categorySubName;

    private String iconUrl;

    private boolean isUpdate;

    private int resourceType;

    private List<SubCategoryItem> subCategories;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The category id doubles as the card key in exposure stats.
     */
    public int getKey() {
        return id;
    }

    public int getCategoryId() {
        return id;
    }

    public void setCategoryId(int categoryId) {
        this.id = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryName() {
        return name;
    }

    public void setCategoryName(String categoryName) {
        this.name = categoryName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCategoryType() {
        return type;
    }

    public void setCategoryType(int categoryType) {
        this.type = categoryType;
    }

    public String getCategoryRingId() {
        return categoryRingId;
    }

    public void setCategoryRingId(String categoryRingId) {
        this.categoryRingId = categoryRingId;
    }

    public String getCategorySubName() {
        return categorySubName;
    }

    public void setCategorySubName(String categorySubName) {
        this.categorySubName = categorySubName;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categorySubName = categoryDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPicUrl() {
        return iconUrl;
    }

    public boolean getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public List<SubCategoryItem> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<SubCategoryItem> subCategories) {
        this.subCategories = subCategories;
    }

    public List<SubCategoryItem> getSubCategoryItems() {
        return subCategories;
    }

    public void setSubCategoryItems(List<SubCategoryItem> subCategoryItems) {
        this.subCategories = subCategoryItems;
    }

    public ProductCategoryItem() {
    }

    protected ProductCategoryItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readInt();
        categoryRingId = in.readString();
        categorySubName = in.readString();
        iconUrl = in.readString();
        isUpdate = in.readInt() == 1;
        resourceType = in.readInt();
        subCategories = in.createTypedArrayList(SubCategoryItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(categoryRingId);
        dest.writeString(categorySubName);
        dest.writeString(iconUrl);
        dest.writeInt(isUpdate ? 1 : 0);
        dest.writeInt(resourceType);
        dest.writeTypedList(subCategories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductCategoryItem> CREATOR = new Creator<ProductCategoryItem>() {
        @Override
        public ProductCategoryItem createFromParcel(Parcel in) {
            return new ProductCategoryItem(in);
        }

        @Override
        public ProductCategoryItem[] newArray(int size) {
            return new ProductCategoryItem[size];
        }
    };
}
