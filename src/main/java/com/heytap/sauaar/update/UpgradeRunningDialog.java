/*
 * Wraps a progress dialog that the user cannot cancel. It is titled with the upgrade-running
 * string, built with the controller's dialog theme and given the theme's alert dialog icon; show()
 * displays it.
 */
package com.heytap.sauaar.update;

import android.content.Context;
import android.util.TypedValue;

import com.heytap.nearx.theme1.com.color.support.dialog.BaseProgressDialog;
import com.heytap.nearx.theme1.com.color.support.dialog.ColorAlertDialog;
import com.heytap.sauaar.R;
import com.heytap.sauaar.ui.UpdateController;

public final class UpgradeRunningDialog
{
  Context context;
  BaseProgressDialog dialog;

  public UpgradeRunningDialog(Context context)
  {
    this.context = context;
    String title = this.context.getResources().getString(R.string.sau_dialog_upgrade_running);
    // The theme is read from UpdateController statically when the dialog is constructed.
    int theme = UpdateController.getDialogTheme();
    dialog = new BaseProgressDialog(context, theme);
    ColorAlertDialog alertDialog = dialog;
    // Use the theme's alert dialog icon
    TypedValue typedValue = new TypedValue();
    alertDialog.getContext().getTheme().resolveAttribute(android.R.attr.alertDialogIcon, typedValue, true);
    alertDialog.controller.setIconId(typedValue.resourceId);
    dialog.setTitle(title);
    // With cancelable off the back key does not close it, and this class offers no way to dismiss
    // it.
    dialog.setCancelable(false);
  }

  public final void show()
  {
    if (dialog != null)
      dialog.show();
  }
}
