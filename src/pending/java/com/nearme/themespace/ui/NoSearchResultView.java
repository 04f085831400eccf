package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.OnlineProductAdapter;
import com.nearme.themespace.adapter.OnlineRingAdapter;
import com.nearme.themespace.bean.ResultItem;
import com.oppo.cdo.store.theme.domain.dto.ProductItemDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommendation list shown when a search finds nothing. It requires setSearchType before
 * updateResults, because that is where the adapter is created.
 */
public class NoSearchResultView extends LinearLayout {
    private NoSearchResultHeaderView headerView;
    private ListContentView contentView;
    private com.nearme.themespace.adapter.BaseOnlineAdapter adapter;
    private List<ProductItemDto> productList = new ArrayList<ProductItemDto>();
    private List<ResultItem> resultItems = new ArrayList<ResultItem>();

    public NoSearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentView = (ListContentView) findViewById(R.id.search_no_result_recommend_list);
        headerView = new NoSearchResultHeaderView(getContext());
        // The header is added here, before any adapter is set in setSearchType.
        contentView.addListHeader(headerView);
        contentView.showList();
    }

    public void setSearchType(int searchType) {
        switch (searchType) {
            case 7:
                // Type 7 binds resultItems, and the other types bind productList. The adapter
                // reads that list, so changes made in updateResults appear after
                // notifyDataSetChanged.
                adapter = new OnlineRingAdapter(getContext(),
                        resultItems,
                        mContext.getString(R.string.search));
                break;
            case 0:
            case 1:
            case 2:
            case 4:
                adapter = new OnlineProductAdapter(getContext(),
                        productList,
                        searchType,
                        mContext.getString(R.string.search), contentView.getListView(), false);
                break;
        }
        
        this.contentView.setAdapter(adapter);
        this.headerView.setResourceType(searchType);
    }

    public final void updateResults(List<ProductItemDto> productlist, String keyword) {
        // Old results are cleared first, so an empty or null list leaves productList empty.
        productList.clear();

        if ((productlist != null) && (productlist.size() > 0)) {
            headerView.setIsShowMoreView(true);
            productList.addAll(productlist);
            adapter.setModuleId("60");
            adapter.setPageId("6002");
            adapter.setSearchKeyword(keyword);
            adapter.notifyDataSetChanged();
        } else {
            headerView.setIsShowMoreView(false);
        }

        // The keyword is passed to the header whether or not there are results.
        headerView.setKeyword(keyword);
    }

    public final void clearResults() {
        if (adapter != null) {
            adapter.clearData();
        }
    }

    public void setBlankPageMessage(int resId) {
        if (headerView != null) {
            headerView.setBlankPageMessage(resId);
        }
    }
}
