/*
 * Shared base for full-screen preview layouts that act as a ViewPager page listener and a click
 * listener. On page selection it passes the adapter's page count and the new position to the
 * bottom tab indicator. Subclasses supply the views, the adapter, the click handling and the
 * gesture-close callback, and can finish the hosting Activity through finishActivity.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Desc:预览布局的公共方法
 */
public abstract class BasePreLayout extends FrameLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    protected ArtDownloadInstallController gestureCallback;
    protected TextView backArrow;
    protected PageBottomTabView bottomTab;
    protected PagerAdapter pagerAdapter;
    protected OnBackArrowClickListener backArrowListener;/*返回键点击事件*/

    public BasePreLayout(Context context) {
        super(context);
    }

    public BasePreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageSelected(int position) {
        // Subclasses must assign both pagerAdapter and bottomTab for the tab indicator to follow
        // page changes. Until both are set, page selection is ignored.
        if (pagerAdapter != null && bottomTab != null) {
            // The count is read at each selection, so a change in the adapter's page count shows
            // on the next page change.
            int count = pagerAdapter.getCount();
            bottomTab.setPageInfo(count, position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // No Op
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // No Op
    }

    /**
     * Finish current Activity.
     */
    protected final void finishActivity() {
        // The Activity is finished only when the view's context is itself an Activity; for any
        // other context, such as a wrapper around one, the call does nothing.
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 设置返回键点击事件
     */
    public void setOnClickBackArrowListener(OnBackArrowClickListener listener) {
        this.backArrowListener = listener;
    }

    /**
     * Each preview subclass decides how the gesture-close callback is wired into its own pager.
     */
    public abstract void setGestureCallBack(OverScrollViewPager.GestureCloseCallback callback);

    /**
     * 返回键点击事件接口
     */
    public interface OnBackArrowClickListener {
        void onBackArrowClick();
    }

}
