/*
 * Shows the VIP area: a header with the user's membership state above a resource list, both filled
 * from one VIP page request. onCreate records the login state, onCreateView shows a loading view
 * and starts the first load, and each successful load saves the returned user and rebuilds a
 * single list controller with the header attached. Login or VIP state changes seen on resume, user
 * reloads and successful payments trigger a refresh. An isDestroyed flag plus tag-based task
 * cancellation keep late responses from touching released views.
 */
package com.nearme.themespace.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.nearme.common.util.AppUtil;
import com.nearme.host.Tagged;
import com.nearme.host.TaskManager;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.StickScrollView;
import com.nearme.themespace.ui.VipAreaTopView;
import com.nearme.themespace.ui.VipResListController;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.vip.ViewClickListener;
import com.nearme.themespace.vip.VipManager;
import com.nearme.themespace.vip.VipUserCallback;
import com.nearme.themespace.vip.VipUserManager;
import com.oppo.cdo.card.theme.dto.vip.VipPageDto;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;
import com.oppo.cdo.theme.domain.dto.response.AccountInfoResponseDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VIP专区页面
 *
 */
public class VipAreaFragment extends BaseFragment implements ViewPager.OnPageChangeListener, StickScrollView.OnStickScrollListener, VipUserCallback, VipManager.PurchaseResultListener {
    private View rootView;
    private RelativeLayout topViewContainer;
    private FrameLayout resListContainer;
    private RelativeLayout contentContainer;
    /**
     * Rebuilt on every successful load: emptied, then given exactly one controller, so index 0 is
     * the only page that exists here.
     */
    private List<VipResListController> cardFragments = new ArrayList<>();
    /**
     * Index into cardFragments of the visible page; starts at 0 and changes only in
     * onPageSelected.
     */
    private int currentPage;

    /**
     * Set in onDestroy and checked first in both request callbacks, so a response arriving after
     * destruction changes no views.
     */
    private boolean isDestroyed;

    public interface LoadListener {

    }

    /**
     * @see com.nearme.themespace.vip.VipUserCallback#onUserLoaded(VipUserDto)
     * @param vipUserDto vip用户信息
     */
    @Override
    public final void onUserLoaded(VipUserDto vipUserDto) {
        this.refreshData();
    }

    /**
     * Sum of the header card height and its top and bottom margins, in pixels; onScrolled uses it
     * as the scroll limit.
     */
    private int topViewHeight;
    /**
     *  创建时，是否是登录状态
     */
    private boolean isLoggedIn = false;
    /**
     * 是否需要刷新数据
     */
    private boolean needsRefresh = false;

    /**
     * vip状态
     */
    private int vipStatus = 0;

    private final static class LoadType {
        protected LoadType() {super();}
        public static final int INITIAL = 1;
        public static final int RETRY = 2;
        public static final int REFRESH = 3;

        private static final int[] VALUES = new int[] {INITIAL, RETRY, REFRESH};
    }

    /**
     * Tag filed with this instance's requests; onDestroy cancels every task under it.
     */
    private final Tagged logTagProvider = new Tagged() {
        @Override
        public String getTag() {
            return VipAreaFragment.this.toString();
        }
    };

    private BlankButtonPage blankPage;
    private ColorLoadingTextView loadingView;

    // 加入VIP的事件
    private ViewClickListener joinVipListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            Map<String, String> statMap = new HashMap<>();
            statMap.put("from_page", "3");
            statMap.put("page_id", "9020");
            StatisticsUtil2.sendStat(view.getContext(), "2024", "827", statMap, 2);

