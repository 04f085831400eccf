/*
 * Holds one product's display data and its base and extra integral values, plus an up-to-limit
 * flag, in package-private fields; toString adds only type, name, remark, subUrl, downloadType and
 * the three integral fields to Object's default text.
 */
package com.nearme.themespace.download;

public final class IntegralProductInfo {
    String author;
    int baseIntegral;
    String category;
    int count;
    int position;
    long size;
    int downloadType;
    int extraIntegral;
    String iconUrl;
    boolean isIntegralUpToLimited;
    String itemTitle;
    String name;
    String previewUrl;
    String remark;
    String subUrl;
    int type;

    @Override
    public final String toString() {
        return super.toString() + ", mType=" + this.type + ", mName=" + this.name + ", mRemark=" + this.remark + ", mSubUrl=" + this.subUrl + ", mDownloadType="
                + this.downloadType + ", mBaseIntegral=" + this.baseIntegral + ", mIsIntegralUpToLimited=" + this.isIntegralUpToLimited + ", mExtraIntegral = " + this.extraIntegral;
    }
}
