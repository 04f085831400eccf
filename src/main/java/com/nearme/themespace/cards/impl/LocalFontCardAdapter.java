/*
 * Supplies the horizontal font list for a local-resources card: it builds the card view and adapts
 * two cursors over LocalThemeTable, one for the built-in fonts and one for the rest. createView
 * first builds the header and list, then calls initCursor, attaches this adapter, and registers a
 * content observer. When the table changes, the observer requeries both cursors, empties the
 * shared product cache and refreshes the list. When the built-in cursor has rows, position 0 is a
 * single row holder that shows every built-in font; each later position shows one other font.
 * release must be called to unregister the observer and close the cursors.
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
import com.nearme.themespace.activities.LocalResourceActivity;
import com.nearme.themespace.cards.SpacingItemDecoration;
import com.nearme.themespace.db.tables.LocalThemeTable;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.ui.FontAdapterTextView;
import com.nearme.themespace.ui.NestedScrollingRecyclerView;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.vip.VipUserManager;

import java.util.LinkedHashMap;

/**
 * @Desc 字体Card，横向滑动列表
 */
public final class LocalFontCardAdapter extends RecyclerView.Adapter {

    /**
     * Pixel width of each single-font item, set once in the constructor from the screen width.
     */
    private int itemWidth = 0;
    private Context context;
    /**
     * Bound to the main looper, so the content observer's onChange runs on the UI thread, where
     * the cursors are requeried and notifyDataSetChanged is called.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 图片加载选项
     */
    private LoadImageOptions imageOptions;

    private int vipLevel;

