/*
 * Shows one tab of search results: the search word and type are read from the arguments through
 * SearchParams, and each card request goes to HttpRequestHelper.searchCards with both added as
 * headers. New arguments either reload the list at once or are held in pendingUpdate and applied
 * on the next onShow. Showing the tab, and each result, sends a search stat with this page's fixed
 * module and page values.
 */
package com.nearme.themespace.fragments;

import android.os.Bundle;

import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.SearchParams;
import com.nearme.themespace.util.StatisticsUtil2;
import com.oppo.cdo.card.theme.dto.SearchResultWrapDto;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

import java.util.Map;

public abstract class BaseSearchResultChildFragment extends BaseProductFragment {
    protected String searchType;
    protected String searchWord;
    /**
     * Holds the latest arguments that arrived while the tab could not reload; a newer update
     * replaces it, and onShow runs and clears it.
     */
    private Runnable pendingUpdate;
    protected Bundle searchArgs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        this.searchArgs = bundle;
        // Missing arguments become an empty bundle, so the word falls back to "" and the type to
        // "9".
        if (bundle == null) {
            this.searchArgs = new Bundle();
        }

        SearchParams searchParams = new SearchParams(this.searchArgs);
        this.searchWord = searchParams.getSearchWord("");
        this.searchType = searchParams.getType("9");
        // The key is read as spelled; when true, the search-enter stat is sent already at
        // creation.
        boolean loadOnCreate = this.searchArgs.getBoolean("extra_boolean_load_data_view_oncraete", false);
        if (loadOnCreate) {
            this.reportSearchEnter();
        }

    }

    @Override
    protected final void requestCards(int start, int pageSize, ResponseListener<ViewLayerWrapDto> listener) {
        // The listener must be a RequestBuilder, since it is cast to add the keyword and type
        // headers.
        HttpRequestHelper.searchCards(this.tagProvider, this.searchWord, this.getSearchFrom(), start, pageSize, ((RequestBuilder)listener).putHeader("custom_key_word", this.searchWord).putHeader("search_type", this.searchType));
    }

    protected abstract int getSearchFrom();

    protected abstract int getPageId();

    @Override
    protected void requestPage(int pageSize, ResponseListener listener) {
        if (this.listView != null) {
            this.listView.setSelection(0);
        }

        this.loading = true;
        RequestBuilder builder;
        if (listener instanceof RequestBuilder) {
            builder = ((RequestBuilder)listener).putHeader("custom_key_word", this.searchWord);
            RequestBuilder typedBuilder = builder.putHeader("search_type", this.searchType);

            HttpRequestHelper.searchCards(this.tagProvider, this.searchWord, this.getSearchFrom(), 0, pageSize, typedBuilder);

        } else {
            HttpRequestHelper.searchCards(this.tagProvider, this.searchWord, this.getSearchFrom(), 0, pageSize, listener);
        }
    }

    @Override
    protected final boolean hasHeaderStyle() {
        return false;
    }

    @Override
    public final void onShow() {
        this.onFragmentVisible();
        if (this.pendingUpdate != null) {
            this.pendingUpdate.run();
            this.loading = true;
            this.pendingUpdate = null;
        } else if (!this.loading && this.viewCreated) {
            this.loading = true;
            this.pendingUpdate = null;
            this.resetList();
            this.loadPage(this.isOverseaPathHeader());
        }

        this.reportSearchEnter();
    }

    @Override
    protected final void scheduleUiRefresh(Object data) {
        super.scheduleUiRefresh(data);
        int total = 0;
        if (data instanceof SearchResultWrapDto) {
            total = ((SearchResultWrapDto)data).getTotal();
        }

        Map<String, String> map = this.pageStatContext.toParams();
        map.put("value", String.valueOf(total));
        StatisticsUtil2.sendStat(this.getActivity(), "10012", "5031", map, 2);
    }

    private void reportSearchEnter() {
        Map<String, String> map = this.pageStatContext.toParams();
        StatisticsUtil2.sendStat(this.getActivity(), "10012", "5037", map, 2);
    }

    @Override
    public final void onHide() {
        super.onHide();
        this.onFragmentInvisible();
    }

    final void updateArgs(final Bundle data, boolean readyNow) {
        // When ready now, any held update is dropped, so it cannot overwrite these arguments
        // later.
        if (readyNow) {
            this.pendingUpdate = null;
            this.searchArgs = data;
            SearchParams searchParams = new SearchParams(this.searchArgs);
            this.searchWord = searchParams.getSearchWord("");
            this.searchType = searchParams.getType("9");
            if (this.viewCreated) {
                this.resetList();
                this.loadPage(this.isOverseaPathHeader());
            }

        } else {
            // Applied the next time the page is shown.
            this.pendingUpdate = new Runnable() {
                @Override
                public final void run() {
                    BaseSearchResultChildFragment.this.searchArgs = data;
                    BaseSearchResultChildFragment fragment = BaseSearchResultChildFragment.this;
                    SearchParams searchParams = new SearchParams(BaseSearchResultChildFragment.this.searchArgs);
                    fragment.searchWord = searchParams.getSearchWord("");
                    fragment.searchType = searchParams.getType("9");
                    if (BaseSearchResultChildFragment.this.viewCreated) {
                        BaseSearchResultChildFragment.this.resetList();
                        BaseSearchResultChildFragment.this.loadPage(BaseSearchResultChildFragment.this.isOverseaPathHeader());
                    }

                }
            };
        }
    }

    @Override
    protected final Bundle createAdapterArgs() {
        Bundle bundle = new Bundle();
        SearchParams searchParams = new SearchParams(bundle);
        SearchParams params = searchParams.setSearchWord(pageStatContext.pageInfo.customKeyWord).setFrom(this.getSearchFrom());
        params.setType(this.searchType);
        return bundle;
    }

    @Override
    protected final void setPageStatContext(StatParams statParams) {
        super.setPageStatContext(statParams);
        this.pageStatContext.pageInfo.moduleName = "60";
        this.pageStatContext.pageInfo.pageName = "6001";
        this.pageStatContext.pageInfo.categorySubId = String.valueOf(this.getPageId());
    }

    /**
     * Builds the same fixed values for a fragment that has no stat context of its own; getPageId
     * must work on the given instance.
     */
    public static StatParams createStatParams(BaseSearchResultChildFragment fragment) {
        StatParams statParams = new StatParams();
        statParams.pageInfo.moduleName = "60";
        statParams.pageInfo.pageName = "6001";
        statParams.pageInfo.categorySubId = String.valueOf(fragment.getPageId());
        return statParams;
    }
}
