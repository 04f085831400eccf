/*
 * Shows one designer's page: a header card, a background image and tabs whose pages each hold a
 * resource list controller inside a sticky scroll view. onCreate reads the author id and the
 * wanted resource type from the intent and calls loadData. Its success callback builds one
 * controller and page per returned tab, picks the starting tab and loads that tab's list.
 * Scrolling fades the toolbar, moves or stretches the background and decides when the header
 * sticks. Page changes and lifecycle calls pause, resume and load controllers by currentPosition,
 * and the destroyed flag keeps the async callback away from views after onDestroy.
 */
package com.nearme.themespace.designer.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.text.TextUtilsCompat;
import androidx.viewpager.widget.ViewPager;

import com.heytap.nearx.uikit.widget.NearAppBarLayout;
import com.heytap.nearx.uikit.widget.NearTabLayout;
import com.heytap.nearx.uikit.widget.NearToolbar;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.designer.adapter.DesignerResPagerAdapter;
import com.nearme.themespace.designer.widget.DesignerAreaTopView;
import com.nearme.themespace.designer.widget.DesisnerResListController;
import com.nearme.themespace.net.BaseLoadCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.support.DesignerTitleBarBehavior;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.StickInnerViewPagerContainer;
import com.nearme.themespace.ui.ThemeViewPager;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.UrlUtil;
import com.nearme.themespace.widget.DesignerStickScrollView;
import com.oppo.cdo.theme.domain.dto.response.AuthDto;
import com.oppo.cdo.theme.domain.dto.response.AuthPageDto;
import com.oppo.cdo.theme.domain.dto.response.TabDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DesignerDetailActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, DesignerStickScrollView.ScrollListener {
    /**
     * Keys inside the bundle stored under dataExtra: the designer's author id and the server
     * resource type of the tab to open first. The second is read into initResType and is a type,
     * not a position.
     */
    public static String authorIdExtra = "designer_author_id";
    public static String dataExtra = "designer_data";
    public static String curPositionExtra = "designer_cur_position";
    /**
     * Stays 0 when the intent carries no dataExtra bundle. It is passed to the header view, the
     * detail request and every list controller.
     */
    private long authorId;
    /* 当前页 */
    private int currentPosition;
    private StatContext statContext;
    /* 是否已经被销毁 */
    private boolean destroyed;
    private NearAppBarLayout appBarLayout;
    private DesignerStickScrollView stickScrollView;
    private NearToolbar toolbar;

    private final int ZERO = 0;
    /**
     * Header height in pixels: 248dp minus the status bar height. The status bar height stays 0
     * unless the status bar is transparent.
     */
    private int topViewHeight;
    /**
     * Set equal to topViewHeight. Scroll offsets are compared with the full value for sticking and
     * with half of it for the toolbar fade.
     */
    private int halfTopHeight;
    private int statusBarHeight;
    private ThemeViewPager resViewPager;
    private StickInnerViewPagerContainer viewPagerContainer;
    /**
     * One controller per server tab, in tab order, so an index matches a ViewPager position. It is
     * filled only in the load success callback and is empty before that.
     */
    private List<DesisnerResListController> resControllers = new ArrayList<>();
    private NearTabLayout tabLayout;
    private ColorLoadingTextView progressView;
    private BlankButtonPage blankPage;
    private DesignerAreaTopView topView;
    private ImageView bgImage;
    private int bgHeight;
    private int bgWidth;
    private int halfBgHeight;
    private int halfBgWidth;
    /**
     * Maps a ViewPager position to a client resource type. It is used only as the "type" value in
     * tab statistics.
     */
    private Map<Integer, Integer> resTypeByPosition = new HashMap<>();
    /**
     * Server resource type to open first, 0 when absent. If no tab matches it, currentPosition is
     * left unchanged.
     */
    private int initResType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designer_detail_layout);
        if (getIntent().getBundleExtra(dataExtra) != null) {
            authorId = getIntent().getBundleExtra(dataExtra).getLong(authorIdExtra);
            initResType = getIntent().getBundleExtra(dataExtra).getInt(curPositionExtra);
        }
        toolbar = findViewById(R.id.tb);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appBarLayout = findViewById(R.id.abl);
        stickScrollView = findViewById(R.id.des_stick_scroll_view);
        progressView = findViewById(R.id.list_content_view_progress_view);
        blankPage = findViewById(R.id.blank_button_page);
        resViewPager = findViewById(R.id.des_vip_res_view_pager);
        tabLayout = findViewById(R.id.des_stick_scroll_tab_nav);
        topView = findViewById(R.id.des_stick_scroll_top_view);
        viewPagerContainer = findViewById(R.id.des_view_pager_layout);
        bgImage = findViewById(R.id.iv_bg);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) stickScrollView.getLayoutParams();
        layoutParams.setBehavior(new DesignerTitleBarBehavior(this));
        // The app bar starts fully transparent; onScrolled raises its alpha as the page scrolls.
        appBarLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
        // With a transparent status bar, the app bar is padded down by the bar's height so the
        // toolbar sits below it. The header height shrinks by the same amount.
        if (ThemeApp.sTransparentStatusBar) {
            statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            appBarLayout.setPadding(0, statusBarHeight, 0, 0);
        }
        topView.initViews(authorId);
        tabLayout.setEnabled(true);
        tabLayout.setTabMode(1);
        destroyed = false;
        topViewHeight = DensityUtil2.dip2px(248.0) - statusBarHeight;
        stickScrollView.setTopViewHeight(topViewHeight);
        halfTopHeight = topViewHeight;
        // Shows only the progress view until the request returns.
        showLoading();
        loadData();
    }

    /**
     * Reports a page view with this page's stat map, once initStateContext has created it.
     */
    @Override
    protected void doStatistic() {
        super.doStatistic();
        if (statContext != null) {
            StatUtil.statPage(statContext.map());
        }
    }

    /**
     * Derives this page's stat context from the base one, keeping the previous page's module id
     * and setting this page's own page id.
     */
    @Override
    protected void initStateContext(StatParams c) {
        super.initStateContext(c);
        statContext = new StatContext(mPageStatContext);
        statContext.mCurPage.moduleId = statContext.mPrePage.moduleId;
        statContext.mCurPage.pageId = "11066";
    }

    /**
     * Lays the window out under a transparent status bar and sets the status bar text colour. It
     * does nothing when transparency is off.
     */
    @Override
    public void invertStatusBarColor(Context context) {
        if (ThemeApp.sTransparentStatusBar) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            setStatusTextColor(context, true);
        }
    }

    /**
     * Requests the designer detail for authorId. The blank page retry calls it again.
     */
    private void loadData() {
        new NetRequest(this);
        NetRequest.requestDesignerDetail(this, authorId, new BaseLoadCallback(this) {
            @Override
            public void onSuccess(Object result) {
                AuthPageDto authPageDto = (AuthPageDto) result;
                // The response can arrive after onDestroy, so views are touched only while the
                // activity is alive.
                if (!destroyed) {
                    progressView.setVisibility(View.GONE);
                    if (authPageDto == null) {
                        showError(blankPageListener, false,
                                R.string.page_view_no_data, BlankButtonPage.ImageType.NO_CONTENT);
                        return;
                    }
                    if (topView == null) {
                        return;
                    }
                    AuthDto authDto = authPageDto.getAuthDto();
                    if (authDto != null) {
                        statContext.mSrc.author_id = String.valueOf(authDto.getId());
                        toolbar.setTitle(authDto.getName());
                    }
                    // The toolbar title starts invisible; onScrolled fades it in together with the
                    // app bar background.
                    toolbar.setTitleTextColor(Color.argb(0, 0, 0, 0));
                    topView.bindData(authDto, statContext);
                    List<TabDto> tabList = authPageDto.getTabList();
                    List<String> titleList = new ArrayList<>();
                    if (tabList != null) {
                        List<DesignerResPagerAdapter.PageItem> itemViewList = new ArrayList<>();
                        for (int i = 0; i < tabList.size(); i++) {
                            DesignerResPagerAdapter.PageItem pageItem = new DesignerResPagerAdapter.PageItem();
                            TabDto tab = tabList.get(i);
                            pageItem.title = tab.getName();
                            titleList.add(tab.getName());
                            // Stored as a client resource type. The controller below and the
                            // initial-tab match both use the server type instead.
                            resTypeByPosition.put(i, ThemePaths.toClientResType(tab.getResType()));
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("hideBtn", true);
                            bundle.putBoolean("key_request_detail_recommends_enabled", false);
                            // Each tab gets its own list controller. Each one is bound to the
                            // shared sticky scroll view so that view can hand scrolling over to
                            // its list.
                            DesisnerResListController controller = new DesisnerResListController(DesignerDetailActivity.this, statContext, bundle,
                                    tab.getResType(), authorId);
                            pageItem.view = controller.getRootView();
                            controller.bindScrollView(stickScrollView);
                            resControllers.add(controller);
                            itemViewList.add(pageItem);
                        }
                        // The background loads only when the author data exists and the header
                        // supplies image options.
                        if (bgImage != null && authDto != null && topView.getLoadImageOptions() != null) {
                            ImageLoadHelper.loadImage(UrlUtil.getFullUrl(authDto.getBgUrl()), bgImage, topView.getLoadImageOptions());
                        }
                        // The list starts below the header card and the 42dp tab strip. For
                        // example, a 600px header plus a 126px strip puts it at 726px.
                        int topCardHeight = topViewHeight;
                        int tabHeight = DensityUtil2.dip2px(42.0);
                        int listLocationInY = topCardHeight + tabHeight;
                        stickScrollView.setListYLocationInWindow(listLocationInY);
                        progressView.setVisibility(View.GONE);
                        stickScrollView.setVisibility(View.VISIBLE);
                        topView.setVisibility(View.VISIBLE);
                        blankPage.setVisibility(View.GONE);
                        // 添加滚动事件
                        stickScrollView.setOnScrollListener(DesignerDetailActivity.this);

                        viewPagerContainer.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        DesignerResPagerAdapter pagerAdapter = new DesignerResPagerAdapter(itemViewList);
                        resViewPager.setAdapter(pagerAdapter);
                        resViewPager.addOnPageChangeListener(DesignerDetailActivity.this);
                        // Keeps every tab page alive, so switching tabs does not rebuild a list.
                        resViewPager.setOffscreenPageLimit(titleList.size());
                        tabLayout.setupWithViewPager(resViewPager);
                        // Picks the first tab whose server type equals initResType. Without a
                        // match, currentPosition keeps its value, which is 0 on the first load.
                        if (tabList != null) {
                            for (int i = 0; i < tabList.size(); i++) {
                                if (initResType == tabList.get(i).getResType()) {
                                    currentPosition = i;
                                    break;
                                }
                            }
                        }

                        // In a right-to-left locale, the pager is first set to item 0 without
                        // animation and then moved to the chosen tab.
                        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                            resViewPager.setCurrentItem(0, false);
                        }
                        resViewPager.setCurrentItem(currentPosition, false);
                        trackTab(currentPosition);
                        // The bounds check covers an empty tab list; in that case no list is
                        // attached or loaded.
                        DesisnerResListController controller = currentPosition < resControllers.size()
                                ? resControllers.get(currentPosition) : null;
                        if (controller != null) {
                            stickScrollView.setCurrentChildScrollView(controller.getRecyclerView());
                            if (!controller.isDataLoaded()) {
                                controller.loadData();
                            }
                        }
                    }
                }
            }

            // Shows the error page for the code; tapping it calls loadData again.
            @Override
            public void onFailed(int errCode) {
                showErrorCode(blankPageListener, errCode);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Moves pause and resume from the old tab to the new one and points the sticky scroll view at
     * the new list. The list loads the first time its tab is shown.
     */
    @Override
    public void onPageSelected(int position) {
        // Pause and resume are skipped when the same page is reported again.
        if (currentPosition != position) {
            pauseController(currentPosition);
            resumeController(position);
            currentPosition = position;
        }
        DesisnerResListController controller = resControllers.get(position);
        stickScrollView.setCurrentChildScrollView(controller.getRecyclerView());
        controller.reportPageStat();
        // Loading more is enabled on the shown list only while the header is stuck, matching what
        // onScrolled sets.
        if (stickScrollView.isStuck()) {
            controller.setLoadEnabled(true);
        }
        if (!controller.isDataLoaded()) {
            controller.loadData();
        }
        trackTab(position);
    }

    /**
     * Logs a tab event with the stat map plus the tab's client resource type. That map is also
     * stored as the page's extra stat data.
     */
    private void trackTab(int position) {
        Map<String, String> map = statContext.map();
        map.put("type", String.valueOf(resTypeByPosition.get(position)));
        statContext.mCurPage.others = map;
        StatUtil.onEvent("2024", "1336", statContext.map());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Only the current tab's controller is resumed and paused with the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeController(currentPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseController(currentPosition);
    }

    /**
     * The flag is set first so a late load callback sees the activity as destroyed. Each
     * controller is then released before the base class tears down.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        if (resControllers != null) {
            for (int i = 0; i < resControllers.size(); i++) {
                DesisnerResListController controller = resControllers.get(i);
                if (controller != null) {
                    controller.onDestroy();
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Resumes the controller at position, or the first one when position is out of range. It does
     * nothing while the list is empty.
     */
    private void resumeController(int position) {
        if (resControllers != null) {
            if (position >= 0 && position < resControllers.size()) {
                DesisnerResListController controller = resControllers.get(position);
                controller.onResume();
            } else {
                if (resControllers.size() > 0) {
                    DesisnerResListController controller = resControllers.get(0);
                    controller.onResume();
                }
            }
        }
    }

    /**
     * Uses the same position rule as resumeController, but pauses instead.
     */
    private void pauseController(int position) {
        if (resControllers != null) {
            if (position >= 0 && position < resControllers.size()) {
                DesisnerResListController controller = resControllers.get(position);
                controller.onPause();
            } else {
                if (resControllers.size() > 0) {
                    DesisnerResListController controller = resControllers.get(0);
                    controller.onPause();
                }
            }
        }
    }

    /**
     * Runs on every scroll of the sticky scroll view. In order it handles the toolbar fade and
     * background parallax, the background stretch on overscroll, and header sticking.
     */
    @Override
    public void onScrolled(DesignerStickScrollView scrollView, int y, int oldY) {
        // For the fade, y is clamped to 0..halfTopHeight/2, so the bar is fully opaque once half
        // the header has scrolled away.
        int clampedY = y;
        if (clampedY > halfTopHeight / 2) {  //滚动高度大于顶部高度的一半时，标题栏背景与标题完全不透明
            clampedY = halfTopHeight / 2;
        } else if (clampedY < 0) {
            clampedY = 0;
        }
        // The factors of 100 cancel, leaving clampedY over halfTopHeight/2 as a value from 0 to 1.
        // With halfTopHeight 600 and y 150, this gives 0.5 and an alpha of 127.
        float percentage = (float) clampedY * 100.0f / ((float) (halfTopHeight / 2) * 100.0f);
        int alpha = (int) (255 * percentage);

        if (appBarLayout != null) {
            appBarLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            toolbar.setTitleTextColor(Color.argb(alpha, 0, 0, 0));
        }
        // Inside the fade range, the background moves up by as much as 40dp in step with the
        // alpha.
        if (y >= 0 && y <= halfTopHeight / 2) {
            int bgImgTransY = DensityUtil2.dip2px(40.0);
            bgImage.setTranslationY(-(percentage) * bgImgTransY);
        }
        // A negative y is an overscroll past the top, and the background is stretched instead of
        // moved.
        if (y < 0) {
            int absY = Math.abs(y);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bgImage.getLayoutParams();
            // onWindowFocusChanged also records the sizes; this fills them in when a scroll comes
            // first.
            if (bgHeight == 0) {
                bgHeight = params.height;
                halfBgHeight = bgHeight / 2;
            }
            if (bgWidth == 0) {
                bgWidth = params.width;
                halfBgWidth = bgWidth / 2;
            }
            if (absY > halfBgHeight) {
                absY = halfBgHeight;
            }
            // With ratio_zoom at 0 the divisor is 1, so height grows by absY and width by ratio
            // times absY. A 1080x600 image at absY 100 becomes 1260x700. absY is capped at 300,
            // half the height, so the largest size is 1620x900.
            float ratio = bgWidth * 1.0f / bgHeight * 1.0f;
            float ratio_zoom = 0.0f;
            params.height = bgHeight + (int) (absY * 1.0f / (absY * 1.0f / halfBgHeight * ratio_zoom + 1.0f));
            params.width = (int) (bgWidth + ratio * absY * 1.0f / (absY * 1.0f / halfBgHeight * ratio_zoom + 1.0f));
            bgImage.setLayoutParams(params);
        } else if (bgHeight != 0) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bgImage.getLayoutParams();
            if (params.height != bgHeight || params.width != bgWidth) {
                params.height = bgHeight;
                params.width = bgWidth;
                bgImage.setLayoutParams(params);
            }
        }
        // When the scroll reaches halfTopHeight, the full header height, the header sticks and the
        // current list may load more.
        if (y >= halfTopHeight) {
            if (oldY < halfTopHeight) { //还没全被遮盖时透传到上层让ScrollView惯性滑动
                stickScrollView.dispatchPendingFling();
            }
            // Sticking and enabling happen only on the transition into the stuck state, not on
            // every scroll event.
            if (!stickScrollView.isStuck()) {
                stickScrollView.setStick(true);
                if (currentPosition >= 0 && currentPosition < resControllers.size()) {
                    DesisnerResListController controller = resControllers.get(currentPosition);
                    controller.setLoadEnabled(true);
                }
            }
            //如果多滑动几个像素，强制回到临界值
            if (y > halfTopHeight) {
                scrollView.scrollTo(0, halfTopHeight);
            }
        } else {
            stickScrollView.setStick(false);
            if (currentPosition >= 0 && currentPosition < resControllers.size()) {
                DesisnerResListController controller = resControllers.get(currentPosition);
                controller.setLoadEnabled(false);
            }
        }
    }

    /**
     * Records the background's laid-out size and its halves as the baseline for stretching. This
     * runs on every focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bgImage.getLayoutParams();
        bgHeight = params.height;
        bgWidth = params.width;
        halfBgHeight = bgHeight / 2;
        halfBgWidth = bgWidth / 2;
    }

    /**
     * Shows only the progress view, hiding the content and the blank page.
     */
    private void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        stickScrollView.setVisibility(View.GONE);
        blankPage.setVisibility(View.GONE);
    }

    /**
     * Shows the blank page with the given message and image. The scroll view becomes INVISIBLE
     * rather than GONE.
     */
    protected final void showError(BlankButtonPage.OnBlankPageClickListener errorCallback, boolean showAllStatement, int resId, BlankButtonPage.ImageType errorImage) {

        progressView.setVisibility(View.GONE);
        blankPage.setVisibility(View.VISIBLE);
        stickScrollView.setVisibility(View.INVISIBLE);
        blankPage.setOnBlankPageClickListener(errorCallback);
        blankPage.configure(showAllStatement, resId, errorImage);
    }

    /**
     * Shows the blank page configured from a network error code.
     */
    protected final void showErrorCode(BlankButtonPage.OnBlankPageClickListener clickListener, int code) {
        progressView.setVisibility(View.GONE);
        stickScrollView.setVisibility(View.INVISIBLE);
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setOnBlankPageClickListener(clickListener);
        blankPage.setLegacyStatus(code);
    }

    /**
     * Tapping the page shows loading and retries loadData; the button opens the network settings.
     */
    protected BlankButtonPage.OnBlankPageClickListener blankPageListener = new BlankButtonPage.OnBlankPageClickListener() {

        @Override
        public void onPageClick() {
            showLoading();
            loadData();
        }


        @Override
        public void onButtonClick() {
            NetworkUtil2.openNetworkSettings(DesignerDetailActivity.this);
        }
    };

}
