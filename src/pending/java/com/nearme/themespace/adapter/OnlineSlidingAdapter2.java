/*
 * Renders a list of GiftItem products as rows of cells with inline banner rows mixed in: three
 * cells per row for wallpaper and theme layouts, two for the font layout used when the view type
 * is 4. Each bind works out a product index from the row position and the banners above it, fills
 * images, prices and status masks, and tags views so onClick can tell a product image, a banner
 * and a font action button apart. For view type 4 the constructor registers download and install
 * listeners; every callback is wrapped as a message and handled in handleMessage, which finds the
 * visible row and redraws only its progress button. Buying a font stores the product in
 * mProductDetails so that onPayResult can later start the download or refresh its key. The
 * listeners stay registered until clearBanners removes them.
 */
package com.nearme.themespace.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.providers.downloads.DownloadInfo;
import com.calvofen.support.widget.ColorInstallLoadProgress;
import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.download.DownloadManagerHelper2;
import com.nearme.themespace.download.DownloadStatesCallbackImpl2;
import com.nearme.themespace.download.ProductDownloader;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.model.ProductSourceWrapper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.TaskCallback;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.UpdateKeyInfoTask;
import com.nearme.themespace.resourcemanager.font.FontApplier;
import com.nearme.themespace.services.DataLoadServiceLauncher;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.services.LivepaperDataLoadService;
import com.nearme.themespace.services.LockDataLoadService;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.trial.TrialUtils;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.nearme.themespace.ui.CenterMessageDialog;
import com.nearme.themespace.ui.MarkBorderClickableImageView;
import com.nearme.themespace.unlock.ColorLockUtils2;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.ImageLoaderUtils2;
import com.nearme.themespace.util.LoginManager;
import com.nearme.themespace.util.OrderPurchaseUtils;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ThemeLog;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.WeakRefHandler2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.oppo.cdo.theme.domain.dto.response.GiftItem;
import com.oppo.cdo.theme.domain.dto.response.KeyInfoResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter that supplies the three row builders and the click, payment and download-state handling.
 * The base class owns mContext, mViewType, the banner data, the stat map and the pending product
 * details.
 */
