/*
 * Topic list for one resource type, read from the arguments in onAttach; both paging hooks pass
 * that type to fetchTopics, and no header style is used.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

public class TopicListFragment extends BaseProductFragment {

    /**
     * Stays 0 when there are no arguments or the key is missing, since getInt returns 0 then.
     */
    private int resourceType;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle bundle = getArguments();
        if (bundle != null) {
            resourceType = bundle.getInt("TopicListActivity.resource.type");
        }
    }

    @Override
    protected final void requestPage(int pageNum, ResponseListener responseListener) {
        // Starts at index 0 and passes pageNum where requestCards passes pageSize.
        HttpRequestHelper.fetchTopics(this.tagProvider, 0, pageNum, this.resourceType, responseListener);
    }

    @Override
    protected final void requestCards(int startIndex, int pageSize, ResponseListener<ViewLayerWrapDto> l) {
        HttpRequestHelper.fetchTopics(tagProvider, startIndex, pageSize, resourceType, l);
    }

    @Override
    protected final boolean hasHeaderStyle() {
        return false;
    }
}
