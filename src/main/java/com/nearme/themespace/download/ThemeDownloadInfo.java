/*
 * Holds package-private data for a theme download: names, URL, engine list, download type,
 * integral values and a group of pending fields. Only code in this package can read or set these
 * fields directly.
 */
package com.nearme.themespace.download;

import com.oppo.cdo.theme.domain.dto.EngineDto;

import java.util.List;

public final class ThemeDownloadInfo {
    String mSubUrl;
    String mName;
    String mRemark;
    List<EngineDto> engines;
    int mType;
    int mDownloadType;
    int mBaseIntegral;
    boolean mIsIntegralUpToLimited;
    int mExtraIntegral;
    String pendingAuthor;
    String pendingExtra;
    long pendingSize;
    String pendingField;
    String pendingLabel;
    String pendingTitle;
    int pendingStatus;
    int pendingProgress;

    @Override
    public final String toString() {
        // The engine list and all pending fields are left out of this text, so log output never
        // shows them.
        return super.toString() + ", mType=" + mType + ", mName=" + mName + ", mRemark="
                + mRemark + ", mSubUrl=" + mSubUrl + ", mDownloadType=" + mDownloadType
                + ", mBaseIntegral=" + mBaseIntegral + ", mIsIntegralUpToLimited="
                + mIsIntegralUpToLimited + ", mExtraIntegral = " + mExtraIntegral;
    }
}
