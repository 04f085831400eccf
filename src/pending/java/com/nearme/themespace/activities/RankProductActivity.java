/*
 * Shows a tabbed ranking of one product type, chosen by the product_type extra, with newest,
 * charged and free lists in a view pager mirrored by action-bar tabs. The first list loads in
 * onCreate and the others load lazily through refreshTab when their tab is selected or resumed.
 * mSelectIndex records the current tab and is shared by the page listener, the payment receiver,
 * statistics, save and restore, and refreshContent. Data-change callbacks, handler messages and
 * the page listener refresh the list adapters, and mIsDestroyed makes late callbacks return once
 * onDestroy has run.
 */
package com.nearme.themespace.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.calvofen.support.widget.ColorViewPager;
import com.calvofen.support.widget.k;
import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.themespace.R;
import com.nearme.themespace.adapter.AbstractSlidingAdapter2;
import com.nearme.themespace.adapter.TabPagerAdapter;
import com.nearme.themespace.services.BaseDataLoadService;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.services.LivepaperDataLoadService;
import com.nearme.themespace.services.LockDataLoadService;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.services.WallpaperDataLoadService;
import com.nearme.themespace.ui.RankListView;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ThemeLog;
import com.nearme.themespace.util.WeakRefHandler2;

import java.util.ArrayList;
import java.util.List;

public class RankProductActivity extends BaseGoToTopActivity implements BaseDataLoadService.OnDataChangedListener, WeakRefHandler2.MessageCallback {
    /**
     * Page and tab listener created in onCreate; it writes mSelectIndex and pageStatEnabled back
     * into this activity.
     */
    private k pageListener;

    private RankListView newestListView;
    private RankListView chargeListView;
    /**
     * chargeListView stays null when the charge page is not built, which notifyChargeChanged and
     * onDestroy check for.
     */
    private RankListView freeListView;

    private ColorViewPager viewPager;

    /**
     * 记录是主题、壁纸还是锁屏 0-主题1-壁纸2-锁屏
     */
    private int mType = 0;

    /**
     * Index of the selected pager page, seeded from the cur_index extra or saved state;
     * package-visible so the page listener can update it.
     */
    int mSelectIndex = 0;

    private boolean mIsDestroyed = false;
    /**
     * 页面列表
     */
    private List<TabPagerAdapter.PageItem> mPageList = new ArrayList<TabPagerAdapter.PageItem>();

