/*
 * Hosts a pager of child detail fragments for one group of resources and handles the shared title
 * bar, share dialog, payment results and network recovery for them. onCreate reads product info
 * and detail params from the arguments, finishes the activity when they are missing, and otherwise
 * registers for network changes, which onDestroy unregisters. Subclasses supply the view model and
 * page type, and this class only reads pagerAdapter. currentPosition picks the child that share,
 * product-bundle and network-reload actions act on; -1 means none. Data events arriving through
 * onRefresh are merged into the view model's resource group, which the share-picture lookup and
 * payment matching later read.
 */
package com.nearme.themespace.detail.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import com.heytap.nearx.uikit.widget.NearAppBarLayout;
import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.themespace.MessageCallback;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.detail.data.DetailDataEvent;
import com.nearme.themespace.detail.data.RequestDetailParamsWrapper;
import com.nearme.themespace.detail.data.ResourceGroupInfo;
import com.nearme.themespace.detail.ui.activity.BaseDetailActivity;
import com.nearme.themespace.detail.ui.adapter.BaseFragmentStatePagerAdapter;
import com.nearme.themespace.detail.viewmodel.BaseDetailGroupViewModel;
import com.nearme.themespace.fragments.ShareFragment;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.DetailTitleBar;
import com.nearme.themespace.util.DeviceUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.MainHandler;
import com.nearme.themespace.util.PayUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.UrlUtil;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;

import java.util.List;
import java.util.Map;

/**
 * Base Fragment
 */

