/*
 * Shows local resources as tabbed LocalProductFragment pages and supports selecting and deleting
 * them through the edit-mode hooks onEditModeEnter and exitEditMode. onCreate builds the tab list
 * first, then puts the pager setup into a Runnable. That Runnable runs at once, or only after the
 * user agrees to a statement dialog; declining finishes the activity. tabItems and currentTabIndex
 * are the shared state: the page listener, refreshCurrentFragment, the edit-mode methods and
 * getResourceAdapter all act on the entry at currentTabIndex after a bounds check. Fragments
 * report adapter binds back through onBind, which updates the toolbar menu and the delete button.
 */
package com.nearme.themespace.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import com.heytap.nearx.theme1.color.support.design.widget.NearTabLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.DoneCallback;
import com.nearme.themespace.R;
import com.nearme.themespace.ReadinessCheckable;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.adapter.BaseProductAdapter;
import com.nearme.themespace.adapter.TabFragmentPagerAdapter;
import com.nearme.themespace.adapter.TabFragmentPagerAdapter.TabEntry;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.services.BaseDataLoadService;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.stat.ThemeLaunchStat;
import com.nearme.themespace.statement.StatementHelper;
import com.nearme.themespace.support.ColorActionBarUtil;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.ui.LocalProductFragment;
import com.nearme.themespace.ui.ThemeViewPager;
import com.nearme.themespace.upgrade.helper.DialogHelper;
import com.nearme.themespace.util.AcsUtils;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.NativeAdController;
import com.nearme.themespace.util.PermissionManager;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the locally available resources in tabs.
 */
