/*
 * Shows the app's settings screen, built from one of several preference XML resources chosen by
 * region checks and by whether the statement check has passed. Opening the screen starts a
 * background thread that sums the sizes of several cache directories and posts the result to the
 * main-thread handler. Tapping the cache row deletes those directories the same way. Tapping the
 * version row starts a self-upgrade check through AppSelfUpgradeManager, often only after the user
 * agrees to the statement dialog. Switch changes are stored and reported to StatisticsUtil2.
 * Several members share state: versionPreference, upgradeManager and handler. upgradeManager is
 * created in onCreate, used by onResume and the click paths, and released in onDestroy.
 */
package com.nearme.themespace.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.OppoSettingsSearchUtils;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

import com.android.themespace.ui.ProgressTextPreference;
import com.bumptech.glide.Glide;
import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.settings2.SettingsHelper;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.stat.CrashHandler;
import com.nearme.themespace.stat.ThemeLaunchStat;
import com.nearme.themespace.statement.StatementHelper;
import com.nearme.themespace.upgrade.AppSelfUpgradeManager;
import com.nearme.themespace.upgrade.helper.DialogHelper;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.FileUtils2;
import com.nearme.themespace.util.OverseasUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.brivozo.preference.NearJumpPreference;
import com.brivozo.preference.NearPreference;
import com.brivozo.preference.NearSwitchPreference;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as both the change listener and the click listener. Which rows get which listener is
 * decided in onCreate, so a row that was never registered never reaches onPreferenceChange or
 * onPreferenceClick.
 */
