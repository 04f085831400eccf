package com.heytap.webview.extension.activity

import com.heytap.webview.extension.fragment.WebExtFragment

interface IFragmentHostInterface {

    /**
     * push a fragment into stack
     */
    fun push(fragment: WebExtFragment)

    /**
     * pop and remove fragment from stack
     */
    fun pop(fragment: WebExtFragment)

    /**
     * pop(fragment) is the replacement named in the deprecation.
     */
    @Deprecated(message = "don't use", replaceWith = ReplaceWith(expression = "pop(fragment: WebExtFragment)"))
    fun popBack()

    fun popAll()

    /**
     * Nullable, so callers must handle having no fragment.
     */
    fun top(): WebExtFragment?
}
