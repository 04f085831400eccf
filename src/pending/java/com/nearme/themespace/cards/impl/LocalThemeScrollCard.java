/*
 * Adapter for a horizontal card listing downloaded local themes, with a title bar whose arrow
 * opens the local resource screen. createCardView must run first: it builds the views and runs two
 * queries on ResourceUris.CONTENT_URI, one for purchase_status 4 or 5 and one for all other
 * statuses. Before that call both cursors are null and getItemCount returns 0. Adapter position 0
 * shows the whole purchased cursor as one horizontal row, and each later position shows one
 * unpurchased row. A ContentObserver requeries both cursors and refreshes the list when the
 * provider changes. release unregisters the observer and closes the cursors. Rows become
 * LocalProductInfo objects through buildProductInfo, which caches them by master_id.
 */
package com.nearme.themespace.cards.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.common.util.AppUtil;
import com.nearme.imageloader.ImageOptions;
import com.nearme.themespace.AppConfig;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.activities.LocalResourceActivity;
import com.nearme.themespace.db.contract.ResourceUris;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.FontAdapterTextView;
import com.nearme.themespace.ui.NestedScrollingRecyclerView;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.BitmapFileUtils;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.DeviceUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.PathUtil;

import java.util.LinkedHashMap;

/**
 * 主题列表
 */
public class LocalThemeScrollCard extends RecyclerView.Adapter {
    /**
     * Package-private so the click listener can launch the local resource screen with it.
     */
    Context context;
    private StatContext statContext;

    /**
     * Both cursors are assigned only in createCardView and are read by getItemCount,
     * onBindViewHolder and the observer.
     */
    private Cursor purchasedCursor;
    private Cursor unpurchasedCursor;

    /**
     * Binders pick the masked cover options when a product's thumbMasked is true. Both icon option
     * sets are always handed to LocalThemeItemView, which chooses between them.
     */
    private ImageOptions coverImageOptions;
    private ImageOptions maskedCoverImageOptions;
    private final ImageOptions iconImageOptions;
    private final ImageOptions maskedIconImageOptions;

