/*
 * Switches the search result screen to the tab for a page ID. The hosting Activity is notified
 * first when it implements ActionCallback.
 */
package com.nearme.themespace.cards.action;

import android.app.Activity;

import com.nearme.themespace.R;
import com.nearme.themespace.fragments.SearchResultGroupFragment;
import com.nearme.themespace.ui.ActionCallback;

/**
 * 处理搜索结果页面相关操作
 */
public final class SearchResultAction extends CardAction {
    
    public SearchResultAction(Activity activity) {
        super(activity);
    }
    
    /**
     * 切换页模块
     */
    public final void selectTab(int pageId) {
        // Needs a SearchResultGroupFragment under R.id.search_result. Another fragment type fails
        // the cast, and a missing fragment makes setCurrentTab throw.
        SearchResultGroupFragment searchResultFragment = (SearchResultGroupFragment)
                        activity.getFragmentManager().findFragmentById(R.id.search_result);
        int curTabPos;
        // Page IDs 2001 to 2004 map to tabs 1 to 4; any other ID, for example 1000, selects tab 0.
        switch (pageId) {
            case 2001:
                curTabPos = 1;
                break;
            case 2002:
                curTabPos = 2;
                break;
            case 2003:
                curTabPos = 3;
                break;
            case 2004:
                curTabPos = 4;
                break;
            default:
                curTabPos = 0;
                break;
        }
        // onTriggered runs before the tab changes.
        if (activity instanceof ActionCallback) {
            ActionCallback callback = ((ActionCallback) activity);
            callback.onTriggered();
        }
        
        searchResultFragment.setCurrentTab(curTabPos);
    }
}
