package com.heytap.sauaar.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/**
 * Decides whether the install prompt is due for an upgrade record: result 1 when the record's
 * version is newer than the installed one, its download is finished and not yet installed, the
 * user did not postpone it for later, and the prompt has popped fewer than MAX_POPS times since the
 * user last answered it; 0 otherwise.
 */
public final class UpgradeFlagEvaluator
{
  static final String PREFS = "sau_aar_update_dialog_record";
  static final String KEY_POPS = "sp_last_pop_update_dialog";
  static final String KEY_POSTPONED_UNTIL = "sp_postpone_update_until";
  static final int MAX_POPS = 3;
  private int result;

  public final void evaluate(Context context, UpgradeRecord record)
  {
    this.result = 0;
    if ((context == null) || (record == null) || (record.packageName == null))
      return;
    int installedVersionCode;
    try
    {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(record.packageName, 0);
      installedVersionCode = packageInfo.versionCode;
    }
    catch (Exception e)
    {
      installedVersionCode = -1;
    }
    if ((record.newVersionCode <= installedVersionCode) || (record.downloadFinished != 1) || (record.installFinished == 1))
      return;
    SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    if (System.currentTimeMillis() < prefs.getLong(KEY_POSTPONED_UNTIL, 0L))
      return;
    if (prefs.getInt(KEY_POPS, 0) >= MAX_POPS)
      return;
    this.result = 1;
  }

  public final int getResult()
  {
    return this.result;
  }
}
