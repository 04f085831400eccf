package com.heytap.sauaar.update;

import com.heytap.sauaar.ui.UpdateController;
import com.heytap.sauaar.ui.UpdateListener;

final class ExitDialogListener
  implements UpdateDialog.DialogClickListener
{
  /**
   * -2 calls onIgnore then exits the app; -1 calls onLater then remindLater. The listener may be
   * null; other values do nothing.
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
      UpgradeActions.instance.exitApp();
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
