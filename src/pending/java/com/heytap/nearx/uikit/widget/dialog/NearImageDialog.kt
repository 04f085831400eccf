/*
 * Shows an alert dialog backed by an ImageAlertController, whose image parts are arranged when the
 * dialog is created. The constructors and the createDialog override install that controller, and
 * throw IllegalArgumentException if the window is null. onCreate then casts mAlert back to that
 * controller to lay out the image and turn the positive button white.
 */
package com.heytap.nearx.uikit.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import com.heytap.nearx.uikit.R

open class NearImageDialog : AlertDialog {
    constructor(context: Context) : super(context)
    protected constructor(context: Context, nxTheme: Int) : this(context, nxTheme, true)
    constructor(context: Context, nxTheme: Int, createThemeContextWrapper: Boolean) : super(
        context,
        nxTheme,
        createThemeContextWrapper,
        0
    ) {
        createDialogInternal(0)
    }

    constructor(context: Context, nxTheme: Int, createThemeContextWrapper: Boolean, deleteDialogOption: Int) : super(context, nxTheme,
        createThemeContextWrapper, deleteDialogOption) {
        createDialogInternal(deleteDialogOption)
    }

    protected constructor(context: Context, cancelable: Boolean, onCancelListener: DialogInterface.OnCancelListener) : super(
        context,
        resolveDialogTheme(context, 0)
    ) {
        val dialogWindow = window
        require(dialogWindow != null) { " window must not be null " }
        mAlert = ImageAlertController(context, this, dialogWindow)
        setCancelable(cancelable)
        setOnCancelListener(onCancelListener)
    }

    override fun createDialog(deleteDialogOption: Int) {
        createDialogInternal(deleteDialogOption)
    }

    /**
     * The delete option is ignored, so every call gets the same controller and outside touches
     * never cancel.
     */
    internal open fun createDialogInternal(deleteDialogOption: Int) {
        val dialogWindow = window
        require(dialogWindow != null) { " window must not be null " }
        mAlert = ImageAlertController(context, this, dialogWindow)
        setCanceledOnTouchOutside(false)
        dialogWindow.setWindowAnimations(R.style.NXColorDialogAnimation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if mAlert is not an ImageAlertController at this point.
        val alert = mAlert as ImageAlertController
        alert.setupImage()
        alert.setupImageSpacing()
        alert.positiveButton.setTextColor(Color.WHITE)
    }
}
