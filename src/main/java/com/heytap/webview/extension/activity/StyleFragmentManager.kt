/*
 * Keeps a stack of WebExtFragments in one activity's decor container. onInitInstanceState adds a
 * root fragment, built from the intent extras, under a fixed tag. push adds each later fragment
 * with a back-stack entry named after its tag. top reads the newest entry's name to find its
 * fragment, falling back to the root, and onBackPressed and pop act on that stack.
 */
package com.heytap.webview.extension.activity

import android.os.Bundle
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.heytap.webview.extension.R
import com.heytap.webview.extension.fragment.WebExtFragment

internal class StyleFragmentManager(private val activity: FragmentActivity) {
    private val fragmentManager: FragmentManager = activity.supportFragmentManager

    fun pop(fragment: WebExtFragment) {
        // The root fragment was added without a back-stack entry, so popping the stack cannot
        // remove it; finishing the activity does.
        if (fragment.tag == "@webext_root_tag") {
            activity.finish()
        } else {
            fragmentManager.popBackStackImmediate()
        }
    }

    fun push(fragment: WebExtFragment) {
        // The tag is also the back-stack entry name, which is how top finds this fragment again.
        val fragmentTag = generateTag()
        fragmentManager.beginTransaction()
                .add(R.id.webext_activity_decor, fragment, fragmentTag)
                .addToBackStack(fragmentTag)
                .commit()
    }

    fun top(): WebExtFragment? {
        val size = fragmentManager.backStackEntryCount
        return if (size > 0) {
            val backStackEntry = fragmentManager.getBackStackEntryAt(size - 1)
            backStackEntry?.name?.let { fragmentManager.findFragmentByTag(it) as WebExtFragment? }
        } else {
            fragmentManager.findFragmentByTag("@webext_root_tag") as WebExtFragment?
        }
    }

    fun onBackPressed(): Boolean {
        return top()?.goBack() ?: false
    }

    /**
     * this is the entrance for initialization
     */
    fun onInitInstanceState(savedInstanceState: Bundle?) {
        val styleFragmentClass = activity.intent.getSerializableExtra("\$webext_fragment") as? Class<out WebExtFragment>
        styleFragmentClass?.also {
            // After a restore, the fragment manager re-creates the root fragment itself, so
            // building it again would add a duplicate.
            if (null == savedInstanceState) {
                WebExtFragment.Builder().apply {
                    setUri(activity.intent.getParcelableExtra("\$webext_uri"))
                    addBundle(activity.intent.getBundleExtra("\$webext_ext_bundle"))
                }.build(activity, it).let { fragment ->
                    fragmentManager.beginTransaction()
                            .add(R.id.webext_activity_decor, fragment, "@webext_root_tag")
                            .commit()
                }
            }
        }
    }

    private fun generateTag(): String {
        return SystemClock.uptimeMillis().toString()
    }
}
