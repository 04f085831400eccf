/*
 * Lists the resources of one topic, whose id is read from the arguments in onAttach and also
 * written into the page stats. Both paging hooks call fetchTopicResources with that id, the
 * adapter gets filterNotEnough set to true, and a gradient is enabled with no header style.
 * onEmptyPageType renames the stats page and reports a page enter, at once while resumed and again
 * from onResume.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.StatisticsUtil2;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

public class TopicProductListFragment extends BaseProductFragment {
    /**
     * 0 when there are no arguments or the key is missing, since getLong returns 0 then.
     */
    private long topicId;
    /**
     * Set once an empty-page type arrives; onResume reports a page enter whenever it is set.
     */
    private boolean pendingStatReport;
    /**
     * Lets onEmptyPageType report at once only while the fragment is resumed.
     */
    private boolean isResumed;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle bundle = getArguments();
        if (bundle != null) {
            topicId = bundle.getLong("TopicProductListActivity.resource.tid");
            this.pageStatContext.pageInfo.topicId = String.valueOf(topicId);
        }
    }

    @Override
    protected final Bundle createAdapterArgs() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("filterNotEnough", true);
        return bundle;
    }

    @Override
    protected final void requestPage(int pageNum, ResponseListener responseListener) {
        // Starts at index 0 and passes pageNum where requestCards passes pageSize.
        HttpRequestHelper.fetchTopicResources(this.tagProvider, 0, pageNum, topicId, responseListener);
    }

    @Override
    protected final void setPageStatContext(StatParams statParams) {
        super.setPageStatContext(statParams);
        this.pageStatContext.pageInfo.pageName = "9004";
    }

    @Override
    protected final void requestCards(int startIndex, int pageSize, ResponseListener<ViewLayerWrapDto> l) {
        HttpRequestHelper.fetchTopicResources(tagProvider, startIndex, pageSize, topicId, l);
    }

    @Override
    protected final boolean hasHeaderStyle() {
        return false;
    }

    @Override
    protected final boolean isGradientEnabled() {
        return true;
    }

    @Override
    protected final void onEmptyPageType(int type) {
        if (type != 0) {
            pageStatContext.pageInfo.pageName = String.valueOf(type);
        } else {
            pageStatContext.pageInfo.pageName = "9004";
        }
        pendingStatReport = true;
        if (isResumed) {
            StatisticsUtil2.reportPageEnter(ThemeApp.appContext, pageStatContext.toParams());
        }
    }

    @Override
    public void onResume() {
        // Set before super.onResume runs and cleared in onPause, bounding when reports go out at
        // once.
        isResumed = true;
        super.onResume();
        if (pendingStatReport) {
            StatisticsUtil2.reportPageEnter(ThemeApp.appContext, pageStatContext.toParams());
        }
    }

    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();
    }

}
