/*
 * Shows the locally downloaded wallpapers as a two-tab card, with each tab holding a horizontal
 * list. One list holds rows whose wallpaper_resource_name is set. The other holds rows where it is
 * null or empty, ordered by download time, newest first. createView must run first, because it
 * runs both content queries, attaches one ThemeAdapter to each list, opens the first tab and
 * registers a content observer. Each bound item turns its cursor row into a LocalProductInfo
 * through getProductInfo, which is cached by master_id until the observer sees a change. release
 * unregisters that observer and closes both cursors.
 */
package com.nearme.themespace.cards.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.common.util.AppUtil;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.db.tables.LocalThemeTable;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.NestedScrollingRecyclerView;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.vip.VipUserManager;

import java.util.LinkedHashMap;

public final class LocalWallpaperScrollCard implements View.OnClickListener {
    private int vipState;
    private Context context;
    private StatParams pageStat;
    private TextView systemTab;
    private TextView downloadTab;
    private NestedScrollingRecyclerView systemList;
    private NestedScrollingRecyclerView downloadList;
    private BlankButtonPage blankPage;
    /**
     * Records which tab was shown last, so the observer can reapply that same tab after the data
     * changes.
     */
    private boolean showingSystem;
    /**
     * Both cursors belong to this card, and the adapters read them directly. After release closes
     * them, the adapters still hold them.
     */
    private Cursor systemCursor;
    private Cursor downloadCursor;
    /**
     * Bound to the main looper, so observer callbacks run on the UI thread, where adapters and
     * views may be touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private LoadImageOptions imageOptions;
    private ContentObserver cursorObserver;

    public LocalWallpaperScrollCard(Context context, StatParams pageStat) {
        this.context = context;
        // Joins the wallpaper package's version code and a stored decoupling value with a dash,
        // giving for example "100-2". A change in either value gives the image options a different
        // signature string.
        String signature = ApkUtil.getVersionCode(ThemeApp.appContext,"com.coloros.wallpapers") + "-" + PreferenceUtil.getWallpaperDecouplingVersionWallpaper(ThemeApp.appContext);
        imageOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                .setDefaultImageResId(R.color.resource_image_default_background_color)
                .setOverrideSize(this.context.getResources().getDimensionPixelSize(R.dimen.theme_item_width), 0)
                .setUrlOriginal(false).setAllowFadeInAnim(false).setSignature(signature).build();
        // Read only once, when the card is built. Later changes to the VIP state are not picked up
        // here.
        this.vipState = VipUserManager.getCurrentVipState();
        this.pageStat = pageStat;
    }

    public final View createView() {
        // Inflated with no parent, so the layout_* attributes on the XML root take effect only
        // once a caller adds this view to a container.
        View rootView = LayoutInflater.from(context).inflate(R.layout.local_individuation_wallpaper_card, null, false);

        systemTab = (TextView) rootView.findViewById(R.id.tv_title_system);
        downloadTab = (TextView) rootView.findViewById(R.id.tv_title_download);
        systemTab.setOnClickListener(this);
        downloadTab.setOnClickListener(this);
        systemList = (NestedScrollingRecyclerView) rootView.findViewById(R.id.wallpaper_system);
        downloadList = (NestedScrollingRecyclerView) rootView.findViewById(R.id.wallpaper_download);
        blankPage = (BlankButtonPage) rootView.findViewById(R.id.content_list_blank_page);

        Context context = this.context;
        SparseArray<Cursor> result = new SparseArray<Cursor>();
        ContentResolver resolver = context.getContentResolver();
        // Key 0 is the system list, key 1 the download list. Both share the type and
        // downloadStatus filter and differ only on whether wallpaper_resource_name is present. If
        // a query returns null, its adapter reports zero items.
        result.put(0, resolver.query(LocalThemeTable.CONTENT_URI, null,
                "wallpaper_resource_name is not null and wallpaper_resource_name!=''" + " and type=1 and downloadStatus=256", null, null));
        result.put(1, resolver.query(LocalThemeTable.CONTENT_URI, null,
                "(wallpaper_resource_name is null or wallpaper_resource_name='')" + " and type=1 and downloadStatus=256", null, "download_time desc"));
        systemCursor = result.get(0);
        downloadCursor = result.get(1);

        LinearLayoutManager systemManager = new LinearLayoutManager(AppUtil.getAppContext(),
                LinearLayoutManager.HORIZONTAL, false);
        // With inherited layout direction, each horizontal list follows the right-to-left setting
        // of its parent.
        systemList.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
        systemList.setLayoutManager(systemManager);
        // Tells the RecyclerView that adapter changes never resize the list itself, so
        // notifyDataSetChanged need not relayout its parent.
        systemList.setHasFixedSize(true);

        LinearLayoutManager downloadManager = new LinearLayoutManager(AppUtil.getAppContext(),
                LinearLayoutManager.HORIZONTAL, false);
        downloadList.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
        downloadList.setLayoutManager(downloadManager);
        downloadList.setHasFixedSize(true);

        Cursor cursor = systemCursor;
        // The true/false flag is passed to every item view's bindItem, so each item knows which
        // list it sits in.
        final ThemeAdapter systemAdapter = new ThemeAdapter(cursor, true);
        Cursor cursor1 = downloadCursor;
        final ThemeAdapter downloadAdapter = new ThemeAdapter(cursor1, false);

        systemList.setAdapter(systemAdapter);
        downloadList.setAdapter(downloadAdapter);

        // Must come after setAdapter, because it decides between the list and the blank page from
        // getAdapter().getItemCount().
        showSystemWallpapers();
        // Guards against registering a second observer if createView runs again before release has
        // cleared the field.
        if (cursorObserver == null) {
            cursorObserver = new ContentObserver(handler) {
                @Override
                public final void onChange(boolean selfChange) {
                    // requery refreshes the cursor objects in place, so the adapters, which hold
                    // these same references, see the new rows without being rebuilt.
                    if (systemCursor != null && !systemCursor.isClosed()) {
                        systemCursor.requery();
                    }
                    if (downloadCursor != null && !downloadCursor.isClosed()) {
                        downloadCursor.requery();
                    }
                    // The cache is emptied before the adapters are notified, so the rebind reads
                    // fresh rows instead of stale LocalProductInfo entries.
                    productCache.clear();
                    systemAdapter.notifyDataSetChanged();
                    downloadAdapter.notifyDataSetChanged();

                    // Reapplies the current tab so visibility follows the new counts. For example,
                    // if the last downloaded wallpaper goes away, the download tab switches from
                    // its list to the blank page.
                    if (showingSystem) {
                        showSystemWallpapers();
                    } else {
                        showDownloadedWallpapers();
                    }
                }
            };
            // Passing true also reports changes to URIs that sit beneath CONTENT_URI.
            context.getContentResolver().registerContentObserver(LocalThemeTable.CONTENT_URI, true, cursorObserver);
        }
        return rootView;
    }

    /**
     * Can be called more than once: the observer field is cleared, and cursors that are already
     * closed are skipped. The cursor fields themselves are not nulled.
     */
    public final void release() {
        if (cursorObserver != null) {
            context.getContentResolver().unregisterContentObserver(cursorObserver);
            cursorObserver = null;
        }
        if (systemCursor != null && !systemCursor.isClosed()) {
            systemCursor.close();
        }
        if (downloadCursor != null && !downloadCursor.isClosed()) {
            downloadCursor.close();
        }
    }

