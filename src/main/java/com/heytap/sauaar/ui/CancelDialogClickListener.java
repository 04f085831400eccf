/*
 * Handles clicks on an update dialog that offers to ignore or postpone. The negative button
 * reports onIgnore, dismisses the dialog and, outside background mode, kills the app's own
 * process. The positive button reports onLater, zeroes a stored dialog counter, then calls the
 * controller's static postpone step and then its finish-later step, in that order.
 */
package com.heytap.sauaar.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;

import com.heytap.sauaar.update.UpdateDialog;

final class CancelDialogClickListener
  implements UpdateDialog.DialogClickListener
{
  final UpdateController controller;
  final UpdateListener callback;
  final UpdateDialog dialog;

  CancelDialogClickListener(UpdateController controller, UpdateListener callback, UpdateDialog dialog)
  {
    this.controller = controller;
    this.callback = callback;
    this.dialog = dialog;
  }

  @Override
  public final void onButtonClick(int which)
  {
    // Default and BUTTON_NEGATIVE return inside the switch; only BUTTON_POSITIVE continues to
    // postpone below.
    switch (which)
    {
    default:
      return;
    case DialogInterface.BUTTON_NEGATIVE:
      if (this.callback != null)
        this.callback.onIgnore();
      this.dialog.dismissDialog();
      // In background mode the process is left running, so only the dialog goes away.
      if (!this.controller.isBackgroundMode())
        Process.killProcess(Process.myPid());
      return;
    case DialogInterface.BUTTON_POSITIVE:
    }

    if (this.callback != null)
      this.callback.onLater();
    this.controller.context.getSharedPreferences("sau_aar_update_dialog_record", Context.MODE_PRIVATE).edit().putInt("sp_last_pop_update_dialog", 0).apply();
    UpdateController.postponeUpgrade(this.controller);
    UpdateController.finishLaterDialog(this.controller);
  }
}
