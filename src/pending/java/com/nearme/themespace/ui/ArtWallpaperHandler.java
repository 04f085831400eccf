/*
 * Shows a wallpaper chooser over an activity's decor view and applies a bitmap to the lock screen,
 * the desktop or both. showSetAsView builds the chooser inside a full-window container and
 * animates it in. Each choice either calls an apply method with the bitmap or, when there is none,
 * goes through ArtDownloadInstallController, whose result comes back through applyListener. The
 * apply methods show a non-cancelable dialog, work on a new thread and post what=1 to
 * refreshHandler, which closes the dialog 500 ms later. One shared instance holds the activity,
 * views and dialog, and removeSetAsView clears them.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.heytap.wallpapersetter.WallpaperSetter;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.resourcemanager.apply.ResourceApplyHelper;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.artplus.ArtApplyDialog;
import com.nearme.themespace.util.ApplyHelper;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.WallpaperConfigUtil;
import com.nearme.themespace.util.WindowFlagUtil;
import com.nearme.themespace.util.WindowTypeUtil;
import com.nearme.themespace.util.click.Click;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ArtWallpaperHandler implements View.OnClickListener {
    /**
     * Held weakly so the shared instance does not keep the activity alive; each showSetAsView call
     * replaces it.
     */
    WeakReference<Activity> activityRef;

    LinearLayout wallpaperContainer;

    BaseWallpaperSetAsView setAsView;
    /**
     * True when the chooser's bottom margin was laid out for a shown navigation bar, false for a
     * hidden one. layoutListener compares it with the current state.
     */
    boolean navBarAdjusted = true;
    private ArtApplyDialog applyDialog;

    /**
     * Looper.myLooper() is read when the instance is created, so dismissals run on the thread that
     * first called getInstance.
     */
    Handler refreshHandler = new Handler(Looper.myLooper()) {
        public final void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                dismissApplyingDialog();
            }
        }
    };


    private ArtDownloadInstallController setTask;

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and only once under the JVM's class-initialization locking.
     */
    private static final class SingletonHolder {

        private static ArtWallpaperHandler instance = new ArtWallpaperHandler();
    }

    private ArtWallpaperHandler() {
    }

    public static ArtWallpaperHandler getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Sets the desktop wallpaper. The dismissal is posted whether or not prepareBitmap returned a
     * bitmap, so a null result still closes the dialog.
     */
    public final void setSystemWallpaper(Activity activity, Bitmap bitmap) {
        showApplyingDialog((Context) activity, R.string.be_setting);
        (new Thread() {
            public final void run() {
                Bitmap wallpaperBitmap = ApplyHelper.prepareBitmap(activity, bitmap, false);
                if (wallpaperBitmap != null) {
                    WallpaperSetter.getInstance(activity.getApplicationContext()).setDesktopWallpaper(activity.getApplicationContext(), wallpaperBitmap);
                }

                Message msg = Message.obtain();
                msg.what = 1;
                refreshHandler.sendMessageDelayed(msg, 500L);
            }
        }).start();
    }

    /**
     * The config change, apply preparation and keyguard bitmap happen only when a bitmap was
     * prepared, and in that order.
     */
    public final void setLockWallpaper(Activity activity, Bitmap bitmap) {
        showApplyingDialog((Context) activity, R.string.be_setting);
        (new Thread() {
            public final void run() {
                super.run();
                Bitmap wallpaperBitmap = ApplyHelper.prepareBitmap(activity, bitmap, false);
                if (wallpaperBitmap != null) {
                    WallpaperConfigUtil.setConfig(false);
                    ResourceApplyHelper.prepareApply(activity.getApplicationContext());
                    WallpaperSetter.getInstance(activity.getApplicationContext()).setKeyguardWallpaperBitmapWithFlag(wallpaperBitmap, false);
                }

                Message msg = Message.obtain();
                msg.what = 1;
                refreshHandler.sendMessageDelayed(msg, 500L);
            }
        }).start();
    }

    /**
     * Records the apply, then sets the desktop and keyguard from the same prepared bitmap. A null
     * bitmap skips all of it but still schedules the dismissal.
     */
    public final void setBothWallpaper(Activity activity, Bitmap bitmap) {
        showApplyingDialog((Context) activity, R.string.be_setting);
        (new Thread() {
            public final void run() {
                Bitmap wallpaperBitmap = ApplyHelper.prepareBitmap(activity, bitmap, false);
                if (wallpaperBitmap != null) {
                    WallpaperConfigUtil.setConfig(false);
                    ApplyHelper.recordApply(activity, "Art.setBothWallpaper");
                    ResourceApplyHelper.prepareApply(activity.getApplicationContext());
                    WallpaperSetter.getInstance(activity.getApplicationContext()).setDeskWallpaper(wallpaperBitmap);
                    WallpaperSetter.getInstance(activity.getApplicationContext()).setKeyguardWallpaperBitmapWithFlag(wallpaperBitmap, false);
                }

                Message msg = Message.obtain();
                msg.what = 1;
                refreshHandler.sendMessageDelayed(msg, 500L);
            }
        }).start();
    }

    public final void showSetAsView(Activity activity, Bitmap bitmap, String productKey, @BaseWallpaperSetAsView.ShowType int showType, StatContext statContext, ProductDetailsInfo productDetailsInfo) {
        // Nothing happens for a missing, destroyed or finishing activity.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            try {
                activityRef = new WeakReference<>(activity);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

            Activity currentActivity = activityRef.get();
            if (currentActivity == null) {
                return;
            }

            // When checkBitmap returns true, no chooser is shown. Instead the product stored under
            // productKey is applied, and an empty key ends the call with nothing done.
            if (bitmap != null) {
                boolean handled = ApplyHelper.checkBitmap(currentActivity, bitmap);
                if (handled) {
                    if (TextUtils.isEmpty(productKey)) {
                        return;
                    }

                    ApplyHelper.applyProduct(currentActivity, ProductCache.getInstance().getProduct(productKey));
                    return;
                }
            }

            final ViewGroup decorView = (ViewGroup) currentActivity.getWindow().getDecorView();
            // A container left from an earlier call is removed first, so only one chooser sits on
            // the decor view.
            if (wallpaperContainer != null) {
                decorView.removeView(wallpaperContainer);
            }

            // Below Android N a MarginLinearLayout replaces the plain LinearLayout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wallpaperContainer = new LinearLayout(currentActivity);
            } else {
                wallpaperContainer = new MarginLinearLayout(currentActivity);
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            wallpaperContainer.setLayoutParams(layoutParams);
            // Pins the sheet to the bottom-start corner.
            wallpaperContainer.setGravity(Gravity.START | Gravity.BOTTOM);

            if (setAsView != null) {
                wallpaperContainer.removeView(setAsView);
            }

            Object obj = null;
            // Type 1 is a 132dp-wide card at the bottom-start corner, inset 38dp from the start
            // edge.
            if (showType == 1) {
                obj = new ArtWallpaperSetAsView(currentActivity);
                android.widget.FrameLayout.LayoutParams layoutParams2 = new android.widget.FrameLayout.LayoutParams(DensityUtil2.dpToPx(132.0), FrameLayout.LayoutParams.WRAP_CONTENT);
                currentActivity.getWindow().getDecorView();
                // The bottom margin is 70.33dp when the navigation bar is hidden or absent.
                // Otherwise it is (bar height + 181 + 30) / 3 passed to dpToPx: a 126 px bar gives
                // 337 / 3 = 112.33, converted as dp.
                if (isNavigationBarHidden(currentActivity)) {
                    layoutParams2.bottomMargin = DensityUtil2.dpToPx(70.33333587646484);
                    navBarAdjusted = false;
                } else {
                    if (!StatusBarUtil.hasNavigationBar(currentActivity)) {
                        layoutParams2.bottomMargin = DensityUtil2.dpToPx(70.33333587646484);
                    } else {
                        layoutParams2.bottomMargin = DensityUtil2.dpToPx(((float) (getNavigationBarHeight((Context) currentActivity) + 181 + 30)) / 3.0F);
                    }
                    navBarAdjusted = true;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutParams2.setMarginStart(DensityUtil2.dpToPx(38.0));
                }

                ((ArtWallpaperSetAsView) obj).setLayoutParams(layoutParams2);
                ((ArtWallpaperSetAsView) obj).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            } else if (showType == 2) {
                // Type 2 is a full-width panel 243.33dp tall. It is lifted by the navigation bar
                // height when a bar is shown, and sits at 0 otherwise.
                obj = new ArtWallpaperPreSetAsView(currentActivity);
                android.widget.FrameLayout.LayoutParams layoutParams2 = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(243.3333282470703));
                if (isNavigationBarHidden(currentActivity)) {
                    layoutParams2.bottomMargin = 0;
                    navBarAdjusted = false;
                } else {
                    if (!StatusBarUtil.hasNavigationBar(currentActivity)) {
                        layoutParams2.bottomMargin = 0;
                    } else {
                        layoutParams2.bottomMargin = getNavigationBarHeight((Context) currentActivity);
                    }
                    navBarAdjusted = true;
                }

                ((ArtWallpaperPreSetAsView) obj).setLayoutParams(layoutParams2);
                ((ArtWallpaperPreSetAsView) obj).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

            // The tag keeps showType on the view so removeSetAsView can pick the matching exit
            // animation.
            if (obj != null)
                ((View) obj).setTag(showType);
            setAsView = (BaseWallpaperSetAsView) obj;
            // Any showType other than 1 or 2 leaves setAsView null and returns before anything is
            // added to the decor view.
            if (setAsView == null) {
                return;
            }

            // One map serves all three choices. Each choice puts the same keys, so only art_set_as
            // differs between the logged events.
            final Map<String, String> map = new HashMap<>(1);

            setAsView.setOnClickItemListener(new BaseWallpaperSetAsView.OnClickItemListener() {
                @Override
                public final void onSetLockWallpaper() {
                    if (bitmap != null) {
                        setLockWallpaper(currentActivity, bitmap);
                    } else {
                        // Without a bitmap, the work goes through ArtDownloadInstallController
                        // with applyListener. Its last argument is the type applyListener maps:
                        // 1 lock, 2 desktop, 3 both.
                        setTask = new ArtDownloadInstallController(activity, productDetailsInfo,
                                statContext == null ? null : statContext.toStatParams(), 1, applyListener, 1);
                        setTask.showDialogIfNeeded();
                    }

                    // The chooser is removed and the event logged as soon as the work has started,
                    // without waiting for it to finish.
                    removeSetAsView(decorView);
                    map.put("art_set_as", "3");
                    map.put("module_id", "711");
                    map.put("page_id", "9026");
                    StatUtil.onEvent("2024", "1198", (Map) map, (ProductDetailsInfo) productDetailsInfo);
                }

                @Override
                public final void onSetDesktopWallpaper() {
                    if (bitmap != null) {
                        setSystemWallpaper(currentActivity, bitmap);
                    } else {
                        setTask = new ArtDownloadInstallController(activity, productDetailsInfo,
                                statContext == null ? null : statContext.toStatParams(), 1, applyListener, 2);
                        setTask.showDialogIfNeeded();
                    }

                    removeSetAsView(decorView);
                    map.put("art_set_as", "4");
                    map.put("module_id", "711");
                    map.put("page_id", "9026");
                    StatUtil.onEvent("2024", "1198", (Map) map, (ProductDetailsInfo) productDetailsInfo);
                }

                @Override
                public final void onSetBothWallpaper() {
                    if (bitmap != null) {
                        setBothWallpaper(currentActivity, bitmap);
                    } else {
                        setTask = new ArtDownloadInstallController(activity, productDetailsInfo,
                                statContext == null ? null : statContext.toStatParams(), 1, applyListener, 3);
                        setTask.showDialogIfNeeded();
                    }

                    removeSetAsView(decorView);
                    map.put("art_set_as", "5");
                    map.put("module_id", "711");
                    map.put("page_id", "9026");
                    StatUtil.onEvent("2024", "1198", (Map) map, (ProductDetailsInfo) productDetailsInfo);
                }

                @Override
                public final void onCancel() {
                    // Cancelling also closes any applying dialog that is still showing.
                    dismissApplyingDialog();
                    removeSetAsView(decorView);
                }
            });

            // The chooser goes into the container before the container is added to the decor view.
            wallpaperContainer.addView(setAsView);
            decorView.addView(wallpaperContainer);
            if (setAsView != null) {
                // Type 1 fades in while scaling up from 90% around its own center. Other types
                // slide up from one view-height below (self-relative offset 1.0 to 0). Both run
                // for 200 ms, and fillAfter keeps their end state.
                if (showType == 1) {
                    android.view.animation.AlphaAnimation alphaAnimation = new android.view.animation.AlphaAnimation(0.0F, 1.0F);
                    android.view.animation.ScaleAnimation scaleAnimation = new android.view.animation.ScaleAnimation(0.9F, 1.0F, 0.9F, 1.0F, 1, 0.5F, 1, 0.5F);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        alphaAnimation.setInterpolator(new android.view.animation.PathInterpolator(0.3F, 0.0F, 0.0F, 1.0F));
                        scaleAnimation.setInterpolator(new android.view.animation.PathInterpolator(0.3F, 0.0F, 0.0F, 1.0F));
                    } else {
                        alphaAnimation.setInterpolator(new android.view.animation.LinearInterpolator());
                        scaleAnimation.setInterpolator(new android.view.animation.LinearInterpolator());
                    }

                    alphaAnimation.setFillAfter(true);
                    scaleAnimation.setFillAfter(true);
                    alphaAnimation.setDuration(200L);
                    scaleAnimation.setDuration(200L);
                    android.view.animation.AnimationSet animationSet = new android.view.animation.AnimationSet(true);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.addAnimation(scaleAnimation);
                    setAsView.startAnimation(animationSet);
                } else {
                    android.view.animation.TranslateAnimation translateAnimation = new android.view.animation.TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        translateAnimation.setInterpolator(new android.view.animation.PathInterpolator(0.3F, 0.0F, 0.0F, 1.0F));
                    } else {
                        translateAnimation.setInterpolator(new android.view.animation.LinearInterpolator());
                    }

                    translateAnimation.setFillAfter(true);
                    translateAnimation.setDuration(200L);
                    setAsView.startAnimation(translateAnimation);
                }
            }

            // The container fills the window, so a tap outside the chooser reaches onClick, which
            // closes it.
            wallpaperContainer.setOnClickListener(this);
            return;
        }
    }

    public final void removeSetAsView(ViewGroup decorView) {
        // onClick and layoutListener pass null, which falls back to the remembered activity's
        // decor view. With neither available, nothing is removed.
        if(decorView == null && activityRef != null && activityRef.get() != null) {
            decorView = (ViewGroup)activityRef.get().getWindow().getDecorView();
        }

        if (wallpaperContainer == null || setAsView == null || decorView == null) {
            return;
        }

        Object obj;
        if (setAsView != null) {
            obj = setAsView.getTag();
            // Type 2 panels slide down by their own height and other types fade out, each over 200
            // ms.
            if(obj instanceof Integer && ((Integer) obj).intValue() == 2) {
                TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    translateAnimation.setInterpolator(new PathInterpolator(0.3F, 0.0F, 0.0F, 1.0F));
                } else {
                    translateAnimation.setInterpolator(new LinearInterpolator());
                }

                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(200L);
                setAsView.startAnimation(translateAnimation);
            } else {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0F);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    alphaAnimation.setInterpolator(new PathInterpolator(0.3F, 0.0F, 0.0F, 1.0F));
                } else {
                    alphaAnimation.setInterpolator(new LinearInterpolator());
                }

                alphaAnimation.setFillAfter(true);
                alphaAnimation.setDuration(200L);
                setAsView.startAnimation(alphaAnimation);
            }
        }

        // The views are detached in the same call that starts the exit animation. Clearing both
        // fields and unregistering the layout listener lets the next showSetAsView start from
        // nothing.
        this.wallpaperContainer.removeView(this.setAsView);
        decorView.removeView(this.wallpaperContainer);
        this.setAsView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        this.setAsView = null;
        this.wallpaperContainer = null;
    }

    // Quick repeated clicks are filtered by the aspect that handles @Click
    @Override
    @Click
    public void onClick(View view) {
        dismissApplyingDialog();
        removeSetAsView((ViewGroup) null);
    }

    /**
     * The field is cleared even when dismiss throws, so the next showApplyingDialog builds a fresh
     * dialog.
     */
    protected final void dismissApplyingDialog() {
        try {
            if (applyDialog != null && applyDialog.isShowing()) {
                applyDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil2.w("ArtWallpaper", "dismiss setting dialog,error:" + e.toString());
        }

        applyDialog = null;
    }

    private void showApplyingDialog(Context context, int text) {
        try {
            // A dialog is built only when none exists. An existing one is reused and shown again
            // only if it is hidden.
            if (applyDialog == null && context != null) {
                context.setTheme(R.style.NXTheme_ColorSupport_Dialog);
                applyDialog = new ArtApplyDialog(context, R.style.NXTheme_ColorSupport_Dialog_Alert);
            }

            if (applyDialog == null) {
                return;
            }

            // The window type and flags are applied on every call. The user cannot cancel the
            // dialog, so it closes only through dismissApplyingDialog.
            applyDialog.getWindow().setType(WindowTypeUtil.getWindowType(AppUtil.getAppContext()));
            WindowFlagUtil.setFlags(applyDialog.getWindow(), 1);
            applyDialog.setCancelable(false);
            // The progress text is set only when the dialog is newly shown, after show() returns.
            if (!applyDialog.isShowing()) {
                applyDialog.show();
                applyDialog.setProgressTxt(context.getResources().getText(text));
            }

            return;
        } catch (Exception e) {
            // A failure while building or showing the dialog is only logged, and the calling apply
            // method still starts its wallpaper thread.
            LogUtil2.d("ArtWallpaper", "show applying dialog error,exception is " + e.toString());
        }
    }

    /**
     * Registered on each chooser and removed in removeSetAsView, this runs on every layout pass of
     * the view tree.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public final void onGlobalLayout() {
            // If the weakly held activity has been collected, the chooser and dialog are torn
            // down.
            if (activityRef == null || activityRef.get() == null) {
                dismissApplyingDialog();
                removeSetAsView((ViewGroup) null);
                return;
            }

            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // Example: a chooser shown with the bar hidden has navBarAdjusted false. If the
                // bar then appears, navBarHidden turns false, the check below is true and the
                // chooser is removed; while the bar stays hidden nothing happens.
                boolean navBarHidden = isNavigationBarHidden(activity);
                // The navigation bar state no longer matches the one the view was laid out for
                if (!navBarHidden ^ navBarAdjusted) {
                    dismissApplyingDialog();
                    removeSetAsView((ViewGroup) null);
                }
            }
        }
    };

    /**
     * Reads the platform dimension navigation_bar_height in pixels, and returns -1 for a null
     * context.
     */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return -1;
        } else {
            Resources resources = context.getResources();
            return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
        }
    }

    /**
     * Uses the height reported by getMetrics, the area available to the app.
     */
    private static int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * From API 17 getRealMetrics gives the full display height. Earlier versions fall back to
     * getMetrics, which makes the two heights equal.
     */
    private static int getRealScreenHeight(Context context) {
        Display realDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            realDisplay.getRealMetrics(displayMetrics);
        } else {
            realDisplay.getMetrics(displayMetrics);
        }

        return displayMetrics.heightPixels;
    }

    /**
     * The bar counts as hidden when the usable height equals the real height, or when the only
     * difference is the status bar. Example: with a real height of 2400 px and an 80 px status
     * bar, a usable height of 2400 or 2320 means hidden, and 2274 means shown. A null or finishing
     * activity returns false, which callers treat as a shown bar.
     */
    public static boolean isNavigationBarHidden(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            int screenSize = getScreenHeight(activity);
            int realScreenHeight = getRealScreenHeight(activity);
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
            if (screenSize == realScreenHeight) {
                return true;
            } else {
                return realScreenHeight - statusBarHeight == screenSize;
            }
        } else {
            LogUtil2.i("ArtWallpaper", "---isNotBeAddNavigationHeight---null == activity || activity.isFinishing------");
            return false;
        }
    }

    /**
     * Receives the bitmap produced by ArtDownloadInstallController. A null bitmap is ignored, and
     * types other than 1, 2 and 3 do nothing.
     */
    private WallpaperSetAsManager.ApplyCallback applyListener = new WallpaperSetAsManager.ApplyCallback() {
        @Override
        public final void onApplyAction(Activity activity, Bitmap bitmap, int wallpaperType) {
            if (bitmap == null) {
                return;
            }

            if (wallpaperType == 1) {
                setLockWallpaper(activity, bitmap);
            } else if (wallpaperType == 2) {
                setSystemWallpaper(activity, bitmap);
            } else if (wallpaperType == 3) {
                setBothWallpaper(activity, bitmap);
            }
        }
    };
}
