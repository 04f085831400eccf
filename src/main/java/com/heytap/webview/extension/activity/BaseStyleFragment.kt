/*
 * Base class for styled web fragments: it binds to the hosting WebExtActivity on attach and
 * exposes two JS APIs, close and title, that act on that activity. The title shown comes either
 * from the title JS API or from page titles through onReceivedTitle. Page titles are skipped when
 * the launch arguments supplied a title. Subclasses assign toolbar and call setStatusBarModel
 * themselves.
 */
package com.heytap.webview.extension.activity

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar
import com.heytap.webview.extension.fragment.WebExtFragment
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.heytap.webview.extension.protocol.JsApiResponse

open class BaseStyleFragment : WebExtFragment() {

    /**
     * Set by subclasses that inflate a toolbar; setTitle writes to it as well as to the activity's
     * action bar.
     */
    protected var toolbar: Toolbar? = null
    protected var webExtActivity: WebExtActivity? = null
        private set
    /**
     * True when the arguments carried a non-empty "DefaultStyle.title"; onReceivedTitle then
     * leaves that title in place instead of showing page titles.
     */
    private var titleSetByUser = false

    /**
     * True when the activity's top tag equals this fragment's tag, compared with TextUtils.equals.
     */
    protected val isTop: Boolean
        get() = TextUtils.equals(webExtActivity?.topTag(), tag)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a WebExtActivity, since the cast throws for any other context.
        webExtActivity = context as WebExtActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required so that onOptionsItemSelected receives the toolbar's home item.
        setHasOptionsMenu(true)
        val arguments = arguments
        titleSetByUser = !TextUtils.isEmpty(arguments?.getString("DefaultStyle.title"))
    }

    @JsApi(method = "close")
    fun close(apiObject: JsApiObject, callback: IJsApiCallback) {
        // A type of "all", in any letter case, finishes the whole activity; any other value, or
        // none, pops only the top entry.
        if ("all".equals(apiObject.getString("type"), ignoreCase = true)) {
            webExtActivity?.finish()
        } else {
            webExtActivity?.popBack()
        }
        // Success is reported after either action; this method has no failure response.
        callback.invoke(JsApiResponse.SUCCESS.toJSONObject())
    }

    @JsApi(method = "title")
    fun title(apiObject: JsApiObject, callback: IJsApiCallback) {
        val title = apiObject.getString("title")
        // Unlike page titles, this call sets the title even when titleSetByUser is true.
        setTitle(title)
        callback.invoke(JsApiResponse.SUCCESS.toJSONObject())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow that subclasses enable pops back one entry rather than finishing the
        // activity.
        if (android.R.id.home == item.itemId) {
            webExtActivity?.popBack()
            return true
        }
        return false
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected fun setStatusBarModel(isLightStatusBar: Boolean) {
        // The light status bar flag exists only from API 23, so on earlier versions the bar is
        // left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = webExtActivity?.window?.decorView as View
        // Only the light-status-bar bit is set or cleared; the OR and AND-NOT masks keep all other
        // system UI flags.
        if (isLightStatusBar) {
            decor.systemUiVisibility =
                decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility =
                decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    open override fun onReceivedTitle(title: String?) {
        super.onReceivedTitle(title)
        if (!titleSetByUser) {
            // Empty page titles are ignored, so the current title stays.
            if (!TextUtils.isEmpty(title)) setTitle(title)
        }
    }

   private fun setTitle(title: CharSequence?){
       toolbar?.setTitle(title)
       webExtActivity?.supportActionBar?.setTitle(title)
    }
}
