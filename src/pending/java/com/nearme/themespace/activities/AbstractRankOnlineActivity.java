/*
 * Builds a three-page tabbed screen of ranking lists, each page a RankListView, shown in a
 * ColorViewPager with matching action-bar tabs. One ColorPagerController serves as both the
 * pager's page-change listener and every tab's listener. On page selection, the activity records
 * mCurIndex, loads the page's list if it is still empty, refreshes that list's adapter and sends a
 * browse statistic. Data-change callbacks and price-change messages posted through mHandler
 * refresh all three adapters until onDestroy sets mIsDestroyed. Subclasses must supply
 * stopService, and may override the layout, index and action-bar setup hooks.
 */
package com.nearme.themespace.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import color.support.v7.app.ActionBar;

import com.calvofen.support.widget.ColorPagerController;
import com.calvofen.support.widget.ColorViewPager;
import com.nearme.themespace.R;
import com.nearme.themespace.adapter.ColorTabAdapter;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol;
import com.nearme.themespace.services.BaseDataLoadService;
import com.nearme.themespace.services.StatusCache;
import com.nearme.themespace.ui.RankListView;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.WeakRefHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRankOnlineActivity extends BaseGoToTopActivity implements
        BaseDataLoadService.IDataChangedListener, StatusCache.OnPriceChangedListener,
        WeakRefHandler.MessageCallback {
    protected ColorViewPager mTabView;

    /**
     * Set first in onDestroy; the refresh callbacks check it so no adapter is touched after
     * teardown.
     */
    protected boolean mIsDestroyed = false;

    protected RankListView mRankNewListView;

    protected RankListView mRankChargeListView;

    protected RankListView mRankFreeListView;

    /**
     * Item order is page order: newest, charged, free at positions 0, 1, 2; both the pager adapter
     * and the tabs are built from this list.
     */
    protected List<ColorTabAdapter.TabItem> mPageContainer = new ArrayList<ColorTabAdapter.TabItem>();

    /**
     * Saved in onSaveInstanceState and reapplied in onResume, so the same page comes back after
     * recreation.
     */
    protected int mCurIndex = 0;

    private ColorPagerController mColorPagerController;

    public static final String PRODUCT_TYPE = "product_type";

    public static final String CURRENT_INDEX = "cur_index";

    private WeakRefHandler mHandler = new WeakRefHandler(this);

    /**
     * Set false only around the restore-time setCurrentItem, so that programmatic page change is
     * not reported as a browse event.
     */
    private boolean mIsStaticsticOnPageSelected = true;
    
    /**
     * Compared in onPagerIdleState and goToTopPosition; onPageSelected and doStaticAction use the
     * literal positions 0, 1, 2 instead.
     */
    protected int mFirstIndex;
    protected int mSecondIndex;
    protected int mThirdIndex;

    protected void setContentViewResid() {
        setContentView(R.layout.abstract_product_online_activity_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must exist before initViews looks up the pager, and the
        // indexes must be set before any page-selected callback compares against them.
        setContentViewResid();
        initIndex();
        initViews();
        BaseDataLoadService.registerDataChangedListener(this, false);
    }
    
    protected void initIndex() {
		mFirstIndex = 0;
		mSecondIndex = 1;
		mThirdIndex = 2;
	}

    private void initViews() {
        mTabView = (ColorViewPager) findViewById(R.id.abstract_product_online_activity_tab_view);
        // Runs the base page handling first, then records the page, loads it if empty and redraws
        // its list.
        mColorPagerController = new ColorPagerController(this, mTabView){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                AbstractRankOnlineActivity.this.mCurIndex = position;
                onPagerIdleState(position);
                if (position == 0) {
                	setRankNewListLoadStop();
                } else if (position == 1){
                	setRankChargeListLoadStop();
                } else if (position == 2) {
                	setRankFreeListLoadStop();
                }
                if (mIsStaticsticOnPageSelected) {
                    doStaticAction(position);
                }
                // Reset after every selection, so suppressing the statistic affects only the one
                // restore-time event.
                mIsStaticsticOnPageSelected = true;
            }
        };
        // Pages must be in mPageContainer before the adapter and tabs are built, because both read
        // from it.
        initPagerContainer();
        ColorTabAdapter adapter = new ColorTabAdapter(mPageContainer);
        mTabView.setAdapter(adapter);
        initTabs();
        mTabView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mTabView.setOnPageChangeListener(mColorPagerController);
        mTabView.setCurrentItem(mCurIndex, false);
    }

    /**
     * The module code is mType plus a per-page base; for example, mType 1 on page 1 reports 10201
     * under source 10000. Positions outside 0 to 2 report nothing.
     */
    private void doStaticAction(int position) {
        if (position == 0) {
            StatisticEventUtils.onModuleBrowserEvent(AbstractRankOnlineActivity.this,
                    String.valueOf(10000),
                    String.valueOf(mType + 10100));
        } else if (position == 1) {
            StatisticEventUtils.onModuleBrowserEvent(AbstractRankOnlineActivity.this,
                    String.valueOf(10000),
                    String.valueOf(mType + 10200));
        } else if (position == 2) {
            StatisticEventUtils.onModuleBrowserEvent(AbstractRankOnlineActivity.this,
                    String.valueOf(10000),
                    String.valueOf(mType + 10300));
        }
    }

    @Override
    protected void doStatistic() {
        super.doStatistic();
        // Adds the current page's browse event after the base statistic.
        doStaticAction(mCurIndex);
    }

    private void initTabs() {
        ActionBar supportBar = getSupportActionBar();
        supportBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        onInitActionBar(supportBar);
        // One tab per container item, in container order, titled from the item's string resource.
        for (ColorTabAdapter.TabItem item : mPageContainer) {
            ActionBar.Tab tab = supportBar.newTab().setText(getString(item.getTitleResId()))
                    .setTabListener(mColorPagerController);
            supportBar.addTab(tab);
        }
    }

    protected void onInitActionBar(ActionBar supportBar) {
        supportBar.setDisplayShowTitleEnabled(true);
        supportBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Redraws the newest list by notifying its adapter; a null view or a null adapter is skipped.
     */
    private void setRankNewListLoadStop() {
        if (mRankNewListView != null) {
            if (mRankNewListView.getAdapter() != null) {
                mRankNewListView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private void setRankChargeListLoadStop() {
        if (mRankChargeListView != null) {
            if (mRankChargeListView.getAdapter() != null) {
                mRankChargeListView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private void setRankFreeListLoadStop() {
        if (mRankFreeListView != null) {
            if (mRankFreeListView.getAdapter() != null) {
                mRankFreeListView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    protected abstract void stopService();

    protected void initPagerContainer() {
        // A null or empty source code falls back to 10000 before the three lists receive it.
        if (StringUtils.isNullOrEmpty(mSourceCode)) {
            mSourceCode = String.valueOf(10000);
        }
        // The second constructor argument differs per list: 2 for newest, 0 for charged, 1 for
        // free.
        mRankNewListView = new RankListView(this, 2, mType,
                mSourceCode, mChildModuleCode);
        mRankChargeListView = new RankListView(this, 0, mType,
                mSourceCode, mChildModuleCode);
        mRankFreeListView = new RankListView(this, 1, mType,
                mSourceCode, mChildModuleCode);
        mPageContainer.add(new ColorTabAdapter.TabItem(mRankNewListView, R.string.rank_newest_tab_txt));
        mPageContainer.add(new ColorTabAdapter.TabItem(mRankChargeListView, R.string.rank_charge_tab_text));
        mPageContainer.add(new ColorTabAdapter.TabItem(mRankFreeListView, R.string.rank_free_tab_text));
        // 初始化时就去加载首页
        mRankNewListView.getProductList();
    }

    /**
     * Refreshes all three lists unless the activity is already being destroyed.
     */
    @Override
    public void onDataChanged() {
        if (!mIsDestroyed) {
            setRankNewListLoadStop();
            setRankChargeListLoadStop();
            setRankFreeListLoadStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set first, so a callback arriving during teardown is ignored.
        mIsDestroyed = true;
        mPageContainer.clear();
        mPageContainer = null;
        mTabView.removeAllViews();
        mTabView = null;
        mTabView = null;
        // Pending price-change messages are dropped before unregistering, clearing the lists and
        // stopping the service.
        mHandler.removeCallbacksAndMessages(null);
        BaseDataLoadService.unRegisterDataChangedListener(this, false);
        clearRankViews();
        stopService();
        super.onDestroy();
    }

    private void clearRankViews() {
        if (mRankNewListView != null) {
            mRankNewListView.clear();
        }
        if (mRankChargeListView != null) {
            mRankChargeListView.clear();
        }
        if (mRankFreeListView != null) {
            mRankFreeListView.clear();
        }
        mRankNewListView = null;
        mRankChargeListView = null;
        mRankFreeListView = null;
    }

    /**
     * The item itself is not used; the empty message only triggers handleMessage, which refreshes
     * all three lists.
     */
    @Override
    public void onPriceChanged(ProductDetailResponseProtocol.PublishProductItem item) {
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message msg) {
        if (!mIsDestroyed) {
            setRankNewListLoadStop();
            setRankChargeListLoadStop();
            setRankFreeListLoadStop();
        }
    }

    /**
     * Requests a page's products only when its list holds no data yet, so returning to a loaded
     * page reuses what it has.
     */
    private void onPagerIdleState(int position) {
        if (position == mFirstIndex) {
            if (mRankNewListView != null) {
                if (mRankNewListView.isDataListEmpty()) {
                    mRankNewListView.getProductList();
                }
            }
        } else if (position == mSecondIndex) {
            if (mRankChargeListView != null) {
                if (mRankChargeListView.isDataListEmpty()) {
                    mRankChargeListView.getProductList();
                }
            }
        } else if (position == mThirdIndex) {
            if (mRankFreeListView != null) {
                if (mRankFreeListView.isDataListEmpty()) {
                    mRankFreeListView.getProductList();
                }
            }
        }
    }

    /**
     * Scrolls only the list of the page currently shown; an index matching none of the three does
     * nothing.
     */
    @Override
    protected void goToTopPosition() {
        if (mCurIndex == mFirstIndex) {
            if (mRankNewListView != null) {
                mRankNewListView.goToTopPosition();
            }
        } else if (mCurIndex == mSecondIndex) {
            if (mRankChargeListView != null) {
                mRankChargeListView.goToTopPosition();
            }
        } else if (mCurIndex == mThirdIndex) {
            if (mRankFreeListView != null) {
                mRankFreeListView.goToTopPosition();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(CURRENT_INDEX, mCurIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Defaults to page 0 when nothing was saved. The flag is cleared around setCurrentItem so
        // restoring the page sends no browse statistic.
        mCurIndex = savedInstanceState.getInt(CURRENT_INDEX, 0);
        mIsStaticsticOnPageSelected = false;
        mTabView.setCurrentItem(mCurIndex, false);
        mIsStaticsticOnPageSelected = true;
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page 0 is already loaded in initPagerContainer, so only other pages need the empty-list
        // check here.
        mTabView.setCurrentItem(mCurIndex, false);
        if (mCurIndex != 0) {
            onPagerIdleState(mCurIndex);
        }
    }
}
