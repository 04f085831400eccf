/*
 * Shows, for a theme file path, a vertical list of the resource groups the theme holds (lock
 * screen, icons, wallpaper, others), and reports when the shown product counts as an installed
 * theme. After inflation the view registers with the product info dispatcher and a per-page color
 * manager. showSplitItems reads the theme description, maps each subset resource type to a label,
 * and binds a de-duplicated, fixed-order list to the adapter, sizing the list to fit. A dispatcher
 * removal matching the product from setProductDetailsInfo, or a call to setProductInfo, checks the
 * cached product and may notify the install listener, possibly after the VIP user state loads.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.AbsDetailActivity;
import com.nearme.themespace.adapter.ThemeSplitAdapter;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.download.callback.ProductInfoCallback;
import com.nearme.themespace.download.listener.ProductInfoDispatcher;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.resourcemanager.DescriptionInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.util.FontDetailColorManager;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.vip.VipUserCallback;
import com.nearme.themespace.vip.VipUserManager;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;

import java.util.ArrayList;
import java.util.List;

/**
 * A splitView for theme apply which is aided to manage multiple resources
 */
public class ThemeSplitView extends LinearLayout implements ProductInfoCallback, FontDetailColorManager.ColorChangeListener {

    /**
     * Kept for inflation, label strings and registering the VIP user callback.
     */
    private final Context context;
    /** Posts install notifications to the thread that created the view */
    private final Handler handler = new Handler();

    /**
     * Both are set in onFinishInflate; showSplitItems and onColorsChanged dereference them, so
     * those must run only after inflation finishes.
     */
    private ListView listView;
    private FontAdapterTextView titleView;

    /** Adapter for display split theme list */
    private ThemeSplitAdapter splitAdapter;
    /** Detail info of the displayed product */
    private ProductDetailsInfo productDetailsInfo;
    /** Call back of theme install success */
    private ThemeInstallSuccessListener themeInstallSuccessListener;

    /**
     * Shared per page tag; null when getInstance returns none, and then color changes are ignored.
     */
    private FontDetailColorManager themeColorManager;

    public ThemeSplitView(Context context) {
        super(context);
        this.context = context;
    }

