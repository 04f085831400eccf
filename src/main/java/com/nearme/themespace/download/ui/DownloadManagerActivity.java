/*
 * Shows a screen of resource downloads as an expandable two-group list, downloading in group 0 and
 * downloaded in group 1, above a card list fetched from the network. loadDownloadData rebuilds
 * both groups from ProductCache, sorted newest first, and hands them to DownloadAdapter. Download
 * and product callbacks edit the shared groups lists in place. Small changes post a single-item
 * update (message 2), and moves between groups call scheduleRefresh (message 1), which reloads
 * everything from the cache. While a refresh is pending, single-item updates are dropped. The
 * adapter receives the same handler, and messages 3 and 4 open the pause/resume and clear-history
 * dialogs.
 */
package com.nearme.themespace.download.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.brivozo.theme.NearAlertDialog;
import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.nearme.common.util.AppUtil;
import com.nearme.host.Tagged;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.AbsDetailActivity;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.activities.BaseGoToTopActivity;
import com.nearme.themespace.activities.LocalResourceActivity;
import com.nearme.themespace.activities.OnlineDownloadHistoryActivity;
import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.cards.CardListAdapter;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.download.callback.DownloadStateCallback;
import com.nearme.themespace.download.callback.ProductInfoCallback;
import com.nearme.themespace.download.info.DownloadItemInfo;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.download.listener.DownloadStateDispatcher;
import com.nearme.themespace.download.listener.ProductInfoDispatcher;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.support.ColorButton;
import com.calvofen.support.widget.ColorSlideView;
import com.nearme.themespace.ui.InnerScrollListView;
import com.nearme.themespace.ui.LocalResListView;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.ClickUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.ListAutoScroller;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.WeakRefHandler;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives DownloadStateDispatcher and ProductInfoDispatcher callbacks between onCreate and
 * onDestroy, and routes every handler message through handleMessage.
 */
