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

/**
 * Looks up this app's pending upgrade record and reports through UpdateController's listener
 * whether an update prompt is due.
 */
public final class UpgradeChecker
{
  /**
   * Order matters: queryUpgradeRecord reads by index, so "pkg_name" must stay at 1 and
   * "status_updating" at 17.
   */
  private static final String[] projection = { "_id", "pkg_name", "type", "new_version_code", "new_version_name", "description", "can_use_old", "md5_patch", "md5_all", "url", "size", "all_size", "file_name", "old_file_dir", "download_finished", "patch_finished", "install_finished", "status_updating" };
  private final Context context;
  private String targetPackage;

  public UpgradeChecker(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * Callers treat a result of 1 as "prompt for update"; any other value means no prompt.
   */
  private static int evaluateUpgrade(Context paramContext, UpgradeRecord paramUpgradeRecord)
  {
    UpgradeFlagEvaluator localUpgradeFlagEvaluator = new UpgradeFlagEvaluator();
    localUpgradeFlagEvaluator.evaluate(paramContext, paramUpgradeRecord);
    return localUpgradeFlagEvaluator.getResult();
  }

  /**
   * Returns null for a null context or package, no matching row, or a row whose statusUpdating is
   * 1. Only the first row is read.
   */
  private static UpgradeRecord queryUpgradeRecord(Context paramContext, String paramString)
  {
    UpgradeRecord localUpgradeRecord = null;
    if ((paramContext != null) && (paramString != null))
    {
      String str2 = "pkg_name='" + paramString + "'";
      Cursor localCursor = paramContext.getContentResolver().query(UpgradeContract.UpgradeUris.CONTENT_URI, projection, str2, null, null);
      UpgradeRecord foundRecord = null;
      if (localCursor != null)
      {
        try
        {
          if (localCursor.moveToFirst())
          {
            foundRecord = new UpgradeRecord();
            foundRecord.packageName = localCursor.getString(1);
            foundRecord.type = localCursor.getInt(2);
            foundRecord.newVersionCode = localCursor.getInt(3);
            foundRecord.newVersionName = localCursor.getString(4);
            foundRecord.description = localCursor.getString(5);
            foundRecord.canUseOld = localCursor.getInt(6);
            foundRecord.md5Patch = localCursor.getString(7);
            foundRecord.md5All = localCursor.getString(8);
            foundRecord.url = localCursor.getString(9);
            foundRecord.size = localCursor.getInt(10);
            foundRecord.allSize = localCursor.getInt(11);
            foundRecord.fileName = localCursor.getString(12);
            foundRecord.oldFileDir = localCursor.getString(13);
            foundRecord.downloadFinished = localCursor.getInt(14);
            foundRecord.patchFinished = localCursor.getInt(15);
            foundRecord.installFinished = localCursor.getInt(16);
            foundRecord.statusUpdating = localCursor.getInt(17);
          }
        }
        finally
        {
          // Closed in finally so a failing getter does not leak the cursor.
          localCursor.close();
        }
      }
      // A record that is currently being updated is not reported
      if ((foundRecord == null) || (foundRecord.statusUpdating != 1))
        localUpgradeRecord = foundRecord;
    }
    return localUpgradeRecord;
  }

  /**
   * Yields 2 when the property is unset or the reflective lookup fails; IllegalArgumentException
   * is rethrown.
   */
  private static Integer getSystemPropertyInt(Context paramContext, String paramString)
    throws IllegalArgumentException
  {
    Object localObject1 = Integer.valueOf(2);
    Integer localInteger;
    try
    {
      Class localClass = paramContext.getClassLoader().loadClass("android.os.SystemProperties");
      localObject1 = localClass.getMethod("getInt", new Class[] { String.class, Integer.TYPE });
      localInteger = (Integer)((Method)localObject1).invoke(localClass, new Object[] { new String(paramString), 2 });
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      throw localIllegalArgumentException;
    }
    catch (Exception localException)
    {
      localInteger = 2;
    }
    return localInteger;
  }

  /**
   * Runs only from a non-finishing Activity or any Service; otherwise it just logs.
   */
  public final void startCheck(String paramString)
  {
    this.targetPackage = paramString;
    
    if (((this.context != null) && ((this.context instanceof Activity)) && (!((Activity)this.context).isFinishing())) || ((this.context instanceof Service)))
    {
      CharSequence[] arrayOfCharSequence = new String[1];
      arrayOfCharSequence[0] = "SAU";
      new UpgradeCheckTask().execute(arrayOfCharSequence );
      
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
      UpgradeRecord localUpgradeRecord;
      try
      {
        // A provider failure counts as "no record", giving onResult(0, -1, false).
        localUpgradeRecord = UpgradeChecker.queryUpgradeRecord(UpgradeChecker.this.context, UpgradeChecker.this.context.getPackageName());
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        localUpgradeRecord = null;
      }
      return localUpgradeRecord;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
      return loadRecord();
    }

    @Override
    protected final void onPostExecute(Object paramObject)
    {
      UpgradeRecord localUpgradeRecord = (UpgradeRecord)paramObject;
      UpdateListener localUpdateListener = UpdateController.getUpdateListener();
      boolean bool1 = false;
      if (localUpgradeRecord != null)
      {
        try
        {
          // canUseOld 0 evaluates on every launch; otherwise the launch counter below limits how
          // often.
          if (localUpgradeRecord.canUseOld == 0)
          {
            if (UpgradeChecker.evaluateUpgrade(UpgradeChecker.this.context, localUpgradeRecord) == 1)
              bool1 = true;
          }
          else
          {
            // Only evaluate on every N-th launch; N comes from persist.sys.sau.launchcheck (default 2)
            String str1 = localUpgradeRecord.packageName;
            SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(UpgradeChecker.this.context);
            int i = localSharedPreferences.getInt(str1, 1);
            int j = UpgradeChecker.getSystemPropertyInt(UpgradeChecker.this.context, "persist.sys.sau.launchcheck").intValue();
            // Keeps the modulo below from dividing by zero.
            if (j <= 0)
              j = 2;
            boolean bool2 = false;
            SharedPreferences.Editor localEditor;
            // With N = 3, stored 1 and 2 are only incremented; stored 3 gives 3 % 3 == 0,
            // evaluates and resets to 1. A stored 0 never evaluates and becomes 1.
            if (i != 0)
            {
              int k = i % j;
              bool2 = false;
              if (k == 0)
              {
                bool2 = true;
                localEditor = localSharedPreferences.edit();
                localEditor.putInt(str1, 1);
                localEditor.commit();
              }
            }
            if (!bool2)
            {
              localEditor = localSharedPreferences.edit();
              localEditor.putInt(str1, i + 1);
              localEditor.commit();
            }
            boolean bool3 = false;
            if (bool2)
            {
              int m = UpgradeChecker.evaluateUpgrade(UpgradeChecker.this.context, localUpgradeRecord);
              bool3 = false;
              if (m == 1)
                bool3 = true;
            }
            bool1 = bool3;
          }
        }
        catch (Exception localException)
        {
          // On failure the prompt flag stays false, yet onResult(1, ...) is still sent.
          localException.printStackTrace();
        }
        if (localUpdateListener != null)
          localUpdateListener.onResult(1, localUpgradeRecord.newVersionCode, bool1);
        return;
      }
      if (localUpdateListener != null)
        localUpdateListener.onResult(0, -1, false);
    }
  }
}
