/*
 * Moves a video player view out of its own layout into the activity's content frame for fullscreen
 * playback, and later puts it back. enterFullScreen records the activity's orientation, system UI
 * flags, bar colours, action bar visibility and the view's keep-screen-on flag, then changes them,
 * and exitFullScreen restores them from those fields. The single shared instance from obtain holds
 * that state, so calls must pair enter with exit. A second enter before exit overwrites what the
 * first one saved.
 */
package com.nearme.player.ui.show;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.heytap.nearx.theme1.com.color.support.util.RomVersionUtil;
import com.nearme.common.util.Singleton;
import com.nearme.player.ui.controls.TitleBarController;
import com.nearme.player.ui.controls.VideoPlayerManager;
import com.nearme.player.ui.util.PlayerUtils;
import com.nearme.player.ui.view.VideoPlayerView;
import com.nearme.stat.StatLog;

public final class FullScreenSwitcher {
    /**
     * The created instance ignores the Context argument, so every caller of obtain shares one
     * object and one set of saved state.
     */
    private static Singleton<FullScreenSwitcher, Context> SINGLETON = new Singleton<FullScreenSwitcher, Context>() {
        @Override
        protected FullScreenSwitcher create(Context arg) {
            return new FullScreenSwitcher();
        }
    };
    private static String TAG = "SwitchFullManager";
    /**
     * These references are held only between enterFullScreen and exitFullScreen; exitFullScreen
     * checks them for null and clears them at the end.
     */
    private Activity activity;
    private VideoPlayerView playerView;
    private ViewGroup originalParent;
    private TitleBarController controls;

    /**
     * Captured before enterFullScreen changes the window so that exitFullScreen can write them
     * back; they are not reset after exit.
     */
    private int originalOrientation;
    private int originalUiVisibility;
    private int originalNavBarColor;
    private int originalStatusBarColor;
    private boolean actionBarWasShowing;

    private boolean originalKeepScreenOn;

    /**
     * True only when enterFullScreen called setPortrait(true), so exit reverts it only in that
     * case.
     */
    private boolean portraitForced;

    private FullScreenSwitcher() {

    }

    public static FullScreenSwitcher obtain(Context context) {
        return SINGLETON.getInstance(context);
    }

