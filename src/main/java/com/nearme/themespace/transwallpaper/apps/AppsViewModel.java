/*
 * Scans installed packages on a background transaction, keeps the launchable ones with a label,
 * and splits them into enabled apps, those found in the list AppInfoStore.readAppInfos(false)
 * returns, and disabled apps, each sorted by name. Both lists and a package-name map of the same
 * AppInfo objects are published through LiveData, so an enable flag changed in a list is seen
 * through the map. updateApps later replaces the enabled list and recomputes the disabled one from
 * that map, which is why it needs loadApps to have posted the map first.
 */
package com.nearme.themespace.transwallpaper.apps;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.nearme.themespace.util.LogUtil2;
import com.nearme.transaction.BaseTransaction;
import com.nearme.transaction.TransactionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class AppsViewModel extends AndroidViewModel {
    private Application application;

    /**
     * Packages dropped from the scan even when launchable.
     */
    private final ArrayList<String> hiddenPackages = new ArrayList<>();
    /**
     * Packages kept even without a launch intent, provided they have application info and a
     * non-empty label.
     */
    private final ArrayList<String> alwaysVisiblePackages = new ArrayList<>();

    private MutableLiveData<List<AppInfo>> enabledAppsLiveData;
    private MutableLiveData<List<AppInfo>> disabledAppsLiveData;
    private MutableLiveData<HashMap<String, AppInfo>> allAppsLiveData;

    public AppsViewModel(@NonNull Application app) {
        super(app);
        application = app;

        hiddenPackages.add("com.oppo.camera");
        alwaysVisiblePackages.add("com.oppo.launcher");
    }

    public final MutableLiveData<HashMap<String, AppInfo>> getAllApps() {
        // Created on first use and then reused, so an observer attached before loadApps posts
        // still receives the result.
        if (allAppsLiveData == null) {
            allAppsLiveData = new MutableLiveData<>();
        }
        return allAppsLiveData;
    }

    public final MutableLiveData<List<AppInfo>> getEnabledApps() {
        if (enabledAppsLiveData  == null) {
            enabledAppsLiveData  = new MutableLiveData<>();
        }
        return enabledAppsLiveData;
    }

    public final MutableLiveData<List<AppInfo>> getDisabledApps() {
        if (disabledAppsLiveData  == null) {
            disabledAppsLiveData  = new MutableLiveData<>();
        }
        return disabledAppsLiveData;
    }

    public final void updateApps(List<AppInfo> apps) {
        // Uses setValue, so it must run on the main thread; the given list is sorted in place and
        // published as the enabled list.
        if (enabledAppsLiveData  == null) {
            enabledAppsLiveData  = new MutableLiveData<>();
        }
        Collections.sort(apps, new AppInfoNameComparator());
        enabledAppsLiveData.setValue(apps);

        if (allAppsLiveData == null) {
            allAppsLiveData = new MutableLiveData<>();
        }
        // Throws NullPointerException if the map has no value yet. removeAll relies on equals,
        // which AppInfo does not override, so only the same instances held in the map are removed:
        // with map {A,B,C} and apps [A,C], delta is [B], B is flagged disabled and [B] is
        // published.
        ArrayList<AppInfo> delta = new ArrayList<>(Objects.requireNonNull(allAppsLiveData.getValue()).values());
        delta.removeAll(apps);

        // If every app is enabled, the disabled list is set to an empty list. The
        // objects set to disabled are the ones held in the map, so the map sees the change.
        if (delta.size() > 0) {
            List<AppInfo> tmpAppsList = new ArrayList<>();
            if (disabledAppsLiveData == null) {
                disabledAppsLiveData = new MutableLiveData<>();
            }
            for (AppInfo appInfo : delta) {
                appInfo.enable = false;
                tmpAppsList.add(appInfo);
            }

            Collections.sort(tmpAppsList, new AppInfoNameComparator());
            disabledAppsLiveData.setValue(tmpAppsList);
        } else {
            // Every map entry is in apps, so the disabled list becomes empty rather than keeping
            // its old contents.
            getDisabledApps().setValue(new ArrayList<>());
        }

    }

    public final void loadApps() {
        // Results arrive with postValue because the query runs off the main thread; if no package
        // passes the filters, no LiveData is posted.
        BaseTransaction t = new BaseTransaction() {
            @Override
            protected Object onTask() {
                return queryInstalledApps();
            }

            private Void queryInstalledApps() {
                try {
                    final List<PackageInfo> packageInfos = application.getPackageManager().getInstalledPackages(0);
                    // all installed packages
                    if (packageInfos.size() > 0) {
                        final HashMap<String, AppInfo> apps = new HashMap<>();
                        for (PackageInfo packageInfo : packageInfos) {
                            // skip packages without application info and hidden packages
                            try {
                                // The null check also guards the loadLabel call below, which
                                // dereferences applicationInfo.
                                boolean system = (packageInfo.applicationInfo == null) ||
                                        hiddenPackages.contains(packageInfo.packageName);
                                if (!system) {
                                    final String appName = packageInfo.applicationInfo.loadLabel(application.getPackageManager()).toString();
                                    // getLaunchIntentForPackage returns null for packages with no
                                    // launchable activity, so those are dropped unless listed as
                                    // always visible.
                                    if (!TextUtils.isEmpty(appName) &&
                                            (alwaysVisiblePackages.contains(packageInfo.packageName) ||
                                                    application.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null)) {
                                        AppInfo appInfo = new AppInfo();
                                        appInfo.appName = appName;
                                        appInfo.packageName = packageInfo.packageName;
                                        appInfo.applicationInfo = packageInfo.applicationInfo;
                                        apps.put(appInfo.packageName, appInfo);
                                    }
                                }
                            } catch (Exception e) {
                                // A failure on one package is logged and skipped, so the rest of
                                // the scan continues.
                                LogUtil2.error("AppsViewModel", "loop exception " + e.getMessage());
                            }
                        }

                        if (apps.size() > 0) {
                            // Each stored package still installed gets its freshly scanned object
                            // marked enabled and removed from apps, so what remains is the
                            // disabled set; stored packages no longer installed are ignored, and a
                            // repeated stored entry is not added twice because the first match
                            // removed it.
                            final List<AppInfo> enabledAppsList = AppInfoStore.readAppInfos(false);

                            List<AppInfo> enabledApps = new ArrayList<>();
                            if (enabledAppsList != null && enabledAppsList.size() > 0) {
                                for (AppInfo storedApp : enabledAppsList) {
                                    if (apps.containsKey(storedApp.packageName)) {
                                        AppInfo appInfo = apps.get(storedApp.packageName);
                                        Objects.requireNonNull(appInfo).enable = true;
                                        enabledApps.add(appInfo);

                                        apps.remove(storedApp.packageName);
                                    }
                                }
                            }

                            // With no enabled apps this list is not posted, so the LiveData keeps
                            // any earlier value.
                            if (enabledApps.size() > 0) {
                                if (enabledAppsLiveData == null) {
                                    enabledAppsLiveData = new MutableLiveData<>();
                                }
                                Collections.sort(enabledApps, new AppInfoNameComparator());
                                enabledAppsLiveData.postValue(enabledApps);
                            }

                            List<AppInfo> disabledApps = new ArrayList<>();
                            if (apps.size() > 0) {
                                if (disabledAppsLiveData == null) {
                                    disabledAppsLiveData = new MutableLiveData<>();
                                }

                                for (AppInfo appInfo : apps.values()) {
                                    appInfo.enable = false;
                                    disabledApps.add(appInfo);
                                }

                                Collections.sort(disabledApps, new AppInfoNameComparator());
                                disabledAppsLiveData.postValue(disabledApps);
                            }

                            // Rebuilt from the two lists so the map holds exactly the objects just
                            // posted, which the identity-based removeAll in updateApps depends on.
                            apps.clear();
                            for (AppInfo appInfo : enabledApps) {
                                apps.put(appInfo.packageName, appInfo);
                            }
                            for (AppInfo appInfo : disabledApps) {
                                apps.put(appInfo.packageName, appInfo);
                            }
                            if (allAppsLiveData == null) {
                                allAppsLiveData = new MutableLiveData<>();
                            }
                            allAppsLiveData.postValue(apps);
                        }
                    }
                } catch (Exception e) {
                    LogUtil2.error("AppsViewModel", "exception " + e.getMessage());
                }
                return null;
            }
        };

        // Runs the query on the default scheduler; loadApps returns at once, before any result is
        // posted.
        TransactionManager.getInstance().startTransaction(t, TransactionManager.getSchedulers().defaultScheduler());
    }
}
