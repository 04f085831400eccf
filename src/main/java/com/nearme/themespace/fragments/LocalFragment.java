/*
 * Builds the account tab: a ListView whose header holds a VIP name plate with a sign-in button and
 * four shortcut buttons, and whose rows are MenuItem2 entries drawn by LocalListAdapter.
 * onCreateView first installs three default rows, then replaces them with server-configured rows
 * when fetchMyConfig delivers at least three configs, carrying over the badge counts for keys 507
 * and 508. Account, credit, VIP and download-count callbacks write into the shared menuItems list,
 * and the MenuItem2 setters push the whole list back into menuAdapter once it exists. Callbacks
 * that may arrive off the main thread re-post themselves to the main looper and first check that
 * the activity is still alive.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.heytap.uccreditlib.UCCreditAgent;
import com.heytap.vip.model.VIPAccount;
import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.sdk.BaseVIPNamePlateView;
import com.heytap.vip.sdk.VIPNamePlateView1;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.framework.common.Constants;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.host.Tagged;
import com.nearme.host.TaskManager;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.LocalListAdapter;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.activities.FavoriteActivity;
import com.nearme.themespace.activities.KeCoinTicketActivity;
import com.nearme.themespace.activities.LocalResourceActivity;
import com.nearme.themespace.activities.PurchasedActivity;
import com.nearme.themespace.activities.SettingActivity;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.db.ProductDetailsCache;
import com.nearme.themespace.download.callback.RefreshCallback;
import com.nearme.themespace.download.listener.RefreshDispatcher;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.network.FragmentResponseListener;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.network.ResultCallback;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.WeakCallbackList;
import com.nearme.themespace.ui.callback.Expandable;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.BadgeUtil;
import com.nearme.themespace.util.BulletinCheckUtil;
import com.nearme.themespace.util.ClickUtils;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.UCCreditUtil;
import com.nearme.themespace.vip.VipUserCallback;
import com.nearme.themespace.vip.VipUserManager;
import com.oppo.cdo.card.theme.dto.ResultDto;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;
import com.oppo.cdo.theme.domain.dto.ButtonCardDto;
import com.oppo.cdo.theme.domain.dto.response.AccountInfoResponseDto;
import com.oppo.cdo.theme.domain.dto.response.MultiCfDto;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself in onCreateView with RefreshDispatcher, ProductDetailsCache, WeakCallbackList
 * and NetConfig (the last through a WeakReference). onDestroy removes it from RefreshDispatcher
 * and WeakCallbackList and removes vipCallback from VipUserManager.
 */