    public void enterFullScreen(Activity activity, FullscreenCallback fullscreenCallback, ViewGroup parent, TitleBarController titleBarController, VideoPlayerView playerView) {
        // Without a callback nothing is saved or changed, and the player stays in its parent.
        if (fullscreenCallback == null) {
            return;
        }
        fullscreenCallback.onFullscreenChanged(true);
        this.activity = activity;
        this.originalParent = parent;
        this.controls = titleBarController;
        this.playerView = playerView;

        // Saved before any orientation request below, so exit can compare against it.
        originalOrientation = activity.getRequestedOrientation();

        // The saved flags are written back in exitFullScreen under the same version check.
        if (RomVersionUtil.getVersion() >= 6) {
            originalUiVisibility = this.activity.getWindow().getDecorView().getSystemUiVisibility();
            this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            originalNavBarColor = activity.getWindow().getNavigationBarColor();
            activity.getWindow().setNavigationBarColor(0xb3000000);
            originalStatusBarColor = this.activity.getWindow().getStatusBarColor();
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorTransparent));
        }
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBarWasShowing = actionBar.isShowing();
                if (actionBarWasShowing) {
                    actionBar.hide();
                }
            }
        }
        // The player joins the window's content frame, so it gets FrameLayout params filling it
        // (-1 is MATCH_PARENT).
        ViewGroup window = activity.getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        playerView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // The player must leave its old parent first, because addView throws for a view that still
        // has one; this removes every child of parent, not just the player.
        parent.removeAllViews();
        window.addView(playerView);
        titleBarController.attach();

        // Sizes are read straight after addView, before a new layout pass, so they still describe
        // the view as laid out in its old parent.
        float contentWidth = playerView.playerView.getContentFrameWidth();
        float contentHeight = playerView.playerView.getContentFrameHeight();
        float pw = playerView.getWidth();
        float ph = playerView.getHeight();

        if (contentWidth > 0 && contentHeight > 0) {
            StatLog.logDebug(TAG, "pw /h :" + pw / contentHeight + ",ph /w :" + ph / contentWidth);
        }

        // Example: a 1080x2000 view around a 900x800 content frame gives 1080/800 = 1.35 and
        // 2000/900 ≈ 2.22, both above 1.15, so portrait is kept. A 1080x600 view around 1080x600
        // content gives 1.8 and 0.56, so landscape is requested. A zero content size also takes
        // the landscape branch.
        boolean forcePortrait = false;
        // Both view-to-content ratios above the threshold keep the player in portrait, otherwise landscape
        if (contentWidth > 0 && contentHeight > 0 && pw / contentHeight > 1.15f && ph / contentWidth > 1.15f) {
            if (RomVersionUtil.getVersion() >= 6 && playerView != null) {
                playerView.setPortrait(true);
                forcePortrait = true;
            }

            // Portrait is requested only when it isn't already the requested orientation.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                StatLog.logDebug(TAG, "set orientation to portrait");
            }

            // The duration margin changes only on devices with a navigation bar: it is on in
            // portrait and off in landscape.
            if (PlayerUtils.hasNavigationBar(activity)) {
                playerView.setControlDurationMargin(true);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            StatLog.logDebug(TAG, "set orientation to landscape");
            if (PlayerUtils.hasNavigationBar(activity)) {
                playerView.setControlDurationMargin(false);
            }
        }
        // Recorded after the branch so that exit reverts setPortrait only when it was applied.
        portraitForced = forcePortrait;
        // Keep-screen-on is forced during fullscreen, and the prior value is restored on exit.
        originalKeepScreenOn = playerView.getKeepScreenOn();
        playerView.setKeepScreenOn(true);
    }


    public void exitFullScreen(FullscreenCallback fullscreenCallback) {
        // Missing saved state, as after a repeated exit or an exit with no enter, makes this a
        // no-op that restores nothing.
        if (this.activity == null || this.playerView == null || this.originalParent == null || fullscreenCallback == null || this.controls == null) {
            return;
        }
        fullscreenCallback.onFullscreenChanged(false);

        ViewGroup window = activity.getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        // Params are built for the original parent. Removing the player from the content frame
        // first lets addView accept it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        this.playerView.setLayoutParams(params);
        window.removeView(this.playerView);
        this.originalParent.addView(this.playerView);
        VideoPlayerManager.getInstance(activity).suspend();
        controls.detach();
        // With a navigation bar the margin goes back on, matching the portrait branch of
        // enterFullScreen.
        if (PlayerUtils.hasNavigationBar(activity)) {
            playerView.setControlDurationMargin(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(this.originalNavBarColor);
            activity.getWindow().setStatusBarColor(this.originalStatusBarColor);
        }
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            // The action bar is shown again only if it was showing on entry.
            if (actionBar != null && actionBarWasShowing) {
                actionBar.show();
            }
        }
        if (RomVersionUtil.getVersion() >= 6) {
            //还原
            activity.getWindow().getDecorView().setSystemUiVisibility(originalUiVisibility);
        }
        if (RomVersionUtil.getVersion() >= 6 && portraitForced) {
            playerView.setPortrait(false);
        }

        // Puts back the orientation recorded on entry if fullscreen changed it.
        if (this.originalOrientation != activity.getRequestedOrientation()) {
            activity.setRequestedOrientation(this.originalOrientation);
        }
        playerView.setKeepScreenOn(this.originalKeepScreenOn);

        // References are dropped so the shared instance doesn't keep the activity and views alive,
        // and so another exit returns early.
        activity = null;
        playerView = null;
        originalParent = null;
        controls = null;
    }

}
