/*
 * Shows a category's sub-categories as swipeable tabs, with one CategoryResourceListPagerView per
 * sub-category. onCreate picks a load mode: when the intent carries both the category and the
 * sub-category item, the pages are built at once; when only a sub-category id is given, refresh
 * fetches the parent category from "/card/theme/cat" and builds the pages when it arrives.
 * setupViewPager creates the pages, their stat params and the tab mode, then moves to
 * currentIndex. Page-change, resume and pause callbacks keep currentIndex in step and tell pages
 * to show or clear their cards. A one-shot idle handler selects the current tab once the main
 * queue goes idle.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.heytap.nearx.theme1.color.support.design.widget.NearTabLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.nearme.themespace.R;
import com.nearme.themespace.adapter.SimplePageAdapter;
import com.nearme.themespace.adapter.SimplePageAdapter.PageItem;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.Request;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.network.QueryParamsBuilder;
import com.nearme.themespace.model.ProductCategoryItem;
import com.nearme.themespace.model.SubCategoryItem;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.CategoryResourceListPagerView;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.UrlUtil;
import com.oppo.cdo.card.theme.dto.CategoryCardDto;
import com.oppo.cdo.card.theme.dto.SubCategoryDto;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * goToTopPosition below overrides the base class's scroll-to-top hook for the visible page.
 */
public class BaseCategoryResourceListActivity extends BaseGoToTopActivity {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private NearTabLayout tabLayout;
    private ColorLoadingTextView loadingView;
    private BlankButtonPage blankPage;

    private Toolbar toolbar;

    /**
     * Parent category, taken from the intent in mode 0 or built from the network response in mode
     * 1; its sub-category list drives the tabs.
     */
    private ProductCategoryItem categoryItem;
    /**
     * Selected sub-category; it is reassigned in onPageSelected so it tracks the visible tab.
     */
    private SubCategoryItem subCategoryItem;
    /***
     * 当前分类的子类目ID
     */
    private int subCategoryId;

    /*** 当前tab的索引 */
    private int currentIndex = 0;

    /**
     * One PageItem per sub-category, appended in list order, so an index here is also a tab index
     * and an index into the category's sub-category list.
     */
    private List<PageItem> pagerItems = new ArrayList<>();
    /**
     * Set by refresh and cleared in both request callbacks, so only one category request runs at a
     * time.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * 0:swap view pager
     * 1:load category data then refresh view pager
     */
    private int loadMode;

    /**
     * True from onCreate until the first onResume, and it decides who queues the tab idle handler.
     * In mode 0, setupViewPager runs while it is still true, so onResume queues it. If a mode 1
     * response arrives after the first onResume, it is false and setupViewPager queues it.
     */
    private boolean firstLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstLaunch = true;

        setContentView(R.layout.category_list_layout);

        Intent intent = getIntent();
        categoryItem = intent.getParcelableExtra("category_item");
        subCategoryItem = intent.getParcelableExtra("sub_category_item");

        // The index comes from indexOf, so it relies on SubCategoryItem equality; with
        // sub-categories [A, B, C] and an item equal to B, currentIndex is 1, and an item not in
        // the list gives -1. An empty or null list leaves it at 0.
        if (categoryItem != null && subCategoryItem != null) {
            loadMode = 0;
            List<SubCategoryItem> subCategoryItemList = categoryItem.getSubCategories();
            if (subCategoryItemList != null && !subCategoryItemList.isEmpty()) {
                currentIndex = subCategoryItemList.indexOf(subCategoryItem);
            }

            // finish only schedules closing; onCreate carries on and still runs setupViewPager.
            if (currentIndex == -1) {
                finish();
            }
        } else {
            // Reached when either parcelable is missing; -1 means no id, loadMode then stays 0 and
            // setupViewPager builds from categoryItem if present, else returns without pages.
            subCategoryId = intent.getIntExtra("category_sub_id", -1);
            if (subCategoryId != -1) {
                loadMode = 1;
            }
        }
        // In mode 1 the title is set later, in onSuccess.
        if (categoryItem != null) {
            setTitle(categoryItem.getName());
        }
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (NearTabLayout) findViewById(R.id.color_small_tab_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setIsTitleCenterStyle(true);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout.setEnabled(true);
        tabLayout.setVisibility(View.VISIBLE);

        loadingView = (ColorLoadingTextView) findViewById(R.id.wallpaper_progress_view);
        blankPage = (BlankButtonPage) findViewById(R.id.wallpaper_list_blank_page);

        // Tapping the blank page retries the request; its button opens the network check instead.
        blankPage.setOnBlankPageClickListener(new BlankButtonPage.OnBlankPageClickListener() {
            @Override
            public void onPageClick() {
                refresh();
            }

            @Override
            public void onButtonClick() {
                NetworkUtil2.openNetworkCheck(BaseCategoryResourceListActivity.this);
            }
        });

        // Mode 0 already has the data, so pages are built now; mode 1 must fetch the category
        // first.
        if(loadMode == 0) {
            setupViewPager();
        }

        if(loadMode == 1) {
            refresh();
        }
    }

