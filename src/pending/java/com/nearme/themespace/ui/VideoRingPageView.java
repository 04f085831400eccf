/*
 * Drives the overlays of a video-ring page from playback callbacks and switch-state changes, and
 * shows a swipe notice until it is marked as shown. Play start shows the info and operation
 * layouts, shows the switch button if it is enabled, hides the preview and lets the pager swipe.
 * Pause does the reverse and locks swiping, so isPlaying infers its result from the preview's
 * visibility. onSwitchState sets switchEnabled, which onPlayStart and setSwitchStateVisibility
 * read later. It also swaps the operation, tag and tip layouts between live-wallpaper and
 * video-ring modes.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.VideoDetailActivity;
import com.nearme.themespace.ring.VideoPageHolder;
import com.nearme.themespace.util.DeviceUtil2;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StatusBarUtil;

public class VideoRingPageView extends VideoPageView implements VideoDetailActivity.VideoPlaybackListener {
    /**
     * Set only in onSwitchState. While false, onPlayStart keeps the switch button hidden and
     * setSwitchStateVisibility does nothing.
     */
    private boolean switchEnabled = false;

    public VideoRingPageView(@NonNull Context context) {
        super(context);
    }

    public VideoRingPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoRingPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void refreshTips() {
        // The notice is built only while the device flag says it has not been shown. Building is
        // posted 50 ms later, so the checks inside run against the state at that moment.
        if (!DeviceUtil2.isSweepNoticeShown(ThemeApp.instance)) {
            postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // The null check stops a second mask from being added on repeated calls. No
                    // notice is shown in live-wallpaper state.
                    if (sweepNoticeMask == null && switchState != VideoPageHolder.SWITCH_STATE.LIVE_WP) {
                        LayoutInflater inflater = LayoutInflater.from(appContext);
                        sweepNoticeMask = (LinearLayout) inflater.inflate(R.layout.video_sweep_notice, null);
                        sweepNoticeView = sweepNoticeMask.findViewById(R.id.notice_img);
                        if (sweepNoticeView.getDrawable() instanceof LayerDrawable) {
                            LayerDrawable layerDrawable = ((LayerDrawable) sweepNoticeView.getDrawable());
                            // Drawable alpha runs from 0 to 255, so this dims the second layer.
                            // The drawable must have at least two layers.
                            layerDrawable.getDrawable(1).setAlpha(99);
                        }

                        sweepNoticeView.startSweep();

                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        contentView.addView(sweepNoticeMask, layoutParams);

                        TextView sweepTxt = sweepNoticeMask.findViewById(R.id.notice_text);
                        sweepTxt.setText(getSwipeNoticeTxt());
                        Button gotIt = sweepNoticeMask.findViewById(R.id.got_it);
                        gotIt.setOnClickListener(VideoRingPageView.this);
                        // A null listener still leaves the mask clickable, so taps on it are
                        // consumed instead of reaching the views beneath.
                        sweepNoticeMask.setOnClickListener(null);
                    }
                }
            }, 50);
        }
    }

    @Override
    public final void onSwitchState(String switchTo, VideoPageHolder.SWITCH_STATE state) {
        // Only the exact string "1" enables switching; null, empty or any other value disables it.
        switchEnabled = !TextUtils.isEmpty(switchTo) && switchTo.equals("1");
        if (switchLiveWallpaperView != null) {
            if (switchEnabled) {
                switchLiveWallpaperView.setVisibility(View.VISIBLE);
                // The label offers the other mode: the live-wallpaper text in video-ring state,
                // and the video-ring text otherwise.
                switchLiveWallpaperView.setText(VideoPageHolder.SWITCH_STATE.VIDEO_RING.equals(state) ? R.string.switch_live_wallpaer : R.string.switch_to_video_ring);
                switchLiveWallpaperView.setOnClickListener(this);
                StatUtil.report(statContext.map(), "3", "", "");
            } else {
                switchLiveWallpaperView.setVisibility(View.GONE);
                switchLiveWallpaperView.setOnClickListener(null);
            }
            // On a pad with switching enabled, the button gets a top margin of 25.33 dp plus the
            // status bar height and a right margin of 24 dp. This applies only when it sits in a
            // RelativeLayout.
            if (ThemeApp.isPad) {
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
                if (switchEnabled) {
                    if (switchLiveWallpaperView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams)switchLiveWallpaperView.getLayoutParams()).setMargins(0, DensityUtil2.dp2px(25.33) + statusBarHeight, DensityUtil2.dp2px(24), 0);
                    }
                }
            }
        }
        // baseOpeLayout and tagLayout are used without null checks here, so they must exist before
        // any switch-state callback.
        if (state == VideoPageHolder.SWITCH_STATE.LIVE_WP) {
            if (baseOpeLayout.getVisibility() != View.GONE)
                baseOpeLayout.setVisibility(View.GONE);
            if (tagLayout.getVisibility() != View.GONE) {
                tagLayout.setVisibility(View.GONE);
            }
            if (switchTipLayout != null && switchTipLayout.getVisibility() != View.VISIBLE) {
                if (!DeviceUtil2.isSwitchTipDismissed()) {
                    switchTipLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (state == VideoPageHolder.SWITCH_STATE.VIDEO_RING) {
            if (baseOpeLayout.getVisibility() != View.VISIBLE)
                baseOpeLayout.setVisibility(View.VISIBLE);
            tagLayout.reportTags();
            if (switchTipLayout != null) {
                if (switchTipLayout.getVisibility() != View.GONE) {
                    switchTipLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected int getSwipeNoticeTxt() {
        return R.string.swipe_to_switch_vdieo_ring;
    }

    @Override
    public final void onPlayStart() {
        // Each visibility is written only when it differs, to avoid needless layout passes.
        if (infoLayout != null && infoLayout.getVisibility() != View.VISIBLE) {
            infoLayout.setVisibility(View.VISIBLE);
        }
        if (switchLiveWallpaperView != null) {
            if (switchEnabled) {
                switchLiveWallpaperView.setVisibility(View.VISIBLE);
            } else {
                switchLiveWallpaperView.setVisibility(View.GONE);
            }
        }
        if (baseOpeLayout != null && baseOpeLayout.getVisibility() != View.VISIBLE) {
            baseOpeLayout.setVisibility(View.VISIBLE);
        }
        if (previewLayout != null && previewLayout.getVisibility() != GONE) {
            previewLayout.setVisibility(GONE);
        }
        setUserInputEnabled(true);
    }

    @Override
    public final void onPlayPause() {
        if (infoLayout != null && infoLayout.getVisibility() != View.GONE) {
            infoLayout.setVisibility(View.GONE);
        }
        if (baseOpeLayout != null && baseOpeLayout.getVisibility() != View.GONE) {
            baseOpeLayout.setVisibility(View.GONE);
        }
        if (switchLiveWallpaperView != null && switchLiveWallpaperView.getVisibility() != View.GONE) {
            switchLiveWallpaperView.setVisibility(View.GONE);
        }
        if (previewLayout != null && previewLayout.getVisibility() != VISIBLE) {
            previewLayout.setVisibility(VISIBLE);
        }
        // Locking the pager while paused keeps the user from swiping away from a paused video.
        setUserInputEnabled(false);
    }

    private void setUserInputEnabled(boolean enable) {
        ViewPager2 viewPager2 = viewPager != null ? viewPager.get() : null;
        // When no pager is available, input enabling is skipped.
        if (viewPager2 != null) {
            viewPager2.setUserInputEnabled(enable);
        }
    }

    @Override
    public final boolean isPlaying() {
        // Returns false when there is no preview layout. Otherwise playing means the preview is
        // not visible, which matches onPlayStart hiding it and onPlayPause showing it.
        return previewLayout != null && previewLayout.getVisibility() != View.VISIBLE;
    }

    @Override
    public final void onPlayStop() {
        if (playControlView != null) {
            playControlView.setVideo(false);
        }
    }

    @Override
    public final void onMuteChanged(boolean mute) {
        // Only muting resets the control. Unmuting leaves it unchanged.
        if (playControlView != null && mute) {
            playControlView.setVideo(false);
        }
    }

    @Override
    public final void setGotItVisible(boolean show) {
        if (sweepNoticeMask != null) {
            contentView.removeView(sweepNoticeMask);
        }
        if (show) {
            DeviceUtil2.setSweepNoticeShown(ThemeApp.instance);
        }
    }

    /**
     * Has an effect only when switching is enabled and the visibility actually changes. Hiding the
     * button also hides the tip, while showing it leaves the tip alone.
     */
    public void setSwitchStateVisibility(int visibility) {
        if (switchLiveWallpaperView != null && switchLiveWallpaperView.getVisibility() != visibility && switchEnabled) {
            switchLiveWallpaperView.setVisibility(visibility);
            if (switchTipLayout != null) {
                if (visibility == View.GONE && switchTipLayout.getVisibility() != View.GONE) {
                    switchTipLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
