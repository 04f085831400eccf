/*
 * Shows a pager of card-page tabs for theme, wallpaper and font, plus ring when
 * AppUtil.isOversea() is false, and picks the starting tab from saved state, the intent's
 * cur_index extra or the intent action. onCreate first resolves currentIndex and the launch id,
 * then gates setup behind the forbid dialog and the statement dialog. initRunnable runs either
 * directly or after the statement is agreed to; it builds fragmentEntries with
 * buildFragmentEntries and binds them with setupViewPager. currentIndex is shared by every step:
 * buildFragmentEntries clamps it, the page listener moves it, and save, restore and onResume keep
 * the pager on it. Each page change hides the old fragment, shows the new one and reports a
 * page-enter stat.
 */
package com.nearme.themespace.activities;

import com.heytap.nearx.theme1.com.color.support.util.StatusBarResponseUtil;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.heytap.nearx.theme1.color.support.design.widget.NearTabLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.TabFragmentPagerAdapter;
import com.nearme.themespace.fragments.BaseCardsFragment;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.fragments.BaseProductFragment;
import com.nearme.themespace.fragments.BaseRecommendFragment;
import com.nearme.themespace.fragments.CardListArgs;
import com.nearme.themespace.fragments.SettingIndividuationFragment;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.stat.ThemeLaunchStat;
import com.nearme.themespace.statement.StatementHelper;
import com.nearme.themespace.ui.ThemeViewPager;
import com.nearme.themespace.upgrade.DownloadInstallHelper;
import com.nearme.themespace.upgrade.helper.DialogHelper;
import com.nearme.themespace.util.AcsUtils;
import com.nearme.themespace.util.PermissionManager;
import com.nearme.themespace.util.ResourceInfo;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingIndividuationActivity extends BaseActivity implements View.OnClickListener, StatusBarResponseUtil.OnStatusBarClickListener, PermissionManager.PermissionCallback {

    private Toolbar toolbar;
    private ThemeViewPager viewPager;
    private NearTabLayout tabLayout;

    /**
     * Tab positions whose names match the overseas order (theme, font, wallpaper); in the other
     * order index 1 is wallpaper and 2 is font, as buildFragmentEntries lays out, and ring at 3
     * exists only when AppUtil.isOversea() is false.
     */
    private final int themeTabIndex = 0;
    private final int fontTabIndex = 1;
    private final int wallpaperTabIndex = 2;
    private final int ringTabIndex = 3;

    private final int defaultTabIndex = 0;
    /**
     * Index 2 is used where the tab is wallpaper overseas and font otherwise.
     */
    private final int liveTabIndex = 2;

    /**
     * Selected tab position, shared by onCreate, buildFragmentEntries (which resets it to 0 when
     * out of range), the page listener, save/restore and onResume.
     */
    private int currentIndex = defaultTabIndex;
    /**
     * Filled only by buildFragmentEntries, in tab order; the pager adapter, the page helpers and
     * the permission callback index into it by position.
     */
    private final List<TabFragmentPagerAdapter.TabEntry> fragmentEntries = new ArrayList<>();
    /**
     * Launch id reported through ThemeLaunchStat and sent as enter_id with the statement clicks;
     * it stays empty when no id matches the start tab.
     */
    private String enterId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_dress);
        viewPager = (ThemeViewPager) findViewById(R.id.view_pager);
        tabLayout = (NearTabLayout) findViewById(R.id.color_small_tab_layout);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setIsTitleCenterStyle(true);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tabLayout.setEnabled(true);
        tabLayout.setVisibility(View.VISIBLE);

        // -1 means no tab chosen yet; the priority is saved state, then the intent's cur_index
        // extra, then the action.
        int tab = -1;
        boolean fromOnlineRing = false;
        if (savedInstanceState != null) {
            tab = savedInstanceState.getInt("cur_index", tab);
        }

        Intent intent = getIntent();
        if (intent != null) {
            if (tab == -1) {
                tab = intent.getIntExtra("cur_index", tab);
            }
            String action = intent.getAction();
            // Either ring action sets a flag that every built fragment later receives as
            // Individuation.extra.onlineRing.
            if (action != null &&
                    ("com.nearme.themespace.ONLINE_RING".equals(action) || "com.nearme.themespace.SET_RING".equals(action))) {
                fromOnlineRing = true;
            }
        }
        setTitle(R.string.individuation_setting);
        // The action mapping follows the region's tab order: SET_FONT gives 1 overseas (font is
        // second) and 2 otherwise, while SET_WALLPAPER gives 2 overseas and 1 otherwise. An
        // unknown or missing action falls back to the first tab.
        if (tab == -1) {
            String action = null;
            Intent intent2 = getIntent();
            if (intent2 != null) {
                action = intent2.getAction();
            }
            if ("com.nearme.themespace.SET_THEME".equals(action) ||
                    "com.nearme.themespace.SET_LOCK".equals(action) ||
                    "android.intent.action.THEME_MAIN".equals(action) ||
                    "android.intent.action.SET_LIVEPAPER".equals(action)) {
                tab = 0;
            } else if ("com.nearme.themespace.LOCAL_WALLPAPER".equals(action) ||
                    "com.nearme.themespace.SET_WALLPAPER".equals(action)) {
                if (AppUtil.isOversea()) {
                    tab = liveTabIndex;
                } else {
                    tab = 1;
                }
            } else if ("com.nearme.themespace.SET_FONT".equals(action)) {
                if (AppUtil.isOversea()) {
                    tab = fontTabIndex;
                } else {
                    tab = liveTabIndex;
                }
            } else if ("com.nearme.themespace.ONLINE_RING".equals(action) || "com.nearme.themespace.SET_RING".equals(action)) {
                // Ring is index 3 in both regions, but overseas only three tabs are built, so
                // buildFragmentEntries later resets this to 0.
                tab = ringTabIndex;
            } else {
                tab = 0;
            }
        }

        this.currentIndex = tab;

        // The case labels are index constants, so the id follows the tab content: theme gives 5,
        // wallpaper 6 and font 7 in both regions (overseas wallpaper is index 2, otherwise index
        // 1), and ring gives 9 only outside overseas. Any other index leaves the id empty.
        if (AppUtil.isOversea()) {
            enterId = "";
            switch (currentIndex) {
                case themeTabIndex:
                    enterId = "5";
                    break;
                case wallpaperTabIndex:
                    enterId = "6";
                    break;
                case fontTabIndex:
                    enterId = "7";
                    break;
            }
        } else {
            enterId = "";
            switch (currentIndex) {
                case themeTabIndex:
                    enterId = "5";
                    break;
                case fontTabIndex:
                    enterId = "6";
                    break;
                case wallpaperTabIndex:
                    enterId = "7";
                    break;
                case ringTabIndex:
                    enterId = "9";
                    break;
            }
        }
        // Copied into a local because fromOnlineRing is assigned twice and so cannot be captured
        // by the anonymous Runnable.
        boolean onlineRingArg = fromOnlineRing;
        // Builds and shows the tabs; it runs at the end of onCreate or, when the statement still
        // has to be shown, only after agreement. It relies on currentIndex and enterId already
        // being set above.
        Runnable initRunnable = new Runnable() {
            @Override
            public void run() {
                // The check's result is only logged; the tabs are built either way.
                if (PermissionManager.getInstance().checkManifestPermissions(SettingIndividuationActivity.this)) {
                    TSpaceLog.logToFile("SettingDressActivity", "checkManifestPermissions");
                }

                buildFragmentEntries(SettingIndividuationActivity.this, onlineRingArg);
                setupViewPager();

                    findViewById(R.id.open_themestore_btn).setOnClickListener(SettingIndividuationActivity.this);

                // An empty enterId, for example overseas with start index 3, is logged with the
                // index instead of reported.
                if (!TextUtils.isEmpty(enterId)) {
                    ThemeLaunchStat.onLaunch(enterId, true);
                } else {
                    TSpaceLog.logToFile("SettingDressActivity", "initEnterId---invalid enterId, index = " + currentIndex);

                }
            }
        };
        //  添加一套被封禁下 的兼容流程
        Dialog forbidDialog = DialogHelper.showForbidDialog(this);
        // A non-null result from showForbidDialog ends onCreate here, leaving the pager unbuilt
        // and no launch stat reported.
        if (forbidDialog != null) {
            return;
        }

        // With server access enabled, setup may wait for the statement; with it disabled, the
        // statement is skipped and the pager is built at the end.
        boolean accessReady = !ServerConfig.isDisabled();
        if (accessReady) {
            findViewById(R.id.open_themestore_bg).setOnClickListener(null);
            // Overseas, app state is started before the statement check, and setup always finishes
            // inside this branch.
            if (AppUtil.isOversea()) {
                initAppState();
                if (!ServerConfig.isDisabled() && !StatementHelper.getInstance(this).hasShownStatement()) {
                    showStatementThen(initRunnable);
                    return;
                }
                runIfNotNull(initRunnable);
                return;
            }
            // Outside overseas, CTA status is applied here only when the statement was already
            // shown; otherwise it is left to the statement's agree path.
            if (!StatementHelper.getInstance(this).hasShownStatement()) {
                showStatementThen(initRunnable);
                return;
            }
            StatisticsUtil2.applyCtaStatus(true);
        } else {
            // Disabled access hides the store entry background and starts a download when
            // DownloadInstallHelper reports ready; the tabs are still built below.
            findViewById(R.id.open_themestore_bg).setVisibility(View.GONE);
            DownloadInstallHelper helper = new DownloadInstallHelper(this);
            if (helper.isReady()) {
                helper.attemptDownload(null);
            }
        }

        // Reached outside overseas once the statement has been shown, and whenever server access
        // is disabled.
        initRunnable.run();
    }

    /**
     * Applies CTA status, starts ACS with the application context, and requests the network config
     * unless NetConfig reports its cache valid for Long.MAX_VALUE. It is called before the
     * statement overseas, and on agreement when CTA has not passed.
     */
    private void initAppState() {
        // 初始化cta
        StatisticsUtil2.applyCtaStatus(true);
        // 初始化acs数据访问
        AcsUtils.initAcs(getApplicationContext());
        // 拿config
        if (!NetConfig.getInstance().isCacheValid(Long.MAX_VALUE)) {
            NetConfig.getInstance().requestConfig(toString(), null);
        }
    }

    /**
     * Requires fragmentEntries to be built first, since the adapter, tab mode and offscreen limit
     * all come from it.
     */
    protected final void setupViewPager() {

        viewPager.setCurrentItem(currentIndex);
        viewPager.setAdapter(new TabFragmentPagerAdapter(getFragmentManager(), fragmentEntries, viewPager));
        viewPager.setVisibility(View.VISIBLE);

        tabLayout.setupWithViewPager(viewPager);
        // Selecting again once the adapter is set and the tabs are linked is what moves the pager
        // to currentIndex; false skips the scroll animation.
        viewPager.setCurrentItem(currentIndex, false);
        // More than four tabs use mode 0 and otherwise mode 1; buildFragmentEntries adds at most
        // four entries, so mode 1 is the one taken here.
        if (fragmentEntries.size() > 4) {
            tabLayout.setTabMode(0);
        } else {
            tabLayout.setTabMode(1);
        }
        // Keeps every tab's fragment alive, so the visible and invisible calls in the listener
        // reach fragments that already exist.
        viewPager.setOffscreenPageLimit(fragmentEntries.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Order matters: currentIndex still holds the previous page, so refreshFragmentAt
                // hides the page being left, onPageChanged shows the new one, and only then does
                // currentIndex move. For example, a swipe from 0 to 2 hides entry 0 and shows
                // entry 2.
                reportPageSelected(SettingIndividuationActivity.this, position);
                refreshFragmentAt(currentIndex);
                SettingIndividuationActivity.this.onPageChanged(position);
                currentIndex = position;
            }
        });
    }

    /**
     * Tells the fragment at index that it is now invisible; an out-of-range index, a null entry or
     * a null fragment is ignored.
     */
    protected final void refreshFragmentAt(int index) {
        if (index >= 0 && index <= fragmentEntries.size() - 1) {

            TabFragmentPagerAdapter.TabEntry entry = fragmentEntries.get(index);
            if (entry != null) {
                // The cast is unchecked; any exception, a failed cast included, is caught and
                // printed, so a page switch never throws from here.
                try {
                    android.app.Fragment fragment = entry.getFragment();
                    if (fragment != null) {
                        ((BaseCardsFragment) fragment).onFragmentInvisible();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Tells the fragment at position that it is visible, then lets card fragments report data
     * ready or recommend fragments load if needed, using the same bounds and null checks as
     * refreshFragmentAt.
     */
    protected final void onPageChanged(int position) {
        if (position >= 0 && position <= fragmentEntries.size() - 1) {

            TabFragmentPagerAdapter.TabEntry entry = fragmentEntries.get(position);
            if (entry != null) {
                // Any exception, such as one from a cast, is printed and swallowed.
                try {
                    android.app.Fragment fragment = entry.getFragment();
                    if (fragment instanceof BaseCardsFragment) {
                        ((BaseCardsFragment) fragment).onFragmentVisible();
                    }

                    if (fragment != null) {
                        if (fragment instanceof BaseCardsFragment) {
                            ((BaseProductFragment) fragment).onDataReady();
                        } else if (fragment instanceof BaseRecommendFragment) {
                            ((BaseRecommendFragment) fragment).loadIfNeeded();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected final boolean needClickGoTop() {
        return true;
    }

    /**
     * Re-applies currentIndex without animation, which picks up any value that
     * onRestoreInstanceState set after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (viewPager != null) {
            viewPager.setCurrentItem(currentIndex, false);
        }
    }

    /**
     * Stores the selected tab under cur_index, which onCreate reads before the intent on
     * recreation. Any Throwable is logged and swallowed, and if putInt fails the super call is
     * skipped too.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            outState.putInt("cur_index", currentIndex);
            super.onSaveInstanceState(outState);
        } catch (Throwable t) {
            TSpaceLog.logToFile("SettingDressActivity", "onSaveInstanceState, t=" + t);
        }
    }

    /**
     * Runs after onCreate, so it only updates currentIndex (default 0) for onResume to apply; the
     * pager was already built from the value read in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        try {
            currentIndex = state.getInt("cur_index", 0);
            super.onRestoreInstanceState(state);
        } catch (Throwable t) {
            TSpaceLog.logToFile("SettingDressActivity", "onRestoreInstanceState, t=" + t);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the store button, wired in initRunnable, opens ThemeMainActivity.
        if (v.getId() ==  R.id.open_themestore_btn) {
            Intent intent = new Intent();
            intent.setClass(this, ThemeMainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Shows the statement dialog and runs next only on agreement, while decline or Back finishes
     * the activity. Each click is reported with the set_res tag, plus enter_id when one is known.
     */
    private void showStatementThen(final Runnable next) {
        final Map<String, String> extras = new HashMap<>();
        if (!TextUtils.isEmpty(enterId)) {
            extras.put("enter_id", enterId);
        }
        Dialog statDialog = DialogHelper.createStatementDialog(this, new DialogHelper.StatementCallback() {
            @Override
            public void onAgree() {
                // 同意，初始化cta以继续业务数据流
                if (!AppUtil.isCtaPass()) {
                    initAppState();
                }
                // Marking the statement as shown makes later launches skip the dialog through
                // hasShownStatement in onCreate.
                StatementHelper.getInstance(SettingIndividuationActivity.this).markStatementShown(SettingIndividuationActivity.this);
                // 0 is sent from agreement and 1 from onDecline.
                StatementHelper.getInstance(AppUtil.getAppContext()).onItemClick(0, "set_res", extras);
                runIfNotNull(next);
            }

            @Override
            public void onDecline() {
                StatementHelper.getInstance(AppUtil.getAppContext()).onItemClick(1, "set_res", extras);
                finish();
            }

        }, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on key-down dismisses the dialog and finishes the activity; returning false
                // leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                    finish();
                }
                return false;
            }
        }, "set_res", extras);
        // With no dialog, the agree steps run directly, so setup still happens.
        if (statDialog != null) {
            statDialog.show();
        } else {
            if (!AppUtil.isCtaPass()) {
                initAppState();
            }
            StatementHelper.getInstance(this).markStatementShown(this);
            StatementHelper.getInstance(AppUtil.getAppContext()).onItemClick(0, "set_res", extras);
            runIfNotNull(next);
        }
    }

    private static void runIfNotNull(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public final void onPermissionsGranted(List<String> permissions) {
        // Acts only when both storage permissions are in the granted list and currentIndex is a
        // valid tab; it then calls isHomeBannerType on the current page if that page is a
        // SettingIndividuationFragment.
        if (permissions.contains("android.permission.READ_EXTERNAL_STORAGE") && permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE") &&
                fragmentEntries != null && currentIndex >= 0 && currentIndex < fragmentEntries.size()) {
            android.app.Fragment fragment = fragmentEntries.get(currentIndex).getFragment();
            if (fragment instanceof SettingIndividuationFragment) {
                ((SettingIndividuationFragment) fragment).isHomeBannerType();
            }
        }
    }

    @Override
    public final void onPermissionsDenied() {
    }

    /**
     * 构建各tab对应的Fragment
     *
     */
    static void buildFragmentEntries(SettingIndividuationActivity activity, boolean fromOnlineRing) {
        // Each ResourceInfo's state is its slot in a four-slot list: theme is 0; overseas, font is
        // 1 and wallpaper 2; otherwise wallpaper is 1, font 2 and ring 3. Unfilled slots are
        // dropped before any fragment is made, so list order becomes tab order.
        activity.mPageStatContext.pageInfo.moduleName = "3";
        // Four null placeholders let set() place each model at its state index, whatever order the
        // models are created in.
        List<ResourceInfo> resourcInfos = new ArrayList<ResourceInfo>();
        resourcInfos.add(null);
        resourcInfos.add(null);
        resourcInfos.add(null);
        resourcInfos.add(null);

        // Each model carries its page key in url, its card path in filePath, the tab title in
        // fileName and its own StatParams copy named after the key; version is 1 only for the
        // model whose slot equals currentIndex.
        ResourceInfo themeModel = new ResourceInfo();
        AppUtil.isOversea();
        themeModel.state = 0;
        themeModel.url = "11011";
        themeModel.filePath = "/card/theme/page/" + themeModel.url;
        themeModel.type = 0;
        themeModel.version = (activity.currentIndex == themeModel.state ? 1 : 0);
        themeModel.fileName = activity.getResources().getString(R.string.tab_theme);
        themeModel.resourceItem = new StatParams(activity.mPageStatContext);
        themeModel.resourceItem.pageInfo.pageName = themeModel.url;
        resourcInfos.set(themeModel.state, themeModel);

        ResourceInfo wallPaperModel = new ResourceInfo();
        if (AppUtil.isOversea()) {
            wallPaperModel.state = 2;
        } else {
            wallPaperModel.state = 1;
        }
        wallPaperModel.url = "11013";
        wallPaperModel.filePath = "/card/theme/page/" + wallPaperModel.url;
        wallPaperModel.type = 0;
        wallPaperModel.version = (activity.currentIndex == wallPaperModel.state ? 1 : 0);
        wallPaperModel.fileName = activity.getResources().getString(R.string.tab_wallpaper);
        wallPaperModel.resourceItem = new StatParams(activity.mPageStatContext);
        wallPaperModel.resourceItem.pageInfo.pageName = wallPaperModel.url;
        resourcInfos.set(wallPaperModel.state, wallPaperModel);

        ResourceInfo fontModel = new ResourceInfo();
        if (AppUtil.isOversea()) {
            fontModel.state = 1;
        } else {
            fontModel.state = 2;
        }
        fontModel.url = "11012";
        fontModel.filePath = "/card/theme/page/" + fontModel.url;
        fontModel.type = 0;
        fontModel.version = (activity.currentIndex == fontModel.state ? 1 : 0);
        fontModel.fileName = activity.getResources().getString(R.string.font);
        fontModel.resourceItem = new StatParams(activity.mPageStatContext);
        fontModel.resourceItem.pageInfo.pageName = fontModel.url;
        resourcInfos.set(fontModel.state, fontModel);

        // Ring exists only when not overseas, so overseas slot 3 stays null.
        if (!AppUtil.isOversea()) {
            ResourceInfo ringModel = new ResourceInfo();
            ringModel.state = 3;
            ringModel.url = "11014";
            ringModel.filePath = "/card/theme/page/" + ringModel.url;
            ringModel.type = 0;
            ringModel.version = (activity.currentIndex == ringModel.state ? 1 : 0);
            ringModel.fileName = activity.getResources().getString(R.string.ring);
            ringModel.resourceItem = new StatParams(activity.mPageStatContext);
            ringModel.resourceItem.pageInfo.pageName = ringModel.url;
            resourcInfos.set(ringModel.state, ringModel);
        }

        // Removes null slots, and i-- re-examines the element that shifted into position i.
        // Overseas, [theme, font, wallpaper, null] becomes three entries; otherwise nothing is
        // removed.
        for (int i = 0; i < resourcInfos.size(); i++) {
            if (resourcInfos.get(i) == null) {
                resourcInfos.remove(i);
                i--;
            }
        }

        // Clamps a start tab that has no page to 0, for example overseas ring index 3 with only
        // three tabs.
        if (activity.currentIndex < 0 || activity.currentIndex >= resourcInfos.size()) {
            activity.currentIndex = 0;
        }
        int paddingTopOffset = activity.getResources().getDimensionPixelSize(R.dimen.toolbar_tab_layout_total_height_individuation72);
        int i;
        ResourceInfo resourceInfo;
        Fragment fragment;
        // Every model built above has type 0, so each becomes a SettingIndividuationFragment tab;
        // an entry of any other type adds no tab.
        for (i = 0; i < resourcInfos.size(); ++i) {
            resourceInfo = resourcInfos.get(i);
            if (resourceInfo == null) {
                continue;
            }
            if (resourceInfo.type == 0) {
                fragment = new SettingIndividuationFragment();
                CardListArgs cardListArgs = new CardListArgs(new Bundle());
                // Only the starting tab loads data on create, and only once the CTA check has
                // passed.
                cardListArgs.setPageKey(resourceInfo.url).
                        setPagePath(resourceInfo.filePath).
                        setLoadDataOnCreate(activity.currentIndex == i && StatisticsUtil2.isCtaCheckPassed()).
                        setShowFloat(false).
                        setInPagerGroup().
                        setTabTag("").
                        setNeedExposureOnNotMainTab();
                BaseFragment.setPaddingTop(cardListArgs.getBundle(), paddingTopOffset);
                BaseFragment.setPageStatContext(cardListArgs.getBundle(), resourcInfos.get(i).resourceItem);
                // Every tab gets the same online-ring flag from the launch action.
                cardListArgs.getBundle().putBoolean("Individuation.extra.onlineRing", fromOnlineRing);
                // Individuation.extra.type is set by content: theme 0, wallpaper 1, font 2, ring
                // 3. The overseas branch swaps slots 1 and 2 back, so overseas wallpaper in slot 2
                // gets type 1, the same as wallpaper in slot 1 otherwise.
                if (AppUtil.isOversea()) {
                    switch (resourceInfo.state) {
                        case 2:
                            cardListArgs.getBundle().putInt("Individuation.extra.type", 1);
                            break;
                        case 1:
                            cardListArgs.getBundle().putInt("Individuation.extra.type", 2);
                            break;
                        case 0:
                            cardListArgs.getBundle().putInt("Individuation.extra.type", 0);
                            break;
                    }
                } else {
                    switch (resourceInfo.state) {
                        case 0:
                            cardListArgs.getBundle().putInt("Individuation.extra.type", 0);
                            break;
                        case 1:
                            cardListArgs.getBundle().putInt("Individuation.extra.type", 1);
                            break;
                        case 2:
                            cardListArgs.getBundle().putInt("Individuation.extra.type", 2);
                            break;
                        case 3:
                            cardListArgs.getBundle().putInt("Individuation.extra.type", 3);
                            break;
                    }
                }
                fragment.setArguments(cardListArgs.getBundle());

                // The tab title is the model's fileName, and the entry keeps its StatParams for
                // reportPageSelected.
                activity.fragmentEntries.add(new TabFragmentPagerAdapter.TabEntry(fragment,
                        (resourcInfos.get(i) == null ? "" : resourcInfos.get(i).fileName),
                        resourcInfos.get(i).resourceItem));
                continue;
            }
            if (StringUtil.isEmpty(resourceInfo.url)) {
                continue;
            }
            switch (resourcInfos.get(i).url) {
                default:
            }
        }
    }



    /**
     * Reports a page-enter stat for the selected tab from the page info of its entry's StatParams;
     * an out-of-range index or an entry without stats reports nothing.
     */
    static void reportPageSelected(SettingIndividuationActivity activity, int index) {
        if (index >= 0 && index < activity.fragmentEntries.size()) {
            TabFragmentPagerAdapter.TabEntry entry = activity.fragmentEntries.get(index);
            if (entry != null && entry.statContext != null) {
                // 为位切换埋点
                StatisticsUtil2.reportPageEnter(ThemeApp.appContext, entry.statContext.pageInfo.fillMap(null, false));
            }
        }

    }
}
