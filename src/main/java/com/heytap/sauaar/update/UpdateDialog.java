package com.heytap.sauaar.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brivozo.theme.NearAlertDialog;

/**
 * The SAU's two-button prompt. Both buttons hand their DialogInterface code (-1 positive,
 * -2 negative) to the DialogClickListener; the dialog is not cancelable, so an answer is required.
 */
public final class UpdateDialog
{
  private final Context context;
  private final Dialog dialog;
  private DialogClickListener listener;

  public UpdateDialog(Context paramContext, int paramTheme, CharSequence paramTitle, CharSequence paramMessage, CharSequence paramPositive, CharSequence paramNegative)
  {
    this.context = paramContext;
    DialogInterface.OnClickListener local1 = new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface paramDialogInterface, int paramInt)
      {
        if (UpdateDialog.this.listener != null)
          UpdateDialog.this.listener.onButtonClick(paramInt);
      }
    };
    this.dialog = new NearAlertDialog.NearAlertDialogBuilder(paramContext, paramTheme)
        .setTitle(paramTitle)
        .setMessage(paramMessage)
        .setPositiveButton(paramPositive, local1)
        .setNegativeButton(paramNegative, local1)
        .setCancelable(false)
        .create();
  }

  public final void setDialogClickListener(DialogClickListener paramDialogClickListener)
  {
    this.listener = paramDialogClickListener;
  }

  /**
   * Shown only over a live Activity, or from a service when the dialog's window allows it.
   */
  public final void show()
  {
    if ((this.context instanceof Activity) && ((Activity)this.context).isFinishing())
      return;
    try
    {
      this.dialog.show();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  public final boolean isShowing()
  {
    return this.dialog.isShowing();
  }

  public final void dismissDialog()
  {
    if (this.dialog.isShowing())
      this.dialog.dismiss();
  }

  public static interface DialogClickListener
  {
    void onButtonClick(int paramInt);
  }
}
