/*
 * Lists the favourite resources of one type for the account whose token AccountUtils returns, as a
 * card list placed at the head of the inherited recommendation list, with a footer page of
 * recommended cards below it. The base class fetches pages through requestFirstPage and
 * requestPage, both of which send the token and pageType. It hands the cards to showListCards,
 * appendListCards and onCardsLoaded, which forward them to favoriteAdapter. pageType also picks
 * the footer page and the stat page name. The adapter exists only after setupAdapter has run with
 * a live activity, and the forwarding methods do nothing before then.
 */
package com.nearme.themespace.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.FavoriteListAdapter;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.AccountUtils;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends BaseRecommendFragment {
    private FavoriteListAdapter favoriteAdapter;

    @Override
    protected final void requestFirstPage(ResponseListener listener) {
        // The first page is page 0, and requestPage passes the base class's page number in the
        // same slot.
        HttpRequestHelper.fetchFavoriteRecords(tagProvider, AccountUtils.getToken(getActivity()), 0, listener,
                pageType);
    }

    @Override
    protected final void requestPage(int pageNo, ResponseListener<ViewLayerWrapDto> listener) {
        HttpRequestHelper.fetchFavoriteRecords(tagProvider, AccountUtils.getToken(getActivity()), pageNo, listener,
                pageType);
    }

    @Override
    protected final void requestFooterCards(ResponseListener listener) {
        // page id depends on the resource type shown
        final long id;
        // For example, pageType 1 asks for page 11007 and 5 asks for 11009, while any other type,
        // such as 8, asks for 11008.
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
        // The module name is set for every type, but the page name only for types 1, 5 and 8;
        // other types keep the page name that super set.
        statContext.pageInfo.moduleName = "50";
        if (pageType == 1) {
            statContext.pageInfo.pageName = "5007";
        } else if (pageType == 5) {
            statContext.pageInfo.pageName = "5008";
        } else if (pageType == 8) {
            statContext.pageInfo.pageName = "5009";
        }
    }

    /**
     * The favorites' cards sit in a selectable card list of their own at the head of the page's
     * list, above its footer of recommendations.
     */
    @Override
    protected final void setupAdapter() {
        // Without a live activity, no header or adapter is made and super.setupAdapter is not
        // called, so favoriteAdapter stays null.
        if ((getActivity() == null) || (getActivity().isFinishing())) {
            return;
        }
        RecyclerView favoriteList = new RecyclerView(getActivity());
        favoriteList.setLayoutManager(new LinearLayoutManager(getActivity()));
        favoriteList.setNestedScrollingEnabled(false);
        listView.addHeaderView(favoriteList);
        // With a bundle the adapter marks its cards as opened from the favorites page.
        favoriteAdapter = new FavoriteListAdapter((FragmentActivity) getActivity(), favoriteList, new Bundle());
        favoriteAdapter.setStatInfo(new StatContext(statContext), hashCode(), null);
        favoriteAdapter.setStatListener(this);
        favoriteAdapter.setDisplayType(pageType);
        favoriteList.setAdapter(favoriteAdapter);
        // The favourites header is added before the base class sets up its own list adapter.
        super.setupAdapter();
    }

    /**
     * A reload starts from no favourites, so an empty answer (the last one deleted) shows none.
     */
    @Override
    protected final void onRefreshStart() {
        // Clearing the list first and then reporting a first page with no cards leaves the adapter
        // empty until the reloaded answer arrives.
        showListCards(new ArrayList<CardDto>());
        onCardsLoaded(null, true);
    }

    @Override
    protected final void showListCards(List<CardDto> list) {
        if (favoriteAdapter != null) {
            // Replaces the shown cards, while appendListCards adds to them for later pages.
            favoriteAdapter.updateData(list, false, null);
        }
    }

    @Override
    protected final void appendListCards(List<CardDto> list) {
        if (favoriteAdapter != null) {
            favoriteAdapter.appendData(list);
        }
    }

    @Override
    protected final void onCardsLoaded(List<CardDto> list, boolean firstPage) {
        if (favoriteAdapter != null) {
            favoriteAdapter.addCards(list, firstPage);
        }
    }

    @Override
    public final void onShow() {
        // Both tab visibility and the fragment lifecycle pause and resume the adapter, so it can
        // get onResume from onShow and then from onResume.
        super.onShow();
        if (favoriteAdapter != null) {
            favoriteAdapter.onResume();
        }
    }

    @Override
    public final void onHide() {
        super.onHide();
        if (favoriteAdapter != null) {
            favoriteAdapter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (favoriteAdapter != null) {
            favoriteAdapter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (favoriteAdapter != null) {
            favoriteAdapter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (favoriteAdapter != null) {
            favoriteAdapter.onDestroy();
        }
    }

    /**
     * Switches the adapter's edit mode, and does nothing before the adapter exists.
     */
    public final void setLoadingState(boolean isEdit) {
        if (favoriteAdapter != null) {
            favoriteAdapter.setEditMode(isEdit);
        }
    }

    /**
     * Besides scrolling, this clears any selected items and loads the page again.
     */
    public final void scrollToTop() {
        listView.setSelection(0);
        // Selections are cleared before refresh, so none of them carry over into the reloaded
        // list.
        if (getFavoriteAdapter() != null) {
            getFavoriteAdapter().clearSelection();
        }
        refresh();
    }

    /**
     * Returns null when there is no adapter yet.
     */
    public final FavoriteListAdapter getFavoriteAdapter() {
        return favoriteAdapter;
    }

    public final int getPageType() {
        return pageType;
    }
}
