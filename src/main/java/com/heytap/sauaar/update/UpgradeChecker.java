/*
 * Looks up this app's pending upgrade record through a content provider and reports the outcome to
 * the controller's shared UpdateListener. startCheck runs the query on an AsyncTask only for a
 * live Activity or a Service context. onPostExecute then decides whether an install prompt is due.
 * Records with canUseOld 0 are evaluated on every check, and others only on every N-th launch
 * counted in default shared preferences. The listener gets onResult(1, versionCode, prompt) when a
 * record exists, else onResult(0, -1, false).
 */
package com.heytap.sauaar.update;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.lang.reflect.Method;

import com.heytap.sauaar.ui.UpdateController;
import com.heytap.sauaar.ui.UpdateListener;

public final class UpgradeChecker
{
  /**
   * Column order fixes the indices read in queryUpgradeRecord, from 1 for pkg_name to 17 for
   * status_updating, so any reordering must change both.
   */
  private static final String[] projection = { "_id", "pkg_name", "type", "new_version_code", "new_version_name", "description", "can_use_old", "md5_patch", "md5_all", "url", "size", "all_size", "file_name", "old_file_dir", "download_finished", "patch_finished", "install_finished", "status_updating" };
  private final Context context;
  private String targetPackage;

  public UpgradeChecker(Context context)
  {
    this.context = context;
  }

  /**
   * Returns the evaluator's result; callers treat only 1 as meaning the install prompt should
   * show.
   */
  private static int evaluateUpgrade(Context context, UpgradeRecord record)
  {
    UpgradeFlagEvaluator evaluator = new UpgradeFlagEvaluator();
    evaluator.evaluate(context, record);
    return evaluator.getResult();
  }

  /**
   * Returns null for a null context or package name, when no row matches, or for a row whose
   * statusUpdating is 1. Only the first row is read, and the cursor is closed even if reading
   * throws.
   */
  private static UpgradeRecord queryUpgradeRecord(Context context, String packageName)
  {
    UpgradeRecord record = null;
    if ((context != null) && (packageName != null))
    {
      String selection = "pkg_name='" + packageName + "'";
      Cursor cursor = context.getContentResolver().query(UpgradeContract.UpgradeUris.CONTENT_URI, projection, selection, null, null);
      UpgradeRecord foundRecord = null;
      if (cursor != null)
      {
        try
        {
          if (cursor.moveToFirst())
          {
            foundRecord = new UpgradeRecord();
            foundRecord.packageName = cursor.getString(1);
            foundRecord.type = cursor.getInt(2);
            foundRecord.newVersionCode = cursor.getInt(3);
            foundRecord.newVersionName = cursor.getString(4);
            foundRecord.description = cursor.getString(5);
            foundRecord.canUseOld = cursor.getInt(6);
            foundRecord.md5Patch = cursor.getString(7);
            foundRecord.md5All = cursor.getString(8);
            foundRecord.url = cursor.getString(9);
            foundRecord.size = cursor.getInt(10);
            foundRecord.allSize = cursor.getInt(11);
            foundRecord.fileName = cursor.getString(12);
            foundRecord.oldFileDir = cursor.getString(13);
            foundRecord.downloadFinished = cursor.getInt(14);
            foundRecord.patchFinished = cursor.getInt(15);
            foundRecord.installFinished = cursor.getInt(16);
            foundRecord.statusUpdating = cursor.getInt(17);
          }
        }
        finally
        {
          cursor.close();
        }
      }
      // A record that is currently being updated is not reported
      if ((foundRecord == null) || (foundRecord.statusUpdating != 1))
        record = foundRecord;
    }
    return record;
  }