            // The stat is sent in every region, but the purchase flow starts only when
            // AppUtil.isOversea() is false; this fragment is passed as the result listener, so a
            // successful payment reaches onPaySuccess.
            if (!AppUtil.isOversea()) {
                VipManager.getInstance().startPurchaseInternal(VipAreaFragment.this.getActivity(), VipAreaFragment.this, null, statMap);
            }
            return;
        }
    };

    private BlankButtonPage.OnBlankPageClickListener blankPageListener = new BlankButtonPage.OnBlankPageClickListener() {
        @Override
        public void onPageClick() {
            // Retries with the RETRY type so that an empty or failed response shows the blank page
            // again, which a REFRESH load would not do.
            showLoading();
            loadPageData(LoadType.RETRY);
        }

        @Override
        public void onButtonClick() {
            NetworkUtil2.openNetworkCheck(VipAreaFragment.this.getActivity());
        }
    };

    /**
     * Static, so once set it holds for every instance in the process; nothing in this class resets
     * it, and while set checkAccountBalance asks for no further sign-in.
     */
    private static boolean loginFailed;
    private AccountUtils.LoginCallback loginListener = new AccountUtils.LoginCallback() {
        @Override
        public void loginSuccess() {
            // A successful sign-in rechecks the balance right away, but only when the network is
            // up.
            if (NetworkUtil2.isNetworkAvailable(ThemeApp.appContext)) {
                checkAccountBalance();
            }
        }

        @Override
        public void loginFail(int loginState) {
            // Only this one state code sets the flag; other failures still allow later sign-in
            // prompts.
            if (30003040 == loginState) {
                loginFailed = true;
            }
        }

        @Override
        public void loginCancel() {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vip_area, container,false);
        // Inflated without a parent because it is not added to the root layout; each load hands it
        // to the new list controller as its header.
        topViewContainer = (RelativeLayout) inflater.inflate(R.layout.vip_area_generate_top_view, null);
        blankPage = rootView.findViewById(R.id.top_view_blank_page);
        loadingView = rootView.findViewById(R.id.top_view_loading_progress);
        resListContainer = rootView.findViewById(R.id.vip_res_List);
        contentContainer = rootView.findViewById(R.id.generate_content);
        // For example, a 500 px card with a 40 px top margin and a 20 px bottom margin gives 560
        // px.
        topViewHeight = ThemeApp.appContext.getResources().getDimensionPixelSize(R.dimen.vip_area_top_card_bg_height)
                + ThemeApp.appContext.getResources().getDimensionPixelSize(R.dimen.vip_area_margin_top)
                + ThemeApp.appContext.getResources().getDimensionPixelSize(R.dimen.vip_top_view_margin_bottom);
        isDestroyed = false;
        // The loading view stays up until one of the request callbacks chooses between content and
        // the blank page.
        showLoading();
        loadPageData(LoadType.INITIAL);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remembered so onResume can tell whether the login state changed while the page was away.
        this.isLoggedIn = AccountUtils.isLogin(ThemeApp.appContext);
    }

    private void resumePage(int position) {
        if (this.cardFragments != null) {
            // Out-of-range positions fall back to the first controller; an empty list does
            // nothing.
            if (position >= 0 && position < this.cardFragments.size()) {
                this.cardFragments.get(position).resumeCards();
            } else if (this.cardFragments.size() > 0) {
                this.cardFragments.get(0).resumeCards();
            }
        }
    }

    private void pausePage(int position) {
        if (this.cardFragments != null) {
            // Same fallback as resumePage, so for a given position pause and resume reach the same
            // controller.
            if (position >= 0 && position < this.cardFragments.size()) {
                this.cardFragments.get(position).pauseCards();
            } else if (this.cardFragments.size() > 0) {
                this.cardFragments.get(0).pauseCards();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.pausePage(this.currentPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumePage(this.currentPage);
        // No check until a load has finished, since needsRefresh is set only in the request
        // callbacks.
        if (!this.needsRefresh) {
            return;
        }
        boolean isLogin = AccountUtils.isLogin(ThemeApp.appContext);
        int curStatus = VipUserManager.getCurrentVipState();
        // A login change takes priority and leaves vipStatus untouched until the next successful
        // load rewrites it. Example: logged out at creation, signed in elsewhere, then resumed:
        // false against true triggers a refresh.
        if (this.isLoggedIn != isLogin) {
            this.isLoggedIn = isLogin;
            this.refreshData();
        } else if (this.vipStatus != curStatus) {
            this.vipStatus = curStatus;
            this.refreshData();
        }
    }

    /**
     * @see com.nearme.themespace.vip.VipManager.PurchaseResultListener#onPaySuccess()
     */
    @Override
    public final void onPaySuccess() {
        this.refreshData();
    }

    private void loadPageData(final int loadType) {
        // Captured once, so the user from the response is saved under the same token the request
        // was sent with.
        final String token = AccountUtils.getToken(ThemeApp.appContext);
        HttpRequestHelper.fetchVipPage(token, this.logTagProvider, new RequestBuilder(this) {
            @Override
            public void onSuccess(Object o) {
                VipPageDto pageDto = (VipPageDto) o;
                // Checked before anything else because the fragment may have been destroyed or
                // detached while the request was in flight.
                if (isDestroyed || getActivity() == null) {
                    // 页面销毁了
                    return;
                }

                // A null page on first load or retry shows the blank page; on refresh it returns
                // without touching the views, leaving them as hideContent set them.
                if (loadType == LoadType.INITIAL || loadType == LoadType.RETRY) {
                    // 初始加载的时候或者重试的时候，如果数据为空直接显示空页面
                    if (pageDto == null) {
                        showBlankPage(blankPageListener, BlankButtonPage.ImageType.NO_CONTENT);
                        return;
                    }
                } else if (loadType == LoadType.REFRESH && pageDto == null) {
                    return;
                }
                // The user is saved before vipStatus is read, so vipStatus reflects this response
                // and onResume compares against it.
                VipUserDto cacheUser = pageDto.getUser();
                VipUserManager.saveVipUser(token, cacheUser);
                vipStatus = VipUserManager.getCurrentVipState();

                // Old controllers are released before the list is cleared so none is dropped
                // without release.
                for (VipResListController oldController : cardFragments) {
                    if (oldController != null) {
                        oldController.release();
                    }
                }
                cardFragments.clear();

                // Relies on the header layout's first child being the top view.
                VipAreaTopView topView = (VipAreaTopView) topViewContainer.getChildAt(0);
                topView.setJoinVipOrRenewListener(joinVipListener);

                // updateView decides whether the page data can be shown; false leads to the
                // no-content blank page instead of the list.
                boolean isOk = topView.updateView(pageDto);
                if (isOk) {
                    loadingView.setVisibility(View.GONE);
                    blankPage.setVisibility(View.GONE);
                    contentContainer.setVisibility(View.VISIBLE);

                    topViewContainer.setVisibility(View.VISIBLE);
                    resListContainer.setVisibility(View.VISIBLE);

                    Bundle args = new Bundle();
                    // The controller gets an empty Bundle and, when the host is a BaseActivity, a
                    // new StatContext built from that activity's page stat context; otherwise
                    // null.
                    VipResListController tabFragment = new VipResListController(getActivity(),
                            getActivity() instanceof BaseActivity ? new StatContext(((BaseActivity) getActivity()).getPageStatContext()) : null, args);

                    tabFragment.attachHeaderLayout(topViewContainer);
                    cardFragments.add(tabFragment);
                    tabFragment.loadData();
                    // The container is emptied before adding so repeated loads never stack list
                    // views.
                    resListContainer.removeAllViews();
                    resListContainer.addView(tabFragment.getRootView());

                    // Reports statistics for the first page, which after the rebuild is the only
                    // one.
                    if (cardFragments != null && cardFragments.size() > 0) {
                        VipResListController resListController = cardFragments.get(0);
                        if (resListController != null) {
                            resListController.reportStatistics();
                        }
                    }
                } else {
                    showBlankPage(blankPageListener, BlankButtonPage.ImageType.NO_CONTENT);
                }
                // Set only once a response was processed, which turns on onResume's login and VIP
                // state checks.
                needsRefresh = true;
            }

            @Override
            public void onError(int errorCode) {
                if (isDestroyed || getActivity() == null) {
                    return;
                }
                // Errors show the blank page with the error code only on first load or retry; a
                // failed refresh changes no views.
                if (loadType == LoadType.INITIAL || loadType == LoadType.RETRY) {
                    loadingView.setVisibility(View.GONE);
                    contentContainer.setVisibility(View.GONE);
                    blankPage.setVisibility(View.VISIBLE);
                    blankPage.setOnBlankPageClickListener(blankPageListener);
                    blankPage.setLegacyStatus(errorCode);
                }

                needsRefresh = true;
            }
        });
    }

    /**
     * Hides loading and content and shows the standard no-data text with the given image type and
     * click listener.
     */
    private void showBlankPage(BlankButtonPage.OnBlankPageClickListener listener, BlankButtonPage.ImageType type) {
        loadingView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setOnBlankPageClickListener(listener);
        blankPage.configure(false, R.string.page_view_no_data, type);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        blankPage.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
    }

    /**
     * Hides only the header and the list, not the loading view or blank page, so a refresh does
     * not show the loading view.
     */
    private void hideContent() {
        resListContainer.setVisibility(View.GONE);
        topViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Flag first, then cancellation by tag, then release, so any callback that still arrives
        // sees the flag and returns.
        this.isDestroyed = true;
        TaskManager.getInstance().cancelByTag(this.logTagProvider);
        if (this.cardFragments != null) {
            for (int i = 0; i < this.cardFragments.size(); i++) {
                VipResListController cardListFragment = this.cardFragments.get(i);
                if (cardListFragment != null) {
                    cardListFragment.release();
                }
            }
        }
        super.onDestroy();
    }

    /**
     * @see ViewPager.OnPageChangeListener#onPageScrolled
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * @see ViewPager.OnPageChangeListener#onPageSelected
     */
    @Override
    public void onPageSelected(int index) {
        // Pause and resume run only on a real change, while statistics are reported and loading is
        // checked even when the same page is selected again.
        if (this.currentPage != index) {
            this.pausePage(this.currentPage);
            this.resumePage(index);
            this.currentPage = index;
        }
        VipResListController tabFragment = this.cardFragments.get(index);
        tabFragment.reportStatistics();
        // Data loads lazily the first time a page is selected.
        if (!tabFragment.isDataLoaded()) {
            tabFragment.loadData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onScrolled(StickScrollView scrollView, int scrollY) {
        // Above the top view height, scrolling is pinned at that height; at or past the height
        // auto-load is enabled again.
        if (scrollY < topViewHeight) {
            // With a 560 px header: scrollY 300 turns auto-load off, 560 turns it on, and 620
            // turns it on and scrolls back to 560.
            if (this.currentPage >= 0 && this.currentPage < this.cardFragments.size()) {
                this.cardFragments.get(this.currentPage).setAutoLoad(false);
            }
        } else {
            if (this.currentPage >= 0 && this.currentPage < this.cardFragments.size()) {
                this.cardFragments.get(this.currentPage).setAutoLoad(true);
            }
            if (scrollY > topViewHeight) {
                // 滚动超过顶部视图高度时固定在顶部视图高度
                scrollView.scrollTo(0, topViewHeight);
            }
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Header and list are hidden first so the old content is not shown while the REFRESH load
        // runs.
        this.hideContent();
        this.loadPageData(LoadType.REFRESH);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible, the balance is checked again.
        if (!hidden) {
            this.checkAccountBalance();
        }
    }

    /**
     * 余额为-1时请求重新登录
     */
    private void checkAccountBalance() {
        // Runs only when signed in and online; a failed account request is ignored.
        if (AccountUtils.isLogin(this.getActivity())) {
            if (NetworkUtil2.isNetworkAvailable(ThemeApp.appContext)) {
                new HttpRequestHelper(ThemeApp.appContext);
                HttpRequestHelper.fetchAccountInfo((this.getActivity() instanceof Tagged) ? ((Tagged) this.getActivity()) : null, AccountUtils.getToken(this.getActivity()), new RequestBuilder(this) {
                    @Override
                    public void onSuccess( Object obj) {
                        if (obj != null && ((AccountInfoResponseDto) obj).getBalance() == -1) {
                            // The re-sign-in request is skipped once loginFailed is set; its
                            // result goes to loginListener, whose success path runs this check
                            // again.
                            if (!VipAreaFragment.loginFailed) {
                                AccountUtils.requestResignin(VipAreaFragment.this.getActivity(), VipAreaFragment.this.loginListener);
                            }
                        }
                    }

                    @Override
                    public void onError( int i) {
                    }
                });
            }
        }
    }
}
