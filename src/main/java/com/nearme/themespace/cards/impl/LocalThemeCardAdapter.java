/*
 * Feeds a horizontal card of locally downloaded themes from two queries on the local theme table.
 * Both queries keep only type 0 and downloadStatus 256; one takes rows whose purchase_status is 4
 * or 5, the other takes the rest. createView builds the title bar and the recycler, opens both
 * cursors and registers a content observer, and release must be called later to unregister it and
 * close them. Adapter position 0 is one row view that lays every matched theme side by side, and
 * each later position shows one unmatched theme. Both holders turn cursor rows into
 * LocalProductInfo through buildProductInfo, which caches them by master_id until the observer
 * sees a change, requeries and redraws.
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
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.activities.LocalResourceActivity;
import com.nearme.themespace.db.tables.LocalThemeTable;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.FontAdapterTextView;
import com.nearme.themespace.ui.NestedScrollingRecyclerView;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.BitmapUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.vip.VipUserManager;

import java.util.LinkedHashMap;

/**
 * The cursors are opened in createView, not here, so getItemCount returns 0 until createView has
 * run.
 */
public final class LocalThemeCardAdapter extends RecyclerView.Adapter {
    private static final String TAG = "LocalThemeScrollCard";
    private Context context;
    private ContentObserver contentObserver;
    private LoadImageOptions defaultImageOptions;
    private Cursor matchedCursor;
    private Cursor unmatchedCursor;
    /**
     * The observer posts its callbacks to the main looper, so requery, cache clearing and
     * notifyDataSetChanged run on the same UI thread that binds the views.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private int vipStatus;
    private StatParams clickListener;
    private LoadImageOptions wallpaperImageOptions;
    /**
     * Parsed rows keyed by master_id and shared by both cursors, so a theme is read from whichever
     * cursor binds it first.
     */
    private LinkedHashMap<Long, LocalProductInfo> productCache = new LinkedHashMap<Long, LocalProductInfo>();

    public LocalThemeCardAdapter(Context context, StatParams statParams) {
        this.context = context;
        // Both option sets below carry this string as their signature, so it changes with the
        // wallpapers app version code or the stored decoupling value.
        String packageKey = String.valueOf(ApkUtil.getVersionCode(ThemeApp.appContext, "com.coloros.wallpapers")) +
                '-' + PreferenceUtil.getWallpaperDecouplingVersionWallpaper(ThemeApp.appContext);
        this.defaultImageOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                .setDefaultImageResId(R.color.resource_image_default_background_color)
                .setOverrideSize(this.context.getResources().getDimensionPixelSize(R.dimen.theme_item_width), 0)
                .setUrlOriginal(false)
                .setAllowFadeInAnim(false)
                .setSignature(packageKey)
                .build();
        // Same settings as the default options; the overlay transform added below is the only
        // difference, and these options are used for thumbnails flagged thumbMasked.
        LoadImageOptions.LoadImageOptionsBuilder builder = new LoadImageOptions.LoadImageOptionsBuilder()
                .setDefaultImageResId(R.color.resource_image_default_background_color)
                .setOverrideSize(this.context.getResources().getDimensionPixelSize(R.dimen.theme_item_width), 0)
                .setUrlOriginal(false)
                .setAllowFadeInAnim(false)
                .setSignature(packageKey);
        builder.setTransformOptions(new BitmapUtils.DrawableOverlayTransform(PathUtil.getBuiltInDrawable(context)));
        this.wallpaperImageOptions = builder.build();
        this.vipStatus = VipUserManager.getCurrentVipState();
        this.clickListener = statParams;
    }

    // Index 0: purchased themes, index 1: all other downloaded themes.
    private static Cursor[] queryCursors(Context context) {
        SparseArray<Cursor> cursors = new SparseArray<Cursor>();
        ContentResolver resolver = context.getContentResolver();
        // The second query negates the purchase_status test of the first, so no row falls in both;
        // a row whose purchase_status is NULL falls in neither, by SQL comparison rules.
        String[] selectionArgs = new String[]{"4", "5", "0"};
        cursors.put(0, resolver.query(LocalThemeTable.CONTENT_URI, null,
                "(purchase_status=? or purchase_status =?) and type=? and downloadStatus=256", selectionArgs,
                "product_order asc, _id asc"));
        String[] selectionArgs1 = new String[]{"4", "5", "0"};
        // Same leading sort as the first query, but ties are broken by the newest download first
        // instead of by _id.
        cursors.put(1, resolver.query(LocalThemeTable.CONTENT_URI, null,
                "purchase_status!=? and purchase_status !=? and type=? and downloadStatus=256", selectionArgs1,
                "product_order asc, download_time desc"));
        // ContentResolver.query can return null, so either entry may be null; getItemCount checks
        // for that before counting.
        return new Cursor[]{cursors.get(0), cursors.get(1)};
    }

