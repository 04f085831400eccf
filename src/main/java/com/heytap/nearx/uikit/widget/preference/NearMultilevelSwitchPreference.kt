/*
 * Shows a switch preference whose inner row keeps its original padding and whose selector
 * background is drawn on an inner layout instead of the item view.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R

/**
 * 多级开关偏好设置页
 */
open class NearMultilevelSwitchPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.NearMultilevelSwitchPreferenceStyle
): NearSwitchPreference(context,attrs,defStyleAttr) {

    private var callback: ClickCallback? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        // Padding is read before super binds the row and reapplied afterwards, so this view keeps
        // the padding it had before binding. The declared type is non-null, so a layout without
        // this id throws.
        val parentView: View = holder.findViewById(R.id.nx_theme1_preference)
        val paddingStart = parentView.getPaddingStart()
        val paddingEnd = parentView.getPaddingEnd()
        val paddingTop = parentView.getPaddingTop()
        val paddingBottom = parentView.getPaddingBottom()

        super.onBindViewHolder(holder)
        parentView.setPaddingRelative(
            paddingStart,
            paddingTop,
            paddingEnd,
            paddingBottom
        )
        holder.itemView.setOnClickListener {
            callback
        }
        // The item view's background is cleared, so only bgLayout, which must also exist in the
        // layout, shows the selector.
        holder.itemView.background = null;
        val bgLayout: View =
            holder.findViewById(R.id.nx_multilevel_preference_layout_bg)
        bgLayout.setBackgroundResource(R.drawable.nx_group_list_selector_item)
    }

    interface ClickCallback{

    }
}