    /**
     * 刷新
     */
    final void refresh() {
        // Repeat taps while a request is pending are dropped.
        if(loading.get()) {
            return;
        }

        loading.set(true);
        showLoading();

        loadCategory();
    }

    private void loadCategory() {
        // The request is keyed by subCategoryId and sent with the params as headers; the response
        // is the whole parent category.
        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder().setId(subCategoryId);
        Request request = new Request.RequestBuilder("/card/theme/cat", CategoryCardDto.class)
                .setHeaders(paramsBuilder.getParams())
                .setCallback(new RequestBuilder(this) {
                    @Override
                    public void onError(int errorCode) {
                        // Clearing the flag first lets a tap on the blank page retry; the blank
                        // page status is converted from the error code.
                        loading.set(false);
                        BaseCategoryResourceListActivity.this.loadingView.setVisibility(View.GONE);
                        BaseCategoryResourceListActivity.this.viewPager.setVisibility(View.GONE);
                        BaseCategoryResourceListActivity.this.blankPage.setVisibility(View.VISIBLE);

                        blankPage.setStatus(BlankButtonPage.convertStatusCode(errorCode));
                    }

                    @Override
                    public void onSuccess(Object data) {
                        CategoryCardDto dto = (CategoryCardDto) data;
                        loading.set(false);

                        BaseCategoryResourceListActivity.this.loadingView.setVisibility(View.GONE);
                        BaseCategoryResourceListActivity.this.blankPage.setVisibility(View.GONE);
                        BaseCategoryResourceListActivity.this.viewPager.setVisibility(View.VISIBLE);

                        // A null dto and a category with no sub-categories both end on the blank
                        // page with status 2.
                        if(dto != null) {
                            categoryItem = toCategoryItem(dto);
                            BaseCategoryResourceListActivity.this.setTitle(categoryItem.getName());

                            List<SubCategoryItem> subs = categoryItem.getSubCategories();
                            if(subs != null && !subs.isEmpty()) {
                                // Picks the sub-category matching the requested id, the last one
                                // if ids repeat; with no match subCategoryItem keeps its old value
                                // and setupViewPager keeps currentIndex unchanged.
                                for(SubCategoryItem sub : subs) {
                                    if(sub.getId() == subCategoryId) {
                                        subCategoryItem = sub;
                                    }
                                }

                                setupViewPager();

                            } else {
                                BaseCategoryResourceListActivity.this.loadingView.setVisibility(View.GONE);
                                BaseCategoryResourceListActivity.this.viewPager.setVisibility(View.GONE);
                                BaseCategoryResourceListActivity.this.blankPage.setVisibility(View.VISIBLE);

                                blankPage.setStatus(2);
                            }

                        } else {
                            BaseCategoryResourceListActivity.this.loadingView.setVisibility(View.GONE);
                            BaseCategoryResourceListActivity.this.viewPager.setVisibility(View.GONE);
                            BaseCategoryResourceListActivity.this.blankPage.setVisibility(View.VISIBLE);

                            blankPage.setStatus(2);
                        }
                    }
                }).getRequest();

        HttpRequestHelper.sendRequest(this, request);
    }

