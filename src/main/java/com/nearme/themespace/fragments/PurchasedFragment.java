/*
 * Lists the user's purchased resources under a pageType-specific statistics page, with footer
 * cards taken from a fixed page. Both the first page and later pages are fetched with the current
 * account token.
 */
package com.nearme.themespace.fragments;

import android.widget.ListView;

import com.nearme.themespace.R;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.AccountUtils;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

public class PurchasedFragment extends BaseRecommendFragment {

    @Override
    protected final void setPageStatContext(final StatParams statContext) {
        super.setPageStatContext(statContext);
        super.statContext.pageInfo.moduleName = "50";
        if (pageType == 1) {
            super.statContext.pageInfo.pageName = "5005";
        } else if (pageType == 5) {
            super.statContext.pageInfo.pageName = "5006";
        }
    }

    @Override
    protected final void requestFooterCards(final ResponseListener listener) {
        // Footer page id follows pageType: 1 gives 11005 and 5 gives 11006. Any other type
        // requests id 0.
        long pageId = 0L;
        if (pageType == 1) {
            pageId = 11005L;
        } else if (pageType == 5) {
            pageId = 11006L;
        }
        HttpRequestHelper.fetchPageById(tagProvider, pageId, listener);
    }

    @Override
    protected final void showEmptyPage() {
        emptyText.setText(R.string.no_purchased_content);
    }

    @Override
    protected final void requestFirstPage(ResponseListener listener) {
        // The first page is requested as page 0 with the current token and pageType.
        HttpRequestHelper.fetchPurchaseRecords(tagProvider, AccountUtils.getToken(getActivity()),
                0, listener, pageType);
    }

    @Override
    protected final void requestPage(int page, final ResponseListener<ViewLayerWrapDto> listener) {
        HttpRequestHelper.fetchPurchaseRecords(tagProvider, AccountUtils.getToken(getActivity()),
                page, listener, pageType);
    }

    /**
     * Exposes the parent's list view to callers.
     */
    public final ListView getListView() {
        return this.listView;
    }
}
