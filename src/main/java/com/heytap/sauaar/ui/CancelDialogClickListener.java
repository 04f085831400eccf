package com.heytap.sauaar.ui;

import android.content.Context;
import android.os.Process;

import com.heytap.sauaar.update.UpdateDialog;

final class CancelDialogClickListener
  implements UpdateDialog.DialogClickListener
{
  final UpdateController controller;
  final UpdateListener callback;
  final UpdateDialog dialog;

  CancelDialogClickListener(UpdateController paramUpdateController, UpdateListener paramUpdateListener, UpdateDialog paramUpdateDialog)
  {
    this.controller = paramUpdateController;
    this.callback = paramUpdateListener;
    this.dialog = paramUpdateDialog;
  }

  @Override
  public final void onButtonClick(int paramInt)
  {
    // Default and -2 return inside the switch; only -1 continues to postpone below.
    switch (paramInt)
    {
    default:
      return;
    case -2:
      if (this.callback != null)
        this.callback.onIgnore();
      this.dialog.dismissDialog();
      // The callback and dismissal must precede the kill, which ends execution; background mode
      // skips it.
      if (!this.controller.isBackgroundMode())
        Process.killProcess(Process.myPid());
      return;
    case -1:
    }

    if (this.callback != null)
      this.callback.onLater();
    // Same counter reset as on confirm, before postponing.
    this.controller.context.getSharedPreferences("sau_aar_update_dialog_record", Context.MODE_PRIVATE).edit().putInt("sp_last_pop_update_dialog", 0).apply();
    UpdateController.postponeUpgrade(this.controller);
    UpdateController.finishLaterDialog(this.controller);
  }
}
