/*
 * Base for grid-style local product lists in which each adapter row holds up to spanCount
 * products, the count depending on the product type. Subclasses get helpers for choosing a cover's
 * usage mask, the buy button, thumbnail loading, an upgrade dialog and opening a product's detail
 * page. It also keeps edit-mode selection state: setEditMode fills availableProducts from
 * ProductCache, and selectAll, clearSelection and the getters work on selectedProducts. The
 * adapter registers itself for VIP state updates and refreshes only when that state actually
 * changes.
 */
package com.nearme.themespace.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nearme.common.util.AppUtil;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.cards.CardCacheManager;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.services.LivepaperDataLoadService;
import com.nearme.themespace.services.LockDataLoadService;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.support.ColorSystemUpdateDialog;
import com.nearme.themespace.ui.MarkBorderClickableImageView;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.BitmapUtils;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.WallpaperUtil;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.vip.VipUserCallback;
import com.nearme.themespace.vip.VipUserManager;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseProductAdapter extends BaseAdapter implements View.OnClickListener, VipUserCallback {

    protected final Context context;
    protected final StatParams pageStatInfo;
    protected List<LocalProductInfo> productList;
    protected int productType;
    protected boolean editMode = false;
    protected AdapterBindListener bindListener;
    protected LoadImageOptions normalImageOptions;
    protected LoadImageOptions roundImageOptions;
    protected int spanCount = 3;
    /**
     * Cached VIP state, compared in onUserLoaded to decide whether a refresh is needed.
     */
    protected int vipStatus;

    public BaseProductAdapter(Context context, final StatParams pageStatInfo, List<LocalProductInfo> list, int productType) {
        this.context = context;
        this.pageStatInfo = pageStatInfo;
        this.productList = list;
        this.productType = productType;
        // Column count per product type: type 7 gives one per row, type 4 gives two, and all
        // others three.
        if (this.productType == 7) {
            spanCount = 1;
        } else if (this.productType == 4) {
            spanCount = 2;
        } else {
            spanCount = 3;
        }

        // The same signature string, the version code of a fixed package joined with a stored
        // preference value, is given to both option sets below.
        String signature = ApkUtil.getVersionCode(ThemeApp.appContext, "com.coloros.wallpapers") + "-"
                + PreferenceUtil.getWallpaperDecouplingVersionWallpaper(ThemeApp.appContext);
        normalImageOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                .setDefaultImageResId(R.color.resource_image_default_background_color)
                .setOverrideSize(0, context.getResources().getDimensionPixelSize(R.dimen.theme_item_height))
                .setUrlOriginal(false)
                .setAllowFadeInAnim(false)
                .setSignature(signature).build();
        LoadImageOptions.LoadImageOptionsBuilder builder = new LoadImageOptions.LoadImageOptionsBuilder()
                .setDefaultImageResId(R.color.resource_image_default_background_color)
                .setOverrideSize(0, context.getResources().getDimensionPixelSize(R.dimen.theme_item_height))
                .setUrlOriginal(false)
                .setAllowFadeInAnim(false)
                .setSignature(signature);
        // The only difference from normalImageOptions: a built-in drawable overlaid on the bitmap,
        // used for thumbnails flagged thumbMasked.
        builder.setTransformOptions(new BitmapUtils.DrawableOverlayTransform(PathUtil.getBuiltInDrawable(context)));
        roundImageOptions = builder.build();
        vipStatus = VipUserManager.getCurrentVipState();
        // The adapter is registered as a VipUserCallback, which leads to onUserLoaded.
        VipUserManager.addListener(this, ThemeApp.appContext);
    }

    @Override
    public int getCount() {
        // Rows, not products: ceiling of size / spanCount. With 7 products and 3 columns, 7 / 3 =
        // 2 and the remainder 1 adds a row, giving 3.
        int count = productList.size() / spanCount;
        if (productList.size() % spanCount != 0) {
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public final boolean isEditMode() {
        return editMode;
    }

    protected Handler handler = new Handler();

    /**
     * 更新蒙板
     */
    protected final void updateMaskType(LocalProductInfo itemInfo,
                                        MarkBorderClickableImageView coverView) {
        // && binds tighter than ||, so edit mode always takes this branch and never shows
        // UPGRADABLE. Otherwise the branch runs only for an item that needs no update and whose
        // status is not enabled.
        if (!itemInfo.needsUpdate()
                && !DataLoadServiceHelper.isStatusEnabled(itemInfo.appType, itemInfo.packageName)
                || editMode) {
            // Starts as true because the lock-screen case below can leave it untouched when the
            // current lock package matches.
            boolean isUsing = true;
            if (itemInfo.appType == 0) {
                isUsing = ThemeDataLoadService.currentThemeUuid != null && itemInfo.packageName != null
                        && itemInfo.packageName.trim().equals(ThemeDataLoadService.currentThemeUuid.trim());
            } else if (itemInfo.appType == 2) {
                // 获取当前使用的锁屏package,获取锁屏当前设置的包名
                if (ColorLockUtils.getEnginePackageName(context).equals(LockDataLoadService.currentLockPackageName)) {
                    // When the engine package is the current lock, the package reported by
                    // getCurLockPackage is tried first; a match keeps isUsing true and skips the
                    // name comparison.
                    boolean frequencyUpdateLockFlag = false;
                    String curLockName = ColorLockUtils.getCurLockPackage(context);
                    if (!StringUtil.isEmpty(curLockName)) {
                        frequencyUpdateLockFlag = curLockName.equals(itemInfo.packageName);
                    }
                    if (!frequencyUpdateLockFlag) {
                        isUsing = itemInfo.packageName != null && itemInfo.packageName.trim()
                                .equals(LockDataLoadService.currentLockPackageName);
                    }
                } else {
                    isUsing = itemInfo.packageName != null && itemInfo.packageName.trim()
                            .equals(LockDataLoadService.currentLockPackageName.trim());
                }
            } else if (itemInfo.appType == 6) {
                isUsing = itemInfo.packageName != null && LivepaperDataLoadService.getCurrentWallpaper(context).equals(itemInfo.packageName);
            } else if (itemInfo.appType == 4) {
                String fontPkgName = FontDataLoadService.getCurrentTypeface(context);
                // A null current typeface means the default font is active, so a package whose
                // name contains the default-font marker counts as in use.
                isUsing = (fontPkgName == null && itemInfo.packageName.contains("system.default.font"))
                        || itemInfo.packageName.equals(fontPkgName);
            } else {
                // Types other than 0, 2, 4 and 6 never get the USING mask.
                isUsing = false;
            }
            if (isUsing) {
                // Font covers use a separate mask setter in every outcome.
                if (itemInfo.appType == 4) {
                    coverView.setFontMaskType(MarkBorderClickableImageView.MaskType.USING);
                } else {
                    coverView.setMaskType(MarkBorderClickableImageView.MaskType.USING);
                }
            } else {
                if (itemInfo.appType == 4) {
                    coverView.setFontMaskType(MarkBorderClickableImageView.MaskType.HIDE);
                } else {
                    coverView.setMaskType(MarkBorderClickableImageView.MaskType.HIDE);
                }
            }
            return;
        }
        if (itemInfo.appType == 4) {
            coverView.setFontMaskType(MarkBorderClickableImageView.MaskType.UPGRADABLE);
        } else {
            coverView.setMaskType(MarkBorderClickableImageView.MaskType.UPGRADABLE);
        }
    }

    /**
     * 提亮图片（各颜色通道加155）或清除滤镜
     *
     * @param img 需要设置滤镜的view。
     * @param grayFlag  true 设置滤镜，false 清除滤镜
     */
    protected static void setGrayscale(ImageView img, boolean grayFlag) {
        if (img != null) {
            if (grayFlag) {
                int redBright = 155;
                int greenBright = 155;
                int blueBright = 155;
                ColorMatrix matrix = new ColorMatrix();
                // Identity matrix with an offset of 155 on red, green and blue and none on alpha;
                // a pixel (50, 100, 200) becomes (205, 255, 255) because the 4x5 colour matrix
                // clamps each channel at 255.
                matrix.set(new float[]{1, 0, 0, 0, redBright, 0, 1, 0, 0, greenBright, 0, 0, 1, 0, blueBright, 0, 0, 0, 1, 0});
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                img.setColorFilter(filter);
            } else {
                img.setColorFilter(null);
            }
        }
    }

    /**
     * 更新购买按钮状态
     */
    protected final void updateButtonState(ColorButton buyButton, LocalProductInfo itemInfo) {
        if (buyButton == null || itemInfo == null) {
            return;
        }
        // Shown only when payment is allowed and subType is not 1; the product is stored as the
        // button's tag, and the adapter itself becomes the click listener.
        if (PayUtils.isPayAllowed(ThemeApp.appContext, itemInfo.packageName, itemInfo.appType)
                && itemInfo.subType != 1) {
            if (buyButton.getVisibility() != View.VISIBLE) {
                buyButton.setVisibility(View.VISIBLE);
            }
            buyButton.setTag(itemInfo);
            buyButton.setOnClickListener(this);
        } else {
            if (buyButton.getVisibility() != View.GONE) {
                buyButton.setVisibility(View.GONE);
            }
            // The hidden branch removes the listener so a hidden button cannot act on a product
            // left in its tag.
            buyButton.setOnClickListener(null);
        }
    }

    public interface AdapterBindListener {
        void onBind(BaseProductAdapter adapter);
    }

    /**
     * 该方法用于装载图片。
     */
    protected final void loadProductImage(LocalProductInfo itemInfo, ImageView imageview) {
        if (itemInfo == null) {
            return;
        }
        String imgUri = null;
        LoadImageOptions imageOption = normalImageOptions;

        // Wallpapers prefer the remote thumbnail; otherwise a local thumbnail under the system
        // wallpapers folder is replaced by a path built from masterId and the resource name.
        // Wallpapers always use the plain options.
        if (itemInfo.appType == 1) {
            if (!TextUtils.isEmpty(itemInfo.thumbnailUrl)) {
                imgUri = itemInfo.thumbnailUrl;
            } else {
                if (itemInfo.localThumbnailUrl != null && itemInfo.localThumbnailUrl.contains(ThemePaths.getSystemWallpapersDir())) {
                    imgUri = ThemePaths.getWallpaperImagePath(itemInfo.masterId, itemInfo.wallpaperResourceName);
                } else {
                    imgUri = itemInfo.localThumbnailUrl;
                }

            }
        } else {
            if (itemInfo.appType == 0) {
                // Side effect on the item: a thumbnail under the default wallpaper folder flags it
                // as masked, which also picks the overlay options below.
                if (itemInfo.thumbnailUrl != null && itemInfo.thumbnailUrl.startsWith(ThemePaths.defaultWallpaperDir)) {
                    itemInfo.thumbMasked = true;
                }
                if (itemInfo.thumbMasked) {
                    imgUri = itemInfo.thumbnailUrl;
                } else {
                    imgUri = ResourceUtil.getThumbnailPath("theme", itemInfo.packageName);
                }
            } else if (itemInfo.appType == 4 && itemInfo.subType == 5) {
                imgUri = ResourceUtil.getThumbnailPath("font", itemInfo.packageName);
            } else {
                imgUri = ThemePaths.getThumbPath(itemInfo.masterId, itemInfo.appType);
            }
            // If the chosen local file does not exist and a remote thumbnail URL is present, the
            // remote URL is loaded instead.
            File imgFile = new File(imgUri);
            if (!imgFile.exists() && !TextUtils.isEmpty(itemInfo.thumbnailUrl)) {
                imgUri = itemInfo.thumbnailUrl;
                imageOption = itemInfo.thumbMasked ? roundImageOptions : normalImageOptions;
                ImageLoaderHelper.loadAndShowImage(imgUri, imageview, imageOption);
                return;
            } else {
                imageOption = itemInfo.thumbMasked ? roundImageOptions : normalImageOptions;
            }
        }
        ImageLoaderHelper.loadAndShowImage(imgUri, imageview, imageOption);
    }


    public void onAdapterUpdated() {
    }

    public final void refreshVipStatus() {
        vipStatus = VipUserManager.getCurrentVipState();
    }

    public final boolean isAllSelected() {
        // Compares counts only, so it holds after selectAll and also whenever both maps are empty.
        return availableProducts.size() == selectedProducts.size();
    }

    public final int getProductType() {
        return productType;
    }

    public final int getSelectedCount() {
        if (selectedProducts != null) {
            return selectedProducts.size();
        }
        return 0;
    }

    public void setEditMode(boolean edit) {
        // Selection is cleared and the available set re-queried on every call, entering or leaving
        // edit mode, before the flag changes and the list refreshes.
        if (null == selectedProducts) {
            selectedProducts = new HashMap<String, LocalProductInfo>();
        }
        selectedProducts.clear();
        if (availableProducts != null) {
            availableProducts.clear();
        }
        availableProducts = queryProductMap(productType);
        editMode = edit;
        if (!edit) {
            selectedProducts.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * 获取所有可用的product info
     */
    private static Map<String, LocalProductInfo> queryProductMap(int productType) {
        final List<LocalProductInfo> productList = ProductCache.getInstance().getAll();
        Map<String, LocalProductInfo> map = new HashMap<>();
        Context context = AppUtil.getAppContext();
        String currentPkgName;
        for (LocalProductInfo info : productList) {
            if (info.appType != productType || info.downloadStatus != 256) {
                continue;
            }
            switch (productType) {
                case 1: {
                    // Wallpapers qualify only with an empty fileName and a non-empty resource
                    // name.
                    if (StringUtil.isEmpty(info.fileName) && !StringUtil.isEmpty(info.wallpaperResourceName)) {
                        map.put(info.packageName, info);
                    }
                    break;
                }
                case 6: {
                    currentPkgName = info.packageName;
                    // For packages with this prefix only the part before the first "-" is checked
                    // against system apps, while the full name is still used as the key.
                    if (currentPkgName.startsWith("com.android.wallpaper")) {
                        currentPkgName = info.packageName.split("-")[0];
                    }
                    if (!LivepaperDataLoadService.isSystemApp(context, currentPkgName)) {
                        map.put(info.packageName, info);
                    }
                    break;
                }
                case 2: {
                    boolean isSysstemLocal = false;
                    // 获取当前使用的锁屏package,获取锁屏当前设置的包名
                    if (ColorLockUtils.getEnginePackageName(context).equals(LockDataLoadService.currentLockPackageName)) {
                        isSysstemLocal = false;
                        String curLockName = ColorLockUtils.getCurLockPackage(context);
                        if (!StringUtil.isEmpty(curLockName)) {
                            isSysstemLocal = curLockName.equals(info.packageName);
                        }
                        if (!isSysstemLocal) {
                            isSysstemLocal = info.packageName != null && info.packageName.trim()
                                    .equals(LockDataLoadService.currentLockPackageName);
                        }
                    } else {
                        isSysstemLocal = info.packageName != null && info.packageName.trim()
                                .equals(LockDataLoadService.currentLockPackageName.trim());
                    }
                    if (!isSysstemLocal) {
                        isSysstemLocal = LockUtil.isLockPackage(info.packageName);
                    }
                    if (!isSysstemLocal) {
                        map.put(info.packageName, info);
                    }
                    break;
                }
                case 0: {
                    boolean isCurTheme;
                    boolean isPkgTheme;
                    if (ThemeDataLoadService.currentThemeUuid != null && info.packageName != null) {
                        isCurTheme = info.packageName.trim()
                                .equals(ThemeDataLoadService.currentThemeUuid.trim());
                    } else {
                        isCurTheme = false;
                    }
                    // Themes are excluded when they are the current theme or when their subType is
                    // a font type.
                    isPkgTheme = ResourceUtil.isFontType(info.subType);
                    if (!isCurTheme && !isPkgTheme) {
                        map.put(info.packageName, info);
                    }
                    break;
                }
                case 4: {
                    // System fonts and the current typeface are excluded; a null current typeface
                    // excludes only system fonts.
                    if (!FontDataLoadService.isSystemFont(context, info.packageName)) {
                        String fontPkgName = FontDataLoadService.getCurrentTypeface(context);
                        if (fontPkgName == null || !fontPkgName.equals(info.packageName)) {
                            map.put(info.packageName, info);
                        }
                    }
                    break;
                }
                default: {
                    map.put(info.packageName, info);
                    break;
                }
            }
        }
        return map;
    }


    /**
     * Shown only for a live Activity context. Title and items depend on product.needsUpdate().
     */
    protected final void showUpgradeDialog(Context context, LocalProductInfo product) {

        if (context == null || product == null) {
            return;
        }

        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;

        // A destroyed or finishing Activity cannot show a dialog, so the call does nothing in that
        // case.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        // needsUpdate picks both the title and the item array, and the click handler below reads
        // it again to decide what item 1 does.
        int title = product.needsUpdate() ? R.string.dialog_title_upgrade_tip0 : R.string.dialog_title_upgrade_tip1;
        int items = product.needsUpdate() ? R.array.dialog_upgrade_tip_style0 : R.array.dialog_upgrade_tip_style1;
        ColorSystemUpdateDialog dialog = new ColorSystemUpdateDialog.Builder(context, R.style.Theme_ColorSupport_Dialog_Alert)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 opens the detail page without cropping; item 1 dismisses when an
                        // update is needed and otherwise calls the onItemOptionSelected hook; item
                        // 2 dismisses.
                        if (which == 0) {
                            openProductDetail(product, false);
                        } else if (which == 1) {
                            if (product.needsUpdate()) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            } else {
                                onItemOptionSelected(product);
                            }
                        } else if (which == 2) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                })
                .setCancelable(true)
                .create();
        if (dialog != null) {
            dialog.show();
        }
    }

    protected void onItemOptionSelected(LocalProductInfo product) {
    }

    /**
     * 打开商品详情页
     */
    protected final void openProductDetail(ProductDetailsInfo productInfo, boolean hasCropArea) {
        // Overwrites the product's description with the current page name before it is passed on.
        productInfo.description = pageStatInfo.pageInfo.pageName;
        // The crop screen replaces the detail page only when the global flag is set, the product
        // is a wallpaper and the caller says a crop area exists.
        if (ThemeApp.cropWallpaperOnApply && productInfo.appType == 1 && hasCropArea) {
            WallpaperUtil.startCropActivity(context, productInfo);
        } else {
            try {
                Intent toDetail = new Intent();
                Class detailActivityClass = AbstractDetailActivity.getDetailClass(productInfo.appType);
                if (detailActivityClass == WallpaperDetailPagerActivity.class) {
                    // The wallpaper pager gets the whole list from the subclass: a provider is
                    // cached under this adapter's toString() token and the index of the product is
                    // sent. indexOf relies on equals and returns -1 when the product is absent.
                    final ArrayList<ProductDetailsInfo> products = getDetailInfoList();
                    if (products != null && products.size() > 0) {
                        cardDataProvider = new CardCacheManager.ProductListProvider() {

                            @Override
                            public final ArrayList<ProductDetailsInfo> getProductList() {
                                return products;
                            }
                        };
                        toDetail.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", products.indexOf(productInfo));
                        String token = toString();
                        CardCacheManager.cacheWallpaper(token, cardDataProvider);
                        toDetail.putExtra("intent_extra_data_bridge_token", token);
                    } else {
                        // With no list, a one-item list holding just this product is sent directly
                        // in the intent at index 0.
                        toDetail.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
                        ArrayList<ProductDetailsInfo> pageDataList = new ArrayList<ProductDetailsInfo>(1);
                        pageDataList.add(productInfo);
                        toDetail.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", pageDataList);
                    }
                } else {
                    if (productInfo.appType == 0) {
                        if (productInfo.thumbnailUrl != null && productInfo.thumbnailUrl.startsWith(ThemePaths.defaultWallpaperDir)) {
                            productInfo.thumbMasked = true;
                        }
                    }
                }
                toDetail.setClass(context, detailActivityClass);
                toDetail.putExtra("resource_type", productInfo.appType);
                toDetail.putExtra("product_info", productInfo);
                String productAuthor = productInfo.author;
                // A copy of the page stats with the product author and r_from "2" is what the
                // detail page and both reports receive.
                StatParams toDetailStatParam = new StatParams(pageStatInfo);
                toDetailStatParam.pageInfo.author = productAuthor;
                toDetail.putExtra("page_stat_context", toDetailStatParam.putExtra("r_from", "2"));
                context.startActivity(toDetail);

                StatisticsUtil2.reportProductDetailStat(context, "2024", "421", toDetailStatParam.toParams(), productInfo, 2);
                // 用户行为都是10003
                StatisticsUtil2.reportProductDetailStat(context, "10003", "7001", toDetailStatParam.toParams(), productInfo, 1);
            } catch (Exception e) {
                // Any failure while building or starting the intent is printed and swallowed, so
                // the caller sees no error.
                e.printStackTrace();
            }
        }
    }

    /**
     * Kept in a field so the provider outlives the call that caches it.
     */
    private CardCacheManager.ProductListProvider cardDataProvider;

    /**
     * Returning null, the default, makes openProductDetail pass only the single product to the
     * wallpaper pager.
     */
    protected ArrayList<ProductDetailsInfo> getDetailInfoList() {
        return null;
    }

    protected Map<String, LocalProductInfo> availableProducts = new HashMap<>();
    protected Map<String, LocalProductInfo> selectedProducts = new HashMap<>();

    /**
     * Returns the adapter's own map, so changes made by a caller change the selection directly;
     * getSelectedProductMap returns the same map.
     */
    public final Map<String, LocalProductInfo> getSelectedProducts() {
        return selectedProducts;
    }

    public final Map<String, LocalProductInfo> getSelectedProductMap() {
        return selectedProducts;
    }

    public final boolean hasAvailableProducts() {
        return availableProducts.size() != 0;
    }

    /**
     * 全选
     */
    public final void selectAll() {
        if (availableProducts != null) {
            // Adds every available product to the selection; existing keys are overwritten, not
            // duplicated.
            for (Map.Entry<String, LocalProductInfo> entry : availableProducts.entrySet()) {
                if (entry != null) {
                    selectedProducts.put(entry.getKey(), entry.getValue());
                }
            }
            notifyDataSetChanged();
        }
    }

    public final void clearSelection() {
        selectedProducts.clear();
        notifyDataSetChanged();
    }

    public final void setBindListener(AdapterBindListener listener) {
        this.bindListener = listener;
    }

    @Override
    public final void onUserLoaded(VipUserDto dto) {
        // Refreshes the list only when the VIP state differs from the cached one.
        if (vipStatus != VipUserManager.getCurrentVipState()) {
            vipStatus = VipUserManager.getCurrentVipState();
            notifyDataSetChanged();
        }
    }
}
