/*
 * Binds a list of online products into grid rows for a sliding list: three cells per row for
 * wallpapers and for the default layout, two for fonts. Each cell's list index comes from the base
 * class's getRealPos. Cells past the end of the list are hidden; the rest get a preview image
 * through the shared ImageLoader, price labels where the layout has them, and a status badge from
 * isUsing. Each preview image stores its list index as its tag and uses this adapter as its click
 * listener, so onClick can read that index back and open the matching detail screen when a network
 * connection exists.
 */
package com.nearme.themespace.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.util.PhoneParamsUtils2;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.model.ProductDetilsInfo;
import com.nearme.themespace.net.HttpUrlHelper;
import com.nearme.themespace.net.NetworkHelper;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.services.LivepaperDataLoadService;
import com.nearme.themespace.services.LockDataLoadService;
import com.nearme.themespace.services.StatusCache;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.ui.MarkView;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.util.ImageLoaderUtils;
import com.nearme.themespace.util.Prefutil;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class OnlineSlidingAdapter extends AbstractSlidingAdapter implements View.OnClickListener {
    public interface OnScrollToEndListener {
        void onScrollToEnd();
    }


    /**
     * Built once in the constructor and reused for every image load, so all cells share the same
     * display settings.
     */
    private final DisplayImageOptions mOptions;
    /**
     * Holds the caller's list by reference, so items the caller adds or removes show up in the
     * next bind and in getItemCount.
     */
    private final List<PublishProductItem> products;

    public OnlineSlidingAdapter(Context context, List<PublishProductItem> products, int tabType) {
        super(context, tabType);
        this.products = products;
        mOptions = ImageLoaderUtils.getImageLoaderOptions();
    }

    /**
     * Returns the item at the position, or null if the lookup throws for any reason, such as a
     * null list or an index outside 0..size-1. The binding methods stop filling their row when
     * they get null, and onClick uses it to turn a tag back into an item.
     */
    private PublishProductItem getPublishProductItem(int position) {
        PublishProductItem product = null;
        try {
            product = products.get(position);
        } catch (Exception e) {
            // a missing list or an out-of-range position yields null
        } catch (Throwable err) {
        }
        return product;
    }

    /**
     * Recycles convertView through its ViewHolderWallpaper tag, so the three cells are looked up
     * only when a new row is inflated. It then fills each of the three cells from the item that
     * getRealPos maps to that cell.
     */
    @Override
    protected View getWallpaperConverView(int position, View convertView, ViewGroup parent) {
        ViewHolderWallpaper holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_wallpaper, parent, false);
            holder = new ViewHolderWallpaper();
            holder.items[0] = (RelativeLayout) convertView.findViewById(R.id.item1);
            holder.items[1] = (RelativeLayout) convertView.findViewById(R.id.item2);
            holder.items[2] = (RelativeLayout) convertView.findViewById(R.id.item3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderWallpaper) convertView.getTag();
        }
        // The size is read once per bind and bounds every cell index in this row.
        int count = products.size();
        for (int i = 0; i < 3; i++) {
            ImageView imageView = null;
            MarkView markView = null;
            int realPos = getRealPos(position, i);
            // A cell with no item behind it is set to INVISIBLE, not GONE, so it keeps its space
            // and the cells that remain stay in their columns.
            if (realPos >= count) {
                if (holder.items[i].getVisibility() == View.VISIBLE) {
                    holder.items[i].setVisibility(View.INVISIBLE);
                }
            } else {
                PublishProductItem item = getPublishProductItem(realPos);
                // A null item ends the bind at once, so later cells in this row keep whatever a
                // recycled view last showed.
                if (item == null) {
                    return convertView;
                }
                // Only an INVISIBLE cell is made visible again; a GONE cell stays hidden, so the
                // first check adds nothing once the second one holds.
                if (View.GONE != holder.items[i].getVisibility()
                        && View.INVISIBLE == holder.items[i].getVisibility()) {
                    holder.items[i].setVisibility(View.VISIBLE);
                }
                // Here the file-server prefix is always added to the first picture path, with no
                // check for an absolute URL.
                String wallpaperUrl = HttpUrlHelper.FsUrl + item.getPicUrl(0);
                // Each cell has its own view ids, so the image and badge are looked up by cell
                // index; any index other than 0 to 2 would leave them null.
                switch (i) {
                    case 0:
                        imageView = (ImageView) holder.items[i].findViewById(R.id.image1);
                        markView = (MarkView) holder.items[i].findViewById(R.id.mark_view1);
                        break;
                    case 1:
                        imageView = (ImageView) holder.items[i].findViewById(R.id.image2);
                        markView = (MarkView) holder.items[i].findViewById(R.id.mark_view2);
                        break;
                    case 2:
                        imageView = (ImageView) holder.items[i].findViewById(R.id.image3);
                        markView = (MarkView) holder.items[i].findViewById(R.id.mark_view3);
                        break;
                    default:
                        break;
                }
                // The list index stored here is what onClick later reads back to find the clicked
                // item.
                imageView.setTag(realPos);
                imageView.setOnClickListener(this);
                // The badge is set before the image load starts, so it does not wait for the
                // picture.
                isUsing(context, item, markView);
                // The decode target is the full screen size, so wallpaper previews load at screen
                // resolution.
                ImageLoader.getInstance().displayImage(wallpaperUrl, new ImageViewAware(imageView), mOptions, new ImageSize(PhoneParamsUtils2.screenWidth, PhoneParamsUtils2.screenHeight), null, null);
            }
        }
        return convertView;
    }

    /**
     * Sets a product's badge. Within each app type, a pending upgrade is checked first and gives
     * UPGRADABLE; otherwise the item may be marked USING by comparing its package with the
     * selection held by the matching service. If neither flag is set, the fallback below chooses
     * TRIAL, DOWNLOADED, RECOMMEND, NEWEST or HIDE. Type 1 and any type without a case skip
     * straight to that fallback.
     */
    public static void isUsing(Context ctx, PublishProductItem item, MarkView markView) {
        boolean upgradable = false;
        boolean usingItem = false;
        // Joining with the empty string turns a null package name into the text "null", so the
        // downloaded check below always gets a non-null string.
        String packageName = "" + item.getPackageName();
        int type = item.getAppType();
        switch (type) {
            case 0:
                if (StatusCache.isNeedUpgrade(type, item.getPackageName())) {
                    markView.setMarkViewStatus(MarkView.Status.UPGRADABLE);
                    upgradable = true;
                } else if (ThemeDataLoadService.currentThemeUuid.equals(item
                        .getPackageName())) {
                    markView.setMarkViewStatus(MarkView.Status.USING);
                    usingItem = true;
                }
                break;
            case 1:
                break;
            case 2:
                // The trim is called on the current lock package name, so that name must be
                // non-null for any type 2 item.
                String currentLockScreenPackageName = LockDataLoadService.currentLockPackageName.trim();

                if (StatusCache.isNeedUpgrade(type, item.getPackageName())) {
                    markView.setMarkViewStatus(MarkView.Status.UPGRADABLE);
                    upgradable = true;
                } else {
                    // When the current lock is the engine package, the engine's own selected lock
                    // package is compared first, and the plain comparison with the current lock
                    // name is the fallback. Otherwise only the plain comparison runs.
                    if (ColorLockUtils.getEnginePackageName(ctx).equals(currentLockScreenPackageName)) {
                        // 如果当前设置的是ColorOS的锁屏
                        String colorLockPackageName = ColorLockUtils.getCurLockPackage(ctx);
                        if (!StringUtils.isNullOrEmpty(colorLockPackageName)
                                && colorLockPackageName.equals(item.getPackageName())) {
                            markView.setMarkViewStatus(MarkView.Status.USING);
                            usingItem = true;
                        } else if (item.getPackageName() != null
                                && item.getPackageName().trim().equals(currentLockScreenPackageName)) {
                            markView.setMarkViewStatus(MarkView.Status.USING);
                            usingItem = true;
                        }
                    } else if (item.getPackageName() != null
                            && item.getPackageName().trim().equals(currentLockScreenPackageName)) {
                        markView.setMarkViewStatus(MarkView.Status.USING);
                        usingItem = true;
                    }
                }
                break;
            case 6:
                if (StatusCache.isNeedUpgrade(type, item.getPackageName())) {
                    markView.setMarkViewStatus(MarkView.Status.UPGRADABLE);
                    upgradable = true;
                } else if (item.getPackageName() != null && item.getPackageName().contains(LivepaperDataLoadService.currentWallpaper)) {
                    markView.setMarkViewStatus(MarkView.Status.USING);
                    usingItem = true;
                }
                break;
            case 4: {
                // Only this case checks item and package for null; with a null package name it
                // sets neither flag, and the fallback decides.
                if (item != null && item.getPackageName() != null) {
                    String packagename = FontDataLoadService.getCurrentTypeface(ctx);
                    if (StatusCache.isNeedUpgrade(type, item.getPackageName())) {
                        markView.setMarkViewStatus(MarkView.Status.UPGRADABLE);
                        upgradable = true;
                    } else {
                        // A null current typeface is treated as the system font. For example, an
                        // item whose package contains system.default.font becomes USING, and any
                        // other item gets HIDE, then goes on to the fallback.
                        if (packagename == null) {
                            if (item.getPackageName().contains("system.default.font")) {
                                markView
                                        .setMarkViewStatus(MarkView.Status.USING);
                                usingItem = true;
                            } else {
                                markView.setMarkViewStatus(MarkView.Status.HIDE);
                                usingItem = false;
                            }
                        } else if (item.getPackageName().equals(packagename)) {
                            markView.setMarkViewStatus(MarkView.Status.USING);
                            usingItem = true;
                        } else {
                            markView.setMarkViewStatus(MarkView.Status.HIDE);
                            usingItem = false;
                        }
                    }
                }

            }
            break;

            default:
                break;

        }
        // Fallback example: a downloaded type 0 item that is a trial shows TRIAL only when the
        // trial switch is on; with the switch off its badge is left as it was. A non-downloaded
        // item with tag 1 shows RECOMMEND, tag 2 shows NEWEST, and any other tag hides the badge.
        if (usingItem == false && upgradable == false) {
            if (StatusCache.isDownloaded(type, packageName)) {
                // Only the downloaded branch makes the badge view visible; the other branches
                // leave its visibility to MarkView.
                markView.setVisibility(View.VISIBLE);
                if (type == 0) {
                    if (LocalThemeTableHelper.isTrial(ctx, item.getPackageName())) {
                        if (Prefutil.getTrialSwitchOn(ctx)) {
                            markView
                                    .setMarkViewStatus(MarkView.Status.TRIAL);
                        }
                    } else {
                        markView.setMarkViewStatus(MarkView.Status.DOWNLOADED);
                    }

                } else {
                    markView.setMarkViewStatus(MarkView.Status.DOWNLOADED);
                }

            } else {
                if (item.getTag() == 1) {
                    markView.setMarkViewStatus(MarkView.Status.RECOMMEND);
                } else if (item.getTag() == 2) {
                    markView.setMarkViewStatus(MarkView.Status.NEWEST);
                } else {
                    markView.setMarkViewStatus(MarkView.Status.HIDE);
                }

            }
        }
    }

    /**
     * Same recycling and cell mapping as the wallpaper rows, but with two cells, each also showing
     * a name and prices.
     */
    @Override
    protected View getFontConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolderFont holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_font, parent, false);
            holder = new ViewHolderFont();
            holder.items[0] = (RelativeLayout) convertView.findViewById(R.id.item1);
            holder.items[1] = (RelativeLayout) convertView.findViewById(R.id.item2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderFont) convertView.getTag();
        }
        int count = products.size();
        for (int i = 0; i < 2; i++) {
            int realPos = getRealPos(position, i);
            if (realPos >= count) {
                if (holder.items[i].getVisibility() == View.VISIBLE) {
                    holder.items[i].setVisibility(View.INVISIBLE);
                }
            } else {

                PublishProductItem item = getPublishProductItem(realPos);
                // Unlike the wallpaper rows, a missing cell view also ends the bind here.
                if (item == null || holder.items[i] == null) {
                    return convertView;
                }
                if (View.INVISIBLE == holder.items[i].getVisibility()) {
                    holder.items[i].setVisibility(View.VISIBLE);
                }
                TextView fontName = null;
                MarkView markView = null;
                ImageView imageView = null;
                TextView initPriceView = null;
                TextView curPriceView = null;
                String fontUrl = HttpUrlHelper.FsUrl + item.getPicUrl(0);
                if (!fontUrl.startsWith("http")) {
                    fontUrl = HttpUrlHelper.FsUrl + fontUrl;
                }
                switch (i) {
                    case 0:
                        fontName = (TextView) holder.items[i].findViewById(R.id.name1);
                        imageView = (ImageView) holder.items[i].findViewById(R.id.image1);
                        markView = (MarkView) holder.items[i].findViewById(R.id.mark_view1);
                        initPriceView = (TextView) holder.items[i].findViewById(R.id.init_price1);
                        curPriceView = (TextView) holder.items[i].findViewById(R.id.cur_price1);
                        // The original-price label starts hidden in each bind and is shown again
                        // only inside a discount window, so a recycled cell never keeps an old
                        // struck-out price.
                        initPriceView.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        fontName = (TextView) holder.items[i].findViewById(R.id.name2);
                        imageView = (ImageView) holder.items[i].findViewById(R.id.image2);
                        markView = (MarkView) holder.items[i].findViewById(R.id.mark_view2);
                        initPriceView = (TextView) holder.items[i].findViewById(R.id.init_price2);
                        curPriceView = (TextView) holder.items[i].findViewById(R.id.cur_price2);
                        initPriceView.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
                imageView.setTag(realPos);
                imageView.setOnClickListener(this);

                // Whether the item is inside its discount window is decided from its start and end
                // times.
                boolean isInDiscountTime = NetworkHelper.isInDiscountTime(item.getStartTime(), item.getEndTime());

                if (isInDiscountTime) {
                    // setFlags replaces the paint's flags with just strike-through, so
                    // anti-aliasing has to be turned back on in the next step.
                    initPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    initPriceView.getPaint().setAntiAlias(true);

                    // Example inside the window: price 5 and new price 0 show "5" plus the coin
                    // suffix struck out, with "free" in green below.
                    if (item.getPrice() > 0) {
                        initPriceView.setText(item.getPrice() + context.getResources().getString(R.string.coin));
                    } else {
                        initPriceView.setText(R.string.free);
                    }

                    initPriceView.setVisibility(View.VISIBLE);
                    curPriceView.setTextColor(context.getResources().getColor(R.color.green));
                    // Only a new price of exactly zero shows as free; any other value, negative
                    // ones included, is printed with the coin suffix.
                    if (item.getNewPrice() == 0.00) {
                        curPriceView.setText(context.getText(R.string.free));
                    } else {
                        curPriceView.setText(item.getNewPrice() + context.getString(R.string.coin));
                    }

                } else {
                    // Outside the window only the normal price shows, in the normal text color,
                    // and a price of zero or less reads as free.
                    initPriceView.setVisibility(View.INVISIBLE);
                    curPriceView.setTextColor(context.getResources().getColor(R.color.sub_item_normal_text_color));
                    if (item.getPrice() > 0) {
                        curPriceView.setText(item.getPrice() + context.getResources().getString(R.string.coin));
                    } else {
                        curPriceView.setText(R.string.free);
                    }
                }

                fontName.setText(item.getName());
                // The badge uses the same isUsing rules as the wallpaper rows.
                isUsing(context, item, markView);
                ImageLoader.getInstance().displayImage(fontUrl, new ImageViewAware(imageView), mOptions,
                        new ImageSize(PhoneParamsUtils2.screenShortSide, PhoneParamsUtils2.screenLongSide), null, null);
            }
        }
        return convertView;
    }

    /**
     * Binds three-cell rows for every tab type not handled by the other two methods. It adds a
     * global label on top of the font row's name, price and badge handling.
     */
    @Override
    protected View getOtherConverView(int position, View convertView, ViewGroup parent) {
        ViewHolderTheme holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_theme, parent, false);
            holder = new ViewHolderTheme();
            holder.items[0] = (RelativeLayout) convertView.findViewById(R.id.item1);
            holder.items[1] = (RelativeLayout) convertView.findViewById(R.id.item2);
            holder.items[2] = (RelativeLayout) convertView.findViewById(R.id.item3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderTheme) convertView.getTag();
        }
        int count = products.size();
        for (int i = 0; i < 3; i++) {
            // If the holder or a cell view is missing, binding stops for the rest of the row, but
            // the row is still returned.
            if (null == holder || null == holder.items[i]) {
                break;
            }
            int realPos = getRealPos(position, i);

            if (realPos >= count) {
                if (holder.items[i].getVisibility() == View.VISIBLE) {
                    holder.items[i].setVisibility(View.INVISIBLE);
                }
            } else {
                PublishProductItem item = getPublishProductItem(realPos);
                // An item with an empty picture list ends the bind, because its first picture is
                // needed for the preview.
                if (item == null || item.getPicUrlList().size() <= 0) {
                    return convertView;
                }
                if (View.INVISIBLE == holder.items[i].getVisibility()) {
                    holder.items[i].setVisibility(View.VISIBLE);
                }
                TextView themeName = null;
                TextView langView = null;
                MarkView markView = null;
                ImageView imageView = null;
                TextView initPriceView = null;
                TextView curPriceView = null;
                // The file-server prefix is added only when the picture path does not already
                // start with http, so absolute URLs are used as they are.
                String themeUrl = item.getPicUrl(0);
                if (!themeUrl.startsWith("http")) {
                    themeUrl = HttpUrlHelper.FsUrl + themeUrl;
                }
                switch (i) {
                    case 0:
                        langView = (TextView) holder.items[i].findViewById(R.id.label_view1);
                        themeName = (TextView) holder.items[i].findViewById(R.id.name1);
                        imageView = (ImageView) holder.items[i].findViewById(R.id.image1);
                        markView = (MarkView) holder.items[i].findViewById(R.id.mark_view1);
                        initPriceView = (TextView) holder.items[i].findViewById(R.id.init_price1);
                        curPriceView = (TextView) holder.items[i].findViewById(R.id.cur_price1);
                        initPriceView.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        langView = (TextView) holder.items[i].findViewById(R.id.label_view2);
                        themeName = (TextView) holder.items[i].findViewById(R.id.name2);
                        imageView = (ImageView) holder.items[i].findViewById(R.id.image2);
                        markView = (MarkView) holder.items[i].findViewById(R.id.mark_view2);
                        initPriceView = (TextView) holder.items[i].findViewById(R.id.init_price2);
                        curPriceView = (TextView) holder.items[i].findViewById(R.id.cur_price2);
                        initPriceView.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        langView = (TextView) holder.items[i].findViewById(R.id.label_view3);
                        themeName = (TextView) holder.items[i].findViewById(R.id.name3);
                        imageView = (ImageView) holder.items[i].findViewById(R.id.image3);
                        markView = (MarkView) holder.items[i].findViewById(R.id.mark_view3);
                        initPriceView = (TextView) holder.items[i].findViewById(R.id.init_price3);
                        curPriceView = (TextView) holder.items[i].findViewById(R.id.cur_price3);
                        initPriceView.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
                // The tag must be an Integer list index, because onClick unboxes it straight back
                // into a position.
                imageView.setTag(realPos);
                imageView.setOnClickListener(this);

                boolean isInDiscountTime = NetworkHelper.isInDiscountTime(item.getStartTime(), item.getEndTime());

                if (isInDiscountTime) {
                    initPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    initPriceView.getPaint().setAntiAlias(true);

                    if (item.getPrice() > 0) {
                        initPriceView.setText(item.getPrice() + context.getResources().getString(R.string.coin));
                    } else {
                        initPriceView.setText(R.string.free);
                    }

                    initPriceView.setVisibility(View.VISIBLE);
                    curPriceView.setTextColor(context.getResources().getColor(R.color.green));
                    if (item.getNewPrice() == 0.00) {
                        curPriceView.setText(context.getText(R.string.free));
                    } else {
                        curPriceView.setText(item.getNewPrice() + context.getString(R.string.coin));
                    }

                } else {
                    initPriceView.setVisibility(View.INVISIBLE);
                    curPriceView.setTextColor(context.getResources().getColor(R.color.sub_item_normal_text_color));
                    if (item.getPrice() > 0) {
                        curPriceView.setText(item.getPrice() + context.getResources().getString(R.string.coin));
                    } else {
                        curPriceView.setText(R.string.free);
                    }
                }

                // Only an isGlobal value of 1 shows the label; any other value removes it from the
                // layout with GONE.
                if (item.getIsGlobal() == 1) {
                    langView.setVisibility(View.VISIBLE);
                } else {
                    langView.setVisibility(View.GONE);
                }

                themeName.setText(item.getName());
                isUsing(context, item, markView);
                ImageLoader.getInstance().displayImage(themeUrl, new ImageViewAware(imageView), mOptions,
                        new ImageSize(PhoneParamsUtils2.screenWidth, PhoneParamsUtils2.screenHeight), null, null);
            }
        }
        return convertView;

    }

    @Override
    public void onClick(View v) {
        // The tag set while binding gives the list index of the clicked item.
        int position = (Integer) v.getTag();
        PublishProductItem item = getPublishProductItem(position);
        // A null item from the lookup would throw here, so a tag must point at an index that is
        // still in the list.
        int type = item.getAppType();
        if (NetworkHelper.hasNetworkConnection(context)) {
            Intent intent = new Intent();
            // The item's app type chooses the detail activity class and is also passed along as
            // the resource type extra.
            Class detailActivity = AbstractDetailActivity.getDetailClass(type);
            intent.setClass(context, detailActivity);
            intent.putExtra("is_from_online", true);
            intent.putExtra("resource_type", type);
            // The detail info is built from the item, then given the click position and the base
            // class's tracking fields before it is attached to the intent.
            ProductDetilsInfo detailInfo = ProductDetilsInfo.getProductDetilsInfo(item);
            detailInfo.position = position;
            detailInfo.sourceCode = mSourceCode;
            detailInfo.pushTitle = mPushTitle;
            // The child module code is copied only when it is non-empty, so otherwise the value
            // built from the item is kept.
            if (StringUtils.isNotEmpty(mChildModuleCode)) {
                detailInfo.childModuleCode = mChildModuleCode;
            }
            intent.putExtra("product_info", detailInfo);
            intent.putExtra("thumb_url", detailInfo.thumbUrl);

            ((Activity) context).startActivity(intent);
        } else {
            // With no connection, no screen opens and a toast is shown instead.
            ToastUtil.showToast(context.getString(R.string.has_no_network));
        }
    }

    /**
     * Returns zero for a null list, while the binding methods call size() directly and need a
     * non-null list.
     */
    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }
}
