/*
 * A singleton that adds a "set as" button overlay to an activity's decor view. Tapping the button
 * creates an ArtDownloadInstallController and runs showDialogIfNeeded; tapping anywhere else on
 * the overlay removes it. The navigation-bar state at show time decides the button's bottom
 * margin, and a global layout listener removes the overlay when that state changes. The activity
 * is held only weakly, and removeFloatView detaches the views and the listener and clears the
 * fields.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.DensityUtil;

import java.lang.ref.WeakReference;

public final class ArtSetAsFloatHelper implements View.OnClickListener {
    /**
     * Both views are non-null only while the overlay is attached; removeFloatView sets them back
     * to null.
     */
    ArtSetAsFloatView setAsFloatView;
    LinearLayout rootLayout;

    /**
     * Weak so the singleton does not keep a finished activity alive.
     */
    WeakReference<Activity> activityRef;
    /**
     * Replaced on every tap; this strong reference keeps the latest controller reachable after the
     * overlay is gone.
     */
    ArtDownloadInstallController controller;
    /**
     * Records the navigation-bar state seen by show, which the layout listener compares against
     * the current state.
     */
    boolean keepVisible;

    private ArtSetAsFloatHelper() {
        this.keepVisible = true;
    }

    public static ArtSetAsFloatHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (activityRef != null && activityRef.get() != null) {
                Activity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    boolean insetNavigation = !WallpaperSetAsManager.getInstance().isNavigationHeightNotAdded(activity);
                    // The XOR is true when the state differs from the one recorded at show time.
                    // For example, shown with keepVisible true and now insetNavigation false gives
                    // true, so the overlay is removed because its margin is stale.
                    if (keepVisible ^ insetNavigation) {
                        removeFloatView(null);
                    }
                }
            } else {
                // With no reachable activity, removeFloatView cannot find a decor view, so this
                // call only acts if one is found.
                removeFloatView(null);
            }

        }
    };

    /**
     * 在页面底部显示“设为”浮层；点击浮层开始下载或应用，点击浮层外关闭。同一时间只显示一个浮层。
     */
    public void show(final Activity activity, final StatParams statParams, final ProductDetailsInfo productInfo) {
        if (activity == null || activity.isFinishing() || productInfo == null) {
            return;
        }
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Any earlier overlay is removed before the fields are overwritten.
        removeFloatView(decorView);
        activityRef = new WeakReference<>(activity);
        // The bottom margin below depends on the navigation bar state; the layout listener removes
        // the float view once that state changes.
        keepVisible = !WallpaperSetAsManager.isNavigationHeightNotAdded(activity);

        rootLayout = new LinearLayout(activity);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        rootLayout.setGravity(Gravity.START | Gravity.BOTTOM);
        rootLayout.setOnClickListener(this);

        setAsFloatView = new ArtSetAsFloatView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMarginStart(DensityUtil.dpToPx(38.0));
        // With a navigation bar height of 90, the margin is dpToPx((181 + 90 + 30) / 3f) =
        // dpToPx(100.33…). Without the bar, it is dpToPx(211 / 3f) ≈ dpToPx(70.33).
        params.bottomMargin = keepVisible
                ? DensityUtil.dpToPx((181 + WallpaperSetAsManager.getNavigationBarHeight(activity) + 30) / 3f)
                : DensityUtil.dpToPx((181 + 30) / 3f);
        setAsFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Source flag 1. A new controller is created on each tap.
                controller = new ArtDownloadInstallController(activity, productInfo, statParams, 1);
                controller.showDialogIfNeeded();
                removeFloatView(decorView);
            }
        });
        // Registered on the float view's observer and removed from the same observer in
        // removeFloatView.
        setAsFloatView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        rootLayout.addView(setAsFloatView, params);
        // The root fills the decor view, so a tap outside the button reaches this.onClick and
        // closes the overlay.
        decorView.addView(rootLayout);
    }

    public void removeFloatView(ViewGroup decorView) {
        // A null decorView is resolved through the weak activity reference; if the activity is
        // gone, nothing is removed.
        if (decorView == null) {
            if (activityRef != null && activityRef.get() != null) {
                decorView = (ViewGroup) activityRef.get().getWindow().getDecorView();
            }
        }

        if (this.rootLayout != null && this.setAsFloatView != null && decorView != null) {
            View view = setAsFloatView;
            if (view != null) {
                Object tag = view.getTag();
                // An Integer tag of 2 selects a 200 ms slide down by the view's own height; any
                // other tag selects a 200 ms fade-out.
                if (tag instanceof Integer && ((int)tag) == 2) {
                    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        PathInterpolator pathInterpolator = new PathInterpolator(0.3f, 0, 0, 1);
                        translateAnimation.setInterpolator(pathInterpolator);
                    } else {
                        translateAnimation.setInterpolator(new LinearInterpolator());
                    }
                    translateAnimation.setFillAfter(true);
                    translateAnimation.setDuration(200);
                    view.startAnimation(translateAnimation);
                } else {
                    AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        PathInterpolator pathInterpolator = new PathInterpolator(0.3f, 0, 0, 1);
                        animation.setInterpolator(pathInterpolator);
                    } else {
                        animation.setInterpolator(new LinearInterpolator());
                    }
                    animation.setFillAfter(true);
                    animation.setDuration(200);
                    view.startAnimation(animation);
                }
            }
            rootLayout.removeView(setAsFloatView);
            decorView.removeView(rootLayout);
            // Removing the listener and nulling both fields makes a second call a no-op.
            setAsFloatView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            setAsFloatView = null;
            rootLayout = null;
        }
    }

    @Override
    public void onClick(View v) {
        removeFloatView(null);
    }

    /**
     * The instance is created when getInstance first loads this holder class.
     */
    static final class InstanceHolder {
        static ArtSetAsFloatHelper INSTANCE = new ArtSetAsFloatHelper();
    }
}
