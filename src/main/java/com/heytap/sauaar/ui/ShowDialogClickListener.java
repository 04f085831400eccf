package com.heytap.sauaar.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import com.heytap.sauaar.update.UpdateDialog;
import com.heytap.sauaar.update.UpgradeRunningDialog;

final class ShowDialogClickListener
  implements UpdateDialog.DialogClickListener
{
  final UpdateController controller;
  final UpdateListener callback;
  final UpdateDialog dialog;

  ShowDialogClickListener(UpdateController paramUpdateController, UpdateListener paramUpdateListener, UpdateDialog paramUpdateDialog)
  {
    this.controller = paramUpdateController;
    this.callback = paramUpdateListener;
    this.dialog = paramUpdateDialog;
  }

  @Override
  public final void onButtonClick(int paramInt)
  {
    // Default and -2 return inside the switch; only -1 falls through to the confirm steps below.
    switch (paramInt)
    {
    default:
      return;
    case -2:
      if (this.callback != null)
        this.callback.onCancel();
      this.dialog.dismissDialog();
      // Killing the process ends execution, so the callback and dismissal must run first;
      // background mode keeps the process.
      if (!this.controller.isBackgroundMode())
        Process.killProcess(Process.myPid());
      return;
    case -1:
    }

    if (this.callback != null)
      this.callback.onConfirm();
    // Resets the stored pop counter before the upgrade starts; apply() writes asynchronously.
    this.controller.context.getSharedPreferences("sau_aar_update_dialog_record", Context.MODE_PRIVATE).edit().putInt("sp_last_pop_update_dialog", 0).apply();
    UpdateController.startUpgrade(this.controller);
    UpgradeRunningDialog localUpgradeRunningDialog = new UpgradeRunningDialog(this.controller.context);
    // Shown only over a live Activity in foreground mode.
    if (((this.controller.context instanceof Activity)) && (!((Activity)this.controller.context).isFinishing()) && (!this.controller.isBackgroundMode()))
      localUpgradeRunningDialog.show();
    UpdateController.finishConfirmDialog(this.controller);
  }
}
