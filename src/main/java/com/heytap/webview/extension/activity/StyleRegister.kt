/*
 * Maps style names to fragment classes; getFragment returns null for an unknown name, and
 * registering a name again replaces its class.
 */
package com.heytap.webview.extension.activity

import androidx.annotation.Keep
import com.heytap.webview.extension.fragment.WebExtFragment
import kotlin.jvm.JvmStatic

@Keep
object StyleRegister {
    private val fragmentByStyle = linkedMapOf<String, Class<out WebExtFragment>>()
    internal fun getFragment(styleName: String): Class<out WebExtFragment>? {
        return fragmentByStyle[styleName]
    }

    @Keep
    @JvmStatic
    fun registerFragment(styleName: String, fragmentClass: Class<out WebExtFragment>) {
        fragmentByStyle[styleName] = fragmentClass
    }
}