    private AccountManager.VipUserStatus vipStatus;
    /**
     * The observer is built on this handler, so requery and notifyDataSetChanged run on the main
     * thread that RecyclerView requires.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ContentObserver contentObserver;

    public LocalThemeScrollCard(Context context, StatContext statContext) {
        this.context = context;

        // Joins the wallpapers package version and the OS version with "-". It is the key for the
        // unmasked cover and icon options, while the masked options use AppConfig.maskImageKey.
        String filterKey = ApkUtil.getPackageVersion(ThemeApp.instance, "com.coloros.wallpapers") + "-"
                + DeviceUtil2.getOsVersion(ThemeApp.instance);
        // Width is fixed to theme_item_width; a height of 0 is passed, leaving height to the
        // loader.
        coverImageOptions = new ImageOptions.Builder()
                .setPlaceholder(R.color.resource_image_default_background_color)
                .setSize(this.context.getResources().getDimensionPixelSize(R.dimen.theme_item_width), 0)
                .setCircleCrop(false)
                .setSkipMemory(false)
                .setKey(filterKey)
                .build();

        // The masked cover is not kept in the memory cache and is passed through a
        // BitmapFileUtils.Processor built from the mask image path.
        ImageOptions.Builder maskedCoverBuilder = new ImageOptions.Builder()
                .setPlaceholder(R.color.resource_image_default_background_color)
                .setSize(this.context.getResources().getDimensionPixelSize(R.dimen.theme_item_width), 0)
                .setCircleCrop(false)
                .setSkipMemory(false)
                .setKey(AppConfig.maskImageKey)
                .setCacheInMemory(false);
        maskedCoverBuilder.setProcessor(new BitmapFileUtils.Processor(PathUtil.getMaskImagePath(context)));
        maskedCoverImageOptions = maskedCoverBuilder.build();

        iconImageOptions = new ImageOptions.Builder()
                .setPlaceholder(R.color.resource_image_default_background_color)
                .setCircleCrop(true)
                .setSkipMemory(false)
                .setKey(filterKey)
                .build();

        // Unlike the masked cover, the masked icon has no processor and no fixed size.
        maskedIconImageOptions = new ImageOptions.Builder()
                .setPlaceholder(R.color.resource_image_default_background_color)
                .setCircleCrop(true)
                .setSkipMemory(false)
                .setKey(AppConfig.maskImageKey)
                .setCacheInMemory(false)
                .build();

        vipStatus = AccountManager.getInstance().getDefaultVipUserStatus();
        this.statContext = statContext;
    }

    /**
     * Builds a vertical root holding the title bar and the recycler, queries both cursors and
     * registers the change observer. It returns the root for the caller to attach.
     */
    public final View createCardView() {
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(this.context);
        // 标题直接添加到根布局中
        View titleView = inflater.inflate(R.layout.card_multi_title, rootLayout, true);
        FontAdapterTextView titleText = (FontAdapterTextView) titleView.findViewById(R.id.tv_title);
        // Only top and bottom are changed, to 13dp each.
        titleText.setPadding(titleText.getPaddingLeft(), DensityUtil2.dip2px(13.0), titleText.getCompoundPaddingRight(),
                DensityUtil2.dip2px(13.0));
        titleText.setText(R.string.local_tab_theme);
        titleView.findViewById(R.id.tv_sub_title).setVisibility(View.GONE);
        // The arrow's listener filters repeat taps before opening the local resource screen.
        titleView.findViewById(R.id.iv_more_arrow).setOnClickListener(new LocalThemeScrollCard$1(this));

        // Inflated without attaching so padding, layout manager and adapter are set before it is
        // added to the root.
        NestedScrollingRecyclerView recyclerView = (NestedScrollingRecyclerView) inflater.inflate(R.layout.horizontal_scroll_card_layout, rootLayout, false);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), DensityUtil2.dip2px(0.0), DensityUtil2.dip2px(16.0), DensityUtil2.dip2px(32.0));

        SparseArray<Cursor> cursors = new SparseArray<>();
        ContentResolver contentResolver = this.context.getContentResolver();
        // purchase_status 4 or 5 with type 0, limited to rows whose downloadStatus is 256, ordered
        // by product_order then _id.
        String[] purchasedArgs = {"4", "5", "0"};
        cursors.put(0,
                contentResolver.query(ResourceUris.CONTENT_URI, null,
                        "(purchase_status=? or purchase_status =?) and type=? and downloadStatus=256", purchasedArgs,
                        "product_order asc, _id asc"));
        // Same argument values, but the status test is negated, and ties on product_order sort
        // newest download first.
        String[] unpurchasedArgs = {"4", "5", "0"};
        cursors.put(1,
                contentResolver.query(ResourceUris.CONTENT_URI, null,
                        "purchase_status!=? and purchase_status !=? and type=? and downloadStatus=256", unpurchasedArgs,
                        "product_order asc, download_time desc"));
        purchasedCursor = cursors.get(0);
        unpurchasedCursor = cursors.get(1);

        // A horizontal, non-reversed manager; it is built on the application context rather than
        // the card's context.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(AppUtil.getAppContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
        // Children are recycled when the recycler detaches from its window, so they return to the
        // pool instead of being dropped.
        layoutManager.setRecycleChildrenOnDetach(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(LocalThemeScrollCard.this);

        rootLayout.addView(recyclerView);

        // The guard keeps repeated createCardView calls from registering a second observer.
        // release clears the field so a later call can register again.
        if (contentObserver == null) {
            contentObserver = new ContentObserver(mainHandler) {
                @Override
                public final void onChange(boolean selfChange) {
                    // Each open cursor is requeried in place, so the adapter keeps the same cursor
                    // objects and only needs notifyDataSetChanged.
                    if (purchasedCursor != null && !purchasedCursor.isClosed()) {
                        purchasedCursor.requery();
                    }
                    if (unpurchasedCursor != null && !unpurchasedCursor.isClosed()) {
                        unpurchasedCursor.requery();
                    }
                    notifyDataSetChanged();
                }
            };
            // notifyForDescendants is true, so changes to URIs under CONTENT_URI also trigger the
            // observer.
            this.context.getContentResolver().registerContentObserver(ResourceUris.CONTENT_URI, true, contentObserver);
        }
        return rootLayout;
    }

    /**
     * The observer is unregistered before the cursors are closed, and the closed checks make a
     * second release a no-op for the cursors.
     */
    public final void release() {
        if (contentObserver != null){
            context.getContentResolver().unregisterContentObserver(contentObserver);
            contentObserver = null;
        }
        if (purchasedCursor != null && !purchasedCursor.isClosed()) {
            purchasedCursor.close();
        }
        if (unpurchasedCursor != null && !unpurchasedCursor.isClosed()) {
            unpurchasedCursor.close();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0, returned only for position 0, gets the row holder for purchased themes;
        // every other type gets a single-item holder.
        if (viewType == 0) {
            return new ThemeRowViewHolder(this.context);
        } else {
            return new ItemViewHolder(this.context);
        }
    }

    /**
     * Launches LocalResourceActivity with an explicit intent, the LOCAL_RESOURCE action and the
     * product_type extra; the card's listener passes 0.
     */
    static void startLocalResource(Context context, int productType) {
        Intent intent = new Intent(context, LocalResourceActivity.class);
        intent.setAction("com.heytap.themestore.action.LOCAL_RESOURCE");
        intent.putExtra("product_type", productType);
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 binds the purchased cursor, whose row holder ignores the index and lays out
        // every row. Position n binds unpurchased row n-1, so position 3 shows unpurchased row 2.
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        if (position == 0) {
            cardViewHolder.bindCursor(LocalThemeScrollCard.this.purchasedCursor, 0);
        } else if (position > 0) {
            cardViewHolder.bindCursor(LocalThemeScrollCard.this.unpurchasedCursor, position - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position > 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // The purchased group adds at most one item however many rows it has. For example, 2
        // purchased and 5 unpurchased rows give 1 + 5 = 6.
        int count = 0;
        if (this.purchasedCursor != null && this.purchasedCursor.getCount() > 0) {
            count++;
        }

        if (this.unpurchasedCursor != null) {
            count += this.unpurchasedCursor.getCount();
        }

        return count;
    }

    /**
     * Shows one unpurchased theme per adapter position, sized to wrap its content.
     */
    final class ItemViewHolder extends CardViewHolder {

        LocalThemeItemView itemView;

        ItemViewHolder(Context context) {
            this(new LocalThemeItemView(context));
        }

        private ItemViewHolder(LocalThemeItemView itemView) {
            super(itemView);
            this.itemView = itemView;
            this.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bindCursor(Cursor cursor, int position) {
            // If buildProductInfo returns null for this row, the view is not rebound and keeps
            // whatever it showed before.
            cursor.moveToPosition(position);
            LocalProductInfo localProductInfo = buildProductInfo(cursor);
            if (localProductInfo != null) {
                this.itemView.bindProduct(
                        localProductInfo,
                        statContext,
                        localProductInfo.thumbMasked ? maskedCoverImageOptions : coverImageOptions,
                        iconImageOptions, maskedIconImageOptions);
            }
        }
    }

    /**
     * Holds every purchased theme side by side in one horizontal LinearLayout, reusing child views
     * across binds.
     */
    final class ThemeRowViewHolder extends CardViewHolder {

        LinearLayout rowLayout;

        ThemeRowViewHolder(Context context) {
            this(new LinearLayout(context));
        }

        private ThemeRowViewHolder(LinearLayout rowLayout) {
            super(rowLayout);
            this.rowLayout = rowLayout;
            this.rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        }

        @Override
        public void bindCursor(Cursor cursor, int position) {
            int currentCount = 0;

            // 更新视图
            int curSize = Math.max(0, cursor.getCount());
            // Trims surplus children from the end. For example, with 4 children and a 2-row
            // cursor, indexes 3 and 2 are removed.
            if (curSize < this.rowLayout.getChildCount()) {
                for (int i = this.rowLayout.getChildCount() - 1; i >= curSize; --i) {
                    final View child = this.rowLayout.getChildAt(i);
                    if (child != null) {
                        this.rowLayout.removeViewAt(i);
                    }
                }
            }

            // Row width is the cursor count times the item's requested width; for 3 rows that is 3
            // × getRequestWidth().
            this.rowLayout.setLayoutParams(
                    new RecyclerView.LayoutParams(
                            cursor.getCount() * LocalThemeItemView.getRequestWidth(),
                            RecyclerView.LayoutParams.WRAP_CONTENT));

            // After trimming, the child count is never above the cursor count, so this adds
            // exactly the missing views.
            int addCount = cursor.getCount() - this.rowLayout.getChildCount();
            for (int i = 0; i < addCount; i++) {
                LocalThemeItemView itemView = new LocalThemeItemView(context);
                this.rowLayout.addView(itemView);
            }

            currentCount = 0;
            // Binds child i to cursor row i; a child that is not a LocalThemeItemView, or a row
            // the cursor cannot reach, is skipped.
            while (currentCount < this.rowLayout.getChildCount()) {
                View child = this.rowLayout.getChildAt(currentCount);
                if ((child instanceof LocalThemeItemView) && cursor.moveToPosition(currentCount)) {
                    LocalProductInfo localProductInfo = LocalThemeScrollCard.this.buildProductInfo(cursor);
                    if (localProductInfo != null) {
                        ((LocalThemeItemView) child).bindProduct(
                                localProductInfo,
                                statContext,
                                localProductInfo.thumbMasked ? maskedCoverImageOptions : coverImageOptions,
                                iconImageOptions, maskedIconImageOptions);
                    }
                }

                currentCount++;
            }
        }
    }

    /**
     * Keyed by master_id; entries are only added, so a later lookup of the same id returns the
     * first object built for it.
     */
    private LinkedHashMap<Long, LocalProductInfo> productCache = new LinkedHashMap<>();

    /**
     * Returns null for a null cursor, and logs and returns null for any throwable raised while
     * reading, such as a missing column.
     */
    protected final LocalProductInfo buildProductInfo(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        try {
            // master_id is read before the position checks below, so a cursor before the first row
            // or past the last makes this read throw and the method returns null.
            long localProductId = cursor.getLong(cursor.getColumnIndex("master_id"));
            LocalProductInfo productInfo = productCache.get(localProductId);

            if (productInfo == null) {
                // The row is converted only when the cursor is open and on a real row; otherwise
                // null is returned and nothing is cached.
                if (cursor != null && !cursor.isClosed() && !cursor.isBeforeFirst() && !cursor.isAfterLast()) {
                    productInfo = new LocalProductInfo();
                    productInfo.masterId = cursor.getLong(cursor.getColumnIndex("master_id"));
                    productInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                    productInfo.appType = cursor.getInt(cursor.getColumnIndex("type"));
                    productInfo.fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
                    productInfo.currentSize = cursor.getLong(cursor.getColumnIndex("currentSize"));
                    productInfo.downloadStatus = cursor.getInt(cursor.getColumnIndex("downloadStatus"));
                    productInfo.localPath = cursor.getString(cursor.getColumnIndex("localThemePath"));
                    productInfo.downloadUrl = cursor.getString(cursor.getColumnIndex("packegeUrl"));
                    productInfo.apkVersion = cursor.getInt(cursor.getColumnIndex("version_code"));
                    productInfo.packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                    productInfo.patchUrl = cursor.getString(cursor.getColumnIndex("patch_url"));
                    productInfo.mFullUrl = cursor.getString(cursor.getColumnIndex("full_url"));
                    productInfo.productKey = cursor.getString(cursor.getColumnIndex("enc_key"));
                    productInfo.patchLocalPath = cursor.getString(cursor.getColumnIndex("patch_local_path"));
                    productInfo.lastModified = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    productInfo.downloadTime = cursor.getLong(cursor.getColumnIndex("download_time"));
                    productInfo.thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumb_url"));
                    productInfo.serviceName = cursor.getString(cursor.getColumnIndex("service_name"));
                    productInfo.backDownloadUrl = cursor.getString(cursor.getColumnIndex("backup_url"));
                    productInfo.ringDuration = cursor.getString(cursor.getColumnIndex("ring_duration"));
                    productInfo.sourceType = cursor.getInt(cursor.getColumnIndex("source_type"));
                    productInfo.enginePackageName = cursor.getString(cursor.getColumnIndex("engine_package_name"));
                    productInfo.wallpaperResourceName = cursor.getString(cursor.getColumnIndex("wallpaper_resource_name"));
                    productInfo.purchaseStatus = cursor.getInt(cursor.getColumnIndex("purchase_status"));
                    int needUpdateCode = cursor.getInt(cursor.getColumnIndex("is_need_update"));
                    // An update code is kept only when it is positive and the product's purchase
                    // status is non-zero. For example, is_need_update 2 with purchase_status 0 is
                    // stored as 0.
                    if (needUpdateCode > 0 && productInfo.purchaseStatus != 0) {
                        productInfo.needUpdateCode = needUpdateCode;
                    } else {
                        productInfo.needUpdateCode = 0;
                    }
                    productInfo.uuid = cursor.getString(cursor.getColumnIndex("download_uuid"));
                    productInfo.mVisible = cursor.getInt(cursor.getColumnIndex("visible_in_download_manager"));
                    // Only the value 1 counts as global; any other integer gives false, and
                    // vip_discount_zero and vip_previous follow the same rule below.
                    productInfo.global = (cursor.getInt(cursor.getColumnIndex("is_global")) == 1);
                    productInfo.editVersion = cursor.getString(cursor.getColumnIndex("theme_os_version"));
                    productInfo.fileMd5 = cursor.getString(cursor.getColumnIndex("file_md5"));
                    productInfo.resFrom = cursor.getString(cursor.getColumnIndex("res_from"));
                    productInfo.mModuleId = cursor.getString(cursor.getColumnIndex("module_id"));
                    productInfo.mPageId = cursor.getString(cursor.getColumnIndex("page_id"));
                    productInfo.position = cursor.getInt(cursor.getColumnIndex("pos"));
                    // 作者名称
                    productInfo.mDesignerName = cursor.getString(cursor.getColumnIndex("author"));
                    productInfo.setPrePage(cursor.getString(cursor.getColumnIndex("pre_page")));
                    // vip 资源类型
                    productInfo.mResourceVipType = cursor.getInt(cursor.getColumnIndex("is_vip"));
                    // 绑定状态
                    productInfo.mBind = cursor.getInt(cursor.getColumnIndex("bind"));
                    productInfo.subType = cursor.getInt(cursor.getColumnIndex("sub_type"));
                    productInfo.mVipDiscountZero = (cursor.getInt(cursor.getColumnIndex("vip_discount_zero")) == 1);
                    // Marks the thumbnail as masked, which makes both binders use the masked cover
                    // options for this product.
                    if (AppConfig.isMaskThumb(productInfo.thumbnailUrl)){
                        productInfo.thumbMasked = true;
                    }
                    productInfo.setEngineList(cursor.getString(cursor.getColumnIndex("engine")));

                    productInfo.mVipPrevious=(cursor.getInt(cursor.getColumnIndex("vip_previous")) == 1);
                    productInfo.setAddedFeature(cursor.getString(cursor.getColumnIndex("added_feature")));

                    // Cached only after every column has been read, so a row that throws partway
                    // through leaves no entry.
                    productCache.put(localProductId, productInfo);
                }
            }

            return productInfo;
        } catch (Throwable t) {
            LogUtil2.w("LocalThemeScrollCard", "getCachedMessageItem, t=" + t);
        }

        return null;
    }

    /**
     * Shared base that lets onBindViewHolder cast any holder and call bindCursor with the right
     * cursor and index.
     */
    abstract static class CardViewHolder extends RecyclerView.ViewHolder {

        CardViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindCursor(Cursor cursor, int position);
    }

}
