/*
 * Shows installed apps as on/off switches and saves which apps are enabled. The apps come from
 * AppsViewModel and fill two preference categories, one for enabled apps and one for disabled
 * apps. Search text filters all apps into a third category. A toggle is only recorded in the
 * pending enable and pending disable maps. On back, on stop, or when a search that showed results
 * is closed, buildResultList merges those maps into the current enabled list, saves it, pushes it
 * to the view model and notifies the config. On back the list is also returned as the activity
 * result. The viewState field and the search-state callback a(int) decide which views are visible
 * and run the toolbar collapse and expand animations.
 */
package com.nearme.themespace.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.nearx.uikit.widget.NearSearchView;
import com.heytap.nearx.uikit.widget.NearToolbar;
import com.heytap.nearx.uikit.widget.preference.NearPreferenceCategory;
import com.heytap.nearx.uikit.widget.preference.NearSwitchPreference;
import com.nearme.themespace.R;
import com.nearme.themespace.config.TransWallpaperConfig;
import com.nearme.themespace.support.ColorNearSwitchPreference;
import com.nearme.themespace.transwallpaper.apps.AppInfo;
import com.nearme.themespace.transwallpaper.apps.AppInfoStore;
import com.nearme.themespace.transwallpaper.apps.AppInfoNameComparator;
import com.nearme.themespace.transwallpaper.apps.AppsViewModel;
import com.nearme.themespace.transwallpaper.util.AppIconHelper;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.transaction.BaseTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 穿越壁纸选择app界面
 */
public class TransWallpaperAppActivity extends BaseAppCompatPreferenceActivity implements  Preference.OnPreferenceChangeListener, NearSearchView.e {
    private final static String TAG = "TransWallpaperActivity";

    /**
     * Set to true only by updateViewState(2) and cleared by states 0 and 1. a(0) reads it to
     * decide whether closing the search should save pending changes.
     */
    private boolean searchResultsShown = false;//已展示搜索结果
    /**
     * Animation length in milliseconds for the toolbar and cover animations: 300 when the library
     * check returns true, otherwise 250.
     */
    private static final int animDuration = com.heytap.nearx.uikit.a.b() ? 300 : 250;

    NearToolbar toolbar;
    NearSearchView searchView;
    RecyclerView listView;
    NearPreferenceCategory enabledAppsCategory;
    NearPreferenceCategory pendingAppsCategory;
    NearPreferenceCategory appsCategory;
    AppsViewModel viewModel;
    View coverView;
    Group emptyGroup;
    private View searchBarDivider;
    ColorLoadingTextView progressView;
    private Interpolator enterInterpolator;
    private Interpolator exitInterpolator;
    /**
     * Captured once, on the first a(1) call. The expand animation in a(0) restores the toolbar to
     * this saved height.
     */
    ViewGroup.MarginLayoutParams toolbarLayoutParams;
    int toolbarHeight;

    /**
     * Starts at 3, and a(0) sets it back to 3 directly. The view-model observers make their
     * categories visible only while it is 3, so data that arrives mid-search fills rows without
     * showing them.
     */
    int viewState = 3;// ui状态 0：正常 1：空界面 2：搜索结果界面 3:初始化

    /**
     * Bound to the main looper so icon results from the background task are applied on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Keyed by package name. onPreferenceChange moves a package between the two maps, so it is in
     * at most one. Nothing clears them, so each buildResultList call re-applies the full set and
     * onDestroy reports all of it.
     */
    private HashMap<String, AppInfo> pendingEnableApps = new HashMap<>();
    private HashMap<String, AppInfo> pendingDisableApps = new HashMap<>();

    /**
     * Set by onBackPressed so that the onStop which follows finish() does not save a second time.
     */
    private boolean resultDelivered = false;

    /**
     * Running sum of vertical scroll deltas, used as the list's scroll position for the divider
     * rule.
     */
    private int scrollOffset = 0;

