/*
 * Builds a plain preference whose extras are all handled by a PreferenceDelegate obtained from
 * Delegates: an end icon, a title colour and a secondary summary. The delegate is initialised from
 * the constructor's attributes and applies its state to the row on every bind.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.Delegates
import com.heytap.nearx.uikit.internal.widget.preference.PreferenceDelegate

/**
 * 偏好设置项
 */
@Suppress("DEPRECATION")
open class NearPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.NearPreferenceStyle
): Preference(context, attrs, defStyleAttr) {

   private var proxy = Delegates.createNearPreferenceDelegateDelegate() as PreferenceDelegate

   @Retention(AnnotationRetention.SOURCE)
   annotation class EndIcon

   companion object {
       /**
        * The values setEndIcon accepts.
        */
       const val NONE: Int = 0
       const val NEXT: Int = 1
       const val MORE: Int = 2
   }

   init {
       proxy.initPreference(context, attrs, defStyleAttr)
       proxy.initAttributes(context, attrs, defStyleAttr, 0)
   }
 /**
 * Set end icon.
 *
 * @param icon the end icon style id:[NONE]/[NEXT]/[MORE]
 */
    fun setEndIcon(@EndIcon icon: Int) {
    proxy.setEndIcon(icon)
}

 /**
 * @param color title color
 */
  fun setTitleColor(color: ColorStateList) {
  proxy.setTitleColor(color)
}

 /**
 * Sets the secondary summary text and refreshes the preference.
 */
  fun setSubSummary(summary: String?) {
 proxy.setSubSummary(summary)
  // Only this setter asks for a rebind here; setEndIcon and setTitleColor call no notifyChanged in
  // this class.
  notifyChanged()
}

  override fun onBindViewHolder(holder: PreferenceViewHolder) {
   super.onBindViewHolder(holder)
   // Runs after super, so the delegate's changes apply on top of the standard title, summary and
   // icon binding.
   proxy.bindViewHolder(this, holder)
    }

}