public class SettingActivity extends BaseAppCompatPreferenceActivity
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private ListView listView;
    private NearAppBarLayout appBarLayout;
    ProgressTextPreference cachePreference;
    private PreferenceCategory overseaCategory;
    NearSwitchPreference pushMessagePreference;
    NearSwitchPreference rewardVideoCachePreference;
    NearSwitchPreference silentUpdatePreference;

    /**
     * Read from the launch intent in onCreate, acted on once in the first onResume, then cleared
     * so that later resumes do not start another check.
     */
    private boolean fromUpdate;
    /**
     * Set from the intent only on the fromUpdate path and cleared by startUpgrade after one use;
     * it picks the "scene" value of the non-button statistic.
     */
    private boolean immediateUpgrade;
    /**
     * True when the intent lacks the settings extra value; it then also triggers a launch
     * statistic in applyStatementAgreement.
     */
    private boolean appThemeTitle;

    NearPreference userProtocolPreference;
    NearPreference privacyStatementPreference;
    private Toolbar toolbar;

    /**
     * Whether the loaded XML contains the user-protocol and privacy rows; onCreate looks those
     * rows up only when this is true.
     */
    private boolean statementShown;
    /**
     * Keeps the search highlight to the first onResume of this instance.
     */
    private boolean highlightDone;

    NearJumpPreference messageAndRecommendationPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);

        appBarLayout = findViewById(R.id.abl);
        toolbar = findViewById(R.id.tb);
        setSupportActionBar(toolbar);
        listView = getListView();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Leave room for the toolbar above the list
        double paddingTopDp = toolbar.isTitleCenterStyle() ? 63.0 : 60.0;
        // The dp height becomes the list's top padding below. With clipToPadding off, rows can
        // scroll up under the app bar instead of being cut off at the padding edge.
        int topHeight = DensityUtil.dpToPx(paddingTopDp);
        appBarLayout.setBackgroundColor(Color.WHITE);
        // Nested scrolling lets the app bar react to list scrolls; older platforms go through
        // ViewCompat.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
        } else {
            ViewCompat.setNestedScrollingEnabled(listView, true);
        }
        listView.setPadding(listView.getPaddingLeft(), topHeight, listView.getPaddingRight(),
                listView.getPaddingBottom());
        listView.setClipToPadding(false);

        // The Europe check comes first, so it wins even on oversea builds. Domestic builds choose
        // between the statement and no-statement resources by isCtaCheckPassed, and every other
        // case uses the exp resource. statementShown is false only for the Europe and no-statement
        // resources.
        if (OverseasUtil.getInstance().isEuropeFeature(this)) {
            addPreferencesFromResource(R.xml.settings_preference_europe);
            statementShown = false;
        } else if (!OverseasUtil.getInstance().isOversea()) {
            if (StatisticsUtil2.isCtaCheckPassed()) {
                if (ServerConfig.isRealme()) {
                    addPreferencesFromResource(R.xml.settings_preference);
                    statementShown = true;
                } else {
                    addPreferencesFromResource(R.xml.settings_preference);
                    statementShown = true;
                }

            } else {
                addPreferencesFromResource(R.xml.settings_preference_without_statement);
                statementShown = false;
            }
        } else {
            addPreferencesFromResource(R.xml.settings_preference_exp);
            statementShown = true;
        }
        // The title depends on an exact match of the intent extra. A missing extra gives null,
        // isNotEmpty fails, and the app-theme title plus a launch statistic are used; only the
        // matching value gives the plain settings title.
        String key = getResources().getString(R.string.settings_extra_key);
        String value = getIntent().getStringExtra(key);
        if (StringUtil.isNotEmpty(value)
                && value.equals(getResources().getString(R.string.settings_extra_value))) {
            setTitle(R.string.lbl_settings);
            appThemeTitle = false;
        } else {
            setTitle(R.string.app_theme_name);
            appThemeTitle = true;
            ThemeLaunchStat.onLaunch("", true);
        }

        fromUpdate = getIntent().getBooleanExtra(FROM_UPDATE_KEY, false);

        // Removes dividers and paints the overscroll areas and the background in one colour, with
        // a transparent selector so tapped rows do not flash.
        ListView lView = getListView();
        if (lView != null) {
            lView.setDivider(null);
            lView.setDividerHeight(0);
            lView.setOverscrollFooter(
                    new ColorDrawable(getResources().getColor(R.color.color_list_overscroll_background_color)));
            lView.setOverscrollHeader(
                    new ColorDrawable(getResources().getColor(R.color.color_list_overscroll_background_color)));
            lView.setBackgroundColor(getResources().getColor(R.color.color_list_overscroll_background_color));
            lView.setSelector(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }

        // The push switch exists only when AppUtil.isOversea is true. Otherwise the
        // message-and-recommendation row is wired for clicks, and onPreferenceClick opens a
        // separate activity for it.
        if (AppUtil.isOversea()) {
            pushMessagePreference = (NearSwitchPreference) findPreference("pref.is.receive.push.message");
            if (pushMessagePreference != null) {
                // Seeds the switch from the stored choice; onPreferenceChange writes later changes
                // back.
                pushMessagePreference.setDefaultValue(PreferenceUtil.isReceivePushMessage(this));
                pushMessagePreference.setOnPreferenceChangeListener(this);
            }
        } else {
            messageAndRecommendationPreference = (NearJumpPreference) findPreference(ThemeApp.appContext.getString(R.string.pref_key_message_and_recommendation));
            messageAndRecommendationPreference.setOnPreferenceClickListener(this);
        }
        // This row can still be removed below when the server config turns video caching off.
        rewardVideoCachePreference = (NearSwitchPreference) findPreference("pref.enable.reward.video.cache");
        if (rewardVideoCachePreference != null) {
            rewardVideoCachePreference.setDefaultValue(PreferenceUtil.isRewardVideoCacheEnabled());
            rewardVideoCachePreference.setOnPreferenceChangeListener(this);
        }
        cachePreference = (ProgressTextPreference) findPreference("clear.cache");
        // The summary is built locally, so the spinner is hidden at once; loading is shown again
        // only while an upgrade check runs.
        versionPreference = (ProgressTextPreference) findPreference(getString(R.string.pref_key_version));
        if (versionPreference != null) {
            versionPreference.setSummary(getVersionSummary());
            versionPreference.hideLoading();
        }
        // Uses OverseasUtil rather than AppUtil for the oversea test. The switch state is read
        // from SettingsHelper, not from the preference's stored value.
        if (OverseasUtil.getInstance().isOversea()) {
            silentUpdatePreference = (NearSwitchPreference) findPreference("pref.is.silent.update");
            refreshSilentUpdateState();
            if (silentUpdatePreference != null) {
                silentUpdatePreference.setOnPreferenceChangeListener(this);
            }
        }

        // When statementShown is false these fields stay null, and the identity checks in
        // onPreferenceClick never match them.
        if (statementShown) {
            userProtocolPreference = (NearPreference) findPreference("user_protocol");
            privacyStatementPreference = (NearPreference) findPreference("privacy_statement");
            if (userProtocolPreference != null) {
                userProtocolPreference.setOnPreferenceClickListener(this);
            }
            if (privacyStatementPreference != null) {
                privacyStatementPreference.setOnPreferenceClickListener(this);
            }
        }
        // Outside the Europe feature the version row shows the check-upgrade prompt in black at
        // 14dp, since the true flag of AbsoluteSizeSpan means dip. With the Europe feature no
        // status text is set.
        if (versionPreference != null) {
            if (ServerConfig.isRealme() && !OverseasUtil.getInstance().isEuropeFeature(this)) {
                SpannableString versionSpaString = new SpannableString(getString(R.string.check_upgrade));
                int versionTextBlackColor =  Color.BLACK;
                versionSpaString.setSpan(new ForegroundColorSpan(versionTextBlackColor), 0,
                        versionSpaString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                versionSpaString.setSpan(new AbsoluteSizeSpan(14, true), 0,
                        versionSpaString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                versionPreference.setStatusText(versionSpaString);
            } else {
                if (!OverseasUtil.getInstance().isEuropeFeature(this)) {
                    SpannableString versionSpaString = new SpannableString(getString(R.string.check_upgrade));
                    int versionTextBlackColor =  Color.BLACK;
                    versionSpaString.setSpan(new ForegroundColorSpan(versionTextBlackColor), 0,
                            versionSpaString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    versionSpaString.setSpan(new AbsoluteSizeSpan(14, true), 0,
                            versionSpaString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    versionPreference.setStatusText(versionSpaString);
                }
            }

        }
        // Both the category and the row must exist before the row can be removed from it.
        if (AppUtil.isOversea()) {
            overseaCategory = (PreferenceCategory) findPreference("oversea_setting_pref_category");
            if (overseaCategory != null && rewardVideoCachePreference != null) {
                if (!NetConfig.getInstance().isVideoCacheEnabled()) {
                    overseaCategory.removePreference(rewardVideoCachePreference);
                }
            }
        }
        // Summing folder sizes walks the file tree, so it runs off the main thread while the row
        // shows a spinner.
        if (cachePreference != null) {
            cachePreference.showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long size = 0;
                    try {
                        // The sum is assigned only if every call returns. If any of them throws,
                        // size stays 0 and the row shows the no-cache text.
                        size = FileUtils2.getFolderSize(new File(ThemePaths.getImageDiskCacheDir())) + FileUtils2.getFolderSize(new File(ThemePaths.getLogDir())) + FileUtils2.getFolderSize(new File(ThemePaths.getCacheDir())) + FileUtils2.getFolderSize(new File(ThemePaths.getShareDir())) + FileUtils2.getFolderSize(new File(ThemePaths.getPushDir())) + FileUtils2.getFolderSize(new File(ThemePaths.getUserInfoDir()));
                    } catch (Exception localException) {
                        localException.printStackTrace();
                    }
                    final long fileTotalSize = size;
                    // The handler was created on the main thread with the activity, so the row
                    // update runs on the UI thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Zero, whether from empty folders or from a failure, gives the
                            // no-cache text; any other size is formatted by
                            // StringUtil.formatFileSize.
                            if (fileTotalSize == 0) {
                                SpannableString sString = new SpannableString(getString(R.string.no_cache_text));
                                sString.setSpan(new AbsoluteSizeSpan(14, true), 0,
                                        sString.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                cachePreference.setStatusText(sString);
                            } else {

                                SpannableString sString = new SpannableString(
                                        StringUtil.formatFileSize(SettingActivity.this, fileTotalSize));
                                sString.setSpan(new AbsoluteSizeSpan(14, true), 0,
                                        sString.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                cachePreference.setStatusText(sString);
                            }
                        }
                    });
                }
            }).start();
        }

        // Each callback returns early once the activity is finishing, so no views are touched
        // after the screen is closing.
        upgradeManager = new AppSelfUpgradeManager(this);
        upgradeManager.setCallback(new AppSelfUpgradeManager.UpgradeCallback() {
            @Override
            public void onCheckCompleted(boolean hasUpgrade) {
                if (isFinishing()) {
                    return;
                }
                if (versionPreference != null) {
                    versionPreference.hideLoading();
                }
                if (versionPreference != null) {
                    if (!OverseasUtil.getInstance().isEuropeFeature(SettingActivity.this)) {
                        // The new-version text needs both the callback flag and the stored
                        // PreferenceUtil.hasNewUpgrade flag. Otherwise the row says the app is up
                        // to date, and oversea builds also offer the silent-update dialog if the
                        // helper returns one.
                        if (hasUpgrade && PreferenceUtil.hasNewUpgrade(SettingActivity.this)) {
                            SpannableString sString = new SpannableString(
                                    getString(R.string.new_version_text));
                            sString.setSpan(
                                    new ForegroundColorSpan(
                                            getResources().getColor(R.color.version63_main_color_tone)),
                                    0, sString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            versionPreference.setStatusText(sString);
                        } else {
                            versionPreference.setStatusText(getString(R.string.is_already_new_version));
                            if (OverseasUtil.getInstance().isOversea()) {
                                Dialog upgradeDialog = DialogHelper.showSilentUpdateDialog(SettingActivity.this);
                                if (upgradeDialog != null) {
                                    upgradeDialog.show();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onRetryRequested() {
                if (isFinishing()) {
                    return;
                }
                if (versionPreference != null) {
                    versionPreference.showLoading();
                }
            }

            @Override
            public void onCheckFailed() {
                if (isFinishing()) {
                    return;
                }
                if (versionPreference != null) {
                    versionPreference.hideLoading();
                }
            }
        });
        // Runs last, after the whole screen and the upgrade manager are set up.
        DialogHelper.showForbidDialog(this);
    }

    /**
     * The switch is checked only when the stored value is exactly 2, which matches
     * onPreferenceChange writing 2 for on and 1 for off.
     */
    public final void refreshSilentUpdateState() {
        if (OverseasUtil.getInstance().isOversea() && silentUpdatePreference != null) {
            boolean result = SettingsHelper.getSuVersion(this) == 2;
            silentUpdatePreference.setChecked(result);
        }
    }

    /**
     * Joins the version name with an optional compile_info string resource looked up by name at
     * run time; an id of 0 means the resource is absent. Any Throwable is swallowed, so the caller
     * gets whatever was appended so far, possibly an empty string.
     */
    private String getVersionSummary() {
        StringBuilder summary = new StringBuilder();
        try {
            String appVersion = PhoneParamsUtils.getAppVersionName(this);
            summary.append(appVersion);
            int id = getResources().getIdentifier("compile_info", "string", getPackageName());
            if (id > 0) {
                summary.append(getString(id));
            }
        } catch (Throwable t) {
        }
        return summary.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!highlightDone) {
            // NoClassDefFoundError is caught for systems where the settings-search helper class
            // does not exist. Either way highlightDone is set, so no further attempt is made.
            try {
                OppoSettingsSearchUtils.highlightPreference(getPreferenceScreen(), getListView(), getIntent().getExtras());
            } catch (NoClassDefFoundError e) {
            }
            highlightDone = true;
        }
        // startUpgrade(false) selects the "scene" statistic rather than the button one, and
        // fromUpdate is cleared so returning to the screen does not check again.
        if (fromUpdate) {
            immediateUpgrade = getIntent().getBooleanExtra(FROM_IMMEDIATE_KEY, false);
            upgradeManager.setSilenceCheckUpgrade(immediateUpgrade);
            startUpgrade(false);
            fromUpdate = false;
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // The key string must match the one used in onCreate's findPreference call; the statistic
        // is sent even if the row was not found.
        if ("clear.cache".equals(preference.getKey())) {
            if (cachePreference != null) {
                cachePreference.showLoading();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The status change is held until at least one second after the start. For
                        // example, deletion taking 300 ms gives a 700 ms delay, while deletion
                        // taking 1500 ms gives -500, which is clamped to 0.
                        long startTime = System.currentTimeMillis();
                        FileUtils2.deleteCache(ThemePaths.getLogDir());
                        // Glide's clearDiskCache must not run on the main thread, which this
                        // worker thread satisfies.
                        Glide.get(ThemeApp.appContext).clearDiskCache();
                        FileUtils2.deleteCache(ThemePaths.getCacheDir());
                        FileUtils2.deleteCache(ThemePaths.getShareDir());
                        FileUtils2.deleteCache(ThemePaths.getPushDir());
                        // The user-info directory is created if needed and then emptied with null
                        // passed as the name to keep.
                        FileUtils2.deleteDirectoryExcept(ThemePaths.ensureDir(ThemePaths.getUserInfoDir()), null);
                        // 清除之前的磁盘缓存
                        FileUtils2.deleteDirectoryExcept(ThemePaths.getCacheRootPath(),
                                "image_manager_disk_cache");
                        long endTime = System.currentTimeMillis();
                        long delayMillis = 1000 - (endTime - startTime);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cachePreference.setStatusText(getString(R.string.no_cache_text));
                            }
                        }, Math.max(delayMillis, 0));
                    }
                }).start();
            }
            StatisticsUtil2.sendStat(this, "2025", "519", null, 2);
        } else if (ServerConfig.isRealme()
                && getString(R.string.pref_key_version).equals(preference.getKey())
                && !OverseasUtil.getInstance().isEuropeFeature(this)) {
            // AppUtil.isOversea builds record agreement at once and still go through
            // runAfterStatement. Domestic builds show the statement dialog first if it was never
            // shown and start the check only after the user agrees.
            if (AppUtil.isOversea()) {
                applyStatementAgreement();
                runAfterStatement(new Runnable() {
                    @Override
                    public void run() {
                        startUpgrade(true);
                    }
                });
            } else if (!StatementHelper.getInstance(SettingActivity.this).hasShownStatement()) {
                showStatementDialog(new Runnable() {
                    @Override
                    public void run() {
                        startUpgrade(true);
                    }
                });
            } else {
                startUpgrade(true);
            }
        } else {
            // Same gating as the branch above, reached when ServerConfig.isRealme is false;
            // Europe-feature builds never start a check from this row.
            if (!OverseasUtil.getInstance().isEuropeFeature(this)
                    && getString(R.string.pref_key_version).equals(preference.getKey())) {
                if (AppUtil.isOversea()) {
                    applyStatementAgreement();
                    runAfterStatement(new Runnable() {
                        @Override
                        public void run() {
                            startUpgrade(true);
                        }
                    });
                } else if (!StatementHelper.getInstance(SettingActivity.this).hasShownStatement()) {
                    showStatementDialog(new Runnable() {
                        @Override
                        public void run() {
                            startUpgrade(true);
                        }
                    });
                } else {
                    startUpgrade(true);
                }
            }
        }
        // Whatever the branch, the framework's own handling runs and its result is returned.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Returns quietly when the server config is disabled or there is no version row, and shows a
     * toast instead when there is no network. isFromUpgradeBtn only chooses which statistic is
     * sent.
     */
    private void startUpgrade(boolean isFromUpgradeBtn) {
        if (ServerConfig.isDisabled() || versionPreference == null) {
            return;
        }
        if (NetworkUtil2.isNetworkAvailable(getApplicationContext())) {
            versionPreference.showLoading();
            if (upgradeManager != null) {
                // Remembered for the statistics below, as the flag is reset right away
                boolean wasImmediateUpgrade = immediateUpgrade;
                // The flag is cleared after the first check, so it applies only to the check
                // started by the update launch.
                if (immediateUpgrade) {
                    upgradeManager.startBackgroundUpgrade(this);
                    immediateUpgrade = false;
                } else {
                    upgradeManager.startBackgroundUpgrade(this);
                }
                if (isFromUpgradeBtn) {
                    StatisticsUtil2.sendStat(this, "2025",
                            "518", null, 2);
                } else {
                    Map<String, String> statMap = new HashMap<String, String>();
                    if (wasImmediateUpgrade) {
                        statMap.put("scene", "3");
                    } else {
                        statMap.put("scene", "0");
                    }
                    StatisticsUtil2.sendStat(this, "10005",
                            "1169", statMap, 2);
                }
            }
        } else {
            ToastUtil2.showToast(getString(R.string.has_no_network));
        }
    }

    /**
     * Records consent, installs the crash handler, and initialises the account. It repeats the
     * launch statistic only when the app-theme title was chosen in onCreate.
     */
    private void applyStatementAgreement() {
        StatisticsUtil2.applyCtaStatus(true);
        CrashHandler.install(ThemeApp.appContext);
        if (appThemeTitle) {
            ThemeLaunchStat.onLaunch("", true);
        }
        AccountManager.initAccount(getApplicationContext());
    }

    /**
     * The action runs synchronously when the statement is already shown or the server config is
     * disabled. Otherwise it runs only from the dialog's agree path, and declining never runs it.
     */
    private void runAfterStatement(Runnable action) {
        if (ServerConfig.isDisabled() || StatementHelper.getInstance(this).hasShownStatement()) {
            action.run();
        } else {
            showStatementDialog(action);
        }
    }

    /**
     * The map with enter_id "10" goes with every dialog event. Declining records item 1 and closes
     * the screen. Agreeing applies consent only if isCtaPass is still false, marks the statement
     * shown, records item 0, and then runs the pending action.
     */
    private void showStatementDialog(final Runnable actionAfterStatement) {
        final Map<String, String> temp = new HashMap<String, String>();
        temp.put("enter_id", "10");
        Dialog dialog = DialogHelper.createStatementDialog(this,
                new DialogHelper.StatementCallback() {

                    @Override
                    public void onDecline() {
                        StatementHelper
                                .getInstance(AppUtil.getAppContext())
                                .onItemClick(1,
                                        "set", temp);
                        finish();
                    }

                    @Override
                    public void onAgree() {
                        if (!AppUtil.isCtaPass()) {
                            applyStatementAgreement();
                        }
                        StatementHelper.getInstance(SettingActivity.this).markStatementShown(
                                SettingActivity.this);
                        StatementHelper
                                .getInstance(AppUtil.getAppContext())
                                .onItemClick(0,
                                        "set", temp);
                        if (actionAfterStatement != null) {
                            actionAfterStatement.run();
                        }
                    }
                }, new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int i, KeyEvent keyEvent) {
                        // Only the key-down of Back closes both the dialog and the activity.
                        // Returning false leaves the key unconsumed.
                        if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            dialog.dismiss();
                            finish();
                        }
                        return false;
                    }
                }, "set", temp);

        // When the helper returns no dialog, the agree path runs directly, so the pending action
        // is never lost.
        if (dialog != null) {
            dialog.show();
        } else {
            if (!AppUtil.isCtaPass()) {
                applyStatementAgreement();
            }
            StatementHelper.getInstance(SettingActivity.this).markStatementShown(SettingActivity.this);
            StatementHelper
                    .getInstance(AppUtil.getAppContext())
                    .onItemClick(0,
                            "set", temp);
            if (actionAfterStatement != null) {
                actionAfterStatement.run();
            }
        }
    }

    /**
     * Only Boolean values are handled. Returning true lets the framework store the new switch
     * value, and any other key or value type returns false, which rejects the change.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (newValue instanceof Boolean) {
            boolean isChecked = (Boolean) newValue;
            // The statistic carries value "1" when switching on and "0" when switching off, and
            // the choice is stored in PreferenceUtil for the seed in onCreate.
            if (preference.getKey().equals("pref.is.receive.push.message")) {
                if (!isChecked) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("value", "0");
                    StatisticsUtil2.sendStat(this, "2025",
                            "517", map, 2);
                } else {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("value", "1");
                    StatisticsUtil2.sendStat(this, "2025",
                            "517", map, 2);
                }
                PreferenceUtil.setReceivePushMessage(this, isChecked);
                return true;
            } else if (preference.getKey().equals("pref.is.silent.update")) {
                Map<String, String> map = new HashMap<String, String>();
                if (isChecked) {
                    map.put("type", "1");
                } else {
                    map.put("type", "0");
                }
                StatisticsUtil2.sendStat(ThemeApp.appContext, "10005",
                        "5156", map, 2);
                // Writes 2 for on and 1 for off, the values refreshSilentUpdateState reads back.
                SettingsHelper.setSuVersion(this, isChecked ? 2 : 1);
                return true;
            } else if ("pref.enable.reward.video.cache".equals(preference.getKey())) {
                PreferenceUtil.setRewardVideoCacheEnabled(isChecked);
                Map<String, String> map = new HashMap<String, String>();
                if (isChecked) {
                    map.put("reward_video_cache_switch_action", "1");
                } else {
                    map.put("reward_video_cache_switch_action", "0");
                }
                StatisticsUtil2.sendStat(ThemeApp.appContext, "10005",
                        "5157", map, 2);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The manager is nulled after release, so the null check in startUpgrade skips any later
        // call.
        if (upgradeManager != null) {
            upgradeManager.release();
            upgradeManager = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Both statement rows open their page (type 1 or 2) and record item 4 or 5. Oversea builds
        // apply consent and open it at once, while domestic builds that never showed the statement
        // open it only after the user agrees. The method returns false in every branch.
        if (preference == userProtocolPreference) {
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    StatementHelper.getInstance(ThemeApp.appContext).open(AppUtil.getAppContext(),
                            1, 0);
                    StatementHelper
                            .getInstance(AppUtil.getAppContext())
                            .onItemClick(4,
                                    "set", null);
                }
            };
            if (AppUtil.isOversea()) {
                applyStatementAgreement();
            } else if (!StatementHelper.getInstance(this).hasShownStatement()) {
                showStatementDialog(action);
                return false;
            }
            action.run();
        } else if (preference == privacyStatementPreference) {
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    StatementHelper.getInstance(ThemeApp.appContext).open(AppUtil.getAppContext(),
                            2, 0);
                    StatementHelper
                            .getInstance(AppUtil.getAppContext())
                            .onItemClick(5,
                                    "set", null);
                }
            };
            if (AppUtil.isOversea()) {
                applyStatementAgreement();
            } else if (!StatementHelper.getInstance(this).hasShownStatement()) {
                showStatementDialog(action);
                return false;
            }
            action.run();
        } else if(preference == messageAndRecommendationPreference){
            // NEW_TASK lets the settings page start from any task the activity was launched into.
            Intent intent = new Intent(this, MessageAndRecommendationSettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            StatisticsUtil2.sendStat(this, "2025", "1142", null, 2);
        }
        return false;
    }

    /**
     * Public hook for hiding the version spinner from outside this class.
     */
    public final void stopVersionLoading() {
        if (versionPreference != null) {
            versionPreference.hideLoading();
        }
    }

    /**
     * Unlike onCheckCompleted, this trusts the flag alone, ignores PreferenceUtil.hasNewUpgrade,
     * and never shows the silent-update dialog.
     */
    public final void showUpgradeResult(boolean hasUpgrade) {
        if (versionPreference == null) {
            return;
        }
        if (!OverseasUtil.getInstance().isEuropeFeature(SettingActivity.this)) {
            if (hasUpgrade) {
                SpannableString sString = new SpannableString(getString(R.string.new_version_text));
                sString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.version63_main_color_tone)), 0,
                        sString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                versionPreference.setStatusText(sString);
            } else {
                versionPreference.setStatusText(getString(R.string.is_already_new_version));
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Only when isCtaPass is true and the main activity is not running does Back open it, with
        // module tab "70" and source extras, and close this screen. In every other case the
        // default Back handling runs.
        if (AppUtil.isCtaPass()) {
            boolean isHaveMainActivity = BaseActivity.isActivityRunning(this,
                    ThemeMainActivity.class.getName());
            if (!isHaveMainActivity) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, ThemeMainActivity.class);
                intent.putExtra("theme_main_activity_module_tab",
                        "70");
                intent.putExtra("SOURCE",
                        "from_push");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Created in onCreate and set to null in onDestroy.
     */
    AppSelfUpgradeManager upgradeManager;
    /**
     * Null when the loaded XML has no version key; every use checks for that first.
     */
    ProgressTextPreference versionPreference;
    /**
     * Created on the main thread when the activity is built, so posts from the cache threads
     * update views safely.
     */
    Handler handler = new Handler();
    /**
     * Intent extra keys read in onCreate and onResume for launches from an update prompt.
     */
    private static final String FROM_UPDATE_KEY = "flag.from.update";
    private static final String FROM_IMMEDIATE_KEY = "flag.from.immediately";
}