    private void showSystemWallpapers() {
        showingSystem = true;
        // Picks the view from the live count. With 3 system rows, the system list shows and the
        // blank page goes INVISIBLE. With 0 rows, both lists are hidden and the blank page shows
        // no_content.
        if (systemList.getAdapter().getItemCount() > 0) {
            systemList.setVisibility(View.VISIBLE);
            downloadList.setVisibility(View.GONE);
            // INVISIBLE keeps the blank page's space in the layout, while the lists use GONE.
            blankPage.setVisibility(View.INVISIBLE);
        } else {
            systemList.setVisibility(View.GONE);
            downloadList.setVisibility(View.GONE);
            blankPage.configure(false, R.string.no_content, BlankButtonPage.ImageType.NO_CONTENT);
            blankPage.setVisibility(View.VISIBLE);
        }
        // selected tab is highlighted, the other one is dimmed
        systemTab.setTextColor(0xFFFF2641);
        downloadTab.setTextColor(0x7F000000);
    }

    private void showDownloadedWallpapers() {
        showingSystem = false;
        if (downloadList.getAdapter().getItemCount() > 0) {
            systemList.setVisibility(View.GONE);
            downloadList.setVisibility(View.VISIBLE);
            blankPage.setVisibility(View.INVISIBLE);
        } else {
            systemList.setVisibility(View.GONE);
            downloadList.setVisibility(View.GONE);
            // Unlike the system tab, an empty download tab shows its own no_downloaded_wallpapers
            // text.
            blankPage.configure(false, R.string.no_downloaded_wallpapers, BlankButtonPage.ImageType.NO_CONTENT);
            blankPage.setVisibility(View.VISIBLE);
        }
        systemTab.setTextColor(0x7F000000);
        downloadTab.setTextColor(0xFFFF2641);
    }

