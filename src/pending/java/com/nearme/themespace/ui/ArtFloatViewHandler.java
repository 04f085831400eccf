/*
 * Shows a single floating "set as" panel near the bottom start corner of an activity's window and
 * removes it again. show builds a full-screen container, picks the panel type and its bottom
 * margin from the navigation bar state, wires the panel's actions, adds everything to the decor
 * view and animates the panel in; dismiss removes both views and clears them. A tap on the
 * container outside the panel, a panel action, or a change in navigation bar visibility seen by
 * the layout listener each lead to dismiss. The handler is a process-wide singleton that holds the
 * activity only weakly.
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
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.StatManager;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.click.Click;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 弹窗处理类
 *
 */

public class ArtFloatViewHandler implements View.OnClickListener {
    /**
     * True when the panel was laid out with the navigation bar not reported hidden; the layout
     * listener compares it against the current state.
     */
    boolean isDefaultLayout = true;
    WeakReference<Activity> activityRef;
    ArtBaseFloatView setAsView;
    LinearLayout containerLayout;
    ArtDownloadInstallController setAsAction;
    /**
     * Attached to the panel in show and removed in dismiss. When the activity has been collected
     * it calls dismiss(null), which then returns early because no decor view can be found.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (activityRef == null || activityRef.get() == null) {
                dismiss(null);
                return;
            }
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // dismiss once the navigation bar state no longer matches the layout used when showing
            if (!ArtWallpaperHandler.getInstance().
                    isNavigationBarHidden(activity) ^ isDefaultLayout) {
                dismiss(null);
            }
        }
    };


    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that creation happen once.
     */
    private static final class InstanceHolder {
        private static ArtFloatViewHandler instance = new ArtFloatViewHandler();
    }

    public static ArtFloatViewHandler getInstance() {
        return InstanceHolder.instance;
    }

    private ArtFloatViewHandler() {
    }