    /**
     * Copies name, id and full icon url, and for each sub-category only page key, id and name; a
     * null sub-category list becomes an empty list, so the result's getSubCategories is never
     * null.
     */
    protected ProductCategoryItem toCategoryItem(final CategoryCardDto dto) {
        ProductCategoryItem item = new ProductCategoryItem();
        item.setName(dto.getName());
        item.setId(dto.getId());
        item.setIconUrl(UrlUtil.getFullUrl(dto.getPic()));
        List<SubCategoryItem> list = new ArrayList<>();
        if (dto.getSubCategories() != null) {
            for (final SubCategoryDto subDto : dto.getSubCategories()) {
                SubCategoryItem subCategoryItem = new SubCategoryItem();
                subCategoryItem.setPageKey(subDto.getPageKey());
                subCategoryItem.setId(subDto.getId());
                subCategoryItem.setName(subDto.getName());
                list.add(subCategoryItem);
            }
        }
        item.setSubCategories(list);
        return item;
    }

    private void setupViewPager() {
        if(categoryItem == null) {
            return;
        }

        // Stat source module: the current page's module name, else the previous page's, else "0".
        String from;
        if (!TextUtils.isEmpty(mPageStatContext.pageInfo.moduleName)) {
            from = mPageStatContext.pageInfo.moduleName;
        } else {
            from = mPageStatContext.prePageInfo.moduleName;
        }

        if (TextUtils.isEmpty(from)) {
            from = "0";
        }

        final List<SubCategoryItem> subItems = categoryItem.getSubCategories();

        if(subItems != null && !subItems.isEmpty()) {
            for(SubCategoryItem sub : subItems) {
                // Each page gets its own StatParams built from mPageStatContext, tagged with the
                // category and sub-category, with pageName set to the sub-category's page key.
                StatParams statParams = new StatParams(mPageStatContext);
                statParams.pageInfo.moduleName = from;
                statParams.pageInfo.pageName = sub.getPageKey();
                statParams.pageInfo.categoryId = String.valueOf(categoryItem.getId());
                statParams.pageInfo.categoryName = categoryItem.getName();
                statParams.pageInfo.categorySubId = String.valueOf(sub.getId());
                statParams.pageInfo.categorySubName = sub.getName();

                CategoryResourceListPagerView pagerView =
                        new CategoryResourceListPagerView(this, sub.getId(), statParams);

                // The third argument is the list size before adding, which equals this page's
                // position.
                pagerItems.add(new PageItem(pagerView, sub.getName(), pagerItems.size()));
                // currentIndex is recomputed by id, replacing the value found in onCreate; for sub
                // ids [10, 20, 30] and a selected id of 30 it becomes 2.
                if(subCategoryItem != null && subCategoryItem.getId() == sub.getId()) {
                    currentIndex = subItems.indexOf(sub);
                }
            }

            // 0: scrollable tabs, 1: fixed tabs
            if(subItems.size() > 4) {
                tabLayout.setTabMode(0);
            } else {
                tabLayout.setTabMode(1);
            }

            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int pos) {
                    // Positions without a page are ignored.
                    if (pagerItems.size() <= pos) {
                        return;
                    } else if (pagerItems.get(pos) == null) {
                        return;
                    }
                    // The old page is paused and the new one resumed only when the index really
                    // changes.
                    int oldIndex = currentIndex;
                    currentIndex = pos;
                    // 通知新的页面resume，通知老的页面pause
                    if (oldIndex != currentIndex) {
                        notifyPagePaused(oldIndex);
                        notifyPageResumed(currentIndex);
                    }

                    // 通知新的页面刷新列表数据
                    final CategoryResourceListPagerView pageView =
                            (CategoryResourceListPagerView) pagerItems.get(currentIndex).getView();

                    if (pageView != null) {
                        // Pages load lazily: a page's list is fetched the first time it is
                        // selected while empty.
                        if (pageView.isListEmpty()) {
                            pageView.getProductList();
                        }
                    }

                    // Keeps subCategoryItem and subCategoryId in step with the visible tab, so a
                    // later refresh asks for the same sub-category.
                    subCategoryItem = subItems.get(pos);
                    if (subCategoryItem != null) {
                        subCategoryId = subCategoryItem.getId();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };

            // The listener is added before setAdapter and setCurrentItem, so moving to an index
            // above 0 fires onPageSelected, which loads that page.
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPager.setAdapter(new SimplePageAdapter(pagerItems));
            tabLayout.setupWithViewPager(viewPager);

            viewPager.setCurrentItem(currentIndex, false);
            // Staying on index 0 fires no onPageSelected, so the first page is loaded here
            // directly.
            if(currentIndex == 0) {
                CategoryResourceListPagerView pageView = (CategoryResourceListPagerView)
                        pagerItems.get(currentIndex).getView();
                if(pageView != null && pageView.isListEmpty()) {
                    pageView.getProductList();
                }
            }

            // See firstLaunch: after the first resume, no one else would queue the tab selection.
            if(!firstLaunch) {
                MessageQueue queue = Looper.myQueue();
                queue.addIdleHandler(new BaseCategoryResourceListActivity.TabScrollIdleHandler(this));
            }

        }
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        blankPage.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the tab index; any Throwable from saving state is logged to file instead of
        // crashing.
        try {
            outState.putInt("cur_index", currentIndex);
            super.onSaveInstanceState(outState);
        } catch (Throwable t){
            TSpaceLog.logToFile("BaseCategoryResourceListActivity","onSaveInstanceState, t=" + t);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
            // This runs after onCreate, so the restored index is used by onResume's notify and by
            // the idle handler's tab selection, not by page building.
            currentIndex = savedInstanceState.getInt("cur_index", 0);
        } catch (Throwable t){
            TSpaceLog.logToFile("BaseCategoryResourceListActivity","onRestoreInstanceState, t=" + t);
        }
    }

