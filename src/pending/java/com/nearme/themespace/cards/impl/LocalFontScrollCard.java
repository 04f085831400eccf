/*
 * Backs a horizontally scrolling card of downloaded fonts read from LocalThemeTable. createView
 * builds a title with a more arrow and a RecyclerView, opens two cursors over the table and
 * registers a ContentObserver that requeries both cursors and refreshes the list. The adapter
 * turns the first cursor into a single row at position 0 when it has entries, and binds each later
 * position to one row of the second cursor. Rows become LocalProductInfo objects through
 * getProductInfo, which caches them by master_id. release() unregisters the observer and closes
 * the cursors, and onDataChanged only refreshes once a view has been created.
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
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.activities.LocalResourceActivity;
import com.nearme.themespace.AppConfig;
import com.nearme.themespace.cards.SpaceItemDecoration;
import com.nearme.themespace.db.local.LocalThemeTable;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.ui.FontAdapterTextView;
import com.nearme.themespace.ui.NestedScrollingRecyclerView;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.LogUtil2;

import java.util.LinkedHashMap;

public class LocalFontScrollCard extends RecyclerView.Adapter implements FontDataLoadService.OnDataChangedListener {

    /**
     * Package-private so the click listener can launch the local resource screen with it; it also
     * drives queries and view creation.
     */
    Context context;
    private int itemWidth = 0;
    private int itemHeight;
    private ImageOptions imageOptions;
    private AccountManager.VipUserStatus vipUserStatus;
    /**
     * Backs the single row at position 0; when it is null or empty, no row is shown.
     */
    private Cursor latestCursor;
    /**
     * Backs every single-font position, shifted by one when the row is present.
     */
    private Cursor fontCursor;
    /**
     * Observer callbacks and onDataChanged refreshes run on the main looper through this handler,
     * so notifyDataSetChanged happens on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until createView registers it; release() sets it back to null so a later createView
     * registers a new one.
     */
    private ContentObserver fontObserver;
    /**
     * Keyed by master_id, so getProductInfo returns the stored object instead of re-reading a row
     * it has already seen.
     */
    private LinkedHashMap<Long, LocalProductInfo> productInfoCache = new LinkedHashMap<>();
    /**
     * Set by createView; onDataChanged ignores calls while it is false.
     */
    private boolean isViewCreated = false;
    /**
     * Built on the first createView call only, which is the only time it is added to a recycler.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    public LocalFontScrollCard(Context context) {
        this.context = context;

        // Overrides only the width to the thumbnail dimension, passing 0 for the height, and turns
        // off animation and disk caching.
        imageOptions = new ImageOptions.Builder()
                .defaultColor(R.color.resource_image_default_background_color)
                .overrideSize(this.context.getResources().getDimensionPixelSize(R.dimen.font_thumbnail_width), 0)
                .animate(false)
                .cacheOnDisk(false)
                .build();
        vipUserStatus = AccountManager.getInstance().getDefaultVipUserStatus();

        // Two items share the screen width less 54dp. For example, on a 1080px screen where
        // dpToPx(54.0) is 162, each item is (1080 - 162) / 2 = 459px wide.
        itemWidth = (DensityUtil2.getScreenWidth() - DensityUtil2.dpToPx(54.0))/ 2;
        // Each dimension is truncated to int separately before the two are added.
        itemHeight =
                (int)ThemeApp.instance.getResources().getDimension(R.dimen.horizontal_local_font_height)
                        + (int) ThemeApp.instance.getResources().getDimension(R.dimen.horizontal_local_font_top_bottom_margin) ;
    }

    /**
     * Builds a vertical container with the title above the recycler. Each call also swaps in
     * freshly queried cursors, so the returned view shows the table as it is at that moment.
     */
    public final View createView() {
        LinearLayout parent = new LinearLayout(context);
        parent.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inf = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns parent itself, so the findViewById calls below
        // search the whole container. That works because the title is its only content at this
        // point.
        View cardTitle = inf.inflate(R.layout.card_multi_title, parent, true);
        FontAdapterTextView text = cardTitle.findViewById(R.id.tv_title);
        text.setText(R.string.local_tab_font);
        // Sets 13dp of padding above and below the title text and keeps its left padding.
        text.setPadding(
                text.getPaddingLeft(), DensityUtil2.dpToPx(13.0),
                text.getCompoundPaddingRight(), DensityUtil2.dpToPx(13.0));
        cardTitle.findViewById(R.id.tv_sub_title).setVisibility(View.GONE);
        // The arrow opens the local resource screen through the throttled listener.
        cardTitle.findViewById(R.id.iv_more_arrow).setOnClickListener(new LocalFontScrollCard$1(this));

        // Inflated without attaching, so it can be set up first and then added at the end by
        // addView.
        NestedScrollingRecyclerView recyclerView =
                (NestedScrollingRecyclerView) inf.inflate(R.layout.horizontal_scroll_card_layout, parent,
                        false);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), 0, recyclerView.getPaddingRight(),
                DensityUtil2.dpToPx(25.0));

        // Each call opens two new cursors, closes the previous pair and replaces the fields with
        // them. release() closes only the pair held at that moment.
        SparseArray<Cursor> cursors = new SparseArray<>();

        // Key 0: built-in system fonts, key 1: the other downloaded fonts
        ContentResolver cr = context.getContentResolver();
        // Matches rows whose package name contains the given pattern or equals one of the three
        // listed packages, with type 4 and downloadStatus 256. No sort order is given, so rows
        // come back in the provider's default order.
        Cursor query = cr.query(LocalThemeTable.CONTENT_URI, null,
                "(package_name like ? or package_name in (?,?,?)) and type=? and downloadStatus=256",
                new String[]{"%system.default.font%", "com.monotype.android.font.mheiprcmedium",
                        "com.monotype.android.font.myoungprcmedium",
                        "com.monotype.android.font.mheigb18030cmedium", "4"},
                null);
        cursors.put(0, query);
        // Uses the negation of the first package condition, with the same type and status, ordered
        // by product_order and then the newest download first. Under SQL rules, a row with a NULL
        // package_name satisfies neither query.
        query = cr.query(LocalThemeTable.CONTENT_URI, null,
                "package_name not like ? and package_name not in (?,?,?) and type=? and downloadStatus=256",
                new String[]{"%system.default.font%", "com.monotype.android.font.mheiprcmedium",
                        "com.monotype.android.font.myoungprcmedium",
                        "com.monotype.android.font.mheigb18030cmedium",
                        "4"},
                "product_order asc, download_time desc");
        cursors.put(1, query);
        if (latestCursor != null && !latestCursor.isClosed()) {
            latestCursor.close();
        }
        if (fontCursor != null && !fontCursor.isClosed()) {
            fontCursor.close();
        }
        latestCursor = cursors.get(0);
        fontCursor = cursors.get(1);

        // A non-reversed horizontal list built with the application context rather than the card's
        // context.
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppUtil.getAppContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);

        // Children go back to the shared pool when the recycler is detached, instead of staying
        // attached to the layout manager.
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        // Content changes do not resize the recycler itself, which relies on the fixed item
        // height.
        recyclerView.setHasFixedSize(true);
        if (itemDecoration == null) {
            int spaceWidth = DensityUtil2.dpToPx(6.0);
            itemDecoration = new SpaceItemDecoration(spaceWidth);
            recyclerView.addItemDecoration(itemDecoration);
        }

        recyclerView.setAdapter(this);
        parent.addView(recyclerView);

        // Registered only while fontObserver is null, so repeated createView calls do not add
        // duplicate observers. Passing true also reports changes to URIs below CONTENT_URI.
        if (fontObserver == null) {
            fontObserver = new ContentObserver(mainHandler) {
                @Override
                public final void onChange(boolean selfChange) {
                    // Requerying refreshes the existing cursors in place, so the fields stay
                    // valid. Closed cursors are skipped, so after release() the observer does
                    // nothing to them.
                    if (latestCursor != null && !latestCursor.isClosed()) {
                        latestCursor.requery();
                    }
                    if (fontCursor != null && !fontCursor.isClosed()) {
                        fontCursor.requery();
                    }
                    notifyDataSetChanged();
                }
            };
            context.getContentResolver().registerContentObserver(LocalThemeTable.CONTENT_URI, true, fontObserver);
        }
        // From here on, onDataChanged is allowed to refresh the list.
        isViewCreated = true;
        return parent;
    }

    /**
     * Must be called when the card goes away, or the observer keeps a reference to this adapter
     * and both cursors stay open. Nulling the observer lets a later createView register a new one.
     */
    public final void release() {
        if (fontObserver != null) {
            context.getContentResolver().unregisterContentObserver(fontObserver);
            fontObserver = null;
        }
        if (latestCursor != null && !latestCursor.isClosed()) {
            latestCursor.close();
        }
        if (fontCursor != null && !fontCursor.isClosed()) {
            fontCursor.close();
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 rows in latestCursor and 5 in fontCursor give 5 + 1 = 6 items, because the 3
        // built-in fonts share one row. A null fontCursor with an empty latestCursor gives 0.
        int count = fontCursor != null ? fontCursor.getCount() : 0;
        if (latestCursor != null && latestCursor.getCount() > 0) {
            count += 1;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is returned by getItemViewType only for the row position; any other type gets a
        // single-font holder.
        if (viewType == 0) {
            return new FontRowHolder(context);
        }
        return new FontItemHolder(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both holder types extend BaseFontHolder, so the cast holds for every holder this adapter
        // creates.
        BaseFontHolder fontHolder = (BaseFontHolder) holder;
        // Position 0 binds the whole latestCursor as one row when it has entries. The positions
        // after that row are shifted by one into fontCursor.
        int rowCount = latestCursor != null && latestCursor.getCount() > 0 ? 1 : 0;
        if (position < rowCount) {
            fontHolder.bind(latestCursor, 0);
        } else if (position >= 0) {
            // Example: with the row present, position 3 binds fontCursor index 2. Without the row,
            // it binds index 3.
            fontHolder.bind(fontCursor, position - rowCount);
        }
    }

    /**
     * Shows one font at the fixed itemWidth by itemHeight size, so two items span the screen width
     * less the margins.
     */
    final class FontItemHolder extends BaseFontHolder {
        LocalFontItemView itemView;

        FontItemHolder(Context context) {
            this(new LocalFontItemView(context));
        }

        private FontItemHolder(LocalFontItemView itemView) {
            super(itemView);
            this.itemView = itemView;
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth, itemHeight);
            itemView.setLayoutParams(params);
        }

        @Override
        public void bind(Cursor cursor, int index) {
            // If the move fails, the cursor is before the first or after the last row,
            // getProductInfo returns null and the view keeps whatever it showed before.
            cursor.moveToPosition(index);
            LocalProductInfo product = getProductInfo(cursor);
            if (product != null) {
                // The cursor index is passed on as the item's position.
                itemView.setData(product, imageOptions, index);
            }
        }
    }

    /**
     * Shows every entry of the given cursor side by side in one item.
     */
    final class FontRowHolder extends BaseFontHolder {
        LinearLayout rowLayout;

        FontRowHolder(Context context) {
            this(new LinearLayout(context));
        }

        private FontRowHolder(LinearLayout rowLayout) {
            super(rowLayout);
            this.rowLayout = rowLayout;
            // Horizontal with wrap_content, so the row is as wide as all its fixed-width children
            // together.
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowLayout.setLayoutParams(layoutParams);
        }

        @Override
        public void bind(Cursor cursor, int index) {
            // Children are reused across binds: surplus ones are removed, then the loop below tops
            // the row up so that it has one item view per cursor entry.
            final int count = cursor.getCount();
            final int extraChildCount = rowLayout.getChildCount();
            // Example: 5 existing children and 3 entries remove indices 4 and 3 and add none. 1
            // child and 3 entries remove nothing and add 2.
            int i = extraChildCount - 1;
            for (; i >= count; i--) {
                rowLayout.removeViewAt(i);
            }
            final int missingCount = count - rowLayout.getChildCount();
            for (i = 0; i < missingCount; i++) {
                LocalFontItemView itemView = new LocalFontItemView(context);
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(itemWidth, itemHeight);
                itemView.setLayoutParams(layoutParams);
                rowLayout.addView(itemView);
            }
            // Each child is bound to the cursor row with its own index, but every child receives 0
            // as its position.
            for (i = 0; i < rowLayout.getChildCount(); i++) {
                View view = rowLayout.getChildAt(i);
                if (view instanceof LocalFontItemView) {
                    cursor.moveToPosition(i);
                    LocalProductInfo product = getProductInfo(cursor);
                    ((LocalFontItemView)view).setData(product, imageOptions, 0);
                }
            }

        }
    }

    @Override
    public final void onDataChanged() {
        if (isViewCreated) {
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    abstract static class BaseFontHolder extends RecyclerView.ViewHolder {

        BaseFontHolder(View itemView) {
            super(itemView);
        }

        abstract public void bind(Cursor cursor, int index);
    }

    /**
     * Static and service-wide: this clears whichever listener FontDataLoadService holds, not only
     * this instance.
     */
    public static void clearDataChangedListener() {
        FontDataLoadService.setOnDataChangedListener(null);
    }

    static void startLocalResourceActivity(Context context, int productType) {
        // An explicit intent to LocalResourceActivity that also carries the action string and the
        // product type as the product_type extra.
        Intent intent = new Intent(context, LocalResourceActivity.class);
        intent.setAction("com.heytap.themestore.action.LOCAL_RESOURCE");
        intent.putExtra("product_type", productType);
        context.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0, when built-in fonts exist, gets the row holder. Every other position
        // gets a single-font holder.
        if (position > 0 || latestCursor == null || latestCursor.getCount() == 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Builds the product for the cursor's current row. Returns null for a null or closed cursor,
     * or one positioned outside its rows.
     */
    protected final LocalProductInfo getProductInfo(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        if (cursor.isClosed() || cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return null;
        }
        // The row position is validated before the cache is checked by master_id.
        long id = cursor.getLong(cursor.getColumnIndex("master_id"));
        // Two rows sharing a master_id resolve to the same cached object.
        LocalProductInfo cacheItem = productInfoCache.get(id);
        if (cacheItem == null) {
            boolean valid =
                    cursor != null && !cursor.isClosed() && !cursor.isBeforeFirst() && !cursor
                            .isAfterLast();
            if (valid) {
                // Reads the row's columns by name. getColumnIndex returns -1 for a missing column,
                // and reading that index may throw; the Throwable is logged, nothing is cached and
                // null is returned, so the next bind tries the row again.
                try {
                    LocalProductInfo info = new LocalProductInfo();
                    info.masterId = cursor.getLong(cursor.getColumnIndex("master_id"));
                    info.name = cursor.getString(cursor.getColumnIndex("name"));
                    info.appType = cursor.getInt(cursor.getColumnIndex("type"));
                    info.fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
                    info.currentSize = cursor.getLong(cursor.getColumnIndex("currentSize"));
                    info.downloadStatus = cursor.getInt(cursor.getColumnIndex("downloadStatus"));
                    info.localPath = cursor.getString(cursor.getColumnIndex("localThemePath"));
                    info.downloadUrl = cursor.getString(cursor.getColumnIndex("packegeUrl"));
                    info.apkVersion = cursor.getInt(cursor.getColumnIndex("version_code"));
                    info.packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                    info.patchUrl = cursor.getString(cursor.getColumnIndex("patch_url"));
                    info.mFullUrl = cursor.getString(cursor.getColumnIndex("full_url"));
                    info.productKey = cursor.getString(cursor.getColumnIndex("enc_key"));
                    info.patchLocalPath = cursor.getString(cursor.getColumnIndex("patch_local_path"));
                    info.lastModified = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    info.downloadTime = cursor.getLong(cursor.getColumnIndex("download_time"));
                    info.thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumb_url"));
                    info.serviceName = cursor.getString(cursor.getColumnIndex("service_name"));
                    info.backDownloadUrl = cursor.getString(cursor.getColumnIndex("backup_url"));
                    info.ringDuration = cursor.getString(cursor.getColumnIndex("ring_duration"));
                    info.sourceType = cursor.getInt(cursor.getColumnIndex("source_type"));
                    info.enginePackageName = cursor.getString(cursor.getColumnIndex("engine_package_name"));
                    info.wallpaperResourceName = cursor.getString(cursor.getColumnIndex("wallpaper_resource_name"));
                    info.purchaseStatus = cursor.getInt(cursor.getColumnIndex("purchase_status"));
                    int dbNeedUpdate = cursor.getInt(cursor.getColumnIndex("is_need_update"));
                    // The stored update code is kept only when it is positive and the item has a
                    // nonzero purchase status. For example, is_need_update 2 with purchase_status
                    // 0 gives 0.
                    if (dbNeedUpdate > 0 && info.purchaseStatus != 0) {
                        info.needUpdateCode = dbNeedUpdate;
                    } else {
                        info.needUpdateCode = 0;
                    }
                    info.uuid = cursor.getString(cursor.getColumnIndex("download_uuid"));
                    info.mVisible = cursor.getInt(cursor.getColumnIndex("visible_in_download_manager"));
                    // Only the value 1 counts as true; 0, 2 or any other value gives false. The
                    // same holds for vip_discount_zero and vip_previous.
                    info.global = cursor.getInt(cursor.getColumnIndex("is_global")) == 1;
                    info.editVersion = cursor.getString(cursor.getColumnIndex("theme_os_version"));
                    info.fileMd5 = cursor.getString(cursor.getColumnIndex("file_md5"));
                    info.resFrom = cursor.getString(cursor.getColumnIndex("res_from"));
                    info.mModuleId = cursor.getString(cursor.getColumnIndex("module_id"));
                    info.mPageId = cursor.getString(cursor.getColumnIndex("page_id"));
                    info.position = cursor.getInt(cursor.getColumnIndex("pos"));
                    info.mDesignerName = cursor.getString(cursor.getColumnIndex("author"));
                    info.setPrePage(cursor.getString(cursor.getColumnIndex("pre_page")));
                    info.mResourceVipType = cursor.getInt(cursor.getColumnIndex("is_vip"));
                    info.mBind = cursor.getInt(cursor.getColumnIndex("bind"));
                    info.subType = cursor.getInt(cursor.getColumnIndex("sub_type"));
                    info.mVipDiscountZero = cursor.getInt(cursor.getColumnIndex("vip_discount_zero")) == 1;
                    info.setEngineList(cursor.getString(cursor.getColumnIndex("engine")));
                    // thumbMasked stays at its default unless the type is 0 and AppConfig reports
                    // that this thumbnail URL needs a mask.
                    if (info.appType == 0 && AppConfig.needsThumbMask(info.thumbnailUrl)) {
                        info.thumbMasked = true;
                    }
                    info.mVipPrevious = cursor.getInt(cursor.getColumnIndex("vip_previous")) == 1;
                    info.setAddedFeature(cursor.getString(cursor.getColumnIndex("added_feature")));
                    // Only a completely read item is returned and cached
                    cacheItem = info;
                    productInfoCache.put(id, info);
                } catch (Throwable t) {
                    LogUtil2.error("LocalFontScrollCard", "getCachedMessageItem, t=" + t);
                }
            }
        }
        // Null only when the read above threw, since the cursor was checked on entry.
        return cacheItem;
    }

}
