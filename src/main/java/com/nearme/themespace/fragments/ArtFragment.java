/*
 * Shows a paged list of art topics inside ArtHomeLayout, swapping between a loading view, a blank
 * error page and the list as requests succeed or fail. onCreateView resolves the statistics
 * context, shows the loading view and fetches the first page at offset 0. Later pages are
 * requested from onScrollStateChanged when the list nears its end, guarded by the loaded, loading
 * and endReached flags, with offset advancing by 10 per page. The same scroll callbacks hide the
 * main activity's navigation bar while scrolling and show it again through a delayed handler
 * message once scrolling stops.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.FooterLoadingView;
import com.nearme.themespace.ui.NavigationBarController;
import com.nearme.themespace.ui.artplus.ArtHomeLayout;
import com.nearme.themespace.ui.artplus.ArtHomeLayoutInner;
import com.nearme.themespace.util.StringUtil;
import com.oppo.cdo.theme.domain.dto.response.ArtTopicListDto;

import java.util.ArrayList;
import java.util.List;

public class ArtFragment extends BaseFragment
        implements AbsListView.OnScrollListener, ArtHomeLayoutInner.PageStateListener {

    /**
     * Handler message codes; onTopicShrunk and onTopicExpanded remove both before acting, so a
     * pending delayed message cannot override a newer state.
     */
    private static final int NOTIFY_MAIN_VISIBLE = 1;
    private static final int NOTIFY_MAIN_REFRESH = 2;

    ArtHomeLayout artHomeLayout;
    BlankButtonPage blankPage;
    ColorLoadingTextView progressView;

    /**
     * Offset sent with the next page request; 0 for the first page, then 10, 20 and so on after
     * each successful page.
     */
    int offset;
    /**
     * Set from the server's isEnd flag; once true, no further pages are requested.
     */
    boolean endReached;
    private FooterLoadingView footerView;
    /**
     * True while a next-page request is in flight, so repeated scroll events do not start a second
     * request.
     */
    boolean loading;
    /**
     * Becomes true only after the first page has arrived with a topic list; until then scroll
     * events are ignored.
     */
    boolean loaded;
    /**
     * Time of the last onTopicShrunk call, used with refreshInterval to throttle hiding the
     * navigation bar.
     */
    private long lastScrollTime = 0;
    private int refreshInterval = 500;
    private StatParams pageStatContext = new StatParams();

    /**
     * Runs on the main looper so the delayed bar updates touch views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case NOTIFY_MAIN_VISIBLE:
                    notifyMainVisible();
                    return;
                case NOTIFY_MAIN_REFRESH:
                    notifyMainRefresh();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.art_home_fragment, container, false);
        artHomeLayout = (ArtHomeLayout) v.findViewById(R.id.art_home_layout);
        blankPage = (BlankButtonPage) v.findViewById(R.id.content_blank_page);
        blankPage.getBlankPage().setTextColor(ThemeApp.appContext.getResources().getColor(R.color.white_30));
        progressView = (ColorLoadingTextView) v.findViewById(R.id.content_progress_view);
        footerView = new FooterLoadingView(getActivity());
        artHomeLayout.addFooterView(footerView);
        artHomeLayout.setPageStateChangeListener(this);
        artHomeLayout.setListOnScrollListener(this);
        // Must run before setStatContext so the layout receives the context taken from the
        // arguments rather than the default one.
        getPageStatContext();
        artHomeLayout.setStatContext(pageStatContext);
        showLoading();
        // Reset before the first fetch so that paging stays off until the first page succeeds.
        loading = false;
        loaded = false;
        loadArtTopics();
        return v;
    }

    private void loadArtTopics() {
        // The first request always uses offset 0; a retry from the blank page repeats this same
        // request.
        HttpRequestHelper.fetchArtHome(tagProvider, 0, new RequestBuilder(this) {
            @Override
            public final void onSuccess(Object result) {
                ArtTopicListDto dto = (ArtTopicListDto) result;
                if (dto != null && dto.getArtTopicList() != null) {
                    artHomeLayout.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                    blankPage.setVisibility(View.GONE);
                    loaded = true;
                    // The next page starts at 10, after the first page's items.
                    offset = 10;
                    endReached = dto.isEnd();
                    artHomeLayout.setArtConfig(dto.getArtConfig());
                    artHomeLayout.addTopics(nonNullItems(dto.getArtTopicList()), 1);
                    if (endReached) {
                        showFooterEnd();
                    } else {
                        showFooterLoading();
                    }
                } else {
                    // A null response or a missing topic list shows the blank page instead of an
                    // empty list.
                    blankPage.setVisibility(View.VISIBLE);
                    artHomeLayout.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    blankPage.setStatus(2);
                }
            }

            @Override
            public final void onError(int statusCode) {
                blankPage.setVisibility(View.VISIBLE);
                artHomeLayout.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                blankPage.setStatus(BlankButtonPage.convertStatusCode(statusCode));
                // The listener is attached here so that a tap on the error page retries the first
                // load.
                blankPage.setOnBlankPageClickListener(blankPageListener);
            }
        });
    }

    BlankButtonPage.OnBlankPageClickListener blankPageListener = new BlankButtonPage.OnBlankPageClickListener() {
        @Override
        public final void onPageClick() {
            showLoading();
            loadArtTopics();
        }

        @Override
        public final void onButtonClick() {
            NetworkUtil2.openNetworkCheck(getActivity());
        }
    };

    private void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        blankPage.setVisibility(View.GONE);
        artHomeLayout.setVisibility(View.GONE);
    }

    /**
     * Skips the refresh while the list is hidden behind the loading view or the blank page.
     */
    public final void refreshLayout() {
        if (artHomeLayout != null && artHomeLayout.getVisibility() == View.VISIBLE) {
            artHomeLayout.refresh();
        }
    }

    protected final void showFooterLoading() {
        footerView.showLoading();
    }

    /**
     * The loading footer is removed, and the end footer is shown only if the server reported the
     * end.
     */
    protected final void showFooterEnd() {
        artHomeLayout.removeFooterView(footerView);
        if (endReached) {
            artHomeLayout.showEndFooter();
        }
    }

    protected final void hideFooterLoading() {
        footerView.showMoreText();
    }

    /**
     * Called on every scroll state other than idle. All pending messages are cancelled, so a
     * scheduled show cannot bring the bar back mid-scroll. The bar is hidden only if more than
     * refreshInterval ms have passed since the previous call: with calls at t, t+200 and t+900,
     * the first and third hide it and the second does not. lastScrollTime is updated either way.
     */
    @Override
    public final void onTopicShrunk() {
        long currentTime = System.currentTimeMillis();
        handler.removeMessages(NOTIFY_MAIN_REFRESH);
        handler.removeMessages(NOTIFY_MAIN_VISIBLE);
        if (currentTime - lastScrollTime > refreshInterval) {
            notifyMainRefresh();
        }
        lastScrollTime = currentTime;
    }

    /**
     * Called when scrolling goes idle; showing the bar is deferred by 300 ms, and a new scroll in
     * that window cancels it.
     */
    @Override
    public final void onTopicExpanded() {
        handler.removeMessages(NOTIFY_MAIN_REFRESH);
        handler.removeMessages(NOTIFY_MAIN_VISIBLE);
        handler.sendEmptyMessageDelayed(NOTIFY_MAIN_VISIBLE, 300);
    }

    public final void notifyMainRefresh() {
        Activity activity = this.getActivity();
        if (activity instanceof ThemeMainActivity) {
            NavigationBarController navController = ((ThemeMainActivity) activity).getTabController();
            if (navController != null) {
                navController.hideBar();
            }
        }
    }

    /**
     * The bar is shown only when the layout reports current index 1 and the activity is a
     * ThemeMainActivity with a tab controller.
     */
    public final void notifyMainVisible() {
        Activity activity = this.getActivity();
        if (activity instanceof ThemeMainActivity) {
            NavigationBarController navController = ((ThemeMainActivity) activity).getTabController();
            if (navController != null) {
                if (artHomeLayout != null && artHomeLayout.getCurrentIndex() == 1) {
                    navController.showBar(true);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (loaded && absListView != null && absListView.getAdapter() != null) {
            // The pad accounts for the footer added to the list, which the adapter count does not
            // include.
            int pad = 1;
            if (!loading && !endReached) {
                // Load the next page once the list is scrolled close to its end
                if ((absListView.getAdapter().getCount() + pad) - absListView.getLastVisiblePosition() <= 5) {
                    loading = true;
                    footerView.showLoading();
                    final int pageOffset = offset;
                    // The offset is captured at request time, so the next offset is computed from
                    // the page actually requested.
                    final int thisOffset = offset;
                    HttpRequestHelper.fetchArtHome(tagProvider, pageOffset, new RequestBuilder(this) {
                        @Override
                        public final void onSuccess(Object result) {
                            ArtTopicListDto dto = (ArtTopicListDto) result;
                            loading = false;
                            // A null result clears the loading flag but leaves offset unchanged,
                            // so the same page is requested again on a later scroll.
                            if (dto != null) {
                                offset = thisOffset + 10;
                                endReached = dto.isEnd();
                                artHomeLayout.addTopics(nonNullItems(dto.getArtTopicList()), 2);
                                if (endReached) {
                                    showFooterEnd();
                                } else {
                                    showFooterLoading();
                                }
                            }
                        }

                        @Override
                        public final void onError(int statusCode) {
                            loading = false;
                            // The footer switches to its "more" text, and the next scroll near the
                            // end retries the same offset.
                            hideFooterLoading();
                        }
                    });
                }
            } else if (endReached) {
                showFooterEnd();
            }
            // This runs on every scroll state change after the first load, including ones that
            // start a page request.
            if (scrollState == SCROLL_STATE_IDLE) {
                onTopicExpanded();
            } else {
                onTopicShrunk();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Do nothing
    }

    /**
     * Returns a new list holding the non-null entries in their original order; a null input gives
     * an empty list, so addTopics never receives null.
     */
    private static List nonNullItems(List items) {
        List target = new ArrayList();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null) {
                    target.add(items.get(i));
                }
            }
        }
        return target;
    }

    /**
     * False before onCreateView has created the layout.
     */
    public final boolean hasContent() {
        return artHomeLayout != null && artHomeLayout.hasContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (artHomeLayout != null) {
            artHomeLayout.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (artHomeLayout != null) {
            artHomeLayout.onPause();
        }
    }

    /**
     * Lets the caller pause the layout without a system lifecycle event, while still going through
     * the base fragment's pause logic; resumeLayout mirrors this.
     */
    public final void pauseLayout() {
        super.onPause();
        if (artHomeLayout != null) {
            artHomeLayout.onPause();
        }
    }

    public final void resumeLayout() {
        super.onResume();
        if (artHomeLayout != null) {
            artHomeLayout.onResume();
        }
    }

    /**
     * Keeps the default StatParams when the fragment has no arguments. Otherwise a context passed
     * under the base fragment key is reused, and the author id and page name are filled only where
     * the context leaves them empty, so values set by the caller win.
     */
    private void getPageStatContext() {
        String authorId = null;
        Bundle fragArgs = getArguments();

        if (fragArgs != null) {
            StatParams statContext = (StatParams) fragArgs.get("BaseFragment.page_stat_context");
            if (statContext != null) {
                pageStatContext = statContext;
            } else {
                pageStatContext = new StatParams();
            }
            CardListArgs args = new CardListArgs(fragArgs);
            authorId = args.getAuthorId();
            String statPageKey = args.getPageKey();
            // Fixed fallback values are used when the arguments carry no author id or page key.
            if (StringUtil.isEmpty(authorId)) {
                authorId = "11025";
            }
            if (StringUtil.isEmpty(statPageKey)) {
                statPageKey = "711";
            }
            if (StringUtil.isEmpty(pageStatContext.pageInfo.authorId)) {
                pageStatContext.pageInfo.authorId = authorId;
            }
            if (StringUtil.isEmpty(pageStatContext.pageInfo.pageName)) {
                pageStatContext.pageInfo.pageName = statPageKey;
            }
            if (StringUtil.isEmpty(pageStatContext.pageInfo.pageName)) {
                pageStatContext.pageInfo.pageName = "0";
            }
        }
    }
}
