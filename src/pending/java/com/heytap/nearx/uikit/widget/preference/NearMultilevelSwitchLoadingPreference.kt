/*
 * Shows a switch preference with a loading state for multilevel lists. The only addition is a
 * click listener on the item view, set on each bind after the superclass has bound the row.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R

/**
 * 多级开关加载状态偏好设置页
 */
open class NearMultilevelSwitchLoadingPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.NearMultilevelSwitchLoadingPreferenceStyle
): NearSwitchLoadingPreference(context, attrs, defStyleAttr)  {
    private var callback: ClickCallback? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        holder.itemView.setOnClickListener {
            callback
        }
    }

    interface ClickCallback{

    }
}
