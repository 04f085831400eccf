/*
 * Shows a "set as" overlay on an activity's decor view and applies a wallpaper bitmap to the
 * keyguard, the desktop, or both. showSetAsView builds a full-window LinearLayout holding an
 * overlay of type 1 or 2. It sets the overlay's bottom margin from the navigation bar state and
 * records that state in useNavigationHeight. A layout listener dismisses the overlay when that
 * state later changes. Each apply method shows ApplyProgressDialog, does the WallpaperSetter work
 * on a new thread, and posts message 1 to mainHandler, which dismisses the dialog 500 ms later.
 * setAsContainer, setAsView, activityRef and applyingDialog are shared by every call on the single
 * instance.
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
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.heytap.wallpapersetter.WallpaperSetter;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.resourcemanager.apply.ThemeApplyManager;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.artplus.ApplyProgressDialog;
import com.nearme.themespace.util.ColorDialogUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.LockPictorialUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.WallpaperUtil;
import com.nearme.themespace.util.WindowTypeUtil;

import java.lang.ref.WeakReference;

/**
 * The one instance also serves as the click listener for the full-window container, so a tap
 * outside the overlay closes it.
 */
public final class WallpaperSetAsManager implements View.OnClickListener {

    public static interface ApplyCallback {
        void onApplyAction(Activity activity, Bitmap bitmap, int type);
    }
    
