/*
 * Shows a swipe hint overlay on the live wallpaper page until a device flag records that it was
 * shown. refreshTips, 50 ms later, inflates the mask, dims layer 1 of the hint image, starts its
 * sweep and adds the mask over the content, once per view. setGotItVisible removes the mask and,
 * when passed true, sets the flag so later pages skip the hint.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.util.DeviceUtil2;

/**
 * 视频界面的view类
 */
public class LiveWallpaperPageView extends VideoPageView {
    public LiveWallpaperPageView(@NonNull Context context) {
        super(context);
    }

    public LiveWallpaperPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveWallpaperPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getSwipeNoticeTxt() {
        return R.string.swipe_to_switch_lw;
    }

    @Override
    public final void refreshTips() {
        // The flag is checked when the task is posted, not when it runs 50 ms later.
        if (!DeviceUtil2.isLiveWpSwipeNoticeShown(ThemeApp.instance)) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The null check means a mask is inflated only once; setGotItVisible removes
                    // it without clearing this field, so a removed mask is not added again.
                    if (null == sweepNoticeMask) {
                        LayoutInflater layoutInflater = LayoutInflater.from(appContext);
                        // Inflated with no root, so the size is given when the mask is added with
                        // MATCH_PARENT params.
                        sweepNoticeMask = (LinearLayout) layoutInflater.inflate(R.layout.video_sweep_notice, null);
                        sweepNoticeView = sweepNoticeMask.findViewById(R.id.notice_img);
                        if (sweepNoticeView.getDrawable() instanceof LayerDrawable) {
                            Drawable drawable = ((LayerDrawable)sweepNoticeView.getDrawable()).getDrawable(1);
                            // Alpha runs from 0 to 255, so 99 draws layer 1 at about 39 % opacity.
                            drawable.setAlpha(99);
                        }
                        sweepNoticeView.startSweep();
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                        contentView.addView(sweepNoticeMask, layoutParams);
                        TextView noticeText = (TextView) sweepNoticeMask.findViewById(R.id.notice_text);
                        noticeText.setText(getSwipeNoticeTxt());
                        Button gotItBtn = (Button) sweepNoticeMask.findViewById(R.id.got_it);
                        // Taps on the button go to this view's inherited click handling.
                        gotItBtn.setOnClickListener(LiveWallpaperPageView.this);
                        // A null listener still makes the mask clickable, so taps on it are
                        // consumed instead of reaching the views below.
                        sweepNoticeMask.setOnClickListener(null);
                    }
                }
            }, 50L);
        }
    }

    @Override
    public final void setGotItVisible(boolean visible) {
        if (null != sweepNoticeMask) {
            contentView.removeView(sweepNoticeMask);
        }

        // Passing false only removes the mask and leaves the flag unset.
        if (visible) {
            DeviceUtil2.setLiveWpSwipeNoticeShown(ThemeApp.instance);
        }
    }
}
