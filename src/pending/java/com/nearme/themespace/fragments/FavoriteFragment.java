package com.nearme.themespace.fragments;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.FavoriteListAdapter;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.AccountUtils;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

/**
 * Favorites of the signed-in account, filtered by pageType. The token is read again on every
 * request.
 */
public class FavoriteFragment extends BaseRecommendFragment {

    @Override
    protected final void requestFirstPage(ResponseListener listener) {
        HttpRequestHelper.fetchFavoriteRecords(tagProvider, AccountUtils.getToken(getActivity()), 0, listener,
                pageType);
    }

    @Override
    protected final void requestPage(int pageNo, ResponseListener<ViewLayerWrapDto> listener) {
        HttpRequestHelper.fetchFavoriteRecords(tagProvider, AccountUtils.getToken(getActivity()), pageNo, listener,
                pageType);
    }

    /**
     * Any pageType other than 1 or 5, including 8, falls through to 11008.
     */
    @Override
    protected final void requestFooterCards(ResponseListener listener) {
        // page id depends on the resource type shown
        final long id;
        if (pageType == 1) {
            id = 11007L;
        } else if (pageType == 5) {
            id = 11009L;
        } else {
            id = 11008L;
        }
        HttpRequestHelper.fetchPageById(tagProvider, id, listener);
    }

    @Override
    protected final void showEmptyPage() {
        emptyText.setText(R.string.no_favorite_content);
    }

    @Override
    protected final void setPageStatContext(StatParams statParams) {
        super.setPageStatContext(statParams);
        // moduleId is always replaced. pageId is replaced only for types 1, 5 and 8; any other
        // type keeps the value the base set.
        statContext.pageInfo.moduleName = "50";
        if (pageType == 1) {
            statContext.pageInfo.pageName = "5007";
        } else if (pageType == 5) {
            statContext.pageInfo.pageName = "5008";
        } else if (pageType == 8) {
            statContext.pageInfo.pageName = "5009";
        }
    }

    @Override
    protected final void setupAdapter() {
        // When the fragment is detached or its activity is finishing, no adapter is built, and the
        // adapter keeps its previous value, possibly null.
        if ((getActivity() == null) || (getActivity().isFinishing())) {
            return;
        }
        cardAdapter = new FavoriteListAdapter(getActivity(), listView);
        cardAdapter.bindLayout(statContext, hashCode(), null);
        cardAdapter.statContext.sourceInfo.detail.entryFlag = "1";
        ((FavoriteListAdapter) cardAdapter).setPageType(pageType);
        listView.setAdapter(cardAdapter);
    }

    /**
     * Toggles edit mode. Does nothing before the adapter exists.
     */
    public final void setLoadingState(boolean isEdit) {
        if (cardAdapter != null) {
            ((FavoriteListAdapter) cardAdapter).setEditMode(isEdit);
        }
    }

    /**
     * Besides scrolling, this clears any selected items and refreshes the header.
     */
    public final void scrollToTop() {
        listView.setSelection(0);
        if (getFavoriteAdapter() != null) {
            getFavoriteAdapter().clearSelectedItems();
        }
        refreshHeader();
    }

    /**
     * Returns null when there is no cardAdapter yet or it is of another type.
     */
    public final FavoriteListAdapter getFavoriteAdapter() {
        if (cardAdapter instanceof FavoriteListAdapter) {
            return ((FavoriteListAdapter) cardAdapter);
        }
        return null;
    }

    public final int getPageType() {
        return pageType;
    }
}