    public final View createView() {
        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // With attachToRoot true, inflate returns the parent layout, so the lookups below search
        // the whole layout for the title views.
        View titleView = inflater.inflate(R.layout.card_multi_title, layout, true);
        FontAdapterTextView mainTitle = titleView.findViewById(R.id.tv_title);
        mainTitle.setPadding(mainTitle.getPaddingLeft(), DensityUtil.dpToPx(13.0),
                mainTitle.getCompoundPaddingRight(), DensityUtil.dpToPx(13.0));
        mainTitle.setText(R.string.local_tab_theme);
        titleView.findViewById(R.id.tv_sub_title).setVisibility(View.GONE);
        final View arrow = titleView.findViewById(R.id.iv_more_arrow);
        // The arrow opens LocalResourceActivity with product_type 0 and passes nothing else.
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context c = LocalThemeCardAdapter.this.context;
                Intent intent = new Intent(c, LocalResourceActivity.class);
                intent.putExtra("product_type", 0);
                c.startActivity(intent);
            }
        });
        NestedScrollingRecyclerView recyclerView = (NestedScrollingRecyclerView) inflater
                .inflate(R.layout.horizontal_scroll_card_layout, layout, false);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), DensityUtil.dpToPx(0.0),
                DensityUtil.dpToPx(16.0), DensityUtil.dpToPx(32.0));
        // Opening the cursors here is what gives the adapter items; the same two objects are later
        // requeried by the observer and closed by release.
        Cursor[] cursors = queryCursors(this.context);
        this.matchedCursor = cursors[0];
        this.unmatchedCursor = cursors[1];
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                AppUtil.getAppContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this);
        layout.addView(recyclerView);
        // The guard stops a repeated createView from registering a second observer; release clears
        // the field, so a later createView registers again.
        if (this.contentObserver == null) {
            this.contentObserver = new ContentObserver(this.mainHandler) {
                @Override
                public void onChange(boolean selfChange) {
                    // requery reruns each query in place and keeps the cursor objects the holders
                    // read from; cursors already closed by release are skipped.
                    if (LocalThemeCardAdapter.this.matchedCursor != null &&
                            !LocalThemeCardAdapter.this.matchedCursor.isClosed()) {
                        LocalThemeCardAdapter.this.matchedCursor.requery();
                    }
                    if (LocalThemeCardAdapter.this.unmatchedCursor != null &&
                            !LocalThemeCardAdapter.this.unmatchedCursor.isClosed()) {
                        LocalThemeCardAdapter.this.unmatchedCursor.requery();
                    }
                    // The cache is cleared after requery because entries keyed by master_id would
                    // otherwise keep showing the old row values.
                    LocalThemeCardAdapter.this.productCache.clear();
                    LocalThemeCardAdapter.this.notifyDataSetChanged();
                }
            };
            this.context.getContentResolver().registerContentObserver(
                    LocalThemeTable.CONTENT_URI, true, this.contentObserver);
        }
        return layout;
    }

    /**
     * Needed once the card is gone: the resolver holds the observer, the observer holds this
     * adapter, and the cursors stay open until they are closed here.
     */
    public final void release() {
        if (this.contentObserver != null) {
            this.context.getContentResolver().unregisterContentObserver(this.contentObserver);
            this.contentObserver = null;
        }
        if (this.matchedCursor != null && !this.matchedCursor.isClosed()) {
            this.matchedCursor.close();
        }
        if (this.unmatchedCursor != null && !this.unmatchedCursor.isClosed()) {
            this.unmatchedCursor.close();
        }
    }

    // The purchased themes share a single row; every other theme takes its own position.
    @Override
    public int getItemCount() {
        // For 3 matched rows and 5 unmatched rows the count is 1 + 5 = 6: position 0 is the row of
        // three, and positions 1 to 5 map to unmatched rows 0 to 4.
        int count = this.matchedCursor != null && this.matchedCursor.getCount() > 0 ? 1 : 0;
        if (this.unmatchedCursor != null) {
            count += this.unmatchedCursor.getCount();
        }
        return count;
    }

    protected LocalProductInfo buildProductInfo(Cursor cursor) {
        if (cursor == null) return null;
        try {
            // master_id is read before the position check below, so a cursor that is not on a row
            // throws here and ends in the catch with null.
            long masterId = cursor.getLong(cursor.getColumnIndex("master_id"));
            // Keyed by master_id and cleared when the content changes, so after a requery each id
            // is read again.
            LocalProductInfo info = this.productCache.get(masterId);
            // On a cache miss with the cursor off its rows, nothing is built and the null in info
            // is returned.
            if (info == null) {
                boolean validCursor = cursor != null && !cursor.isClosed() &&
                        !cursor.isBeforeFirst() && !cursor.isAfterLast();
                if (validCursor) {
                    LocalProductInfo item = new LocalProductInfo();
                    item.masterId = cursor.getLong(cursor.getColumnIndex("master_id"));
                    item.name = cursor.getString(cursor.getColumnIndex("name"));
                    item.appType = cursor.getInt(cursor.getColumnIndex("type"));
                    item.fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
                    item.currentSize = cursor.getLong(cursor.getColumnIndex("currentSize"));
                    item.downloadStatus = cursor.getInt(cursor.getColumnIndex("downloadStatus"));
                    item.localPath = cursor.getString(cursor.getColumnIndex("localThemePath"));
                    item.downloadUrl = cursor.getString(cursor.getColumnIndex("packegeUrl"));
                    item.apkVersion = cursor.getInt(cursor.getColumnIndex("version_code"));
                    item.packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                    item.patchUrl = cursor.getString(cursor.getColumnIndex("patch_url"));
                    item.fullUrl = cursor.getString(cursor.getColumnIndex("full_url"));
                    item.productKey = cursor.getString(cursor.getColumnIndex("enc_key"));
                    item.patchLocalPath = cursor.getString(cursor.getColumnIndex("patch_local_path"));
                    item.lastModified = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    item.downloadTime = cursor.getLong(cursor.getColumnIndex("download_time"));
                    item.thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumb_url"));
                    item.serviceName = cursor.getString(cursor.getColumnIndex("service_name"));
                    item.backDownloadUrl = cursor.getString(cursor.getColumnIndex("backup_url"));
                    item.ringDuration = cursor.getString(cursor.getColumnIndex("ring_duration"));
                    item.sourceType = cursor.getInt(cursor.getColumnIndex("source_type"));
                    item.enginePackageName = cursor.getString(cursor.getColumnIndex("engine_package_name"));
                    item.wallpaperResourceName = cursor.getString(cursor.getColumnIndex("wallpaper_resource_name"));
                    item.purchaseStatus = cursor.getInt(cursor.getColumnIndex("purchase_status"));
                    int isNeedUpdate = cursor.getInt(cursor.getColumnIndex("is_need_update"));
                    // Example: is_need_update 2 with purchase_status 4 gives needUpdateCode 2,
                    // while the same value with purchase_status 0, or any value of 0 or below,
                    // gives 0.
                    if (isNeedUpdate <= 0 || item.purchaseStatus == 0) {
                        item.needUpdateCode = 0;
                    } else {
                        item.needUpdateCode = isNeedUpdate;
                    }
                    item.uuid = cursor.getString(cursor.getColumnIndex("download_uuid"));
                    item.retryCount = cursor.getInt(cursor.getColumnIndex("visible_in_download_manager"));
                    item.global = cursor.getInt(cursor.getColumnIndex("is_global")) == 1;
                    item.editVersion = cursor.getString(cursor.getColumnIndex("theme_os_version"));
                    item.fileMd5 = cursor.getString(cursor.getColumnIndex("file_md5"));
                    item.resFrom = cursor.getString(cursor.getColumnIndex("res_from"));
                    item.moduleId = cursor.getString(cursor.getColumnIndex("module_id"));
                    item.pageId = cursor.getString(cursor.getColumnIndex("page_id"));
                    item.position = cursor.getInt(cursor.getColumnIndex("pos"));
                    item.author = cursor.getString(cursor.getColumnIndex("author"));
                    item.restoreExtras(cursor.getString(cursor.getColumnIndex("pre_page")));
                    item.resourceCategory = cursor.getInt(cursor.getColumnIndex("is_vip"));
                    item.bindState = cursor.getInt(cursor.getColumnIndex("bind"));
                    item.subType = cursor.getInt(cursor.getColumnIndex("sub_type"));
                    item.vip = cursor.getInt(cursor.getColumnIndex("vip_discount_zero")) == 1;
                    // thumbMasked makes both holders pick wallpaperImageOptions, so thumbnails
                    // stored under the system theme data directory get the overlay transform.
                    if (item.thumbnailUrl != null && item.thumbnailUrl.startsWith(ThemePaths.systemThemeDataDir)) {
                        item.thumbMasked = true;
                    }
                    item.parseNeedEngine(cursor.getString(cursor.getColumnIndex("engine")));
                    // Only fully built items are cached, so a row that failed to parse is read
                    // again on the next bind.
                    this.productCache.put(masterId, item);
                    return item;
                }
            }
            return info;
        } catch (Throwable t) {
            TSpaceLog.logInfo(TAG, "getCachedMessageItem, t=" + t);
            return null;
        }
    }

    @Override
    public int getItemViewType(int viewType) {
        // The argument is the adapter position: 0 gives the row holder type, and every later
        // position gives the single item type.
        return viewType > 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets a holder that lays out a whole cursor, and type 1 gets a holder for one
        // cursor row.
        return viewType == 0 ? new LocalThemeRowViewHolder(this.context)
                : new LocalThemeItemViewHolder(this.context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseCardViewHolder cardHolder = (BaseCardViewHolder) holder;
        // Position 0 always binds the matched cursor as a whole, and later positions shift by one
        // into the unmatched cursor, so position 3 reads unmatched row 2.
        if (position == 0) {
            cardHolder.bindCursor(this.matchedCursor, 0);
        } else if (position > 0) {
            cardHolder.bindCursor(this.unmatchedCursor, position - 1);
        }
    }

    /**
     * A common base lets onBindViewHolder hand a cursor to either holder without knowing which
     * kind it has.
     */
    abstract static class BaseCardViewHolder extends RecyclerView.ViewHolder {
        BaseCardViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindCursor(Cursor cursor, int position);
    }

    final class LocalThemeRowViewHolder extends BaseCardViewHolder {
        LinearLayout rowContainer;

        LocalThemeRowViewHolder(Context context) {
            this(new LinearLayout(context));
        }

        private LocalThemeRowViewHolder(LinearLayout rowView) {
            super(rowView);
            this.rowContainer = rowView;
            this.rowContainer.setOrientation(LinearLayout.HORIZONTAL);
        }

        // Shows every row of the cursor, reusing, dropping or adding child views as needed.
        @Override
        public void bindCursor(Cursor cursor, int position) {
            // Example: with 5 child views and 3 rows, the loop below removes the children at 4 and
            // then 3, working from the end so the lower indices stay valid.
            int targetCount = Math.max(0, cursor.getCount());
            int existingChildren = this.rowContainer.getChildCount();
            if (targetCount < existingChildren) {
                for (int idx = existingChildren - 1; idx >= targetCount; --idx) {
                    if (this.rowContainer.getChildAt(idx) != null) {
                        this.rowContainer.removeViewAt(idx);
                    }
                }
            }
            // The row is as wide as one item's request width times the row count, so the whole
            // group scrolls as a single recycler item.
            this.rowContainer.setLayoutParams(new RecyclerView.LayoutParams(
                    LocalThemeItemView.getRequestWidth() * cursor.getCount(),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // After trimming, diff is 0 or positive: with 1 child and 3 rows, two new item views
            // are added.
            int diff = cursor.getCount() - this.rowContainer.getChildCount();
            for (int k = 0; k < diff; k++) {
                LocalThemeItemView itemView = new LocalThemeItemView(LocalThemeCardAdapter.this.context);
                this.rowContainer.addView(itemView);
            }
            // Each child index equals a cursor position, so child 2 shows row 2; the position
            // argument is not used.
            int childCount = this.rowContainer.getChildCount();
            for (int idx = 0; idx < childCount; idx++) {
                View child = this.rowContainer.getChildAt(idx);
                // If the move fails, that child keeps its previous contents.
                if (child instanceof LocalThemeItemView && cursor.moveToPosition(idx)) {
                    LocalProductInfo info = LocalThemeCardAdapter.this.buildProductInfo(cursor);
                    if (info != null) {
                        LocalThemeItemView itemView = (LocalThemeItemView) child;
                        // Options are picked per item, so one row can mix overlaid and plain
                        // thumbnails.
                        LoadImageOptions opts = info.thumbMasked ? LocalThemeCardAdapter.this.wallpaperImageOptions : LocalThemeCardAdapter.this.defaultImageOptions;
                        itemView.bind(info, LocalThemeCardAdapter.this.clickListener, opts);
                    }
                }
            }
        }
    }

    final class LocalThemeItemViewHolder extends BaseCardViewHolder {
        LocalThemeItemView itemView;

        LocalThemeItemViewHolder(Context context) {
            this(new LocalThemeItemView(context));
        }

        private LocalThemeItemViewHolder(LocalThemeItemView view) {
            super(view);
            this.itemView = view;
            // WRAP_CONTENT lets each item size itself inside the horizontal recycler.
            this.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bindCursor(Cursor cursor, int position) {
            // The result of moveToPosition is ignored; for an out-of-range position,
            // buildProductInfo fails in its catch, returns null, and the view keeps its previous
            // binding.
            cursor.moveToPosition(position);
            LocalProductInfo info = LocalThemeCardAdapter.this.buildProductInfo(cursor);
            if (info != null) {
                LoadImageOptions opts = info.thumbMasked ? LocalThemeCardAdapter.this.wallpaperImageOptions : LocalThemeCardAdapter.this.defaultImageOptions;
                this.itemView.bind(info, LocalThemeCardAdapter.this.clickListener, opts);
            }
        }
    }
}
