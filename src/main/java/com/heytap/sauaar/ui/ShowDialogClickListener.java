/*
 * Handles clicks on the update confirmation dialog. The negative button reports onCancel,
 * dismisses the dialog and, outside background mode, ends the app's process. The positive button
 * reports onConfirm, zeroes the stored dialog counter and starts the upgrade. It then shows a
 * progress dialog when it can and finishes the confirm dialog through the controller.
 */
package com.heytap.sauaar.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;

import com.heytap.sauaar.update.UpdateDialog;
import com.heytap.sauaar.update.UpgradeRunningDialog;

final class ShowDialogClickListener
  implements UpdateDialog.DialogClickListener
{
  final UpdateController controller;
  final UpdateListener callback;
  final UpdateDialog dialog;

  ShowDialogClickListener(UpdateController controller, UpdateListener callback, UpdateDialog dialog)
  {
    this.controller = controller;
    this.callback = callback;
    this.dialog = dialog;
  }

  @Override
  public final void onButtonClick(int which)
  {
    // Default and BUTTON_NEGATIVE return inside the switch; only BUTTON_POSITIVE falls through to
    // the confirm steps below.
    switch (which)
    {
    default:
      return;
    case DialogInterface.BUTTON_NEGATIVE:
      if (this.callback != null)
        this.callback.onCancel();
      this.dialog.dismissDialog();
      if (!this.controller.isBackgroundMode())
        Process.killProcess(Process.myPid());
      return;
    case DialogInterface.BUTTON_POSITIVE:
    }

    if (this.callback != null)
      this.callback.onConfirm();
    // This uses the same preferences file and key as the postpone path, so either choice resets
    // the counter to 0.
    this.controller.context.getSharedPreferences("sau_aar_update_dialog_record", Context.MODE_PRIVATE).edit().putInt("sp_last_pop_update_dialog", 0).apply();
    UpdateController.startUpgrade(this.controller);
    UpgradeRunningDialog runningDialog = new UpgradeRunningDialog(this.controller.context);
    // The progress dialog is shown only on a live Activity outside background mode; otherwise it
    // is built but never displayed.
    if (((this.controller.context instanceof Activity)) && (!((Activity)this.controller.context).isFinishing()) && (!this.controller.isBackgroundMode()))
      runningDialog.show();
    UpdateController.finishConfirmDialog(this.controller);
  }
}
