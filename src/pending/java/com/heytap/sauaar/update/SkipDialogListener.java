package com.heytap.sauaar.update;

import com.heytap.sauaar.ui.UpdateController;
import com.heytap.sauaar.ui.UpdateListener;

final class SkipDialogListener
  implements UpdateDialog.DialogClickListener
{
  /**
   * -2 calls onCancel then dismisses without exiting; -1 calls onConfirm then confirms the
   * upgrade. Other values do nothing.
   */
  @Override
  public final void onButtonClick(int paramInt)
  {
    UpdateListener localUpdateListener = UpdateController.getUpdateListener();
    switch (paramInt)
    {
    case -2:
      if (localUpdateListener != null)
        localUpdateListener.onCancel();
      UpgradeActions.instance.dismiss();
      break;
    case -1:
      if (localUpdateListener != null)
        localUpdateListener.onConfirm();
      UpgradeActions.instance.confirmUpgrade();
      return;
    default:
      break;
    }
  }
}