  /**
   * Reads an int system property through reflection on android.os.SystemProperties, with 2 as the
   * default. Any other reflective failure also yields 2, while IllegalArgumentException is
   * rethrown.
   */
  private static Integer getSystemPropertyInt(Context context, String key)
    throws IllegalArgumentException
  {
    Object method = Integer.valueOf(2);
    Integer value;
    try
    {
      Class systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
      method = systemProperties.getMethod("getInt", new Class[] { String.class, Integer.TYPE });
      value = (Integer)((Method)method).invoke(systemProperties, new Object[] { new String(key), 2 });
    }
    catch (IllegalArgumentException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      value = 2;
    }
    return value;
  }

  /**
   * Stores the package name, then starts the background query; a null or finishing Activity
   * context only logs, and the listener then hears nothing.
   */
  public final void startCheck(String packageName)
  {
    this.targetPackage = packageName;
    
    if (((this.context != null) && ((this.context instanceof Activity)) && (!((Activity)this.context).isFinishing())) || ((this.context instanceof Service)))
    {
      CharSequence[] params = new String[1];
      params[0] = "SAU";
      new UpgradeCheckTask().execute(params );
      
    }
    else
    {
      Log.d("SauJar", "context is null or activity context is finishing");
    }
  }

  private final class UpgradeCheckTask extends AsyncTask
  {
    private UpgradeCheckTask()
    {
    }

    private UpgradeRecord loadRecord()
    {
      UpgradeRecord record;
      try
      {
        // Queries by the context's own package name, not targetPackage; any exception becomes a
        // null record, which leads to onResult(0, -1, false).
        record = UpgradeChecker.queryUpgradeRecord(UpgradeChecker.this.context, UpgradeChecker.this.context.getPackageName());
      }
      catch (Exception e)
      {
        e.printStackTrace();
        record = null;
      }
      return record;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
      return loadRecord();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
      UpgradeRecord record = (UpgradeRecord)result;
      UpdateListener listener = UpdateController.getUpdateListener();
      boolean showInstallPrompt = false;
      if (record != null)
      {
        try
        {
          // With canUseOld 0 the evaluation runs on every check and skips the launch counter.
          if (record.canUseOld == 0)
          {
            if (UpgradeChecker.evaluateUpgrade(UpgradeChecker.this.context, record) == 1)
              showInstallPrompt = true;
          }
          else
          {
            // Only evaluate on every N-th launch; N comes from persist.sys.sau.launchcheck (default 2)
            String packageName = record.packageName;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UpgradeChecker.this.context);
            // Per-package launch counter keyed by the package name, starting at 1 when absent.
            int launchCount = prefs.getInt(packageName, 1);
            int checkInterval = UpgradeChecker.getSystemPropertyInt(UpgradeChecker.this.context, "persist.sys.sau.launchcheck").intValue();
            // Zero or negative property values fall back to 2, which also keeps the modulo below
            // from dividing by zero.
            if (checkInterval <= 0)
              checkInterval = 2;
            boolean checkDue = false;
            SharedPreferences.Editor editor;
            // Example with interval 2: a stored 1 gives remainder 1, so 2 is stored. On the next
            // launch 2 % 2 is 0, so the counter resets to 1 and the evaluation runs. A stored 0
            // skips the modulo and is stored as 1.
            if (launchCount != 0)
            {
              int remainder = launchCount % checkInterval;
              checkDue = false;
              if (remainder == 0)
              {
                checkDue = true;
                editor = prefs.edit();
                editor.putInt(packageName, 1);
                editor.commit();
              }
            }
            if (!checkDue)
            {
              editor = prefs.edit();
              editor.putInt(packageName, launchCount + 1);
              editor.commit();
            }
            boolean promptDue = false;
            if (checkDue)
            {
              int evaluation = UpgradeChecker.evaluateUpgrade(UpgradeChecker.this.context, record);
              promptDue = false;
              if (evaluation == 1)
                promptDue = true;
            }
            showInstallPrompt = promptDue;
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        if (listener != null)
          listener.onResult(1, record.newVersionCode, showInstallPrompt);
        return;
      }
      if (listener != null)
        listener.onResult(0, -1, false);
    }
  }
}
