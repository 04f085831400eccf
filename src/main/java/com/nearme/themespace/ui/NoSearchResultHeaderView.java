/*
 * Header shown when a search finds nothing: the constructor inflates a layout holding a
 * non-clickable blank page with the no-results message, a recommendation label and a "more" link.
 * Tapping the link opens SearchRecommendMoreActivity, passing the stored resource type as the
 * resource_type extra. setIsShowMoreView shows or hides the label and the link together, and the
 * blank-page message can be replaced by a string resource or plain text.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.SearchRecommendMoreActivity;

public class NoSearchResultHeaderView extends RelativeLayout {
    private BlankButtonPage blankPage;
    private TextView recommendTextView;
    private TextView moreView;
    private int resourceType = 0;
    private String keyword;

    public NoSearchResultHeaderView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(
                R.layout.no_search_result_header_view_layout, this);
        blankPage = findViewById(R.id.search_no_result_blank_page);
        blankPage.configure(false, R.string.no_search_results,BlankButtonPage.ImageType.NO_SEARCH_RESULT);
        blankPage.setClickable(false);
        recommendTextView = findViewById(R.id.search_no_result_recommend_text_view);
        moreView = findViewById(R.id.search_no_result_more_view);
        // The extra reads resourceType at click time, so a later setResourceType call still
        // affects the next click.
        moreView.setOnClickListener((View v) -> {
            Intent intent = new Intent(getContext(), SearchRecommendMoreActivity.class);
            intent.putExtra("resource_type", resourceType);
            getContext().startActivity(intent);
            int currentType = resourceType;
            String word = keyword;
        });
    }

    /**
     * 可显示推荐更多，则需要设置资源类型
     */
    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * 搜索关键词
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * The label and link are always shown or hidden together.
     */
    public void setIsShowMoreView(boolean enable){
        if(enable){
            recommendTextView.setVisibility(VISIBLE);
            moreView.setVisibility(VISIBLE);
        }else {
            recommendTextView.setVisibility(GONE);
            moreView.setVisibility(GONE);
        }
    }

    public void setBlankPageMessage(int stringId) {
        if (blankPage != null) {
            blankPage.setMessage(stringId);
        }
    }

    public void setBlankPageMessage(String message) {
        if (blankPage != null) {
            blankPage.setMessage(message);
        }
    }
}
