package com.heytap.sauaar.update;

import android.content.DialogInterface;

import com.heytap.sauaar.ui.UpdateController;
import com.heytap.sauaar.ui.UpdateListener;

final class SkipDialogListener
  implements UpdateDialog.DialogClickListener
{
  /**
   * BUTTON_NEGATIVE calls onCancel then dismisses without exiting; BUTTON_POSITIVE calls onConfirm
   * then confirms the upgrade. Other values do nothing.
   */
  @Override
  public final void onButtonClick(int which)
  {
    UpdateListener listener = UpdateController.getUpdateListener();
    switch (which)
    {
    case DialogInterface.BUTTON_NEGATIVE:
      if (listener != null)
        listener.onCancel();
      UpgradeActions.instance.dismiss();
      break;
    case DialogInterface.BUTTON_POSITIVE:
      if (listener != null)
        listener.onConfirm();
      UpgradeActions.instance.confirmUpgrade();
      return;
    default:
      break;
    }
  }
}
