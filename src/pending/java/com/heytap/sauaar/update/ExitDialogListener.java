package com.heytap.sauaar.update;

import android.content.DialogInterface;

import com.heytap.sauaar.ui.UpdateController;
import com.heytap.sauaar.ui.UpdateListener;

final class ExitDialogListener
  implements UpdateDialog.DialogClickListener
{
  /**
   * BUTTON_NEGATIVE calls onIgnore then exits the app; BUTTON_POSITIVE calls onLater then
   * remindLater. The listener may be null; other values do nothing.
   */
  @Override
  public final void onButtonClick(int which)
  {
    UpdateListener listener = UpdateController.getUpdateListener();
    switch (which)
    {
    case DialogInterface.BUTTON_NEGATIVE:
      if (listener != null)
        listener.onIgnore();
      UpgradeActions.instance.exitApp();
      break;
    case DialogInterface.BUTTON_POSITIVE:
      if (listener != null)
        listener.onLater();
      UpgradeActions.instance.remindLater();
      return;
    default:
      break;
    }
  }
}
