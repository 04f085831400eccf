/*
 * Connects a WebView's chrome events to a WebExtFragment. Progress, title and icon go straight to
 * the fragment, and console messages go to an optional configured output. JavaScript alert,
 * confirm, prompt and beforeunload calls become themed dialogs, and file chooser requests start a
 * system chooser through the fragment's result callback. Every dialog is shown through one helper
 * that links its pending JsResult to the fragment's lifecycle, so destroying the fragment cancels
 * the result.
 */
package com.heytap.webview.extension.fragment

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.heytap.webview.extension.R
import com.heytap.webview.extension.WebExtManager
import com.brivozo.theme.NearAlertDialog
import com.brivozo.widget.NearEditText

open class WebChromeClient(fragment: WebExtFragment) : android.webkit.WebChromeClient() {
    /**
     * Kept mutable and protected, and read each time an event arrives, so reassigning it sends
     * later events to the new fragment.
     */
    protected var fragment: WebExtFragment = fragment

    /**
     * 日志回调
     */
    private val consoleMessager = WebExtManager.configuration?.consoleMessager

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        consoleMessager?.output(consoleMessage)
        // Returning false keeps the WebView's default console handling in addition to the
        // configured output.
        return false
    }

    override fun onProgressChanged(webView: WebView, newProgress: Int) {
        fragment.onProgressChanged(newProgress)
    }

    /**
     * Adds a lifecycle observer before showing the dialog and removes it on dismiss. A dialog
     * closed normally therefore stops cancelling its already-answered result when the fragment is
     * later destroyed.
     */
    private fun showWithCancelOnDestroy(dialog: AppCompatDialog, result: JsResult) {
        // Cancels the pending JS result if the fragment is destroyed while the dialog is showing
        val observer: LifecycleObserver = object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                result.cancel()
            }
        }

        fragment.addLifecycleObserver(observer)
        dialog.setOnDismissListener { fragment.removeLifecycleObserver(observer) }

        dialog.show()
    }

    override fun onJsAlert(webView: WebView, url: String, message: String, result: JsResult): Boolean {
        val dialog = NearAlertDialog.NearAlertDialogBuilder(webView.context)
                .setTitle(R.string.on_js_dialog_alert_title)
                .setMessage(message)
                .setPositiveButton(R.string.alert_dialog_ok) { dialog, _ -> result.confirm() }
                .setOnCancelListener { result.confirm() }
                .create()
        showWithCancelOnDestroy(dialog, result)
        // Returning true tells the WebView this client shows the dialog and will resolve result
        // itself.
        return true
    }

    override fun onJsConfirm(webView: WebView, url: String, message: String, result: JsResult): Boolean {
        val dialog = NearAlertDialog.NearAlertDialogBuilder(webView.context)
                .setTitle(R.string.on_js_dialog_confirm_title)
                .setMessage(message)
                .setPositiveButton(R.string.alert_dialog_ok) { dialog, _ -> result.confirm() }
                .setNegativeButton(R.string.alert_dialog_cancel) { dialog, _ -> result.cancel() }
                .setOnCancelListener { result.cancel() }
                .create()
        showWithCancelOnDestroy(dialog, result)
        return true
    }

    override fun onJsPrompt(webView: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult): Boolean {
        val layout = View.inflate(webView.context, R.layout.dialog_edit_js_prompt_layout, null)
        // Throws if the inflated layout has no view with this id.
        val editText = layout.findViewById<NearEditText>(R.id.js_prompt_edit_text)!!
        // The default value appears only as a hint, not as text in the field.
        editText.setTopHint(defaultValue)
        val dialog = NearAlertDialog.NearAlertDialogBuilder(webView.context)
                .setTitle(R.string.on_js_dialog_prompt_title)
                .setMessage(message)
                .setView(layout)
                .setPositiveButton(R.string.alert_dialog_ok) { dialog, _ -> result.confirm(
                        "${editText.text}".takeUnless { it.isEmpty() } ?: defaultValue) }
                .setNegativeButton(R.string.alert_dialog_cancel) { dialog, _ -> result.cancel() }
                .setOnCancelListener { result.cancel() }
                .create()

        showWithCancelOnDestroy(dialog, result)
        return true
    }

    override fun onJsBeforeUnload(webView: WebView, url: String, message: String, result: JsResult): Boolean {
        val dialog = NearAlertDialog.NearAlertDialogBuilder(webView.context)
                .setTitle(R.string.on_js_dialog_before_js_unload_title)
                .setMessage(message)
                .setPositiveButton(R.string.alert_dialog_ok) { dialog, _ -> result.confirm() }
                .setNegativeButton(R.string.alert_dialog_cancel) { dialog, _ -> result.cancel() }
                .setOnCancelListener { result.cancel() }
                .create()
        showWithCancelOnDestroy(dialog, result)
        return true
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
                                   fileChooserParams: FileChooserParams): Boolean {
        // The chooser wraps the intent built from the page's file input parameters.
        val intent = Intent.createChooser(fileChooserParams.createIntent(), fileChooserParams.title)
        // Uses the same request code as openFileChooser. The callback must always be called, so a
        // cancelled or failed pick sends an empty array.
        fragment.startActivityForResult(intent, 65505) { resultCode, data ->
            val uri: Uri? = data.takeIf {
                it != null && resultCode == Activity.RESULT_OK
            }?.data
            if (uri != null) {
                filePathCallback.onReceiveValue(arrayOf(uri))
            } else {
                filePathCallback.onReceiveValue(emptyArray())
            }
        }
        return true
    }

    @Keep
    override fun openFileChooser(uploadFile: ValueCallback<Uri?>, acceptType: String, capture: String) {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.type = acceptType
        val intent = Intent.createChooser(i, fragment.getString(R.string.js_file_chooser_title))
        // Passes null to uploadFile when the pick is cancelled or returns no data.
        fragment.startActivityForResult(intent, 65505) { resultCode, data ->
            uploadFile.onReceiveValue(data.takeIf { it != null && resultCode == Activity.RESULT_OK }?.data)
        }
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        // The title may be null, and it is passed on unchanged.
        fragment.onReceivedTitle(title)
    }

    override fun onReceivedIcon(view: WebView, icon: Bitmap?) {
        fragment.onReceivedIcon(icon)
    }
}
