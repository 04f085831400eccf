/*
 * Reconciles stored app-info records with the currently installed packages on a background thread
 * and reports whether anything changed. doInBackground loads both lists and deletes records for
 * packages that are no longer installed, turning off their register switch. It then inserts
 * records for new packages and rewrites records whose info differs. onPostExecute hands the
 * boolean to an UpdateAppInfoRunnable on PriorityAsyncTask, which uses the kept service reference
 * to decide on host switching. If either list is null or empty, nothing is compared and the result
 * is false.
 */
package com.nearme.mcs.service;

import android.content.Context;
import android.os.AsyncTask;

import com.nearme.common.task.PriorityAsyncTask;
import com.nearme.mcs.database.McsDatabase;
import com.nearme.mcs.entity.AppInfoEntity;
import com.nearme.mcs.util.HostUtils;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsSettings;
import com.nearme.mcs.util.McsUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MCSService$UpdateAppInfoTask extends AsyncTask<Void, Void, Boolean> {
  /**
   * Read by UpdateAppInfoRunnable to call shouldSwitchHost and switchHostApp after the task
   * finishes.
   */
  final MCSService service;
  /**
   * Application context passed in by MCSService; used for every database and package lookup here
   * and by the runnable.
   */
  Context context;

  public MCSService$UpdateAppInfoTask(MCSService service, Context ctx) {
    this.service = service;
    this.context = ctx;
  }

  protected java.lang.Boolean doInBackground(Void[] params) { return updateAppInfo(params); }

  /**
   * Runs on the main thread; the follow-up work is pushed to PriorityAsyncTask rather than done
   * here.
   */
  protected void onPostExecute(java.lang.Boolean result) { dispatchResult(result); }

  /**
   * result becomes true on any delete attempt, any insert attempt or a full record update; a
   * change to the activated flag alone does not set it.
   */
  protected Boolean updateAppInfo(Void... voids) {
    long start_time = McsUtils.getCurrentTimeMillis();
    McsLogger.logDebug(" lshxjtu ", "start time:" + start_time);
    McsLogger.logDebug("UpdateAppInfoTask", "doInBackground...start!!!");
    List thirdAppList = McsUtils.getMcsInstalledPackages(this.context);
    List appInfoEntityList = McsDatabase.getAllAppInfos(this.context);
    boolean result = false;

    if ((null != thirdAppList) && (thirdAppList.size() > 0)) {
      McsLogger.logDebug("MCSService", "thirdAppList:" + thirdAppList);
      // Both lists must be non-empty, so with an empty database not even new packages are inserted
      // and the result stays false.
      if ((null != appInfoEntityList) && (appInfoEntityList.size() > 0)) {

        McsLogger.logDebug("MCSService", "may be update appinfoenties!!!");
        // Package names of the stored records, used both to find stale records and to tell new
        // packages from known ones.
        List pkgNameList = new ArrayList();
        for (java.util.Iterator ite = appInfoEntityList.iterator(); ite.hasNext(); ) {
          AppInfoEntity appInfoEntity1 = (AppInfoEntity)ite.next();
          if (appInfoEntity1 != null) {
            pkgNameList.add(appInfoEntity1.getPkgName());
          }

        }

        java.util.Iterator ite = pkgNameList.iterator();
        String pkgName;
        while (ite.hasNext()) {
          pkgName = (String)ite.next();

          // A stored record with no installed package is stale: with stored [a, b] and installed
          // [a, c], b is deleted here and c is inserted below.
          if (!thirdAppList.contains(pkgName)) {
            result = true;
            McsLogger.logDebug("MCSService", "delete appinfo:" + pkgName);

            // The result flag is already set even if this delete fails.
            if (McsDatabase.deleteAppInfoByPkgName(this.context, pkgName))
            {
              McsLogger.logDebug("MCSService", "deleteAppInfoByPkgName success:" + pkgName);

              // The package's register switch is turned off only after a successful delete.
              McsSettings.disableRegisterSwitch(pkgName);
              McsLogger.logDebug("MCSService", "JSONUtils.setUnRegister:" + pkgName);
            } else {
              McsLogger.logDebug("MCSService", "deleteAppInfoByPkgName fail:" + pkgName);
            }
          }
        }

        ite = thirdAppList.iterator();
        while (ite.hasNext()) {
          String pkgname = (String)ite.next();

          if (!HostUtils.isEmpty(pkgname))
          {
            // A fresh entity is built from the package's current info so that it can be compared
            // with the stored record.
            AppInfoEntity currentInfoEntity = buildAppInfo(pkgname);
            if (currentInfoEntity != null) {
              if (pkgNameList.contains(pkgname)) {
                // Scans the stored list for the first record with the same package name; each
                // branch below breaks after handling that record.
                for (Iterator iterator = appInfoEntityList.iterator(); iterator.hasNext(); ) {
                  AppInfoEntity appInfoEntity = (AppInfoEntity)iterator.next(); if ((null != appInfoEntity) && (pkgname.equals(appInfoEntity.getPkgName())))
                  {
                    McsLogger.logDebug("MCSService", "currentInfoEntity:" + currentInfoEntity);
                    McsLogger.logDebug("MCSService", "appInfoEntity:" + appInfoEntity);

                    // Equal info: only the activated flag is synced, through updateAppInfoEntity
                    // with false, and result is left unchanged.
                    if (McsUtils.isSameAppInfo(currentInfoEntity, appInfoEntity)) {
                      if (!McsUtils.isSameAppInfo(currentInfoEntity, appInfoEntity)) break;
                      if (currentInfoEntity.isActivated() != appInfoEntity.isActivated())
                      {
                        McsLogger.logDebug("MCSService", "switch host app:" + currentInfoEntity);

                        if (McsDatabase.updateAppInfoEntity(this.context, currentInfoEntity, false))
                          McsLogger.logDebug("MCSService", "updateAppInfo host success:" + currentInfoEntity);
                        else {
                          McsLogger.logDebug("MCSService", "updateAppInfo host fail:" + currentInfoEntity);
                        }
                      } break;
                    }
                    // Reached only when the info differs; the whole record is rewritten with true
                    // as the third argument.
                    result = true;

                    McsLogger.logDebug("MCSService", "update appino:" + currentInfoEntity);

                    if (McsDatabase.updateAppInfoEntity(this.context, currentInfoEntity, true))
                      McsLogger.logDebug("MCSService", "updateAppInfo success:" + currentInfoEntity);
                    else {
                      McsLogger.logDebug("MCSService", "updateAppInfo fail:" + currentInfoEntity);
                    }
                    break;
                  }
                }
              }
              else
              {
                // The package has no stored record yet; result is set whether or not the insert
                // succeeds.
                McsLogger.logDebug("MCSService", "insert appino:" + currentInfoEntity);

                if (McsDatabase.insertAppInfo(this.context, currentInfoEntity))
                  McsLogger.logDebug("MCSService", "insert success:" + currentInfoEntity);
                else {
                  McsLogger.logDebug("MCSService", "insert fail:" + currentInfoEntity);
                }
                result = true;
              }
            }
          }
        }
      }
    }
    long end_time = McsUtils.getCurrentTimeMillis();
    McsLogger.logDebug(" lshxjtu ", "end_time:" + end_time);
    McsLogger.logDebug(" lshxjtu ", "total_time:" + (end_time - start_time));
    // dispatchResult unboxes this value, so a non-null Boolean is always returned.
    return Boolean.valueOf(result);
  }

  protected void dispatchResult(Boolean result) {
    UpdateAppInfoRunnable runnable = new UpdateAppInfoRunnable(this, result.booleanValue());

    PriorityAsyncTask.execute(runnable);
  }

  /**
   * Returns null only for an empty name. The entity is marked activated and host only when this
   * process is a host app and pkgname is its own package; every other package gets false for both.
   */
  private AppInfoEntity buildAppInfo(String pkgname)
  {
    AppInfoEntity appInfoEntity = null;
    if (!HostUtils.isEmpty(pkgname)) {
      appInfoEntity = new AppInfoEntity();
      appInfoEntity.setPkgName(pkgname);
      appInfoEntity.setVersionCode(McsUtils.getAppVersionCode(this.context, pkgname));
      appInfoEntity.setVersionName(McsUtils.getAppVersionName(this.context, pkgname));
      appInfoEntity.setSdkVersion(McsUtils.getSdkVersion(this.context, pkgname));
      if ((McsUtils.isHostApp(this.context)) && (pkgname.equals(McsUtils.getPackageName(this.context))))
      {
        appInfoEntity.setActivated(true);
        appInfoEntity.setHostApp(true);
      } else {
        appInfoEntity.setActivated(false);
        appInfoEntity.setHostApp(false);
      }
    }
    return appInfoEntity;
  }
}
