package com.heytap.sauaar.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.heytap.sauaar.R;
import com.heytap.sauaar.update.UpdateDialog;
import com.heytap.sauaar.update.UpgradeChecker;
import com.heytap.sauaar.update.UpgradeContract;

/**
 * Asks the phone's system update app (SAU) whether it holds a newer version of this app, and
 * shows its dialogs: the download-and-install dialog (ShowDialogClickListener) and, when the
 * checker finds the install prompt due, the install-later dialog (CancelDialogClickListener).
 * The checker reports through getUpdateListener(), which keeps the result here and hands it on to
 * the caller's listener.
 */
public final class UpdateController
{
  private static final String TAG = "SauJar";
  private static final String PREFS = "sau_aar_update_dialog_record";
  private static final String KEY_POPS = "sp_last_pop_update_dialog";
  private static final String KEY_POSTPONED_UNTIL = "sp_postpone_update_until";
  private static final long POSTPONE_MILLIS = 24L * 60 * 60 * 1000;
  private static UpdateController sController;

  final Context context;
  private final UpdateListener callback;
  private final UpdateListener resultListener = new UpdateListener()
  {
    @Override
    public void onCancel()
    {
      if (UpdateController.this.callback != null)
        UpdateController.this.callback.onCancel();
    }

    @Override
    public void onConfirm()
    {
      if (UpdateController.this.callback != null)
        UpdateController.this.callback.onConfirm();
    }

    @Override
    public void onIgnore()
    {
      if (UpdateController.this.callback != null)
        UpdateController.this.callback.onIgnore();
    }

    @Override
    public void onLater()
    {
      if (UpdateController.this.callback != null)
        UpdateController.this.callback.onLater();
    }

    @Override
    public void onResult(int result, int versionCode, boolean showInstallPrompt)
    {
      UpdateController.this.hasUpdate = (result == 1);
      UpdateController.this.newVersionCode = versionCode;
      if (showInstallPrompt)
        UpdateController.this.showInstallDialog();
      if (UpdateController.this.callback != null)
        UpdateController.this.callback.onResult(result, versionCode, showInstallPrompt);
    }
  };
  private boolean hasUpdate;
  private int newVersionCode = -1;
  private UpdateDialog confirmDialog;
  private UpdateDialog laterDialog;

  private UpdateController(Context context, UpdateListener listener)
  {
    this.context = context;
    this.callback = listener;
  }

  public static UpdateListener getUpdateListener()
  {
    UpdateController controller = sController;
    return controller != null ? controller.resultListener : null;
  }

  public static int getDialogTheme()
  {
    return R.style.Theme1_ColorSupport_Dialog_Alert;
  }

  /**
   * Not shown over an Activity: the dialogs then leave the process running when declined.
   */
  public final boolean isBackgroundMode()
  {
    return !(this.context instanceof Activity);
  }

  /**
   * The SAU is on this phone and can be asked.
   */
  public final boolean isUpdateAvailable()
  {
    return UpgradeContract.isAvailable(this.context);
  }

  /**
   * Once the check found a newer version, shows the download-and-install dialog; before that,
   * starts the check, whose result comes to the listener's onResult.
   */
  public final void showUpdateDialog()
  {
    if (!this.hasUpdate)
    {
      new UpgradeChecker(this.context).startCheck(this.context.getPackageName());
      return;
    }
    if ((this.confirmDialog != null) && (this.confirmDialog.isShowing()))
      return;
    this.confirmDialog = new UpdateDialog(this.context, getDialogTheme(),
        this.context.getString(R.string.color_sau_dialog_new_version), null,
        this.context.getString(R.string.color_sau_dialog_upgrade_now), this.context.getString(R.string.cancel));
    this.confirmDialog.setDialogClickListener(new ShowDialogClickListener(this, this.callback, this.confirmDialog));
    this.confirmDialog.show();
  }

  final void showInstallDialog()
  {
    if ((this.laterDialog != null) && (this.laterDialog.isShowing()))
      return;
    SharedPreferences prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    prefs.edit().putInt(KEY_POPS, prefs.getInt(KEY_POPS, 0) + 1).apply();
    this.laterDialog = new UpdateDialog(this.context, getDialogTheme(),
        this.context.getString(R.string.color_sau_dialog_new_version), null,
        this.context.getString(R.string.color_sau_dialog_install_later), this.context.getString(R.string.cancel));
    this.laterDialog.setDialogClickListener(new CancelDialogClickListener(this, this.callback, this.laterDialog));
    this.laterDialog.show();
  }

  /**
   * Marks this app's record as updating, which tells the SAU to fetch and install it.
   */
  static void startUpgrade(UpdateController controller)
  {
    if (!UpgradeContract.isAvailable(controller.context))
      return;
    ContentValues values = new ContentValues();
    values.put("status_updating", 1);
    try
    {
      controller.context.getContentResolver().update(UpgradeContract.UpgradeUris.CONTENT_URI, values,
          "pkg_name=?", new String[] { controller.context.getPackageName() });
    }
    catch (Exception e)
    {
      Log.w(TAG, "start upgrade failed", e);
    }
  }

  /**
   * The install prompt stays away for a day.
   */
  static void postponeUpgrade(UpdateController controller)
  {
    controller.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
        .putLong(KEY_POSTPONED_UNTIL, System.currentTimeMillis() + POSTPONE_MILLIS).apply();
  }

  static void finishLaterDialog(UpdateController controller)
  {
    if (controller.laterDialog != null)
      controller.laterDialog.dismissDialog();
  }

  static void finishConfirmDialog(UpdateController controller)
  {
    if (controller.confirmDialog != null)
      controller.confirmDialog.dismissDialog();
  }

  public static class Builder
  {
    private final Context context;
    private UpdateListener updateListener;

    public Builder(Context context)
    {
      this.context = context;
    }

    public Builder setUpdateListener(UpdateListener listener)
    {
      this.updateListener = listener;
      return this;
    }

    public UpdateController build()
    {
      UpdateController controller = new UpdateController(this.context, this.updateListener);
      sController = controller;
      return controller;
    }
  }
}