    @Override
    public final void onClick(View view) {
        // Only the two tab titles switch lists. Any other view id falls through and does nothing.
        switch (view.getId()) {
            case R.id.tv_title_system:
                showSystemWallpapers();
                return;
            case R.id.tv_title_download:
                showDownloadedWallpapers();
                return;
            default:
                break;
        }
    }

    /**
     * Returns null when the cursor is null, closed, or not on a row. Otherwise it looks up the
     * row's master_id in productCache, and only on a miss reads every column into a new
     * LocalProductInfo. A cached entry is returned even if the row has changed, until the observer
     * clears the cache.
     */
    protected final LocalProductInfo getProductInfo(Cursor cursor) {
        if (cursor == null || cursor.isClosed() || cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return null;
        }
        // Throws if the cursor has no master_id column, because getColumnIndex then returns -1.
        long id = cursor.getLong(cursor.getColumnIndex("master_id"));
        LocalProductInfo item = productCache.get(Long.valueOf(id));
        if (item == null) {
            int count;
            if (cursor != null && !cursor.isClosed() && !cursor.isBeforeFirst() && !cursor.isAfterLast()) {
                count = 1;
            } else {
                count = 0;
            }

            if (count != 0) {
                try {
                    // a row that fails to load is neither returned nor cached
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
                    info.resourceUrl = cursor.getString(cursor.getColumnIndex("patch_url"));
                    info.downloadUrl = cursor.getString(cursor.getColumnIndex("full_url"));
                    info.productKey = cursor.getString(cursor.getColumnIndex("enc_key"));
                    info.productKey = cursor.getString(cursor.getColumnIndex("patch_local_path"));
                    info.lastModified = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    info.downloadTime = cursor.getLong(cursor.getColumnIndex("download_time"));
                    info.thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumb_url"));
                    info.bannerUrl = cursor.getString(cursor.getColumnIndex("service_name"));
                    info.installPath = cursor.getString(cursor.getColumnIndex("backup_url"));
                    info.category = cursor.getString(cursor.getColumnIndex("ring_duration"));
                    info.sourceType = cursor.getInt(cursor.getColumnIndex("source_type"));
                    info.enginePackageName = cursor.getString(cursor.getColumnIndex("engine_package_name"));
                    info.fileName = cursor.getString(cursor.getColumnIndex("wallpaper_resource_name"));
                    info.purchaseStatus = cursor.getInt(cursor.getColumnIndex("purchase_status"));
                    int needUpdate = cursor.getInt(cursor.getColumnIndex("is_need_update"));
                    // needUpdateCode is kept only when is_need_update is positive and
                    // purchase_status is non-zero. For example, is_need_update 2 with
                    // purchase_status 0 gives 0, and with purchase_status 1 gives 2.
                    if (needUpdate > 0 && info.purchaseStatus != 0) {
                        info.needUpdateCode = needUpdate;
                    } else {
                        info.needUpdateCode = 0;
                    }
                    info.uuid = cursor.getString(cursor.getColumnIndex("download_uuid"));
                    info.retryCount = cursor.getInt(cursor.getColumnIndex("visible_in_download_manager"));
                    // Only the stored value 1 maps to true. Any other integer gives false.
                    info.global = cursor.getInt(cursor.getColumnIndex("is_global")) == 1;
                    info.editVersion = cursor.getString(cursor.getColumnIndex("theme_os_version"));
                    info.fileMd5 = cursor.getString(cursor.getColumnIndex("file_md5"));
                    info.resFrom = cursor.getString(cursor.getColumnIndex("res_from"));
                    info.description = cursor.getString(cursor.getColumnIndex("module_id"));
                    info.previewPath = cursor.getString(cursor.getColumnIndex("page_id"));
                    info.position = cursor.getInt(cursor.getColumnIndex("pos"));
                    info.author = cursor.getString(cursor.getColumnIndex("author"));
                    info.restoreExtras(cursor.getString(cursor.getColumnIndex("pre_page")));
                    info.resourceCategory = cursor.getInt(cursor.getColumnIndex("is_vip"));
                    info.bindState = cursor.getInt(cursor.getColumnIndex("bind"));
                    info.parseNeedEngine(cursor.getString(cursor.getColumnIndex("engine")));
                    item = info;
                    // Reached only after every column read above has succeeded, so a partly filled
                    // object never enters the cache.
                    productCache.put(Long.valueOf(id), item);
                } catch (Throwable e) {
                    // Any Throwable is logged, and item stays null. The holder then skips
                    // bindItem, so the item view keeps whatever it last showed.
                    TSpaceLog.logToFile("LocalWallpaperScrollCard", "getCachedMessageItem, t=" + e);
                }
            }
        }

        return item;
    }