    /**
     * 将当前页面滚动到顶部。
     */
    @Override
    protected void goToTopPosition() {
        // currentIndex can be -1 when the intent's sub-category was missing from the list.
        if (pagerItems == null || currentIndex == -1 || pagerItems.size() <= currentIndex
                || pagerItems.get(currentIndex) == null) {
            return;
        }
        CategoryResourceListPagerView pageView = (CategoryResourceListPagerView)
                pagerItems.get(currentIndex).getView();
        if (pageView != null) {
            pageView.scrollToTop();
        }
        super.goToTopPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume shows the current page; onPause clears that page's cards again.
        notifyPageResumed(currentIndex);

        if(firstLaunch) {
            MessageQueue queue = Looper.myQueue();
            queue.addIdleHandler(new BaseCategoryResourceListActivity.TabScrollIdleHandler(this));
        }

        firstLaunch = false;
    }

    private void notifyPageResumed(int position) {
        // Out-of-range positions do nothing, which covers -1 and an empty pager.
        if (pagerItems == null || position < 0 || position >= pagerItems.size()) {
            return;
        }
        CategoryResourceListPagerView pagerView = (CategoryResourceListPagerView)
                pagerItems.get(position).getView();
        if (pagerView != null) {
            pagerView.onPageShow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        notifyPagePaused(currentIndex);
    }

    private void notifyPagePaused(int position) {
        if (pagerItems == null || position < 0 || position >= pagerItems.size()) {
            return;
        }
        CategoryResourceListPagerView pagerView = (CategoryResourceListPagerView)
                pagerItems.get(position).getView();
        if (pagerView != null) {
            // Pausing a page means dropping its cards through clearCards.
            pagerView.clearCards();
        }
    }

    @Override
    protected void onDestroy() {
        // The pager's views are removed and the field cleared before each page releases its own
        // views.
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }

        // 释放Page中的内存
        if (pagerItems != null && !pagerItems.isEmpty()) {
            for (PageItem pageItem : pagerItems) {
                CategoryResourceListPagerView pageView = (CategoryResourceListPagerView)
                        pageItem.getView();
                pageView.releaseViews();
            }
        }

        super.onDestroy();
    }

    /**
     * Runs once the main queue has no pending messages, when the pager and tabs are set up, and
     * selects the tab at currentIndex. It holds the activity through a WeakReference, so a queued
     * handler does not keep a finished activity alive. Returning false removes it after one run.
     */
    static final class TabScrollIdleHandler implements MessageQueue.IdleHandler {
        WeakReference<BaseCategoryResourceListActivity> activityRef;

        TabScrollIdleHandler(BaseCategoryResourceListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean queueIdle() {
            BaseCategoryResourceListActivity activity = activityRef.get();
            if(activity != null) {
                if(activity.tabLayout != null && activity.pagerItems != null
                        && activity.currentIndex >= 0 && activity.currentIndex < activity.pagerItems.size()) {

                    activity.tabLayout.selectTab(activity.currentIndex, true);
                }
            }

            return false;
        }
    }
}