    public ThemeSplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Inflates the split layout into this view, then wires the list, title, adapter, dispatcher
     * and color manager; every method touching listView, titleView or splitAdapter depends on this
     * having run.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.theme_split_layout, this);

        listView = (ListView) findViewById(R.id.theme_split_list_view);
        titleView = (FontAdapterTextView) findViewById(R.id.title);

        this.setOrientation(LinearLayout.VERTICAL);

        // Add current class into product info dispatcher
        ProductInfoDispatcher.getInstance().addListener(this);
        splitAdapter = new ThemeSplitAdapter(context);

        // An empty tag is used when the host is not a detail activity, so the color manager lookup
        // still gets a non-null key.
        String pageTag = "";
        if (getContext() instanceof AbsDetailActivity) {
            pageTag = ((AbsDetailActivity) getContext()).getPageTag();
        }
        themeColorManager = FontDetailColorManager.getInstance(pageTag);
        if (themeColorManager != null) {
            themeColorManager.addChangeListener(this);
        }
    }

    /**
     * Stored only so onProductRemoved can compare package names; while it is null, removals are
     * ignored.
     */
    public void setProductDetailsInfo(ProductDetailsInfo info) {
        productDetailsInfo = info;
    }

    /**
     * Show split view for parameter path is valid
     * @param path path of theme
     */
    public final void showSplitItems(String path, ThemeSplitAdapter.SelectionListener selectionListener) {
        // An empty path or an unreadable description hides the whole view rather than showing an
        // empty list.
        if (StringUtil.isEmpty(path)) {
            this.setVisibility(GONE);
            return;
        }
        DescriptionInfo info = ResourceUtil.getDescriptionInfo(path, 0);
        if (info == null) {
            this.setVisibility(GONE);
            return;
        }
        final Context context = getContext();
        List<String> splitTypeList = null;
        // get all types from theme description
        List<DescriptionInfo.SubsetResourceItem> resourceItems = info.getSubsetResources();
        if (resourceItems != null && resourceItems.size() > 0) {
            // store type list with more sequent types
            splitTypeList = new ArrayList<String>();
            List<String> typeList = new ArrayList<String>();
            // Each non-empty type maps to one of four labels and every unrecognised type falls
            // into others, so typeList can hold the same label several times.
            for (DescriptionInfo.SubsetResourceItem item : resourceItems) {
                String resourceType = item != null ? item.getResourceType() : null;
                TSpaceLog.logDebug("ThemeSplitView", "getThemeSplitList, resourceType = " + resourceType);

                if (StringUtil.isEmpty(resourceType)) {
                    continue;
                }

                String typeName;
                if (ResourceUtil.isLockscreenType(resourceType)) {
                    typeName = context.getString(R.string.apply_split_lock);
                } else if (ResourceUtil.isIconsType(resourceType)) {
                    typeName = context.getString(R.string.apply_split_icon);
                } else if (ResourceUtil.isWallpaperType(resourceType)) {
                    typeName = context.getString(R.string.apply_split_wallpaper);
                } else {
                    typeName = context.getString(R.string.apply_split_others);
                }
                typeList.add(typeName);
            }
            // Add split item into list by adjust sequent
            if (typeList.contains(context.getString(R.string.apply_split_lock))) {
                splitTypeList.add(context.getString(R.string.apply_split_lock));
            }
            if (typeList.contains(context.getString(R.string.apply_split_icon))) {
                splitTypeList.add(context.getString(R.string.apply_split_icon));
            }
            if (typeList.contains(context.getString(R.string.apply_split_wallpaper))) {
                splitTypeList.add(context.getString(R.string.apply_split_wallpaper));
            }
            if (typeList.contains(context.getString(R.string.apply_split_others))) {
                splitTypeList.add(context.getString(R.string.apply_split_others));
            }
        }else {
            TSpaceLog.logDebug("ThemeSplitView", "getThemeSplitList subResources is null or length < 1");
        }

        // build adapter and bind it to list
        if (splitTypeList != null && splitTypeList.size() > 0) {
            splitAdapter.setItems(splitTypeList, selectionListener);
            listView.setAdapter(splitAdapter);
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
            return;
        }

        // Height fits every row plus one margin between rows but none after the last: 3 rows of
        // 100 px with an 8 px margin give 3*100 + 3*8 - 8 = 316 px.
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.apply_range_item_height);
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = splitAdapter.getCount() * itemHeight +
                splitAdapter.getCount() * getResources().getDimensionPixelSize(R.dimen.theme_font_detail_item_margin) -
                getResources().getDimensionPixelSize(R.dimen.theme_font_detail_item_margin);
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Product changes and status changes need no action here; only removals are handled.
     */
    @Override
    public final void onProductChanged(final LocalProductInfo info) {
    }

    @Override
    public final void onProductStatusChanged(final LocalProductInfo info, final String contentId) {
    }

    /**
     * Matches the removed product to the displayed one by package name and posts the check to
     * handler, so notifyInstallSuccess and the listener it calls run on the thread that created
     * the view.
     */
    @Override
    public final void onProductRemoved(final LocalProductInfo info) {
        String packageName = info != null ? info.packageName : null;
        if (StringUtil.isNotEmpty(packageName) && productDetailsInfo != null && packageName.equals(productDetailsInfo.packageName)) {
            final String name = packageName;
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    notifyInstallSuccess(name);
                }
            });
        }
    }

    /**
     * Get install product info from product cache
     * @param packageName package from download product info
     */
    private void notifyInstallSuccess(final String packageName) {
        if (StringUtil.isEmpty(packageName)) {
            TSpaceLog.logToFile("ThemeSplitView", "notifyInstallSuccessListener, packageName is null, packageName = " + packageName);
            return;
        }

        // The cached product counts only when appType is 0 and downloadStatus is 256; a missing
        // entry or any other pair reports nothing.
        final LocalProductInfo info = ProductCache.getInstance().getProduct(packageName);
        if (info == null) {
            return;
        }
        int productType = info.appType;
        int downloadStatus = info.downloadStatus;
        boolean isthemeInstallSuccess = (productType == 0
                && downloadStatus == 256);
        if (isthemeInstallSuccess) {
            // While the VIP state is unknown, the purchase check waits for the VIP user to load;
            // otherwise it runs at once. In both paths the listener is called only when
            // isNeedPurchase returns false and a listener is set.
            if (VipUserManager.VipStatus.UNKNOWN == VipUserManager.getCurrentVipState()) {
                VipUserManager.addListener(new VipUserCallback() {
                    @Override
                    public final void onUserLoaded(final VipUserDto data) {
                        if (themeInstallSuccessListener != null) {
                            int purchaseStatus = info.purchaseStatus;
                            if (!ResourceUtil.isNeedPurchase(purchaseStatus, info)) {
                                themeInstallSuccessListener.onThemeInstalled(info);
                            }
                        }
                    }
                }, context);
            } else {
                if (themeInstallSuccessListener != null) {
                    int purchaseStatus = info.purchaseStatus;
                    if (!ResourceUtil.isNeedPurchase(purchaseStatus, info)) {
                        themeInstallSuccessListener.onThemeInstalled(info);
                    }
                }
            }
        }
    }

    public void setThemeInstallSuccessListener(ThemeInstallSuccessListener listener) {
        themeInstallSuccessListener = listener;
    }

    /**
     * Runs the same install check directly for a package, without the removal match done in
     * onProductRemoved.
     */
    public void setProductInfo(String packageName) {
        notifyInstallSuccess(packageName);
    }

    /**
     * Applies the page's current text color to the title and hands the manager to the adapter;
     * ignored when no manager was found.
     */
    @Override
    public final void onColorsChanged() {
        if (themeColorManager != null) {
            titleView.setTextColor(themeColorManager.colorText);
            if (splitAdapter != null) {
                splitAdapter.setThemeConfig(themeColorManager);
            }
        }
    }

    /**
     * call back of theme install success
     */
    public interface ThemeInstallSuccessListener {
        /**
         * Called with the cached product once it is an installed theme that needs no purchase.
         */
        void onThemeInstalled(LocalProductInfo info);
    }
}
