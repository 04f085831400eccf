/*
 * Shows recommended products when a search finds nothing: a list view from the inflated layout
 * gets a header view built in code, and an OnlineSlidingAdapter works on productList. The calls
 * need an order: inflation creates the header, setSearchType creates the adapter, and only then
 * may updateResults run, because it uses the adapter without a null check. setData,
 * notifyDataChanged and clearResults check for the adapter first.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.OnlineSlidingAdapter;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem;

import java.util.ArrayList;
import java.util.List;

public class NoSearchResultView extends LinearLayout {
    private NoSearchResultHeaderView headerView;
    private ListContentView contentView;
    private OnlineSlidingAdapter adapter;
    private List<PublishProductItem> productList = new ArrayList<PublishProductItem>();

    public NoSearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs once the XML children exist; the header is placed on the list here, so headerView
        // is non-null from this point on.
        contentView = (ListContentView) findViewById(R.id.search_no_result_recommend_list);
        headerView = new NoSearchResultHeaderView(getContext());
        contentView.addListHeader(headerView);
        contentView.showList();
    }

    public void setSearchType(int searchType) {
        // The recommendations are listed as the search results are (SearchView's
        // OnlineSlidingAdapter), on productList: changes made in updateResults appear after
        // notifyDataSetChanged. Search statistics use the search source codes.
        adapter = new OnlineSlidingAdapter(getContext(), productList, searchType);
        adapter.setSourceCode(String.valueOf(26000));
        adapter.setchildModuleCode(String.valueOf(26100));

        this.contentView.setAdapter(adapter);
        this.headerView.setResourceType(searchType);
    }

    public final void updateResults(List<PublishProductItem> productlist, String keyword) {
        // The adapter was given this same list, so it is emptied and refilled in place rather than
        // replaced; a null or empty input leaves it empty and hides the header's more view.
        productList.clear();

        if ((productlist != null) && (productlist.size() > 0)) {
            headerView.setIsShowMoreView(true);
            productList.addAll(productlist);
        } else {
            headerView.setIsShowMoreView(false);
        }
        adapter.notifyDataSetChanged();

        // The keyword goes to the header whether or not there are results.
        headerView.setKeyword(keyword);
    }

    public final void clearResults() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    public void setBlankPageMessage(int resId) {
        if (headerView != null) {
            headerView.setBlankPageMessage(resId);
        }
    }

    /**
     * SearchView's name for updateResults: the recommendations for a keyword (null: none).
     */
    public final void setData(List<PublishProductItem> productlist, String keyword) {
        if (adapter != null) {
            updateResults(productlist, keyword);
        }
    }

    public final void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * SearchView's name for clearResults, when the search view goes away.
     */
    public final void clean() {
        clearResults();
    }
}
