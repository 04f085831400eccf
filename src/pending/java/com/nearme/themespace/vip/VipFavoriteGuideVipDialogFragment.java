/*
 * Shows a bottom-anchored guide dialog that invites a user whose VIP status is invalid to open the
 * VIP page, and reports show, confirm and dismiss events. showGuide is the entry point: it checks
 * eligibility at once against the cached status and again when a VIP status refresh calls back.
 * showIfEligible stores the resource's app type in the static dialogType, gates on account status,
 * purchase status and a shown-count limit, then creates and adds the fragment through showDialog.
 * The fragment builds its scrollable content once in onStart; back presses and outside taps ask
 * that layout to close, and the layout's onClosed or onDismissed callback dismisses the fragment.
 * statReported, set by the confirm path, keeps onDismiss from also sending the dismiss event.
 */
package com.nearme.themespace.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.heytap.nearx.uikit.widget.dialog.NearAlertDialog;
import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.RoundCornerOptions;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.resourcemanager.ResourceManagerUtil;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.ui.artplus.ScrollDialogHost;
import com.nearme.themespace.ui.artplus.ScrollFrameLayout;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.DeviceUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;
import com.nearme.themespace.util.click.Click;
import com.oppo.cdo.card.theme.dto.vip.VipLeadInfoDto;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;
import com.oppo.cdo.card.theme.dto.vip.leadConfigDto;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VipFavoriteGuideVipDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener, ScrollFrameLayout.OpenStateChangeListener, ScrollFrameLayout.OutSideClickListener {
    /**
     * Join point for the onClick execution, built in the static initializer and passed to the
     * click filter at the start of onClick.
     */
    private static final org.aspectj.lang.a.a_2 JOIN_POINT;
    /**
     * Static and shared by every instance: the last resource app type checked by showIfEligible,
     * which both the summary text and the "type" stat field read.
     */
    private static int dialogType;
    private ImageView imageView;
    /**
     * Filled by showDialog or restored from saved state; only the first entry is ever loaded into
     * the image view.
     */
    private final ArrayList<String> imageUrls = new ArrayList();
    private ScrollFrameLayout scrollLayout;
    private TextView subSummaryView;
    private TextView summaryView;
    /**
     * Colour applied to the confirm button's drawable; parseColor can turn a config string into
     * this value.
     */
    private int btnColor;
    private String sourceInfo;
    public boolean darkMode = false;
    /**
     * Time of the last accepted back press or outside tap, with 0 meaning none since the last
     * dismissal; handleBackPressed uses it for a one-second throttle.
     */
    private long lastClickTime;
    public StatContext statContext;
    public String resId;
    /**
     * Set by onConfirm so that the dismissal which follows a confirm does not also send the
     * dismiss event.
     */
    private boolean statReported = false;

    public VipFavoriteGuideVipDialogFragment() {
    }

    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // After recreation the static show path has not run, so the colour and image list come
        // back from the keys written in onSaveInstanceState. A saved colour of 0 or an empty or
        // missing URL array leaves the current values as they are.
        if (savedInstanceState != null) {
            int btnColor = savedInstanceState.getInt("btnColor", 0);
            if (btnColor != 0) {
                this.btnColor = btnColor;
            }

            String[] array = savedInstanceState.getStringArray("imageUrl");
            if (array != null && array.length > 0) {
                this.imageUrls.clear();
                for (String url : array) {
                    this.imageUrls.add(url);
                }
            }
        }

        // The dialog returned here has no content of its own; onStart later puts the inflated
        // scroll layout into its window.
        NearAlertDialog.a builder = new NearAlertDialog.a(this.getActivity());
        builder.g(Gravity.BOTTOM);
        builder.f(2);
        return builder.a();
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The content view is inflated and set on the first start, after the listeners and open() have
     * been applied to it.
     */
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The key listener and window flags are reapplied on every start, before the early
            // return, so they hold even when the content already exists.
            dialog.setOnKeyListener(this);
            Window window = dialog.getWindow();
            window.getDecorView().setSystemUiVisibility(5894);
            // A non-null layout means the content was built on an earlier start, so it is not
            // inflated a second time.
            if (this.scrollLayout != null) {
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(this.getActivity());

            ScrollFrameLayout scrollLayout;
            if (darkMode) {
                scrollLayout = (ScrollFrameLayout) inflater.inflate(R.layout.vip_favorite_guide_vip_layout_dark, null);
            } else {
                scrollLayout = (ScrollFrameLayout) inflater.inflate(R.layout.vip_favorite_guide_vip_layout, null);
            }

            scrollLayout.findViewById(R.id.btn_ok).setOnClickListener(this);
            this.imageView = (ImageView) scrollLayout.findViewById(R.id.iv_showImage);
            this.summaryView = (TextView) scrollLayout.findViewById(R.id.tv_summary);
            setSummaryText(this.summaryView);
            // The wallpaper app version and the device version joined with "-" become the image
            // signature, used only for local paths.
            this.sourceInfo = ApkUtil.getAppVersion(ThemeApp.instance, "com.coloros.wallpapers") + "-" + DeviceUtil2.getDeviceVersion(ThemeApp.instance);
            String url = "";
            // With no image URLs the URL stays empty and is still handed to the loader, with the
            // placeholder drawable configured.
            if (this.imageUrls != null && this.imageUrls.size() > 0) {
                url = this.imageUrls.get(0);
            }

            RoundCornerOptions.Builder builder = (new RoundCornerOptions.Builder(12.0F)).setCorners(15);
            ImageOptions.Builder optionBuilder = (new ImageOptions.Builder())
                    .setPlaceholder(R.drawable.bg_ring_rank_item)
                    .setAnimate(false)
                    .setSize(0, this.imageView.getHeight())
                    .setCornerOptions(builder.build());
            if (ResourceUtil.isLocalPath(url)) {
                optionBuilder = optionBuilder.setSignature(this.sourceInfo);
            }
            ImageOptions options = optionBuilder.build();
            ImageLoadHelper.loadImage(url, this.imageView, options);
            ((ColorButton) scrollLayout.findViewById(R.id.btn_ok)).setDrawableColor(this.btnColor);
            this.subSummaryView = (TextView) scrollLayout.findViewById(R.id.tv_sub_summary);
            this.subSummaryView.setText(R.string.vip_favorite_dialog_sub_summary);
            // The field is set before open() is called, so the key and back handlers, which check
            // it for null, work from this point on.
            this.scrollLayout = scrollLayout;
            scrollLayout.setTopOffset(DensityUtil2.dpToPx(64.0D));
            scrollLayout.setOpenStateChangeListener(this);
            scrollLayout.setOutSideClickListener(this);
            scrollLayout.setSource(3);
            scrollLayout.open();
            FragmentActivity activity = this.getActivity();
            // A host activity that implements ScrollDialogHost is told the dialog is showing;
            // onClosed makes the matching onDialogClosed call.
            if (activity instanceof ScrollDialogHost) {
                ((ScrollDialogHost) activity).onDialogShown();
            }

            window.setContentView(scrollLayout);
        }
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of KEYCODE_BACK is consumed, and only once the layout
        // exists. The up event and other keys pass through.
        if (this.scrollLayout != null && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            this.handleBackPressed();
            return true;
        }
        return false;
    }

    public void onStop() {
        super.onStop();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                // Makes the window's decor view visible again if something hid it while the dialog
                // was stopped.
                if (decorView != null && decorView.getVisibility() != View.VISIBLE) {
                    decorView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only asks the layout to close; the fragment is dismissed later, from onClosed or
     * onDismissed. Example: a press at 5000 ms is accepted, one at 5600 ms is ignored, and one at
     * 6100 ms is accepted again.
     */
    private void handleBackPressed() {
        if (this.scrollLayout != null) {
            if (this.lastClickTime > 0L && System.currentTimeMillis() - this.lastClickTime < 1000L) {
                return;
            }

            this.lastClickTime = System.currentTimeMillis();
            this.scrollLayout.close();
        }
    }

    /**
     * Clears the back throttle, then dismisses only while the activity is neither finishing nor
     * destroyed and a fragment manager exists. The state-loss variant avoids an exception when
     * state has already been saved.
     */
    private void dismissSafely() {
        this.lastClickTime = 0L;
        if (this.getActivity() != null && !this.getActivity().isFinishing() && !this.getActivity().isDestroyed() && this.getFragmentManager() != null) {
            this.dismissAllowingStateLoss();
        }
    }

    public void onDismiss(DialogInterface dialog) {
        // Events are sent only for a dialog whose content was built. With no stat context the
        // module and page ids are empty strings, and res_id is left out when resId is empty.
        if (this.scrollLayout != null) {
            this.scrollLayout.release();
            // Dismissal without the confirm button reports dialog_opt "2"; confirming reports "3"
            // in onConfirm, and showing reports "1" in showIfEligible.
            if (!this.statReported) {
                Map<String, String> map = new HashMap<>();
                map.put("dialog_type", "1");
                map.put("dialog_opt", "2");
                map.put("module_id", this.statContext != null ? this.statContext.mCurPage.moduleId : "");
                map.put("page_id", this.statContext != null ? this.statContext.mCurPage.pageId : "");
                if (!TextUtils.isEmpty(this.resId)) {
                    map.put("res_id", this.resId);
                }
                map.put("type", String.valueOf(dialogType));
                StatUtil.onStatEvent("10005", "1208", map);
            }
        }
    }

    @Override
    public final void onClosed() {
        FragmentActivity activity = this.getActivity();
        if (activity instanceof ScrollDialogHost) {
            ((ScrollDialogHost) activity).onDialogClosed();
        }

        this.dismissSafely();
    }

    @Override
    public final void onDismissed() {
        this.dismissSafely();
    }

    @Override
    public final void onOutSideClick() {
        this.handleBackPressed();
    }

    /**
     * The flag is set first because onOkClicked calls dismiss() next, which runs onDismiss, and
     * that must not send the dismiss event. The same map, with from_page added, is passed on to
     * the VIP page.
     */
    private void onConfirm() {
        this.statReported = true;
        Map<String, String> map = new HashMap<>();
        map.put("dialog_type", "1");
        map.put("dialog_opt", "3");
        map.put("from_page", "12");
        map.put("module_id", this.statContext != null ? this.statContext.mCurPage.moduleId : "");
        map.put("page_id", this.statContext != null ? this.statContext.mCurPage.pageId : "");
        if (!TextUtils.isEmpty(this.resId)) {
            map.put("res_id", this.resId);
        }
        map.put("type", String.valueOf(dialogType));
        StatUtil.onStatEvent("10005", "1208", map);
        VipManager.getInstance().openVipPage(this.getActivity(), map);
    }

    /**
     * Saves only the button colour and image URLs, under the keys onCreateDialog reads. darkMode,
     * statContext and resId are not written to the bundle.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("btnColor", this.btnColor);
        if (this.imageUrls != null && this.imageUrls.size() > 0) {
            String[] urls = new String[this.imageUrls.size()];
            outState.putStringArray("imageUrl", this.imageUrls.toArray(urls));
        }
    }

    /**
     * Does nothing unless the activity is a FragmentActivity that is neither finishing nor
     * destroyed. The incoming list is copied into the new fragment, and a null list leaves it
     * empty.
     */
    private static void showDialog(Activity activity, List<String> imageUrls, int btnColor, boolean darkMode, StatContext statContext, ProductDetailsInfo resourceInfo) {
        if (activity instanceof FragmentActivity && !activity.isFinishing() && !activity.isDestroyed()) {
            VipFavoriteGuideVipDialogFragment fragment = new VipFavoriteGuideVipDialogFragment();
            fragment.imageUrls.clear();
            if (imageUrls != null) {
                fragment.imageUrls.addAll(imageUrls);
            }

            fragment.btnColor = btnColor;
            fragment.darkMode = darkMode;
            fragment.statContext = statContext;
            if (resourceInfo != null) {
                // resId is the resource's masterId as text and is sent as res_id in later events;
                // with no resource info it stays null.
                fragment.resId = String.valueOf(resourceInfo.masterId);
            }

            setSummaryText(fragment.summaryView);

            try {
                fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "VipUpgradeReminderDialogFragment");
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil2.error("VipUpgradeReminderDialogFragment", "showDialog", e);
            }
        }

    }

    /**
     * Any exception, including one from a null view, is logged as a warning and swallowed, so a
     * missing view leaves its text unset.
     */
    private static void setSummaryText(TextView summaryView) {
        try {
            summaryView.setText(buildSummary());
        } catch (Exception e) {
            LogUtil2.warn("VipUpgradeReminderDialogFragment", "VipUpgradeReminderDialogFragment showDialog " + e.getMessage());
        }

    }

    /**
     * Picks the label for the static dialogType: 0 theme, 1 wallpaper, 4 font, 12 dynamic
     * wallpaper, 10 video ring, and any other value ring. Example: appType 4 puts the font label
     * into the summary format string.
     */
    private static String buildSummary() {
        String type;
        if (dialogType == 0) {
            type = ThemeApp.instance.getResources().getString(R.string.search_result_title_theme);
        } else if (dialogType == 1) {
            type = ThemeApp.instance.getResources().getString(R.string.search_result_title_wallpaper);
        } else if (dialogType == 4) {
            type = ThemeApp.instance.getResources().getString(R.string.search_result_title_font);
        } else if (dialogType == 12) {
            type = ThemeApp.instance.getResources().getString(R.string.dynamic_wallpaper);
        } else if (dialogType == 10) {
            type = ThemeApp.instance.getResources().getString(R.string.search_result_title_vedioRing);
        } else {
            type = ThemeApp.instance.getResources().getString(R.string.search_result_title_ring);
        }
        return ThemeApp.instance.getResources().getString(R.string.vip_favorite_dialog_summary, type);
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Falls back to the app's main tone colour for an empty string or one Color.parseColor
     * rejects. Example: "#FF3366" is parsed, while "abc" throws, is caught and returns the
     * default.
     */
    public static int parseColor(String color) {
        int defaultColor = ThemeApp.instance.getResources().getColor(R.color.version63_main_color_tone);
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return defaultColor;
    }

    public static void showGuide(Context context, StatContext statContext, ProductDetailsInfo resourceInfo, List<String> imageUrls, int btnColor, boolean darkMode, ShowCallback callback) {
        // With a null context or resource nothing happens and the callback is never called.
        if (context != null && resourceInfo != null) {
            // Eligibility is checked immediately against the cached status below, and again once
            // the refresh reports a status change.
            AccountManager.getInstance().refreshVipStatus(context, new AccountManager.VipStatusCallback() {
                public final void onVipStatusChanged() {
                    AccountManager.getInstance().getDefaultVipUserStatus();
                    VipFavoriteGuideVipDialogFragment.showIfEligible(context, statContext, resourceInfo, imageUrls, btnColor, darkMode, callback);
                }
            });
            showIfEligible(context, statContext, resourceInfo, imageUrls, btnColor, darkMode, callback);
        }
    }

    private static void showIfEligible(Context context, StatContext statContext, ProductDetailsInfo resourceInfo, List<String> imageUrls, int btnColor, boolean darkMode, ShowCallback callback) {
        // dialogType is stored before any check, so it changes even when the dialog ends up not
        // shown.
        dialogType = resourceInfo.appType;
        // Only the invalid status goes on; every other status reports false to the callback.
        if (AccountManager.getInstance().getDefaultVipUserStatus() == AccountManager.VipUserStatus.invalid) {
            AccountManager.getInstance();
            VipUserDto vipUserDto = AccountManager.getVipUser();
            // A missing VIP user record, or one with a non-zero last expire time, ends the check
            // with false.
            if (vipUserDto == null || vipUserDto.getLastExpireTime() != 0L) {
                if (callback != null) {
                    callback.show(false);
                }
                return;
            }

            int resourceType = ResourceManagerUtil.getPurchaseStatus(resourceInfo, AccountManager.VipUserStatus.invalid);
            // Goes on only when the purchase status is within 7 to 17 inclusive and does not count
            // as purchased.
            if (resourceType < 7 || resourceType > 17 || ResourceManagerUtil.isPurchasedStatus(resourceType)) {
                if (callback != null) {
                    callback.show(false);
                }
                return;
            }

            // Default limit of 3; the last config entry with type 2 and a positive max wins.
            // Example: entries {type 2, max 5}, {type 1, max 9}, {type 2, max 0} give 5.
            int limitCount = 3;
            VipLeadInfoDto vipLeadInfoDto = VipUserManager.getVipLeadInfo();
            if (vipLeadInfoDto != null && vipLeadInfoDto.getLeadConfigList() != null) {
                Iterator configIterator = vipLeadInfoDto.getLeadConfigList().iterator();

                while (configIterator.hasNext()) {
                    leadConfigDto configDto = (leadConfigDto) configIterator.next();
                    if (configDto != null && configDto.getMaxNum() > 0 && configDto.getType() == 2) {
                        limitCount = configDto.getMaxNum();
                    }
                }
            }

            // The shown-count check and the increment below both use guide slot 0, so each
            // successful show counts toward this limit.
            if (!DeviceUtil2.canShowGuide(context, 0, limitCount)) {
                if (callback != null) {
                    callback.show(false);
                }
                return;
            }

            // The context is cast to Activity here, so this path expects an Activity context.
            showDialog((Activity) context, imageUrls, btnColor, darkMode, statContext, resourceInfo);
            DeviceUtil2.increaseGuideShownCount(context, 0);
            if (callback != null) {
                callback.show(true);
            }

            // Show event with dialog_opt "1"; res_id always comes from masterId, since
            // resourceInfo is non-null on this path.
            Map<String, String> map = new HashMap();
            map.put("dialog_type", "1");
            map.put("dialog_opt", "1");
            map.put("module_id", statContext != null ? statContext.mCurPage.moduleId : "");
            map.put("page_id", statContext != null ? statContext.mCurPage.pageId : "");
            if (resourceInfo != null) {
                map.put("res_id", String.valueOf(resourceInfo.masterId));
            }

            map.put("type", String.valueOf(dialogType));
            StatUtil.onStatEvent("10005", "1208", map);
        } else if (callback != null) {
            callback.show(false);
        }

    }

    @Override
    @Click
    public void onClick(View view) {
        // Woven click filter: repeated clicks within the delay are dropped before the handler body runs
        org.aspectj.lang.a joinPoint = org.aspectj.a.b.b.a(JOIN_POINT, this, this, view);
        ClickHelper.getInstance();
        org.aspectj.lang.b proceedingJoinPoint = (org.aspectj.lang.b) joinPoint;
        LogUtil2.debug(ClickHelper.getTag(), "clickProcess:" + proceedingJoinPoint.a());
        try {
            org.aspectj.lang.reflect.c methodSignature = (org.aspectj.lang.reflect.c) proceedingJoinPoint.c();
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess methodSig:".concat(String.valueOf(methodSignature)));
            if (methodSignature == null) {
                onOkClicked(this, view);
                return;
            }
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess method:" + methodSignature.a());
            if (methodSignature.a() == null) {
                onOkClicked(this, view);
                return;
            }
            View clickedView = ClickHelper.getViewFromArgs(proceedingJoinPoint.b());
            if (clickedView == null) {
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess unknown type method, so proceed it");
                onOkClicked(this, view);
                return;
            }
            Annotation[] declaredAnnotations = methodSignature.a().getDeclaredAnnotations();
            // With a @Click annotation its delay is used unless except() is set; with no
            // annotation the default repeated-click check applies.
            if (declaredAnnotations.length != 0) {
                Click click = null;
                for (Annotation annotation : declaredAnnotations) {
                    if (annotation.annotationType() == Click.class) {
                        click = (Click) annotation;
                        break;
                    }
                }
                if (click == null) {
                    if (ClickFilter.isDoubleClick(clickedView)) {
                        ClickHelper.onClickFiltered(clickedView);
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                        return;
                    }
                } else {
                    LogUtil2.debug(ClickHelper.getTag(), "clickProcess delay: " + click.delay());
                    if (!click.except() && ClickFilter.isDoubleClickWithDelay(clickedView, click.delay())) {
                        ClickHelper.onClickFiltered(clickedView);
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess return except:" + click.except());
                        return;
                    }
                }
            } else {
                LogUtil2.debug(ClickHelper.getTag(), "onTaskProcess annotation.length == 0");
                if (ClickFilter.isDoubleClick(clickedView)) {
                    ClickHelper.onClickFiltered(clickedView);
                    LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                    return;
                }
            }
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess joinPoint.proceed()");
            onOkClicked(this, view);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.d(ClickHelper.getTag(), "clickProcess " + e.getMessage());
            onOkClicked(this, view);
        }
    }

    /**
     * Only the confirm button acts: it records and reports the confirm, opens the VIP page, then
     * dismisses the dialog.
     */
    private static final void onOkClicked(VipFavoriteGuideVipDialogFragment fragment, View v) {
        if (v.getId() == R.id.btn_ok) {
            fragment.onConfirm();
            fragment.dismiss();
        }

    }

    static {
        org.aspectj.a.b.b factory = new org.aspectj.a.b.b("VipFavoriteGuideVipDialogFragment.java", VipFavoriteGuideVipDialogFragment.class);
        JOIN_POINT = factory.a("method-execution", factory.a("1", "onClick", "com.nearme.themespace.vip.VipFavoriteGuideVipDialogFragment", "android.view.View", "view", "", "void"), 306);
        // dialogType starts at 0, which buildSummary maps to the theme label until showIfEligible
        // sets it.
        dialogType = 0;
    }

    /**
     * Receives true only after the dialog path in showIfEligible completes, and false from each
     * rejecting branch.
     */
    public interface ShowCallback {
        void show(boolean shown);
    }
}
