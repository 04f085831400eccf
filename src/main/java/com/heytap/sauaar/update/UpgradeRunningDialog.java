package com.heytap.sauaar.update;

import android.content.Context;
import android.util.TypedValue;

import com.heytap.nearx.theme1.com.color.support.dialog.BaseProgressDialog;
import com.heytap.nearx.theme1.com.color.support.dialog.ColorAlertDialog;
import com.heytap.sauaar.R;
import com.heytap.sauaar.ui.UpdateController;

/**
 * Non-cancelable title-only dialog that ShowDialogClickListener shows after the user confirms an
 * upgrade.
 */
public final class UpgradeRunningDialog
{
  Context context;
  BaseProgressDialog dialog;

  public UpgradeRunningDialog(Context paramContext)
  {
    this.context = paramContext;
    String str = this.context.getResources().getString(R.string.sau_dialog_upgrade_running);
    int i = UpdateController.getDialogTheme();
    dialog = new BaseProgressDialog(paramContext, i);
    ColorAlertDialog alertDialog = dialog;
    // Use the theme's alert dialog icon
    TypedValue localTypedValue = new TypedValue();
    // Passing true resolves attribute references, so resourceId names the final resource.
    alertDialog.getContext().getTheme().resolveAttribute(android.R.attr.alertDialogIcon, localTypedValue, true);
    alertDialog.controller.setIconId(localTypedValue.resourceId);
    dialog.setTitle(str);
    dialog.setCancelable(false);
  }

  public final void show()
  {
    if (dialog != null)
      dialog.show();
  }
}