    public void show(final Activity activity, final ProductDetailsInfo info,
                     final StatContext context, final long topicId) {
        if (null == activity || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        try {
            activityRef = new WeakReference<>(activity);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        if (activityRef.get() == null) {
            return;
        }
        Activity topActivity = activityRef.get();
        final ViewGroup decorView = (ViewGroup) topActivity.getWindow().getDecorView();
        // Removes any container still on this decor view from an earlier show; removing a view
        // that is not a child does nothing.
        if (null != containerLayout) {
            decorView.removeView(containerLayout);
        }
        // Below Android N the container is a MarginLinearLayout instead of a plain LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            containerLayout = new LinearLayout(topActivity);
        } else {
            containerLayout = new MarginLinearLayout(topActivity);
        }

        FrameLayout.LayoutParams containerlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        containerLayout.setLayoutParams(containerlp);
        // The container fills the window and anchors the panel at the bottom start corner; its
        // click listener, set at the end of show, dismisses on taps outside the panel.
        containerLayout.setGravity(Gravity.BOTTOM | Gravity.START);

        if (null != setAsView) {
            containerLayout.removeView(setAsView);
        }
        FrameLayout.LayoutParams params;
        // appType 11 selects the ring panel at 146 by 226 dp; every other type gets the plain
        // panel at 132 by 142/3 dp, about 47.3 dp.
        if (info.appType == 11) {
            setAsView = new ArtRingSetAsFloatView(topActivity);
            params = new FrameLayout.LayoutParams(DensityUtil2.dpToPx(146),
                    DensityUtil2.dpToPx(226));
        } else {
            setAsView = new ArtSetAsFloatView(topActivity);
            params = new FrameLayout.LayoutParams(DensityUtil2.dpToPx(132),
                    DensityUtil2.dpToPx((float) 142 / 3));
        }
        // Bottom margin is 211/3 dp, about 70.3 dp, when the navigation bar is hidden or absent;
        // otherwise it is (bar height + 181 + 30) / 3 dp, so a bar height of 126 gives 337/3,
        // about 112.3 dp. isDefaultLayout records only whether the bar was reported hidden.
        if (ArtWallpaperHandler.getInstance().isNavigationBarHidden(topActivity)) {
            params.bottomMargin = DensityUtil2.dpToPx((float) 211 / 3);
            isDefaultLayout = false;
        } else {
            if (!StatusBarUtil.hasNavigationBar(topActivity)) {
                params.bottomMargin = DensityUtil2.dpToPx((float) 211 / 3);
            } else {
                params.bottomMargin = DensityUtil2.dpToPx(
                        (ArtWallpaperHandler.getInstance().getNavigationBarHeight(topActivity)
                                + 181.0f
                                + 30.0f) / 3.0f);
            }
            isDefaultLayout = true;
        }

        params.setMarginStart(DensityUtil2.dpToPx(38));
        setAsView.setLayoutParams(params);
        // Types 4 and 0 relabel the plain panel; the casts hold because only type 11 creates the
        // ring panel.
        if (info.appType == 4) {
            ((ArtSetAsFloatView) setAsView).setContentText(topActivity.getResources().getString(R.string.set_as_font));
        } else if (info.appType == 0) {
            ((ArtSetAsFloatView) setAsView).setContentText(topActivity.getResources().getString(R.string.set_as_theme));
        }

        setAsView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        setAsView.setTag(info.appType);
        if (null == setAsView) {
            LogUtil2.d("tester", "------null == setAsView-----");
            return;
        }
        setAsView.setClickable(true);
        setAsView.setFocusable(true);
        if (!(setAsView instanceof ArtRingSetAsFloatView)) {
            setAsView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Click
                public void onClick(View v) {
                    // A new controller is created on every click and replaces the one stored on
                    // the handler. It dismisses only after the download or apply has started.
                    setAsAction = new ArtDownloadInstallController(activity, info,
                            context == null ? null : context.toStatParams(), 1);
                    setAsAction.showDialogIfNeeded();
                    dismiss(decorView);
                    Map<String, String> map = new HashMap<>(1);
                    // art_set_as is "1" for type 0, "2" for type 4 and "0" otherwise; the ring
                    // callbacks below send "6" to "10" instead and also add topic_id.
                    map.put("art_set_as", info.appType == 0 ? "1" : info.appType == 4 ? "2" : "0");
                    map.put("module_id", "711");
                    map.put("page_id", "9026");
                    StatUtil.onEvent("2024", "1198", map, info);
                }
            });
        } else {
            ((ArtRingSetAsFloatView) setAsView).setOnClickRingItemListener(new ArtRingSetAsFloatView.OnClickRingItemListener() {
                @Override
                public void onPhoneRingSelected() {
                    // Each ring callback dismisses first, then applies the ring under its own key
                    // and reports its own art_set_as value.
                    dismiss(decorView);

                    StatManager.getInstance().applyRing(topActivity, info, "ringtone");
                    Map<String, String> map = new HashMap<>(1);
                    map.put("art_set_as", "6");
                    map.put("topic_id", topicId + "");
                    map.put("module_id", "711");
                    map.put("page_id", "9026");
                    StatUtil.onEvent("2024", "1198", map, info);

                }

                @Override
                public void onMessageRingSelected() {
                    dismiss(decorView);

                    StatManager.getInstance().applyRing(topActivity, info, "oppo_sms_notification_sound");
                    Map<String, String> map = new HashMap<>(1);
                    map.put("art_set_as", "7");
                    map.put("topic_id", topicId + "");
                    map.put("module_id", "711");
                    map.put("page_id", "9026");
                    StatUtil.onEvent("2024", "1198", map, info);
                }

                @Override
                public void onAlarmRingSelected() {
                    dismiss(decorView);

                    StatManager.getInstance().applyRing(topActivity, info, "clock");
                    Map<String, String> map = new HashMap<>(1);
                    map.put("art_set_as", "9");
                    map.put("topic_id", topicId + "");
                    map.put("module_id", "711");
                    map.put("page_id", "9026");
                    StatUtil.onEvent("2024", "1198", map, info);
                }

                @Override
                public void onContactsRingSelected() {
                    dismiss(decorView);

                    StatManager.getInstance().applyRing(topActivity, info, "contacts");
                    Map<String, String> map = new HashMap<>(1);
                    map.put("art_set_as", "8");
                    map.put("topic_id", topicId + "");
                    map.put("module_id", "711");
                    map.put("page_id", "9026");
                    StatUtil.onEvent("2024", "1198", map, info);
                }

                @Override
                public void onCalendarRingSelected() {
                    dismiss(decorView);

                    StatManager.getInstance().applyRing(topActivity, info, "calendar_sound");
                    Map<String, String> map = new HashMap<>(1);
                    map.put("art_set_as", "10");
                    map.put("topic_id", topicId + "");
                    map.put("module_id", "711");
                    map.put("page_id", "9026");
                    StatUtil.onEvent("2024", "1198", map, info);
                }
            });
        }