    /**
     * Does nothing before createView, since both lists are still null then. Unlike the observer,
     * it neither requeries nor clears productCache.
     */
    public final void notifyAdapters() {
        if (systemList != null) {
            final RecyclerView.Adapter adapter = systemList.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (downloadList != null) {
            final RecyclerView.Adapter adapter = downloadList.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keyed by master_id. Cleared when the observer sees a change; release() does not remove entries.
     */
    private LinkedHashMap<Long,LocalProductInfo> productCache = new LinkedHashMap<Long,LocalProductInfo>();

    /**
     * Reads rows straight from the given cursor. The item count is the cursor's row count, or 0
     * when the query returned null.
     */
    final class ThemeAdapter extends RecyclerView.Adapter {
        private Cursor cursor;
        private boolean showingSystem;

        public ThemeAdapter(Cursor cursor, boolean showingSystem) {
            this.cursor = cursor;
            this.showingSystem = showingSystem;
        }

        @Override
        public final int getItemCount() {
            if (cursor != null) {
                return cursor.getCount();
            }
            return 0;
        }

        @Override
        public final int getItemViewType(int position) {
            // Position 0 gets type 0 and every later position gets type 1. onCreateViewHolder does
            // not read the type, so both types build the same holder.
            if (position > 0) {
                return 1;
            }
            return 0;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            // Each holder wraps a new LocalThemeItemView, built from the card's context rather
            // than from the parent.
            return new ThemeItemHolder(context);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ThemeItemHolder) holder).bind(cursor, position, showingSystem);
        }
    }

    final class ThemeItemHolder extends RecyclerView.ViewHolder {
        LocalThemeItemView itemView;

        ThemeItemHolder(Context context) {
            this(new LocalThemeItemView(context));
        }

        private ThemeItemHolder(LocalThemeItemView view) {
            super(view);
            this.itemView = view;
            // -2 is RecyclerView.LayoutParams.WRAP_CONTENT, used for both width and height.
            this.itemView.setLayoutParams(new RecyclerView.LayoutParams(-2, -2));
        }

        public final void bind(Cursor cursor, int position, boolean showingSystem) {
            // The cursor is shared across all positions of this list, so it must be moved before
            // getProductInfo reads "the current row". A position out of range leaves the cursor
            // before the first row or after the last, and getProductInfo then returns null.
            cursor.moveToPosition(position);
            LocalProductInfo info = getProductInfo(cursor);
            if (info != null) {
                LocalThemeItemView view = this.itemView;
                StatParams statParams = pageStat;
                int currentVipState = vipState;
                // The list flag comes from the adapter, not from the card's showingSystem field,
                // so an item keeps its list's flag whichever tab is showing.
                view.bindItem(info, statParams, imageOptions, showingSystem);
            }
        }
    }
}
