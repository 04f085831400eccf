/*
 * Shows locally stored resources of one type in a RecyclerView grid. The product list is grouped
 * into rows of spanCount items, with an optional footer row, and these rows come before the card
 * data kept by the CardAdapter parent. Subclasses create the item views through onCreateItemView
 * and use the shared helpers here to load thumbnails, set the in-use or upgradable mask, show the
 * action button and fix the bottom margins. An edit mode keeps two maps keyed by package name:
 * allProducts, built by filterProducts, and selectedProducts, filled by selectAll or by
 * subclasses. notifyItemsChanged rebinds every product row after a selection change or a VIP
 * status change. openDetail starts the detail screen for a product.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.common.util.AppUtil;
import com.nearme.imageloader.ImageOptions;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.cards.CardAdapter;
import com.nearme.themespace.cards.CardCacheManager;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.services.LockDataLoadService;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.ui.CustomRecycleAdapter;
import com.nearme.themespace.ui.MarkBorderClickableImageView;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.ApplyHelper;
import com.nearme.themespace.util.BitmapFileUtils;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.DeviceUtil2;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StringUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The class implements View.OnClickListener for the buttons wired in updateActionButton but does
 * not define onClick, so each concrete subclass must supply it.
 */
public abstract class AbstractResourceAdapter extends CardAdapter implements View.OnClickListener,
        AccountManager.VipStatusCallback {
    private final static int SPAN_COUNT = 3;
    private final static int SPAN_COUNT_FONT = 2;
    protected final StatContext statContext;
    protected final FragmentActivity fragmentActivity;
    /**
     * The constructor overwrites this default, so the value depends only on pageType.
     */
    protected int spanCount = SPAN_COUNT;// 水平方向显示个数
    protected boolean selectMode = false;
    protected int pageType;
    protected AdapterReadyListener listener;
    protected List<LocalProductInfo> productList = new ArrayList<>();
    protected Handler handler = new Handler();
    protected Map<String, LocalProductInfo> allProducts = new HashMap<>();
    protected Map<String, LocalProductInfo> selectedProducts = new HashMap<>();
    protected ImageOptions defaultImageOptions;
    protected ImageOptions noMaskImageOptions;
    protected ImageOptions maskImageOptions;
    protected final ImageOptions onlineImageOptions;
    protected final ImageOptions localImageOptions;
    protected AccountManager.VipUserStatus vipStatus;
    /**
     * -1 means no margin has been recorded yet; adjustItemMargin records the first holder's real
     * bottom margin once and reuses it for every other row.
     */
    private int defaultBottomMargin = -1;

    public AbstractResourceAdapter(FragmentActivity activity, StatContext statContext, int pageType, RecyclerView recyclerView) {
        super(activity, recyclerView, new Bundle());
        this.fragmentActivity = activity;
        this.statContext = statContext;
        this.pageType = pageType;
        // Column count by page type: 11 gives one column, 4 gives SPAN_COUNT_FONT (two), and every
        // other type gives three.
        if (this.pageType == 11) {
            spanCount = 1;
        } else if (this.pageType == 4) {
            spanCount = SPAN_COUNT_FONT;
        } else {
            spanCount = SPAN_COUNT;
        }

        // The cache key joins the installed wallpaper package's version name with the device
        // version, so a change to either one gives a different key; when the package is missing,
        // the key starts with "-".
        String key = getPackageVersion(ThemeApp.instance, "com.coloros.wallpapers") + "-" + DeviceUtil2.getDeviceVersion(ThemeApp.instance);

        // Default options for network thumbnails: fixed to the theme item height, with neither
        // memory nor disk caching.
        defaultImageOptions = new ImageOptions.Builder()
                .setPlaceholderColor(R.color.resource_image_default_background_color)
                .setSize(0, fragmentActivity.getResources().getDimensionPixelSize(R.dimen.theme_item_height))
                .setCacheInMemory(false).setCacheOnDisk(false).setCacheKey(key)
                .build();

        // Same as the default options but with no fixed size and ignoring the mask; loadThumbnail
        // uses these for appType 10 and 12 network thumbnails.
        noMaskImageOptions = new ImageOptions.Builder()
                .setPlaceholderColor(R.color.resource_image_default_background_color)
                .setCacheInMemory(false).setCacheOnDisk(false).setCacheKey(key)
                .setIgnoreMask(true)
                .build();

        // Options for masked thumbnails: keyed on the image disk cache directory and not cropped.
        ImageOptions.Builder builder = new ImageOptions.Builder()
                .setPlaceholderColor(R.color.resource_image_default_background_color)
                .setSize(0, fragmentActivity.getResources().getDimensionPixelSize(R.dimen.theme_item_height))
                .setCacheInMemory(false).setCacheOnDisk(false).setCacheKey(ThemePaths.getImageDiskCacheDir())
                .setCropImage(false);
        // (The old BitmapFileUtils.PathTransform has no counterpart in the image loader; the
        // images load untransformed.)

        maskImageOptions = builder.build();

        // Chosen by getImageOptions for null or non-http URIs that are not local files; these are
        // cached in memory.
        onlineImageOptions = new ImageOptions.Builder()
                .setPlaceholderColor(R.color.resource_image_default_background_color)
                .setCacheInMemory(true).setCacheOnDisk(false).setCacheKey(key)
                .build();

        // Chosen by getImageOptions for local files; cached in memory, keyed on the disk cache
        // directory, and not cropped.
        localImageOptions = new ImageOptions.Builder()
                .setPlaceholderColor(R.color.resource_image_default_background_color)
                .setCacheInMemory(true).setCacheOnDisk(false).setCacheKey(ThemePaths.getImageDiskCacheDir())
                .setCropImage(false)
                .build();
        // The current VIP status is captured here and later compared in onVipStatusChecked.
        vipStatus = AccountManager.getInstance().getVipUserStatus((LifecycleOwner) fragmentActivity, this);

    }

    public final void setProductList(List<LocalProductInfo> list) {
        productList = list;
    }

    /**
     * True only for appType 0, 4, 10, 11 or 12 when needsUpdate holds and downloadStatus is above
     * 0 and below 512 but not 256. A null product gives false.
     */
    public static boolean isUpdatable(LocalProductInfo productInfo) {
        return productInfo != null && (productInfo.appType == 0
                || productInfo.appType == 4
                || productInfo.appType == 10
                || productInfo.appType == 12
                || productInfo.appType == 11)
                && productInfo.needsUpdate()
                && productInfo.downloadStatus > 0
                && productInfo.downloadStatus != 256
                && productInfo.downloadStatus < 512;
    }

    public abstract CustomRecycleAdapter.BaseViewHolder onCreateItemView(@NonNull ViewGroup parent, int viewType);

    protected void onBindItem(LocalProductInfo localProductInfo) {
    }

    @Override
    public final int getDataCount() {
        // Product rows plus the optional footer row come first, followed by the parent's card
        // data.
        return getListRowCount() + (dataList == null ? 0 : dataList.size());
    }

    @Override
    public final int getDataPosition(int diff) {
        // Converts an adapter position into an index into dataList by skipping the header and
        // every product row. Example: with a header and 3 rows, position 4 maps to index 0.
        return hasHeader ? (diff - getListRowCount() - 1) : diff - getListRowCount();
    }

    private int getListRowCount() {
        // Number of grid rows, rounded up, plus one if the footer is on. Example: 7 products with
        // spanCount 3 give 2 + 1 = 3 rows, or 4 with the footer.
        return (productList.size() / spanCount + (productList.size() % spanCount != 0 ? 1 : 0))
                + (hasFooter2 ? 1 : 0);
    }

    /**
     * This flag is separate from the parent's hasFooter and only adds the local footer row;
     * setHasFooter sets it.
     */
    private boolean hasFooter2;

    @Override
    public final int getDataViewType(int diff) {
        // The position is made relative to the first product row. With the footer on, the last
        // counted row is the footer (type 1) and the rows before it are product rows (type 0);
        // positions past the counted rows fall through to the parent's card types.
        int pos = hasHeader ? (diff - 1) : diff;
        int length = getListRowCount();
        if (hasFooter2) {
            if (pos < length - 1) {
                return 0;
            }
        } else {
            if (pos < length) {
                return 0;
            }
        }
        if (hasFooter2 && pos == length - 1) {
            return 1;
        }
        return super.getDataViewType(diff);
    }

    /**
     * Returning null makes wallpaper details open as a pager with a single item. Subclasses can
     * return the full list so the user can swipe through it.
     */
    protected ArrayList<ProductDetailsInfo> getWallpaperDetailList() {
        return null;
    }

    private CardCacheManager.ProductListProvider pagerDataProvider;

    protected final void openDetail(ProductDetailsInfo product, boolean status, boolean showPreviewDialog) {
        // This changes the caller's product object: it is also put into the intent and sent with
        // the stats.
        product.moduleId = statContext.mCurPage.moduleId;

        // 处理折叠屏预览逻辑兼容处理
        if (ThemeApp.isFoldDevice && product.appType == 1 && status) {
            // On fold devices, appType 1 with status true shows a direct preview, and no detail
            // activity or stats are sent.
            ApplyHelper.startPreview(fragmentActivity, product);
            return;
        }
        try {
            Intent intent = new Intent();

            Class mactivityClass = AbstractDetailActivity.getDetailClass(product.appType);
            if (mactivityClass == WallpaperDetailPagerActivity.class) {
                ArrayList<ProductDetailsInfo> list = getWallpaperDetailList();
                if (list != null && list.size() > 0) {
                    final ArrayList<ProductDetailsInfo> products = list;
                    // The provider keeps a reference to the list. It is stored under this
                    // adapter's toString() in CardCacheManager, and that same string goes into the
                    // intent as the token, so the pager screen can get the list without putting it
                    // in the intent.
                    pagerDataProvider = new CardCacheManager.ProductListProvider() {
                        @Override
                        public ArrayList<ProductDetailsInfo> getProductList() {
                            return products;
                        }
                    };
                    // The pager starts at the product's index in the list, which relies on the
                    // list's equals matching.
                    int startPos = products.indexOf(product);
                    intent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", startPos);
                    String key = this.toString();
                    CardCacheManager.cacheWallpaper(key, pagerDataProvider);
                    intent.putExtra("intent_extra_data_bridge_token", key);
                } else {
                    // Without a list, the pager gets only this product, at index 0, inside the
                    // intent.
                    intent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
                    ArrayList<ProductDetailsInfo> childDetails = new ArrayList<>(1);
                    childDetails.add(product);
                    intent.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", childDetails);
                }
            } else {
                if (product.appType == 0) {
                    if (URLUtil.isNetworkUrl(product.thumbnailUrl)) {
                        // Network thumbnails for appType 0 are marked masked, the same rule
                        // loadThumbnail applies.
                        product.thumbMasked = true;
                    }
                } else if (product.appType == 10 || product.appType == 12) {
                    // The preview dialog flag follows the caller only for appType 10; appType 12
                    // always turns it off.
                    if (product.appType == 10) {
                        intent.putExtra("is_show_preview_dialog", showPreviewDialog);
                    } else {
                        intent.putExtra("is_show_preview_dialog", false);
                    }
                    intent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
                    ArrayList<ProductDetailsInfo> childDetails = new ArrayList<>(1);
                    childDetails.add(product);
                    intent.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", childDetails);
                }
            }

            intent.setClass(fragmentActivity, mactivityClass);
            intent.putExtra("resource_type", product.appType);
            intent.putExtra("product_info", product);
            intent.putExtra("is_from_online", false);
            intent.putExtra("request_recommends_enabled", false);
            // The stat context is copied so that the author is set only for the next page and does
            // not leak into this adapter's context.
            StatContext mContext = new StatContext(statContext);
            mContext.mCurPage.author = product.author;
            intent.putExtra("page_stat_context",
                    mContext.sendToNextPage("r_from", "2"));

            fragmentActivity.startActivity(intent);
            StatUtil.sendStat("2024", "421", mContext.map(), product);
            StatUtil.sendStat("10003", "7001", mContext.map(), product);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public final boolean refreshCardStates() {
        return selectMode;
    }

    final class FooterViewHolder extends CustomRecycleAdapter.BaseViewHolder {
        View footerView;

        public FooterViewHolder(@NonNull View itemView, int viewType) {
            super(itemView, viewType);
            footerView = itemView.findViewById(R.id.lay_pro_footer_more);
            // The listener is read when the holder is built, so setFooterClickListener must run
            // before the footer row is first created; later calls do not reach holders that
            // already exist.
            footerView.setOnClickListener(footerClickListener);
        }
    }

    private View.OnClickListener footerClickListener;

    public final void setFooterClickListener(View.OnClickListener onClickListener) {
        footerClickListener = onClickListener;
    }

    public final void setHasFooter(boolean has) {
        hasFooter2 = has;
    }

    @Override
    public final CustomRecycleAdapter.BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is a product row built by the subclass, type 1 is the footer row, and any other
        // type goes to the parent's card views.
        if (viewType == 0) {
            return onCreateItemView(parent, viewType);
        } else if (viewType == 1) {
            View contentView = inflater.inflate(R.layout.local_product_view_footer, parent, false);
            return new FooterViewHolder(contentView, viewType);
        }
        return super.createItemViewHolder(parent, viewType);
    }

    protected final void updateMaskState(final LocalProductInfo info, final MarkBorderClickableImageView thumbview) {
        final boolean flag;

        // Because && binds tighter than ||, select mode always skips the upgradable branch, even
        // for items that need an update.
        if (!info.needsUpdate() && !DataLoadServiceHelper.isStatusDisabled(info.appType, info.packageName) || selectMode) {
            if (info.appType == 0) {
                flag = ThemeDataLoadService.currentThemeUuid != null && info.packageName != null
                        && info.packageName.trim().equals(ThemeDataLoadService.currentThemeUuid.trim());
            } else if (info.appType == 2) {
                // When the lock engine is the current lock, an item counts as in use if it matches
                // the engine's current lock package or the stored lock name; otherwise only the
                // trimmed stored name is compared.
                if (ColorLockUtils.getEnginePackageName(fragmentActivity).equals(
                        LockDataLoadService.currentLockPackageName)) {
                    String pkgName = ColorLockUtils.getCurLockPackage(fragmentActivity);
                    flag = (!StringUtil2.isEmpty(pkgName) &&
                            pkgName.equals(info.packageName)) ||
                            (info.packageName != null && info.packageName
                                    .trim().equals(
                                            LockDataLoadService.currentLockPackageName));
                } else {
                    flag = info.packageName != null
                            && info.packageName
                            .trim()
                            .equals(LockDataLoadService.currentLockPackageName
                                    .trim());
                }
            } else if (info.appType == 4) {
                String fontPackageName = FontDataLoadService.getCurrentTypeface(fragmentActivity);
                // When no current typeface is reported and this is the system default font
                // package, that font is treated as in use; in all other cases the package names
                // must match exactly.
                if (fontPackageName != null || !info.packageName.contains("system.default.font")) {
                    flag = info.packageName.equals(fontPackageName);
                } else {
                    flag = true;
                }
            } else if (info.appType == 10) {
                flag = isVideoRingInUse(fragmentActivity, info.packageName);
            } else if (info.appType == 12) {
                // A live wallpaper is in use when it is the system's current dynamic wallpaper.
                flag = info.packageName.equals(
                        com.nearme.themespace.services.LivepaperDataLoadService.getCurrentWallpaper(fragmentActivity));
            } else {
                // Types without a branch here never show the in-use mask.
                flag = false;
            }
        } else {
            // Fonts use their own mask setter; this branch leaves before the in-use check.
            if (info.appType == 4) {
                thumbview.setFontMaskType(MarkBorderClickableImageView.MaskType.UPGRADABLE);
            } else {
                thumbview.setMaskType(MarkBorderClickableImageView.MaskType.UPGRADABLE);
            }
            return;
        }

        if (!flag) {
            if (info.appType == 4) {
                thumbview.setFontMaskType(MarkBorderClickableImageView.MaskType.HIDE);
            } else {
                thumbview.setMaskType(MarkBorderClickableImageView.MaskType.HIDE);
            }
        } else {
            if (info.appType == 4) {
                thumbview.setFontMaskType(MarkBorderClickableImageView.MaskType.USING);
            } else {
                thumbview.setMaskType(MarkBorderClickableImageView.MaskType.USING);
            }
        }
    }

    protected static void setGrayscale(ImageView imageView, boolean gray) {
        if (imageView != null) {
            if (gray) {
                ColorMatrix cm = new ColorMatrix();
                // Each colour channel keeps its value and gains 155, while alpha is unchanged, so
                // the image is pushed toward white. For example, red 100 becomes 255 after
                // clamping.
                cm.set(new float[]
                        {
                                1, 0, 0, 0, 155,
                                0, 1, 0, 0, 155,
                                0, 0, 1, 0, 155,
                                0, 0, 0, 1, 0});
                imageView.setColorFilter(new ColorMatrixColorFilter(cm));
            } else {
                // Clearing the filter restores the original colours.
                imageView.setColorFilter(null);
            }
        }

    }

    protected final void updateActionButton(ColorButton btn, LocalProductInfo data) {
        if (btn == null || data == null) {
            return;
        }
        // As BaseProductAdapter's bind button: shown where paying (binding) without an account is allowed.
        boolean show = com.nearme.themespace.pay.PayUtils.isPayAllowed(ThemeApp.appContext, data.packageName,
                data.appType);
        // A purchaseStatus of 1 always hides the button. The tag carries the product so that the
        // onClick in the subclass knows which item was tapped.
        if (show && data.purchaseStatus != 1) {
            // Visibility is only changed when it differs, which avoids extra layout requests while
            // rows rebind.
            if (btn.getVisibility() != View.VISIBLE) {
                btn.setVisibility(View.VISIBLE);
            }
            btn.setTag(data);
            btn.setOnClickListener(this);
        } else {
            if (btn.getVisibility() != View.GONE) {
                btn.setVisibility(View.GONE);
            }
            btn.setOnClickListener(null);
        }
    }

    protected final void loadThumbnail(LocalProductInfo data, ImageView thumbview) {
        if (data == null) {
            return;
        }
        String url = null;
        ImageOptions options = null;
        // For appType 1 the remote thumbnail comes first. Otherwise, items under the themes
        // directory use their generated thumb path, and any other item loads its localPath
        // directly.
        if (data.appType == 1) {
            if (!TextUtils.isEmpty(data.thumbnailUrl)) {
                url = data.thumbnailUrl;
                options = getImageOptions(data.thumbnailUrl);
            } else {
                if (data.localPath != null
                        && data.localPath.contains(ThemePaths.getThemesDir())) {
                    url = ThemePaths.getThumbPath(data.masterId, data.appType);
                    options = getImageOptions(url);
                } else {
                    url = data.localPath;
                    options = getImageOptions(data.localPath);
                }
            }
            ImageLoadHelper.loadImage(url, thumbview,
                    options);
        } else {
            if (data.appType == 0) {
                if (URLUtil.isNetworkUrl(data.thumbnailUrl)) {
                    data.thumbMasked = true;
                }
                if (data.thumbMasked) {
                    url = data.thumbnailUrl;
                } else {
                    url = ResourceUtil.getResourcePath(data.packageName, 0);
                }
            } else if (data.appType == 4 && data.sourceType == 5) {
                url = ResourceUtil.getResourcePath(data.packageName, 4);
            } else {
                url = ThemePaths.getThumbPath(data.masterId, data.appType);
            }

            // When the chosen local path does not exist, the remote thumbnail is used instead, if
            // there is one; types 10 and 12 use the options that ignore the mask.
            if (!new File(url).exists() && !TextUtils.isEmpty(data.thumbnailUrl)) {
                if (data.appType == 12 || data.appType == 10) {
                    ImageLoadHelper.loadImage(data.thumbnailUrl, thumbview, noMaskImageOptions);
                } else {
                    ImageLoadHelper.loadImage(data.thumbnailUrl, thumbview, data.thumbMasked ? maskImageOptions : getImageOptions(data.thumbnailUrl));
                }
            } else {
                ImageLoadHelper.loadImage(url, thumbview,
                        data.thumbMasked ? maskImageOptions : getImageOptions(url));
            }
        }

        if (data.appType != 4) {
            // The frame is a 7.67 dp radius on every corner with a 1 px line. The radii array
            // takes an x and y pair per corner, so all eight entries are the same value.
            float mImageRadius = 7.67f;

            float[] borderRadius = {mImageRadius, mImageRadius, mImageRadius, mImageRadius};

            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadii(new float[] {
                    DensityUtil2.dpToPx(borderRadius[0]),
                    DensityUtil2.dpToPx(borderRadius[0]),
                    DensityUtil2.dpToPx(borderRadius[1]),
                    DensityUtil2.dpToPx(borderRadius[1]),
                    DensityUtil2.dpToPx(borderRadius[3]),
                    DensityUtil2.dpToPx(borderRadius[3]),
                    DensityUtil2.dpToPx(borderRadius[2]),
                    DensityUtil2.dpToPx(borderRadius[2]) });
            drawable.setStroke(1, ThemeApp.instance.getResources().getColor(R.color.image_bg_line));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // From API 23 the frame is drawn as a foreground over the image. Before that, it
                // becomes the background, and the 1 px padding keeps the image from covering the
                // stroke.
                thumbview.setForeground(drawable);
            } else {
                thumbview.setPadding(1, 1, 1, 1);
                thumbview.setBackground(drawable);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // This stops the system dark mode from recolouring thumbnails.
                thumbview.setForceDarkAllowed(false);
            }
        }

    }

    private ImageOptions getImageOptions(String imageUri) {
        // Local files get localImageOptions, null or non-http URIs get onlineImageOptions, and
        // http or https URIs get defaultImageOptions.
        return ApplyHelper.isLocalFile(imageUri) ? localImageOptions : ((imageUri == null) || !imageUri.startsWith("http") ? onlineImageOptions : defaultImageOptions);
    }

    public final boolean isAllSelected() {
        // This compares only the sizes, so an empty edit list counts as all selected.
        return allProducts.size() == selectedProducts.size();
    }

    public final int getPageType() {
        return pageType;
    }

    public final int getSelectedCount() {
        return selectedProducts != null ? selectedProducts.size() : 0;
    }

    public void refreshData(boolean editable) {
        // The selection is always reset, and allProducts is rebuilt from the cache before the mode
        // changes; every row is then rebound so it shows the new mode.
        if (selectedProducts == null) {
            selectedProducts = new HashMap<>();
        }
        selectedProducts.clear();
        if (allProducts != null) {
            allProducts.clear();
        }

        allProducts = filterProducts(pageType, null);

        selectMode = editable;
        if (!editable) {
            selectedProducts.clear();
        }
        notifyItemsChanged();
    }

    public final void refreshSelected() {
        if (!selectMode) {
            return;
        }
        // This adds products that appeared since the last refresh into allProducts in place,
        // without removing missing ones or touching the selection.
        filterProducts(pageType, allProducts);
    }

    private Map<String, LocalProductInfo> filterProducts(final int pageType,
                                                         Map<String, LocalProductInfo> filter) {
        // Every cached product is scanned, but only those of this page's type with downloadStatus
        // 256 are kept. Each type then drops the items in use or otherwise excluded, and the rest
        // go into a map keyed by package name, where a later duplicate replaces an earlier one.
        List<LocalProductInfo> list = ProductCache.getInstance().getAll();

        Map<String, LocalProductInfo> products = new HashMap<String, LocalProductInfo>();
        final Context context = AppUtil.getAppContext();
        for (LocalProductInfo info : list) {
            if (info.appType != pageType || info.downloadStatus != 256) {
                continue;
            }
            switch (pageType) {
                case 0:
                    boolean current = ThemeDataLoadService.currentThemeUuid != null
                            && info.packageName != null
                            && info.packageName.trim().equals(ThemeDataLoadService.currentThemeUuid.trim());
                    // Themes are left out when they are the current theme or have a built-in
                    // purchase status.
                    boolean buy = ResourceUtil.isBuiltInStatus(info.purchaseStatus);
                    boolean show = current || buy;
                    if (show) {
                        continue;
                    }
                    break;
                case 1:
                    // Wallpapers with a resource name, and those without a name, are left out.
                    if (!StringUtil2.isEmpty(info.wallpaperResourceName) || StringUtil2.isEmpty(info.name)) {
                        continue;
                    }
                    break;
                case 2:
                    // Lock screens in use are found with the same rule as updateMaskState, and
                    // packages that LockUtil reports as lock packages are also left out.
                    boolean skip = ColorLockUtils.getEnginePackageName(context).equals(LockDataLoadService.currentLockPackageName);
                    if (skip) {
                        String pkgName = ColorLockUtils.getCurLockPackage(context);
                        skip = (!StringUtil2.isEmpty(pkgName) && pkgName.equals(info.packageName))
                                || (info.packageName != null && info.packageName.trim().equals(LockDataLoadService.currentLockPackageName));
                    } else {
                        skip = info.packageName != null && info.packageName.trim().equals(LockDataLoadService.currentLockPackageName.trim());
                    }
                    if (skip) {
                        continue;
                    } else {
                        skip = LockUtil.isLockPackage(info.packageName);
                        if (skip) {
                            continue;
                        }
                    }
                    break;
                case 10:
                    skip = isVideoRingInUse(fragmentActivity, info.packageName);
                    if (skip) {
                        continue;
                    }
                    break;
                case 4:
                    // Fonts in trial and the current typeface are both left out.
                    skip = FontDataLoadService.isFontInTrial(context, info.packageName);
                    if (skip) {
                        continue;
                    }
                    String fontPackageName = FontDataLoadService.getCurrentTypeface(context);
                    skip = fontPackageName != null && fontPackageName.equals(info.packageName);
                    if (skip) {
                        continue;
                    }
                    break;
                case 12:
                    skip = info.packageName.equals(
                            com.nearme.themespace.services.LivepaperDataLoadService.getCurrentWallpaper(fragmentActivity));
                    if (skip) {
                        continue;
                    }
                    break;
            }

            products.put(info.packageName, info);
            // Entries already in filter are kept as they are; only new package names are added.
            if (filter != null) {
                if (filter.get(info.packageName) == null) {
                    filter.put(info.packageName, info);
                }
            }
        }

        return products;
    }

    /**
     * Both getters return the live map itself, so changes made by the caller affect the adapter's
     * selection.
     */
    public final Map<String, LocalProductInfo> getSelectedProducts() {
        return selectedProducts;
    }

    public final Map<String, LocalProductInfo> getSelectedProductsMap() {
        return selectedProducts;
    }

    public final boolean hasDownloadedProducts() {
        // This is only meaningful after refreshData has filled allProducts; before that the map is
        // empty.
        return allProducts.size() != 0;
    }

    public final void setListener(AdapterReadyListener listener) {
        this.listener = listener;
    }

    public final void selectAll() {
        if (allProducts != null) {
            // Every editable product is copied into the selection under the same key, and then all
            // rows are rebound.
            Iterator<Map.Entry<String, LocalProductInfo>> it = allProducts.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, LocalProductInfo> entry = it.next();
                if (entry != null) {
                    selectedProducts.put(entry.getKey(), entry.getValue());
                }
            }
            notifyItemsChanged();
        }
    }

    public final void clearSelection() {
        selectedProducts.clear();
        notifyItemsChanged();
    }

    public void refreshList() {
        onResume();
    }

    public void onPause2() {

    }

    @Override
    public void onVipStatusChecked() {
        // The default status object is compared by reference, and the rows are rebound only when
        // it differs from the one held.
        if (vipStatus != AccountManager.getInstance().getDefaultVipUserStatus()) {
            vipStatus = AccountManager.getInstance().getDefaultVipUserStatus();
            notifyItemsChanged();
        }
    }

    public interface AdapterReadyListener {
        void onReady(AbstractResourceAdapter adapter);
    }

    public final void notifyItemsChanged() {
        // The range covers every item between the header and the parent's footer. Example: 10
        // items with both present rebind positions 1 to 8.
        int start = hasHeader ? 1 : 0;
        int count = getItemCount();
        if (hasHeader) {
            count -= 1;
        }
        if (hasFooter) {
            count -= 1;
        }
        notifyItemRangeChanged(start, count);
    }

    protected final void adjustItemMargin(@NonNull CustomRecycleAdapter.BaseViewHolder holder, int position) {
        if (productList == null) {
            return;
        }
        View view = holder.itemView;
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (defaultBottomMargin == -1) {
            defaultBottomMargin = params.bottomMargin;
        }

        // Only the last product gets a 20 dp bottom margin. The position is compared with the
        // product count, so callers must pass the index in productList.
        if (productList.size() - 1 == position) {
            params.bottomMargin = DensityUtil2.dpToPxInt(20d);
        } else {
            params.bottomMargin = defaultBottomMargin;
        }

        view.setLayoutParams(params);
    }


    /**
     * The version name of an installed package, or "" when it is not installed.
     */
    private static String getPackageVersion(android.content.Context context, String packageName) {
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A video ringtone is in use when its local file is the video the system rings with (the
     * global setting VideoRingProvider also reads).
     */
    private static boolean isVideoRingInUse(android.content.Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // The global setting holds the path of the video that is applied.
        String applied = android.provider.Settings.Global.getString(context.getContentResolver(),
                "theme_applied_video_path");
        if (TextUtils.isEmpty(applied)) {
            return false;
        }
        // The package is looked up in ProductCache, and it counts as in use only if its local path
        // matches that setting exactly.
        LocalProductInfo local = ProductCache.getInstance().getProduct(packageName);
        return local != null && applied.equals(local.localPath);
    }
}
