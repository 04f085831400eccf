/*
 * Base for list screens: it inflates a layout holding a loading view, a blank page and a list,
 * then adds a 6dp header spacer and a footer that starts in the no-more state. A top padding from
 * the arguments lets rows scroll under an overlaid header. A scroll listener hides the no-more
 * footer when the whole list fits on screen, unless the list has already been seen not fitting.
 */
package com.nearme.themespace.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.nearme.themespace.R;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.FooterLoadingView;
import com.nearme.themespace.ui.MyListView;
import com.nearme.themespace.util.DensityUtil;

public abstract class BaseLoadingFragment extends BaseFragment {

    protected ListView listView;

    private ColorLoadingTextView progressView; // 内容加载中View
    private BlankButtonPage blankPage; // 内容刷新成功为空page
    protected TextView headerView; // listview HeaderView
    protected FooterLoadingView footerView; // listview footerView

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.base_loading_fragment, container, false);
        progressView = (ColorLoadingTextView) rootView.findViewById(R.id.list_content_view_progress_view);
        blankPage = (BlankButtonPage) rootView.findViewById(R.id.content_list_blank_page);
        listView = (MyListView) rootView.findViewById(R.id.content_listview);
        // setup listview
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            int paddingTop = bundle.getInt("extra.paddingtop.clipping_false", 0);
            // Padding combined with clipToPadding false lets rows scroll beneath the overlaid
            // header, using the value BaseGroupFragment stores for pageType 0 tabs.
            if (paddingTop > 0) { // <= 0 表示不需要设置
                listView.setPadding(listView.getPaddingLeft(), paddingTop,
                        listView.getPaddingRight(), listView.getPaddingBottom());
                listView.setClipToPadding(false);
            }

            // Nested scrolling is only enabled when arguments exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                listView.setNestedScrollingEnabled(true);
            } else {
                ViewCompat.setNestedScrollingEnabled(listView, true);
            }
        }

        // 添加headerView
        headerView = new TextView(getActivity());
        headerView.setHeight(DensityUtil.dip2px(6.0));
        // Passing false makes the spacer non-selectable.
        listView.addHeaderView(headerView, null, false);
        footerView = new FooterLoadingView(getActivity());
        footerView.showNoMore();
        listView.addFooterView(footerView, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Last attached child, which is the footer when the list end is on screen.
                int lastIndex = listView.getChildCount();
                View child = listView.getChildAt(lastIndex - 1);

                // Once some rows are shown but not all of them, the list is tagged, and from then
                // on the no-more footer is never hidden.
                if(visibleItemCount != totalItemCount || visibleItemCount == 0){
                    if(visibleItemCount != 0){
                        listView.setTag(R.id.tag_failed_first_time,"NO_MORE_FOOTER_VISIBLE_FIRST_TIME");
                    }
                }
                else {
                    // When every item fits, for example 5 visible of 5, a footer tagged
                    // NO_MORE_FOOTER is made INVISIBLE, so it still takes up its space.
                    if (child != null && child.getTag(R.id.tag_footer) != null && child.getTag(R.id.tag_footer).toString().equals("NO_MORE_FOOTER") &&
                            listView.getTag(R.id.tag_failed_first_time) == null) {

                        child.setTag(R.id.tag_no_more_invisible,"NO_MORE_FOOTER_INVISIBLE");
                        child.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });
        return rootView;
    }
}