    /**
     * Its queued callbacks and messages are removed in onDestroy.
     */
    private WeakRefHandler2 mHandler = new WeakRefHandler2(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to "10000" when the base class left the source code empty.
        if (StringUtils2.isEmpty(mSourceCode)) {
            mSourceCode = "10000";
        }

        // 获取参数
        try {
            Intent intent = getIntent();
            // Both extras default to 0, which gives the theme ranking opened on its first tab.
            mType = intent.getIntExtra("product_type", 0);
            mSelectIndex = intent.getIntExtra("cur_index", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.rank_product_activity_layout);
        setTitle(getTitleForType());

        viewPager = (ColorViewPager) findViewById(R.id.abstract_product_online_activity_tab_view);
        pageListener = new RankProductActivity$2(this, this, viewPager);

        // The second constructor argument selects the list kind: 2 here, 0 for the charged list
        // and 1 for the free list below.
        newestListView = new RankListView(this, 2, mType, getTitleForType());
        mPageList.add(new TabPagerAdapter.PageItem(newestListView, R.string.rank_newest_tab_txt));
        // 版本试用的时候不显示收费
        // 壁纸排行榜不显示收费榜
        if (!DeviceFeatures.getInstance().isExpVersion(this) && mType != 1) {
            chargeListView = new RankListView(this, 0, mType, getTitleForType());
            mPageList.add(new TabPagerAdapter.PageItem(chargeListView, R.string.rank_charge_tab_text));
        }

        freeListView = new RankListView(this, 1, mType, getTitleForType());

        // For the wallpaper ranking (type 1) the free page is labelled as the download ranking.
        mPageList.add(new TabPagerAdapter.PageItem(freeListView, mType == 1 ? R.string.rank_download_text
                : R.string.rank_free_tab_text));

        // Only the first list is fetched up front; the others wait for refreshTab.
        newestListView.getProductList();

        viewPager.setAdapter(new TabPagerAdapter(mPageList));

        final color.support.v7.app.a_2 ab = getSupportActionBar();
        ab.c();

        ab.b(true);
        ab.a(true);

        // One action-bar tab is added per page, in page order, labelled with the string resource
        // the item's getPageIndex returns and wired to the same listener as the pager, so tab and
        // page indexes line up.
        for (TabPagerAdapter.PageItem pageItem : mPageList) {
            ab.a(ab.e().a(
                    getString(pageItem.getPageIndex())).a(pageListener));
        }

        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setOnPageChangeListener(pageListener);
        // Applies the extra's index; onResume applies it again, which also picks up a value
        // restored from saved state.
        viewPager.setCurrentItem$2563266(mSelectIndex);

        // 注册数据改变监听
        BaseDataLoadService.register(this, false);

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(payReceiver, new IntentFilter("nearme.pay.response"));
    }

    /**
     * Set to false only by onRestoreInstanceState and set back to true by the page listener after
     * one selection.
     */
    boolean pageStatEnabled = true;
    private final BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Ignores broadcasts once onDestroy has started, because the list views are nulled
            // there.
            if (mIsDestroyed) {
                return;
            }
            // Only the font ranking (type 4) forwards payment results.
            if (mType != 4)
                return;

            AbstractSlidingAdapter2 adapter = null;
            // The adapter comes from the selected tab; any other index leaves it null and the
            // broadcast is ignored.
            switch (mSelectIndex) {
                case 0:
                    adapter = newestListView.getAdapter();
                    break;
                case 1:
                    adapter = chargeListView.getAdapter();
                    break;
                case 2:
                    adapter = freeListView.getAdapter();
                    break;
                default:
                    break;
            }
            if (adapter == null) {
                return;
            }
            String action = intent.getAction();
            ThemeLog.writeLogFile("RankProductActivity, mBroadcastReceiver, action = " + action);
            if ("nearme.pay.response".equals(action)) {
                // The response extra is parsed with PayResponse.parse and handed to the selected
                // list's adapter.
                PayResponse payResponse = PayResponse.parse(intent.getStringExtra("response"));
                adapter.onPayResponse(payResponse);
            }
        }
    };

    /**
     * Maps the product type to the screen title: 0 theme, 1 wallpaper, 2 lock screen, 4 font, 6
     * dynamic wallpaper; any other type keeps the back-text string.
     */
    private String getTitleForType() {
        String title = getString(R.string.back);
        switch (mType) {
            case 0:
                title = getString(R.string.ranking_theme);
                break;
            case 1:
                title = getString(R.string.ranking_wallpaper);
                break;
            case 2:
                title = getString(R.string.ranking_lock);
                break;
            case 4:
                title = getString(R.string.ranking_font);
                break;
            case 6:
                title = getString(R.string.ranking_dynamic_wallpaper);
                break;
        }
        return title;
    }

    @Override
    protected void doStatistic() {
        super.doStatistic();
        // Adds the current tab's page statistic on top of the base statistic.
        sendPageStat(mSelectIndex);
    }

    /**
     * Fills mStatMap from the type and tab, then sends it. For example, type 1 on tab 2 sends
     * module_id "21", type "1" and page_id "9015". Types without a case, such as 2 or 6, keep
     * whatever mModuleId already held, and a tab index above 2 leaves the previous page_id in the
     * map.
     */
    final void sendPageStat(int tabIndex) {
        // 主题 11 壁纸 21 字体 31 铃声 41
        switch (mType) {
            case 0:
                mModuleId = "11";
                break;
            case 1:
                mModuleId = "21";
                break;
            case 7:
                mModuleId = "41";
                break;
            case 4:
                mModuleId = "31";
                break;
        }

        mStatMap.put("module_id", mModuleId);
        mStatMap.put("type", String.valueOf(mType));
        if (tabIndex == 0) {
            mStatMap.put("page_id", "9013");
        } else if (tabIndex == 1) {
            mStatMap.put("page_id", "9014");
        } else if (tabIndex == 2) {
            mStatMap.put("page_id", "9015");
        }
        StatUtils.onStatistic(getApplicationContext(), mStatMap);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // The index is written before super so it is part of the saved state; any exception is
            // logged instead of propagating.
            outState.putInt("cur_index", mSelectIndex);
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            ThemeLog.logWarn("RankProductActivity", "onSaveInstanceState, e=" + e);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            // The restored index takes effect when onResume passes it to setCurrentItem$2563266.
            mSelectIndex = savedInstanceState.getInt("cur_index", 0);
            // 跳过下一次页面切换时的统计
            pageStatEnabled = false;
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Throwable e) {
            ThemeLog.logWarn("RankProductActivity", "onRestoreInstanceState, e=" + e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reselects the saved tab; refreshTab is skipped for tab 0 because onCreate already
        // requested its list.
        viewPager.setCurrentItem$2563266(mSelectIndex);
        if (mSelectIndex != 0) {
            refreshTab(mSelectIndex);
        }
    }

    final void notifyNewestChanged() {
        if (newestListView != null && newestListView.getAdapter() != null) {
            newestListView.getAdapter().notifyDataSetChanged();
        }
    }

    final void notifyChargeChanged() {
        if (chargeListView != null && chargeListView.getAdapter() != null) {
            chargeListView.getAdapter().notifyDataSetChanged();
        }
    }

    final void notifyFreeChanged() {
        if (freeListView != null && freeListView.getAdapter() != null) {
            freeListView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Fetches a page only if its RankListView reports needsLoad, so reselecting a loaded tab does
     * not fetch again. tabIndex must be below the page list's size, since get throws otherwise.
     */
    final void refreshTab(int tabIndex) {
        if (mPageList.get(tabIndex) != null) {
            RankListView loadView = (RankListView) mPageList.get(tabIndex).getView();
            if (loadView != null && loadView.needsLoad()) {
                loadView.getProductList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Set first so broadcasts, data-change callbacks and handler messages arriving during
        // teardown return early.
        mIsDestroyed = true;
        mPageList.clear();
        mPageList = null;

        viewPager.removeAllViews();
        viewPager = null;
        viewPager = null;
        mHandler.removeCallbacksAndMessages(null);
        // 注销监听
        unregisterReceiver(payReceiver);
        BaseDataLoadService.unregister(this, false);
        // 释放资源
        if (newestListView != null) {
            newestListView.release();
        }

        if (chargeListView != null) {
            chargeListView.release();
        }

        if (freeListView != null) {
            freeListView.release();
        }

        newestListView = null;
        chargeListView = null;
        freeListView = null;

        // Stops the data-load service that matches the product type; a type with no branch, such
        // as 7, stops the lock-screen service because of this initial value.
        Intent service = new Intent(getApplicationContext(), LockDataLoadService.class);
        if (mType == 6) {
            service = new Intent(getApplicationContext(), LivepaperDataLoadService.class);
        } else if (mType == 2) {
            service = new Intent(getApplicationContext(), LockDataLoadService.class);
        } else if (mType == 0) {
            service = new Intent(getApplicationContext(), ThemeDataLoadService.class);
        } else if (mType == 1) {
            service = new Intent(getApplicationContext(), WallpaperDataLoadService.class);
        } else if (mType == 4) {
            service = new Intent(getApplicationContext(), FontDataLoadService.class);
        }
        getApplicationContext().stopService(service);
        super.onDestroy();
    }

    @Override
    public final void onDataChanged() {
        if (mIsDestroyed) {
            return;
        }
        notifyNewestChanged();
        notifyChargeChanged();
        notifyFreeChanged();
    }

    @Override
    protected final void refreshContent() {
        // Refreshes only the selected page, and only once it has loaded; a page still waiting for
        // its first load is left to refreshTab.
        if (mPageList.get(mSelectIndex) != null) {
            RankListView loadView = (RankListView) mPageList.get(mSelectIndex).getView();
            if (loadView != null) {
                if (!loadView.needsLoad()) {
                    loadView.refresh();
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (mIsDestroyed) {
            return;
        }
        notifyNewestChanged();
        notifyChargeChanged();
        notifyFreeChanged();
    }
}
