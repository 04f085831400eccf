/*
 * Runs under the shared AppUtil2.LOCK and checks, one after another, whether a stored config
 * should stay in effect, stopping at the first failed check. Most failed checks clear the config.
 * If every check passes, it saves the remote version and deletes the config when it is then
 * invalid. The finally block releases resources and unlocks on every exit path.
 */
package com.nearme.mcs.util;

import android.content.Context;

import java.io.File;

final class ConfigStartTask
  implements Runnable
{
  private Context mContext;

  public ConfigStartTask(Context context)
  {
    this.mContext = context;
  }

  @Override
  public final void run() {
    try {
      AppUtil2.LOCK.lock();
      LogUtil2.d();
      LogUtil2.d();

      // A disabled state, a null context or an unmounted SD card return without clearing the
      // config, unlike the later checks.
      if (!AppUtil2.isEnabled(mContext)) {
        return;
      }

      if (mContext == null) {
        LogUtil2.w(AppUtil2.TAG, "actionStart context is null!");
        return;
      }

      boolean isSDCardMounted = SdCardUtil.isMounted();
      if (!isSDCardMounted) {
        LogUtil2.w(AppUtil2.TAG, "sd acrd is not mounted!");
        return;
      }

      // Later checks and the finally block use the application context.
      mContext = mContext.getApplicationContext();

      File configDir = new File(StoragePaths.CONFIG_DIR);
      if (!configDir.exists()) {
        LogUtil2.d();

        AppUtil2.clearConfig(mContext);
        return;
      }

      File configFile = new File(configDir, "mcs_config.ini");
      if (!configFile.exists()) {
        LogUtil2.d();

        AppUtil2.clearConfig(mContext);
        return;
      }

      boolean blocked = AppUtil2.isBlocked(mContext);
      if (blocked) {
        LogUtil2.d();

        AppUtil2.clearConfig(mContext);
        return;
      }

      boolean versionMatch = AppUtil2.isVersionMatch(mContext, AppUtil2.getLocalVersion());
      if (!versionMatch) {
        LogUtil2.d();

        AppUtil2.clearConfig(mContext);
        return;
      }

      String remoteVersion = AppUtil2.getRemoteVersion(mContext);

      // The required SDK version comes from the remote version; if it gives 5 and the host reports
      // 4, the config is cleared.
      int configVersion = AppUtil2.getConfigVersion(mContext, remoteVersion);

      LogUtil2.d();
      new StringBuilder("host sdk version:")
        .append(AppUtil2.getHostVersion()); LogUtil2.d();

      // the host sdk must be at least the version the config asks for
      if (AppUtil2.getHostVersion() < configVersion) {
        LogUtil2.d();

        AppUtil2.clearConfig(mContext);
        return;
      }

      LogUtil2.d();

      // Reached only after every check has passed.
      AppUtil2.saveVersion(mContext, AppUtil2.getRemoteVersion(mContext), false);

      if (!AppUtil2.isConfigValid(mContext)) {
        LogUtil2.d();

        // Here the config is deleted rather than cleared.
        AppUtil2.deleteConfig(mContext);

        return;
      }

      LogUtil2.d();
    }
    finally {
      // Runs on every exit, early returns included, releasing resources before the lock is
      // unlocked.
      AppUtil2.releaseResources(mContext);
      AppUtil2.LOCK.unlock(); LogUtil2.d();
    }
  }
}
