/*
 * Extends the AppCompat SearchView by looking up child views of its inflated layout by id and
 * exposing them to callers. It also routes clicks on the text field to an extra search-view click
 * listener. The text field is a nested SearchAutoComplete subclass that wraps any click listener
 * set on it, so the wrapped listener and the stored search-view listener both run on each click.
 */
package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ImageView

import androidx.annotation.RestrictTo
import androidx.appcompat.widget.SearchView

import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.widget.NearSearchView

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class InnerSearchView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.searchViewStyle
) : SearchView(
        context,
        attrs,
        defStyleAttr
) {

    // Accessors for item views
    private val innerSearchAutoComplete: InnerSearchAutoComplete = findViewById<InnerSearchAutoComplete>(R.id.search_src_text)!!

    /**
     * Each lookup uses !!, so construction throws if the inflated layout lacks any of these ids.
     */
    val container: ViewGroup = findViewById<ViewGroup>(R.id.container)!!
    val navButton: ImageView = findViewById<ImageView>(R.id.animated_cancel)!!
    val closeButton: ImageView = findViewById<ImageView>(R.id.search_close_btn)!!
    val moreButton: ImageView = findViewById<ImageView>(R.id.more_button)!!

    /**
     * Exposes the inner field only as its AutoCompleteTextView supertype, keeping the listener
     * property reachable only through setOnSearchViewClickListener.
     */
    val searchAutoComplete: AutoCompleteTextView
        get() = innerSearchAutoComplete

    /**
     * The listener is only stored here; it fires only once setOnClickListener has been called on
     * the field, because that call installs the wrapper that invokes it.
     */
    fun setOnSearchViewClickListener(searchViewClickListener: NearSearchView.OnSearchViewClickListener) {
        innerSearchAutoComplete.onSearchViewClickListener = searchViewClickListener
    }

    class InnerSearchAutoComplete : SearchAutoComplete {
        var onSearchViewClickListener: NearSearchView.OnSearchViewClickListener? = null

        constructor(context: Context) : super(context) {}
        constructor(context: Context, attrs: AttributeSet) : super(
                context,
                attrs
        ) {
        }

        constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
                context,
                attrs,
                defStyle
        ) {
        }


        override fun setOnClickListener(listener: View.OnClickListener?) {
            // A null listener is wrapped too, so a click handler is always installed and the
            // search-view callback still runs.
            super.setOnClickListener(ClickListenerWrapper(listener))
        }

        override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
            // Returning false without calling super skips the pre-IME key handling inherited from
            // SearchAutoComplete.
            return false
        }

        inner class ClickListenerWrapper(private var mListener: View.OnClickListener?) :
                View.OnClickListener {

            override fun onClick(v: View?) {
                // The caller's listener runs first, then the search-view callback.
                mListener?.onClick(v)

                onSearchViewClickListener?.onSearchViewClick()
            }

        }
    }
}
