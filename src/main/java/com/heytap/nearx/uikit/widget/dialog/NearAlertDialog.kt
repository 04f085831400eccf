/*
 * Builds an alert dialog pinned to the bottom of the screen. Its delete option picks the
 * controller and whether an outside touch cancels. The main constructor and the createDialog
 * override both go through createDialogInternal, which replaces mAlert and sets up the window.
 * Builder.create then copies its parameters P into that controller.
 */
package com.heytap.nearx.uikit.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import com.heytap.nearx.uikit.R

open class NearAlertDialog : AlertDialog {
    @JvmOverloads
    constructor(
        context: Context,
        nxTheme: Int = 0,
        createThemeContextWrapper: Boolean = true,
        deleteDialogOption: Int = 0
    ) : super(
        context,
        nxTheme,
        createThemeContextWrapper,
        deleteDialogOption
    ) {
        // Runs after super returns, so the controller and window settings chosen here are the ones
        // in place once the constructor finishes.
        createDialogInternal(deleteDialogOption)

    }

    override fun createDialog(deleteDialogOption: Int) {
        createDialogInternal(deleteDialogOption)
    }

    internal open fun createDialogInternal(deleteDialogOption: Int) {
        // A positive option, e.g. 1, selects the four-argument controller and lets an outside
        // touch cancel; 0 or a negative value keeps the dialog open.
        if (deleteDialogOption > 0) {
            mAlert =
                AlertController(context, this, window, deleteDialogOption)
            setCanceledOnTouchOutside(true)
        } else {
            mAlert = AlertController(context, this, window)
            setCanceledOnTouchOutside(false)
        }
        window?.setWindowAnimations(R.style.NXColorDialogAnimation)
        val attributes = window?.attributes
        // Anchors the dialog to the bottom edge and stretches it across the full width.
        attributes?.gravity = Gravity.BOTTOM or Gravity.FILL_HORIZONTAL
    }

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener
    ) : super(
        context, cancelable,
        cancelListener
    ) {
        // Sets only the plain controller, with no animation, gravity or outside-touch setting.
        mAlert = AlertController(context, this, window)
    }
    class Builder : AlertDialog.Builder {
        constructor(context: Context) : super(context)
        constructor(context: Context, theme: Int) : super(context, theme)

        override fun create(): AlertDialog{
            val context = P.context
            val theme: Int = mTheme
            val deleteDialogOption = mDeleteDialogOption
            // Passing false skips the theme context wrapper.
            val dialog = NearAlertDialog(context, theme, false, deleteDialogOption)
            P.apply(dialog.mAlert)
            dialog.setCancelable(P.cancelable)
            dialog.setOnCancelListener(P.onCancelListener)
            dialog.setOnDismissListener(P.onDismissListener)
            // A null key listener is left unset.
            if (P.onKeyListener != null) {
                dialog.setOnKeyListener(P.onKeyListener)
            }
            return dialog
        }
    }
}
