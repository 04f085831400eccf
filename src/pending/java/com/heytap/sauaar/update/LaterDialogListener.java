package com.heytap.sauaar.update;

import com.heytap.sauaar.ui.UpdateController;
import com.heytap.sauaar.ui.UpdateListener;

final class LaterDialogListener
  implements UpdateDialog.DialogClickListener
{
  /**
   * -2 calls onIgnore then dismisses without exiting; -1 calls onLater then remindLater. Other
   * values do nothing.
   */
  @Override
  public final void onButtonClick(int paramInt)
  {
    UpdateListener localUpdateListener = UpdateController.getUpdateListener();
    switch (paramInt)
    {
    case -2:
      if (localUpdateListener != null)
        localUpdateListener.onIgnore();
      UpgradeActions.instance.dismiss();
      break;
    case -1:
      if (localUpdateListener != null)
        localUpdateListener.onLater();
      UpgradeActions.instance.remindLater();
      return;
    default:
      break;
    }
  }
}