    /**
     * Bound to the looper of whichever thread first calls getInstance(), because the field is set
     * when Holder creates the instance. Only what==1 is handled, and it closes the progress
     * dialog.
     */
    Handler mainHandler = new Handler(Looper.myLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                dismissApplyingDialog();
            }
        }
    };

    private ArtDownloadInstallController applyHelper;
    private ApplyProgressDialog applyingDialog;
    
    /**
     * Applies to both screens. It turns off the pictorial lock screen, clears the current
     * wallpaper and cleans theme data, then sets the desktop wallpaper and the keyguard wallpaper.
     * Everything runs off the UI thread.
     */
    public final void applyBoth(final Activity activity, final Bitmap bitmap) {
        showApplyingDialog(activity);
        
        new Thread() {
            @Override
            public final void run() {
                // A null bitmap skips all wallpaper work, but the message is still posted, so the
                // dialog always closes.
                if (bitmap != null) {
                    LockPictorialUtil.setPictorialEnabled(activity, false);
                    WallpaperUtil.clearWallpaper(activity);
                    ThemeApplyManager.cleanDataThemeForLockWallpaperSet(activity.getApplicationContext());
                    WallpaperSetter.getInstance(activity.getApplicationContext()).setDeskWallpaper(bitmap);
                    WallpaperSetter.getInstance(activity.getApplicationContext()).setKeyguardWallpaperBitmapWithFlag(bitmap, false);
                }

                Message msg = Message.obtain();
                msg.what = 1;
                // The 500 ms delay keeps the progress dialog on screen for at least that long
                // after the work ends.
                mainHandler.sendMessageDelayed(msg, 500);
            }
            
        }.start();
    }

    /**
     * Despite the name, this sets only the desktop wallpaper; the lock screen is left as it is.
     */
    public final void applyBitmapOnly(final Activity activity, final Bitmap bitmap) {
        showApplyingDialog(activity);
        
        new Thread() {
            @Override
            public final void run() {
                if (bitmap != null) {
                    WallpaperSetter.getInstance(activity.getApplicationContext()).setDesktopWallpaper(activity.getApplicationContext(), bitmap);
                }

                Message msg = Message.obtain();
                msg.what = 1;
                mainHandler.sendMessageDelayed(msg, 500);
            }

        }.start();

    }

    /**
     * Sets only the keyguard wallpaper, after turning off the pictorial lock screen and cleaning
     * theme data. This is the path used for action code 1, the screen option.
     */
    public final void applyHomeOnly(final Activity activity, final Bitmap bitmap) {
        showApplyingDialog(activity);

        new Thread() {
            @Override
            public final void run() {
                super.run();
                if (bitmap != null) {
                    LockPictorialUtil.setPictorialEnabled(activity, false);
                    ThemeApplyManager.cleanDataThemeForLockWallpaperSet(activity.getApplicationContext());
                    WallpaperSetter.getInstance(activity.getApplicationContext()).setKeyguardWallpaperBitmapWithFlag(bitmap, false);
                }

                Message msg = Message.obtain();
                msg.what = 1;
                mainHandler.sendMessageDelayed(msg, 500);
            }
        }.start();
    }
    
    /**
     * Returns without doing anything for a null, destroyed or finishing activity.
     */
    public final void showSetAsView(Activity activity, int type, StatParams statParams, ProductDetailsInfo productDetailsInfo) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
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

        Activity currentActivity = activityRef.get();
        ViewGroup decorView = (ViewGroup) currentActivity.getWindow().getDecorView();

        // Any previous overlay is removed first, so at most one container is attached to the decor
        // view.
        if (setAsContainer != null) {
            decorView.removeView(setAsContainer);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            setAsContainer = new LinearLayout(currentActivity);
        } else {
            setAsContainer = new MarginLinearLayout(currentActivity);
        }

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setAsContainer.setLayoutParams(containerParams);
        // START|BOTTOM keeps the overlay at the bottom-start corner of the full-window container.
        setAsContainer.setGravity(Gravity.START | Gravity.BOTTOM);

        if (setAsView != null) {
            setAsContainer.removeView(setAsView);
        }

        // This local stays null and cannot change, since the click listener captures it. Each
        // click therefore takes the ArtDownloadInstallController branch with action code 1, 2 or
        // 3, and the result comes back through applyCallback.
        Bitmap wallpaperBitmap = null;
        BaseWallpaperSetAsView view = null;
        FrameLayout.LayoutParams layoutParams = null;
        if (type == 1) {
            // 艺术壁纸浮层
            view = new ArtWallpaperSetAsView(currentActivity);
            layoutParams = new FrameLayout.LayoutParams(
                    DensityUtil.dpToPx(132.0),
                    DensityUtil.dpToPx(142.0));
        
            // 按是否需要计入导航栏高度确定底部边距
            if (isNavigationHeightNotAdded(currentActivity)) {
                layoutParams.bottomMargin = DensityUtil.dpToPx(70.33333587646484);
                useNavigationHeight = false;
            } else {
                // Worked example: a navigation bar height of 126 gives (181+126+30)/3 = 112.33,
                // and that value goes through dpToPx. useNavigationHeight records which branch
                // ran, so layoutListener can compare against it later.
                layoutParams.bottomMargin = DensityUtil.dpToPx((181 + getNavigationBarHeight(currentActivity) + 30) / 3f);
                useNavigationHeight = true;
            }

            layoutParams.setMarginStart(DensityUtil.dpToPx(38.0));
            view.setLayoutParams(layoutParams);
            view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        } else if (type == 2) {
            // 底部艺术壁纸浮层
            view = new ArtWallpaperPreSetAsView(currentActivity);
            // Type 2 spans the full width, and its bottom margin is either 0 or the navigation bar
            // height in pixels.
            layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(243.3333282470703));

            // 按是否需要计入导航栏高度确定底部边距
            if (isNavigationHeightNotAdded(currentActivity)) {
                layoutParams.bottomMargin = 0;
                useNavigationHeight = false;
            } else {
                layoutParams.bottomMargin = getNavigationBarHeight(currentActivity);
                useNavigationHeight = true;
            }

            view.setLayoutParams(layoutParams);
            view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        }
        
        if (view != null) {
            // The type is kept in the tag so dismissSetAsView can choose the matching exit
            // animation.
            view.setTag(Integer.valueOf(type));
        }
        setAsView = view;
        
        // Any type other than 1 or 2 leaves setAsView null, so nothing is attached; the new
        // container is simply dropped.
        if (setAsView == null) {
            return;
        }

        // Every choice closes the overlay afterwards. Cancel also closes any progress dialog that
        // is still showing.
        setAsView.setOnClickItemListener(new BaseWallpaperSetAsView.OnSetAsClickListener() {
            @Override
            public final void onScreenClick() {
                if (wallpaperBitmap != null) {
                    applyHomeOnly(currentActivity, wallpaperBitmap);
                } else {
                    applyHelper = new ArtDownloadInstallController(activity, productDetailsInfo, statParams, 1, applyCallback, 1);
                    applyHelper.showDialogIfNeeded();
                }

                dismissSetAsView(decorView);
            }

            @Override
            public final void onDesktopClick() {
                if (wallpaperBitmap != null) {
                    applyBitmapOnly(currentActivity, wallpaperBitmap);
                } else {
                    applyHelper = new ArtDownloadInstallController(activity, productDetailsInfo, statParams, 1, applyCallback, 2);
                    applyHelper.showDialogIfNeeded();
                }

                dismissSetAsView(decorView);
            }

            @Override
            public final void onBothClick() {
                if (wallpaperBitmap != null) {
                    applyBoth(currentActivity, wallpaperBitmap);
                } else {
                    applyHelper = new ArtDownloadInstallController(activity, productDetailsInfo, statParams, 1, applyCallback, 3);
                    applyHelper.showDialogIfNeeded();
                }

                dismissSetAsView(decorView);
            }
            
            @Override
            public final void onCancelClick() {
                dismissApplyingDialog();
                dismissSetAsView(decorView);
            }
            
        });

        // The view goes into the container before the container goes into the decor view, so both
        // appear in a single attach.
        setAsContainer.addView(setAsView);
        decorView.addView(setAsContainer);
        View targetView = setAsView;
        if (targetView != null) {
            // Type 1 fades in while scaling from 90% about its centre. Type 2 slides up from one
            // of its own heights below. Both take 200 ms.
            if (type == 1) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                ScaleAnimation scaleAnimation = new ScaleAnimation(
                        0.9f, 1.0f, 0.9f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    alphaAnimation.setInterpolator(new PathInterpolator(0.3f,0f,0f,1f));
                    scaleAnimation.setInterpolator(new PathInterpolator(0.3f,0f,0f,1f));
                } else {
                    alphaAnimation.setInterpolator(new LinearInterpolator());
                    scaleAnimation.setInterpolator(new LinearInterpolator());
                }
                alphaAnimation.setFillAfter(true);
                scaleAnimation.setFillAfter(true);
                alphaAnimation.setDuration(200L);
                scaleAnimation.setDuration(200L);
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(alphaAnimation);
                set.addAnimation(scaleAnimation);
                targetView.startAnimation(set);
            } else {
                TranslateAnimation translateAnimation =
                    new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 1f,
                            Animation.RELATIVE_TO_SELF, 0f);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    translateAnimation.setInterpolator(new PathInterpolator(0.3f,0f,0f,1f));
                } else {
                    translateAnimation.setInterpolator(new LinearInterpolator());
                }
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(200L);
                targetView.startAnimation(translateAnimation);
            }
        }

        // Clicks reach the container only outside the overlay, and onClick then closes the
        // overlay.
        setAsContainer.setOnClickListener(this);

    }

    /**
     * A null decorView is looked up from activityRef. Nothing happens unless the container, the
     * view and a decor view all exist.
     */
    public void dismissSetAsView(ViewGroup decorView){
        if (decorView == null && activityRef != null && activityRef.get() != null) {
            decorView = (ViewGroup) activityRef.get().getWindow().getDecorView();
        }

        if (setAsContainer != null && setAsView != null && decorView != null) {
            View targetView = setAsView;
            if (targetView != null) {
                Object o = targetView.getTag();
                // Tag 2 slides down by one of its own heights; every other tag fades out over 200
                // ms.
                if (o instanceof Integer && ((Integer)o).intValue() == 2) {
                    TranslateAnimation translateAnimation =
                            new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, 0f,
                                    Animation.RELATIVE_TO_SELF, 0f,
                                    Animation.RELATIVE_TO_SELF, 0f,
                                    Animation.RELATIVE_TO_SELF, 1f);

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        translateAnimation.setInterpolator(new PathInterpolator(0.3f,0f,0f,1f));
                    } else {
                        translateAnimation.setInterpolator(new LinearInterpolator());
                    }
                    translateAnimation.setFillAfter(true);
                    translateAnimation.setDuration(200L);
                    targetView.startAnimation(translateAnimation);
                } else {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        alphaAnimation.setInterpolator(new PathInterpolator(0.3f, 0f, 0f, 1f));
                    } else {
                        alphaAnimation.setInterpolator(new LinearInterpolator());
                    }
                    alphaAnimation.setFillAfter(true);
                    alphaAnimation.setDuration(200L);
                    targetView.startAnimation(alphaAnimation);
                }
            }
            
            // The view is detached as soon as the exit animation starts. After that, the layout
            // listener is removed and both fields are cleared, so a second call does nothing.
            setAsContainer.removeView(setAsView);
            decorView.removeView(setAsContainer);
            setAsView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            setAsView = null;
            setAsContainer = null;
        }
    
    }
    
    /**
     * Creates the dialog only if none exists and a context is given. The context's theme is set to
     * Theme_ColorSupport_Dialog before the dialog is built. Any exception is logged and ignored,
     * so applying goes on without a dialog.
     */
    private void showApplyingDialog(Context context) {
        try {
            if (applyingDialog == null && context != null) {
                context.setTheme(R.style.Theme_ColorSupport_Dialog);
                applyingDialog = new ApplyProgressDialog(context);
            }
            // 如果dialog还是为空，直接返回，不做任何处理
            if (applyingDialog == null) {
                return;
            }
            // The window type is chosen from the application context, not from the given one.
            int windowType = WindowTypeUtil.getWindowType(AppUtil.getAppContext());
            applyingDialog.getWindow().setType(windowType);
            ColorDialogUtils.setDialogWindowKeyAttribute(applyingDialog.getWindow(), 1);
            applyingDialog.setCancelable(false);
            // The progress text is set only when the dialog is shown here, not when it was already
            // showing.
            if (!applyingDialog.isShowing()) {
                applyingDialog.show();
                Resources resources = context.getResources();
                CharSequence setting = resources.getText(R.string.be_setting);
                applyingDialog.setProgressText(setting);
            }

        } catch (Exception e) {
            TSpaceLog.logDebug("ArtWallpaper", "show applying dialog error,exception is " + e.toString());
        }
    }

    /**
     * The field is cleared even when dismiss throws, so the next showApplyingDialog builds a new
     * dialog for the context it is given.
     */
    protected final void dismissApplyingDialog() {
        try {
            if (applyingDialog != null && applyingDialog.isShowing()) {
                applyingDialog.dismiss();
            }
        } catch (Exception e) {
            TSpaceLog.logToFile("ArtWallpaper", "dismiss setting dialog,error:" + e.toString());
        }

        applyingDialog = null;
    }
    
    private WallpaperSetAsManager() {
    
    }

    /**
     * Holder's class is initialised only on the first getInstance(), and Java runs class
     * initialisation once, so only one instance is ever created.
     */
    static final class Holder {
        static WallpaperSetAsManager instance = new WallpaperSetAsManager();
    }

    public static WallpaperSetAsManager getInstance() {
        return Holder.instance;
    }

    /**
     * Maps action codes to applies: 1 for the keyguard only, 2 for the desktop only, 3 for both. A
     * null bitmap and any other code are ignored.
     */
    private ApplyCallback applyCallback = new ApplyCallback() {
        @Override
        public final void onApplyAction(Activity activity, Bitmap bitmap, int apply_action) {
            if (bitmap == null) {
                return;
            }

            if (apply_action == 1) {
                applyHomeOnly(activity, bitmap);
            } else if (apply_action == 2) {
                applyBitmapOnly(activity, bitmap);
            } else if (apply_action == 3) {
                applyBoth(activity, bitmap);
            }
        }
    };

    @Override
    public void onClick(View v) {
        dismissApplyingDialog();
        dismissSetAsView(null);
    }

    LinearLayout setAsContainer;
    BaseWallpaperSetAsView setAsView;
    /**
     * true means the bottom margin included the navigation bar when the overlay was shown.
     */
    boolean useNavigationHeight = true;

    /**
     * Held weakly so the singleton does not keep a finished activity alive; layoutListener treats
     * a cleared reference as a gone window.
     */
    WeakReference<Activity> activityRef;

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            // 弱引用如果为空，表示窗口可能被销毁，移除listener并且移除浮层
            if (activityRef == null || activityRef.get() == null) {
                dismissApplyingDialog();
                dismissSetAsView(null);
                return;
            }

            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The XOR is true only when the current navigation state differs from the one saved at
            // show time. For example, shown with the bar counted (true), then the screen height
            // equals the real height (not added is true, so flag starts false): false XOR true
            // gives true, and the overlay is dismissed.
            boolean flag = !isNavigationHeightNotAdded(activity);
            flag ^= useNavigationHeight;
            if (flag) {
                // 如状态不一致直接移除view
                dismissApplyingDialog();
                dismissSetAsView(null);
            }
        }
    };

    /**
     * Returns -1 only for a null context; otherwise it returns the system navigation_bar_height
     * dimension in pixels.
     */
    public static int getNavigationBarHeight(Context context) {
        int result = -1;
        if (null == context) {
            return result;
        }

        Resources res = context.getResources();
        int resId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        result = res.getDimensionPixelSize(resId);

        return result;
    }

    /**
     * Display.getMetrics reports the size available to the app, which can leave out system bars;
     * getRealScreenHeight reports the full display on API 17 and above.
     */
    private static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        display.getMetrics(dm);

        return dm.heightPixels;
    }

    private static int getRealScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int heightPixels = 0;
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }
        heightPixels = dm.heightPixels;
        return heightPixels;
    }

    /**
     * Returns false for a null or finishing activity, so in that case callers take the branch that
     * adds the navigation bar.
     */
    public static boolean isNavigationHeightNotAdded(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            TSpaceLog.logInfo("ArtWallpaper", "---isNotBeAddNavigationHeight---null == activity " +
                    "|| activity.isFinishing------");
            return false;
        }

        int screenHeight = getScreenHeight(activity);
        int realScreenHeight = getRealScreenHeight(activity);
        int navigationBarHeight = StatusBarUtil.getNavigationBarHeight(activity);
        // 屏幕高度等于实际高度，或二者正好相差一个导航栏高度时返回 true
        if (screenHeight == realScreenHeight) {
            return true;
        }
        // Worked example: with a real height of 2400 and a bar height of 126, a screen height of
        // 2274 returns true and 2300 returns false.
        if ((realScreenHeight - navigationBarHeight) == screenHeight) {
            return true;
        } else {
            return false;
        }
    }
    
}
