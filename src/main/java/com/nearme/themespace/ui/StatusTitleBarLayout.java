/*
 * Combines a status-bar background, its shadow, a title bar holding a search field and a divider
 * into one header. The child views are looked up once in onFinishInflate, so the setters only act
 * after inflation; before that the null checks turn most of them into no-ops. Stat parameters and
 * search hints pass straight to the title bar, while setBgAlpha cross-fades the background against
 * its shadow and switches the search field between a banner style and a white style.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.stat.StatParams;

public class StatusTitleBarLayout extends RelativeLayout {

    private View statusBgView;
    private View statusBgShadow;
    private TitleBarView titleBarView;
    private SearchDrawableTextView searchTextView;
    private View titleBarDivider;
    /**
     * Last state passed to setDividerVisible; it starts false, so a first call with false does
     * nothing even if the divider was inflated visible.
     */
    private boolean dividerVisible;

    public StatusTitleBarLayout(Context context) {
        super(context);
    }

    public StatusTitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusTitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StatusTitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusBgView = findViewById(R.id.status_bg_view);
        statusBgShadow = findViewById(R.id.status_bg_shadow);
        titleBarView = findViewById(R.id.title_bar_view);
        searchTextView = titleBarView.findViewById(R.id.top_search_text_view);
        titleBarDivider = findViewById(R.id.title_bar_divider);

    }

    /**
     * 设置页面的StatParams统计参数
     *
     * @param statParams stat统计参数
     */
    public final void setTitleBarData(StatParams statParams) {
        if (titleBarView != null) {
            titleBarView.setStatInfo(statParams);
        }
    }

    /**
     * 更新顶部应用搜索框
     *
     * @param tip      提示信息
     * @param pageTpye 页面类型
     */
    public final void setTitleText(String tip, int pageTpye) {
        if (titleBarView != null) {
            titleBarView.updateSearchHint(tip, pageTpye);
        }
    }

    /**
     * 设置状态栏和标题栏整体背景透明度
     * @param alpha 透明度
     */
    public void setBgAlpha(float alpha) {
        // Clamps to 0..1 first so the shadow alpha below stays in range; for example 1.4 becomes
        // 1, giving background 1 and shadow 0.
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 1) {
            alpha = 1;
        }
        if (statusBgView != null) {
            statusBgView.setAlpha(alpha);
        }
        if (statusBgShadow != null) {
            // Background and shadow cross-fade: alpha 0.3 gives the background 0.3 and the shadow
            // 0.7.
            statusBgShadow.setAlpha(1 - alpha);
        }

        if (searchTextView != null) {
            // Any alpha below 1 keeps the banner style; the white style appears only when the
            // header is fully opaque after clamping.
            if (alpha < 1) {
                searchTextView.setBackgroundResource(R.drawable.search_bg_for_banner);
                searchTextView.setTextColor(getResources().getColor(R.color.search_banner_color));
            } else {
                searchTextView.setBackgroundResource(R.drawable.search_bg_for_white);
                searchTextView.setTextColor(getResources().getColor(R.color.search_white_color));
            }
        }
    }

    /**
     * 设置标题下分割线是否显示
     * @param visible 是否显示
     */
    public final void setDividerVisible(boolean visible) {
        // Skips redundant visibility changes; INVISIBLE rather than GONE keeps the divider's
        // space, so the layout does not shift.
        if (dividerVisible == visible) return;
        dividerVisible = visible;
        titleBarDivider.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setIsShowSearchBar(boolean isShow) {
        if (searchTextView != null) {
            if (isShow) {
                searchTextView.setVisibility(VISIBLE);
            } else {
                searchTextView.setVisibility(INVISIBLE);
            }
        }
    }
}
