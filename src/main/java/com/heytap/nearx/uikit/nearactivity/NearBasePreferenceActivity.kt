/*
 * Shows preferences inside an AppCompatActivity by embedding a PreferenceFragmentCompat and
 * forwarding the activity's preference calls to it. A subclass must call
 * addPreferencesFromResource first, because that call creates the fragment held in mBaseFragment;
 * every other accessor reads that field and throws UninitializedPropertyAccessException until
 * then. After the fragment's host activity is created, the fragment calls back into
 * onCreateFragmentViewForActivity, so the subclass can set up its controls once the preferences
 * exist.
 */
package com.heytap.nearx.uikit.nearactivity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.recyclerview.widget.RecyclerView

/**
 * Argument key under which the fragment's onCreate looks for a preference XML resource id to
 * inflate.
 */
private const val RES_ID = "res_id"

/**
 * [AppCompatActivity] whose preferences are shown by an embedded [InnerPreferenceFragment].
 *
 * Subclasses call [addPreferencesFromResource] to attach the inner fragment to a layout container
 * and implement [onCreateFragmentViewForActivity] to initialize the controls they use.
 */
@Deprecated("This activity is a temporary addition to temporarily solve the problem of switching between new and old preferences. There may be deletions in the future. Please modify the preferences in accordance with Google ’s official writing.")
abstract class NearBasePreferenceActivity : AppCompatActivity() {

    /**
     * Assigned only by addPreferencesFromResource; each call replaces it with a new fragment.
     */
    private lateinit var mBaseFragment: InnerPreferenceFragment
    val listView: RecyclerView
        get() = mBaseFragment.listView

    /**
     * Sets the divider drawn between the preferences of the inner fragment.
     */
    fun setDivider(divider: Drawable?) {
        this.mBaseFragment.setDivider(divider)
    }

    fun setDividerHeight(height: Int) {
        this.mBaseFragment.setDividerHeight(height)
    }

    /**
     * Replaces the content of [rootLayout] with the inner fragment and inflates [preferencesResId] into it.
     */
    fun addPreferencesFromResource(preferencesResId: Int, rootLayout: Int) {
        this.mBaseFragment = InnerPreferenceFragment()
        val supportFragmentManager = supportFragmentManager
        val beginTransaction = supportFragmentManager.beginTransaction()
        // commitNow attaches the fragment synchronously, so its preference manager exists before
        // the next line inflates the resource into it.
        beginTransaction.replace(rootLayout, this.mBaseFragment).commitNow()
        this.mBaseFragment.addPreferencesFromResource(preferencesResId)
    }

    fun findPreference(key: String): Preference? {
        return mBaseFragment.findPreference(key)
    }

    abstract fun onCreateFragmentViewForActivity()

    fun getPreferenceScreen(): PreferenceScreen? {
        return mBaseFragment.preferenceScreen
    }

    class InnerPreferenceFragment : PreferenceFragmentCompat() {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val arguments = arguments
            if (arguments != null) {
                val preferencesResId = arguments.getInt(RES_ID)
                addPreferencesFromResource(preferencesResId)
            }
        }

        /**
         * Left empty because preferences are added explicitly through addPreferencesFromResource
         * instead.
         */
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {}

        override fun onCreateRecyclerView(
            inflater: LayoutInflater?,
            parent: ViewGroup?,
            savedInstanceState: Bundle?
        ): RecyclerView {
            val recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState)
            // Hides the scroll bar and always allows over-scroll effects on the preference list.
            recyclerView.isVerticalScrollBarEnabled = false
            recyclerView.overScrollMode = View.OVER_SCROLL_ALWAYS
            return recyclerView
        }

        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            // The cast requires the host to be a NearBasePreferenceActivity and throws
            // ClassCastException otherwise.
            activity?.let {
                (it as NearBasePreferenceActivity).onCreateFragmentViewForActivity()
            }
        }
    }
}