public class DownloadManagerActivity extends BaseGoToTopActivity
        implements View.OnClickListener, DownloadStateCallback, ProductInfoCallback, WeakRefHandler.MessageCallback {
    private ListAutoScroller autoScroller;
    private RelativeLayout emptyHeader;
    private LocalResListView localDownloadList;
    private LinearLayout headerMore;
    private DownloadAdapter downloadAdapter;
    private InnerScrollListView downloadListView;
    CardListAdapter cardAdapter;
    private NearAppBarLayout appBarLayout;
    private Toolbar toolbar;
    /**
     * Gives the page request a tag built from this instance's toString, so each activity instance
     * has its own tag.
     */
    private Tagged requestTag = new Tagged() {
        @Override
        public final String getTag() {
            return DownloadManagerActivity.this.toString();
        }
    };
    /**
     * Key 0 holds the downloading list and key 1 the downloaded list. The adapter gets this same
     * SparseArray through setGroups, so in-place edits by the callbacks are what it renders after
     * the next notify.
     */
    private SparseArray<List<DownloadItemInfo>> groups = new SparseArray<>();
    private WeakRefHandler handler = new WeakRefHandler(this);
    /**
     * True from scheduleRefresh until message 1 has been handled. While it is set, sendItemUpdate
     * skips per-item messages, because the coming full reload redraws every row anyway.
     */
    private boolean refreshPending = false;
    /**
     * Once true, group 1 shows every downloaded item instead of the first five. The clear dialog
     * and the "more" header set it, and nothing here resets it.
     */
    boolean showAllDownloaded = false;
    /**
     * Full downloaded list, even when group 1 is cut to five. The clear-history dialog walks this
     * list so that hidden items are cleared too.
     */
    List<DownloadItemInfo> allDownloadedItems = new ArrayList();

    @Override
    protected void initStateContext(StatParams pageStatContext) {
        super.initStateContext(pageStatContext);
        // The same module value "50" is also written into productInfo.moduleId when a row opens a
        // detail page, so both carry one module.
        this.mPageStatContext.pageInfo.moduleName = "50";
        this.mPageStatContext.pageInfo.pageName = "5002";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view and adapter that loadDownloadData touches (emptyHeader, headerMore,
        // localDownloadList, downloadAdapter) is assigned before its first call further down,
        // because that method dereferences all of them without null checks.
        setContentView(R.layout.download_list_layout);
        this.downloadListView = (InnerScrollListView) findViewById(R.id.download_list_view);
        View download_list_header = LayoutInflater.from(this).inflate(R.layout.download_list_header, this.downloadListView, false);
        this.emptyHeader = (RelativeLayout) download_list_header.findViewById(R.id.rel_download_header_none);
        this.headerMore = (LinearLayout) download_list_header.findViewById(R.id.download_header_more);
        this.headerMore.setOnClickListener(this);
        this.localDownloadList = (LocalResListView) download_list_header.findViewById(R.id.local_download_list);
        this.downloadAdapter = new DownloadAdapter(this, handler);
        this.localDownloadList.setAdapter(this.downloadAdapter);
        this.localDownloadList.setGroupIndicator(null);
        // Consuming every group click keeps the two groups from collapsing on tap. expandAllGroups
        // keeps them open after each reload.
        this.localDownloadList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public final boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                return true;
            }
        });
        this.localDownloadList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public final boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // Only slide rows tagged with a DownloadItemInfo are handled. Once the tag is
                // present the click is consumed (true), even if no page opens. Any other view
                // returns false, so the list's default handling applies.
                if ((view instanceof ColorSlideView) && (view.getTag(R.id.download_adapter_item_info_tag) instanceof DownloadItemInfo)) {
                    DownloadItemInfo downloadItemInfo = (DownloadItemInfo) view.getTag(R.id.download_adapter_item_info_tag);
                    if (downloadItemInfo != null) {
                        // Downloading rows open nothing unless their status is exactly 256.
                        // Returning false leaves the click to the default handling. Downloaded
                        // rows skip this check.
                        if (groupPosition == 0 && downloadItemInfo.status != 256) {
                            return false;
                        }
                        LocalProductInfo productInfo = ProductCache.getInstance().get(downloadItemInfo.masterId);
                        // A cached product is needed. For appType 7 it also needs downloadStatus
                        // of at least 256, while every other type opens at any status.
                        if (productInfo != null && (productInfo.appType != 7 || productInfo.downloadStatus >= 256)) {
                            Intent intent = new Intent();
                            productInfo.moduleId = "50";
                            intent.putExtra("product_info", productInfo);
                            intent.putExtra("page_stat_context", DownloadManagerActivity.this.mPageStatContext);
                            if (AppUtil.isOversea()) {
                                int appType = productInfo.appType;
                                // 其他资源类型不设置目标页面
                                if (appType == 0 || appType == 1 || appType == 2 || appType == 4) {
                                    Class detailClass = AbsDetailActivity.getDetailClass(productInfo.appType);
                                    if (detailClass == WallpaperDetailPagerActivity.class) {
                                        // The wallpaper pager gets a one-element page list holding
                                        // this product, with start index 0.
                                        intent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
                                        ArrayList arrayList = new ArrayList(1);
                                        arrayList.add(productInfo);
                                        intent.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", arrayList);
                                    }
                                    intent.setClass(DownloadManagerActivity.this, detailClass);
                                    intent.putExtra("resource_type", productInfo.appType);
                                }
                            } else {
                                // Outside the oversea build, every resource type opens the local
                                // resource list filtered by its type rather than a detail page.
                                intent.setClass(DownloadManagerActivity.this, LocalResourceActivity.class);
                                intent.putExtra("isSysRes", false);
                                intent.putExtra("product_type", productInfo.appType);
                            }
                            // Both statistics calls come after startActivity inside the try, so
                            // they are sent only when the launch does not throw. A thrown
                            // exception is printed and the click still counts as handled.
                            try {
                                DownloadManagerActivity.this.startActivity(intent);
                                StatisticsUtil2.reportLocalProductStat(DownloadManagerActivity.this, "2024", "421", DownloadManagerActivity.this.mPageStatContext.toParams(), productInfo, 2);
                                StatisticsUtil2.reportLocalProductStat(DownloadManagerActivity.this, "10003", "7001", DownloadManagerActivity.this.mPageStatContext.toParams(), productInfo, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.color_list_overscroll_background_color));
        this.localDownloadList.setOverscrollHeader(colorDrawable);
        this.localDownloadList.setOverscrollFooter(colorDrawable);
        this.downloadAdapter.setListView(this.localDownloadList);
        expandAllGroups();
        ColorButton colorButton = (ColorButton) findViewById(R.id.download_history_record);
        // The history button is hidden only when the Europe feature is on and the button is not
        // already GONE. In every other case, including an already-hidden button, the text and
        // click handler are set.
        if (DeviceFeatures.getInstance().isEuropeFeature(this) && colorButton.getVisibility() != View.GONE) {
            colorButton.setVisibility(View.GONE);
        } else {
            SpannableString spannableString = new SpannableString(getResources().getString(R.string.download_history));
            // The text is fixed at 14dp: the size scales with density but not with the user's font
            // scale. The span covers the whole string.
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            colorButton.setText(spannableString);
            colorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Taps within 500 ms of the previous one are ignored. A logged-out user is
                    // sent to login, and the history page opens only when the user is logged in.
                    if (ClickUtils.isDoubleClick(view, 500)) {
                        return;
                    }
                    if (!AccountUtils.isLogin(DownloadManagerActivity.this)) {
                        AccountUtils.requestLogin(DownloadManagerActivity.this, null, true, "13");
                        return;
                    }
                    DownloadManagerActivity.this.startActivity(new Intent(DownloadManagerActivity.this, OnlineDownloadHistoryActivity.class));
                    StatisticsUtil2.sendStat(DownloadManagerActivity.this, "2025", "510", null, 2);
                }
            });
        }
        this.refreshPending = false;
        // On older platform releases a ListView header must be added before setAdapter, so the
        // header goes in first and the card adapter is attached after it.
        this.downloadListView.addHeaderView(download_list_header);
        this.cardAdapter = new CardListAdapter(this, this.downloadListView, null);
        this.cardAdapter.bindLayout(this.mPageStatContext, hashCode(), null);
        this.downloadListView.setAdapter(this.cardAdapter);
        this.downloadListView.addFooterView(LayoutInflater.from(ThemeApp.appContext).inflate(R.layout.setting_individuation_footview, null));
        // The first load runs before both dispatcher listeners are registered. This way groups 0
        // and 1 already exist when a callback calls groups.get(0) or groups.get(1).
        loadDownloadData();
        DownloadStateDispatcher.getInstance().addListener(this);
        ProductInfoDispatcher.getInstance().addListener(this);
        this.appBarLayout = (NearAppBarLayout) findViewById(R.id.abl);
        this.toolbar = (Toolbar) findViewById(R.id.tb);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The list's top padding reserves room for the app bar. For example, if dpToPx(60) gives
        // 180 and the status bar is 72 px high, the list gets 252 px and the app bar gets 72 px of
        // top padding.
        int topPadding = DensityUtil.dpToPx(60.0d);
        if (ThemeApp.sTransparentStatusBar) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            topPadding += statusBarHeight;
            this.appBarLayout.setPadding(0, statusBarHeight, 0, 0);
        }
        this.appBarLayout.setBackgroundColor(Color.WHITE);
        // Turns on nested scrolling for the list natively from API 21, and through ViewCompat
        // below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.downloadListView.setNestedScrollingEnabled(true);
        } else {
            ViewCompat.setNestedScrollingEnabled(this.downloadListView, true);
        }
        this.downloadListView.setPadding(this.downloadListView.getPaddingLeft(), topPadding, this.downloadListView.getPaddingRight(), this.downloadListView.getPaddingBottom());
        // With clipping off, rows scroll up into the padded area behind the app bar instead of
        // being cut at the padding edge.
        this.downloadListView.setClipToPadding(false);
        HttpRequestHelper.fetchPageById(this.requestTag, 11010L, new RequestBuilder(this) {

            @Override
            public void onSuccess(Object result) {
                // Cards are replaced only when the result is a ViewLayerWrapDto with a non-null
                // card list. A null or other result, and any error, leave the card list as it is.
                if (result != null) {
                    List cards = result instanceof ViewLayerWrapDto ? ((ViewLayerWrapDto) result).getCards() : null;
                    if (cards != null) {
                        DownloadManagerActivity.this.cardAdapter.setCards(cards, false, null);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    @Override
    protected void doStatistic() {
        StatisticsUtil2.reportPageEnter(getApplicationContext(), this.mPageStatContext.toParams());
    }

    /**
     * 将每个LocalProductInfo包装成DownloadItemInfo并放入新的list
     */
    private static List<DownloadItemInfo> wrapProducts(List<LocalProductInfo> localProductInfoList) {
        // Keeps the input order, so the newest-first sort done earlier carries over to the wrapped
        // items.
        ArrayList arrayList = new ArrayList();
        for (LocalProductInfo localProductInfo : localProductInfoList) {
            arrayList.add(new DownloadItemInfo(localProductInfo));
        }
        return arrayList;
    }

    @Override
    public void handleMessage(Message message) {
        if (message == null) {
            return;
        }
        // Message 1 is the full reload queued by scheduleRefresh. Message 2 carries one
        // DownloadItemInfo to redraw. Messages 3 and 4 carry a String[] and open dialogs. Any
        // other code, or a missing or wrong-typed obj, does nothing.
        switch (message.what) {
            case 1:
                if (this.downloadAdapter != null) {
                    // Reloading rebuilds both groups from ProductCache, so list edits made by the
                    // callbacks only matter until this point. The flag is cleared afterwards, even
                    // without an adapter, so single-item updates flow again.
                    loadDownloadData();
                    this.downloadAdapter.notifyDataSetChanged();
                }
                expandAllGroups();
                this.refreshPending = false;
                return;
            case 2:
                if (this.downloadAdapter != null && (message.obj instanceof DownloadItemInfo)) {
                    this.downloadAdapter.updateView((DownloadItemInfo) message.obj);
                    return;
                }
                return;
            case 3:
                if (message.obj instanceof String[]) {
                    final String[] keys = (String[]) message.obj;
                    new NearAlertDialog.NearAlertDialogBuilder(this).setItems(R.array.download_manager_dialog_list_str, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            // Item 0 sends a pause action and item 1 a resume action for every key
                            // in the message. Any other index does nothing.
                            if (which == 0) {
                                for (String key : keys) {
                                    DownloadManagerHelper.DownloadActionDispatcher.sendPauseAction(key);
                                }
                            } else if (which == 1) {
                                for (String key : keys) {
                                    DownloadManagerHelper.DownloadActionDispatcher.sendResumeAction(key);
                                }
                            }
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                        }
                    }).create().show();
                    return;
                }
                return;
            case 4:
                if (message.obj instanceof String[]) {
                    ColorAlertDialog.ColorAlertDialogBuilder builder = new NearAlertDialog.NearAlertDialogBuilder(this);
                    // 确认按钮：文字为“清空下载记录”，点击后清空已下载列表
                    builder.setPositiveButton(R.string.clear_all_download_list, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            // Each downloaded product found in the cache gets retryCount 0 and is
                            // written back in one putAll. loadDownloadData keeps only products
                            // with a non-zero retryCount, so the scheduled refresh drops them from
                            // the list. Items missing from the cache are skipped, and an empty map
                            // skips putAll.
                            Map<String, LocalProductInfo> map = new HashMap<>();
                            for (DownloadItemInfo item : DownloadManagerActivity.this.allDownloadedItems) {
                                String masterId = item.masterId;
                                LocalProductInfo info = ProductCache.getInstance().get(item.masterId);
                                if (info != null) {
                                    info.retryCount = 0;
                                    map.put(masterId, info);
                                }
                            }
                            if (!map.isEmpty()) {
                                ProductCache.getInstance().putAll(map);
                            }
                            DownloadManagerActivity.this.showAllDownloaded = true;
                            DownloadManagerActivity.this.scheduleRefresh();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                        }
                    }).create().show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取下载管理中的下载数据，分为下载中(组0)与已下载(组1)两组
     */
    private void loadDownloadData() {
        // Every call rebuilds both groups from scratch, so it must run on the thread that owns the
        // adapter, as the handler and onCreate do.
        this.groups.clear();
        ArrayList downloadingList = new ArrayList();
        ArrayList downloadedList = new ArrayList();
        for (LocalProductInfo localProductInfo : ProductCache.getInstance().getAll()) {
            // A product is listed only if it is non-null, has a non-zero retryCount, and its
            // downloadStatus shares a bit with 23 or with 1000. A bit shared with 23 puts it in
            // downloading, otherwise downloaded. For example, status 2 gives 2 & 23 = 2, so
            // downloading. Status 256 gives 256 & 23 = 0 but 256 & 1000 = 256, so downloaded.
            if (localProductInfo != null && localProductInfo.retryCount != 0 && ((localProductInfo.downloadStatus & 23) > 0 || ((localProductInfo.downloadStatus & 1000) > 0))) {
                if ((localProductInfo.downloadStatus & 23) > 0) {
                    downloadingList.add(localProductInfo);
                } else {
                    downloadedList.add(localProductInfo);
                }
            }
        }
        if (downloadingList.size() > 1) {
            // Sorts by downloadTime in descending order, with equal times compared as 0. Times
            // 100, 300 and 200 come out as 300, 200, 100.
            Collections.sort(downloadingList, new Comparator<LocalProductInfo>() {
                @Override
                public final int compare(LocalProductInfo first, LocalProductInfo second) {
                    if (second.downloadTime > first.downloadTime) {
                        return 1;
                    }
                    return second.downloadTime < first.downloadTime ? -1 : 0;
                }
            });
        }
        if (downloadedList.size() > 1) {
            Collections.sort(downloadedList, new Comparator<LocalProductInfo>() {
                @Override
                public final int compare(LocalProductInfo first, LocalProductInfo second) {
                    if (second.downloadTime > first.downloadTime) {
                        return 1;
                    }
                    return second.downloadTime < first.downloadTime ? -1 : 0;
                }
            });
        }
        List<DownloadItemInfo> downloadingItems = wrapProducts(downloadingList);
        List<DownloadItemInfo> downloadedItems = wrapProducts(downloadedList);
        this.allDownloadedItems.clear();
        this.allDownloadedItems.addAll(downloadedItems);
        // The total decides between the list and the empty header. It counts the full downloaded
        // list, not the five-item group.
        int totalCount = downloadingItems.size() + downloadedItems.size();
        this.groups.put(0, downloadingItems);
        if (this.showAllDownloaded) {
            this.groups.put(1, downloadedItems);
        } else {
            // Without "show all", group 1 is cut to the newest five, as takeFirstFive keeps the
            // list order.
            this.groups.put(1, takeFirstFive(downloadedItems));
        }
        this.downloadAdapter.setGroups(this.groups);
        this.downloadAdapter.setDownloadedCount(downloadedItems.size());
        if (totalCount > 0) {
            // "More" is shown only when more than five items are downloaded and not all are shown.
            // With 7 downloaded it appears, with 5 it does not. After the user chooses to show
            // all, it stays hidden.
            if (downloadedItems.size() > 5) {
                this.headerMore.setVisibility(View.VISIBLE);
            } else {
                this.headerMore.setVisibility(View.GONE);
            }
            if (this.showAllDownloaded) {
                this.headerMore.setVisibility(View.GONE);
            }
            this.emptyHeader.setVisibility(View.GONE);
            this.localDownloadList.setVisibility(View.VISIBLE);
        } else {
            this.localDownloadList.setVisibility(View.GONE);
            this.emptyHeader.setVisibility(View.VISIBLE);
            this.headerMore.setVisibility(View.GONE);
        }
        expandAllGroups();
    }

    /**
     * Returns a new list holding the first min(size, 5) items. A list of 8 gives items 0 to 4, a
     * list of 3 gives all 3, and an empty list gives an empty list.
     */
    private static List<DownloadItemInfo> takeFirstFive(List<DownloadItemInfo> list) {
        int size = list.size();
        int count = 5;
        if (size <= 5) {
            count = list.size();
        }
        ArrayList arrayList = new ArrayList();
        for (int index = 0; index < count; index++) {
            arrayList.add(list.get(index));
        }
        return arrayList;
    }

    /**
     * Runs after every data change, because the expandable list does not expand new groups by
     * itself and group clicks are consumed.
     */
    private void expandAllGroups() {
        if (!(this.downloadAdapter == null || this.localDownloadList == null)) {
            for (int i = 0; i < this.downloadAdapter.getGroupCount(); i++) {
                this.localDownloadList.expandGroup(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners and queued handler messages and runnables are removed before super.onDestroy,
        // so no callback or posted reload reaches this activity after it is destroyed.
        DownloadStateDispatcher.getInstance().removeListener(this);
        ProductInfoDispatcher.getInstance().removeListener(this);
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // The flag is read and cleared once, then the whole application is finished.
        if (this.mBackPressedFinishApplication) {
            this.mBackPressedFinishApplication = false;
            BaseActivity.finishApplication(this, true, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns the first index whose masterId equals targetId, or -1 for a null or empty list or no
     * match. targetId must be non-null whenever the list has items, since equals is called on it.
     */
    private static int findIndexById(List<DownloadItemInfo> downloadItemInfoList, String targetId) {
        if (downloadItemInfoList == null || downloadItemInfoList.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < downloadItemInfoList.size(); i++) {
            if (targetId.equals(downloadItemInfoList.get(i).masterId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches on the item's extra field, which wrapped products and updates treat as the package
     * name. A null or empty list, an empty name, or no match gives -1.
     */
    private static int findIndexByPackage(List<DownloadItemInfo> downloadItemInfoList, String packageName) {
        if (downloadItemInfoList == null || downloadItemInfoList.size() <= 0 || StringUtil.isEmpty(packageName)) {
            return -1;
        }
        for (int i = 0; i < downloadItemInfoList.size(); i++) {
            if (packageName.equals(downloadItemInfoList.get(i).extra)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Setting the flag first makes any sendItemUpdate queued before message 1 is handled drop its
     * message.
     */
    final void scheduleRefresh() {
        this.refreshPending = true;
        this.handler.sendEmptyMessage(1);
    }

    @Override
    public final void onProductChanged(LocalProductInfo localProductInfo) {
        // Looks the product up in group 1 by masterId. If it is new there, it goes to the front of
        // group 1, is taken out of group 0 if present, and a full reload follows. Otherwise its
        // fields are copied onto the existing row and only that row is redrawn.
        List<DownloadItemInfo> downloadedItems = this.groups.get(1);
        int indexInDownloaded = findIndexById(downloadedItems, String.valueOf(localProductInfo.masterId));
        if (indexInDownloaded < 0) {
            downloadedItems.add(0, new DownloadItemInfo(localProductInfo));
            List<DownloadItemInfo> downloadingItems = this.groups.get(0);
            int indexInDownloading = findIndexById(downloadingItems, String.valueOf(localProductInfo.masterId));
            if (indexInDownloading >= 0 && indexInDownloading < downloadingItems.size()) {
                downloadingItems.remove(indexInDownloading);
            }
            scheduleRefresh();
            return;
        }
        DownloadItemInfo downloadItemInfo = downloadedItems.get(indexInDownloaded);
        if (localProductInfo != null) {
            downloadItemInfo.masterId = String.valueOf(localProductInfo.masterId);
            downloadItemInfo.name = localProductInfo.name;
            downloadItemInfo.status = localProductInfo.downloadStatus;
            downloadItemInfo.totalBytes = localProductInfo.fileSize;
            downloadItemInfo.currentBytes = localProductInfo.currentSize;
            downloadItemInfo.extra = localProductInfo.packageName;
            downloadItemInfo.productType = localProductInfo.appType;
            downloadItemInfo.path = localProductInfo.localPath;
            downloadItemInfo.isGlobal = localProductInfo.global;
        }
        sendItemUpdate(downloadItemInfo);
    }

    @Override
    public final void onProductRemoved(LocalProductInfo localProductInfo) {
        // Rows are matched by package name, so a product without one is ignored. A match in group
        // 1 gets status 256 and a single-row redraw. A match only in group 0 gets status 256, is
        // put at the front of group 1, and triggers a full reload.
        String packageName = null;
        if (localProductInfo != null) {
            packageName = localProductInfo.packageName;
        }
        if (StringUtil.isNotEmpty(packageName)) {
            List<DownloadItemInfo> downloadedItems = this.groups.get(1);
            int indexInDownloaded = findIndexByPackage(downloadedItems, packageName);
            if (indexInDownloaded < 0 || indexInDownloaded >= downloadedItems.size()) {
                List<DownloadItemInfo> downloadingItems = this.groups.get(0);
                int indexInDownloading = findIndexByPackage(downloadingItems, packageName);
                if (indexInDownloading >= 0 && indexInDownloading < downloadingItems.size()) {
                    DownloadItemInfo downloadItemInfo = downloadingItems.get(indexInDownloading);
                    downloadItemInfo.status = 256;
                    downloadedItems.add(0, downloadItemInfo);
                    scheduleRefresh();
                    return;
                }
                return;
            }
            DownloadItemInfo downloadedItem = downloadedItems.get(indexInDownloaded);
            downloadedItem.status = 256;
            sendItemUpdate(downloadedItem);
        }
    }

    @Override
    public final void onProductStatusChanged(LocalProductInfo localProductInfo, String reason) {
        // Works like onProductRemoved, except for the status it sets.
        if (localProductInfo != null && StringUtil.isNotEmpty(localProductInfo.packageName)) {
            List<DownloadItemInfo> downloadedItems = this.groups.get(1);
            int indexInDownloaded = findIndexByPackage(downloadedItems, localProductInfo.packageName);
            if (indexInDownloaded < 0 || indexInDownloaded >= downloadedItems.size()) {
                List<DownloadItemInfo> downloadingItems = this.groups.get(0);
                int indexInDownloading = findIndexByPackage(downloadingItems, localProductInfo.packageName);
                if (indexInDownloading >= 0 && indexInDownloading < downloadingItems.size()) {
                    DownloadItemInfo downloadItemInfo = downloadingItems.get(indexInDownloading);
                    // reason must not be null. "install_fail_filedamaged" sets status 512, and every
                    // other string sets 128.
                    if (reason.equals("install_fail_filedamaged")) {
                        downloadItemInfo.status = 512;
                    } else {
                        downloadItemInfo.status = 128;
                    }
                    downloadedItems.add(0, downloadItemInfo);
                    scheduleRefresh();
                    return;
                }
                return;
            }
            DownloadItemInfo downloadedItem = downloadedItems.get(indexInDownloaded);
            if (reason.equals("install_fail_filedamaged")) {
                downloadedItem.status = 512;
            } else {
                downloadedItem.status = 128;
            }
            sendItemUpdate(downloadedItem);
        }
    }

    @Override
    public void onDownloadPending(DownloadTaskInfo downloadTaskInfo) {
        List<DownloadItemInfo> downloadingItems = this.groups.get(0);
        // A row already in group 0 is updated in place and redrawn. A row found only in group 1 is
        // removed there and added to group 0, with a full reload. An unknown task is just appended
        // to group 0 through addDownloadItem.
        int indexInDownloading = findIndexById(downloadingItems, downloadTaskInfo.masterId);
        if (indexInDownloading < 0 || indexInDownloading >= downloadingItems.size()) {
            List<DownloadItemInfo> downloadedItems = this.groups.get(1);
            int indexInDownloaded = findIndexById(downloadedItems, downloadTaskInfo.masterId);
            if (indexInDownloaded < 0 || indexInDownloaded >= downloadedItems.size()) {
                addDownloadItem(downloadTaskInfo);
                return;
            }
            downloadedItems.remove(indexInDownloaded);
            addDownloadItem(downloadTaskInfo);
            scheduleRefresh();
            return;
        }
        DownloadItemInfo downloadItemInfo = downloadingItems.get(indexInDownloading);
        downloadItemInfo.updateFrom(downloadTaskInfo);
        sendItemUpdate(downloadItemInfo);
    }

    @Override
    public void onDownloadProgressUpdate(DownloadTaskInfo downloadTaskInfo) {
        List<DownloadItemInfo> downloadingItems = this.groups.get(0);
        // Uses the same three-way handling as onDownloadPending: update in place, move from group
        // 1 back to group 0, or append a new row.
        int indexInDownloading = findIndexById(downloadingItems, downloadTaskInfo.masterId);
        if (indexInDownloading < 0 || indexInDownloading >= downloadingItems.size()) {
            List<DownloadItemInfo> downloadedItems = this.groups.get(1);
            int indexInDownloaded = findIndexById(downloadedItems, downloadTaskInfo.masterId);
            if (indexInDownloaded < 0 || indexInDownloaded >= downloadedItems.size()) {
                addDownloadItem(downloadTaskInfo);
                return;
            }
            downloadedItems.remove(indexInDownloaded);
            addDownloadItem(downloadTaskInfo);
            scheduleRefresh();
            return;
        }
        DownloadItemInfo downloadItemInfo = downloadingItems.get(indexInDownloading);
        downloadItemInfo.updateFrom(downloadTaskInfo);
        sendItemUpdate(downloadItemInfo);
    }

    @Override
    public void onDownloadPaused(DownloadTaskInfo downloadTaskInfo) {
        List<DownloadItemInfo> downloadingItems = this.groups.get(0);
        int indexInDownloading = findIndexById(downloadingItems, downloadTaskInfo.masterId);
        // Unlike pending and progress, a task not in group 0 is not checked against group 1. It is
        // appended to group 0 through addDownloadItem.
        if (indexInDownloading < 0 || indexInDownloading >= downloadingItems.size()) {
            addDownloadItem(downloadTaskInfo);
            return;
        }
        DownloadItemInfo downloadItemInfo = downloadingItems.get(indexInDownloading);
        downloadItemInfo.updateFrom(downloadTaskInfo);
        sendItemUpdate(downloadItemInfo);
    }

    @Override
    public void onDownloadSuccess(DownloadTaskInfo downloadTaskInfo) {
        List<DownloadItemInfo> downloadingItems = this.groups.get(0);
        int indexInDownloading = findIndexById(downloadingItems, downloadTaskInfo.masterId);
        // A task not in group 0 is appended only if it is also absent from group 1. A task in
        // group 0 is updated and moved to the front of group 1. Either way a full reload follows.
        if (indexInDownloading < 0 || indexInDownloading >= downloadingItems.size()) {
            List<DownloadItemInfo> downloadedItems = this.groups.get(1);
            if (findIndexById(downloadedItems, downloadTaskInfo.masterId) < 0) {
                addDownloadItem(downloadTaskInfo);
            }
        } else {
            DownloadItemInfo downloadItemInfo = downloadingItems.get(indexInDownloading);
            downloadingItems.remove(indexInDownloading);
            List<DownloadItemInfo> downloadedList = this.groups.get(1);
            downloadItemInfo.updateFrom(downloadTaskInfo);
            downloadedList.add(0, downloadItemInfo);
        }
        scheduleRefresh();
    }

    @Override
    public void onDownloadFailed(DownloadTaskInfo downloadTaskInfo) {
        List<DownloadItemInfo> downloadingItems = this.groups.get(0);
        int indexInDownloading = findIndexById(downloadingItems, downloadTaskInfo.masterId);
        // Follows onDownloadPaused: update the row in group 0 in place, or otherwise append a new
        // row.
        if (indexInDownloading < 0 || indexInDownloading >= downloadingItems.size()) {
            addDownloadItem(downloadTaskInfo);
            return;
        }
        DownloadItemInfo downloadItemInfo = downloadingItems.get(indexInDownloading);
        downloadItemInfo.updateFrom(downloadTaskInfo);
        sendItemUpdate(downloadItemInfo);
    }

    @Override
    public void onDownloadDelete(DownloadTaskInfo downloadTaskInfo) {
        List<DownloadItemInfo> downloadingItems = this.groups.get(0);
        List<DownloadItemInfo> downloadedItems = this.groups.get(1);
        int indexInDownloading = findIndexById(downloadingItems, downloadTaskInfo.masterId);
        int indexInDownloaded = findIndexById(downloadedItems, downloadTaskInfo.masterId);
        // The task is removed from whichever groups hold it, possibly both. A reload is queued
        // only if it was found, so deleting an unknown task redraws nothing.
        if (indexInDownloading >= 0 || indexInDownloaded >= 0) {
            if (indexInDownloading >= 0) {
                downloadingItems.remove(indexInDownloading);
            }
            if (indexInDownloaded >= 0) {
                downloadedItems.remove(indexInDownloaded);
            }
            scheduleRefresh();
        }
    }

    private void addDownloadItem(DownloadTaskInfo downloadTaskInfo) {
        if (downloadTaskInfo != null) {
            // The product is looked up by the task's extra through getProduct, not by masterId. A
            // null task or an unknown product adds nothing.
            LocalProductInfo product = ProductCache.getInstance().getProduct(downloadTaskInfo.extra);
            if (product != null) {
                DownloadItemInfo downloadItemInfo = new DownloadItemInfo(product);
                downloadItemInfo.updateFrom(downloadTaskInfo);
                // Appends to the end of group 0, unlike the newest-first order a reload gives. It
                // needs group 0 to exist, which the first loadDownloadData call ensures. The
                // rebind runs as a posted runnable on the handler rather than through message 2,
                // so refreshPending does not suppress it.
                if (this.groups.size() > 0 && this.groups.get(0) != null) {
                    this.groups.get(0).add(downloadItemInfo);
                    this.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            DownloadManagerActivity.this.downloadAdapter.setGroups(DownloadManagerActivity.this.groups);
                            DownloadManagerActivity.this.downloadAdapter.notifyDataSetChanged();
                            DownloadManagerActivity.this.expandAllGroups();
                        }
                    });
                }
            }
        }
    }

    /**
     * Message 2 makes handleMessage pass this item to the adapter's updateView.
     */
    private void sendItemUpdate(DownloadItemInfo downloadItemInfo) {
        if (!this.refreshPending) {
            Message obtainMessage = this.handler.obtainMessage(2);
            obtainMessage.obj = downloadItemInfo;
            this.handler.sendMessage(obtainMessage);
        }
    }

    @Override
    protected void goToTopPosition() {
        if (this.localDownloadList != null) {
            // The scroller is created on the first go-to-top request and then reused for the same
            // list.
            if (this.autoScroller == null) {
                this.autoScroller = new ListAutoScroller(this.localDownloadList);
            }
            this.autoScroller.scrollToTop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        DownloadAdapter downloadAdapter;
        // For the back key, the first press, with no repeat, closes an open slide row instead
        // of leaving. Only when no row was open does the default handling run.
        if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getRepeatCount() != 0 || (downloadAdapter = this.downloadAdapter) == null || !downloadAdapter.shrinkOpenedItem()) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        return true;
    }

    /**
     * Does nothing unless the app uses a transparent status bar.
     */
    @Override
    public void invertStatusBarColor(Context context) {
        if (ThemeApp.sTransparentStatusBar) {
            Window window = getWindow();
            // Content lays out behind a status bar that is made transparent on API 21 and up.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            setStatusTextColor(context, true);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the "more" header is wired to this listener here. Any other view id returns without
        // action.
        if (view.getId() != R.id.download_header_more) {
            return;
        }
        StatisticsUtil2.sendStat(this, "2025", "1097", this.mPageStatContext.toParams(), 2);
        // Setting the flag before reloading puts the full downloaded list in group 1, and
        // loadDownloadData then hides the "more" header.
        this.showAllDownloaded = true;
        loadDownloadData();
        this.downloadAdapter.notifyDataSetChanged();
    }
}