public class LocalResourceActivity extends BaseLocalActivity
        implements ReadinessCheckable, PermissionManager.PermissionCallback {

    /**
     * Static, so it is shared by every instance and keeps its value for the life of the process.
     * Each onCreate that has an intent overwrites it from the intent extra, with true as the
     * default.
     */
    public static boolean showLocalResource = true;

    private ThemeViewPager viewPager;
    private DoneCallback fragmentCallback;
    private NearTabLayout tabLayout;
    /**
     * One entry per tab, in pager order. The order of product types depends on the oversea check:
     * 0, 1, 4, 7 when not oversea, and 0, 4, 1 when oversea. Any index-to-type mapping must follow
     * this order.
     */
    List<TabEntry> tabItems = new ArrayList<>();
    /**
     * Index into tabItems of the selected page. It is set from the intent or from saved state when
     * the pager is built, and it is updated in onPageSelected.
     */
    int currentTabIndex;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        Intent intent = getIntent();
        if (null != intent) {
            String intentAction = intent.getAction();
            showLocalResource = intent.getBooleanExtra("", true);

            // For a shortcut launch with the localtheme extra, init messages are sent before
            // super.onCreate for the same set of product types that get tabs below.
            if (Intent.ACTION_VIEW.equals(intentAction)) {
                String from = intent.getStringExtra("shortcut");
                if ("localtheme".equalsIgnoreCase(from)) {
                    if (DeviceFeatures.getInstance().isOversea()) {
                        DataLoadServiceHelper.sendInitMessages(getApplicationContext(), 0);
                        DataLoadServiceHelper.sendInitMessages(getApplicationContext(), 1);
                        DataLoadServiceHelper.sendInitMessages(getApplicationContext(), 4);
                    } else {
                        DataLoadServiceHelper.sendInitMessages(getApplicationContext(), 0);
                        DataLoadServiceHelper.sendInitMessages(getApplicationContext(), 7);
                        DataLoadServiceHelper.sendInitMessages(getApplicationContext(), 1);
                        DataLoadServiceHelper.sendInitMessages(getApplicationContext(), 4);
                    }
                }
            }
        }

        super.onCreate(savedInstanceState);
        mPageStatContext.pageInfo.pageName = "5004";
        ColorActionBarUtil.setSplitActionBarOverlay(getSupportActionBar(), true);
        setContentView(R.layout.local_resource_activity_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.local_resource);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setIsTitleCenterStyle(true);
        tabLayout = (NearTabLayout) findViewById(R.id.color_small_tab_layout);
        showNormalMenu();
        // Each tab fragment receives this height as its top padding.
        final int topPadding = getResources().getDimensionPixelSize(R.dimen.toolbar_tab_layout_total_height_now);

        // Each tab gets its own StatParams built from the page context with its product type set,
        // so its stats are tagged with that type.
        StatParams statCtxTheme = new StatParams(mPageStatContext);
        statCtxTheme.pageInfo.productType = "0";
        StatParams statCtxWallpaper = new StatParams(mPageStatContext);
        statCtxWallpaper.pageInfo.productType = "1";
        StatParams statCtxFont = new StatParams(mPageStatContext);
        statCtxFont.pageInfo.productType = "4";
        StatParams statCtxRingtone = new StatParams(mPageStatContext);
        statCtxRingtone.pageInfo.productType = "7";
        // When not oversea, four tabs are built in type order 0, 1, 4, 7. When oversea, three tabs
        // are built, with the font-labelled type 4 placed before type 1.
        if (!DeviceFeatures.getInstance().isOversea()) {
            tabItems.add(new TabEntry(createTabFragment(0, topPadding, statCtxTheme),
                    getString(R.string.tab_theme),statCtxTheme));

            tabItems.add(new TabEntry(createTabFragment(1, topPadding, statCtxWallpaper),
                    getString(R.string.tab_wallpaper),statCtxWallpaper));
            tabItems.add(new TabEntry(createTabFragment(4, topPadding, statCtxFont),
                    getString(R.string.font),statCtxFont));
            tabItems.add(new TabEntry(createTabFragment(7, topPadding, statCtxRingtone),
                    getString(R.string.ring),statCtxRingtone));
        } else {
            tabItems.add(new TabEntry(createTabFragment(0, topPadding, statCtxTheme),
                    getString(R.string.tab_theme),statCtxTheme));
            tabItems.add(new TabEntry(createTabFragment(4, topPadding, statCtxFont),
                    getString(R.string.font),statCtxFont));
            tabItems.add(new TabEntry(createTabFragment(1, topPadding, statCtxWallpaper),
                    getString(R.string.tab_wallpaper),statCtxWallpaper));
        }

        // Holds all setup that must wait for the statement decision. It is run directly or from
        // the dialog's agree path, so it may run after onCreate has returned. It captures
        // savedInstanceState to choose the starting tab.
        final Runnable initViewPager = new Runnable() {
            @Override
            public void run() {

                // The result of the check only decides whether a log line is written; nothing else
                // here branches on it.
                if (PermissionManager.getInstance().checkManifestPermissions(
                        LocalResourceActivity.this)) {
                    TSpaceLog.logToFile("LocalResourceActivity","checkManifestPermissions");
                }
                viewPager = (ThemeViewPager) findViewById(R.id.local_resource_tab_view);

                TabFragmentPagerAdapter fragmentPagerAdapter =
                        new TabFragmentPagerAdapter(getFragmentManager(), tabItems, viewPager);
                viewPager.setAdapter(fragmentPagerAdapter);
                // The offscreen limit is at least the number of other pages: 4 for four tabs, 3
                // for three. No tab fragment is therefore torn down when switching between tabs.
                if (!DeviceFeatures.getInstance().isOversea()) {
                    viewPager.setOffscreenPageLimit(4);
                } else {
                    viewPager.setOffscreenPageLimit(3);
                }


                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                        int positionOffsetPixels) {
                        // Editing is allowed only while the pager sits exactly on a page; any
                        // partial scroll offset disables it.
                        if (positionOffset == 0 && positionOffsetPixels == 0) {
                            editEnabled = true;
                        } else {
                            editEnabled = false;
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        editEnabled = true;
                        // On a real change, the tab being left has its adapter notified and its
                        // cards paused, and then the new tab is refreshed. Reselecting the same
                        // index only re-enables editing.
                        int previousTabIndex = currentTabIndex;
                        currentTabIndex = position;
                        if (previousTabIndex != currentTabIndex) {
                            if (null != tabItems && previousTabIndex >= 0
                                        && previousTabIndex < tabItems.size()) {
                                TabEntry previousTabEntry = tabItems.get(previousTabIndex);
                                if (previousTabEntry != null) {
                                    if (previousTabEntry.getFragment() instanceof LocalProductFragment) {
                                        BaseProductAdapter adapter = ((LocalProductFragment) previousTabEntry
                                                .getFragment()).getProductAdapter();
                                        if (adapter != null) {
                                            adapter.onAdapterUpdated();
                                        }
                                        ((LocalProductFragment) previousTabEntry.getFragment())
                                                .pauseCards();
                                    }
                                }
                            }
                            refreshCurrentFragment();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        editEnabled = true;
                    }
                });

                tabLayout.setupWithViewPager(viewPager);
                tabLayout.setEnabled(true);
                tabLayout.setTabMode(1);

                bindBottomBar(findViewById(R.id.delete_menu_layout),
                        (ColorButton) findViewById(R.id.btn_delete_menu));

                // Pick the starting tab from the requested product type, or restore the saved one.
                if (savedInstanceState == null) {
                    int productType = getIntent().getIntExtra("product_type", 0);
                    boolean oversea = AppUtil.isOversea();
                    int index;
                    // The chosen index must match the tab order built above. For example, product
                    // type 4 maps to index 2 in the four-tab order 0, 1, 4, 7, and to index 1 in
                    // the oversea order 0, 4, 1. Unknown types fall back to the first tab.
                    switch (productType) {
                        case 1:
                            index = oversea ? 2 : 1;
                            break;
                        case 4:
                            index = oversea ? 1 : 2;
                            break;
                        case 7:
                            index = 3;
                            break;
                        default:
                            index = 0;
                            break;
                    }
                    currentTabIndex = index;
                } else {
                    // Reads the index saved under "index", with the first tab as the default.
                    currentTabIndex = savedInstanceState.getInt("index", 0);
                }
                // currentTabIndex is already set to the target, so even if onPageSelected fires
                // for this jump it sees no change. The explicit refreshCurrentFragment is what
                // reports exposure for the starting tab.
                viewPager.setCurrentItem(currentTabIndex, false);
                refreshCurrentFragment();

                BaseDataLoadService.registerDataChangedListener(LocalResourceActivity.this, false);
                // When oversea, a rewarded ad request is started only if none is loaded yet.
                if (AppUtil.isOversea()) {
                    if (!NativeAdController.isRewardedAdLoaded()) {
                        NativeAdController adUtil = new NativeAdController("");
                        adUtil.requestAd();
                    }
                }

                if (null != getIntent() && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    ThemeLaunchStat.onLaunch("", true);
                }
            }
        };

        // When oversea, core data is initialised before any statement, and the pager is built
        // directly if ServerConfig is disabled or the statement was already shown. Otherwise core
        // data is initialised only on the already-shown path, or later through checkStatement.
        if (AppUtil.isOversea()) {
            initCoreData();
            if (ServerConfig.isDisabled() ||
                StatementHelper.getInstance(this).hasShownStatement()) {
                runIfNotNull(initViewPager);
            } else {
                checkStatement(initViewPager);
            }
        } else {
            if (!StatementHelper.getInstance(this).hasShownStatement()) {
                checkStatement(initViewPager);
            } else {
                initCoreData();
                initViewPager.run();
            }
        }

        // Runs on every create, whichever statement branch was taken.
        DialogHelper.showForbidDialog(this);
    }

    /**
     * Shows the statement dialog. Agreeing records the statement as shown, logs choice 0 and runs
     * the pager setup. Declining logs choice 1 and finishes. Back on key-down dismisses the dialog
     * and finishes. If the helper returns no dialog, the agree path runs at once. On both agree
     * paths, initCoreData runs only when AppUtil.isCtaPass() is false.
     */
    private void checkStatement(final Runnable initViewPager) {
        final Map<String, String> statMap = new HashMap<String, String>();
        statMap.put("enter_id", "11");
        Dialog dialog = DialogHelper.createStatementDialog(this, new DialogHelper.StatementCallback() {
            @Override
            public void onAgree() {
                if (!AppUtil.isCtaPass()) {
                    initCoreData();
                }
                StatementHelper.getInstance(LocalResourceActivity.this).markStatementShown(LocalResourceActivity.this);
                StatementHelper.getInstance(AppUtil.getAppContext()).onItemClick(0, "set_res",statMap);

                runIfNotNull(initViewPager);
            }

            @Override
            public void onDecline() {
                StatementHelper.getInstance(AppUtil.getAppContext()).onItemClick(1, "set_res",statMap);
                finish();
            }
        }, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (KeyEvent.KEYCODE_BACK == keyCode && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    dialogInterface.dismiss();
                    finish();
                }
                // Returning false leaves the key event to the dialog's own handling.
                return false;
            }
        }, "set_res", statMap);

        if (null != dialog) {
            dialog.show();
        } else {
            // No dialog available: treat the statement as accepted.
            if (!AppUtil.isCtaPass()) {
                initCoreData();
            }
            StatementHelper.getInstance(this).markStatementShown(this);
            StatementHelper.getInstance(AppUtil.getAppContext()).onItemClick(0, "set_res",statMap);
            runIfNotNull(initViewPager);
        }
    }

    private static void runIfNotNull(final Runnable run) {
        if (null != run) {
            run.run();
        }
    }

    private void initCoreData() {
        StatisticsUtil2.applyCtaStatus(true);
        AcsUtils.initAcs(getApplicationContext());
    }

    /**
     * Each tab fragment gets its product type under "type", its stat context under "ctx", a flag
     * to load its data view on create, and the top padding. The activity registers as the adapter
     * listener, so adapter binds come back to onBind.
     */
    private LocalProductFragment createTabFragment(int tabType, int topPadding, StatParams statParams) {
        LocalProductFragment fragment = new LocalProductFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type", tabType);
        bundle.putSerializable("ctx", statParams);
        bundle.putBoolean("extra_boolean_load_data_view_oncraete", true);
        BaseFragment.setPaddingTop(bundle, topPadding);
        fragment.setArguments(bundle);
        fragment.setAdapterListener(this);
        return fragment;
    }

    /**
     * Reports exposure and marks as visible only the fragment at currentTabIndex. An index outside
     * tabItems does nothing.
     */
    final void refreshCurrentFragment() {
        if (null != tabItems && currentTabIndex >= 0 &&
                currentTabIndex < tabItems.size()) {
            TabEntry currentEntry = tabItems.get(currentTabIndex);
            if (currentEntry != null && currentEntry
                    .getFragment() instanceof LocalProductFragment) {
                ((LocalProductFragment) currentEntry.getFragment()).reportExposure();
                ((LocalProductFragment) currentEntry.getFragment()).onVisible();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback set through setCallback runs once on the next resume and is then cleared,
        // so the same callback is not run twice.
        if (fragmentCallback != null) {
            fragmentCallback.onDone();
            fragmentCallback = null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing tabItems drops the fragment references; later bounds checks then see an empty
        // list and do nothing.
        fragmentCallback = null;
        if (tabItems != null) {
            tabItems.clear();
        }
    }

    @Override
    protected final void onEditModeEnter() {
        // Switches the current tab's adapter into selection mode, retitles the toolbar, and locks
        // tab clicks and pager swipes so the selection stays on one tab. If toolbar is null, only
        // the edit menu is shown.
        showEditMenu();
        if (toolbar == null) {
            return;
        }
        if (null != tabItems && currentTabIndex >= 0
                && currentTabIndex < tabItems.size()) {
            TabEntry currentEntry = tabItems.get(currentTabIndex);
            if (currentEntry != null
                    && currentEntry.getFragment()
                    instanceof LocalProductFragment) {
                ((LocalProductFragment) currentEntry
                        .getFragment()).setAdapterEnabled(true);
            }
        }
        toolbar.setTitle(getResources().getString(R.string.select_deleted_resource));
        tabLayout.setEnabled(false);
        viewPager.setDisableTouchEvent(true);
    }

    @Override
    protected final void exitEditMode() {
        // Reverses onEditModeEnter. It unlocks the tabs and swiping, clears the current adapter's
        // selection before disabling the adapter, and restores the normal title and menu.
        super.exitEditMode();
        tabLayout.setEnabled(true);
        viewPager.setDisableTouchEvent(false);
        if (null != tabItems && currentTabIndex >= 0
                && currentTabIndex < tabItems.size()) {
            TabEntry currentEntry = tabItems.get(currentTabIndex);

            if (currentEntry != null
                    && currentEntry.getFragment()
                    instanceof LocalProductFragment) {
                BaseProductAdapter adapter = ((LocalProductFragment) currentEntry
                        .getFragment()).getProductAdapter();
                if (adapter != null) {
                    adapter.clearSelection();
                }
                ((LocalProductFragment) currentEntry
                        .getFragment()).setAdapterEnabled(false);
            }
        }
        if (toolbar != null) {
            toolbar.setTitle(R.string.local_resource);
            showNormalMenu();
        }
    }

    @Override
    protected void goToTopPosition() {
        if (null != tabItems && currentTabIndex >= 0
                && currentTabIndex < tabItems.size()) {
            TabEntry currentEntry = tabItems.get(currentTabIndex);
        }
    }

    @Override
    protected final BaseProductAdapter getResourceAdapter() {
        if (null != tabItems && currentTabIndex >= 0
            && currentTabIndex < tabItems.size()) {
            TabEntry currentEntry = tabItems.get(currentTabIndex);
            if (currentEntry != null && currentEntry
                    .getFragment() instanceof LocalProductFragment) {
                BaseProductAdapter adapter = ((LocalProductFragment) currentEntry
                        .getFragment()).getProductAdapter();
                return adapter;
            }
        }
        return null;
    }

    /**
     * @return Current resource type.
     */
    @Override
    protected final int getResourceType() {
        // Follows the tab order built in onCreate. For example, index 1 is type 4 when oversea and
        // type 1 otherwise. Any other index, including an out-of-range one, yields type 0.
        switch (currentTabIndex) {
            case 1:
                return AppUtil.isOversea() ? 4 : 1;
            case 2:
                return AppUtil.isOversea() ? 1 : 4;
            case 3:
                return 7;
            default:
                return 0;
        }
    }

    /**
     * @param callback callback run on the next resume.
     */
    @Override
    public final void setCallback(DoneCallback callback) {
        fragmentCallback = callback;
    }

    /**
     * @return Activity is on resumed.
     */
    @Override
    public final boolean isReady() {
        return mIsOnResumed;
    }

    @Override
    public final void onBind(BaseProductAdapter adapter) {
        // Acts only in edit mode. Menu item 1 reads select-none when everything is selected and
        // select-all otherwise. The delete button is enabled only while at least one item is
        // selected.
        if (adapter.isEditMode()) {
            updateSelectionTitle(adapter);
            if (adapter.isAllSelected()) {
                toolbar.getMenu().getItem(1).setTitle(R.string.select_none);
            } else {
                toolbar.getMenu().getItem(1).setTitle(R.string.select_all);
            }
            if (adapter.getSelectedCount() > 0) {
                setButtonEnabled(true);
            } else {
                setButtonEnabled(false);
            }
        }
    }

    @Override
    public final void onPermissionsGranted(List<String> grantedPermissions) {
        // Only when both storage read and write are granted are the fragments refreshed, and then
        // every tab's fragment is refreshed, not just the current one.
        if (grantedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                && grantedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (tabItems != null && !tabItems.isEmpty()) {
                for (int i = 0, count = tabItems.size(); i < count; i++) {
                    Fragment fragment = tabItems.get(i).getFragment();
                    if (fragment instanceof LocalProductFragment) {
                        ((LocalProductFragment) fragment).refreshAdapter();
                    }
                }
            }
        }
    }

    @Override
    public final void onPermissionsDenied() {

    }
}