public class LocalFragment extends BaseFragment implements View.OnClickListener,
    AdapterView.OnItemClickListener, ProductDetailsCache.CountListener,
    RefreshCallback,
    NetConfig.ConfigListener,
    Expandable,
    UCCreditUtil.CreditResultListener
{
    ListView listView;
    /**
     * Stays null until onCreateView creates it after starting the config request, which is why
     * every MenuItem2 setter checks it before calling setItems.
     */
    LocalListAdapter menuAdapter;

    private View headerView;
    ImageView headerBanner;
    /**
     * Created in onCreateView; onResume and onHiddenChanged attach it to the list's
     * ViewTreeObserver, and onPause and the hidden branch detach it, in each case only when
     * ThemeApp.sTransparentStatusBar is set.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener = null;
    /**
     * Resting banner height in pixels, read from a dimension resource; the scroll listener adds
     * the overscroll distance to it.
     */
    int headerHeight;
    /**
     * Last scroll offset the listener acted on, so repeated callbacks with an unchanged offset do
     * no layout work.
     */
    int lastScrollY;

    /**
     * Backing list for the adapter. Rebuilds clear and refill it instead of assigning a new list,
     * so the same instance is passed to setItems every time and findMenuItem always searches what
     * is shown.
     */
    List<MenuItem2> menuItems = new ArrayList<>();

    private ImageView settingBadge;

    public VIPNamePlateView1 vipNamePlate;

    private TextView keCoinText;
    /**
     * Label currently on the sign-in button. setSignInState compares it with the has_check_in
     * string to decide between the red signed-in style and the white default style.
     */
    private String signInText;

    /**
     * Built when the fragment is constructed, so it posts to that thread's looper;
     * refreshUninstalledCount uses it to apply the download badge.
     */
    private Handler handler = new Handler();

    /**
     * Static, so it outlives this fragment instance. Once a login failure with the specific code
     * checked in loginFail sets it, loadUserInfo stops asking for re-sign-in when the token has
     * expired.
     */
    private static boolean hasCancelledRelogin;

    /**
     * Carries module 50 and page 12003 (set in onCreateView). It is reused for row-click stats,
     * the local-resource intent extra and OapsJumper jumps.
     */
    final StatParams statContext = new StatParams();

    /**
     * Only delegates to the base class; it adds no keys of its own.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    /**
     * Opens the credit sign-in screen for the hosting activity, passing the fixed app code string.
     */
    private View.OnClickListener creditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UCCreditAgent.startCreditSignActivity(getActivity(), "CREDIT_APP_CODE");
        }
    };

    /**
     * Shared by re-sign-in requests in loadUserInfo and login prompts in onClick. On success it
     * reloads account info and, on overseas builds, binds downloaded trial items to the account.
     */
    private AccountUtils.LoginCallback loginCallback = new AccountUtils.LoginCallback() {
        @Override
        public void loginSuccess() {
            // Without a network neither the account request nor the bind request can run, so
            // success is ignored.
            if (!NetworkUtil2.isNetworkAvailable(ThemeApp.appContext)) {
                return;
            }

            loadUserInfo();
            if (AppUtil.isOversea()) {
                // A null or empty cache means there is nothing to bind.
                List<LocalProductInfo> items = ProductCache.getInstance().getAll();
                if (items == null || items.isEmpty()) {
                    return;
                }

                final List<LocalProductInfo> resultItems = new ArrayList<>();
                final List<Long> resultItemIds = new ArrayList<>();
                for (LocalProductInfo info : items) {
                    // Only trial items still marked bindState 1 are sent, and their ids are
                    // collected in the same order as the items.
                    if (ResourceUtil.isInTrial(AppUtil.getAppContext(), info) && (info.bindState == 1)) {
                        resultItems.add(info);
                        resultItemIds.add(info.masterId);
                    }
                }

                // Both lists grow together in the loop above, so either being empty means no trial
                // item qualified.
                if (resultItems.isEmpty() || resultItemIds.isEmpty()) {
                    return;
                }
                String userToken = AccountUtils.getToken(AppUtil.getAppContext());
                TSpaceLog.logToFile("LocalFragment",
                        "bindTrialDownloadedRes---start, resultItems = " + resultItems);
                // The bind request needs a token; with an empty token the collected items keep
                // bindState 1 and are retried on the next login.
                if (!TextUtils.isEmpty(userToken)) {
                    HttpRequestHelper.bindRecords(userToken,
                            resultItemIds,
                            new ResponseListener() {
                        @Override
                        public void onSuccess(Object o) {
                            ResultDto resultDto = (ResultDto) o;
                            TSpaceLog.logDebug("LocalFragment",
                                    "bindTrialDownloadedRes, finish, parameter: code = "
                                    + resultDto.getCode() + ", msg = " + resultDto.getMsg());
                            // Resetting bindState to 0 and writing each item back to ProductCache
                            // under its masterId string keeps the same items out of the next
                            // login's bind request.
                            for (LocalProductInfo info : resultItems) {
                                info.bindState = 0;
                                ProductCache.getInstance().replace(String.valueOf(info.masterId), info);
                            }

                        }

                        @Override
                        public void onError(int online) {
                            TSpaceLog.logInfo("LocalFragment",
                                    "bindTrialDownloadedRes, onFailed , netState = " + online);
                        }
                    });
                }

            }
        }

        @Override
        public void loginCancel() {

        }

        @Override
        public void loginFail(int code) {
            // Only this one failure code sets the flag; every other code leaves re-sign-in prompts
            // enabled.
            if (30003040 == code) {
                hasCancelledRelogin = true;
            }
        }
    };

    /**
     * Fills the subtitle of the row keyed "80" with a VIP expiry hint. Only VIP status 1 with 0 to
     * 7 days left shows a hint; a null dto or any other case clears the subtitle.
     */
    private VipUserCallback vipCallback = new VipUserCallback() {
        @Override
        public void onUserLoaded(VipUserDto dto) {
            if (dto == null || dto.getVipStatus() != 1 || dto.getVipDays() > 7 || dto.getVipDays() < 0) {
                clearMenuSubtitle();
                menuAdapter.setItems(menuItems);
                return;
            }

            // 0 days gives the "less than one day" string; for example 5 formats expires_after_day
            // with 5.
            int vipDays = dto.getVipDays();

            // Scans every row, so each row with key "80" gets the hint and the adapter is
            // refreshed once per match.
            for (int i = 0; i < menuItems.size(); i++) {
                if ("80".equals(menuItems.get(i).getKey())) {
                    String vipDaysTip;
                    if (vipDays == 0) {
                        vipDaysTip = ThemeApp.appContext.getResources().getString(R.string.remaining_less_than_one_day);
                    } else {
                        vipDaysTip = String.format(ThemeApp.appContext.getResources().getString(R.string.expires_after_day), vipDays);
                    }
                    menuItems.get(i).setText2(vipDaysTip);
                    menuAdapter.setItems(menuItems);
                }
            }
        }
    };

    /**
     * Order matters here: default rows are built before the config request, the adapter is created
     * after it, and the header view is added before listeners and account state touch vipNamePlate
     * and menuRedPoints.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        TSpaceLog.logDebug("LocalFragment", "mVipNamePlate.onCreateView()");

        View rootView = inflater.inflate(R.layout.my_account_layout,
                container, false);

        // Restores the "entered local resources" flag to ThemeMainActivity only when the saved
        // bundle holds that key and the host is that activity.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("has_enter_local_resActivity")){
                if (getActivity() instanceof ThemeMainActivity) {
                    boolean hasEnterActivity = savedInstanceState.getBoolean("has_enter_local_resActivity", false);
                    ((ThemeMainActivity) getActivity()).setHasEnterLocalRes(hasEnterActivity);
                }
            }
        }

        statContext.pageInfo.moduleName = "50";
        statContext.pageInfo.pageName = "12003";

        headerHeight = ThemeApp.appContext.getResources().getDimensionPixelOffset(R.dimen.my_account_header_height);

        listView = (ListView) rootView.findViewById(android.R.id.list);
        // The platform setter exists from Lollipop on; older versions go through ViewCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
        } else {
            ViewCompat.setNestedScrollingEnabled(listView, true);
        }
        listView.setOnItemClickListener(this);
        headerBanner = (ImageView) rootView.findViewById(R.id.header_banner);
        if (listView != null) {
            listView.setDivider(null);
            listView.setDividerHeight(0);
            listView.setSelector(new ColorDrawable(ThemeApp.appContext.getResources().getColor(
                    android.R.color.transparent)));

            //-------------------------menu items----------------------------
            menuItems.clear();

            MenuItem2 downloadItem = new MenuItem2(R.drawable.download_manager_icon, R.string.download_manager,
                    "507", "oap://theme/md");
            menuItems.add(downloadItem);

            MenuItem2 noticeItem = new MenuItem2(R.drawable.notice_icon, R.string.notice_text,
                    "508", PreferenceUtil.getBulletinUrl(ThemeApp.appContext));
            menuItems.add(noticeItem);
            MenuItem2 feedbackItem = new MenuItem2(R.drawable.reflact_icon, R.string.help_and_feedback,
                    "509", "oap://theme/fb");
            menuItems.add(feedbackItem);

            // On a first creation menuAdapter is still null here; on a recreated view it still
            // holds the earlier adapter and is refreshed with the defaults.
            if (menuAdapter != null){
                menuAdapter.setItems(menuItems);
            }

            HttpRequestHelper httpRequestHelper = new HttpRequestHelper(getActivity());
            BaseActivity activity = getActivity() instanceof BaseActivity
                    ? (BaseActivity) getActivity() : null;

            // The callback receives a Handler and posts all UI work through it; until that runs,
            // the default rows stay in place.
            httpRequestHelper.fetchMyConfig(activity, new ResultCallback() {
                @Override
                public void onError(int errorCode) {

                }

                @Override
                public void deliver(Object o, Handler handler) {
                    // Drops the result if the fragment has lost its activity or the payload is not
                    // a MultiCfDto.
                    if (getActivity() == null || !(o instanceof MultiCfDto)) {
                        return;
                    }
                    // Login state is read at delivery time, so the posted Runnable uses that value
                    // even if it runs later.
                    final boolean isLogin = AccountUtils.isLogin(getActivity());
                    final MultiCfDto multiCfDto = (MultiCfDto) o;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //加载我的tab弹窗
                            PopCardDialogFragment.showPopup(getActivity(), multiCfDto.extValue(ExtConstants.POPUP_PAGE_ID));
                            List<ButtonCardDto> configs = multiCfDto.getConfigs();
                            // Fewer than three configs (or none) keeps the current rows and only
                            // updates the sign-in state.
                            if (configs != null && configs.size() >= 3) {
                                int downloadCount = 0;
                                int noticeCount = 0;
                                // Counts are read before menuItems.clear() because findMenuItem
                                // searches that list. For example, a download badge of 2 survives
                                // the rebuild if the new configs include key 507; if they do not,
                                // updateMenuBadge finds no row and the count is dropped.
                                if (findMenuItem("507") != null){
                                    downloadCount = findMenuItem("507").getCount();
                                }
                                if (findMenuItem("508") != null){
                                    noticeCount = findMenuItem("508").getCount();
                                }
                                menuItems.clear();
                                for (int i = 0; i < configs.size(); i++) {
                                    ButtonCardDto dto = configs.get(i);
                                    // The config's actionType must be a decimal integer string, or
                                    // Integer.parseInt throws NumberFormatException inside the
                                    // posted Runnable.
                                    MenuItem2 menuItem = new MenuItem2(dto.getIcon(), dto.getName(),
                                            String.valueOf(dto.getKey()),
                                            Integer.parseInt(dto.getActionType()), dto.getActionParam());
                                    menuItems.add(menuItem);
                                }
                                // restore the badge counts on the rebuilt items
                                updateMenuBadge("507", downloadCount);
                                updateMenuBadge("508", noticeCount);
                                menuAdapter.setItems(menuItems);
                            }
                            setSignInState(isLogin);
                        }
                    });
                }
            });

            // The posted Runnable above calls setItems on this adapter, and positions in it are
            // offset by the header added below.
            menuAdapter = new LocalListAdapter(getActivity());
            listView.setAdapter(menuAdapter);
            menuAdapter.setItems(menuItems);
        }

        // A negative offset (pulling past the top) stretches the banner by the same amount: with
        // headerHeight 300 and y = -40 the banner becomes 340 px tall. A positive offset scrolls
        // the banner's content instead of resizing it.
        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int y = listView.getScrollY();
                if (lastScrollY != y) {
                    if (y <= 0) {
                        ViewGroup.LayoutParams lp = headerBanner.getLayoutParams();
                        lp.height = headerHeight - y;
                        headerBanner.setLayoutParams(lp);
                    } else {
                        headerBanner.scrollTo(0, y);
                    }
                    lastScrollY = y;
                }
            }
        };

        // Inflated against listView for layout params but not attached; addHeaderView puts it at
        // position 0, which is why onItemClick subtracts one.
        final View header = LayoutInflater.from(getActivity()).inflate(
                R.layout.my_account_header_layout, listView, false);
        listView.addHeaderView(header);
        headerView = header;
        vipNamePlate = (VIPNamePlateView1) header.findViewById(R.id.vip_namePlate);
        // The click listener ignores repeats within 500 ms, opens the credit sign-in screen only
        // while an activity is attached, and sends the sign-in stat in both cases; the refresh
        // callbacks only log.
        vipNamePlate.init(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isDoubleClick(v, 500)) {
                    return;
                }
                // 签到点击处理
                if (getActivity() != null) {
                    UCCreditAgent.startCreditSignActivity(getActivity(), "CREDIT_APP_CODE");
                } else {
                    TSpaceLog.logToFile("LocalFragment", "startCreditSignActivity fails for getActivity is null");
                }
                // 签到按钮点击上报
                StatisticsUtil2.sendStat(ThemeApp.appContext, "2025",
                        "521", statContext.toParams(), 2);
            }
        }, new BaseVIPNamePlateView.RefreshResultCallback() {
            @Override
            public void onVIPCardOperationResultCallback(VIPCardOperationResult vipCardOperationResult) {
                TSpaceLog.logDebug("LocalFragment", "VIPCardOperationResult:" + vipCardOperationResult.toString());
            }

            @Override
            public void onVipAccountResultCallback(VIPAccount vipAccount) {
                TSpaceLog.logDebug("LocalFragment", "vipAccount:" + vipAccount.toString());
            }
        });

        // Starts with the check_in label in white on local_check_bg; setSignInState then enables
        // or disables the button from login state and NetConfig.
        signInText = getString(R.string.check_in);
        vipNamePlate.setSignInBtn(true, R.drawable.local_check_bg, Color.parseColor("#ffffff"), signInText);
        setSignInState(AccountUtils.isLogin(getActivity()));

        keCoinText = (TextView) header.findViewById(R.id.keke_coin_txt);
        // Overseas builds relabel the coin shortcut with the coupon text.
        if (AppUtil.isOversea()){
            keCoinText.setText(ThemeApp.appContext.getResources().getString(R.string.my_coupon_ticket));
        }
        // Index 0 to 3 pairs with the local resource, purchased, favorite and ticket shortcuts,
        // matching the visibility setup below; setMenuBadgeCount only uses index 0.
        menuRedPoints = new RelativeLayout[] {(RelativeLayout)header.findViewById(R.id.menu_redpoint_1),
                (RelativeLayout)header.findViewById(R.id.menu_redpoint_2),
                (RelativeLayout)header.findViewById(R.id.menu_redpoint_3),
                (RelativeLayout)header.findViewById(R.id.menu_redpoint_4)};

        RelativeLayout localSetting = (RelativeLayout) rootView.findViewById(R.id.local_setting);
        localSetting.setOnClickListener(this);


        settingBadge = (ImageView) localSetting.findViewById(R.id.setting_badge);

        // Local resource and favorite shortcuts start visible with their red points INVISIBLE, so
        // they keep their space but show nothing.
        header.findViewById(R.id.local_resource).setOnClickListener(this);
        header.findViewById(R.id.local_resource).setVisibility(View.VISIBLE);
        header.findViewById(R.id.menu_redpoint_1).setVisibility(View.INVISIBLE);


        header.findViewById(R.id.purchased).setOnClickListener(this);
        // Purchased and ticket shortcuts start GONE; refreshPurchaseBadges reveals them once
        // NetConfig allows it.
        header.findViewById(R.id.purchased).setVisibility(View.GONE);
        header.findViewById(R.id.menu_redpoint_2).setVisibility(View.GONE);

        header.findViewById(R.id.my_favorite).setOnClickListener(this);
        header.findViewById(R.id.my_favorite).setVisibility(View.VISIBLE);
        header.findViewById(R.id.menu_redpoint_3).setVisibility(View.INVISIBLE);

        header.findViewById(R.id.my_ke_coins_ticket).setOnClickListener(this);
        header.findViewById(R.id.my_ke_coins_ticket).setVisibility(View.GONE);
        header.findViewById(R.id.menu_redpoint_4).setVisibility(View.GONE);
        refreshPurchaseBadges();
        // The request is keyed by this fragment's toString, the same tag tagProvider returns; the
        // WeakReference keeps NetConfig from holding the fragment alive. onLoaded later reruns
        // refreshPurchaseBadges.
        NetConfig.getInstance().requestConfig(this.toString(), new WeakReference<NetConfig.ConfigListener>(this));

        header.setOnClickListener(null);
        RefreshDispatcher.getInstance().addListener(this);
        ProductDetailsCache.addListener(this);

        ThemeApp.appContext.getResources().getConfiguration().locale.getLanguage();

        // Logged out: clear the VIP subtitle and disable the 510 and 511 rows; logged in: request
        // account info, which fills them.
        if (!AccountUtils.isLogin(getActivity())) {
            clearMenuSubtitle();
            setSignInState(false);
        } else {
            loadUserInfo();
        }

        WeakCallbackList.getInstance().addListener(this);

        return rootView;
    }

    /**
     * Picks the label from the sign-in flag and applies the red style, then setSignInState
     * re-applies the final style, which can switch back to white or disable the button when the
     * user is logged out or signing is turned off.
     */
    private void refreshSignIn(boolean signIn) {
        if (signIn == false) {
            signInText = ThemeApp.appContext.getString(R.string.check_in);
        } else {
            signInText = ThemeApp.appContext.getString(R.string.has_check_in);
        }
        vipNamePlate.setSignInBtn(true, R.drawable.shape_label_bg, Color.parseColor("#EA3447"), signInText);
        setSignInState(AccountUtils.isLogin(getActivity()));
    }

    @Override
    public final void onLoaded() {
        refreshPurchaseBadges();
    }

    /**
     * Only ever reveals shortcuts: a false NetConfig flag leaves them in whatever state they had.
     * Revealed red points become INVISIBLE rather than GONE, so setMenuBadgeCount logic for index
     * 0 is unaffected.
     */
    private void refreshPurchaseBadges() {
        if (headerView == null) {
            return;
        }
        if (NetConfig.getInstance().isShowBoughtRes()) {
            headerView.findViewById(R.id.purchased).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.menu_redpoint_2).setVisibility(View.INVISIBLE);
        }
        if (NetConfig.getInstance().isShowMyKebi()) {
            headerView.findViewById(R.id.my_ke_coins_ticket).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.menu_redpoint_4).setVisibility(View.INVISIBLE);
        }
    }

    private RelativeLayout menuRedPoints[];

    /**
     * Requires onCreateView to have filled menuRedPoints. A GONE red point is left untouched;
     * otherwise a positive count shows it with the number capped at 99 (for example 150 shows
     * "99") and zero or less hides it.
     */
    private void setMenuBadgeCount(int count) {
        if (menuRedPoints.length > 0
            && menuRedPoints[0].getVisibility() != View.GONE) {
            if (count > 0) {
                menuRedPoints[0].setVisibility(View.VISIBLE);
                View view = menuRedPoints[0].getChildAt(0);
                if (view instanceof TextView) {
                    String text = String.valueOf(count <= 99 ? count : 99);
                    ((TextView) view).setText(text);
                }
            } else {
                menuRedPoints[0].setVisibility(View.INVISIBLE);
            }
        }
        // 本地资源页可升级资源数显示
        if (count != PreferenceUtil.getResUpgradeBadgeNum(ThemeApp.appContext)) {
            BadgeUtil.setResUpgradeBadgeNum(count);
        }
    }

    /**
     * Sends setting_badge_op 0 each time the setting badge is shown; onClick's settings branch
     * sends 1 for the same event id.
     */
    private static void logSettingBadgeShown() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("setting_badge_op", "0");
        StatisticsUtil2.sendStat(ThemeApp.appContext, "2025", "1127", map, 2);
    }

    /**
     * Refreshes on every resume: name plate, notice badge (1 when a bulletin is pending, else 0),
     * account state, the download badge and account info. The scroll listener, local-resource
     * badge, setting badge and credit query run only while the fragment is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        TSpaceLog.logDebug("LocalFragment", "mVipNamePlate.refresh()");
        vipNamePlate.refresh();
        if (BulletinCheckUtil.hasPendingBulletin(ThemeApp.appContext)) {
            updateMenuBadge("508", 1);
        } else {
            updateMenuBadge("508", 0);
        }
        
        checkAccountState();
        refreshUninstalledCount();

        if (!AccountUtils.isLogin(getActivity())) {
            clearMenuSubtitle();
            setSignInState(false);
        } else {
            loadUserInfo();
        }

        if (!isHidden()) {
            updateStatusTextColor();
            if (ThemeApp.sTransparentStatusBar) {
                listView.getViewTreeObserver().addOnScrollChangedListener(
                        scrollListener);
            }
            
            // setBadgeCount
            int count = 0;
            // The badge is the sum of both cache sizes, with a null cache counted as 0: a primary
            // cache of 3 and a secondary of 2 show 5.
            if (ProductDetailsCache.getPrimaryCache()
                != null) {
                count = ProductDetailsCache.getPrimaryCache().size();
            }
            int secondaryCount = 0;
            if (ProductDetailsCache.getSecondaryCache() != null) {
                secondaryCount = ProductDetailsCache.getSecondaryCache().size();
            }
            count += secondaryCount;
            setMenuBadgeCount(count);
            
            // Shows the setting badge and logs it whenever the upgrade count is positive, so a
            // resume with a pending upgrade logs the event again.
            if (BadgeUtil.getUpgradeBadgeNum() > 0 && settingBadge != null) {
                settingBadge.setVisibility(View.VISIBLE);
                logSettingBadgeShown();
            } else {
                if (settingBadge != null) {
                    settingBadge.setVisibility(View.INVISIBLE);
                }
            }

            // The answer arrives through onCreditUpdated.
            UCCreditUtil.queryCredit(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // 取消滑动事件监听
        if (ThemeApp.sTransparentStatusBar && !isHidden()) {
            listView.getViewTreeObserver().removeOnScrollChangedListener(
                    scrollListener);
        }
    }

    /**
     * Becoming visible refreshes account info, status bar colour and the scroll listener; becoming
     * hidden only detaches the listener.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadUserInfo();
            updateStatusTextColor();
            checkAccountState();
            // 添加滑动事件监听
            if (ThemeApp.sTransparentStatusBar) {
                listView.getViewTreeObserver().addOnScrollChangedListener(
                        scrollListener);
            }
        } else {
            // 取消滑动事件监听
            if (ThemeApp.sTransparentStatusBar) {
                listView.getViewTreeObserver().removeOnScrollChangedListener(
                        scrollListener);
            }
        }

    }

    /**
     * Passes true to the base activity helper for this tab's status bar text.
     */
    public final void updateStatusTextColor() {
        BaseActivity.setStatusTextColor(getActivity(), true);
    }

    /**
     * Tears down what onCreateView set up: name plate, network tasks tagged with this fragment's
     * string, dispatcher registrations and the VIP listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        vipNamePlate.destory();
        // cancel contacting net
        TaskManager.getInstance().cancelByTag(tagProvider);
        loginCallback = null;
        RefreshDispatcher.getInstance().removeListener(this);
        WeakCallbackList.getInstance().removeListener(this);
        VipUserManager.removeListener(vipCallback);
    }

    /**
     * Sets the count on every row matching key. For 507 it also writes the global download badge
     * when the value differs; for 508 it refreshes the badge UI when the first matching row's
     * stored count differs, checked before setCount overwrites it.
     */
    private void updateMenuBadge(String key, int count) {
        for(int i = 0 ; i < menuItems.size(); i++) {
            if (key.equals(menuItems.get(i).getKey())) {
                if (key == "507"
                    && (BadgeUtil.getDownloadBadgeNum() != count)) {
                    BadgeUtil.setDownloadBadgeNum(count);
                } else if (key == "508") {
                    MenuItem2 item = findMenuItem("508");
                    if (item == null || item.getCount() != count) {
                        BadgeUtil.refreshBadgeUi();
                    }
                }
                menuItems.get(i).setCount(count);
            }
        }
    }

    /**
     * Runs only while the preference asks for the favorite notice to be shown.
     */
    private void checkAccountState() {
        if (PreferenceUtil.isNeedShowFavoriteNotice(ThemeApp.appContext)) {
            AccountUtils.isLogin(getActivity());
        }
    }

    /**
     * Needs both a login and a network; otherwise nothing changes. The response is delivered
     * through FragmentResponseListener bound to this fragment, and the request is tagged with the
     * activity when it implements Tagged.
     */
    private void loadUserInfo() {
        boolean isLogin = AccountUtils.isLogin(getActivity());
        if (isLogin && NetworkUtil2.isNetworkAvailable(ThemeApp.appContext)) {
            HttpRequestHelper httpRequestHelper = new HttpRequestHelper(ThemeApp.appContext);
            Tagged tag = getActivity() instanceof Tagged
                    ? (Tagged) getActivity() : null;
            httpRequestHelper.fetchAccountInfo(tag, AccountUtils.getToken(getActivity()),
                    new FragmentResponseListener(this) {
                        @Override
                        public void onSuccess(Object o) {
                            if (o != null) {
                                AccountInfoResponseDto accountInfoResponseDto = (AccountInfoResponseDto) o;
                                accountInfoResponseDto.getHeadPortraitUrl();
                                int credits = accountInfoResponseDto.getBalance();
                                int credit_num = accountInfoResponseDto.getPoint();
                                // A balance of -1 is treated as an expired token: the user is
                                // asked to sign in again unless hasCancelledRelogin is set, and no
                                // row is updated.
                                if (credits == -1) {
                                    TSpaceLog.logToFile("LocalFragment", "getUserInfo, Token expired, mHasCancelRelogin = "
                                            + hasCancelledRelogin);
                                    if (!hasCancelledRelogin) {
                                        AccountUtils.requestResignin(getActivity(), loginCallback);
                                    }

                                    return;
                                }

                                if (AccountUtils.isLogin(getActivity())) {
                                    // vipCallback is registered only while the VIP state is still
                                    // UNKNOWN; it fills the "80" row when the VIP user loads.
                                    if (VipUserManager.getCurrentVipState() == VipUserManager.VipStatus.UNKNOWN) {
                                        VipUserManager.addListener(vipCallback, getActivity());
                                    }

                                    String infoPointNum = "0";
                                    // Ticket start
                                    if (credit_num >= 0) {
                                        infoPointNum = String.valueOf(credit_num);
                                    }
                                    MenuItem2 item = findMenuItem("510");
                                    if (item != null) {
                                        item.setText2(infoPointNum);
                                    }

                                    // Credit start
                                    if (credits < 0) {
                                        credits = 0;
                                    }
                                    String infoCredit = "0";
                                    if (credits % 100 == 0) {
                                        infoCredit = String.valueOf(credits / 100);
                                    } else {
                                        float temp = 1.0f * credits / 100;
                                        infoCredit = String.valueOf(temp);
                                    }
                                    item = findMenuItem("511");
                                    if (item != null) {
                                        item.setText2(infoCredit);
                                    }

                                    // Re-checks login before writing, since the login state can
                                    // change while the request is in flight.
                                    setSignInState(true);
                                } else {
                                    clearMenuSubtitle();
                                    setSignInState(false);
                                }
                            }
                        }

                        @Override
                        public void onError(int netState) {
                            // A failed request only changes the UI when the user has logged out in
                            // the meantime.
                            if (!AccountUtils.isLogin(getActivity())) {
                                clearMenuSubtitle();
                                setSignInState(false);
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        // Taps on the same view within 500 ms are ignored.
        if (ClickUtils.isDoubleClick(view, 500)) {
            return;
        }
        // Every branch reports with this module and page id map.
        Map<String, String> map = new HashMap<String, String>();
        map.put("module_id", "50");
        map.put("page_id", "12003");

        switch (view.getId()) {
            case R.id.local_setting:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtra(ThemeApp.appContext.getResources().getString(R.string.settings_extra_key),
                    ThemeApp.appContext.getResources().getString(R.string.settings_extra_value));
                startActivity(intent);
 
                // 可升级资源数量显示，从入口点击进入设置上报埋点
                if (BadgeUtil.getUpgradeBadgeNum() > 0) {
                    map.put("setting_badge_op", "1");
                    StatisticsUtil2.sendStat(ThemeApp.appContext, "2025", "1127", map, 2);
                }

                // 设置界面点击率上报
                StatisticsUtil2.sendStat(getActivity(), "2025", "516", map, 2);
                break;
            case R.id.local_resource:
                if (getActivity() instanceof ThemeMainActivity) {
                    ((ThemeMainActivity)getActivity()).setHasEnterLocalRes(true);
                }
                int count = 0;
                if (ProductDetailsCache.getPrimaryCache()
                    != null) {
                    count = ProductDetailsCache.getPrimaryCache().size();
                }
                int secondaryCount = 0;
                if (ProductDetailsCache.getSecondaryCache() != null) {
                    secondaryCount = ProductDetailsCache.getSecondaryCache().size();
                }
                // Opens tab index 4 only when the primary cache is empty and the secondary cache
                // is not; with 0 and 3 entries it opens 4, every other case opens 0.
                if (count == 0 && secondaryCount != 0) {
                    openLocalResource(4);
                } else {
                    openLocalResource(0);
                }
                // 本地资源点击率上报
                StatisticsUtil2.sendStat(getActivity(), "2025", "504", map, 2);
                break;
            case R.id.purchased:
                // Purchased, ticket and favorite shortcuts send their click stat before the login
                // check, so logged-out taps are counted too; each asks for login with its own
                // source code instead of opening the page.
                StatisticsUtil2.sendStat(getActivity(), "2025", "880", map, 2);
                if (!AccountUtils.isLogin(getActivity())) {
                    AccountUtils.requestLogin(getActivity(), loginCallback, true, "8");
                    break;
                }
                startActivity(new Intent(getActivity(), PurchasedActivity.class));
                break;
            case R.id.my_ke_coins_ticket:
                StatisticsUtil2.sendStat(getActivity(), "2025", "883", map, 2);
                if (!AccountUtils.isLogin(getActivity())) {
                    AccountUtils.requestLogin(getActivity(), loginCallback, true, "10");
                    break;
                }
                startActivity(new Intent(getActivity(), KeCoinTicketActivity.class));
                break;
            case R.id.my_favorite:
                StatisticsUtil2.sendStat(getActivity(), "2025", "511", map, 2);
                if (!AccountUtils.isLogin(getActivity())) {
                    AccountUtils.requestLogin(getActivity(), loginCallback, true, "9");
                    break;
                }
                startActivity(new Intent(getActivity(), FavoriteActivity.class));
                break;
            case R.id.user_name:
                if (AccountUtils.isLogin(getActivity())) {
                    AccountUtils.openAccountSettings(getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses getActivity() directly, so it must only be called while the fragment is attached.
     */
    private void openLocalResource(int startIndex){
        Intent target = new Intent(getActivity(), LocalResourceActivity.class);
        target.putExtra("product_type", startIndex);
        target.putExtra("page_stat_context", statContext);
        getActivity().startActivity(target);
    }

    /**
     * Returns the fragment's toString, the same tag used for the NetConfig request; onDestroy
     * cancels tasks by this tag.
     */
    protected final Tagged tagProvider = new Tagged() {
        @Override
        public String getTag() {
            return LocalFragment.this.toString();
        }
    };

    /**
     * Counts cached items whose appType shares a bit with 0x2ff and whose download status is at
     * least DOWNLOAD_STATUS_SUCCESSFUL but below DOWNLOAD_STATUS_INSTALLED. The count is applied
     * through handler.post, so the badge changes on a later pass of that looper.
     */
    private void refreshUninstalledCount() {
        int unInstalledCount = 0;
        List<LocalProductInfo> uninstalledItems = ProductCache.getInstance().getAll();
        for (LocalProductInfo item : uninstalledItems) {
            if ((item.appType & 0x2ff) > 0 && item.downloadStatus >= Constants.DOWNLOAD_STATUS_SUCCESSFUL && item.downloadStatus < Constants.DOWNLOAD_STATUS_INSTALLED) {
                ++unInstalledCount;
            }
        }
        final int finalCount = unInstalledCount;
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateMenuBadge("507", finalCount);
                TSpaceLog.logDebug("LocalFragment", "getUnInstalledProductsSize, size = " + finalCount);
            }
        });
    }

    /**
     * Switches to the UI thread when an activity is attached; with no activity the refresh is
     * dropped.
     */
    @Override
    public final void refresh() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshUninstalledCount();
                }
            });
        }
    }

    /**
     * Empties the subtitle of every row keyed "80" and refreshes the adapter for each match.
     */
    private void clearMenuSubtitle() {
        for (int i = 0; i < menuItems.size(); i++) {
            if ("80".equals(menuItems.get(i).getKey())) {
                menuItems.get(i).setText2("");
                menuAdapter.setItems(menuItems);
            }
        }
    }

    /**
     * Ignored once the activity is gone or finishing. Status 2 shows the "checked in" label, any
     * other status shows check_in; a pointNum of -1 leaves the 510 row unchanged.
     */
    @Override
    public final void onCreditUpdated(int status, int pointNum) {
        if (this.getActivity() == null || this.getActivity().isFinishing() || this.getActivity().isDestroyed()) {
            return;
        }

        if (status == 2) {
            refreshSignIn(true);
        } else {
            refreshSignIn(false);
        }

        MenuItem2 item = findMenuItem("510");
        if (pointNum != -1 && item != null) {
            item.setText2(String.valueOf(pointNum));
        }
    }

    /**
     * Shows the setting badge, logging and refreshing the badge UI only when it was not already
     * visible, so repeated calls log once. Calls from other threads are re-posted to the main
     * looper and re-check the activity there.
     */
    @Override
    public final void expand() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Activity activity = this.getActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            if (settingBadge.getVisibility() != View.VISIBLE) {
                TSpaceLog.logDebug("LocalFragment", "show setting badge");
                settingBadge.setVisibility(View.VISIBLE);
                // 设置Badge显示到菜单上, 上报埋点
                logSettingBadgeShown();
                BadgeUtil.refreshBadgeUi();
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = LocalFragment.this.getActivity();
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }

                    if (settingBadge.getVisibility() != View.VISIBLE) {
                        TSpaceLog.logDebug("LocalFragment", "show setting badge");
                        settingBadge.setVisibility(View.VISIBLE);
                        // 设置Badge显示到菜单上, 上报埋点
                        logSettingBadgeShown();
                        BadgeUtil.refreshBadgeUi();
                    }
                }
            });
        }
    }

    /**
     * Hides the setting badge and refreshes the badge UI only when it was visible; calls from
     * other threads are re-posted to the main looper.
     */
    @Override
    public final void collapse() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Activity activity = this.getActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            if (settingBadge.getVisibility() == View.VISIBLE) {
                TSpaceLog.logDebug("LocalFragment", "clear setting badge");
                settingBadge.setVisibility(View.INVISIBLE);
                BadgeUtil.refreshBadgeUi();
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = LocalFragment.this.getActivity();
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }

                    if (settingBadge.getVisibility() == View.VISIBLE) {
                        TSpaceLog.logDebug("LocalFragment", "clear setting badge");
                        settingBadge.setVisibility(View.INVISIBLE);
                        BadgeUtil.refreshBadgeUi();
                    }
                }
            });
        }
    }

    // ListView item onClick
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Position 0 is the header view, so it opens nothing; rows start at position 1.
        if (pos <= 0) {
            return;
        }
        if (ClickUtils.isDoubleClick(view, 500)) {
            return;
        }
        // Each known key sends its own click stat before the jump; unknown keys go straight to the
        // jump.
        switch (menuAdapter.getItemAt(pos - 1).getKey()) {  // -1 because of header view start handling
            case "80":
                // VIP点击上报
                StatisticsUtil2.sendStat(getActivity(), "2025", "825", statContext.toParams(), 2);
                break;
            case "505":
                StatisticsUtil2.sendStat(getActivity(), "2025", "522", statContext.toParams(), 2);
                break;
            case "507":
                // 下载管理点击上报
                StatisticsUtil2.sendStat(getActivity(), "2025", "509", statContext.toParams(), 2);
                break;
            case "508":
                // With no bulletin URL the tap shows a toast and returns before the jump. With a
                // URL it marks the notice as clicked and clears the 508 badge.
                if (!TextUtils.isEmpty(PreferenceUtil.getBulletinUrl(ThemeApp.appContext))) {

                    PreferenceUtil.setNoticeClicked(ThemeApp.appContext, true);
                    updateMenuBadge("508", 0);
                    // 公告点击上报
                    StatisticsUtil2.sendStat(getActivity(), "2025", "512", statContext.toParams(), 2);
                } else {
                    ToastUtil2.showToastResource(R.string.no_notice_text);
                    return;
                }

                break;
            case "509":
                // Realme or overseas devices send stat 523 without page params; other devices send
                // 515 with them.
                if (ServerConfig.isRealme()) {
                    StatisticsUtil2.sendStat(getActivity(), "2025", "523", null, 2);
                } else {
                    DeviceFeatures.getInstance();
                    getActivity();
                    if (DeviceFeatures.isOversea()) {
                        StatisticsUtil2.sendStat(getActivity(), "2025", "523", null, 2);
                    } else {
                        StatisticsUtil2.sendStat(getActivity(), "2025", "515", statContext.toParams(), 2);
                    }
                }
                break;
            case "510":
                // 积分点击上报
                StatisticsUtil2.sendStat(getActivity(), "2025", "502", statContext.toParams(), 2);
                break;
            case "511":
                // 软妹币点击上报
                StatisticsUtil2.sendStat(getActivity(), "2025", "501", statContext.toParams(), 2);
                break;
            case "506":
                StatisticsUtil2.sendStat(getActivity(), "2025", "871", statContext.toParams(), 2);
                break;
            default:
                break;
        }
        // Every case that does not return jumps to the row's action URL with its name and the page
        // stat context.
        OapsJumper.jump(
                view.getContext(),
                menuAdapter.getItemAt(pos - 1).getActionUrl(),     // -1 because of header view start handling
                menuAdapter.getItemAt(pos - 1).getName(),
                statContext);
    }

    /**
     * Returns the first row with the given key, or null for a null key or no match.
     */
    private MenuItem2 findMenuItem(String key) {
        if (key != null) {
            for (int i = 0; i < menuItems.size(); i++) {
                if (key.equals(menuItems.get(i).getKey())) {
                    return menuItems.get(i);
                }
            }
        }

        return null;
    }
    /**
     * Logged in: the button is enabled only when NetConfig allows signing, red when the label is
     * the "checked in" string and white otherwise, and rows 510 and 511 are enabled. Logged out:
     * both rows are disabled and the button is turned off. setEnabled refreshes the adapter only
     * on a real change.
     */
    private void setSignInState(boolean isLogin) {
        if (isLogin) {
            if (NetConfig.getInstance().isSignEnabled()) {
                if (signInText != null && signInText.equals(ThemeApp.appContext.getResources().getString(R.string.has_check_in))) {
                    vipNamePlate.setSignInBtn(true, R.drawable.shape_label_bg, Color.parseColor("#EA3447"), signInText);
                } else {
                    vipNamePlate.setSignInBtn(true, R.drawable.local_check_bg, Color.parseColor("#ffffff"), signInText);
                }
            } else {
                vipNamePlate.setSignInBtn(false, R.drawable.local_check_bg, Color.parseColor("#ffffff"), signInText);
            }
            if (findMenuItem("510") != null) {
                if (!findMenuItem("510").isEnabled()) {
                    findMenuItem("510").setEnabled(true);
                }
            }
            if (findMenuItem("511") != null) {
                if (!findMenuItem("511").isEnabled()) {
                    findMenuItem("511").setEnabled(true);
                }
            }
        } else {
            if (findMenuItem("510") != null) {
                if (findMenuItem("510").isEnabled()) {
                    findMenuItem("510").setEnabled(false);
                }
            }
            if (findMenuItem("511") != null) {
                if (findMenuItem("511").isEnabled()) {
                    findMenuItem("511").setEnabled(false);
                }
            }
            vipNamePlate.setSignInBtn(false, R.drawable.local_check_bg, Color.parseColor("#ffffff"), signInText);
        }
    }

    /**
     * Updates the local-resource red point from the cache count, hopping to the main looper when
     * called from another thread and skipping the update once the activity is gone.
     */
    @Override
    public final void onCountChanged(final int count) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Activity activity = this.getActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            setMenuBadgeCount(count);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = LocalFragment.this.getActivity();
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    setMenuBadgeCount(count);
                }
            });
        }
    }

    /**
     * Inner, not static, so its setters can reach the fragment's menuAdapter and menuItems. The
     * resource constructor builds the default rows and marks them not visible; the string
     * constructor builds server-configured rows with an action type. setText2 and setCount always
     * push the full list to the adapter when it exists; setEnabled does so only when the value
     * changes.
     */
    public final class MenuItem2 {
        private int iconRes;
        private int titleRes;
        private String text;
        private int count;
        private String icon;
        private String name;
        private String key;
        private String actionUrl;
        private int actionType;
        private boolean enabled = true;
        private boolean visible = true;

        public MenuItem2(int iconRes, int titleRes, String key, String actionUrl) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.key = key;
            this.actionUrl = actionUrl;
            visible = false;
        }

        public MenuItem2(String icon, String name, String key, int actionType, String actionUrl) {
            this.icon = icon;
            this.name = name;
            this.key = key;
            this.actionType = actionType;
            this.actionUrl = actionUrl;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public String getText() {
            return text;
        }

        public void setText2(String text) {
            this.text = text;
            if (menuAdapter != null && menuAdapter != null){
                menuAdapter.setItems(menuItems);
            }
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
            if (menuAdapter != null){
                menuAdapter.setItems(menuItems);
            }
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            if (this.enabled != enabled) {
                this.enabled = enabled;
                if (menuAdapter != null){
                    menuAdapter.setItems(menuItems);
                }
            }
        }

        public boolean isVisible() {
            return visible;
        }
    }

    /**
     * Empty; configuration results are picked up through onLoaded instead.
     */
    @Override
    public final void onConfigUpdated() {

    }
}
