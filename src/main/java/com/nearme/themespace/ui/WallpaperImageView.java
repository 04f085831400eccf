/*
 * Holds a wallpaper image in a horizontal scroll view, centers it once the image has loaded, and
 * reports how far it is scrolled from the center. A finished load sets centerOffset from the image
 * and screen widths and marks the next onLayout to scroll there; onScrollChanged turns each scroll
 * position into a percent for the fling listener. When scrollable, touch handling works with the
 * parent DetailViewPager: it stops the pager from intercepting until the image is at an edge and
 * the finger moves past it. limitScroll tells the pager how much of its own drag to apply.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.nearme.themespace.R;
import com.nearme.themespace.util.PhoneParamsUtils;

public class WallpaperImageView extends HorizontalScrollView {
    private NetImageView contentImage;

    private OnWallpaperFlingListener flingListener;
    /**
     * -1 at the left edge, 0 when centered and 1 at the right edge.
     */
    private float scrollPercent = 0;
    // 是否已经记录初始值
    private boolean scrollInitialized = false;

    private NetImageView.OnLoadFinishedListener loadFinishedListener;
    private int imageWidth;
    private int centerOffset;
    private boolean needsScrollAdjust = false;

    private boolean scrollable;
    /**
     * X of the previous touch event, compared with the current one to get the drag direction on
     * move.
     */
    private int lastTouchX;

    /**
     * Has to be set before touches arrive while scrollable, since dispatchTouchEvent calls it
     * directly.
     */
    private DetailViewPager parentPager;

    public WallpaperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.wallpaper_view_layout, this);
        contentImage = (NetImageView) findViewById(R.id.content);
        contentImage.setOnLoadFinishedListener(new NetImageView.OnLoadFinishedListener() {
            @Override
            public void onLoadFinished(Bitmap bitmap, int width) {
                imageWidth = width;
                // 宽度差 / 2 ，剪切多少
                centerOffset = (imageWidth - PhoneParamsUtils.screenWidth) / 2;
                // A 1440px image on a 1080px screen gives a centerOffset of 180, and the next
                // layout scrolls by that amount.
                needsScrollAdjust = true;
                if (loadFinishedListener != null) {
                    loadFinishedListener.onLoadFinished(bitmap,width);
                }
            }
        });
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setParentViewPager(DetailViewPager pager) {
        parentPager = pager;
    }

    /**
     * 修改本控件的偏移量到父ViewPager，父viewPager判断是否需要拦截ViewPager滑动事件
     */
    public final float limitScroll(float delta) {
        // When not scrollable, the pager gets its whole delta.
        if (!scrollable) {
            return delta;
        }
        float limit = delta;
        // Returns 0 while the image still has room to scroll toward the drag: scrollX 100 with
        // delta 30 gives 0, and scrollX 10 gives 30.
        if (delta > 0) { //向右翻
            if (getScrollX() > delta) {
                return 0;
            }
        } else { //向左翻
            if (contentImage.getMeasuredWidth() > getScrollX() + getWidth()) {
                return 0;
            }
        }
        return limit;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return super.dispatchTouchEvent(ev);
        }
        int currentTouchX = (int) ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                parentPager.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Gives interception back to the pager when dragging right at the left edge or
                // left at the right edge, so the pager can change pages.
                if ((currentTouchX >= lastTouchX && getScrollX() == 0)
                        || (currentTouchX <= lastTouchX && contentImage.getMeasuredWidth() == getScrollX()
                                + getWidth())) {
                    parentPager.requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        lastTouchX = currentTouchX;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent means the view never scrolls itself when not
        // scrollable.
        if (!scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With a centerOffset of 180, l = 360 gives 1 and l = 0 gives -1.
        if (l > centerOffset) {
            scrollPercent = (float) (l - centerOffset) / (float) centerOffset;
        } else {
            scrollPercent = -(float) (centerOffset - l) / (float) centerOffset;
        }
        // The first callback only marks initialization and is not passed to the listener.
        if (flingListener != null && scrollInitialized) {
            flingListener.onScroll(scrollPercent);
        }
        scrollInitialized = true;
    }

    public final void loadImage(String url, String token) {
        contentImage.loadImage(url, token); // 下载图片
    }

    public void setLocalPicPath(String localPicPath) {
        contentImage.setLocalPicUrl(localPicPath);
    }

    public void setOnWallpaperFlingListener(OnWallpaperFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    @Override
    public void setOnClickListener(OnClickListener initListener) {
        // The listener goes on the image, not on the scroll view.
        contentImage.setOnClickListener(initListener);
    }

    public interface OnWallpaperFlingListener {
        void onScroll(float scrollPercent);
    }

    public void setImageLoadFinishedListener(NetImageView.OnLoadFinishedListener
            loadFinishedListener) {
        this.loadFinishedListener = loadFinishedListener;
    }

    public float getScrollPercent() {
        return scrollPercent;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The adjustment runs in onLayout so it happens after the image is laid out at its new
        // width, and clearing the flag limits it to once per load.
        if (needsScrollAdjust) {
            scrollBy(centerOffset, 0);
            needsScrollAdjust = false;
        }
    }
}
