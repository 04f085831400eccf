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

  public UpdateDialog(Context context, int theme, CharSequence title, CharSequence message, CharSequence positive, CharSequence negative)
  {
    this.context = context;
    DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialogInterface, int which)
      {
        if (UpdateDialog.this.listener != null)
          UpdateDialog.this.listener.onButtonClick(which);
      }
    };
    this.dialog = new NearAlertDialog.NearAlertDialogBuilder(context, theme)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positive, clickListener)
        .setNegativeButton(negative, clickListener)
        .setCancelable(false)
        .create();
  }

  public final void setDialogClickListener(DialogClickListener listener)
  {
    this.listener = listener;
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
    catch (Exception e)
    {
      e.printStackTrace();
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
    void onButtonClick(int which);
  }
}