    /**
     * Views and categories are wired up first and hidden until there is data. The observers are
     * attached before loadApps() so each category fills as soon as the view model publishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page name used by the statistics report sent at the end of this method.
        mPageStatContext.pageInfo.pageName = "9030";

        setContentView(R.layout.activity_trans_wallpaper_apps);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.c();

        // The three categories looked up below must exist in this XML. Each is cast and then used
        // at once, so a missing key would fail right here.
        addPreferencesFromResource(R.xml.trans_apps_preference, R.id.preference_content);

        enabledAppsCategory = (NearPreferenceCategory) findPreference(
                getString(R.string.cate_key_trans_enabled_apps));
        pendingAppsCategory = (NearPreferenceCategory) findPreference(
                getString(R.string.cate_key_trans_pendding_apps));
        appsCategory = (NearPreferenceCategory) findPreference(
                getString(R.string.cate_key_trans_apps));
        // All three categories stay hidden until an observer or the search path has rows to show.
        enabledAppsCategory.setVisible(false);
        pendingAppsCategory.setVisible(false);
        appsCategory.setVisible(false);
        searchBarDivider = findViewById(R.id.search_bar_divider);
        searchBarDivider.setVisibility(View.GONE);

        searchView = findViewById(R.id.searchView_below_toolbar);
        searchView.setQueryHint(getString(R.string.trans_wallpaper_search_apps));
        searchView.setCancelButtonColor(Color.BLACK);
        searchView.a(this);
        searchView.clearAnimation();
        emptyGroup = findViewById(R.id.empty_group);
        emptyGroup.setVisibility(View.GONE);
        coverView = findViewById(R.id.cover);
        progressView = findViewById(R.id.progress_view);
        // Returning true consumes every touch, so taps on the cover never reach the list beneath
        // it.
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (searchView != null && event.getAction() == MotionEvent.ACTION_DOWN)
                    searchView.a(0);
                return true;
            }
        });
        searchView.getSearchView().setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                LogUtil2.d(TAG, "onQueryTextSubmit query " + query);
                // Matching is a case-insensitive substring test on the app name, and matches are
                // sorted by AppInfoNameComparator. Returning false leaves submit handling to the
                // SearchView.
                if (!TextUtils.isEmpty(query)) {
                    HashMap<String, AppInfo> currentApps = viewModel.getAllApps().getValue();
                    if (currentApps == null || currentApps.size() == 0) {
                        updateViewState(1);
                    } else {
                        List<AppInfo> matchApps = new ArrayList<>();
                        for (AppInfo app : currentApps.values()) {
                            if (app.appName.toLowerCase().contains(query.toLowerCase())) {
                                matchApps.add(app);
                            }
                        }
                        if (matchApps.size() == 0) {
                            updateViewState(1);
                        } else {
                            updateViewState(2);
                            Collections.sort(matchApps, new AppInfoNameComparator());
                            populateCategory(appsCategory, matchApps, true);
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text typed while viewState is 3 is wiped, so filtering only runs once the search
                // is active. Example: with apps Maps, Camera and Mail, the text "ma" matches Maps
                // and Mail but not Camera, and the two matches are sorted into the search
                // category.
                if (!TextUtils.isEmpty(newText)) {
                    if (viewState == 3) {
                        searchView.getSearchView().getSearchAutoComplete().setText("");
                    } else {
                        HashMap<String, AppInfo> currentApps = viewModel.getAllApps().getValue();
                        if (currentApps == null || currentApps.size() == 0) {
                            updateViewState(1);
                        } else {
                            List<AppInfo> matchApps = new ArrayList<>();
                            for (AppInfo app : currentApps.values()) {
                                if (app.appName.toLowerCase().contains(newText.toLowerCase())) {
                                    matchApps.add(app);
                                }
                            }
                            if (matchApps.size() == 0) {
                                updateViewState(1);
                            } else {
                                updateViewState(2);
                                Collections.sort(matchApps, new AppInfoNameComparator());
                                populateCategory(appsCategory, matchApps, true);
                            }
                        }
                    }
                } else {
                    // Clearing the text from the empty or results view returns to the normal
                    // grouped list. Clearing it in state 0 or 3 changes nothing.
                    if (viewState == 2 || viewState == 1) {
                        updateViewState(0);
                        updateCategoryVisibility();
                    }
                }
                return true;
            }
        });

        viewModel = ViewModelProviders.of(this).get(AppsViewModel.class);
        viewModel.getEnabledApps().observe(this, new Observer<List<AppInfo>>() {
            @Override
            public void onChanged(List<AppInfo> enabledApps) {

                progressView.setVisibility(View.GONE);
                // Hides the loader, then rebuilds the enabled category from the new list. It
                // becomes visible only in the initial state.
                populateCategory(enabledAppsCategory, enabledApps, viewState == 3);
            }
        });
        viewModel.getDisabledApps().observe(this, new Observer<List<AppInfo>>() {
            @Override
            public void onChanged(List<AppInfo> disabledApps) {

                progressView.setVisibility(View.GONE);
                // Same as the enabled observer, for the disabled-apps category.
                populateCategory(pendingAppsCategory, disabledApps, viewState == 3);
            }
        });
        progressView.setVisibility(View.VISIBLE);
        viewModel.loadApps();

        // PathInterpolator needs API 21, so older devices fall back to linear timing. The two
        // curve sets are chosen by the same library check as animDuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (com.heytap.nearx.uikit.a.b()) {
                enterInterpolator = new PathInterpolator(0.4f, 0.0f, 0.3f, 1.0f);
                exitInterpolator = new PathInterpolator(0.4f, 0.0f, 0.3f, 1.0f);
            } else {
                enterInterpolator = new PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f);
                exitInterpolator = new PathInterpolator(0.3f, 0.0f, 0.9f, 1.0f);
            }
        } else {
            enterInterpolator = new LinearInterpolator();
            exitInterpolator = new LinearInterpolator();
        }

        getApplicationContext();
        StatUtil.reportPage(mPageStatContext.toParams());
        LogUtil2.d(TAG, "onCreate " + viewState);
        // Runs while viewState is still 3, so the text listener's empty-text branch does nothing
        // here.
        searchView.getSearchView().getSearchAutoComplete().setText("");
    }

    /**
     * Rebuilds the category from scratch, one switch per app. It is shown with the given
     * visibility only when the list is non-empty, otherwise hidden. A pending choice overrides the
     * stored flag. Example: an app with enable true that is in pendingDisableApps starts
     * unchecked, and any app in pendingEnableApps starts checked.
     */
    void populateCategory(NearPreferenceCategory category, List<AppInfo> appsList, boolean isVisibility) {
        category.removeAll();
        if (appsList != null && appsList.size() > 0) {
            category.setVisible(isVisibility);
            for (AppInfo app : appsList) {
                final NearSwitchPreference preference = new ColorNearSwitchPreference(TransWallpaperAppActivity.this);
                category.addPreference(preference);
                // The icon is cached on AppInfo.appIcon, so later rebuilds such as search results
                // reuse it and skip this task.
                if (app.appIcon == null) {
                    // load and scale the icon off the main thread
                    new BaseTransaction<Void>() {
                        @Override
                        protected Void runTask() {
                            try {
                                // Falls back to the package manager icon. Either one is drawn into
                                // a 36dp square bitmap so all rows share one icon size.
                                Drawable temp = AppIconHelper.getIcon(app.applicationInfo, getApplicationContext());

                                if (temp == null) {
                                    temp = app.applicationInfo.loadIcon(getPackageManager());
                                }

                                if (temp != null) {
                                    final int size = DensityUtil2.dpToPx(36.0);
                                    final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    temp.setBounds(0, 0, size, size);
                                    temp.draw(canvas);

                                    app.appIcon = new BitmapDrawable(getResources(), bitmap);

                                    // The preference is changed through the main-thread handler
                                    // because runTask runs off the main thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            preference.setIcon(app.appIcon);
                                        }
                                    });
                                } else {
                                    // An app with no icon from either source loses its row. An
                                    // exception instead only logs, and the row stays without an
                                    // icon.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            category.removePreference(preference);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                LogUtil2.e(TAG, "exception " + e.getMessage());
                            }
                            return null;
                        }
                    }.execute();
                } else {
                    preference.setIcon(app.appIcon);
                }

                preference.setTitle(app.appName);
                // The key is the package name. onPreferenceChange uses it to look the app up in
                // getAllApps().
                preference.setKey(app.packageName);
                LogUtil2.d(TAG, "packageName: " + app.packageName + "; enable: " + app.enable);
                preference.setChecked(pendingEnableApps.containsKey(app.packageName)
                        || (app.enable && !pendingDisableApps.containsKey(app.packageName)));
                preference.setOnPreferenceChangeListener(this);
            }
        } else {
            category.setVisible(false);
        }
    }

    @Override
    public void onCreateFragmentViewForActivity() {
        // Sets up the preference list once its view exists. The 10dp top padding matches the
        // full-alpha padding that setToolbarAlpha restores.
        listView = getListView();
        listView.setNestedScrollingEnabled(false);
        setDivider(null);
        setDividerHeight(0);
        listView.setBackgroundColor(Color.TRANSPARENT);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setPadding(0,DensityUtil2.dpToPx(10.0), 0, 0);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                // Only in the initial state does scrolling toggle the divider: hidden until the
                // summed offset reaches 10dp, shown beyond that. The search states force it
                // visible.
                if (viewState == 3) {
                    if (scrollOffset < DensityUtil2.dpToPx(10.0)) {
                        searchBarDivider.setVisibility(View.GONE);
                    } else {
                        searchBarDivider.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // 开关切换
        if (preference instanceof NearSwitchPreference && newValue instanceof Boolean) {
            boolean checked = (boolean) newValue;
            NearSwitchPreference switchPreference = (NearSwitchPreference) preference;
            HashMap<String, AppInfo> allApps = viewModel.getAllApps().getValue();
            // Before the full app map exists, the switch still flips but nothing is recorded.
            if (allApps == null) {
                return true;
            }
            String packageName = switchPreference.getKey();
            AppInfo appInfo = allApps.get(packageName);
            // A package missing from the full map is ignored. Otherwise the app moves into the map
            // matching the new state and leaves the other.
            if (appInfo != null) {
                if (checked) {
                    pendingDisableApps.remove(packageName);
                    pendingEnableApps.put(packageName, appInfo);
                }else {
                    pendingEnableApps.remove(packageName);
                    pendingDisableApps.put(packageName, appInfo);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Applies the visibility for states 0 to 2. State 3 is only assigned directly in a(0) and has
     * no branch here. In state 2 the search category's visibility is left to the populateCategory
     * call that follows.
     */
    void updateViewState(int state) {
        viewState = state;
        // Normal view: the cover stays visible and each category is shown only if it has rows.
        if (state == 0) {
            searchResultsShown = false;
            coverView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            emptyGroup.setVisibility(View.GONE);
            if (enabledAppsCategory.getPreferenceCount() > 0)
                enabledAppsCategory.setVisible(true);
            if (pendingAppsCategory.getPreferenceCount() > 0)
                pendingAppsCategory.setVisible(true);
            appsCategory.setVisible(false);
        } else if (state == 1) {
            searchResultsShown = false;
            progressView.setVisibility(View.GONE);
            searchBarDivider.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.GONE);
            emptyGroup.setVisibility(View.VISIBLE);
            enabledAppsCategory.setVisible(false);
            pendingAppsCategory.setVisible(false);
            appsCategory.setVisible(false);
        } else if (state == 2) {
            searchResultsShown = true;
            progressView.setVisibility(View.GONE);
            searchBarDivider.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.GONE);
            emptyGroup.setVisibility(View.GONE);
            enabledAppsCategory.setVisible(false);
            pendingAppsCategory.setVisible(false);
        }
    }

    /**
     * Shows each category that has at least one row and hides the search category. Categories that
     * are empty are left as they are.
     */
    void updateCategoryVisibility() {
        if (enabledAppsCategory.getPreferenceCount() > 0)
            enabledAppsCategory.setVisible(true);
        if (pendingAppsCategory.getPreferenceCount() > 0)
            pendingAppsCategory.setVisible(true);
        appsCategory.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home button goes through onBackPressed, so it also saves and returns the result.
        // super is still called afterwards.
        if (itemId == android.R.id.home) {
            StatUtil.reportEvent("2024", "436", mPageStatContext.toParams());
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Set before saving so the onStop that follows finish() skips a second save.
        resultDelivered = true;
        ArrayList<AppInfo> enabledApps = buildResultList();
        // A null list means there were no pending changes, so the caller gets RESULT_CANCELED.
        // Otherwise the new enabled list goes back under "results".
        if (enabledApps == null) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("results", enabledApps);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Returns null when both pending maps are empty. Otherwise it starts from the view model's
     * enabled list, or from AppInfoStore.loadApps(false) if that is null or empty. Example:
     * enabled [A,B], pending disable {B}, pending enable {A,C}. B is removed, A is already present
     * and dropped from the enable copy, and C is marked enabled and appended, giving [A,C].
     */
    private ArrayList<AppInfo> buildResultList() {
        ArrayList<AppInfo> enabledApps = null;
        if (pendingDisableApps.size() != 0 || pendingEnableApps.size() != 0) {
            List<AppInfo> recoverApps = viewModel.getEnabledApps().getValue();
            if (recoverApps == null || recoverApps.size() == 0) {
                recoverApps = AppInfoStore.loadApps(false);
            }
            enabledApps = new ArrayList(recoverApps);
            // Looping over a separate copy lets items be removed from enabledApps during the loop.
            // The map copies keep the fields intact for onDestroy.
            ArrayList<AppInfo> disableApps = new ArrayList<>(recoverApps);
            HashMap<String, AppInfo> disabled = new HashMap<>(pendingDisableApps);
            HashMap<String, AppInfo> enabled = new HashMap<>(pendingEnableApps);
            for (AppInfo app : disableApps) {
                if (disabled.get(app.packageName) != null) {
                    enabledApps.remove(app);
                }
                if (enabled.get(app.packageName) != null) {
                    enabled.remove(app.packageName);
                }
            }
            // Only apps not already in the list are marked enabled and appended, so nothing is
            // added twice.
            for (AppInfo app : enabled.values()) {
                app.enable = true;
            }
            enabledApps.addAll(enabled.values());

            // Saves the list, updates the view model and notifies the config, so other readers see
            // the new set.
            AppInfoStore.saveApps(enabledApps);
            viewModel.updateApps(enabledApps);
            TransWallpaperConfig.notifyAppsChanged();
        }

        return enabledApps;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports every pending change as name-package-1 for enable or name-package-0 for disable,
        // joined by "&", ten entries per event. The counter is shared by both loops, so a batch
        // can mix the two. Example: 12 enables and 3 disables send one event with 10 enables, then
        // a final one with 2 enables and 3 disables.
        if (pendingEnableApps.values().size() != 0 || pendingDisableApps.values().size() != 0) {
            Map<String, String> map = new HashMap<>();
            map.put("page_id", "getPageId()");

            StringBuilder builder = new StringBuilder();
            int num = 0;
            for (AppInfo app : pendingEnableApps.values()) {
                if (!TextUtils.isEmpty(builder.toString())) {
                    builder.append("&");
                }

                builder.append(app.appName).append("-")
                        .append(app.packageName).append("-1");
                num++;
                if (num == 10) {
                    // The same map is reused, so each batch overwrites "apps" before it is sent.
                    map.put("apps", builder.toString());
                    StatUtil.reportEvent("2024", "1305", map);
                    builder = new StringBuilder();
                    num = 0;
                }
            }
            for (AppInfo app : pendingDisableApps.values()) {
                if (!TextUtils.isEmpty(builder.toString())) {
                    builder.append("&");
                }

                builder.append(app.appName).append("-")
                        .append(app.packageName).append("-0");
                num++;
                if (num == 10) {
                    map.put("apps", builder.toString());
                    StatUtil.reportEvent("2024", "1305", map);
                    builder = new StringBuilder();
                    num = 0;
                }
            }

            // Sends the last partial batch. When the count is a multiple of ten nothing is left
            // and no extra event goes out.
            if (num > 0) {
                map.put("apps", builder.toString());
                StatUtil.reportEvent("2024", "1305", map);
            }
        }
    }

    /**
     * Leaving without back, for example by switching apps, still saves pending changes. Leaving
     * through back already set resultDelivered.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!resultDelivered) {
            buildResultList();
        }
    }

    @Override
    public void a(int state) {
        // State 1 collapses the toolbar, fades in the cover and switches to the normal view. State
        // 0 reverses this and returns viewState to 3.
        if (state == 1) {
            if (toolbarLayoutParams == null) {
                toolbarLayoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
                toolbarHeight = toolbar.getHeight();
            }
            ValueAnimator animator = ValueAnimator.ofInt(toolbarHeight, 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value runs from the height down to 0, so the top margin goes
                    // from 0 to minus the height and slides the toolbar off the top.
                    toolbarLayoutParams.topMargin = (Integer) animation.getAnimatedValue() - toolbarHeight;
                    toolbar.setLayoutParams(toolbarLayoutParams);
                    // fade out during the first 225 ms
                    if (animation.getCurrentPlayTime() < 225L) {
                        // Example: at 100 ms the alpha is (225 - 100) / 225, about 0.56. From 225
                        // ms on it stays 0.
                        float alphaFraction = (225f - animation.getCurrentPlayTime()) / 225f;
                        setToolbarAlpha(alphaFraction);
                    } else {
                        setToolbarAlpha(0);
                    }
                }
            });
            animator.setInterpolator(enterInterpolator);
            animator.setDuration(animDuration);
            animator.start();

            // Alpha is reset to 0 before showing the cover, so it fades in instead of appearing at
            // once.
            coverView.setAlpha(0);
            coverView.setVisibility(View.VISIBLE);
            coverView.animate().alpha(1f).setDuration(animDuration)
                    .setInterpolator(enterInterpolator)
                    .setListener(null)
                    .start();
            updateViewState(0);
        } else if (state == 0) {
            viewState = 3;
            ValueAnimator animator = ValueAnimator.ofInt(0, toolbarHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    toolbarLayoutParams.topMargin = (Integer) animation.getAnimatedValue() - toolbarHeight;
                    toolbar.setLayoutParams(toolbarLayoutParams);

                    // fade in during the last 225 ms
                    if (animation.getCurrentPlayTime() >= animation.getDuration()) {
                        setToolbarAlpha(1);
                    } else if (animation.getDuration() - animation.getCurrentPlayTime() < 225L) {
                        float alphaFraction = (225f - (animation.getDuration() - animation.getCurrentPlayTime())) / 225f;
                        setToolbarAlpha(alphaFraction);
                    } else {
                        setToolbarAlpha(0);
                    }
                }
            });
            animator.setInterpolator(exitInterpolator);
            animator.setDuration(animDuration);
            animator.start();

            searchBarDivider.setVisibility(View.GONE);
            coverView.animate().alpha(0f).setDuration(animDuration)
                    .setInterpolator(exitInterpolator).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    coverView.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                    emptyGroup.setVisibility(View.GONE);
                    updateCategoryVisibility();
                }
            }).start();

            updateCategoryVisibility();
            // Only a search that showed results saves pending changes here.
            if (searchResultsShown) {
                buildResultList();
            }
        }
    }

    /**
     * Besides fading the toolbar, its title and the first menu icon, this scales the list's top
     * padding from 0 to 10dp with the alpha, so the list rises as the toolbar collapses.
     */
    private void setToolbarAlpha(float alpha) {
        toolbar.setAlpha(alpha);
        toolbar.getTitleView().setAlpha(alpha);
        try {
            // Any exception from reading the first menu item's icon is only logged, so the padding
            // below is still applied.
            toolbar.getMenu().getItem(0).getIcon().setAlpha((int) (alpha * 255));
        } catch (Exception e) {
            LogUtil2.d(TAG, "setToolbarAlpha exception: " + e.getMessage());
        }
        int padding = (int) (DensityUtil2.dpToPx(10.0) * alpha);
        listView.setPadding(0, padding, 0, 0);
    }
}
