package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.util.AttributeSet

import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder

import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.RedDotManager
import com.heytap.nearx.uikit.internal.widget.preference.PreferenceDelegate

class NearCheckboxPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.NearCheckBoxPreferenceStyle
) : CheckBoxPreference(context, attrs, defStyleAttr) {

    /**
     * The cast throws if the created object is not a PreferenceDelegate.
     */
    private val delegate: PreferenceDelegate =  RedDotManager.createDelegate() as PreferenceDelegate

    init {
        // The delegate reads its own attributes with defStyleRes 0.
        delegate.initAttributes(context, attrs, defStyleAttr, 0)
    }

    /**
     * Binds the created View to the data for this Preference.
     *
     * @param holder The ViewHolder that provides references to the views to fill in. These views
     * will be recycled, so you should not hold references to them.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Runs after super so the delegate's changes override the default binding.
        delegate.bindViewHolder(this, holder)
    }
}