public abstract class BaseDetailGroupFragment<T extends BaseDetailGroupViewModel, Z extends BaseDetailChildFragment>
        extends BaseXFragment implements ResourceGroupInfo.DetailDataListener, BaseDetailActivity.NetworkChangeListener,
        MessageCallback, MainHandler.HandlerCallback {

    private static final String TAG = "BaseDetailGroupFragment";

    /**
     * Holds the child fragments by position; every use in this class checks it for null first,
     * because this class never assigns it.
     */
    protected BaseFragmentStatePagerAdapter<Z> pagerAdapter;

    /**
     * Read from the "product_info" argument; it can stay null past onCreate only when detailParams
     * reports a third-party source.
     */
    protected ProductDetailsInfo productInfo;

    /**
     * Taken from detailParams in onCreate; when a product is present, its current page's
     * recommendedAlgorithm is overwritten with the product's source key.
     */
    protected StatContext statContext;

    protected DetailTitleBar titleBar;

    private CoordinatorLayout coordinatorLayout;

    private NearAppBarLayout appBarLayout;

    /**
     * Read from the "key_detail_params" argument; onCreate finishes the activity when it is
     * absent.
     */
    protected RequestDetailParamsWrapper detailParams;

    /**
     * Main-looper handler created with this fragment as its callback.
     */
    protected MainHandler handler = new MainHandler(this, Looper.getMainLooper());

    /**
     * Created in onCreate before the argument check, so it exists even when onCreate exits early.
     */
    protected T viewModel;

    /**
     * 当前显示数据的索引, -1 时表示未初始化
     */
    protected volatile int currentPosition = -1;

    /** 表示 recommends 请求开关是否打开 */
    protected boolean recommendsEnabled = true;

    /** 表示当前是否可以请求关联数据 */
    protected boolean recommendsAvailable = false;

    /**
     * Read from the toolbar_height dimension in onViewCreated and truncated to whole pixels.
     */
    protected int toolbarHeight;

    /**
     * Measured on every onViewCreated, but applied as the app bar's top padding only when the
     * status bar is transparent.
     */
    protected int statusBarHeight;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public BaseDetailGroupFragment() {
        super();
    }

    /**
     * 获取一个新的{@link BaseDetailGroupViewModel}
     *
     */
    @NonNull
    protected abstract T createViewModel();

    protected boolean disableScroll = false;

    /**
     * Last known network state, seeded in onCreate; onNetworkChanged compares against it so that
     * only real transitions cause work.
     */
    protected boolean netAvailable;

    /**
     * The view model and network state are set before the argument check, so both exist even when
     * the activity is finished early; registration for network changes happens only after the
     * params pass.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = createViewModel();
        netAvailable = NetworkUtil2.isNetworkAvailable(ThemeApp.instance);

        Bundle intent = getArguments();
        if (intent != null) {
            productInfo = intent.getParcelable("product_info");
            detailParams = intent.getParcelable("key_detail_params");
        }
        Activity activity = getActivity();
        // Exit when params are missing, or when a request not marked third-party lacks product
        // info; third-party launches may continue without productInfo.
        if (detailParams == null || (!detailParams.getIsFromThirdPart() && productInfo == null)) {
            LogUtil2.info(TAG, "onCreate, lack of params, return");
            if (activity != null) {
                activity.finish();
            }
            return;
        }

        if (activity != null && activity.getApplication() instanceof ThemeApp) {
            ((ThemeApp) activity.getApplication()).addNetworkChangeListener(this);
        }
        statContext = detailParams.getStatContext();
        if (statContext != null && productInfo != null) {
            statContext.mCurPage.recommendedAlgorithm = productInfo.getSourceKey();
        }
        recommendsEnabled = detailParams.isRequestRecommendsEnabled();
        // Related data may be requested only when the params switch is on and isTablet returns
        // true for this page type.
        recommendsAvailable = recommendsEnabled && DeviceUtil2.isTablet(getPageType());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain the title_bar, share_icon, coordinator and abl ids that
        // onViewCreated looks up without null checks.
        return inflater.inflate(R.layout.theme_font_detail_group_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            // 获取标题栏高度
            toolbarHeight = ((int) getResources().getDimension(R.dimen.toolbar_height));
            titleBar = view.findViewById(R.id.title_bar);
            View shareView = view.findViewById(R.id.share_icon);

            // The share icon is hidden when the params mark a system resource and shown otherwise;
            // visibility is written only when it differs.
            boolean isFromBackup = detailParams != null && detailParams.getIsSystemRes();
            if (isFromBackup) {
                if (shareView.getVisibility() != View.GONE) {
                    shareView.setVisibility(View.GONE);
                }
            } else {
                if (shareView.getVisibility() != View.VISIBLE) {
                    shareView.setVisibility(View.VISIBLE);
                }
            }

            titleBar.setOnTitleBarClickListener(new DetailTitleBar.TitleBarClickListener() {
                @Override
                public void onTitleBarItemClick(View view) {
                    if (view == null) {
                        return;
                    }
                    int id = view.getId();
                    // The back arrow hands off to the activity's back handling, then records a
                    // page stat if a stat context exists.
                    if (id == R.id.back_arrow) {
                        if (BaseDetailGroupFragment.this.getActivity() != null) {
                            BaseDetailGroupFragment.this.getActivity().onBackPressed();
                        }
                        if (statContext != null) {
                            StatUtil.statPage("2024", "436", statContext.map());
                        }
                    } else if (id == R.id.share_icon) {
                        // Sharing needs an adapter, a position inside its item count, a child
                        // fragment at that position and that child's product info; if any of these
                        // is missing, it logs and stops without showing anything.
                        if (pagerAdapter == null) {
                            LogUtil2.info(TAG, "click share icon, mPagerAdapter null");
                            return;
                        }
                        if (currentPosition == -1 || currentPosition >= pagerAdapter.getItemCount()) {
                            LogUtil2.info(TAG, "share fail, mCurrentPosition -1");
                            return;
                        }
                        BaseDetailChildFragment childFragment = pagerAdapter.getFragmentAt(currentPosition);
                        if (childFragment == null) {
                            LogUtil2.info(TAG,
                                    "share fail, childFragment null, "
                                            + " mCurrentPosition = " + currentPosition);
                            return;
                        }
                        ProductDetailsInfo detailsInfo = childFragment.getProductInfo();
                        if (detailsInfo == null) {
                            LogUtil2.info(TAG,
                                    "share fail, detailsInfo null, "
                                            + " mCurrentPosition = " + currentPosition);
                            return;
                        }
                        ShareFragment shareFragment = new ShareFragment();
                        Bundle bundle = new Bundle();
                        // The picture URL comes from the view model's item list rather than the
                        // child fragment; it is empty when that lookup fails.
                        bundle.putString("share_picture_uri", getSharePicUrl(BaseDetailGroupFragment.this));
                        bundle.putParcelable("share_resource_info", detailsInfo);
                        bundle.putInt("share_source_from", childFragment.getBottomType());
                        bundle.putSerializable("page_stat_context", childFragment.getDetailStatContext());
                        // The dialog receives the share icon's centre in window coordinates; e.g.
                        // an icon at (900, 60) sized 96x96 gives (948, 108). The array stays at
                        // (0, 0) if the view is missing.
                        int[] arr = new int[2];
                        if (shareView != null) {
                            shareView.getLocationInWindow(arr);
                            arr[0] = arr[0] + shareView.getWidth() / 2;
                            arr[1] = arr[1] + shareView.getHeight() / 2;
                        }
                        bundle.putIntArray("position", arr);
                        shareFragment.setArguments(bundle);
                        // Lifecycle is checked right before showing, because committing a dialog
                        // fragment after state has been saved throws IllegalStateException.
                        if (!isResumed()) {
                            LogUtil2.info(TAG, "share fail for groupfragment not resumed");
                            return;
                        }
                        FragmentActivity activity = getActivity();
                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                            LogUtil2.info(TAG, "share fail for activity not resumed");
                            return;
                        }
                        shareFragment.show(activity.getSupportFragmentManager(), "ShareFragment");
                        // The click stat uses the child's stat context map and a copy of the
                        // product info, not the live object.
                        final Map<String, String> map = childFragment.getDetailStatContext().map();
                        // 增加分享入口的来源字段
                        map.put("r_from", String.valueOf(1));
                        StatUtil.statClick("10011", "5524", map,
                                ProductDetailsInfo.copy(detailsInfo));
                    }
                }
            });

            coordinatorLayout = view.findViewById(R.id.coordinator);
            // setForceDarkAllowed only exists from API 29, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                coordinatorLayout.setForceDarkAllowed(true);
            }
            appBarLayout = view.findViewById(R.id.abl);
            statusBarHeight = StatusBarUtil.getStatusBarHeight(ThemeApp.instance);
            // With a transparent status bar the app bar would draw beneath it, so its content is
            // pushed down by the status bar height.
            if (ThemeApp.sTransparentStatusBar) {
                statusBarHeight = StatusBarUtil.getStatusBarHeight(ThemeApp.instance);
                appBarLayout.setPadding(0, statusBarHeight, 0, 0);
            }
            appBarLayout.setBackgroundColor(Color.TRANSPARENT);

        }
    }

    /**
     * 当前条目是否完全加载
     *
     * @return true 加载完成，否则未加载完成
     */
    protected final boolean isCurrentLoaded() {
        // True only when the view model exists, reports the end, and its requested size is at most
        // currentPosition; e.g. requested 5 at position 5 gives 0 and passes, while position 4
        // gives 1 and fails.
        return viewModel != null && viewModel.getRequestedSize() - currentPosition <= 0 && viewModel.isEnd();
    }

    /**
     * 获取当前页面的{@link ProductDetailsInfo}
     *
     */
    @NonNull
    public final Bundle getCurrentProductBundle() {
        // Returns an empty bundle when there is no adapter or no fragment at currentPosition, so
        // callers must handle a missing "product_info" key.
        Bundle bundle = new Bundle();
        final BaseDetailChildFragment childFragment = pagerAdapter != null ? pagerAdapter.getFragmentAt(currentPosition) : null;
        if (childFragment != null) {
            bundle.putParcelable("product_info", childFragment.getProductInfo());
        } else {
            LogUtil2.info(TAG, "fail to getCurrentChildData, mCurrentPosition = " + currentPosition);
        }
        return bundle;
    }

    @Override
    public final void onPayResponse(PayResponse nearMePayResult) {
        // The shared payment handler runs first, even for a null or order-less result, before this
        // fragment decides whether the result belongs to one of its children.
        PayUtil.handlePayResponse(nearMePayResult);
        if (nearMePayResult == null || TextUtils.isEmpty(nearMePayResult.mOder)) {
            LogUtil2.info(TAG,
                    "doPurchaseFinishAction, nearMePayResult is null or"
                            + " nearMePayResult.mOder is null or empty ");
            return;
        }
        if (pagerAdapter == null) {
            LogUtil2.info(TAG, "onPayResponseReceive, mPagerAdapter null");
            return;
        }

        List<Z> childFragments = pagerAdapter.getAllFragments();
        if (childFragments.isEmpty()) {
            LogUtil2.info(TAG, "onPayResponseReceive, childFragments null or empty");
            return;
        }

        // A result counts as this group's if the resources contain the last paid package or a
        // child's bottom-bar state equals the order number; only a child matched by order gets the
        // callback, so a package-only match just logs.
        final boolean isSamePkgName = viewModel.getResources().containsPackage(PayUtil.lastPayPackage);
        boolean isSameOrderNum = false;
        BaseDetailChildFragment purchasingFragment = null;

        // The first child whose bottom-bar state equals the order number is used, and the search
        // stops there.
        for (BaseDetailChildFragment externalFragment : childFragments) {
            if (nearMePayResult.mOder.equals(externalFragment.getBottomBarState())) {
                isSameOrderNum = true;
                purchasingFragment = externalFragment;
                break;
            }
        }
        if (!isSamePkgName && !isSameOrderNum) {
            LogUtil2.info(TAG, "isSamePackageName false; isSameOrderNum false");
            return;
        }
        if (purchasingFragment != null) {
            purchasingFragment.onPayResponse(nearMePayResult, false, null, getPageType());
        } else {
            LogUtil2.info(TAG, "onPayResponseReceive, fail to find purchasingFragment");
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener added in onCreate, behind the same application-type check so
        // the two stay paired.
        Activity activity = getActivity();
        if (activity != null && activity.getApplication() instanceof ThemeApp) {
            ((ThemeApp) activity.getApplication()).removeNetworkChangeListener(this);
        }
        if(appBarLayout != null) {
            appBarLayout.c();
        }
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public final void onNetworkChanged(boolean available) {
        // 网络恢复时重新加载当前页面的数据
        // 如果当前状态没有变化就不用去获取接口了
        if (netAvailable == available) {
            LogUtil2.info(TAG, "onNetChanged, cache status equal current status");
            return;
        }
        // The new state is stored before the later early returns, so a recovery seen while paused
        // is not replayed when the fragment resumes.
        netAvailable = available;
        if (!available) {
            LogUtil2.info(TAG, "onNetChanged, do nothing when no net and exit");
            return;
        }
        if (!isResumed()) {
            LogUtil2.info(TAG, "onNetChanged, isResumed false exit");
            return;
        }
        // Only the child at currentPosition reloads its server data; other pages are left as they
        // are.
        if (currentPosition < 0 || pagerAdapter == null || currentPosition >= pagerAdapter.getItemCount()) {
            return;
        }
        Z childFragment = pagerAdapter.getFragmentAt(currentPosition);
        if (childFragment != null) {
            childFragment.reloadServerData();
        } else {
            LogUtil2.info(TAG, "onNetChanged, childFragment null, mCurrentPosition = " + currentPosition);
        }
    }

    @Override
    public final void onRefresh(DetailDataEvent item) {
        // Each event is merged into the view model's shared resource group, which getSharePicUrl
        // and onPayResponse read later.
        ResourceGroupInfo resourceGroupInfo = viewModel.getResources();
        resourceGroupInfo.addOrUpdate(item);
        LogUtil2.debug(TAG, "refresh, current item = " + item
                + ", size = " + resourceGroupInfo.getSize()
                + ", total = " + resourceGroupInfo);
    }

    /**
     * Returns the first raw picture URL of the current item, formatted by UrlUtil, or an empty
     * string when there is no view model, the position is out of range, the item is null, the
     * item's index disagrees, or there is no product.
     */
    private static String getSharePicUrl(BaseDetailGroupFragment baseDetailFragment) {
        if (baseDetailFragment.viewModel == null) {
            return "";
        }
        List<DetailDataEvent> detailDataEvents = baseDetailFragment.viewModel.getResources().getItems();
        if (baseDetailFragment.currentPosition < 0 || baseDetailFragment.currentPosition >= detailDataEvents.size()) {
            return "";
        }

        DetailDataEvent resourceItemInfo = detailDataEvents.get(baseDetailFragment.currentPosition);
        if (resourceItemInfo == null) {
            LogUtil2.info(TAG,
                    "getSharePicUrl fail for resourceItemInfo null, mCurrentPosition = " +
                            baseDetailFragment.currentPosition);
            return "";
        }
        // The list position and the item's own index must agree; e.g. position 2 holding an item
        // indexed 3 is rejected rather than sharing another item's picture.
        if (resourceItemInfo.getIndex() != baseDetailFragment.currentPosition) {
            LogUtil2.info(TAG,
                    "getSharePicUrl fail for index not = mCurrentPosition, " +
                            "mCurrentPosition = " + baseDetailFragment.currentPosition +
                            ", index = " + resourceItemInfo.getIndex());
            return  "";
        }
        ProductDetailResponseDto detailResponseDto = resourceItemInfo.getResponseDto();
        if (detailResponseDto == null || detailResponseDto.getProduct() == null ) {
            LogUtil2.info(TAG,
                    "getSharePicUrl fail for detailResponseDto null, mCurrentPosition = " +
                    baseDetailFragment.currentPosition);
            return "";
        }
        List<String> listStr = detailResponseDto.getProduct().getRawPicUrl();
        if (listStr != null && listStr.size() > 0) {
            return UrlUtil.formatUrl(listStr.get(0));
        }
        return "";
    }

    /**
     * 获取当前页面的type
     *
     */
    protected abstract int getPageType();
}
