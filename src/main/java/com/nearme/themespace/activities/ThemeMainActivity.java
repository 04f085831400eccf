/*
 * Hosts the main screen: a bottom navigation bar whose tabs come from MainTab modules, each shown
 * as a fragment in one content area. onCreate requests quick-search hints and sends the initial
 * data-load messages. Unless the server config is disabled, it then runs the upgrade, first-start,
 * gift and VIP checks before initTabs builds the tabs; if that fails, the activity finishes. A tab
 * change goes through switchTab, which reuses or creates the tab's fragment, then showFragment,
 * which hides every other added fragment, then updateSearchWords, which titles the fragment from
 * the static recommendSearchWords map. A main-looper handler fixes the status bar after
 * transitions, and badge, back-press and art-detail calls go to the tab controller and the art
 * area.
 */
package com.nearme.themespace.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;

import com.heytap.nearx.theme1.com.color.support.widget.navigation.NearNavigationView;
import com.nearme.common.util.AppUtil;
import com.nearme.player.ui.show.FullScreenSwitcher;
import com.nearme.themespace.FeedbackManager;
import com.nearme.themespace.R;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.fragments.ArtFragment;
import com.nearme.themespace.fragments.BaseCardsFragment;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.fragments.BaseGroupFragment;
import com.nearme.themespace.fragments.LocalFragment;
import com.nearme.themespace.fragments.PathCardsFragment;
import com.nearme.themespace.model2.MainTab;
import com.nearme.themespace.model2.ViewLayer;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.polling.PollingTaskManager;
import com.nearme.themespace.receiver.MoreAlarmReceiver;
import com.nearme.themespace.receiver.PushHelper;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.stat.ThemeLaunchStat;
import com.nearme.themespace.support.ColorSystemUpdateDialog;
import com.nearme.themespace.ui.NavigationBarController;
import com.nearme.themespace.ui.WeakObserverList;
import com.nearme.themespace.ui.artplus.ArtDetailArea;
import com.nearme.themespace.ui.artplus.ArtDetailCallback;
import com.nearme.themespace.ui.callback.Dismissible;
import com.nearme.themespace.upgrade.AppSelfUpgradeManager;
import com.nearme.themespace.upgrade.helper.DialogHelper;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.BadgeUtil;
import com.nearme.themespace.util.DateUtil;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.NoticeUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.vip.VipManager;
import com.nearme.themespace.vip.VipUpgradeReminderDialogFragment;
import com.nearme.themespace.vip.VipUserManager;
import com.oppo.cdo.card.theme.dto.KebiVoucherDto;
import com.oppo.cdo.card.theme.dto.vip.VipConfigDto;
import com.oppo.cdo.card.theme.dto.vip.VipPageDto;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;
import com.oppo.cdo.theme.domain.dto.response.NewUserWelfareDto;
import com.oppo.cdo.theme.domain.dto.response.QuickSearchWordsItemDto;
import com.oppo.cdo.theme.domain.dto.response.QuickSearchWordsResponseDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ThemeMainActivity extends BaseActivity implements Dismissible, ArtDetailCallback
{
    /**
     * switchTab looks up a tab's fragment by tag here, and showFragment runs its show and hide
     * transactions through it.
     */
    private final FragmentManager fragmentManager = this.getFragmentManager();
    
    /**
     * This index is static, so it outlives this instance and is shared by all instances. The value
     * -1 means no tab has been shown yet, and then switchTab picks no slide direction.
     */
    private static int lastTabIndex = -1;
    private final int defaultTabType = 1;
    /**
     * This color is read from the window in onCreate. showFragment restores it whenever a non-art
     * fragment is shown, after art fragments have painted the bar black.
     */
    private int navigationBarColor;
    
    /**
     * This is the fragment last shown by switchTab. The handler, isCurrentFragment,
     * updateSearchWords, the back press and refreshArtFragment all act on it.
     */
    private Fragment currentFragment;
    /**
     * This flag is true between onResume and onPause, and onDestroy clears it too. The handler
     * only recolors the status bar while it is set.
     */
    private boolean resumed;
    /**
     * This is the module of the current fragment. Its key picks the search-hint type and the bar
     * text color, and onSaveInstanceState saves it so the tab can be restored.
     */
    private MainTab       currentModule;
    
    private AppSelfUpgradeManager upgradeManager = null;
    /**
     * This stops the package-replace launch stat and the badge reset from running twice in one
     * instance.
     */
    private boolean fromPackageReplace;
    /**
     * This is restored from saved state in onCreate, written back in onSaveInstanceState, and set
     * from outside through setHasEnterLocalRes.
     */
    private boolean hasEnterLocalRes = false;
    
    /**
     * All instances and the request callbacks share this map. Keys are module types as
     * getModuleType returns them, compared with item sources; values are single hint words and may
     * be null.
     */
    static final SparseArray<String> recommendSearchWords = new SparseArray<String>();
    
    private NavigationBarController tabController;
    /**
     * These are the tabs last loaded by initTabs. onNewIntent reuses them with skipLoad rather
     * than loading again.
     */
    private List<MainTab> modules;
    private ArtDetailArea artDetailArea;
    /**
     * Handles message 1, whose obj is {fragment, rootView}. If that fragment is still current and
     * the activity is resumed, the handler resets the status bar text in the way each fragment
     * type needs. In every case it makes the root view visible.
     */
    private final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public final void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 1)
            {
                Object[] args = (Object[]) msg.obj;
                // This is a reference comparison, so a late message from a tab the user has left
                // skips the recolor but still shows that tab's view.
                if (args[0] == currentFragment && resumed)
                {
                    if (args[0] instanceof LocalFragment)
                    {
                        ((LocalFragment) args[0]).updateStatusTextColor();
                    } else if (args[0] instanceof BaseGroupFragment)
                    {
                        BaseActivity.setStatusTextColor(((BaseGroupFragment) args[0]).getActivity(), true);
                    } else if (args[0] instanceof PathCardsFragment)
                    {
                        ((PathCardsFragment) args[0]).updateStatusBarTextColor();
                    }
                }
                ((View) args[1]).setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * onCreate posts this one second after it starts, to set the tab badge.
     */
    private Runnable badgeRunnable;

    public final ArtDetailArea getArtDetailArea()
    {
        return artDetailArea;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        StatisticsUtil2.applyCtaStatus(true);

        ThemeLaunchStat.onLaunch("", false);
        super.onCreate(savedInstanceState);

        // This marks the main screen as running; finish() clears it again, including on the
        // early-finish paths.
        PushHelper.sThemeMainRunning = true;

        BaseActivity.setStatusTextColor(this, true);

        ThemeApp themeApp = (ThemeApp) this.getApplication();
        themeApp.onMainActivityCreate();

        // On success, each item's word goes into the map and the preference stores source and
        // words pairs. On error, the map is rebuilt from that preference.
        HttpRequestHelper.fetchQuickSearchWords(new RequestBuilder(this)
        {
            @Override
            public final void onSuccess(Object object)
            {
                QuickSearchWordsResponseDto quickSearchWordsResponseDto = (QuickSearchWordsResponseDto) object;
                if (quickSearchWordsResponseDto != null && quickSearchWordsResponseDto.getWordsItem() != null)
                {
                    StringBuilder sb = new StringBuilder();
                    for (QuickSearchWordsItemDto quickSearchWordsItemDto : quickSearchWordsResponseDto.getWordsItem())
                    {
                        if (quickSearchWordsItemDto != null)
                        {
                            recommendSearchWords.put(quickSearchWordsItemDto.getSource(), quickSearchWordsItemDto.getWord());
                            sb.append(quickSearchWordsItemDto.getSource());
                            sb.append(":");
                            // the words as the fallback below reads them: comma-separated (a list's own text wraps them in brackets)
                            sb.append(quickSearchWordsItemDto.getWords() == null ? null : TextUtils.join(",", quickSearchWordsItemDto.getWords()));
                            sb.append(";");
                        }
                    }
                    String strPref = sb.toString();
                    // Example: items with source 1 and words [a, b], and source 2 and words [c],
                    // give "1:a,b;2:c;".
                    PreferenceUtil.putStringPref(ThemeMainActivity.this.getApplicationContext(), "pref.all.search.keys", strPref);

                    // If the reply arrives before initTabs has shown a tab, currentFragment is
                    // null and this does nothing; switchTab applies the hint itself later.
                    updateSearchWords();
                }
            }

            @Override
            public final void onError(int status_code)
            {
                // fall back to the search words cached by the last successful request
                String keys = PreferenceUtil.getStringPref(ThemeMainActivity.this.getApplicationContext(), "pref.all.search.keys");
                if (TextUtils.isEmpty(keys))
                {
                    return;
                }
                // Empty pieces between separators are skipped below, and a trailing separator
                // leaves no piece at all.
                String[] searchKeys = keys.split(";");
                int lengthOfSearchKeys;
                if ((lengthOfSearchKeys = searchKeys.length) > 0)
                {
                    for (String keyStr : searchKeys)
                    {
                        if (!TextUtils.isEmpty(keyStr))
                        {
                            String[] ones = keyStr.split(":");
                            int lengthOfOnes;
                            if ((lengthOfOnes = ones.length) >= 2 && !TextUtils.isEmpty(ones[0]) && !TextUtils.isEmpty(ones[1]))
                            {
                                try
                                {
                                    String tmpWords = ones[1].trim();
                                    String[] tmpWordsList = tmpWords.split(",");
                                    int index;
                                    // With "a,b,c" the index is 0, 1 or 2, so the hint may change
                                    // from one failed request to the next.
                                    String string = (StringUtil.isEmpty(tmpWords) || (index = tmpWordsList.length) <= 0) ? null : tmpWordsList[new Random()
                                            .nextInt(index)];
                                    // Only this entry is dropped when its source is not numeric;
                                    // the others still go into the map.
                                    recommendSearchWords.put(Integer.parseInt(ones[0].trim()), string);
                                } catch (NumberFormatException e)
                                {
                                    TSpaceLog.logToFile("ThemeMainActivity", "getRecommendSearchWordList, e=" + e);
                                }
                            }
                        }
                    }
                }
                updateSearchWords();
            }
        });
        
        // The config is requested only when NetConfig reports its cache as not valid, and the
        // activity's string is passed along with the request.
        if (!NetConfig.getInstance().isCacheValid(Long.MAX_VALUE))
        {
            NetConfig.getInstance().requestConfig(this.toString(), null);
        }

        this.setContentView(R.layout.theme_main_fragment_activity_layout);

        artDetailArea = (ArtDetailArea) findViewById(R.id.art_detail_area);
        // The controller must exist before initTabs calls setTabs and selectTab on it, and before
        // badgeRunnable runs showMeTabBadge.
        tabController = new NavigationBarController((NearNavigationView) this.findViewById(R.id.split_tab),
                (ViewStub) this.findViewById(R.id.art_cover_view));

        badgeRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                showMeTabBadge();
            }
        };
        handler.postDelayed(badgeRunnable, 1000L);
        this.findViewById(R.id.switch_host);
        Window window = this.getWindow();
        // Saved so that showFragment can put the bar color back after an art tab has set it to
        // black.
        this.navigationBarColor = window.getNavigationBarColor();
        Intent intent;
        if ((intent = this.getIntent()) != null)
        {
            // A launch after a package replace records a second launch stat and clears the
            // activity badge count, but only when that count is non-zero.
            if (!fromPackageReplace && intent.getBooleanExtra("is_from_package_replace", false))
            {
                ThemeLaunchStat.onLaunch("", true);
                fromPackageReplace = true;
                if (BadgeUtil.getActivityBadgeNum() != 0)
                {
                    BadgeUtil.setActivityBadgeNum(0);
                }
            }
        }
        PhoneParamsUtils.initScreenParams(ThemeMainActivity.this.getApplicationContext());
        if (!DeviceFeatures.getInstance().isEuropeFeature(ThemeMainActivity.this))
        {
            FeedbackManager.getInstance().enableNotify2();
        }

        // These go out before the server-config check, so they are sent even when the activity
        // then finishes.
        DataLoadServiceHelper.sendInitMessages(this.getApplicationContext(), 0);
        DataLoadServiceHelper.sendInitMessages(this.getApplicationContext(), 2);
        DataLoadServiceHelper.sendInitMessages(this.getApplicationContext(), 6);
        DataLoadServiceHelper.sendInitMessages(this.getApplicationContext(), 7);
        DataLoadServiceHelper.sendInitMessages(this.getApplicationContext(), 1);
        DataLoadServiceHelper.sendInitMessages(this.getApplicationContext(), 4);
        DataLoadServiceHelper.sendMessage(this.getApplicationContext(), 0, 8);
        // The do-while(false) is a block that break can leave: a disabled server config jumps
        // straight to finish() after the loop.
        do
        {
            if (ServerConfig.isDisabled())
            {
                break;
            }

            //启动消息通知点击回调活动后清除跳转的状态
            PushHelper.clearPushState();
            //检查自身应用版本升级情况
            this.upgradeManager = new AppSelfUpgradeManager(this);
            // The manager is kept so that onDestroy can release it.
            this.upgradeManager.startUpgrade(this);

            // On the first start, the start is marked done and a splashState of 0 becomes 1. On
            // later starts, 0 becomes -1. Any other value is left as it is.
            if (PreferenceUtil.isFirstStart(this))
            {
                PreferenceUtil.markFirstStartDone(this);
                if (ThemeActivity.splashState == 0)
                {
                    ThemeActivity.splashState = 1;
                }
            } else if (ThemeActivity.splashState == 0)
            {
                ThemeActivity.splashState = -1;
            }

            // A logged-in user gets the coupon fetch, which marks the gift only when coupons
            // arrive. A logged-out user has the gift marked at once and sees the guide dialog; its
            // login button leads through loginListener to the same fetch.
            if (PreferenceUtil.isFirstGift(this))
            {
                if (AccountUtils.isLogin(ThemeApp.appContext))
                {
                    showWelfareCoupons();
                } else
                {
                    PreferenceUtil.markFirstGiftShown(this);
                    StatisticsUtil2.sendStat(this, "2025", "1112", mPageStatContext.toParamsWith("action", "1"), 2);

                        Dialog dialog;
                        // The dialog is shown only if one was created and the activity is neither
                        // finishing nor destroyed.
                        if ((dialog = DialogHelper.createNewUserGuideDialog(this, mPageStatContext, new DialogHelper.LoginCallback()
                        {
                            @Override
                            public final void onLogin()
                            {
                                AccountUtils.requestLogin(ThemeApp.appContext, ThemeMainActivity.this.loginListener, true, "22");
                            }
                        })) != null && !isFinishing() && !isDestroyed())
                        {
                            dialog.show();
                        }

                }
            }

            // initTabs fails only when no tab modules can be had. The activity then finishes and
            // returns before the reminders, the fetches and the listener registration.
            if (!this.initTabs(savedInstanceState, this.getIntent(), false))
            {
                this.finish();
                return;
            } else
            {
                VipUpgradeReminderDialogFragment.showUpgradeReminder(this);

                // The VIP page is fetched only outside oversea builds, for a logged-in user, and
                // only on a fresh start rather than a recreation.
                if (!AppUtil.isOversea() && (super.mLoginOnCreate || AccountUtils.isLogin(ThemeApp.appContext)))
                {
                    if (savedInstanceState == null)
                    {
                        final String token = AccountUtils.getToken(ThemeApp.appContext);
                        HttpRequestHelper.fetchVipPage(token, this, new RequestBuilder(this)
                        {
                            @Override
                            public void onSuccess(Object o)
                            {
                                final VipPageDto vipPageDto = (VipPageDto) o;
                                // A reply that arrives after the activity is finishing or
                                // destroyed is ignored. isDestroyed is only called from API 17,
                                // where it exists.
                                if (!ThemeMainActivity.this.isFinishing() 
                                        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 
                                        || !ThemeMainActivity.this.isDestroyed()))
                                {
                                    if (vipPageDto == null)
                                    {
                                        return;
                                    }
                                    // The expiry dialog needs all of: showModule 1, repayStatus 1,
                                    // vipStatus 1, vipDays from 1 to 3, and no visit already
                                    // recorded today. For example, vipDays 2 formats the title
                                    // with 2, while vipDays 0 or 4 shows nothing.
                                    if (vipPageDto.getShowModule() == 1 && vipPageDto.getConfig() != null 
                                            && vipPageDto.getConfig().getRepayStatus() == 1 && vipPageDto.getUser() != null 
                                            && vipPageDto.getUser().getVipStatus() == 1 && vipPageDto.getUser().getVipDays() <= 3 
                                            && vipPageDto.getUser().getVipDays() > 0
                                            && !DateUtil.isToday(PreferenceUtil.getTimeVisitedThemeMain()))
                                    {
                                        String daysTips = String.format(ThemeMainActivity.this.getResources().getString(
                                                R.string.dialog_title_text_vip_days_will_expired), vipPageDto.getUser().getVipDays());
                                        ColorSystemUpdateDialog dialog = new ColorSystemUpdateDialog.Builder(ThemeMainActivity.this,
                                                R.style.Theme_ColorSupport_Dialog_Alert)
                                                .setTitle(daysTips)
                                                .setItems(R.array.dialog_options_vip_days_tip, new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which)
                                                    {
                                                        switch (which)
                                                        {
                                                            case 0:
                                                                Map<String, String> statMap = new HashMap<>();
                                                                statMap.put("from_page", "4");
                                                                VipManager.getInstance().startPurchaseFromPage(
                                                                        ThemeMainActivity.this, mPageStatContext, statMap);
                                                                break;
                                                            case 1:
                                                                if (dialogInterface == null)
                                                                {
                                                                    break;
                                                                } else
                                                                {
                                                                    dialogInterface.dismiss();
                                                                    break;
                                                                }
                                                        }
                                                    }
                                                })
                                                .setCancelable(true)
                                                .create();
                                        if (dialog != null && !ThemeMainActivity.this.isFinishing() 
                                                && !ThemeMainActivity.this.isDestroyed())
                                        {
                                            dialog.show();
                                        }
                                        // The time is stored whenever the dialog branch runs, so
                                        // the isToday check allows at most one such dialog per
                                        // day.
                                        PreferenceUtil.setTimeVisitedThemeMainNow();
                                    }
                                    VipConfigDto vipConfigDtoInPage = vipPageDto.getConfig();
                                    VipUserDto vipUserDtoInPage = vipPageDto.getUser();
                                    // The stored VIP user is replaced only when it differs. The
                                    // polling task is then rescheduled for an active VIP with
                                    // repayStatus 1, and removed otherwise.
                                    if (VipUserManager.isVipChanged(token, vipUserDtoInPage))
                                    {
                                        VipUserManager.saveVipUser(token, vipPageDto.getUser());
                                        if (vipConfigDtoInPage != null && vipConfigDtoInPage.getRepayStatus() == 1 
                                                && vipUserDtoInPage != null && vipUserDtoInPage.getVipStatus() == 1)
                                        {
                                            PollingTaskManager.getInstance().rescheduleTask(
                                                    ThemeApp.appContext, "");
                                        } else
                                        {
                                            PollingTaskManager.getInstance().removeTask("");
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(int status_code) { }
                        });
                        if (savedInstanceState != null 
                                && savedInstanceState.containsKey("has_enter_local_resActivity"))
                        {
                            this.hasEnterLocalRes = savedInstanceState.getBoolean("has_enter_local_resActivity", false);
                        }
                    }
                }
                DeviceFeatures.getInstance();
                // The silent-update dialog is offered only on oversea devices and only on a fresh
                // start.
                if (DeviceFeatures.isOversea() && savedInstanceState == null)
                {
                    Dialog dialog;
                    if ((dialog = DialogHelper.showSilentUpdateDialog(this)) != null && !this.isFinishing() 
                            && !isDestroyed())
                    {
                        dialog.show();
                    }
                }

                // This restores the local-resource flag after a recreation, the only case in which
                // saved state is present.
                if (savedInstanceState != null 
                        && savedInstanceState.containsKey("has_enter_local_resActivity"))
                {
                    this.hasEnterLocalRes = savedInstanceState.getBoolean("has_enter_local_resActivity", false);
                }
                // Vouchers are fetched for a logged-in user on a fresh start only.
                if ((super.mLoginOnCreate || AccountUtils.isLogin(ThemeApp.appContext)) && savedInstanceState == null)
                {
                    MoreAlarmReceiver.fetchVouchers();
                }
                // The activity is registered here and removed again in onDestroy.
                WeakObserverList.getInstance().addListener(this);
                return;
            }
        } while (false);

        // Reached only through the break taken when the server config is disabled.
        this.finish();
    }

    /**
     * loginSuccess may be called off the UI thread, so the coupon fetch and its dialog are moved
     * onto it. Cancel and failure do nothing.
     */
    AccountUtils.LoginCallback loginListener = new AccountUtils.LoginCallback()
    {
        @Override
        public final void loginSuccess()
        {
            ThemeMainActivity.this.runOnUiThread(new Runnable()
            {
                @Override
                public final void run()
                {
                    showWelfareCoupons();
                }
            });
        }

        @Override
        public final void loginCancel()
        {
        }

        @Override
        public final void loginFail(int errorCode)
        {
        }
    };

    /**
     * Fetches new-user welfare with the current token. A reply with a non-null coupon list marks
     * the first gift as shown and opens the coin dialog if the activity is still alive. An error
     * or an empty reply leaves the gift flag unmarked.
     */
    private void showWelfareCoupons()
    {
        HttpRequestHelper.fetchNewUserWelfare(this, AccountUtils.getToken(ThemeApp.appContext), new RequestBuilder(this)
        {
            @Override
            public final void onSuccess(Object object)
            {
                NewUserWelfareDto newUserWelfareDto = (NewUserWelfareDto) object;
                if (newUserWelfareDto != null && newUserWelfareDto.getCouponItemDtoList() != null)
                {
                    PreferenceUtil.markFirstGiftShown(ThemeMainActivity.this);
                    List<KebiVoucherDto> couponsItem = newUserWelfareDto.getCouponItemDtoList();
                    Dialog dialog;
                    if ((dialog = DialogHelper.createNewUserCoinDialog(ThemeMainActivity.this, couponsItem)) != null 
                            && !isFinishing() && !isDestroyed())
                    {
                        dialog.show();
                    }
                }
            }

            @Override
            public final void onError(int status_code)
            {
            }
        });
    }

    /**
     * Returns -1 for a null or empty list and otherwise starts at 0. A
     * "theme_main_activity_module_tab" extra must match a key exactly. When that extra is empty,
     * the "page_module_key" extra is used, then the saved key. A key that matches nothing leaves
     * 0. With a null intent, the saved key is not read, so tab 0 is used.
     */
    private static int resolveTabIndex(List<MainTab> tabs, Bundle savedInstanceState, Intent intent)
    {
        if (tabs == null || tabs.size() <= 0)
        {
            return -1;
        }

        int tabIndex = 0;

        if (intent == null)
        {
            tabIndex = 0;
        } else
        {
            String moduleKey = intent.getStringExtra("theme_main_activity_module_tab");
            if (StringUtil.isEmpty(moduleKey))
            {
                moduleKey = intent.getStringExtra("page_module_key");
                if (savedInstanceState != null && StringUtil.isEmpty(moduleKey))
                {
                    moduleKey = savedInstanceState.getString("page_module_key");
                }

                if (moduleKey != null)
                {
                    for (int i = 0; i < tabs.size(); ++i)
                    {
                        MainTab module = tabs.get(i);
                        if (module != null && moduleKey.equals(module.key))
                        {
                            tabIndex = i;
                            break;
                        }
                    }
                }
            } else
            {
                for (int i = 0; i < tabs.size(); ++i)
                {
                    if (tabs.get(i) != null && !StringUtil.isEmpty(tabs.get(i).key) && tabs.get(i).key.equals(moduleKey))
                    {
                        // For the "20" tab, an optional "theme_main_wallpaper_focus_page" extra,
                        // parsed as an integer, picks the focused card. With cards keyed 5, 7 and
                        // 9 and a page of "7", card 5 gets focus 0, card 7 gets focus 1, and card
                        // 9 is untouched.
                        if (moduleKey.equals("20"))
                        {
                            String pageKey = intent.getStringExtra("theme_main_wallpaper_focus_page");
                            if (StringUtil.isNotEmpty(pageKey))
                            {
                                ArrayList<ViewLayer> cards = tabs.get(i).getCards();
                                if (cards != null)
                                {
                                    for (int j = 0; j < cards.size(); j++)
                                    {
                                        if (cards.get(j) != null && cards.get(j).getKey() == Integer.valueOf(pageKey))
                                        {
                                            cards.get(j).setFocus(1);
                                            break;
                                        } else
                                        {
                                            if (cards.get(j) != null)
                                                cards.get(j).setFocus(0);
                                        }
                                    }
                                }
                            }
                        }
                        tabIndex = i;
                        break;
                    }
                }
            }
        }

        return tabIndex;
    }

    /**
     * This acts only when the transparent status bar is enabled, and casts the context, so callers
     * must pass an Activity. The layout then extends under a transparent status bar.
     */
    @Override
    @SuppressLint("NewApi")
    public void invertStatusBarColor(Context context)
    {
        if (ThemeApp.sTransparentStatusBar && context != null)
        {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
    
    /**
     * With skipLoad, as onNewIntent calls it, the stored modules are reused and the controller's
     * tabs are not set again; a null stored list returns false. On loading, the fragment is
     * switched and reported before the bar selects the tab. resolveTabIndex cannot return -1 here
     * because the list is non-empty.
     */
    private boolean initTabs(Bundle savedInstanceState, Intent intent, boolean skipLoad)
    {
        List<MainTab> modules;
        if (skipLoad)
        {
            modules = this.modules;
        } else
        {
            modules = MainTab.toTabs(MainTab.loadTabModules());
        }
        
        if (modules != null && modules.size() > 0)
        {
            int tabIndex = resolveTabIndex(modules, savedInstanceState, intent);
            if (!skipLoad)
            {
                this.modules = modules;
                tabController.setTabs(modules, createTabSelectedListener(modules));
            }

            MainTab module = modules.get(tabIndex);
            switchTab(tabIndex, module);
            reportModuleStat(module, true);
            this.tabController.selectTab(modules, tabIndex);
            applyModuleNavigation(module);
            return true;
        }
        
        return false;
    }

    /**
     * Only the "70" module, when its fragment is a BaseCardsFragment, gets the tab controller as
     * its header callback.
     */
    private void applyModuleNavigation(MainTab module)
    {
        if (module != null && "70".equals(module.key) && this.currentFragment instanceof BaseCardsFragment)
        {
            ((BaseCardsFragment) this.currentFragment).setHeaderCallback(tabController);
        }
    }

    /**
     * Item ids tab_1 to tab_5 map to module indices 0 to 4, so the list must hold at least as many
     * modules as the bar shows items. Only tab_1 also applies module navigation. An unknown id
     * changes nothing and still returns true.
     */
    private NearNavigationView.OnNavigationItemSelectedListener createTabSelectedListener(final List<MainTab> modules)
    {
        return new NearNavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public final boolean onNavigationItemSelected(MenuItem item)
            {
                switch (item.getItemId())
                {
                    case R.id.tab_1:
                    {
                        ThemeMainActivity.this.switchTab(0, modules.get(0));
                        ThemeMainActivity.this.reportModuleStat(modules.get(0), false);
                        ThemeMainActivity.this.applyModuleNavigation(modules.get(0));
                        return true;
                    }
                    case R.id.tab_2:
                    {
                        ThemeMainActivity.this.switchTab(1, modules.get(1));
                        ThemeMainActivity.this.reportModuleStat(modules.get(1), false);
                        return true;
                    }
                    case R.id.tab_3:
                    {
                        ThemeMainActivity.this.switchTab(2, modules.get(2));
                        ThemeMainActivity.this.reportModuleStat(modules.get(2), false);
                        return true;
                    }
                    case R.id.tab_4:
                    {
                        ThemeMainActivity.this.switchTab(3, modules.get(3));
                        ThemeMainActivity.this.reportModuleStat(modules.get(3), false);
                        return true;
                    }
                    case R.id.tab_5:
                    {
                        ThemeMainActivity.this.switchTab(4, modules.get(4));
                        ThemeMainActivity.this.reportModuleStat(modules.get(4), false);
                        return true;
                    }
                    default:
                    {
                        return true;
                    }
                }
            }
        };
    }

    /**
     * The extras of the new intent pick the tab from the modules already loaded. A null intent
     * keeps the current tab, but the bar's showBar(false) is still called.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (intent != null)
        {
            if (!this.initTabs(null, intent, true))
            {
                this.finish();
            }
        }

        if (tabController != null)
        {
            TSpaceLog.logDebug("jdoe", "----onNewIntent----");
            tabController.showBar(false);
        }
    }

    /**
     * Returns false while paused, even for the current fragment.
     */
    public final boolean isCurrentFragment(Fragment fragment)
    {
        return resumed && fragment == this.currentFragment;
    }

    @Override
    protected void goToTopPosition()
    {
    }

    @Override
    protected void onResume()
    {
        this.resumed = true;
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        this.resumed = false;
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Clears the running flag set in onCreate before the activity finishes.
     */
    @Override
    public void finish()
    {
        PushHelper.sThemeMainRunning = false;

        super.finish();
    }

    /**
     * Pending status-bar messages are removed so that they no longer act on this activity's views.
     * After super.onDestroy, a back press that asked to end the app clears that request and then
     * finishes the application.
     */
    @Override
    protected void onDestroy()
    {
        this.resumed = false;
        this.handler.removeMessages(1);
        BaseActivity.stopAllService(this.getApplicationContext());
        NoticeUtil.clearCachedNotice();
        if (this.upgradeManager != null)
        {
            this.upgradeManager.release();
            this.upgradeManager = null;
        }

        super.onDestroy();

        if (super.mBackPressedFinishApplication)
        {
            super.mBackPressedFinishApplication = false;
            BaseActivity.finishApplication(this, true, true);
        }
        WeakObserverList.getInstance().removeListener(this);
    }


    /**
     * Maps a module key to a search-hint type that keys recommendSearchWords. For example, "30"
     * gives 3 and "20" gives 4, while "70" and any unknown key both give 1.
     */
    private static int getModuleType(String key)
    {
        if ("70".equals(key))
        {
            return 1;
        } else if ("10".equals(key))
        {
            return 2;
        } else if ("20".equals(key))
        {
            return 4;
        } else if ("30".equals(key))
        {
            return 3;
        } else if ("40".equals(key))
        {
            return 5;
        } else
        {
            return 1;
        }
    }

    /**
     * The direction compares the previous index with the new one; going from tab 3 to tab 1 gives
     * -1. lastTabIndex and currentModule are updated before the fragment is resolved. If
     * instantiation fails, the method then returns with currentFragment unchanged.
     */
    private void switchTab(int tabIndex, MainTab module)
    {
        // slide direction: 1 towards a later tab, -1 towards an earlier one, 0 for none
        int direction = 0;
        if (lastTabIndex != -1 && lastTabIndex != tabIndex)
        {
            if (lastTabIndex < tabIndex)
            {
                direction = 1;
            } else
            {
                direction = -1;
            }
        }

        lastTabIndex = tabIndex;
        this.currentModule = module;
        Class<? extends Fragment> fragmentClass = module.getFragmentClass();
        // The tag is the class string plus the index, so the same class at two indices gives two
        // separate fragments, and a fragment found by its tag is reused.
        Fragment fragment = this.fragmentManager.findFragmentByTag(fragmentClass.toString() + tabIndex);
        if (fragment == null)
        {
            try
            {
                fragment = fragmentClass.newInstance();
            } catch (InstantiationException e)
            {
                e.printStackTrace();
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
        }

        if (fragment == null)
        {
            return;
        }

        // The outgoing fragment is told it is hidden, or has its layout paused, before
        // currentFragment is replaced.
        if (this.currentFragment instanceof BaseCardsFragment)
        {
            ((BaseCardsFragment) this.currentFragment).onFragmentInvisible();
        } else if (this.currentFragment instanceof ArtFragment)
        {
            ((ArtFragment) this.currentFragment).pauseLayout();
        }
        this.currentFragment = fragment;
        // The bundle from the module only reaches the fragment when showFragment adds it for the
        // first time.
        this.showFragment(this.currentFragment, fragmentClass.toString() + tabIndex, module.createFragment().getBundle(), direction);
        this.updateSearchWords();
    }

    /**
     * The "50" module and fragments that are neither cards nor group fragments get no hint.
     * Otherwise the hint for the module's type is passed on, or null when the map has none.
     */
    void updateSearchWords()
    {
        if (this.currentFragment != null && this.currentModule != null)
        {
            if (!"50".equals(this.currentModule.key))
            {
                int moduleType;
                if (this.currentFragment instanceof BaseCardsFragment)
                {
                    BaseCardsFragment baseCardsFragment = (BaseCardsFragment) this.currentFragment;
                    moduleType = getModuleType(this.currentModule.key);
                    baseCardsFragment.setTitle(recommendSearchWords.get(moduleType), moduleType);
                } else if (this.currentFragment instanceof BaseGroupFragment)
                {
                    moduleType = getModuleType(this.currentModule.key);
                    ((BaseGroupFragment) this.currentFragment).setTitleBarText(recommendSearchWords.get(moduleType), moduleType);
                }
            }
        }
    }

    /**
     * Reselecting a visible cards fragment scrolls it to the top and stops. A visible group
     * fragment stops only when refreshCurrentCards returns true. Otherwise the status text color
     * follows the module's tab flags, and the fragment is added once, with its arguments, and
     * recorded in addedFragments.
     */
    private void showFragment(Fragment fragment, String tag, Bundle arguments, int direction)
    {
        if (fragment == null)
        {
            return;
        } else
        {
            if (fragment instanceof BaseCardsFragment)
            {
                if (fragment.isVisible())
                {
                    ((BaseCardsFragment) fragment).backToTop();
                    return;
                }
            } else if (fragment instanceof BaseGroupFragment && fragment.isVisible() && ((BaseGroupFragment) fragment).refreshCurrentCards())
            {
                return;
            }

            if (this.currentModule != null && this.currentModule.getTabFlags() != null)
            {
                BaseActivity.setStatusTextColor(this, !this.currentModule.getTabFlags().enabled);
            } else
            {
                BaseActivity.setStatusTextColor(this, true);
            }

            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            if (!fragment.isAdded())
            {
                transaction.add(R.id.content_area, fragment, tag);
                fragment.setArguments(arguments);
                this.addedFragments.add(fragment);
            }

            if (fragment instanceof BaseCardsFragment)
            {
                ((BaseCardsFragment) fragment).onFragmentVisible();
            } else if (fragment instanceof ArtFragment)
            {
                ((ArtFragment) fragment).resumeLayout();
            }

            View fragmentRootView = null;
            if (fragment instanceof ArtFragment)
            {
                // Art fragments get a black navigation bar, and every other fragment gets back the
                // color saved in onCreate.
                StatusBarUtil.setNavigationBarColorIfNeeded(this, this.getResources().getColor(R.color.black));
            } else
            {
                StatusBarUtil.setNavigationBarColorIfNeeded(this, this.navigationBarColor);
            }

            // Slide animations and the status-bar messages are used only with a transparent status
            // bar on Lollipop and later. Removing pending messages first drops those still queued
            // for the previous tab.
            if (ThemeApp.sTransparentStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                if (direction > 0)
                {
                    transaction.setCustomAnimations(R.animator.fragment_slide_left_enter, R.animator.fragment_slide_left_exit);
                } else if (direction < 0)
                {
                    transaction.setCustomAnimations(R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit);
                }

                this.handler.removeMessages(1);
            }

            Iterator<Fragment> iterator = this.addedFragments.iterator();
            // This loop body runs once, since every path through it returns.
            while (true)
            {
                while (iterator.hasNext())
                {
                    Fragment added = iterator.next();
                    if (added != fragment)
                    {
                        transaction.hide(added);
                    }
                }
                transaction.show(fragment);
                // commitAllowingStateLoss lets the switch go through even after the state has been
                // saved, for example when a tab is picked from onNewIntent.
                transaction.commitAllowingStateLoss();
                if (!ThemeApp.sTransparentStatusBar || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                {
                    return;
                }

                if (fragment instanceof BaseFragment)
                {
                    fragmentRootView = ((BaseFragment) fragment).getRootView();
                }

                if (fragmentRootView != null)
                {
                    Object[] messageArgs = new Object[]{fragment, fragmentRootView};

                    // Three copies of message 1 are sent, at 0, 300 and 600 ms, so the status bar
                    // is fixed again if the fragment recolors it during its transition.
                    for (int attempt = 0; attempt < 3; ++attempt)
                    {
                        Message message;
                        (message = Message.obtain()).what = 1;
                        message.obj = messageArgs;
                        this.handler.sendMessageDelayed(message, attempt * 300);
                    }
                }
                return;
            }
        }
    }

    /**
     * Returns the shared map itself, not a copy.
     */
    public static SparseArray<String> getSearchWords()
    {
        return ThemeMainActivity.recommendSearchWords;
    }
    
    /**
     * The module key saved here is what resolveTabIndex reads after a recreation. Any failure is
     * logged, not thrown.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        try
        {
            String moduleKey = currentModule != null ? currentModule.key : (String) null;
            outState.putString("page_module_key", moduleKey);
            outState.putBoolean("has_enter_local_resActivity", this.hasEnterLocalRes);
        } catch (Throwable t)
        {
            TSpaceLog.logToFile("ThemeMainActivity", "onSaveInstanceState, t=" + t);
        }
    }

    public final void setHasEnterLocalRes(boolean hasEnterLocalRes)
    {
        this.hasEnterLocalRes = hasEnterLocalRes;
    }

    /**
     * With one card, the page id is that card's key. With several cards, the tab's order picks the
     * card unless it is -100; then the fragment's current page picks it, or, when that page is -1,
     * the first card with focus 1. For example, with an order of -100, a page of -1 and focuses
     * [0, 1, 0], the second card is used. An index out of range leaves the id null.
     */
    private void reportModuleStat(MainTab tab, boolean initial)
    {
        if (tab == null)
        {
            return;
        }

        String pageId = null;
        ArrayList<ViewLayer> cards = tab.getCards();
        if (cards != null && cards.size() != 0)
        {
            int size;
            if ((size = cards.size()) == 1)
            {
                pageId = cards.get(0).getKey() + "";
            } else {
                int selected;
                if ((selected = tab.getOrder()) == -100)
                {
                    int focusIndex = tab.createFragment().getCurrentPage();

                    for (int i = 0; i < cards.size(); ++i)
                    {
                        ViewLayer layer = cards.get(i);
                        if (focusIndex != -1 || layer == null || layer.getFocus() != 1)
                        {
                            if (focusIndex != i)
                            {
                                continue;
                            }
                        }

                        selected = i;
                        break;
                    }
                }

                if (selected < size && selected >= 0)
                {
                    ViewLayer cardLayer = cards.get(selected);
                    if (cardLayer != null)
                    {
                        pageId = cardLayer.getKey() + "";
                    }
                }
            }

        }
        else if (tab.key.equals("50"))
        {
            pageId = "12003";
        } else if (tab.key.equals("711"))
        {
            if (PreferenceUtil.hasShownArtPlusCover(ThemeApp.appContext))
            {
                pageId = "11025";
            } else
            {
                pageId = "9023";
            }
        }

        // Only user switches send the "2024"/"408" event; the first selection from initTabs
        // reports just the module entry.
        if (!initial)
        {
            Map<String, String> map = new HashMap<>();
            map.put("page_id", pageId);
            map.put("module_id", tab.key);
            StatisticsUtil2.sendStat(this, "2024", "408", map, 2);
        }
        StatisticsUtil2.reportModuleEnter(tab.key, pageId);
    }

    public final MainTab getCurrentModule()
    {
        return currentModule;
    }

    /**
     * On the main thread the badge is updated at once. From any other thread it is posted to the
     * main looper. Both paths skip the update if the activity is finishing or destroyed.
     */
    @Override
    public final void refreshBadge()
    {
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            if (!isFinishing() && !isDestroyed())
            {
                showMeTabBadge();
            }
        } else
        {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable()
            {
                @Override
                public final void run()
                {
                    Activity activity = ThemeMainActivity.this;
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                    {
                        showMeTabBadge();
                    }
                }
            });
        }
    }

    /**
     * Any total badge count above zero highlights the tab, and zero or less removes the highlight.
     * tabController must already be set, which onCreate does before the delayed first call.
     */
    final void showMeTabBadge()
    {
        if (BadgeUtil.getTotalBadgeNum() > 0)
        {
            tabController.highlightTab();
            TSpaceLog.logDebug("ThemeMainActivity", "show me tab badge");
        } else
        {
            tabController.unhighlightTab();
            TSpaceLog.logDebug("ThemeMainActivity", "show me tab badge");
        }
    }

    public final NavigationBarController getTabController()
    {
        return tabController;
    }

    /**
     * Back presses are handled in this order: leave full-screen video, dismiss the art cover, let
     * the art detail area take the press, then an art fragment with content. Each earlier case
     * takes the press; only when none applies does the activity finish.
     */
    @Override
    public void onBackPressed()
    {
        if (mUIControll.isFullscreen())
        {
            FullScreenSwitcher.obtain(AppUtil.getAppContext()).exitFullScreen(mUIControll);
        } else if (tabController != null && tabController.dismissArtCover())
        {
        } else if (artDetailArea != null && artDetailArea.handleBackPress())
        {
        } else if (currentFragment instanceof ArtFragment && ((ArtFragment) currentFragment).hasContent())
        {
        } else
            this.finish();
    }

    /**
     * Does nothing when there is no art detail area.
     */
    @Override
    public final void fadeOutArrow()
    {
        if (artDetailArea != null)
            artDetailArea.fadeOutArrow();
    }

    @Override
    public final void fadeInArrow()
    {
        if (artDetailArea != null)
            artDetailArea.fadeInArrow();
    }

    /**
     * Acts only when the current fragment is an ArtFragment.
     */
    public final void refreshArtFragment()
    {
        if (currentFragment instanceof ArtFragment)
        {
            ArtFragment artFragment = (ArtFragment) currentFragment;
            artFragment.refreshLayout();
        }
    }

    /**
     * Holds every fragment that showFragment has added; on each switch, all of them except the
     * incoming one are hidden.
     */
    private ArrayList<Fragment> addedFragments = new ArrayList<Fragment>();
}
