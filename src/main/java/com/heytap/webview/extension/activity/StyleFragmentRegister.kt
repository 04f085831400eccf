/*
 * Process-wide map from style names to fragment classes, filled by registerFragment and read by
 * getFragment.
 */
package com.heytap.webview.extension.activity

import android.text.TextUtils

object StyleFragmentRegister {
    /**
     * A LinkedHashMap keeps registration order; registering a name again replaces its class.
     */
    private val sFragments = LinkedHashMap<String, Class<out BaseStyleFragment>>()

    fun getFragment(styleName: String?): Class<out BaseStyleFragment>? {
        // Null or empty names never match, just as they are never stored.
        if (TextUtils.isEmpty(styleName)) return null
        return sFragments[styleName]
    }

    fun registerFragment(styleName: String, clazz: Class<out BaseStyleFragment>) {
        if (!TextUtils.isEmpty(styleName)) {
            sFragments.put(styleName, clazz)
        }
    }
}