        // Order matters: the panel goes into the container, the container into the decor view, and
        // only then does the show animation start on the attached panel.
        containerLayout.addView(setAsView);
        decorView.addView(containerLayout);
        playShowAnim(setAsView);
        containerLayout.setOnClickListener(this);
    }

    public void dismiss(ViewGroup decorView) {
        // With no decor view passed in, falls back to the decor view of the weakly held activity,
        // if it is still reachable.
        if (null == decorView && null != activityRef && null != activityRef.get()) {
            decorView = (ViewGroup) activityRef.get().getWindow().getDecorView();
        }
        // When nothing is shown or no decor view can be found there is nothing to remove, so a
        // second dismiss returns here.
        if (null == containerLayout || null == setAsView || null == decorView) {
            return;
        }

        playHideAnim(setAsView);
        containerLayout.removeView(setAsView);
        decorView.removeView(containerLayout);
        // Removing the listener stops the navigation bar checks for this panel.
        setAsView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);

        // Clearing both fields makes a later dismiss return early and lets the next show start
        // from scratch.
        setAsView = null;
        containerLayout = null;
    }

    private void playShowAnim(View view) {
        if (null == view) {
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        // The panel fades from 0 to 1 and scales from 90% to full size about its centre over 200
        // ms; fillAfter keeps the end state.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // PathInterpolator exists only from Lollipop on, so older versions use a linear curve.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alphaAnimation.setInterpolator(new PathInterpolator(0.3f, 0.0f, 0.0F, 1.0F));
            scaleAnimation.setInterpolator(new PathInterpolator(0.3f, 0.0f, 0.0F, 1.0F));
        } else {
            alphaAnimation.setInterpolator(new LinearInterpolator());
            scaleAnimation.setInterpolator(new LinearInterpolator());
        }

        alphaAnimation.setFillAfter(true);
        scaleAnimation.setFillAfter(true);
        alphaAnimation.setDuration(200);
        scaleAnimation.setDuration(200);
        AnimationSet animatinSet = new AnimationSet(true);
        animatinSet.addAnimation(alphaAnimation);
        animatinSet.addAnimation(scaleAnimation);
        view.startAnimation(animatinSet);
    }

    private void playHideAnim(View view) {
        if (null == view) {
            return;
        }
        // Fades the panel from fully opaque to transparent over 200 ms, keeping the end state.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alphaAnimation.setInterpolator(new PathInterpolator(0.3f, 0.0f, 0.0F, 1.0F));
        } else {
            alphaAnimation.setInterpolator(new LinearInterpolator());
        }
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(200);
        view.startAnimation(alphaAnimation);
    }


    @Override
    @Click
    public void onClick(View view) {
        // Bound to the container, so a tap outside the panel closes it; taps on the panel go to
        // its own listener because the panel is clickable.
        dismiss(null);
    }
}