    public LocalFontCardAdapter(Context context) {
        this.context = context;

        // One set of image options is shared by every item: the width comes from the font
        // thumbnail dimension, the height is 0, and there is no fade-in.
        imageOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                .setDefaultImageResId(R.color.resource_image_default_background_color)
                .setOverrideSize(this.context
                        .getResources()
                        .getDimensionPixelSize(R.dimen.font_thumbnail_width), 0)
                .setUrlOriginal(false)
                .setAllowFadeInAnim(false)
                .build();
        vipLevel = VipUserManager.getCurrentVipState();

        // Two items fit across the screen after 54 dp of margins; on a 1080-pixel screen where 54
        // dp is 162 pixels, each item is (1080 - 162) / 2 = 459 pixels wide.
        itemWidth = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(54.0))/2;

    }

    /**
     * Builds the card as a vertical LinearLayout holding the inflated title bar and then the
     * horizontal list. The cursors are loaded here, so this must run before the list asks for its
     * item count.
     */
    public final View createView() {
        ViewGroup view = new LinearLayout(context);
        ((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);

        View root = inflater.inflate(R.layout.card_multi_title, view, true);
        FontAdapterTextView title = root.findViewById(R.id.tv_title);
        title.setText(R.string.local_tab_font);
        // Sets only the vertical padding, 13 dp above and below the title text.
        title.setPadding(title.getPaddingLeft(), DensityUtil.dip2px(13), title.getCompoundPaddingRight(), DensityUtil.dip2px(13));
        root.findViewById(R.id.tv_sub_title).setVisibility(View.GONE);

        // The arrow opens the local resource screen with product_type 4, the same type value that
        // both cursor queries filter on.
        root.findViewById(R.id.iv_more_arrow).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context ctx = context;
                        Intent intent = new Intent(ctx, LocalResourceActivity.class);
                        intent.putExtra("product_type", 4);
                        ctx.startActivity(intent);
                    }
                });

        // Inflated with attachToRoot false so the list can be configured before it is added to the
        // card near the end of this method.
        NestedScrollingRecyclerView rvBox = (NestedScrollingRecyclerView) inflater.inflate(R.layout.horizontal_scroll_card_layout, view, false);
        rvBox.setPadding(rvBox.getPaddingLeft(), 0, rvBox.getPaddingRight(), DensityUtil.dip2px(25));

        //初始化缓存数据
        initCursor(context);
        // By the time setAdapter runs below, initCursor has already filled both cursor fields, so
        // the first layout counts real rows.
        LinearLayoutManager featureLayoutManager = new LinearLayoutManager(AppUtil.getAppContext(),
                LinearLayoutManager.HORIZONTAL, false);
        rvBox.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
        rvBox.setLayoutManager(featureLayoutManager);
        rvBox.setHasFixedSize(true);

        // The decoration is created once per adapter and added to each new list view.
        if (mItemDecoration == null) {
            int divider = DensityUtil.dip2px(6);
            mItemDecoration = new SpacingItemDecoration(divider);
        }
        rvBox.addItemDecoration(mItemDecoration);

        // This same adapter instance becomes the adapter of every list view that createView
        // builds.
        rvBox.setAdapter(this);

        view.addView(rvBox);
        // The observer is created and registered only once per adapter, even if createView runs
        // several times; release clears it.
        if (mObserver == null) {
            mObserver = new ContentObserver(mainHandler) {
                @Override
                public void onChange(boolean selfChange) {
                    // Requery refreshes each cursor in place, so the fields keep pointing at the
                    // same objects. Closed cursors are skipped, which can happen after release.
                    if (systemFontCursor != null && !systemFontCursor.isClosed()) {
                        systemFontCursor.requery();
                    }
                    if (thirdPartyFontCursor != null && !thirdPartyFontCursor.isClosed()) {
                        thirdPartyFontCursor.requery();
                    }
                    // The cache must be emptied, because its entries are keyed by master_id and
                    // would otherwise keep showing the old row values after a change.
                    mProductCache.clear();
                    notifyDataSetChanged();
                }
            };
            // notifyForDescendants is true, so changes reported on URIs below CONTENT_URI also
            // trigger a refresh.
            context.getContentResolver().registerContentObserver(LocalThemeTable.CONTENT_URI, true, mObserver);
        }
        return view;
    }

    private ContentObserver mObserver;

    /**
     * Undoes createView: it unregisters the observer so the resolver drops its reference, then
     * closes any open cursors. Null and already-closed cursors are skipped.
     */
    public final void release() {

        if (mObserver != null) {
            context.getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }

        if (systemFontCursor != null && !systemFontCursor.isClosed()) {
            systemFontCursor.close();
        }
        if (thirdPartyFontCursor != null && !thirdPartyFontCursor.isClosed()) {
            thirdPartyFontCursor.close();
        }
    }

    /**
     * View type 0 is the single row of built-in fonts, and any other type is one font item,
     * matching getItemViewType.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        if (viewType == 0) {
            return new LocalFontRowHolder(context);
        }

        return new LocalFontItemHolder(context);
    }

    @Override
    public final int getItemViewType(int position) {
        // With a built-in row present, position 0 gives type 0 and all later positions give 1.
        // Without one, systemRowCount is 0 and every position gives 1.
        return position >= systemRowCount() ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {

        // Both holder types extend BaseFontHolder, so binding goes through the one bind(Cursor,
        // int) call.
        final BaseFontHolder bindingHolder = (BaseFontHolder) holder;

        // The built-in row always binds from index 0, because its holder lays out every built-in
        // row itself.
        if (position < systemRowCount()) {
            bindingHolder.bind(systemFontCursor, 0);
        } else {
            // When present, position 0 is the system row, so third-party rows shift by one:
            // position 3 reads cursor row 2.
            bindingHolder.bind(thirdPartyFontCursor, position - systemRowCount());
        }
    }

    /**
     * Either cursor can be null if the resolver query returned null; the item count and the row
     * count treat null as no rows.
     */
    private Cursor systemFontCursor;
    private Cursor thirdPartyFontCursor;

    /**
     * Common base class, so onBindViewHolder can bind either holder type from a cursor and index.
     */
    abstract static class BaseFontHolder extends RecyclerView.ViewHolder {
        BaseFontHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(Cursor cursor, int position);
    }

    /**
     * Holds all built-in fonts in one horizontal LinearLayout, which scrolls with the other items
     * as a single list entry.
     */
    final class LocalFontRowHolder extends BaseFontHolder {
        LinearLayout rowLayout;

        LocalFontRowHolder(Context context){
            this(new LinearLayout(context));
        }

        private LocalFontRowHolder(LinearLayout itemView) {
            super(itemView);
            rowLayout = itemView;
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bind(Cursor cursor, int position) {
            // Reuses the old children. With 5 children and 3 rows, indices 4..3 are removed,
            // leaving 3.
            int maxIndex = rowLayout.getChildCount() - 1;
            //移除多余的View
            for (int i = maxIndex; i >= cursor.getCount(); i--) {
                rowLayout.removeViewAt(i);
            }

            //补充数量不足的View
            int diffCount = cursor.getCount() - rowLayout.getChildCount();
            // Adds only as many new item views as are missing. With 1 child and 3 rows, diffCount
            // is 2.
            for (int i = 0; i < diffCount; i++) {
                LocalFontItemView itemView = new LocalFontItemView(context);
                rowLayout.addView(itemView);
            }
            // Each child i is bound to cursor row i. The position argument is ignored, and every
            // child gets index 0 in bindItem.
            for (int i = 0; i < rowLayout.getChildCount(); i++) {
                View child = rowLayout.getChildAt(i);
                if (child instanceof LocalFontItemView) {
                    cursor.moveToPosition(i);
                    LocalProductInfo info = getProductInfo(cursor);
                    LocalFontItemView itemView = (LocalFontItemView) child;
                    itemView.bindItem(info, imageOptions, 0);
                }
            }
        }
    }

    /**
     * Holds one font from the second cursor, in a view with a fixed width.
     */
    final class LocalFontItemHolder extends BaseFontHolder {
        LocalFontItemView itemView;

        LocalFontItemHolder(Context context) {
            this(new LocalFontItemView(context));
        }

        private LocalFontItemHolder(LocalFontItemView itemView) {
            super(itemView);
            this.itemView = itemView;

            // The width comes from itemWidth, so each item takes about half the screen.
            this.itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bind(Cursor cursor, int position) {
            // Here position is already a cursor index; onBindViewHolder subtracted the built-in
            // row. If getProductInfo returns null, bindItem is not called.
            cursor.moveToPosition(position);
            LocalProductInfo info = getProductInfo(cursor);
            if (info != null) {
                itemView.bindItem(info, imageOptions, position);
            }
        }
    }

    private RecyclerView.ItemDecoration mItemDecoration;

    /**
     * Counts the built-in fonts as one entry. For example, 3 built-in rows and 5 other rows give 1
     * + 5 = 6.
     */
    @Override
    public final int getItemCount() {
        return (systemFontCursor != null && systemFontCursor.getCount() > 0 ? 1 : 0)
                + (thirdPartyFontCursor != null ? thirdPartyFontCursor.getCount() : 0);
    }

    /**
     * Is 1 when the built-in cursor has at least one row, otherwise 0. This is the offset between
     * adapter positions and rows of the second cursor.
     */
    private int systemRowCount() {
        return systemFontCursor != null && systemFontCursor.getCount() > 0 ? 1 : 0;
    }

    /**
     * Runs both queries before closing the old cursors, then swaps in the new ones, so calling
     * this again does not leave the old cursors open.
     */
    private void initCursor(Context context) {

        SparseArray<Cursor> cursorArray = new SparseArray<>();
        ContentResolver contentResolver = context.getContentResolver();
        // Built-in fonts are those whose package matches the default-font pattern or one of three
        // listed packages, and that have type 4 and downloadStatus 256. No sort order is given.
        String systemClause = "(package_name like ? or package_name in (?,?,?)) and type=? and downloadStatus=256";
        cursorArray.put(0, contentResolver.query(LocalThemeTable.CONTENT_URI, null, systemClause,
                new String[]{
                        "%system.default.font%",
                        "com.monotype.android.font.mheiprcmedium",
                        "com.monotype.android.font.myoungprcmedium",
                        "com.monotype.android.font.mheigb18030cmedium",
                        "4",
                }, null));
        // This clause is the complement of the built-in one, using the same arguments, so no font
        // appears in both cursors. It is sorted by product_order, and ties go to the newest
        // download first.
        String thirdPartyClause = "package_name not like ? and package_name not in (?,?,?) and type=? and downloadStatus=256";

        cursorArray.put(1, contentResolver.query(LocalThemeTable.CONTENT_URI, null, thirdPartyClause,
        new String[]{
                "%system.default.font%",
                "com.monotype.android.font.mheiprcmedium",
                "com.monotype.android.font.myoungprcmedium",
                "com.monotype.android.font.mheigb18030cmedium",
                "4",
        }, "product_order asc, download_time desc"));

        // Closes the cursors from an earlier call before the fields are overwritten with the new
        // ones.
        if (systemFontCursor != null && !systemFontCursor.isClosed()) {
            systemFontCursor.close();
        }
        if (thirdPartyFontCursor != null && !thirdPartyFontCursor.isClosed()) {
            thirdPartyFontCursor.close();
        }
        systemFontCursor = cursorArray.get(0);
        thirdPartyFontCursor = cursorArray.get(1);
    }

    /**
     * Keyed by master_id and cleared when the content changes, so a row read once is served
     * from this map until the next change.
     */
    private LinkedHashMap<Long, LocalProductInfo> mProductCache = new LinkedHashMap<>();

    /**
     * Returns null for a null or closed cursor, one not on a row, or when reading the row throws.
     */
    protected final LocalProductInfo getProductInfo(Cursor cursor) {
        if (cursor == null || cursor.isClosed() || cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return null;
        }
        // master_id is read first because it is the cache key; on a cache hit, no other column is
        // read.
        long masterId = cursor.getLong(cursor.getColumnIndex("master_id"));
        LocalProductInfo info = mProductCache.get(masterId);
        if (info == null) {
            if (cursor != null && !cursor.isClosed() && !cursor.isBeforeFirst() && !cursor.isAfterLast()) {
                // Each field below is copied from the column named beside it.
                try {
                    LocalProductInfo newInfo = new LocalProductInfo();
                    newInfo.masterId = cursor.getLong(cursor.getColumnIndex("master_id"));
                    newInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                    newInfo.appType = cursor.getInt(cursor.getColumnIndex("type"));
                    newInfo.fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
                    newInfo.currentSize = cursor.getLong(cursor.getColumnIndex("currentSize"));
                    newInfo.downloadStatus = cursor.getInt(cursor.getColumnIndex("downloadStatus"));
                    newInfo.localPath = cursor.getString(cursor.getColumnIndex("localThemePath"));
                    newInfo.downloadUrl = cursor.getString(cursor.getColumnIndex("packegeUrl"));
                    newInfo.apkVersion = cursor.getInt(cursor.getColumnIndex("version_code"));
                    newInfo.packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                    newInfo.resourceUrl = cursor.getString(cursor.getColumnIndex("patch_url"));
                    newInfo.downloadUrl = cursor.getString(cursor.getColumnIndex("full_url"));
                    newInfo.productKey = cursor.getString(cursor.getColumnIndex("enc_key"));
                    newInfo.patchLocalPath = cursor.getString(cursor.getColumnIndex("patch_local_path"));
                    newInfo.lastModified = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    newInfo.downloadTime = cursor.getLong(cursor.getColumnIndex("download_time"));
                    newInfo.thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumb_url"));
                    newInfo.bannerUrl = cursor.getString(cursor.getColumnIndex("service_name"));
                    newInfo.backDownloadUrl = cursor.getString(cursor.getColumnIndex("backup_url"));
                    newInfo.category = cursor.getString(cursor.getColumnIndex("ring_duration"));
                    newInfo.sourceType = cursor.getInt(cursor.getColumnIndex("source_type"));
                    newInfo.enginePackageName = cursor.getString(cursor.getColumnIndex("engine_package_name"));
                    newInfo.fileName = cursor.getString(cursor.getColumnIndex("wallpaper_resource_name"));
                    newInfo.purchaseStatus = cursor.getInt(cursor.getColumnIndex("purchase_status"));
                    int needUpdate = cursor.getInt(cursor.getColumnIndex("is_need_update"));
                    // The update code is kept only when is_need_update is positive and
                    // purchase_status is non-zero. For example, is_need_update 2 with
                    // purchase_status 0 gives 0.
                    if (needUpdate > 0 && newInfo.purchaseStatus != 0) {
                        newInfo.needUpdateCode = needUpdate;
                    } else {
                        newInfo.needUpdateCode = 0;
                    }
                    newInfo.uuid = cursor.getString(cursor.getColumnIndex("download_uuid"));
                    newInfo.retryCount = cursor.getInt(cursor.getColumnIndex("visible_in_download_manager"));
                    // Only the exact value 1 means global; 0 or 2 both give false.
                    newInfo.global = cursor.getInt(cursor.getColumnIndex("is_global")) == 1;
                    newInfo.editVersion = cursor.getString(cursor.getColumnIndex("theme_os_version"));
                    newInfo.fileMd5 = cursor.getString(cursor.getColumnIndex("file_md5"));
                    newInfo.resFrom = cursor.getString(cursor.getColumnIndex("res_from"));
                    newInfo.description = cursor.getString(cursor.getColumnIndex("module_id"));
                    newInfo.previewPath = cursor.getString(cursor.getColumnIndex("page_id"));
                    newInfo.position = cursor.getInt(cursor.getColumnIndex("pos"));
                    newInfo.author = cursor.getString(cursor.getColumnIndex("author"));
                    newInfo.restoreExtras(cursor.getString(cursor.getColumnIndex("pre_page")));
                    newInfo.resourceCategory = cursor.getInt(cursor.getColumnIndex("is_vip"));
                    newInfo.bindState = cursor.getInt(cursor.getColumnIndex("bind"));
                    newInfo.parseNeedEngine(cursor.getString(cursor.getColumnIndex("engine")));
                    info = newInfo;
                    // An entry is cached only after the whole row has been read without error.
                    mProductCache.put(masterId, info);
                } catch (Throwable t) {
                    // When reading fails, the error is logged, nothing is cached and null is
                    // returned, so the next call for this row tries again.
                    TSpaceLog.logToFile("LocalFontScrollCard", "getCachedMessageItem, t=" + t);
                }
            }
        }
        return info;
    }
}
