/*
 * Must-see product page built on BaseProductFragment. Both request hooks call requestMustSeeList
 * with the adapter's live2d wallpaper id, or 0 while there is no adapter. Card extras tag every
 * card with the must-see source type. The page key becomes the stat page name, and
 * isRefreshEnabled returns false.
 */
package com.nearme.themespace.fragments;

import android.os.Bundle;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cards.impl.BaseMustSeeScrollCard;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.stat.StatContext;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;
import com.veldetor.os_feature.util.Logger;

public class MustSeeFragment extends BaseProductFragment {
    private static final String TAG = "MustSeeFragment";
    /**
     * Never changed here, so the first request always starts from 0.
     */
    private int startPage = 0;

    @Override
    protected void requestPage(int pageNum, int pageSize, NetCallback<ViewLayerWrapDto> callback) {
        int live2dWallpaperId = 0;
        if (mCardAdapter != null) {
            live2dWallpaperId = mCardAdapter.getLive2dWallpaperId();
        }
        new NetRequest(ThemeApp.instance);
        NetRequest.requestMustSeeList(REQEUST_TAGABLE, pageNum, pageSize, live2dWallpaperId, callback);
    }

    @Override
    protected void requestFirstPage(int scrollPosition, NetCallback callback) {
        int live2dWallpaperId = 0;
        if (mCardAdapter != null) {
            live2dWallpaperId = mCardAdapter.getLive2dWallpaperId();
        }
        new NetRequest(ThemeApp.instance);
        // startPage and scrollPosition go in the slots that requestPage fills with pageNum and
        // pageSize.
        NetRequest.requestMustSeeList(REQEUST_TAGABLE, startPage, scrollPosition, live2dWallpaperId, callback);
    }

    @Override
    protected void initStatContext(StatContext statContext) {
        super.initStatContext(statContext);
    }

    @Override
    protected Bundle getCardExtras() {
        Bundle args = new Bundle();
        // Both the key and the value come from BaseMustSeeScrollCard constants.
        args.putInt(BaseMustSeeScrollCard.fragmentTagKey, BaseMustSeeScrollCard.sourceType);
        return args;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setPageKey(int pageKey) {
        // For example, pageKey 0 becomes page name "0", and the zero case is logged separately.
        mPageStatContext.pageInfo.pageName = String.valueOf(pageKey);
        if (pageKey == 0) {
            Logger.debug(TAG, "pagekey is zero");
        } else {
            Logger.debug(TAG, "pagekey is " + pageKey);
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }
    
}
