/*
 * Hosts one WebView whose page can call JsApi executors, and forwards the fragment lifecycle to
 * it. onCreateView lets a subclass build its views through a ViewReceiver and falls back to a bare
 * WebView. It then hands the WebView to a WebViewManager for the bridge and clients, and restores
 * or loads the page from the "webext_fragment_uri" argument. Page events come back from the
 * manager into the optional state view adapter, while activity results and permission answers go
 * to observers keyed by request code. Builder creates subclasses through their no-argument
 * constructor, with the address packed into the arguments.
 */
package com.heytap.webview.extension.fragment

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface
import com.heytap.webview.extension.jsapi.IWaitForPermissionObserver
import com.heytap.webview.extension.jsapi.IWaitForResultObserver
import org.json.JSONObject

/**
 * A fragment hosting a WebView whose pages call the registered JsApi executors.
 * Style fragments build their views in [onCreateView] (rootHolder, savedInstanceState, receiver).
 */
open class WebExtFragment : Fragment(), IJsApiFragmentInterface {
    private var webView: WebView? = null
    private var stateViewAdapter: IStateViewAdapter? = null
    private var webViewManager: WebViewManager? = null
    /**
     * Observers waiting for activity results, keyed by request code. Each is removed when its
     * result arrives, and a later request with the same code replaces an unanswered one.
     */
    private val resultObservers = SparseArray<IWaitForResultObserver>()
    private val permissionObservers = SparseArray<IWaitForPermissionObserver>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Every view tree is wrapped in this FrameLayout, which is what the fragment actually
        // returns.
        val rootHolder = FrameLayout(inflater.context)
        val receiver = ViewReceiver()
        onCreateView(rootHolder, savedInstanceState, receiver)
        // A subclass that hands over no WebView still gets a plain one, so webView below is never
        // null.
        val webView = receiver.webView ?: WebView(inflater.context)
        // Without a root from the subclass, the WebView itself becomes the root; the default
        // onCreateView hands over the same WebView as both.
        val root = receiver.root ?: webView
        // A subclass may already have added its root to rootHolder, and adding a view that has a
        // parent throws IllegalStateException.
        if (root.parent == null) {
            rootHolder.addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        stateViewAdapter = onCreateStateViewAdapter()
        // The adapter gets onCreate only when the subclass supplied a status layer; without one it
        // still receives every later event.
        receiver.statusLayer?.let { stateViewAdapter?.onCreate(it, savedInstanceState) }
        this.webView = webView
        // attach enables JavaScript and installs the bridge and both clients before any URL is
        // loaded below.
        webViewManager = WebViewManager(this).also { it.attach(webView, onCreateWebChromeClient()) }
        // restoreState returns null when the bundle holds no saved WebView state. Only then, or on
        // first creation, is the address from the arguments loaded, so a restored history is not
        // replaced.
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            // With no address in the arguments, the WebView stays blank.
            arguments?.getParcelable<Uri>("webext_fragment_uri")?.let { webView.loadUrl(it.toString()) }
        }
        return rootHolder
    }

    /**
     * Builds the page views and hands them to [receiver]; by default a bare WebView.
     */
    open fun onCreateView(rootHolder: ViewGroup, savedInstanceState: Bundle?, receiver: ViewReceiver) {
        val webView = WebView(rootHolder.context)
        receiver.receiveRoot(webView).receiveWebView(webView)
    }

    /**
     * Null by default, so progress, page start, finish and error events are dropped unless a
     * subclass supplies an adapter.
     */
    open fun onCreateStateViewAdapter(): IStateViewAdapter? = null

    /**
     * Subclasses may replace the chrome client; the default is this package's WebChromeClient,
     * given the fragment.
     */
    open fun onCreateWebChromeClient(): android.webkit.WebChromeClient = WebChromeClient(this)

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        stateViewAdapter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
        stateViewAdapter?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the back/forward history that onCreateView passes to restoreState when the
        // fragment is re-created.
        webView?.saveState(outState)
        stateViewAdapter?.onSaveInstanceState(outState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        webViewManager?.onConfigurationChanged(newConfig)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stateViewAdapter?.onDestroy()
        stateViewAdapter = null
        // WebViewManager.onDestroy destroys the WebView, so all three references are cleared.
        // After this, every call through webView, webViewManager or stateViewAdapter does nothing.
        webViewManager?.onDestroy()
        webViewManager = null
        webView = null
    }

    /**
     * Goes back in the page history; false when there is none.
     */
    open fun goBack(): Boolean {
        // Before onCreateView or after onDestroyView there is no WebView, which counts as no
        // history.
        val webView = webView ?: return false
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    /**
     * Calls the page's global function [name] with [args].
     */
    fun callJsFunction(name: String, args: JSONObject?) {
        // Does nothing once the view is destroyed.
        webViewManager?.callJsFunction(name, args)
    }

    open fun onProgressChanged(progress: Int) {
        stateViewAdapter?.onProgressChanged(progress)
    }

    open fun onReceivedTitle(title: String?) {
    }

    open fun onReceivedIcon(icon: Bitmap?) {
    }

    /**
     * Called by WebViewManager's WebViewClient on each page start, after it has moved the page
     * instance id on.
     */
    internal fun onPageStarted() {
        stateViewAdapter?.onPageStarted()
    }

    internal fun onPageFinished() {
        stateViewAdapter?.onPageFinished()
    }

    /**
     * Only main-frame errors arrive here; the client ignores failed sub-resources.
     */
    internal fun onReceivedError(errorCode: Int, description: CharSequence) {
        stateViewAdapter?.onReceivedError(errorCode, description)
    }

    override fun startActivityForResult(intent: Intent, code: Int, observer: IWaitForResultObserver) {
        // The observer is stored before the activity starts, so it is in place whenever the result
        // comes back.
        resultObservers.put(code, observer)
        startActivityForResult(intent, code)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A request code started by another path has no observer here, so its result only reaches
        // super.
        val observer = resultObservers.get(requestCode) ?: return
        // Removed before onResult so each observer hears at most one result, and onResult may
        // register the same code again.
        resultObservers.remove(requestCode)
        observer.onResult(resultCode, data)
    }

    override fun requestPermissions(code: Int, permissions: Array<String>, observer: IWaitForPermissionObserver) {
        // Same keying as activity results: a pending observer with the same code is replaced.
        permissionObservers.put(code, observer)
        requestPermissions(permissions, code)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val observer = permissionObservers.get(requestCode) ?: return
        // Removed first, so each permission observer is called at most once per request.
        permissionObservers.remove(requestCode)
        observer.onResult(permissions, grantResults)
    }

    override fun addLifecycleObserver(observer: LifecycleObserver) {
        lifecycle.addObserver(observer)
    }

    override fun removeLifecycleObserver(observer: LifecycleObserver) {
        lifecycle.removeObserver(observer)
    }

    override fun <T : WebView> getWebView(clazz: Class<T>): T? {
        val webView = webView ?: return null
        // A checked cast: asking for a type the WebView is not gives null instead of a
        // ClassCastException. For example, asking for FadingWebView returns null on a plain
        // WebView.
        return if (clazz.isInstance(webView)) clazz.cast(webView) else null
    }

    /**
     * Makes a fragment of a given class, with the page address and the extras as its arguments.
     */
    class Builder {
        private var uri: Uri? = null
        /**
         * Collects the extras from every addBundle call; a later key overwrites an earlier one.
         */
        private val bundle = Bundle()

        fun setUri(uri: Uri?): Builder {
            this.uri = uri
            return this
        }

        fun addBundle(bundle: Bundle?): Builder {
            bundle?.let { this.bundle.putAll(it) }
            return this
        }

        fun build(context: Context, clazz: Class<out WebExtFragment>): WebExtFragment {
            // Needs a no-argument constructor; without one this throws NoSuchMethodException.
            val fragment = clazz.getDeclaredConstructor().newInstance()
            // Each fragment gets its own copy, so one Builder can build several fragments without
            // them sharing a Bundle. The address goes in under the key onCreateView reads.
            fragment.arguments = Bundle(bundle).apply { putParcelable("webext_fragment_uri", uri) }
            return fragment
        }

        /**
         * Loads the class with the context's class loader; asSubclass throws ClassCastException
         * when it is not a WebExtFragment.
         */
        fun build(context: Context, fragmentClassName: String): WebExtFragment {
            val clazz = Class.forName(fragmentClassName, true, context.classLoader)
            return build(context, clazz.asSubclass(WebExtFragment::class.java))
        }
    }
}