public final class OnlineSlidingAdapter2 extends AbstractSlidingAdapter2 implements
        DownloadStatesCallbackImpl2.DownloadStateListener, DownloadStatesCallbackImpl2.InstallStateListener,
        WeakRefHandler2.MessageCallback {
    /**
     * Handler created with this adapter as its message callback; sendDownloadMessage posts to it
     * and handleMessage receives the messages, so every download or install callback ends up on
     * one code path.
     */
    private final WeakRefHandler2 handler = new WeakRefHandler2(this);
    /**
     * Holds the low-space dialog between pause callbacks, so a second callback while it is still
     * showing does not build or show another one.
     */
    private CenterMessageDialog dialog;
    /**
     * Backing product list, stored as given. Every index computed by getProductIndex points into
     * it, and handleMessage searches it by package name.
     */
    private final List<GiftItem> products;
    /**
     * When true, font cells hide the download/install button and skip the local database lookup.
     * Only the constructor with the extra byte parameter sets it.
     */
    private boolean hideDownloadProgress = false;
    /**
     * Title passed to banner clicks and to the detail screen; when empty, the tab name for the
     * view or resource type is used.
     */
    private String backTitle = null;
    /**
     * When true, every bound row gets the middle list-item background.
     */
    private boolean useMiddleBackground;
    /**
     * Kept only for view type 4; handleMessage needs it to map a product position to a visible
     * child view.
     */
    private ListView listView;

    /**
     * Convenience constructor with the middle background off and the download progress shown.
     */
    public OnlineSlidingAdapter2(final Context context, final List<GiftItem> products, final int viewType, final String backTitle, final ListView listView) {
        this(context, products, viewType, backTitle, listView, false);
    }
    /**
     * The byte parameter is never read; it only gives this overload a signature distinct from the
     * boolean one. This overload also hides the font progress buttons.
     */
    public OnlineSlidingAdapter2(final Context context, final List<GiftItem> products, final int viewType, final String backTitle, 
            final ListView listView, final boolean useMiddleBackground, byte unused) {
        this(context, products, viewType, backTitle, listView, useMiddleBackground);
        // Set after delegation so that it overrides the field's default false.
        hideDownloadProgress = true;
    }
    public OnlineSlidingAdapter2(final Context context, final List<GiftItem> products, final int viewType, 
            final String backTitle, final ListView listView, final boolean useMiddleBackground) {
        // Must run first: the base constructor stores mContext and mViewType, and the check below
        // reads mViewType.
        super(context, viewType);
        this.products = products;
        this.backTitle = backTitle;
        this.useMiddleBackground = useMiddleBackground;
        // The toast helper gets the application context rather than the possibly short-lived
        // activity context passed in.
        ToastUtil2.init(context.getApplicationContext());
        // Only the two-column font layout shows live download state, so only it keeps the list
        // view and listens for callbacks. Each registration here is undone in clearBanners.
        if (mViewType == 4) {
            this.listView = listView;
            DownloadStatesCallbackImpl2.addDownloadStateListener(this);
            DownloadStatesCallbackImpl2.addInstallStateListener(this);
        }
    }

    /**
     * Column size is reported as the total number of products, or 0 when the list is null.
     */
    @Override
    public final int getBannerColumnSize() {
        return products != null ? products.size() : 0;
    }

    /**
     * Returns null and logs a warning when the list is null or the position is at or past its end;
     * callers check for null before binding.
     */
    private GiftItem getProduct(int position) {
        GiftItem giftItem = null;
        if (products == null || position >= products.size()) {
            ThemeLog.logWarn("OnlineSlidingAdapter", "getPublishProductItem, pos= " + position
                    + ", products.size=" + (products != null ? products.size() : "null"));
        } else {
            giftItem = products.get(position);
        }
        return giftItem;
    }

    @Override
    public final GiftItem getItem2(final int position, final int index) {
        // Converts a list row position plus a column index into a product through getProductIndex.
        return getProduct(getProductIndex(position, index));
    }

    /**
     * Builds a three-cell wallpaper row, or a banner row when getItemViewType returns 1. The
     * layout is inflated only for a new view; a recycled view gives back its holder from its tag.
     */
    @Override
    protected final View getWallpaperView(final int position, final View convertView, final ViewGroup parent) {
        if (mContext == null) {
            return null;
        }
        View view;
        BannerViewHolder bannerHolder = null;
        TripleRowHolder rowHolder = null;
        if (convertView == null) {
            if (getItemViewType(position) == 1) {
                view = LayoutInflater.from(mContext).inflate(R.layout.inline_banner_layout, parent, false);
                bannerHolder = new BannerViewHolder();
                bannerHolder.image = (BorderClickableImageView) view.findViewById(R.id.inline_banner_view);
                view.setTag(bannerHolder);
                // Banner setup runs only when the banner view is first inflated; binding runs on
                // every call below.
                initBannerView(position);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_wallpaper, parent, false);
                rowHolder = new TripleRowHolder();
                rowHolder.items[0] = (RelativeLayout) view.findViewById(R.id.item1);
                rowHolder.items[1] = (RelativeLayout) view.findViewById(R.id.item2);
                rowHolder.items[2] = (RelativeLayout) view.findViewById(R.id.item3);
                view.setTag(rowHolder);
            }
        } else {
            // The tag holds whichever holder type was attached at inflation, which matches only
            // while recycled views keep the same item type.
            view = convertView;
            if (getItemViewType(position) == 1) {
                bannerHolder = (BannerViewHolder) convertView.getTag();
            } else {
                rowHolder = (TripleRowHolder) convertView.getTag();
            }
        }
        if (getItemViewType(position) == 1) {
            bindBannerView(bannerHolder, position);
        } else {
            ImageView image = null;
            MarkBorderClickableImageView imageView = null;
            // The size is used to hide trailing cells on the last row. With 7 products and no
            // banners, row 2 maps to indices 6, 7 and 8, so cells for 7 and 8 become invisible.
            int size = products.size();
            for (int i = 0; i < 3 && rowHolder != null; i++) {
                if (rowHolder.items[i] != null) {
                    int productIndex = getProductIndex(position, i);
                    if (productIndex >= size) {
                        // INVISIBLE, not GONE, so the remaining cells keep their grid positions.
                        if (rowHolder.items[i].getVisibility() == View.VISIBLE) {
                            rowHolder.items[i].setVisibility(View.INVISIBLE);
                        }
                    } else {
                        GiftItem item = getProduct(productIndex);
                        if (item != null) {
                            // A recycled cell may have been hidden for a short last row, so its
                            // visibility is restored before it is rebound.
                            if (View.INVISIBLE == rowHolder.items[i].getVisibility()) {
                                rowHolder.items[i].setVisibility(View.VISIBLE);
                            }
                            // The three cells use distinct view IDs, so the child views are looked
                            // up per column.
                            switch (i) {
                            case 0:
                                image = (ImageView) rowHolder.items[i].findViewById(R.id.image1);
                                imageView = (MarkBorderClickableImageView) rowHolder.items[i]
                                        .findViewById(R.id.mark_view1);
                                break;
                            case 1:
                                image = (ImageView) rowHolder.items[i].findViewById(R.id.image2);
                                imageView = (MarkBorderClickableImageView) rowHolder.items[i]
                                        .findViewById(R.id.mark_view2);
                                break;
                            case 2:
                                image = (ImageView) rowHolder.items[i].findViewById(R.id.image3);
                                imageView = (MarkBorderClickableImageView) rowHolder.items[i]
                                        .findViewById(R.id.mark_view3);
                                break;
                            }
                            // onClick reads this product index back from the image tag to open the
                            // detail screen.
                            image.setTag(productIndex);
                            image.setOnClickListener(this);
                            // Chooses the downloading, in-use, newest or upgrade overlay for the
                            // cell.
                            setMarkType(mContext, item, imageView);
                            // The image is requested at the theme item size so the loader can
                            // scale it before display.
                            ImageLoader.getInstance().displayImage(ImageLoaderUtils2.getPublishProductImageUrl(item), image,
                                    mImageOptions, new ImageSize(ThemePaths.getThemeItemWidth(),
                                            ThemePaths.getThemeItemHeight()));
                        }
                    }
                }
            }
        }
        
        // The background is set here only when the flag is on; it is not reset otherwise.
        if (useMiddleBackground) {
            view.setBackgroundResource(R.drawable.color_listitem_backgroud_middle_normal);
        }
        return view;
    }

    /**
     * Same row logic as getWallpaperView, but each theme cell also shows a name, a label badge,
     * and an original and current price.
     */
    @Override
    protected final View getThemeView(final int position, final View convertView, final ViewGroup parent) {
        if (mContext == null) {
            return null;
        }
        View view;
        BannerViewHolder bannerHolder = null;
        TripleRowHolder rowHolder = null;
        if (convertView == null) {
            if (getItemViewType(position) == 1) {
                view = LayoutInflater.from(mContext).inflate(R.layout.inline_banner_layout, parent, false);
                bannerHolder = new BannerViewHolder();
                bannerHolder.image = (BorderClickableImageView) view.findViewById(R.id.inline_banner_view);
                view.setTag(bannerHolder);
                initBannerView(position);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_theme, parent, false);
                rowHolder = new TripleRowHolder();
                rowHolder.items[0] = (RelativeLayout) view.findViewById(R.id.item1);
                rowHolder.items[1] = (RelativeLayout) view.findViewById(R.id.item2);
                rowHolder.items[2] = (RelativeLayout) view.findViewById(R.id.item3);
                view.setTag(rowHolder);
            }
        } else {
            view = convertView;
            if (getItemViewType(position) == 1) {
                bannerHolder = (BannerViewHolder) convertView.getTag();
            } else {
                rowHolder = (TripleRowHolder) convertView.getTag();
            }
        }
        if (getItemViewType(position) == 1) {
            bindBannerView(bannerHolder, position);
        } else {
            ImageView image = null;
            MarkBorderClickableImageView imageView = null;
            TextView name = null;
            TextView labelView = null;
            TextView price1 = null;
            TextView price2 = null;
            int size = products.size();
            for (int i = 0; i < 3 && rowHolder != null; i++) {
                if (rowHolder.items[i] != null) {
                    int productIndex = getProductIndex(position, i);
                    if (productIndex >= size) {
                        if (rowHolder.items[i].getVisibility() == View.VISIBLE) {
                            rowHolder.items[i].setVisibility(View.INVISIBLE);
                        }
                    } else {
                        GiftItem item = getProduct(productIndex);
                        if (item != null) {
                            if (View.INVISIBLE == rowHolder.items[i].getVisibility()) {
                                rowHolder.items[i].setVisibility(View.VISIBLE);
                            }
                            switch (i) {
                            case 0:
                                labelView = (TextView) rowHolder.items[i].findViewById(R.id.label_view1);
                                name = (TextView) rowHolder.items[i].findViewById(R.id.name1);
                                image = (ImageView) rowHolder.items[i].findViewById(R.id.image1);
                                imageView = (MarkBorderClickableImageView) rowHolder.items[i]
                                        .findViewById(R.id.mark_view1);
                                price1 = (TextView) rowHolder.items[i].findViewById(R.id.init_price1);
                                price2 = (TextView) rowHolder.items[i].findViewById(R.id.cur_price1);
                                // Each bind starts with the original-price view hidden; the
                                // sale-window check below shows it again when needed.
                                price1.setVisibility(View.INVISIBLE);
                                break;
                            case 1:
                                labelView = (TextView) rowHolder.items[i].findViewById(R.id.label_view2);
                                name = (TextView) rowHolder.items[i].findViewById(R.id.name2);
                                image = (ImageView) rowHolder.items[i].findViewById(R.id.image2);
                                imageView = (MarkBorderClickableImageView) rowHolder.items[i]
                                        .findViewById(R.id.mark_view2);
                                price1 = (TextView) rowHolder.items[i].findViewById(R.id.init_price2);
                                price2 = (TextView) rowHolder.items[i].findViewById(R.id.cur_price2);
                                price1.setVisibility(View.INVISIBLE);
                                break;
                            case 2:
                                labelView = (TextView) rowHolder.items[i].findViewById(R.id.label_view3);
                                name = (TextView) rowHolder.items[i].findViewById(R.id.name3);
                                image = (ImageView) rowHolder.items[i].findViewById(R.id.image3);
                                imageView = (MarkBorderClickableImageView) rowHolder.items[i]
                                        .findViewById(R.id.mark_view3);
                                price1 = (TextView) rowHolder.items[i].findViewById(R.id.init_price3);
                                price2 = (TextView) rowHolder.items[i].findViewById(R.id.cur_price3);
                                price1.setVisibility(View.INVISIBLE);
                                break;
                            }
                            image.setTag(productIndex);
                            image.setOnClickListener(this);
                            // Inside the sale window, the regular price is shown struck through
                            // and the current price shows the discount in color C05. Outside it,
                            // only the regular price is shown. Example: price 10 and discount 0
                            // inside the window gives a struck "10" plus the coin string, with the
                            // free text as the current price.
                            if (NetworkUtil2.isWithinCheckWindow(item.getSaleStartTime(),
                                    item.getSaleEndTime())) {
                                // setFlags replaces all paint flags, so anti-aliasing is switched
                                // back on right after.
                                price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                price1.getPaint().setAntiAlias(true);
                                if (item.getPrice() > 0) {
                                    price1.setText(item.getPrice() + mContext.getResources().getString(R.string.coin));
                                } else {
                                    price1.setText(R.string.free);
                                }
                                price1.setVisibility(View.VISIBLE);
                                price2.setTextColor(mContext.getResources().getColor(R.color.C05));
                                // 折扣价为0时，显示免费字样
                                if (item.getDiscountPrice() == 0) {
                                    price2.setText(mContext.getText(R.string.free));
                                } else {
                                    price2.setText(item.getDiscountPrice() + mContext.getString(R.string.coin));
                                }
                            } else {
                                // Outside the sale window the struck-through view is hidden and
                                // the current price uses the normal sub-item color.
                                price1.setVisibility(View.INVISIBLE);
                                price2.setTextColor(mContext.getResources().getColor(R.color.sub_item_normal_text_color));
                                if (item.getPrice() > 0) {
                                    price2.setText(item.getPrice() + mContext.getResources().getString(R.string.coin));
                                } else {
                                    price2.setText(R.string.free);
                                }
                            }
                            // Only a label flag of 1 shows the badge; any other value removes it
                            // from the layout.
                            if (item.getLabelFlag() == 1) {
                                
                                labelView.setVisibility(View.VISIBLE);
                            } else {
                                labelView.setVisibility(View.GONE);
                            }
                            name.setText(item.getName());
                            setMarkType(mContext, item, imageView);
                            ImageLoader.getInstance().displayImage(ImageLoaderUtils2.getPublishProductImageUrl(item), image,
                                    mImageOptions, new ImageSize(ThemePaths.getThemeItemWidth(),
                                            ThemePaths.getThemeItemHeight()));
                        }
                    }
                }
            }
        }
        if (useMiddleBackground) {
            view.setBackgroundResource(R.drawable.color_listitem_backgroud_middle_normal);
        }
        return view;
    }

    /**
     * Builds a two-cell font row. Besides image and prices, each cell has an install/progress
     * button whose look comes from the local download record for the product's package name.
     */
    @Override
    protected final View getFontView(final int position, final View convertView, final ViewGroup parent) {
        if (mContext == null) {
            return null;
        }
        View view;
        BannerViewHolder bannerHolder = null;
        PairRowHolder rowHolder = null;
        if (convertView == null) {
            if (getItemViewType(position) == 1) {
                view = LayoutInflater.from(mContext).inflate(R.layout.inline_banner_layout, parent, false);
                bannerHolder = new BannerViewHolder();
                bannerHolder.image = (BorderClickableImageView) view.findViewById(R.id.inline_banner_view);
                view.setTag(bannerHolder);
                initBannerView(position);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_font, parent, false);
                rowHolder = new PairRowHolder();
                rowHolder.items[0] = (RelativeLayout) view.findViewById(R.id.item1);
                rowHolder.items[1] = (RelativeLayout) view.findViewById(R.id.item2);
                view.setTag(rowHolder);
            }
        } else {
            view = convertView;
            if (getItemViewType(position) == 1) {
                bannerHolder = (BannerViewHolder) convertView.getTag();
            } else {
                rowHolder = (PairRowHolder) convertView.getTag();
            }
        }
        if (getItemViewType(position) == 1) {
            bindBannerView(bannerHolder, position);
        } else {
            ImageView image = null;
            MarkBorderClickableImageView imageView = null;
            TextView price1 = null;
            TextView price2 = null;
            ColorInstallLoadProgress installLoadProgress = null;

            // Same trailing-cell rule as the other layouts, with two columns: 5 products give row
            // 2 the indices 4 and 5, and cell 5 is hidden.
            int size = products.size();
            for (int i = 0; i < 2 && rowHolder != null; ++i) {
                if (rowHolder.items[i] != null) {
                    int productIndex = getProductIndex(position, i);
                    if (productIndex >= size) {
                        if (rowHolder.items[i].getVisibility() == View.VISIBLE) {
                            rowHolder.items[i].setVisibility(View.INVISIBLE);
                        }
                    } else {
                        GiftItem item = getProduct(productIndex);
                        if (item != null) {
                            if (View.INVISIBLE == rowHolder.items[i].getVisibility()) {
                                rowHolder.items[i].setVisibility(View.VISIBLE);
                            }
                            switch (i) {
                            case 0: {
                                image = (ImageView) rowHolder.items[i].findViewById(R.id.image1);
                                imageView = (MarkBorderClickableImageView) rowHolder.items[i]
                                        .findViewById(R.id.mark_view1);
                                price1 = (TextView) rowHolder.items[i].findViewById(R.id.init_price1);
                                price2 = (TextView) rowHolder.items[i].findViewById(R.id.cur_price1);
                                installLoadProgress = (ColorInstallLoadProgress) rowHolder.items[i]
                                        .findViewById(R.id.font_online_download_install_progress1);
                                break;
                            }
                            case 1: {
                                image = (ImageView) rowHolder.items[i].findViewById(R.id.image2);
                                imageView = (MarkBorderClickableImageView) rowHolder.items[i]
                                        .findViewById(R.id.mark_view2);
                                price1 = (TextView) rowHolder.items[i].findViewById(R.id.init_price2);
                                price2 = (TextView) rowHolder.items[i].findViewById(R.id.cur_price2);
                                installLoadProgress = (ColorInstallLoadProgress) rowHolder.items[i]
                                        .findViewById(R.id.font_online_download_install_progress2);
                                break;
                            }
                            }
                            // With the progress hidden, no database lookup or button tags are set,
                            // so the button can never reach onClick's font branch.
                            if (hideDownloadProgress) {
                                installLoadProgress.setVisibility(View.GONE);
                            } else {
                                installLoadProgress.setVisibility(View.VISIBLE);
                                // One local database query per visible font cell on each bind; a
                                // null result means the product has never been downloaded.
                                LocalProductInfo info = LocalThemeTableHelper2.getProductByColumn(mContext, "package_name",
                                        item.getPackageName());
                                if (info != null) {
                                    Resources res = mContext.getResources();
                                    // Maps stored download status codes to button state and text.
                                    // handleMessage uses the same mapping for live updates, so
                                    // both switches must change together.
                                    switch (info.downloadStatus) {
                                    case 2: {
                                        installLoadProgress.setState(1);
                                        installLoadProgress.setTextColor(mContext.getResources().getColor(
                                                R.color.stress_normal_text_color));

                                        int progress = 0;
                                        // Guards against an unknown size and against a current
                                        // size larger than the file. Example: 3,000 of 12,000
                                        // bytes gives 25 and the text "25 %".
                                        if (info.fileSize > 0 && info.currentSize <= info.fileSize) {
                                            progress = (int) (info.currentSize * 100 / info.fileSize);
                                        }
                                        installLoadProgress.setProgress(progress);
                                        installLoadProgress.setText(progress + " %");
                                        break;
                                    }
                                    case 4: {
                                        installLoadProgress.setTextColor(mContext.getResources().getColor(
                                                R.color.stress_normal_text_color));
                                        installLoadProgress.setTextId(R.string.continue_str);
                                        break;
                                    }
                                    case 8: {
                                        installLoadProgress.setProgress(0);
                                        installLoadProgress.setTextColor(mContext.getResources().getColor(
                                                R.color.stress_normal_text_color));
                                        installLoadProgress.setTextId(R.string.download_completed);
                                        break;
                                    }
                                    case 16: {
                                        installLoadProgress.setState(3);
                                        installLoadProgress.setProgress(0);
                                        installLoadProgress.setTextId(R.string.download_control_retry);
                                        break;
                                    }
                                    case 1: {
                                        installLoadProgress.setTextColor(mContext.getResources().getColor(
                                                R.color.stress_normal_text_color));
                                        installLoadProgress.setTextId(R.string.download_pending);
                                        break;
                                    }
                                    case 32: {
                                        installLoadProgress.setProgress(0);
                                        // The install state makes the button unclickable;
                                        // handleMessage sets clickable back to true before
                                        // applying a live state.
                                        installLoadProgress.setClickable(false);
                                        installLoadProgress.setTextColor(mContext.getResources().getColor(
                                                R.color.stress_normal_text_color));
                                        installLoadProgress.setTextId(R.string.use_button_state_install);
                                        break;
                                    }
                                    case 64: {
                                        installLoadProgress.setProgress(0);
                                        installLoadProgress.setTextId(R.string.use_button_state_install_text);
                                        installLoadProgress.setTextColor(res.getColor(R.color.C24));
                                        break;
                                    }
                                    case 128: {
                                        installLoadProgress.setProgress(0);
                                        installLoadProgress.setTextColor(res.getColor(R.color.C24));
                                        installLoadProgress
                                                .setTextId(R.string.download_control_retry);
                                        break;
                                    }
                                    case 256: {
                                        installLoadProgress.setState(3);
                                        installLoadProgress.setProgress(0);
                                        installLoadProgress.setTextId(R.string.apply);
                                        break;
                                    }
                                    }
                                } else {

                                    // No local record: the button is reset and labeled as buy or
                                    // download depending on the price that applies right now.
                                    installLoadProgress.setState(0);
                                    installLoadProgress.setProgress(0);

                                    int res = R.string.download;
                                    if (NetworkUtil2.isWithinCheckWindow(item.getSaleStartTime(),
                                            item.getSaleEndTime())) {
                                        // Prices are compared against 0.00001 instead of 0, so a
                                        // tiny floating-point price still counts as free and shows
                                        // download.
                                        if (item.getDiscountPrice() > 0.00001) {
                                            res = R.string.buy;
                                        }
                                    } else {
                                        if (item.getPrice() > 0.00001) {
                                            res = R.string.buy;
                                        }
                                    }
                                    installLoadProgress.setTextId(res);
                                    installLoadProgress.setTextColor(mContext.getResources().getColor(
                                            R.color.stress_normal_text_color));
                                }
                                // onClick reads these two tags to recognize a font button and its
                                // product.
                                installLoadProgress.setTag(R.id.font_item_btn_tag, item);
                                installLoadProgress.setTag(R.id.font_item_position, productIndex);
                                installLoadProgress.setOnClickListener(this);
                            }

                            image.setTag(productIndex);
                            image.setOnClickListener(this);
                            if (NetworkUtil2.isWithinCheckWindow(item.getSaleStartTime(),
                                    item.getSaleEndTime())) {
                                price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                price1.getPaint().setAntiAlias(true);
                                if (item.getPrice() > 0) {
                                    price1.setText(item.getPrice() + mContext.getResources().getString(R.string.coin));
                                } else {
                                    price1.setText(R.string.free);
                                }
                                price1.setVisibility(View.VISIBLE);
                                price2.setTextColor(mContext.getResources().getColor(R.color.C05));
                                // 折扣价为0时，显示免费字样
                                if (item.getDiscountPrice() == 0) {
                                    price2.setText(mContext.getText(R.string.free));
                                } else {
                                    price2.setText(item.getDiscountPrice() + mContext.getString(R.string.coin));
                                }
                            } else {
                                // GONE here, unlike INVISIBLE in the theme layout, so the font
                                // cell collapses the unused original-price space.
                                price1.setVisibility(View.GONE);
                                price2.setTextColor(mContext.getResources().getColor(R.color.sub_item_normal_text_color));
                                if (item.getPrice() > 0) {
                                    price2.setText(item.getPrice() + mContext.getResources().getString(R.string.coin));
                                } else {
                                    price2.setText(R.string.free);
                                }
                            }

                            setMarkType(mContext, item, imageView);
                            ImageLoader.getInstance().displayImage(ImageLoaderUtils2.getPublishProductImageUrl(item), image,
                                    mImageOptions, new ImageSize(ThemePaths.getFontThumbWidth(),
                                            ThemePaths.getFontThumbHeight()));
                        }
                    }
                }
            }
        }
        if (useMiddleBackground) {
            view.setBackgroundResource(R.drawable.color_listitem_backgroud_middle_normal);
        }
        return view;
    }

    /**
     * Each non-banner row holds columnsSize products, so the index is columnsSize times the count
     * of product rows before this one, plus the column. Example: view type 4, position 5 with one
     * banner before it, column 1: 2 * (5 - 1) + 1 = 9.
     */
    @Override
    public final int getProductIndex(final int position, final int index) {
        int columnsSize = 3;
        switch (mViewType) {
        case 4:
            columnsSize = 2;
            break;
        }
        // getBannerCount is expected to give the number of banner rows up to this position, which
        // are removed before scaling by the column count.
        int banners = getBannerCount(position);
        return columnsSize * (position - banners) + index;
    }

    /**
     * Picks the overlay mask for one product. Resource types 0, 2, 4 and 6 each check a marked
     * download key first (DOWNLOAD), then whether the item is the one in use (USING). Anything
     * still unmarked falls back to NEWEST for an unmarked key, UPGRADE for upgrade flag 2, or
     * NONE. Null items are ignored.
     */
    public static void setMarkType(Context context, GiftItem item, MarkBorderClickableImageView imageView) {
        if (item != null) {
            // String concatenation turns a null package name into the text "null" instead of
            // throwing; this id is used only in the fallback key check.
            String id = "" + item.getPackageName();
            int resType = item.getResourceType();
            // flag: a mask was already set; the fallback mask below is skipped
            boolean flag = false;
            // Set only together with flag, so the final check effectively depends on flag alone.
            boolean isDownloading = false;
            switch (resType) {
            case 0: {
                if (DataLoadServiceLauncher.isKeyMarked(resType, item.getPackageName())) {
                    imageView.setMaskType(MarkBorderClickableImageView.MaskType.DOWNLOAD);
                    flag = true;
                    isDownloading = true;
                } else {
                    // Themes are in use when the package name equals the theme data service's
                    // current UUID, which must be non-null for this equals call.
                    if (ThemeDataLoadService.currentThemeUUID.equals(item.getPackageName())) {
                        imageView.setMaskType(MarkBorderClickableImageView.MaskType.USING);
                        flag = true;
                    }
                }
                break;
            }
            case 2: {
                // The current lock package is trimmed once here and compared against trimmed item
                // names below.
                String currentLockPackage = LockDataLoadService.currentLockPackageName.trim();
                if (DataLoadServiceLauncher.isKeyMarked(resType, item.getPackageName())) {
                    imageView.setMaskType(MarkBorderClickableImageView.MaskType.DOWNLOAD);
                    flag = true;
                    isDownloading = true;
                } else if (ColorLockUtils2.getEnginePackageName(context).equals(currentLockPackage)) {
                    String packageName = ColorLockUtils2.getCurrentLockPackage(context);
                    if (!StringUtils2.isEmpty(packageName) && packageName.equals(item.getPackageName())) {
                        imageView.setMaskType(MarkBorderClickableImageView.MaskType.USING);
                        flag = true;
                    } else {
                        if (item.getPackageName() != null && item.getPackageName().trim().equals(currentLockPackage)) {
                            imageView.setMaskType(MarkBorderClickableImageView.MaskType.USING);
                            flag = true;
                        }
                    }
                } else {
                    if (item.getPackageName() != null && item.getPackageName().trim().equals(currentLockPackage)) {
                        imageView.setMaskType(MarkBorderClickableImageView.MaskType.USING);
                        flag = true;
                    }
                }
                break;
            }
            case 6: {
                if (DataLoadServiceLauncher.isKeyMarked(resType, item.getPackageName())) {
                    imageView.setMaskType(MarkBorderClickableImageView.MaskType.DOWNLOAD);
                    flag = true;
                    isDownloading = true;
                } else {
                    // Live wallpapers match when the item's package name contains the current
                    // wallpaper string, not when it equals it.
                    if (item.getPackageName() != null && item.getPackageName().contains(LivepaperDataLoadService.currentWallpaper)) {
                        imageView.setMaskType(MarkBorderClickableImageView.MaskType.USING);
                        flag = true;
                    }
                }
                break;
            }
            case 4: {
                // A null package name skips all font checks and leaves the item to the fallback
                // block.
                if (item.getPackageName() != null) {
                    String currentTypeface = FontDataLoadService.getCurrentTypeface(context);
                    if (DataLoadServiceLauncher.isKeyMarked(resType, item.getPackageName())) {
                        imageView.setMaskType(MarkBorderClickableImageView.MaskType.DOWNLOAD);
                        flag = true;
                        isDownloading = true;
                    } else {
                        // When no current typeface is known, only a package name containing the
                        // system default font marker counts as in use.
                        if (currentTypeface == null) {
                            if (item.getPackageName().contains("system.default.font")) {
                                imageView.setMaskType(MarkBorderClickableImageView.MaskType.USING);
                                flag = true;
                            } else {
                                // NONE here leaves flag false, so the fallback below can still
                                // replace it with NEWEST or UPGRADE.
                                imageView.setMaskType(MarkBorderClickableImageView.MaskType.NONE);
                            }
                        } else if (item.getPackageName().equals(currentTypeface)) {
                            imageView.setMaskType(MarkBorderClickableImageView.MaskType.USING);
                            flag = true;
                        } else {
                            imageView.setMaskType(MarkBorderClickableImageView.MaskType.NONE);
                        }
                    }
                }
                break;
            }
            // Resource type 1 has no downloading or in-use check and always goes to the fallback.
            case 1: {
                break;
            }
            }
            // Reached only when no DOWNLOAD or USING mask was set above.
            if (!flag && !isDownloading) {
                if (DataLoadServiceLauncher.isKeyUnmarked(resType, id)) {
                    imageView.setMaskType(MarkBorderClickableImageView.MaskType.NEWEST);
                } else {
                    // Upgrade flag 2 marks an available update; this check runs only when the key
                    // is not unmarked.
                    if (item.getUpgradeFlag() == 2) {
                        imageView.setMaskType(MarkBorderClickableImageView.MaskType.UPGRADE);
                    } else {
                        imageView.setMaskType(MarkBorderClickableImageView.MaskType.NONE);
                    }
                }
            }
        }
    }


    /**
     * Dispatches clicks by tag. A font button carries the product tag (used only for view type 4);
     * a banner carries its position tag; a product image carries its integer index.
     */
    @Override
    public final void onClick(final View v) {
        final GiftItem publishProduct = (GiftItem) v.getTag(R.id.font_item_btn_tag);
        if (mViewType == 4 && publishProduct != null) {
            // The local record decides the action: none means fetch fresh key info and then
            // download or pay; an existing record means pause, resume, retry, refresh or apply by
            // status.
            LocalProductInfo info = LocalThemeTableHelper2.getProductByColumn(mContext, "package_name",
                    publishProduct.getPackageName());
            if (info == null) {
                // Without a connection no request is sent; only a toast is shown.
                if (!NetworkUtil2.hasConnectedNetwork(mContext)) {
                    ToastUtil2.showToast(mContext.getString(R.string.has_no_network));
                } else {
                    int resType = publishProduct.getResourceType();
                    // The details are rebuilt from the cell's item and tagged with module,
                    // subtitle and module name for reporting and the request below.
                    final ProductDetailsInfo info1 = ProductDetailsInfo.fromResponse(publishProduct);
                    info1.appType = resType;
                    info1.author = mModuleId;
                    info1.subtitle = mSubtitle;
                    info1.productKey = mModuleName;
                    ThemeRequestHelper requestHelper = new ThemeRequestHelper(mContext);
                    // The callback receives fresh product data from the server, so price and sale
                    // window are decided from the response and not from the possibly stale list
                    // item.
                    requestHelper.postReport(info1.masterId, LoginManager.getToken(mContext), info1.author,
                            info1.appType, 4, new TaskCallback() {

                                @Override
                                public void onResult(Object o) {
                                    KeyInfoResponse response = (KeyInfoResponse) o;
                                    if (response != null) {
                                        final GiftItem giftItem = response.getGiftItem();
                                        // The response is used only if it is for the same master
                                        // id as the clicked product.
                                        if (giftItem != null && giftItem.getMasterId() == info1.masterId) {
                                            final ProductDetailsInfo detailsInfo = ProductDetailsInfo
                                                    .fromResponse(giftItem);
                                            detailsInfo.appType = info1.appType;
                                            detailsInfo.author = mModuleId;
                                            detailsInfo.subtitle = mSubtitle;
                                            detailsInfo.productKey = mModuleName;
                                            if (NetworkUtil2.isWithinCheckWindow(giftItem.getSaleStartTime(),
                                                    giftItem.getSaleEndTime())) {
                                                // Free in the sale window (discount under 0.00001):
                                                // purchase status 3 is set and the download starts
                                                // directly.
                                                if (giftItem.getDiscountPrice() < 0.00001) {
                                                    detailsInfo.purchaseStatus = 3;
                                                    mStatParams.put("r_from", "2");
                                                    StatUtils.reportUserEvent(mContext, "10003", "7000",
                                                            mStatParams, detailsInfo, 1);
                                                    ProductDownloader.downloadWithNetworkCheck(mContext, detailsInfo,
                                                            4, null, mStatParams);
                                                } else {
                                                    // Paid: the details are kept in mProductDetails so
                                                    // onPayResult can match and finish the purchase once
                                                    // payment returns.
                                                    mProductDetails = detailsInfo;
                                                    mStatParams.put("r_from", "2");
                                                    OrderPurchaseUtils.queryOrderAndPay(mContext, mProductDetails,
                                                            null, null, null, mPathCallback, mStatParams);
                                                    // Price and discounted price are added to the stat
                                                    // map after the pay call, so they reach the stat
                                                    // event but not the pay request.
                                                    mStatParams.put("r_from", "2");
                                                    mStatParams.put("price",
                                                            String.valueOf(giftItem.getPrice()));
                                                    mStatParams.put("new_price",
                                                            String.valueOf(giftItem.getDiscountPrice()));
                                                    StatUtils.reportUserEvent(mContext, "2023", "310", mStatParams,
                                                            detailsInfo);
                                                }
                                            } else {
                                                // Outside the sale window the regular price decides
                                                // between direct download and payment.
                                                if (giftItem.getPrice() < 0.00001) {
                                                    detailsInfo.purchaseStatus = 3;
                                                    mStatParams.put("r_from", "2");
                                                    StatUtils.reportUserEvent(mContext, "10003", "7000",
                                                            mStatParams, detailsInfo, 1);
                                                    ProductDownloader.downloadWithNetworkCheck(mContext, detailsInfo,
                                                            4, null, mStatParams);
                                                } else {
                                                    mProductDetails = detailsInfo;
                                                    mStatParams.put("r_from", "2");
                                                    mStatParams.put("price",
                                                            String.valueOf(giftItem.getPrice()));
                                                    OrderPurchaseUtils.queryOrderAndPay(mContext, mProductDetails,
                                                            null, null, null, mPathCallback, mStatParams);
                                                    StatUtils.reportUserEvent(mContext, "2023", "310", mStatParams,
                                                            detailsInfo);
                                                }
                                            }
                                        }
                                    }

                                }

                                @Override
                                public void onProgress(int progress) {
                                    // onProgress is used here as the failure signal and only shows
                                    // the network error toast.
                                    ToastUtil2.showToast(mContext.getString(R.string.trial_net_error_notice));

                                }
                            });

                }
            } else {
                switch (info.downloadStatus) {
                case 2:
                // Pending (1) and running (2) downloads are paused by their download key.
                case 1: {
                    DownloadManagerHelper2.DownloadMessenger.sendPause(new String[] { info.downloadKey });
                    StatUtils.reportUserEvent(mContext, "10003", "7004", mStatParams, info);
                    break;
                }
                case 4: {
                    // Status 4 resumes the download by its key.
                    ProductDownloader.sendBatchMessage(mContext, new String[] { info.downloadKey });
                    StatUtils.reportUserEvent(mContext, "10003", "7025", mStatParams, info);
                    break;
                }
                case 16: {
                    // Status 16 retries by sending the download key again.
                    ProductDownloader.sendPackageMessage(mContext, info.downloadKey);
                    StatUtils.reportUserEvent(mContext, "10003", "7003", mStatParams, info);
                    break;
                }
                case 8:
                case 64:
                // Statuses 8, 64 and 128 pass the record to the download manager, which handles it
                // in the background.
                case 128: {
                    DownloadManagerHelper2.getInstance().notifyDownloadChangedInBackground(mContext, info);
                    break;
                }
                case 256: {
                    // Status 256 applies the font. A purchase status that counts as a theme type
                    // goes through the trial check first.
                    if (ResourceUtil.isThemeType(info.purchaseStatus)) {
                        // Trial type 0 shows the not-trial dialog instead of applying.
                        if (TrialAlarmManager.getTrialType(mContext) == 0) {
                            String trialTitle = TrialUtils.getProductTitle(mContext, "persist.sys.oppo.theme_uuid", 0);
                            TrialUtils.showNotTrialDialog(mContext, 0, trialTitle, mStatParams);
                        } else {
                            // The last argument is true here and false in the branch below, which
                            // separates the trial-type apply from the normal one.
                            FontApplier.applyFont(mContext, info.packageName, mStatParams, true);
                            mStatParams.put("r_from", "2");
                            StatUtils.reportApplyEvent(mContext, "2024", "204", mStatParams, info);
                        }
                    } else {
                        FontApplier.applyFont(mContext, info.packageName, mStatParams, false);
                        // The normal apply reports with a new map of module, page and source
                        // instead of the shared stat map.
                        Map<String, String> statParams = new HashMap<String, String>();
                        statParams.put("module_id", mModuleId);
                        statParams.put("page_id", mPageId);
                        statParams.put("r_from", "2");
                        StatUtils.reportApplyEvent(mContext, "2022", "201", statParams, info);
                    }
                    break;
                }
                default: {
                    break;
                }
                }
            }
        } else {
            // Banner views carry this position tag; product images do not, so its presence
            // separates the two cases.
            Object tag = v.getTag(R.id.inline_banner_position);
            if (tag != null) {
                int columnBanners = (Integer) tag;
                // The stored position may be negative; its absolute value indexes mBannerItems,
                // while the signed value goes to onBannerClick unchanged.
                ProductSourceWrapper banner = mBannerItems.get(Math.abs(columnBanners));
                if (banner != null) {
                    if (StringUtils2.isNotEmpty(backTitle)) {
                        onBannerClick(banner, backTitle, columnBanners);
                    } else {
                        onBannerClick(banner, ThemePaths.getTabName(mContext, mViewType), columnBanners);
                    }
                }
            } else {
                // The index comes from the image tag set in the bind methods and maps straight
                // into the product list.
                int index = (Integer) v.getTag();
                GiftItem item = getProduct(index);
                int resourceType = item.getResourceType();
                Intent intent = new Intent();
                // The detail activity class is chosen by the item's resource type.
                intent.setClass(mContext, AbstractDetailActivity.getDetailClass(resourceType));
                final boolean isFromOnline = true;
                intent.putExtra("is_from_online", isFromOnline);
                intent.putExtra("resource_type", resourceType);

                final ProductDetailsInfo productDetailsInfo = ProductDetailsInfo.fromResponse(item);

                productDetailsInfo.appType = resourceType;
                productDetailsInfo.author = mModuleId;
                productDetailsInfo.subtitle = mSubtitle;
                productDetailsInfo.productKey = mModuleName;

                intent.putExtra("product_info", productDetailsInfo);
                intent.putExtra("thumb_url", productDetailsInfo.iconUrl);
                // The stat map goes into the intent as a Serializable, so the map given to the
                // base class must be serializable.
                intent.putExtra("stat_map", (Serializable) mStatParams);
                // The detail screen's back title follows the same rule as banners, except the
                // fallback tab name uses the item's resource type, not the view type.
                if (StringUtils2.isNotEmpty(backTitle)) {
                    intent.putExtra("back_title", backTitle);
                } else {
                    intent.putExtra("back_title",
                            ThemePaths.getTabName(mContext, resourceType));
                }
                mContext.startActivity(intent);
                // Two events are reported per detail open, with different event codes and last
                // arguments 2 and 1.
                StatUtils.reportEvent(ThemeApp.appContext, "2024",
                        "421", mStatParams, productDetailsInfo,
                        2);
                StatUtils.reportEvent(ThemeApp.appContext, "10003",
                        "7001", mStatParams, productDetailsInfo,
                        1);
            }
        }
    }

    /**
     * Unregisters the listeners that the constructor added for view type 4; without this the
     * static callback registry keeps referring to this adapter.
     */
    @Override
    public final void clearBanners() {
        super.clearBanners();
        if (mViewType == 4) {
            DownloadStatesCallbackImpl2.removeDownloadStateListener(this);
            DownloadStatesCallbackImpl2.removeInstallStateListener(this);
        }
    }

    /**
     * Callback interface with a single refresh method.
     */
    public interface RefreshListener {
        public void onRefresh();
    }

    /**
     * Handles payment results only for a pending font purchase (app type 4) stored by onClick.
     */
    @Override
    public final void onPayResult(PayResponse response) {
        if (mProductDetails != null && mProductDetails.appType == 4) {
            // The response counts as ours if the stored order number equals the product's package
            // name, or if mSelectedPath equals the response's order field.
            boolean productEqual = !TextUtils.isEmpty(OrderPurchaseUtils.orderNumber)
                    && OrderPurchaseUtils.orderNumber.equals(mProductDetails.packageName);
            boolean orderEqual = !TextUtils.isEmpty(mSelectedPath)
                    && response != null && mSelectedPath.equals(response.mOder);
            if (productEqual || orderEqual) {
                try {
                    // A null response inside a matching purchase is reported as a failure with a
                    // fixed reason.
                    if (response == null) {
                        ToastUtil2.showToast(mContext.getString(R.string.pay_failed));
                        mStatParams.put("reason", "PayResponse is null");
                        StatUtils.reportUserEvent(mContext, "2023",
                                "305", mStatParams, mProductDetails);
                    } else {
                        // Error code 1001 is the success path: purchase status 2 is set and the
                        // local record decides between refreshing the key and downloading.
                        if (response.mErrorCode == 1001) {
                            ToastUtil2.showToast(mContext.getString(R.string.pay_success));
                            // 付费成功，设置该主题为已购买状态，并开始下载
                            mProductDetails.purchaseStatus = 2;
                            LocalProductInfo localProductInfo = null;
                            localProductInfo = LocalThemeTableHelper2.getProductByColumn(mContext, "package_name",
                                    mProductDetails.packageName);
                            StatUtils.reportUserEvent(mContext, "2023", "303", mStatParams, mProductDetails);
                            // Download status 8 or higher means the file already exists locally,
                            // so the key info is refreshed instead of downloading again.
                            if (localProductInfo != null && localProductInfo.downloadStatus >= 8) {
                                localProductInfo.purchaseStatus = 2;
                                localProductInfo.orderId = mProductDetails.orderId;
                                ThemeLog.writeLogFile("updateKeyInfo begin. pay success");
                                final Context context = mContext;
                                final LocalProductInfo info = localProductInfo;
                                // Only app type 4 records request key info; the stat event below
                                // is sent either way.
                                if (localProductInfo.appType == 4) {
                                    OrderPurchaseUtils.requestKeyInfo(
                                            context,
                                            localProductInfo,
                                            2,
                                            null,
                                            null,
                                            new UpdateKeyInfoTask.ResultCallback() {
                                                @Override
                                                public void onResult(int result) {
                                                    ThemeLog.logDebug("OnlineSlidingAdapter", "updateKeyInfo, info.masterId = "
                                                            + info.masterId + ", info.packageName = "
                                                            + info.packageName + ", result =" + result
                                                            + ",CurThemeUUID = "
                                                            + ThemeDataLoadService.currentThemeUUID);

                                                    ThemeLog.writeLogFile("updateKeyInfo, info.masterId = "
                                                            + info.masterId + ", info.packageName = "
                                                            + info.packageName + ", result =" + result
                                                            + ",CurThemeUUID = "
                                                            + ThemeDataLoadService.currentThemeUUID);

                                                    // Result 0 confirms the key: the product is marked
                                                    // purchased in the database and a type-5 message is
                                                    // sent to the data service for this app type.
                                                    if (result == 0) {
                                                        mProductDetails.purchaseStatus = 2;
                                                        LocalThemeTableHelper2.markPurchased(mContext, mProductDetails.packageName);
                                                        DataLoadServiceLauncher.sendMessage(mContext, mProductDetails.appType, 5);

                                                        // 如果此key已经被试用过，则取消该试用的闹钟通知
                                                        if (TrialUtils.isApplied(mContext, info)) {
                                                            TrialAlarmManager.getInstance(context).cancelTrial(mContext,
                                                                    info.appType);
                                                        }

                                                    } else {
                                                        // Any non-zero result shows an error toast formatted
                                                        // with the result code.
                                                        int strId = R.string.font_trial_key_convert_error;
                                                        ToastUtil2.showToast(mContext.getResources().getString(
                                                                strId, result));
                                                    }
                                                }
                                            });
                                }

                                StatUtils.reportEvent(mContext, "2023", "306", mStatParams, localProductInfo);
                            } else {
                                // No record or one still below 8: the paid product is downloaded
                                // with the network check, using the stored details.
                                mStatParams.put("r_from", "2");
                                ProductDownloader.downloadWithNetworkCheck(mContext, mProductDetails, mProductDetails.appType, null, mStatParams);
                                StatUtils.reportUserEvent(mContext, "10003",
                                        "7000", mStatParams, localProductInfo);
                            }
                            // When no local record exists, a minimal one with only app type and
                            // master id is built so cancelDownloadTask receives a non-null record.
                            if (localProductInfo == null) {
                                localProductInfo = new LocalProductInfo();
                                localProductInfo.appType = mProductDetails.appType;
                                localProductInfo.masterId = mProductDetails.masterId;
                            }
                            DownloadManagerHelper2.getInstance().cancelDownloadTask(localProductInfo);
                        } else {
                            // Code 1004 gets its own stat event with no reason; other codes are
                            // reported with the code as the reason.
                            if (response.mErrorCode == 1004) {
                                StatUtils.reportUserEvent(mContext, "2023", "304", mStatParams, mProductDetails);
                            } else {
                                mStatParams.put("reason", String.valueOf(response.mErrorCode));
                                StatUtils.reportUserEvent(mContext, "2023", "305", mStatParams, mProductDetails);
                            }
                            // 10040 时不弹提示
                            if (response.mErrorCode != 10040) {

                                Toast
                                        .makeText(mContext,
                                                OrderPurchaseUtils.getPayErrorMessage(mContext, response.mErrorCode, response.mMsg),
                                                Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    mStatParams.put("reason", "client exception");
                    StatUtils.reportUserEvent(mContext, "2023", "305", mStatParams, mProductDetails);
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Wraps download info in a what=1 message and posts it to the handler, which is the only
     * message type handleMessage handles.
     */
    private void sendDownloadMessage(DownloadInfo downloadInfo) {
        Message message = handler.obtainMessage();
        message.what = 1;
        message.obj = downloadInfo;
        handler.sendMessage(message);
    }

    /**
     * Redraws the progress button of one product if its row is on screen. It finds the product by
     * package name, converts its position to a list child index, and applies the same status
     * mapping as getFontView.
     */
    @Override // MessageCallback
    public final void handleMessage(Message message) {
        if (mViewType != 4) {
            return;
        }

        switch (message.what) {
        case 1: {
            if (message.obj != null && message.obj instanceof DownloadInfo) {
                DownloadInfo downloadInfo = (DownloadInfo) message.obj;
                // 判断是不是在屏幕可视区域
                // 先找到该item的position，然后看listview包不包括
                int position = -1;
                // Linear search; the first product with a matching non-empty package name wins.
                for (int i = 0; i < products.size(); i++) {
                    GiftItem item = products.get(i);
                    // 找到下载的那个item
                    if (item != null && !TextUtils.isEmpty(item.getPackageName())
                            && item.getPackageName().equals(downloadInfo.packageName)) {
                        position = i;
                        break;
                    }
                }
                // No matching product in this list means the update belongs to another screen and
                // is dropped.
                if (position == -1) {
                    // 找不到该item
                    return;
                }
                if (listView == null) {
                    // listview 不存在
                    return;
                }
                // Maps the product to a list row. Example: position 5 gives row 2; with one header
                // and one counted banner the list row is 4, and if the first visible row is 3 the
                // view is child 1.
                int first = listView.getFirstVisiblePosition();
                int last = listView.getLastVisiblePosition();
                int header = listView.getHeaderViewsCount();
                int numBanners = 0;
                // Fixed at two to match the font layout; this handler runs only for view type 4.
                final int columns = 2;
                int rowIndex = position / columns;
                // A banner is counted when its selected index is non-negative and not beyond the
                // product row plus the banners counted so far, so each banner placed above moves
                // the limit down by one row.
                for (ProductSourceWrapper wrapper : mBannerData) {
                    if (wrapper.getSelectedIndex() >= 0 && wrapper.getSelectedIndex() <= numBanners + rowIndex) {
                        ++numBanners;
                    }
                }
                rowIndex += (header + numBanners);
                // Rows outside the visible range are skipped; they get the current state from the
                // database on their next bind.
                if (rowIndex < first || rowIndex > last) {
                    return;
                }
                // getChildAt takes an index relative to the first visible row, not the adapter
                // position.
                View itemView = listView.getChildAt(rowIndex - first);
                // Rejects header and banner rows, whose tags are not PairRowHolder.
                if (itemView == null || !(itemView.getTag() instanceof PairRowHolder)) {
                    return;
                }
                PairRowHolder holder = (PairRowHolder) itemView.getTag();
                // Even positions sit in the left cell and odd positions in the right cell.
                int index = position % 2;
                ColorInstallLoadProgress installLoadProgress = null;
                switch (index) {
                case 0: {
                    installLoadProgress = (ColorInstallLoadProgress) holder.items[index]
                            .findViewById(R.id.font_online_download_install_progress1);
                    break;
                }
                case 1: {
                    installLoadProgress = (ColorInstallLoadProgress) holder.items[index]
                            .findViewById(R.id.font_online_download_install_progress2);
                    break;
                }
                }
                if (installLoadProgress == null) {
                    return;
                }
                Resources res = mContext.getResources();

                // Restores clicks a previous install state (32) may have disabled; state 32
                // disables it again below.
                installLoadProgress.setClickable(true);

                // Status codes match the stored download status values used in getFontView,
                // including the synthetic 32, 64, 128 and 256 sent by the install callbacks.
                switch (downloadInfo.status) {
                case 2: {
                    installLoadProgress.setState(1);
                    installLoadProgress.setTextColor(mContext.getResources().getColor(
                            R.color.stress_normal_text_color));

                    int progress = 0;
                    // Same guard as in getFontView; for example 512 of 2,048 bytes gives 25 %.
                    if (downloadInfo.totalBytes > 0 && downloadInfo.currentBytes <= downloadInfo.totalBytes) {
                        progress = (int) (downloadInfo.currentBytes * 100 / downloadInfo.totalBytes);
                    }
                    installLoadProgress.setProgress(progress);
                    installLoadProgress.setText(progress + " %");
                    break;
                }
                case 4: {
                    installLoadProgress.setTextColor(mContext.getResources().getColor(
                            R.color.stress_normal_text_color));
                    installLoadProgress.setTextId(R.string.continue_str);
                    break;
                }
                case 8: {
                    installLoadProgress.setProgress(0);
                    installLoadProgress.setTextColor(mContext.getResources().getColor(
                            R.color.stress_normal_text_color));
                    installLoadProgress.setTextId(R.string.download_completed);
                    break;
                }
                case 16: {
                    installLoadProgress.setState(3);
                    installLoadProgress.setProgress(0);
                    installLoadProgress.setTextId(R.string.download_control_retry);
                    break;
                }
                case 1: {
                    installLoadProgress.setTextColor(mContext.getResources().getColor(
                            R.color.stress_normal_text_color));
                    installLoadProgress.setTextId(R.string.download_pending);
                    break;
                }
                case 32: {
                    installLoadProgress.setProgress(0);
                    installLoadProgress.setClickable(false);
                    installLoadProgress.setTextColor(mContext.getResources().getColor(
                            R.color.stress_normal_text_color));
                    installLoadProgress.setTextId(R.string.use_button_state_install);
                    break;
                }
                case 64: {
                    installLoadProgress.setProgress(0);
                    installLoadProgress.setTextId(R.string.use_button_state_install_text);
                    installLoadProgress.setTextColor(res.getColor(R.color.C24));
                    break;
                }
                case 128: {
                    installLoadProgress.setProgress(0);
                    installLoadProgress.setTextColor(res.getColor(R.color.C24));
                    installLoadProgress
                            .setTextId(R.string.download_control_retry);
                    break;
                }
                case 256: {
                    installLoadProgress.setState(3);
                    installLoadProgress.setProgress(0);
                    installLoadProgress.setTextId(R.string.apply);
                    break;
                }
                }
            }
            break;
        }
        }
    }

    /**
     * Pending, progress, success and failure callbacks all just post the info for a row redraw.
     */
    @Override
    public final void onDownloadPending(DownloadInfo downloadInfo) {
        sendDownloadMessage(downloadInfo);
    }

    @Override
    public final void onDownloadProgressUpdate(DownloadInfo downloadInfo) {
        sendDownloadMessage(downloadInfo);
    }

    /**
     * Paused downloads redraw the row; pause reason 6 also offers the storage-cleanup dialog.
     */
    @Override
    public final void onDownloadPaused(DownloadInfo downloadInfo) {
        sendDownloadMessage(downloadInfo);
        if (6 == downloadInfo.reason) {
            final Context context = mContext;
            if (context == null) {
                return;
            }
            // A new dialog is built only when none exists or the previous one is no longer
            // showing.
            if (dialog == null || !dialog.isShowing()) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int witch) {

                        // The cleanup activity is started inside a try block, so a failure to
                        // launch is only printed.
                        try {
                            ApkUtil.startCleanActivity(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                dialog = new CenterMessageDialog.Builder(context)
                        .setMessageRes(R.string.download_fail_not_enough_space_clear_first)
                        .setPositiveButton(R.string.clear_immediately, listener).setNegativeButton(R.string.cancel, null)
                        .create();

                try {
                    if (!dialog.isShowing()) {
                        // The dialog is shown only from a non-finishing Activity context;
                        // otherwise it is built but not shown.
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            if (!activity.isFinishing()) {
                                dialog.show();
                            }
                        }
                    }
                } catch (Exception e) {
                    ThemeLog.logWarn("OnlineSlidingAdapter", "showInstallFailDialog, e = " + e);
                }
            }
        }
    }

    /**
     * Deletions need no action here.
     */
    @Override
    public final void onDownloadDelete(String packageName) {
    }

    @Override
    public final void onDownloadSuccess(DownloadInfo downloadInfo) {
        sendDownloadMessage(downloadInfo);
    }

    @Override
    public final void onDownloadFailed(DownloadInfo downloadInfo) {
        sendDownloadMessage(downloadInfo);
    }

    /**
     * An installing product is turned into a synthetic status 32 update, which shows the install
     * text and disables the button.
     */
    @Override
    public final void onProductInstalling(LocalProductInfo localProductInfo) {
        if (localProductInfo == null) {
            return;
        }

        // Only view types 4 and 7 react; for any other type nothing is posted.
        if (mViewType != 4 && mViewType != 7) {
            return;
        }

        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.packageName = localProductInfo.packageName;
        downloadInfo.status = 32;
        sendDownloadMessage(downloadInfo);
    }

    @Override
    public final void onInstallSuccess(String packageName) {
        // Install success becomes status 256, which shows the apply text.
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.packageName = packageName;
        downloadInfo.status = 256;
        sendDownloadMessage(downloadInfo);
    }

    @Override
    public final void onInstallFailed(String packageName, String error) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.packageName = packageName;
        // Not enough space keeps the local record and shows status 64; any other install error
        // shows its toast, deletes the record and shows status 128.
        if ("install_fail_notenoughspace".equals(error)) {
            ToastUtil2.showToast(R.string.not_enough_space_toast_text);
            downloadInfo.status = 64;
        } else {
            if ("install_fail_invalidapk".equals(error)) {
                ToastUtil2.showToast(R.string.install_fail_toast_text);
            } else if ("install_fail_filedamaged".equals(error)) {
                ToastUtil2.showToast(mContext.getString(R.string.download_file_damaged_content));
            } else {
                ToastUtil2.showToast(mContext.getString(R.string.install_failed) + ": " + error);
            }
            // Deleting the record lets the next bind find no local info and show the original buy
            // or download button.
            LocalThemeTableHelper2.deleteProductByColumn(mContext, "package_name", packageName);
            downloadInfo.status = 128;
        }
        sendDownloadMessage(downloadInfo);
    }
}
