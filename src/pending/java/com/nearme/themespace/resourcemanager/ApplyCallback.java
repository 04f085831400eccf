/*
 * Handles the response to a download report sent while a resource is being applied. On success it
 * starts a key-info update with pay status 2 through PayUtil and hands the result to
 * KeyConvertCallback; on error it applies the resource directly. In both cases the resource is
 * applied in the end.
 */
package com.nearme.themespace.resourcemanager;

import android.content.Context;

import com.nearme.themespace.config.PageConfig;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.util.PayUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.oppo.cdo.theme.domain.dto.response.ResponseDto;

final class ApplyCallback implements ResponseListener {
    /**
     * The three fields are package-visible because KeyConvertCallback reads them directly.
     */
    final Context context;
    final LocalProductInfo info;
    final PageConfig callback;

    ApplyCallback(Context context, LocalProductInfo info, PageConfig callback) {
        this.context = context;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object obj) {
        TSpaceLog.logDebug("ResourceUtil",
                "doApply-uploadDownloadReport-finish, parameter=" + ((ResponseDto) obj));
        PayUtil.updateKeyInfo(context, info, 2, info.fileMd5,
                info.packageName,
                new KeyConvertCallback(this));
    }

    @Override
    public final void onError(int netState) {
        TSpaceLog.logInfo("ResourceUtil",
                "doApply-uploadDownloadReport-onFailed, netState=" + netState);
        ResourceUtil.applyResourceDirect(context, info, callback);
    }
}
