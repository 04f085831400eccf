/*
 * Hosts a scrolling list of content cards under a title bar, with an optional header that is
 * either a video or a paging banner carousel, and switches the page between loading, content and
 * blank states. bindCards builds the CardListAdapter on its first call, then on every call binds
 * the video header when a video card is given and the banner header otherwise, and installs a
 * scroll listener. That listener feeds the scroll offset into updateHeaderScroll, which drives
 * title bar transparency, search bar width, corner radius and status bar text colour through the
 * shared HeaderState. The resumed and fragmentVisible flags together gate banner auto-scroll and
 * the player readiness reported by isReady. A title set before onCreateView is kept as a pending
 * task and applied once the views exist.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.nearme.common.util.AppUtil;
import com.nearme.player.ui.playback.Readiness;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.activities.GradientActionBarActivity;
import com.nearme.themespace.activities.SearchActivity;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.cards.CardCacheManager;
import com.nearme.themespace.cards.CardListAdapter;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.exposure.provider.ItemFilter;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.services.BaseDataLoadService;
import com.nearme.themespace.ui.ActionCallback;
import com.nearme.themespace.ui.BannerPagerAdapter;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.FloatImageView;
import com.nearme.themespace.ui.FooterLoadingView;
import com.nearme.themespace.ui.HeaderViewPager;
import com.nearme.themespace.ui.InnerScrollHeader;
import com.nearme.themespace.ui.InnerScrollListView;
import com.nearme.themespace.ui.ListHeaderScrollController;
import com.nearme.themespace.ui.NavigationBarController;
import com.nearme.themespace.ui.PagePointView;
import com.nearme.themespace.ui.RadiusAnimationView;
import com.nearme.themespace.ui.StageBackLayout;
import com.nearme.themespace.ui.StageScrollListener;
import com.nearme.themespace.ui.StatusTitleBarLayout;
import com.nearme.themespace.ui.VideoView;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.ViewScrollUtil;
import com.oppo.cdo.card.theme.dto.BannerDto;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.v1.MultiBannerCardDto;
import com.oppo.cdo.card.theme.dto.v1.VideoCardDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseCardsFragment extends BaseFragment implements
        View.OnClickListener, ViewPager.OnPageChangeListener, Readiness {

    /**
     * Holds a title update requested by setTitle before the title bar was inflated; onCreateView
     * runs and clears it, and onDestroyView drops it so it never touches a destroyed view.
     */
    private Runnable pendingTitleUpdate;

    /**
     * Last gradient ratio, stored only in search mode, from 0 up to about 1.5; headerTouchListener
     * reads it to decide where to snap the list when a touch ends.
     */
    private float scrollRatio;
    /**
     * Compared against the 1.5 cap in updateSearchBarLayout; it is assigned only while it already
     * equals 1.5, and from its default of 0 that never happens, so the resize branch runs.
     */
    private float lastScrollRatio;

    /**
     * Widest the search box may grow: screen width minus 48dp, set in onCreate.
     */
    private int searchBarMaxWidth;

    private int titleStyle;
    /**
     * Narrowest search box width, measured once after a delay in updateSearchWidth and never below
     * 68dp; it stays 0 until then, which keeps updateSearchBarLayout from resizing the box.
     */
    public int searchBarMinWidth;

    protected InnerScrollListView listView;
    protected BlankButtonPage blankPage;

    protected long resumeTime;

    /**
     * -1 marks the id as not yet assigned; getFragmentId fills it lazily.
     */
    private int fragmentId = -1;
    /**
     * Statistics context passed to the adapter, headers and stat events; setPageStatContext
     * replaces it but never leaves it null.
     */
    protected StatParams pageStatContext = new StatParams();

    /**
     * Header appearance shared with a GradientActionBarActivity host through onAlphaChanged and
     * used by updateStatusBarTextColor to choose the status bar text colour.
     */
    public static final class HeaderState {
        int textColorMode; // 0: no gray scale, 1: light image, -1: dark image
        /**
         * How far the header has scrolled toward a solid title bar, clamped by updateHeaderScroll
         * to the range 0 to 1.
         */
        float alphaRatio;

        public final float getAlphaRatio() {
            return alphaRatio;
        }

    }

    protected int statusBarHeight;
    protected int titleBarHeight;
    /**
     * Extra top padding requested through the fragment arguments; every header binding reapplies
     * it as the list's top padding.
     */
    private int paddingTop;
    private int bannerViewHeight;
    /**
     * Vertical space reserved above the banner for the search box or the overseas path header
     * (18.67dp), otherwise 0; refreshHeader sets it and the banner offsets subtract it.
     */
    private int headerTopOffset;

    /**
     * Set while the loading-to-content cross-fade runs so a second showContent call does not start
     * another one.
     */
    boolean animating;
    /**
     * resumed follows onResume/onPause and fragmentVisible follows
     * onFragmentVisible/onFragmentInvisible; playback and auto-scroll need both true.
     */
    protected boolean resumed;
    protected boolean fragmentVisible;
    private HeaderViewPager headerViewPager;
    /**
     * Transparent placeholder row added as a list header at banner height; it reserves space in
     * the list for the real pager or video, which sit behind it, and forwards touches to them.
     */
    private InnerScrollHeader headerProxy;
    private PagePointView pagePointView;
    private VideoView videoView;
    private BannerPagerAdapter bannerAdapter;
    protected FloatImageView floatImage;
    private FrameLayout contentContainer;
    private ColorLoadingTextView loadingView;
    protected CardListAdapter cardAdapter;
    protected FooterLoadingView footerView;

    /**
     * Guards searchBarMinWidth so it is measured only once.
     */
    private boolean searchBarMeasured;
    /**
     * Created lazily by the first code path that needs it, so null until a header has scrolled, a
     * page was selected or an image brightness was reported.
     */
    private HeaderState headerState;

    private StatusTitleBarLayout titleBarLayout;
    private RelativeLayout searchContainer;
    private TextView searchText;
    private String title;
    private String recommendWords;
    private RadiusAnimationView radiusView;

    /**
     * Host callback that shows or hides a back-to-top control; setHeaderCallback keeps the first
     * non-null one.
     */
    private NavigationBarController headerCallback;

    /**
     * The single scroll-changed listener currently registered on the list's ViewTreeObserver, kept
     * so it can be removed before a new one is added.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;


    /**
     * Computes the size constants used by all header layouts. With a transparent status bar the
     * title bar is a fixed 60dp, because the status bar height is added to it separately.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getActivity();

        statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
        searchBarMaxWidth = PhoneParamsUtils.screenWidth - DensityUtil.dip2px(48);

        bannerViewHeight = context.getResources().getDimensionPixelOffset(
                R.dimen.banner_view_height);
        if (ThemeApp.sTransparentStatusBar) {
            titleBarHeight = DensityUtil.dip2px(60);
        } else {
            titleBarHeight = context.getResources().getDimensionPixelOffset(
                    R.dimen.title_bar_height_21);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the page, applies the transparent status bar offsets and fragment arguments,
        // then shows or hides the title bar and lays out the header for the current mode.
        final ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.base_cards_fragment, container, false);
        // The main activity gets an opaque white page background.
        if (getActivity() instanceof ThemeMainActivity){
            root.setBackgroundColor(Color.WHITE);
        }

        titleBarLayout = (StatusTitleBarLayout) root.findViewById(R.id.statusbar_title_layout);
        searchContainer = (RelativeLayout) root
                .findViewById(R.id.search_home_container);
        searchText = (TextView) root.findViewById(R.id.search_home_text);

        loadingView = (ColorLoadingTextView) root
                .findViewById(R.id.list_content_view_progress_view);
        blankPage = (BlankButtonPage) root.findViewById(R.id.content_list_blank_page);
        contentContainer = (FrameLayout) root.findViewById(R.id.content);
        listView = (InnerScrollListView) root.findViewById(R.id.stage_inner_listview);
        headerViewPager = (HeaderViewPager) root.findViewById(R.id.stage_viewpager);
        floatImage = (FloatImageView) root.findViewById(R.id.content_float_img);
        videoView = (VideoView) root.findViewById(R.id.stage_videoview);

        searchContainer.setOnClickListener(this);

        // Under a transparent status bar the title bar is made tall enough to cover the status bar
        // plus itself, and the search box is pushed down by the status bar height so it sits below
        // the system icons.
        if (ThemeApp.sTransparentStatusBar) {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight + titleBarHeight);
            titleBarLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) searchContainer
                    .getLayoutParams();
            lp.topMargin += statusBarHeight;
            searchContainer.setLayoutParams(lp);
        }

        {
            // Reset before reading arguments so a recreated view without the padding argument does
            // not keep a stale value.
            paddingTop = 0;

            Bundle args = getArguments();
            if (args != null) {
                // The stat context comes from the arguments by key; a missing entry becomes a
                // fresh StatParams through setPageStatContext.
                setPageStatContext((StatParams) args.get("BaseFragment.page_stat_context"));
                int paddingTop = args.getInt("extra.paddingtop.clipping_false", 0);
                // A positive top padding is applied with clipToPadding off so list rows scroll
                // visibly through the padded area instead of being cut at it.
                if (paddingTop > 0) {
                    this.paddingTop = paddingTop;
                    listView.setPadding(listView.getPaddingLeft(), paddingTop,
                            listView.getPaddingRight(), listView.getPaddingBottom());
                    listView.setClipToPadding(false);
                }
                // Enable nested scrolling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    listView.setNestedScrollingEnabled(true);
                } else {
                    ViewCompat.setNestedScrollingEnabled(listView, true);
                }
            }
        }
        titleBarLayout.setTitleBarData(pageStatContext);
        if (isTitleBarShown()) {
            titleBarLayout.setVisibility(View.VISIBLE);
        } else {
            titleBarLayout.setVisibility(View.GONE);
        }

        // Must run after the views are found, because it touches the search box and title bar.
        refreshHeader();

        footerView = new FooterLoadingView(getActivity());

        // The footer is added as a non-selectable row that shows loading, no-more or more-text
        // states.
        listView.addFooterView(footerView, null, false);

        // Apply a title that was set before the view existed.
        if (pendingTitleUpdate != null) {
            pendingTitleUpdate.run();
            pendingTitleUpdate = null;
        }
        return root;
    }

    /**
     * Lays out the top area for the page mode. Search mode shows the search box with the title in
     * it, hides the title bar by zero alpha (it fades back in as the list scrolls) and reserves
     * 18.67dp above the banner. Otherwise the search box is hidden and the same offset is reserved
     * only for the overseas path header.
     */
    public final void refreshHeader() {
        if (isSearchMode()) {
            headerTopOffset = DensityUtil.dip2px(18.67);
            searchContainer.setVisibility(View.VISIBLE);
            titleBarLayout.setAlpha(0f);
            searchText.setText(title);
            titleBarLayout.setTitleText(title, titleStyle);
            updateSearchWidth(false);
        } else {
            if (isOverseaPathHeader()) {
                headerTopOffset = DensityUtil.dip2px(18.67);
            } else {
                headerTopOffset = 0;
            }
            searchContainer.setVisibility(View.GONE);
        }
    }

    /**
     * True only on overseas builds for a PathCardsFragment that shows its title bar; such pages
     * get the header offset and the rounded-corner view.
     */
    private boolean isOverseaPathHeader() {
        return AppUtil.isOversea() && (this instanceof PathCardsFragment) && isTitleBarShown();
    }

    /**
     * Subclasses return true to enable the search box, the search-width animation and the
     * snap-on-release touch handling.
     */
    protected boolean isSearchMode() {
        return false;
    }

    /**
     * Opens SearchActivity from the search box. Recommended words are built once from the main
     * activity's list when none are cached, as "key:word;" pairs, for example keys 0 and 1 give
     * "0:a;1:b;", and then reused on later clicks. A search data loader is started and a click
     * stat with the page's module and page names is sent.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_home_container) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("key_search_from", 1);
            intent.putExtra("is_from_main_activity", true);
            if (StringUtil.isEmpty(recommendWords) && getActivity() != null) {
                SparseArray<String> words = ThemeMainActivity.getSearchWords();
                if (words != null && words.size() > 0) {
                    StringBuilder wordsBuilder = new StringBuilder();
                    for (int i = 0, size = words.size(); i < size; i++) {
                        int key = words.keyAt(i);
                        wordsBuilder.append(key).append(":").append(words.get(key)).append(";");
                    }
                    recommendWords = wordsBuilder.toString();
                }
            }
            intent.putExtra("recommend_words", recommendWords);

            getActivity().startActivity(intent);
            CardCacheManager.startLoader(1);

            // 2024单独上报点击量
            Map<String, String> map = new HashMap<>();
            map.put("sh_flag", "1");
            if (this.pageStatContext != null) {
                map.put("module_id", this.pageStatContext.pageInfo.moduleName);
                map.put("page_id", this.pageStatContext.pageInfo.pageName);
            }
            StatisticsUtil2.sendStat(ThemeApp.appContext, "2024", "401", map, 2);
        }
    }

    /**
     * Reports whether the banner pager, not the video, is the visible header.
     */
    protected final boolean isHeaderVisible() {
        return headerViewPager != null && headerViewPager.getVisibility() == View.VISIBLE;
    }

    /**
     * Scrolls the list to the top; the back-to-top stat is sent only when the first visible
     * position is still not 0 right after the scroll request returns.
     */
    public final void backToTop() {
        if (listView != null) {
            ViewScrollUtil.scrollViewToTop(listView);
            if (listView.getFirstVisiblePosition() != 0) {
                Map<String, String> statisData = new HashMap<>();
                statisData.put("back_to_top_type", "1");
                StatisticsUtil2.sendStat(ThemeApp.appContext, "10005", "1170", statisData, 2);
            }
        }

    }

    /**
     * Stores the title and style so refreshHeader can reuse them, then applies them to the title
     * bar now, or later through pendingTitleUpdate if the view is not created yet.
     */
    public final void setTitle(final String title, final int style) {
        this.title = title;
        this.titleStyle = style;

        if (titleBarLayout != null) {
            // A direct update makes any queued one obsolete, so it is dropped.
            pendingTitleUpdate = null;
            titleBarLayout.setTitleText(title, style);
        } else {
            pendingTitleUpdate = new Runnable() {
                @Override
                public void run() {
                    if (titleBarLayout != null) {
                        titleBarLayout.setTitleText(title, style);
                    }
                }
            };
        }
        // After a title change the search box text changes too, so its minimum width is measured
        // with the fixed-minimum flag set.
        if (searchText != null) {
            searchText.setText(title);
            updateSearchWidth(true);
        }
    }

    /**
     * 更新searchbar的尺寸
     */
    private void updateSearchWidth(final boolean showFixedMinWidthSearchBox) {
        // Waits 200 ms so the container has been laid out with its new text before its width is
        // read. The width is taken once: when it is already positive, or when the caller forces
        // it; for example a forced call with width 0 yields 68dp, and a width of 300 pixels above
        // 68dp is kept as is.
        searchContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (searchContainer == null) {
                    return;
                }
                if (!searchBarMeasured && searchContainer.getWidth() > 0 ||
                        !searchBarMeasured && showFixedMinWidthSearchBox) {
                    searchBarMeasured = true;
                    searchBarMinWidth = searchContainer.getWidth() > DensityUtil.dip2px(68)
                            ? searchContainer.getWidth() : DensityUtil.dip2px(68);
                }
            }
        }, 200);
    }

    /**
     * Subclasses say whether the page uses the header layout with a 60dp bottom list padding and a
     * title bar.
     */
    protected abstract boolean hasHeaderStyle();

    protected boolean isTitleBarShown() {
        return hasHeaderStyle();
    }

    /**
     * Adds the placeholder header row to the list once at banner height. On later calls it only
     * acts when the row is not a child of the list: with a ViewGroup parent it is detached, and
     * with no parent it is added back to the list.
     */
    private void addHeaderProxy() {
        if (headerProxy == null) {
            headerProxy = (InnerScrollHeader) getActivity().getLayoutInflater().inflate(
                    R.layout.base_stage_header_proxy, listView, false);
            radiusView = (RadiusAnimationView) headerProxy.findViewById(R.id.stage_RadiusAnimationView);
            // In non-search mode the rounded-corner view is shown only for the overseas path
            // header; in search mode its visibility is left as inflated.
            if (!isSearchMode()) {
                if (isOverseaPathHeader()) {
                    radiusView.setVisibility(View.VISIBLE);
                } else {
                    radiusView.setVisibility(View.GONE);
                }
            }
            pagePointView = (PagePointView) headerProxy.findViewById(R.id.stage_viewpager_indicator);
            headerProxy.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, bannerViewHeight));
            listView.addHeaderView(headerProxy, null, false);
        } else {
            ViewParent parent = headerProxy.getParent();
            if (parent != listView) {
                if (parent instanceof ViewGroup) {
                    final ViewGroup group = (ViewGroup) parent;
                    group.removeView(headerProxy);
                } else {
                    headerProxy.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, bannerViewHeight));
                    listView.addHeaderView(headerProxy, null, false);
                }
            }
        }
    }

    /**
     * Shows the video header when the card has a non-empty URL, hiding the banner pager, and
     * returns whether it did. The list gets the usual padding, the placeholder row, a
     * StageScrollListener that drives updateHeaderScroll, and the video is bound last. With no URL
     * nothing is changed and false is returned.
     */
    private boolean bindVideoHeader(VideoCardDto resDto) {
        boolean hasVideo = false;
        if (resDto != null && StringUtil.isNotEmpty(resDto.getVideoUrl())) {
            hasVideo = true;
            videoView.setVisibility(View.VISIBLE);
            headerViewPager.setVisibility(View.GONE);

            // The fragment is handed to the video view as its Readiness, so isReady gates
            // playback.
            videoView.setIFragmentVisible(this);
            listView.setClipToPadding(false);

            if (hasHeaderStyle()) {
                listView.setPadding(0, paddingTop, 0, DensityUtil.dip2px(60));
            } else {
                listView.setPadding(0, paddingTop, 0, 0);
            }

            videoView.setImageCallback(createGrayScaleCallback());
            videoView.setStatusBarHeight(statusBarHeight);
            addHeaderProxy();
            headerProxy.setBindTouchActionView(videoView);
            // A single video has no pages, so the page indicator is hidden.
            pagePointView.setVisibility(View.GONE);

            // Scroll distance at which the header becomes fully opaque: two thirds of the banner
            // height, minus the status bar when it is transparent, with a floor of 3 before the
            // two-thirds step. For example 600 and 72 give 528 * 2 / 3 = 352 pixels.
            int releaseOffset = Math.max(3,
                    bannerViewHeight - (ThemeApp.sTransparentStatusBar ? statusBarHeight : 0)) * 2 / 3;
            // Starts the header in its fully transparent state before any scroll arrives.
            updateHeaderScroll(0, releaseOffset);
            StageScrollListener scrollListener;
            scrollListener = new StageScrollListener(
                    listView, videoView.getParent() instanceof StageBackLayout ?
                    (StageBackLayout) videoView.getParent() : null, bannerViewHeight) {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    onListScrolled(firstVisibleItem);
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    super.onScrollStateChanged(view, scrollState);
                    if (cardAdapter != null) {
                        cardAdapter.handleScrollState(scrollState);
                    }
                    // The host activity, when it implements ActionCallback, is told each time the
                    // user starts dragging the list.
                    if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        final Activity activity = getActivity();
                        if (activity instanceof ActionCallback) {
                            ((ActionCallback) activity).onTriggered();
                        }
                    }
                    onListScrollStateChanged(view, scrollState);
                }

                @Override
                protected void onScrollOffsetChanged(int offset, int range) {
                    super.onScrollOffsetChanged(offset, range);
                    updateHeaderScroll(offset, releaseOffset);
                }
            };

            listView.setOnScrollListener(scrollListener);
            // The listener is also registered as a scroll-changed listener, replacing any earlier
            // one so only the current header reacts.
            replaceScrollChangedListener(scrollListener);

            videoView.bind(resDto, pageStatContext, false, 0, 0);

        }
        return hasVideo;
    }

    /**
     * Shows the banner pager when the card has at least one banner and returns whether it did.
     * Otherwise it removes the placeholder row, pads the list for the title bar and drives only
     * the divider from scrolling. The video header is always hidden first, so a banner bind
     * replaces any earlier video header.
     */
    private boolean bindBannerHeader(MultiBannerCardDto resDto) {
        videoView.setVisibility(View.GONE);
        List<BannerDto> banners = null;
        int key = 0;
        int code = 0;
        if (resDto != null) {
            banners = resDto.getBanners();
            key = resDto.getKey();
            code = resDto.getCode();
        }
        boolean hasBanner = false;
        if (banners != null && banners.size() > 0) {
            hasBanner = true;
            headerViewPager.setVisibility(View.VISIBLE);
            listView.setClipToPadding(false);
            if (isSearchMode()) {
                // Search mode snaps the list when a touch ends, so the search box settles at
                // either end of its resize.
                listView.setOnTouchListener(headerTouchListener);
            }

            if (hasHeaderStyle()) {
                listView.setPadding(0, paddingTop, 0, DensityUtil.dip2px(60));
            } else {
                listView.setPadding(0, paddingTop, 0, 0);
            }

            addHeaderProxy();
            headerProxy.setBindTouchActionView(headerViewPager);
            // Banner pages are sized to the banner height minus the header offset and placed below
            // that offset, leaving room for the search box.
            bannerAdapter = new BannerPagerAdapter(headerViewPager,
                    bannerViewHeight - headerTopOffset, headerTopOffset,
                    pageStatContext, banners, key, code, statusBarHeight,
                    createGrayScaleCallback());
            headerViewPager.setAdapter(bannerAdapter);
            headerViewPager.setOnPageChangeListener(this);
            // Starts at banner count times 1000, capped by the adapter's count, so the user can
            // page both ways; with 3 banners that is 3000, and 3000 % 3 = 0 keeps the indicator on
            // the first banner.
            headerViewPager.setCurrentItem(Math.min(
                    banners.size() * 1000, bannerAdapter.getCount()));
            // A single banner keeps its indicator space but hides it; two or more show dots
            // starting at index 0.
            if (banners.size() > 1) {
                pagePointView.setVisibility(View.VISIBLE);
                pagePointView.setPageInfo(banners.size(), 0);
            } else {
                pagePointView.setVisibility(View.INVISIBLE);
            }

            // Opaque point for the banner header: two thirds of what remains after the title bar,
            // the header offset and a transparent status bar, floor 3. For example 600 - 180 - 56
            // - 72 = 292, and 292 * 2 / 3 = 194 pixels.
            final int releaseOffset = Math.max(3, bannerViewHeight - titleBarHeight
                    - headerTopOffset - (ThemeApp.sTransparentStatusBar ? statusBarHeight : 0)) * 2 / 3;

            updateHeaderScroll(0, releaseOffset);
            final boolean isSearchMode = isSearchMode();

            // Same distance without the two-thirds step, given to the scroll controller as the
            // header's expected height.
            final int expectedHeight = Math.max(3, bannerViewHeight - titleBarHeight
                    - headerTopOffset - (ThemeApp.sTransparentStatusBar ? statusBarHeight : 0));
            ListHeaderScrollController scrollController = new ListHeaderScrollController(
                    listView, bannerViewHeight) {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    onListScrolled(firstVisibleItem);
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    super.onScrollStateChanged(view, scrollState);
                    if (cardAdapter != null) {
                        cardAdapter.handleScrollState(scrollState);
                    }
                    if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        final Activity activity = getActivity();
                        if (activity instanceof ActionCallback) {
                            ((ActionCallback) activity).onTriggered();
                        }
                    }
                    onListScrollStateChanged(view, scrollState);
                }

                @Override
                protected void onScrollOffsetChanged(int offset, int range) {
                    super.onScrollOffsetChanged(offset, range);
                    updateHeaderScroll(offset, releaseOffset);
                }
            };

            // The controller links the placeholder row to the pager so the pager follows list
            // scrolling.
            scrollController.bind(headerProxy, headerViewPager, expectedHeight);
            listView.setOnScrollListener(scrollController);
            replaceScrollChangedListener(scrollController);
            // Auto-scroll starts here only if the page is already resumed and visible; otherwise
            // onResume or onFragmentVisible starts it.
            if (resumed && fragmentVisible) {
                headerViewPager.startAutoScroll();
            }
        } else {
            headerViewPager.setVisibility(View.GONE);
            if (headerProxy != null && headerProxy.getParent() == listView) {
                listView.removeHeaderView(headerProxy);
            }

            listView.setClipToPadding(false);
            if (hasHeaderStyle()) {
                if (isTitleBarShown()) {
                    // Without a banner the list is padded by the title bar's actual height, which
                    // under a transparent status bar includes the status bar, falling back to
                    // titleBarHeight when the layout params are missing.
                    ViewGroup.LayoutParams lp = titleBarLayout.getLayoutParams();
                    int barHeight = titleBarHeight;
                    if (lp != null) {
                        barHeight = lp.height;
                    }
                    listView.setPadding(0, barHeight, 0, DensityUtil.dip2px(60));
                } else {
                    listView.setPadding(0, paddingTop, 0, DensityUtil.dip2px(60));
                }

            } else {
                listView.setPadding(0, paddingTop, 0, 0);
            }

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    onListScrolled(firstVisibleItem);

                    // The title bar divider appears once any row past the first is at the top, or
                    // the first row has slid above the list's top padding; it is hidden only while
                    // the first row rests at or below that padding.
                    if (firstVisibleItem > 0) {
                        updateTitleBarAlpha(1);
                    } else {
                        View child = listView.getChildAt(0);
                        if ( null != child && child.getTop() < listView.getPaddingTop()) {
                            updateTitleBarAlpha(1);
                        } else {
                            updateTitleBarAlpha(0);
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (cardAdapter != null) {
                        cardAdapter.handleScrollState(scrollState);
                    }
                    if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        final Activity activity = getActivity();
                        if (activity instanceof ActionCallback) {
                            ((ActionCallback) activity).onTriggered();
                        }
                    }
                    // Repeats the divider check on scroll state changes, so the divider is right
                    // when scrolling stops without a further onScroll.
                    if (listView.getFirstVisiblePosition() > 0) {
                        updateTitleBarAlpha(1);
                    } else {
                        View child = listView.getChildAt(0);
                        if ( null != child && child.getTop() < listView.getPaddingTop()) {
                            updateTitleBarAlpha(1);
                        } else {
                            updateTitleBarAlpha(0);
                        }
                    }
                    onListScrollStateChanged(view, scrollState);
                }
            });
            // No scroll is needed to set the status bar colour here, so it is updated right away
            // from whatever header state exists.
            updateStatusBarTextColor();
        }
        return hasBanner;
    }


    /**
     * Only the divider depends on the factor: hidden below 1, shown at 1 or more. No opacity is
     * applied here.
     */
    private void updateTitleBarAlpha(float factor) {
        if (factor < 1) {
            titleBarLayout.setDividerVisible(false);
        } else {
            titleBarLayout.setDividerVisible(true);
        }
    }

    /**
     * Keeps one scroll-changed listener on the list at a time by removing the stored one before
     * adding the new one.
     */
    private void replaceScrollChangedListener(ViewTreeObserver.OnScrollChangedListener listener) {
        ViewTreeObserver observer = listView.getViewTreeObserver();
        if (scrollChangedListener != null) {
            observer.removeOnScrollChangedListener(scrollChangedListener);
        }
        scrollChangedListener = listener;
        observer.addOnScrollChangedListener(listener);
    }

    /**
     * On finger release in search mode, a ratio from 0 up to 0.24 scrolls smoothly back to the
     * top, and a ratio from 0.24 up to 1.5 scrolls so row 1 sits just below the status bar, title
     * bar and header offset; 1.5 or more leaves the list where it is. Returning false lets the
     * list handle the touch as usual.
     */
    private View.OnTouchListener headerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (scrollRatio < 0.24f && scrollRatio >= 0) {
                    listView.smoothScrollToPositionFromTop(0, 0, 120);
                } else if (scrollRatio >= 0.24f && scrollRatio < 1.5f) {
                    listView.smoothScrollToPositionFromTop(1, statusBarHeight
                            + titleBarHeight + headerTopOffset, 120);
                }

            }
            return false;
        }
    };

    /**
     * Turns a scroll offset into header visuals. Without gradient support only the divider is
     * updated. Otherwise the ratio offset / release feeds the title bar background, the corner
     * radius and, in search mode, the search box, then notifies a GradientActionBarActivity host
     * and updates the status bar colour. For example 97 of 194 pixels gives 0.5.
     */
    private void updateHeaderScroll(float a, float r) {
        if (!this.isGradientEnabled()) {
            updateTitleBarAlpha(a);
            return;
        } else {
            if (headerState == null) {
                headerState = new HeaderState();
            }
        }

        // 更新渐变的alpha
        float alpha = a / r;

        updateTitleBarAlpha(alpha);
        // From 0 up to 1 the alpha is forwarded as is, and below 0 it is clamped to 0. At 1 or
        // above, headerState is pinned to 1, the radius is cleared and the bar background is made
        // opaque.
        if (alpha >= 0f && alpha < 1f) {
            headerState.alphaRatio = alpha;
            setScrollRatio(alpha);
            radiusView.setBorderRadiusRate(1f - alpha);
            if (!isSearchMode()) {
                titleBarLayout.setBgAlpha(alpha);
            }
        } else if (alpha < 0f) {
            headerState.alphaRatio = 0f;
            setScrollRatio(0f);
            radiusView.setBorderRadiusRate(1f);
            if (!isSearchMode()) {
                titleBarLayout.setBgAlpha(0f);
            }
        } else {
            headerState.alphaRatio = 1f;
            // The unclamped ratio goes to setScrollRatio here, so the search box keeps growing
            // past 1 until updateSearchBarLayout caps it at 1.5.
            setScrollRatio(alpha);
            radiusView.setBorderRadiusRate(0f);
            if (!isSearchMode()) {
                titleBarLayout.setBgAlpha(1f);
            }
        }
        Activity activity = getActivity();
        if (activity instanceof GradientActionBarActivity) {
            GradientActionBarActivity gradientActionBarActivity = (GradientActionBarActivity) activity;
            gradientActionBarActivity.onAlphaChanged(headerState);
        }
        updateStatusBarTextColor();
    }

    /**
     * The ratio is stored and applied to the search box only in search mode; other modes ignore
     * it.
     */
    private void setScrollRatio(float ratio) {
        if (isSearchMode()) {
            scrollRatio = ratio;
            updateSearchBarLayout(ratio);
        }
    }

    /**
     * Maps a ratio from 0 to 1.5 onto the search box width between its minimum and maximum. For
     * example ratio 0.75 gives 0.5, so with a 200 pixel minimum and 984 maximum the width is 200 +
     * 784 * 0.5 = 592. The title bar alpha and headerState follow the same fraction.
     */
    private void updateSearchBarLayout(float ratio) {
        // At 1.5 or more the header is treated as scrolled away, so banner auto-scroll stops and
        // the ratio is capped at 1.5.
        if (ratio >= 1.5f) {
            if (headerViewPager != null) {
                headerViewPager.stopAutoScroll();
            }
            ratio = 1.5f;
        }
        // Back at exactly 0 the banner is fully shown again, so auto-scroll resumes.
        if (ratio == 0 && headerViewPager != null) {
            headerViewPager.startAutoScroll();
        }
        if (lastScrollRatio == 1.5f) {
            lastScrollRatio = ratio;
        } else {
            // Nothing is resized until searchBarMinWidth has been measured.
            if (ratio >= 0f && ratio <= 1.5 && searchBarMinWidth > 0) {
                float searchBarRatio = ratio / 1.5f;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) searchContainer
                        .getLayoutParams();
                lp.width = (int) (searchBarMinWidth + (searchBarMaxWidth - searchBarMinWidth)
                        * searchBarRatio);
                searchContainer.setLayoutParams(lp);
                headerState.alphaRatio = searchBarRatio;
                titleBarLayout.setAlpha(searchBarRatio);

                // The title bar shows its own search bar only when the box has reached full width.
                if (searchBarRatio == 1f) {
                    titleBarLayout.setIsShowSearchBar(true);
                } else {
                    titleBarLayout.setIsShowSearchBar(false);
                }
            }
        }
    }

    /**
     * Asks the host to hide back-to-top while the first row is the top visible item and to show it
     * otherwise.
     */
    protected final void onListScrolled(int firstVisibleItem) {
        if (headerCallback != null) {
            if (0 == firstVisibleItem) {
                headerCallback.hideBackToTop();
            } else {
                headerCallback.showBackToTop();
            }
        }

    }

    /**
     * Hook called after each scroll state change from every header listener; empty by default.
     */
    protected void onListScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Sets the status bar text colour from the header state under a transparent status bar only.
     * In the main activity only the current fragment may change it. Mode 0 passes true only once
     * alphaRatio reaches 1; any other mode also passes true when the mode is 1.
     */
    public final void updateStatusBarTextColor() {
        if (ThemeApp.sTransparentStatusBar && headerState != null) {
            Activity activity = getActivity();

            if (activity instanceof ThemeMainActivity) {
                if (!((ThemeMainActivity) activity).isCurrentFragment(this)) {
                    return;
                }
            }

            if (activity != null) {
                if (headerState.textColorMode == 0) {
                    BaseActivity.setStatusTextColor(activity, headerState.alphaRatio >= 1);
                } else {
                    BaseActivity.setStatusTextColor(activity,
                            headerState.alphaRatio >= 1 || headerState.textColorMode == 1);
                }

            }
        }
    }

    /**
     * Subclasses return true to enable the gradient title bar; otherwise scrolling only toggles
     * the divider.
     */
    protected boolean isGradientEnabled() {
        return false;
    }

    /**
     * Builds the callback the video view and banner adapter use when an image's brightness is
     * available. It reads the value from the video if visible, else from the current banner; -1
     * means none and changes nothing. Otherwise values above 152 set mode 1 and others -1, then
     * the host and status bar are updated. It always returns false.
     */
    private BannerPagerAdapter.BannerVisibilityCallback createGrayScaleCallback() {
        return new BannerPagerAdapter.BannerVisibilityCallback() {
            @Override
            public boolean isImageVisible() {
                double grayScale = -1;
                if (videoView.getVisibility() == View.VISIBLE) {
                    grayScale = videoView.getGrayScale();
                } else {
                    int realPosition = headerViewPager.getCurrentItem();
                    grayScale = bannerAdapter.getImageRatio(realPosition);
                }
                if (grayScale != -1) {
                    if (headerState == null) {
                        headerState = new HeaderState();
                    }
                    if (grayScale > 152) {
                        headerState.textColorMode = 1;
                    } else {
                        headerState.textColorMode = -1;
                    }
                    Activity activity = getActivity();
                    if (activity instanceof GradientActionBarActivity) {
                        GradientActionBarActivity gradientActionBarActivity
                                = (GradientActionBarActivity) activity;
                        gradientActionBarActivity.onAlphaChanged(headerState);
                    }
                    updateStatusBarTextColor();
                }
                return false;
            }
        };
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Moves the page dots to position modulo the banner count, for example position 3001 with 3
     * banners gives dot 1, tells the adapter which banner is selected and recomputes the text
     * colour mode from that banner's image value.
     */
    @Override
    public void onPageSelected(final int position) {
        final int dataSize = bannerAdapter.getDataSize();
        if (dataSize > 0 && pagePointView.getVisibility() == View.VISIBLE) {
            pagePointView.setPageInfo(dataSize, position % dataSize);
        }
        bannerAdapter.selectBanner(position);

        if (headerState == null) {
            headerState = new HeaderState();
        }
        double imageRatio = bannerAdapter.getImageRatio(position);
        // -1 from the adapter resets the mode to 0, so only the scroll ratio decides the status
        // bar colour for this page.
        if (imageRatio == -1) {
            headerState.textColorMode = 0;
        } else if (imageRatio > 152) {
            headerState.textColorMode = 1;
        } else {
            headerState.textColorMode = -1;
        }
        updateStatusBarTextColor();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Binds a page of cards and its header and returns true if cards were set or a header is
     * shown. Does nothing and returns false once the activity is gone or finishing. Search keyword
     * and type, when given, are copied into the stat context first.
     */
    protected final boolean bindCards(List<CardDto> items,
                                      final VideoCardDto videoCard,
                                      final MultiBannerCardDto bannerCard,
                                      Map<String, String> searchStatData) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }
        if (null != searchStatData) {
            pageStatContext.pageInfo.customKeyWord =
                    searchStatData.get("custom_key_word");
            pageStatContext.pageInfo.searchType =
                    searchStatData.get("search_type");
        }

        boolean hasHeader;
        // The first call creates and configures the adapter, binding the header before setAdapter
        // so the placeholder row is in the list before the adapter is attached; later calls only
        // rebind the header.
        if (cardAdapter == null) {
            cardAdapter = new CardListAdapter(getActivity(), listView, createAdapterArgs());
            cardAdapter.bindLayout(pageStatContext, getFragmentId(), new ItemFilter() {
                // Adds an exposure record for the visible header while the list is at its top and
                // has rows: the video card if the video is shown, otherwise the current banner. A
                // null input list is replaced by a new list so the record can still be added.
                @Override
                public List<ExposureData> filter(List<ExposureData> list) {
                    List<ExposureData> returnList = null;
                    if (null == list) {
                        returnList = new ArrayList<>();
                    } else {
                        returnList = list;
                    }

                    ExposureData exposureData = null;
                    if (videoCard != null
                            && videoView.getVisibility() == View.VISIBLE
                            && listView.getFirstVisiblePosition() == 0
                            && listView.getChildCount() > 0) {
                        exposureData = new ExposureData(videoCard.getCode(),
                                videoCard.getKey(), 0);
                        exposureData.videoCard = new ExposureData.VideoCardItem(videoCard, pageStatContext);
                        returnList.add(exposureData);
                    } else if (bannerCard != null
                            && headerViewPager.getVisibility() == View.VISIBLE
                            && listView.getFirstVisiblePosition() == 0
                            && listView.getChildCount() > 0) {
                        BannerDto banner =
                                bannerAdapter.getBanner(headerViewPager.getCurrentItem());
                        if (null != banner) {
                            exposureData = new ExposureData(bannerCard.getCode(),
                                    bannerCard.getKey(), 0);
                            exposureData.banners = new ArrayList<>();
                            // The banner's index is the pager position modulo the banner count,
                            // matching the dot shown in onPageSelected.
                            exposureData.banners.add(
                                    new ExposureData.BannerItem(banner, "1",
                                            headerViewPager.getCurrentItem()
                                                    % bannerAdapter.getDataSize(), pageStatContext));
                            returnList.add(exposureData);
                        }
                    }
                    return returnList;
                }
            });
            if (videoCard != null) {
                hasHeader = bindVideoHeader(videoCard);
            } else {
                hasHeader = bindBannerHeader(bannerCard);
            }
            // Subclass hook runs before bindCardAdapter and before the adapter is attached to the
            // list.
            onCardAdapterReady(cardAdapter);
            bindCardAdapter(cardAdapter);

            listView.setAdapter(cardAdapter);
            // The fragment is the adapter's Readiness, so card playback follows isReady.
            cardAdapter.setPlayerCallback(this);
        } else {
            if (videoCard != null) {
                hasHeader = bindVideoHeader(videoCard);
            } else {
                hasHeader = bindBannerHeader(bannerCard);
            }
        }
        // Fresh adapter arguments are built for each call, so createAdapterArgs overrides take
        // effect on every bind.
        return cardAdapter.setCards(items, hasHeader, createAdapterArgs()) || hasHeader;
    }

    protected void onCardAdapterReady(CardListAdapter adapter) {
    }

    /**
     * Extra arguments for the card adapter; empty by default.
     */
    protected Bundle createAdapterArgs() {
        return new Bundle();
    }

    /**
     * Appends a further page of cards; does nothing until bindCards has created the adapter.
     */
    protected final void setCards(List<CardDto> items) {
        if (cardAdapter != null) {
            cardAdapter.appendCards(items);
        }
    }

    /**
     * Shows the loading view with an opaque title bar, hiding the blank page, the content and the
     * search box.
     */
    protected final void showLoading() {
        titleBarLayout.setAlpha(1);
        if (!isSearchMode()) {
            titleBarLayout.setBgAlpha(1);
        }
        loadingView.setVisibility(View.VISIBLE);
        blankPage.setVisibility(View.GONE);
        contentContainer.setVisibility(View.INVISIBLE);

        searchContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Switches from loading to content. Without animation, or when loading is not showing, any
     * running animations are cancelled and the views switch at once. Otherwise the loading view
     * fades out while the content fades in, and the final state is applied when the exit animation
     * ends.
     */
    protected final void showContent(boolean animate) {
        titleBarLayout.setAlpha(1);
        if (!isSearchMode()) {
            titleBarLayout.setBgAlpha(1);
        }

        if (!animate || loadingView.getVisibility() != View.VISIBLE) {
            Animation anim = loadingView.getAnimation();
            if (anim != null) {
                anim.cancel();
            }
            anim = contentContainer.getAnimation();
            if (anim != null) {
                anim.cancel();
            }

            loadingView.setVisibility(View.GONE);
            blankPage.setVisibility(View.GONE);
            refreshHeader();
            contentContainer.setVisibility(View.VISIBLE);
        } else {
            blankPage.setVisibility(View.GONE);
            final View out = loadingView;
            final View in = contentContainer;
            final Runnable onEnd = new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.GONE);
                    blankPage.setVisibility(View.GONE);
                    contentContainer.setVisibility(View.VISIBLE);
                    refreshHeader();
                }
            };

            // A call while a cross-fade is running does nothing.
            if (!animating) {
                animating = true;
                in.setVisibility(View.VISIBLE);
                Animation anim = out.getAnimation();
                // If the loading view is already mid-animation, it is hidden right away and no new
                // animation starts; the content was made visible just above.
                if (anim != null && anim.hasStarted() && !anim.hasEnded()) {
                    out.setVisibility(View.GONE);
                    animating = false;
                    return;
                }
                anim = AnimationUtils.loadAnimation(getActivity(), R.anim.page_view_content_enter);
                Animation exitAnim = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.page_view_content_exit);
                exitAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clears the flag before the final state is applied, so a later call can
                        // animate again.
                        animating = false;
                        if (onEnd != null) {
                            onEnd.run();
                        }
                    }
                });

                out.startAnimation(exitAnim);
                in.startAnimation(anim);
            }
        }

    }

    /**
     * Shows the blank page with a legacy status code, cancelling running animations first so an
     * ending cross-fade cannot make the content visible again.
     */
    protected final void showBlankPage(final BlankButtonPage.OnBlankPageClickListener listener,
                                final int status) {
        Animation anim = loadingView.getAnimation();
        if (anim != null) {
            anim.cancel();
        }
        anim = contentContainer.getAnimation();
        if (anim != null) {
            anim.cancel();
        }
        loadingView.setVisibility(View.INVISIBLE);
        blankPage.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.INVISIBLE);
        searchContainer.setVisibility(View.INVISIBLE);

        blankPage.setOnBlankPageClickListener(listener);
        blankPage.setLegacyStatus(status);
    }

    /**
     * Same as showBlankPage, but configures the blank page with a retry flag, style and image type
     * instead of a status code.
     */
    protected final void showBlankPageWithRetry(final BlankButtonPage.OnBlankPageClickListener listener,
                                         boolean needRetry, final int style, BlankButtonPage.ImageType imageType) {
        Animation anim = loadingView.getAnimation();
        if (anim != null) {
            anim.cancel();
        }
        anim = contentContainer.getAnimation();
        if (anim != null) {
            anim.cancel();
        }
        loadingView.setVisibility(View.INVISIBLE);
        blankPage.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.INVISIBLE);
        searchContainer.setVisibility(View.INVISIBLE);

        blankPage.setOnBlankPageClickListener(listener);
        blankPage.configure(needRetry, style, imageType);
    }

    /**
     * Subclass hook with a default of false.
     */
    protected boolean needsBottomPadding() {
        return false;
    }

    protected final void showFooterLoading() {
        footerView.showLoading();
    }

    protected final void showFooterNoMore() {
        footerView.showNoMore();
    }

    /**
     * Switches the footer to its more-text state.
     */
    protected final void hideFooter() {
        footerView.showMoreText();
    }

    /**
     * Called when the page leaves view while the fragment stays resumed, for example in a pager;
     * it stops auto-scroll and pauses cards and the current banner, as onPause does.
     */
    public final void onFragmentInvisible() {
        fragmentVisible = false;
        if (headerViewPager != null) {
            headerViewPager.stopAutoScroll();
        }
        if (cardAdapter != null) {
            cardAdapter.onPause();
        }
        if (bannerAdapter != null) {
            bannerAdapter.releaseCurrentBanner();
        }
    }

    /**
     * Resumes cards, and restarts banner auto-scroll only if the pager is the visible header with
     * an adapter and the list is at its top.
     */
    public final void onFragmentVisible() {
        fragmentVisible = true;
        if (cardAdapter != null) {
            cardAdapter.onResume();
        }
        if (headerViewPager != null && headerViewPager.getVisibility() == View.VISIBLE
                && headerViewPager.getAdapter() != null && listView != null
                && listView.getFirstVisiblePosition() == 0) {
            headerViewPager.startAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        resumeTime = System.currentTimeMillis();
        // resumed was just set, so this depends only on fragmentVisible; a page not yet marked
        // visible stays paused.
        if (resumed && fragmentVisible) {
            if (cardAdapter != null) {
                cardAdapter.onResume();
            }
            if (headerViewPager != null && headerViewPager.getVisibility() == View.VISIBLE
                    && headerViewPager.getAdapter() != null && listView != null
                    && listView.getFirstVisiblePosition() == 0) {
                headerViewPager.startAutoScroll();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (headerViewPager != null) {
            headerViewPager.stopAutoScroll();
        }
        if (cardAdapter != null) {
            cardAdapter.onPause();
        }
        if (bannerAdapter != null) {
            bannerAdapter.releaseCurrentBanner();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The posted title task refers to views of this view hierarchy, so it is discarded with
        // them.
        pendingTitleUpdate = null;
        // The data change listener is unregistered only when an adapter was created.
        if (cardAdapter != null) {
            BaseDataLoadService.unregisterDataChangedListener(this,
                    false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cardAdapter != null) {
            cardAdapter.onDestroy();
        }
    }

    /**
     * Resumes cards when the fragment is shown again; hiding it does not pause them here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && cardAdapter != null) {
            cardAdapter.onResume();
        }
    }

    /**
     * Falls back to a fresh StatParams so later code can use pageStatContext without a null check.
     */
    protected void setPageStatContext(StatParams pageStatContext) {
        if (pageStatContext != null) {
            this.pageStatContext = pageStatContext;
        } else {
            this.pageStatContext = new StatParams();
        }
    }

    /**
     * Uses the object's hash code as a stable id for this instance, assigned on first use.
     */
    protected final int getFragmentId() {
        if (fragmentId == -1) {
            fragmentId = hashCode();
        }
        return fragmentId;
    }

    /**
     * Playback may run only while the fragment is both resumed and marked visible.
     */
    @Override
    public final boolean isReady() {
        return resumed && fragmentVisible;
    }

    /**
     * Only the first non-null callback is kept; later calls are ignored.
     */
    public final void setHeaderCallback(NavigationBarController callback) {
        if (headerCallback == null) {
            headerCallback = callback;
        }
    }

}
