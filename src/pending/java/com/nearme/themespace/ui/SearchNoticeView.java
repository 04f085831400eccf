/*
 * The default search screen before a query is run: a list whose headers hold a hot-category view
 * and a title row, with hot search words as its items. onFinishInflate builds the headers and
 * binds an adapter to mHotSearchWordsList, so it must run before setSearchNotice or the listener
 * setter. setSearchNotice refills that same list in place and notifies the adapter.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.HotSearchWordsAdpater;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面，没有点击搜索时默认显示的View。包含热门分类以及热词推荐
 */

public class SearchNoticeView extends LinearLayout {

    private ListContentView mListView;
    private HotCategoryView mHotCategoryView;
    private HotSearchWordsAdpater mHotSearchWordsAdpater;
    /**
     * This list is handed to the adapter, so it is cleared and refilled rather than replaced.
     */
    private List<String> mHotSearchWordsList = new ArrayList<String>();
    private Context mContext;

    public SearchNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mListView = (ListContentView) this.findViewById(R.id.hot_search_list);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        mHotCategoryView = (HotCategoryView) layoutInflater.inflate(
                R.layout.hot_category_view_layout, null);
        View titleView = layoutInflater.inflate(R.layout.search_hotword_view,
                null);
        // setOnClickListener makes the view clickable even with a null listener, so taps on the
        // title row are consumed and do nothing.
        titleView.setOnClickListener(null);
        // Hiding mHotCategoryView later collapses it inside this wrapper, while the wrapper itself
        // stays in the list as a header.
        LinearLayout headerView = new LinearLayout(mContext);
        headerView.addView(mHotCategoryView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mListView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mListView.addListHeader(headerView);
        mListView.addListHeader(titleView);
        mHotSearchWordsAdpater = new HotSearchWordsAdpater(mContext,
                mHotSearchWordsList);
        mListView.setAdapter(mHotSearchWordsAdpater);
    }

    /**
     * 设置搜索提示，包含热门标签和热词推荐。
     * 
     * @param hotLabelList
     * @param hotSearchWordsList
     */
    public void setSearchNotice(List<String> hotLabelList,
            List<String> hotSearchWordsList) {
        // The list is shown before either part is filled, even when both arguments are null.
        mListView.showList();
        if (hotLabelList != null) {
            mHotCategoryView.setVisibility(View.VISIBLE);
            mHotCategoryView.setHotCategory(hotLabelList);
        } else {
            mHotCategoryView.setVisibility(View.GONE);
        }
        // A null words list keeps the words shown before, while an empty list clears them.
        if (hotSearchWordsList != null) {
            mHotSearchWordsList.clear();
            mHotSearchWordsList.addAll(hotSearchWordsList);
            mHotSearchWordsAdpater.notifyDataSetChanged();
        }
    }

    public void setOnHotSearchWordsItemClickedListener(
            HotSearchWordsAdpater.OnHotSearchWordsItemClickedListener mHotSearchListener) {
        mHotSearchWordsAdpater
                .setOnHotSearchWordsItemClickedListener(mHotSearchListener);

    }

    /**
     * 显示无内容状态
     */
    public void setNoContentView() {
        // The null check covers a call made before inflation, while mListView is still null.
        if (mListView != null) {
            mListView.setNoContentState(2);
        }
    }
}
