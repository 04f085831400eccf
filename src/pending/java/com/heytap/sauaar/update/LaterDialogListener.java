/*
 * Routes the two buttons of a remind-later dialog to the shared UpgradeActions instance, first
 * notifying the controller's static UpdateListener when one is set.
 */
package com.heytap.sauaar.update;

import android.content.DialogInterface;

import com.heytap.sauaar.ui.UpdateController;
import com.heytap.sauaar.ui.UpdateListener;

final class LaterDialogListener
  implements UpdateDialog.DialogClickListener
{
  /**
   * BUTTON_NEGATIVE calls onIgnore then dismisses without exiting; BUTTON_POSITIVE calls onLater
   * then remindLater. Other values do nothing.
   */
  @Override
  public final void onButtonClick(int which)
  {
    // The listener is fetched on every click, so a listener set after the dialog appeared is still
    // used.
    UpdateListener listener = UpdateController.getUpdateListener();
    switch (which)
    {
    case DialogInterface.BUTTON_NEGATIVE:
      if (listener != null)
        listener.onIgnore();
      UpgradeActions.instance.dismiss();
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
