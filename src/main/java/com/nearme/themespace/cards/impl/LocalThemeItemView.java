/*
 * A horizontal list cell for a locally stored resource. It inflates its layout once, and bindItem
 * fills it from a LocalProductInfo: the state mark, the bind button, the use button's label and
 * colors, and the preview image. The same info object is set as the tag of the image, use and bind
 * views, and onClick reads it back from whichever view was tapped. Use taps apply by appType,
 * through doApply and then ResourceUtil.apply; other taps open the detail page. Statistics in
 * every path come from the StatParams saved at bind time.
 */
package com.nearme.themespace.cards.impl;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.config.BasePageConfig;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.resourcemanager.PayInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.services.LivepaperDataLoadService;
import com.nearme.themespace.services.LockDataLoadService;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.support.ColorSystemUpdateDialog;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.nearme.themespace.ui.CustomButton;
import com.nearme.themespace.ui.MarkBorderClickableImageView;
import com.nearme.themespace.ui.WallpaperApplyDialog;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.BindResUtil;
import com.nearme.themespace.util.ClickUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PermissionManager;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.WallpaperUtil;
import com.nearme.themespace.vip.VipActionListener;
import com.oppo.cdo.theme.domain.dto.response.DldRecordResponseDto;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocalThemeItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * Copied into the upgrade dialog's listener and passed to openDetail. There, true together
     * with cropWallpaperOnApply and appType 1 sends the item straight to the crop screen.
     */
    private boolean autoApply = false;
    /**
     * Context given to the constructor. It is used to inflate, to show dialogs, to start
     * activities and to query the current lock, live wallpaper and font; onClick checks its type
     * before some of these steps.
     */
    Context context;

    ImageView labelView = null;
    TextView nameView = null;
    BorderClickableImageView imageView = null;
    MarkBorderClickableImageView markView = null;
    CustomButton useButton = null;
    ColorButton bindButton = null;

    /**
     * Statistics of the host page, saved by bindItem. onClick, doApplyWithStatus and openDetail
     * all read it, so bindItem must run before a tap is handled.
     */
    private StatParams pageStat;

    public LocalThemeItemView(Context context) {
        super(context);
        initView(context);
    }

    public LocalThemeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LocalThemeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化整项布局
     */
    private void initView(Context context) {
        this.context = context;
        // Inflates into this view itself, so every findViewById below searches the cell's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.horizontal_local_theme_item, this);
        setPadding(0, 0, DensityUtil.dpToPx(6.0D), 0);
        labelView = findViewById(R.id.label_view1);
        nameView = findViewById(R.id.name1);
        imageView = findViewById(R.id.image1);
        useButton = findViewById(R.id.use1);
        markView = findViewById(R.id.mark_view1);
        bindButton = findViewById(R.id.bind_btn1);
    }

    /**
     * Static, so the cell width of 106.3 dp converted to pixels can be read before any instance
     * exists.
     */
    public static int getRequestWidth(){
        return DensityUtil.dpToPx(106.3f);
    }

    /**
     * Shorthand for bindItem with the name shown.
     */
    public final void bind(LocalProductInfo productInfo, StatParams stat, LoadImageOptions options) {
        bindItem(productInfo, stat, options, false);
    }

    /**
     * Every call sets each child view again: mark, bind button, use button label and enabled
     * state, global label, name, image mask and preview. The use button has three label tiers.
     * Unmatched comes first, then trial for a type 0 item that needs purchase, then apply for
     * everything else.
     */
    public final void bindItem(final LocalProductInfo info, StatParams stat, LoadImageOptions options, boolean hideName) {
        this.pageStat = stat;
        imageView.setOnClickListener(this);
        imageView.setTag(info);
        updateMask(info, markView);
        updateBindButton(bindButton, info);
        useButton.setVisibility(View.VISIBLE);

        Resources resources = getResources();
        // A type 0 item that is global, whose editVersion differs from the ROM version and has no pending
        // update is shown as unmatched. onClick repeats the same test to block applying it.
        if ((info.appType == 0) && (info.global)
                && !isOwnProduct(info) && !info.needsUpdate()) {
            useButton.setTextColor(resources.getColor(R.color.button_text_color_unmatched));
            useButton.setBackgroundResource(R.drawable.local_res_unmatched);
            useButton.setText(R.string.resource_unmatched);
        } else {
            // Reached only when the unmatched test fails. Other appTypes that need purchase still
            // get the apply label with the fixed red text.
            if (ResourceUtil.isNeedPurchase(info.purchaseStatus, info) && info.appType
                    == 0) {
                int textColor = getResources().getColor(
                        R.color.color_btn_default_small_colorfull_text_color);
                useButton.setTextColor(textColor);
                useButton.setBackgroundResource(R.drawable.local_res_trial);
                useButton.setText(R.string.trial);
            } else {
                useButton.setTextColor(Color.parseColor("#EA3447"));
                useButton.setBackgroundResource(R.drawable.local_theme_res_btn);
                useButton.setText(R.string.apply);
            }
        }

        // The label shows for any global item, whether or not the version matches.
        if (info.global) {
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
        }
        // The tag is set on every bind, so onClick always reads the item most recently bound to
        // this cell.
        useButton.setTag(info);
        useButton.setOnClickListener(this);

        // With hideName the name view is GONE and its old text is left in place; the color below
        // is set either way.
        if (hideName) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(info.name);
        }

        nameView.setTextColor(resources.getColor(R.color.default_normal_text_color));

        useButton.setVisibility(View.VISIBLE);
        bindButton.setEnabled(true);
        // Only downloadStatus 32 disables the use button; every other value enables it.
        if (info.downloadStatus == 32) {
            useButton.setEnabled(false);
        } else {
            useButton.setEnabled(true);
        }
        imageView.setEnabled(true);
        // The image mask is always reset to UN_SELECTED. The upgrade and using state lives on
        // markView instead.
        imageView.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
        loadPreview(info, imageView, options);
    }

    /**
     * Picks one of three marks. UPGRADABLE wins when the item needs an update or
     * DataLoadServiceHelper reports its status enabled. Otherwise the item gets USING if it
     * matches what is currently in use for its appType, and HIDE if not. Only appTypes 0, 2, 4 and
     * 6 can ever be found in use.
     */
    private void updateMask(LocalProductInfo info, MarkBorderClickableImageView markView){
        boolean needUpdate = info.needsUpdate() || DataLoadServiceHelper.isStatusEnabled(info.appType, info.packageName);
        if (needUpdate) {
            markView.setMaskType(MarkBorderClickableImageView.MaskType.UPGRADABLE);
        } else {
            boolean using = false;

            if (info.appType == 0) {
                // Both sides are trimmed, so surrounding spaces in either value still give a
                // match.
                if(ThemeDataLoadService.currentThemeUuid != null
                    && info.packageName!= null
                    && info.packageName.trim().equals(ThemeDataLoadService.currentThemeUuid.trim())){
                    using = true;
                }
            } else if (info.appType == 2) {
                // When the current lock package equals the engine package, the item is in use if
                // it matches the lock ColorLockUtils reports or the current lock name. Otherwise
                // only the trimmed current lock name is compared.
                if(ColorLockUtils.getEnginePackageName(context).equals(
                        LockDataLoadService.currentLockPackageName)){
                    String packageName = ColorLockUtils.getCurLockPackage(context);
                    if ((!StringUtil.isEmpty(packageName) && packageName.equals(info.packageName))
                            || ( info.packageName != null &&
                                info.packageName.trim().equals(LockDataLoadService.currentLockPackageName)) ) {
                        using = true;
                    }
                } else {
                    if(info.packageName != null && info.packageName.trim().equals(LockDataLoadService.currentLockPackageName.trim())) {
                        using = true;
                    }
                }
            } else if (info.appType == 6) {
                // Matches the live wallpaper by exact packageName, without trimming.
                if(info.packageName != null && LivepaperDataLoadService.getCurrentWallpaper(context).equals(info.packageName)){
                    using = true;
                }
            }else if (info.appType == 4) {
                String path = FontDataLoadService.getCurrentTypeface(context);
                // A null current typeface counts as the default font. For example, an item whose
                // packageName contains system.default.font shows as in use until another font path
                // is reported.
                if ((path == null && info.packageName.contains("system.default.font")) ||
                        (info.packageName.equals(path))) {
                    using = true;
                }
            }

            if (!using) {
                markView.setMaskType(MarkBorderClickableImageView.MaskType.HIDE);
            } else {
                markView.setMaskType(MarkBorderClickableImageView.MaskType.USING);
            }
        }
    }

    /**
     * True only when editVersion equals the ROM version exactly. A null item gives false.
     */
    private static boolean isOwnProduct(LocalProductInfo item) {
        if (item == null) {
            return false;
        }

        return StatusBarUtil.getRomVersion().equals(item.editVersion);
    }

    /**
     * The bind button shows only when payment is allowed and purchaseStatus is not 1. The listener is
     * cleared when the button is hidden. Visibility is checked first so an unchanged state is not
     * set again.
     */
    private void updateBindButton(ColorButton bindButton, LocalProductInfo info) {
        if (bindButton == null || info == null) {
            return;
        }

        if (PayUtils.isPayAllowed(ThemeApp.appContext, info.packageName, info.appType) && info.purchaseStatus != 1) {
            if (bindButton.getVisibility() != VISIBLE) {
                bindButton.setVisibility(VISIBLE);
            }
            // Tag and listener are set on each visible bind; the hidden branch clears only the
            // listener and leaves the old tag.
            bindButton.setTag(info);
            bindButton.setOnClickListener(this);

        } else {
            if (bindButton.getVisibility() != GONE) {
                bindButton.setVisibility(GONE);
            }
            bindButton.setOnClickListener(null);
        }
    }

    /**
     * Makes at most one image load per call. For appType 1, a non-empty thumbnailUrl wins.
     * Otherwise a localPath inside the system wallpapers dir is mapped by masterId and name, and
     * any other localPath, even null, is loaded as it is. For all other types a local thumbnail
     * path is built first.
     */
    private static void loadPreview(LocalProductInfo info, ImageView imageView, LoadImageOptions options) {
        if(info == null ){
            return ;
        }
        if(info.appType == 1){
            if(!TextUtils.isEmpty(info.thumbnailUrl)){
                ImageLoaderHelper.loadAndShowImage(info.thumbnailUrl, imageView, options);
                return;
            }else{
                if(info.localPath != null
                        && info.localPath.contains(ThemePaths.getSystemWallpapersDir())){
                    ImageLoaderHelper.loadAndShowImage(ThemePaths.getWallpaperImagePath(info.masterId,info.name), imageView, options);
                }else{
                    ImageLoaderHelper.loadAndShowImage(info.localPath, imageView, options);
                }
                return;
            }
        }

        String path;
        if (info.appType == 0) {
            // appType 0, and appType 4 with subType 5, take thumbnail paths from ResourceUtil by
            // packageName. Every other case uses ThemePaths by masterId and appType.
            path = ResourceUtil.getThumbnailPath("theme", info.packageName);
        } else if (info.appType == 4
                   && info.subType == 5) {
            path = ResourceUtil.getThumbnailPath("font", info.packageName);
        }else{
            path = ThemePaths.getThumbPath(info.masterId,info.appType);
        }
        // The network thumbnail is used only when the local file is absent and a URL exists. With
        // neither, the absent local path is still handed to the image loader.
        if(!(new File(path)).exists() && !TextUtils.isEmpty(info.thumbnailUrl)){
            ImageLoaderHelper.loadAndShowImage(info.thumbnailUrl, imageView, options);
            return;
        }
        ImageLoaderHelper.loadAndShowImage(path, imageView, options);
    }

    @Override
    public void onClick(View v) {
        // A repeat tap that ClickUtils judges within 500 ms is dropped before any tag is read.
        if(ClickUtils.isDoubleClick(v, 500)) {
            return;
        }

        // Every clickable child carries the bound LocalProductInfo as its tag, so a view with no
        // tag ends the tap here.
        final LocalProductInfo info = (LocalProductInfo) v.getTag();
        if (info == null) {
            return;
        }

        int id = v.getId();

        // The bind event is reported before the packageName check, so even an item without a
        // package counts. A failure to read the pay ciphertext is only printed and null is passed
        // on. Without an account token the login flow starts first; with one the bind dialog opens
        // directly.
        if (id == R.id.bind_btn1) {
            BindResUtil.reportBindEvent(ThemeApp.appContext,
                    "2024", "986",
                    pageStat, null, info);

            if (TextUtils.isEmpty(info.packageName)) {
                return;
            }
            PayInfo.Ciphertext ciphertext = null;
            try {
                ciphertext = ResourceUtil.getPayInfoCiphertext(v.getContext(), info.packageName, 0);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String token = AccountUtils.getToken(v.getContext());
            if (TextUtils.isEmpty(token)) {
                BindResUtil.startLoginForBind(v.getContext(), v, ciphertext, 0,
                        "3", pageStat, info);
            } else {
                BindResUtil.getInstance().showBindDialogWithTip(v.getContext(), v, ciphertext, 0,
                        "3", pageStat, info);
            }
            return;
        }
        // A TextView tap is a use action dispatched by appType, and appTypes other than 0 and 1 do
        // nothing. A tap on any other view falls through to openDetail at the end.
        if (v instanceof TextView) {
            switch (info.appType) {
                default:
                break;

                case 1:
                    if (context instanceof ContextWrapper) {
                        // When checkStoragePermissions returns true, the apply is abandoned and
                        // only logged. The crop screen or dialog runs only when it returns false
                        // or the context isn't a ContextWrapper.
                        if (PermissionManager.getInstance().checkStoragePermissions((ContextWrapper)context)) {
                            TSpaceLog.logToFile("LocalThemeItemView",
                                    "doUse, checkStorageManifestPermissions---info = " + info);
                            return;
                        }
                    }

                    // cropWallpaperOnApply chooses between the crop screen and the apply dialog;
                    // the statistic below is reported after either.
                    if (ThemeApp.cropWallpaperOnApply) {
                        WallpaperUtil.startCropActivity(context, info);
                    } else {
                        new WallpaperApplyDialog(context, info, new Handler()).show();
                    }

                    StatisticsUtil2.reportLocalProductStat(context, "2022",
                        "201", pageStat.toParamsWith("r_from",
                        "2"), info, 1);

                    break;

                case 0:
                    if (info.appType == 0 && info.global
                            && !isOwnProduct(info) && !info.needsUpdate()) {
                        ToastUtil2.showToastResource(R.string.toast_unmatched_text);
                        return;
                    }

                    // With the trial switch off, an item that ProductCache reports usable gets a
                    // toast instead of being applied.
                    if (!PreferenceUtil.isTrialSwitchOn(context)) {
                        boolean usable = ProductCache.getInstance().isUsable(info);
                        if (usable) {
                            ToastUtil2.showToastResource(R.string.theme_trial_disable);
                            return;
                        }
                    }

                    // Items with no pending update, or that still need purchase, apply at once.
                    // Only an item that needs an update and needs no purchase reaches the upgrade
                    // dialog.
                    if (!info.needsUpdate() || ResourceUtil.isNeedPurchase(info.purchaseStatus, info)) {
                        doApply(info);
                    } else {
                        int dialogTitle;
                        int arrayId;
                        // Copied into a final local so the anonymous listener can read it when an
                        // option is picked.
                        final boolean autoApply = this.autoApply;
                        Context context2 = context;
                        if (context2 == null || info == null) {
                            return;
                        } else if (context2 instanceof Activity && !((Activity) context2).isDestroyed()) {
                            if (!((Activity) context2).isFinishing()) {
                                // global selects both the title and the option list, so
                                // the two must stay in step.
                                if (info.global) {
                                    dialogTitle = R.string.dialog_title_upgrade_tip0;
                                } else {
                                    dialogTitle = R.string.dialog_title_upgrade_tip1;
                                }
                                if (info.global) {
                                    arrayId = R.array.dialog_upgrade_tip_style0;
                                } else {
                                    arrayId = R.array.dialog_upgrade_tip_style1;
                                }
                                ColorSystemUpdateDialog dialog = new ColorSystemUpdateDialog.Builder(context, R.style.Theme_ColorSupport_Dialog_Alert).setTitle(dialogTitle).setItems(arrayId, new DialogInterface.OnClickListener() {

                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Option 0 opens the detail page. Option 1 dismisses for
                                        // global items and applies otherwise. Option 2
                                        // dismisses. This order must match both string arrays.
                                        if (which == 0) {
                                            // Gets the autoApply value copied when the dialog was
                                            // built, not the field's value at pick time.
                                            openDetail(info, autoApply);
                                        } else if (which == 1) {
                                            if (info.global) {
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                            } else {
                                                doApply(info);
                                            }
                                        } else if (which == 2 && dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                                }).setCancelable(true).create();
                                if (dialog != null) {
                                    dialog.show();
                                    return;
                                }
                                return;
                            }
                            return;
                        } else {
                            return;
                        }
                    }
                    break;
            }

            return;
        }
        openDetail(info, autoApply);
    }

    /**
     * A purchaseStatus 1 item that is not vip asks the server for its status first. Both success and
     * error still go on to apply; an error passes 0 for both values.
     */
    protected final void doApply(final LocalProductInfo info) {
        if (info == null) {
            return;
        }

        // Only a purchaseStatus 1 item that is not vip waits on the network; every other item
        // applies at once with both statuses 0.
        if (info.purchaseStatus == 1 && !info.vip) {
            HttpRequestHelper.fetchResourceStatus(AccountUtils.getToken(ThemeApp.appContext),
                    info.masterId, 1, info.packageName, new ResponseListener() {
                        @Override
                        public void onSuccess(Object response) {
                            // A null response is allowed; each value read below falls back to 0,
                            // or to -100 in the log.
                            DldRecordResponseDto result = (DldRecordResponseDto) response;

                            int dldStatus;
                            // A downloaded record always gives dldStatus 2, ignoring payStatus.
                            // Otherwise payStatus is used, or 0 with no result.
                            if (ResourceUtil.isDldRecordDownloaded(result)) {
                                dldStatus = 2;
                            } else {
                                dldStatus = result != null ? result.getPayStatus()
                                        : 0;
                            }

                            int longTrialStatus = result != null ? result.getLongTrialStatus()
                                    : 0;

                            TSpaceLog.logDebug("LocalThemeItemView",
                                    "doApplyAction-getResStatus, dldStatus = " + (result != null
                                            ? result.getDldStatus() : "-100") + ", payStatus = "
                                            + (result != null ? result.getPayStatus() : "-100"));
                            doApplyWithStatus(info, dldStatus, longTrialStatus);
                        }

                        @Override
                        public void onError(int errorType) {
                            TSpaceLog.logInfo("LocalThemeItemView", "doApplyAction-getResStatus, netState="
                                    + errorType);
                            doApplyWithStatus(info, 0, 0);
                        }
                    });
        } else {
            doApplyWithStatus(info, 0, 0);
        }
    }

    /**
     * Hands info to ResourceUtil.apply with empty vip callbacks and a page config in mode 3. Its
     * params carry pay_flag and long_trial_status exactly as passed, so the two values travel from
     * doApply into the apply step.
     */
    private void doApplyWithStatus(LocalProductInfo info, int pay_flag, int longTrialStatus) {

        ResourceUtil.apply(context, info,
                new VipActionListener() {
                    @Override
                    public void onApplyAsVip() {

                    }

                    @Override
                    public void onApplyAsNormal() {

                    }
                },
                new BasePageConfig() {
                    @Override
                    public int getMode() {
                        return 3;
                    }

                    @Override
                    public Map<String, Object> getParams() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("pay_flag", pay_flag);
                        params.put("long_trial_status", longTrialStatus);
                        return params;
                    }

                    @Override
                    public void reset() {
                        // reset sends report 204 when purchase is needed and the trial type from
                        // TrialAlarmManager isn't 4, and report 201 otherwise. Only the 204 path
                        // can switch page_id to 9003, and only when push_scene is non-empty.
                        Map<String, String> statMap = getHeaders();
                        if (info != null) {
                            if (ResourceUtil.isNeedPurchase(info.purchaseStatus, info) &&
                                    TrialAlarmManager.getTrialType(context) != 4) {
                                if (!TextUtils.isEmpty(statMap.get("push_scene"))) {
                                    statMap.put("page_id", "9003");
                                }
                                StatisticsUtil2.reportLocalProductStat(context,
                                        "2022",
                                        "204", statMap, info, 1);

                            } else {
                                StatisticsUtil2.reportLocalProductStat(context,
                                        "2022",
                                        "201", statMap, info, 1);
                            }
                        }
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        // Headers are rebuilt from pageStat on each call, with r_from set to 2.
                        return pageStat.toParamsWith("r_from", "2");
                    }
                });

    }

    /**
     * Stamps the page name on info before either branch, so pageStat must already be set. The crop
     * shortcut needs cropWallpaperOnApply, appType 1 and autoApply all true. Otherwise the detail
     * activity for info.appType is started. Any exception while building or starting it is printed
     * and nothing is reported.
     */
    protected final void openDetail(LocalProductInfo info, boolean autoApply) {
        info.pageId = pageStat.pageInfo.pageName;
        if (ThemeApp.cropWallpaperOnApply && info.appType == 1 && autoApply) {
            WallpaperUtil.startCropActivity(context, info);
            return;
        }
        try {
            Intent intent = new Intent();
            Class<?> detailClz = AbstractDetailActivity.getDetailClass(info.appType);
            // For the wallpaper pager, info is also sent as a one-element list with start index 0.
            if (detailClz == WallpaperDetailPagerActivity.class) {
                intent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);

                ArrayList<LocalProductInfo> tmp = new ArrayList<>(1);
                tmp.add(info);
                intent.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", tmp);
            }

            intent.setClass(context, detailClz);
            intent.putExtra("resource_type", info.appType);
            intent.putExtra("product_info", info);
            // A new StatParams built from pageStat gets the item's sourceKey and r_from 2 before
            // it is attached.
            StatParams detailPageStat = new StatParams(pageStat);
            detailPageStat.pageInfo.sourceKey = info.sourceKey;
            intent.putExtra("page_stat_context", detailPageStat.putExtra("r_from", "2"));
            context.startActivity(intent);

            // Both statistics are sent only after startActivity returns without throwing.
            StatisticsUtil2.reportLocalProductStat(context, "2024",
                    "421", detailPageStat.toParams(), info, 2);
            StatisticsUtil2.reportLocalProductStat(context, "10003",
                    "7001", detailPageStat.toParams(), info, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
