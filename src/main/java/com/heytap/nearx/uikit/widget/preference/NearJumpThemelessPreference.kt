/*
 * Builds a themeless preference row that can show an end jump icon, up to three status texts and a
 * fixed click behaviour. The init block reads all five values once from the NXColorJumpPreference
 * styled attributes into private fields, and nothing in this class changes them afterwards.
 * onBindViewHolder applies those fields to whatever views the bound layout provides. It looks each
 * view up by id and skips any that is absent, so the same values are reapplied on every rebind.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.preference.NearThemelessPreference
import com.heytap.nearx.uikit.utils.DrawableUtils

/**
 * 跳转偏好设置页，可显示右侧跳转图标，支持更多状态文字显示
 * 使用 [[R.attr.nxJumpPreferenceStyle]]控制主题
 */
//Kotlin的@JvmOverloads表示函数在kotlin被调用时使用默认参数，在java被调用时提供相应的重载函数
open class NearJumpThemelessPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.nxJumpPreferenceStyle
) : NearThemelessPreference(context, attrs, defStyleAttr) {

    /**
     * Drawn as the background of the jump view; null hides that view on bind.
     */
    private var jumpMark: Drawable? = null
    private var statusText1: CharSequence? = null
    private var statusText2: CharSequence? = null
    private var statusText3: CharSequence? = null
    /**
     * Read from nxClickStyle: 0 leaves the row's clickable state as bound, 1 forces it off, 2
     * forces it on, and any other value acts like 0.
     */
    private var clickStyle = 0

    init {
        val a =
            context.obtainStyledAttributes(attrs, R.styleable.NXColorJumpPreference, defStyleAttr, 0)
        var jumpMark = DrawableUtils.getDrawable(context,a,R.styleable.NXColorJumpPreference_nxJumpMark)
        // The field is still null here, so this branch and its notifyChanged call run only when
        // the attribute yields a drawable.
        if (this.jumpMark !== jumpMark) {
            this.jumpMark = jumpMark
            notifyChanged()
        }

        val statusText1 =
            a.getText(R.styleable.NXColorJumpPreference_nxJumpStatus1)
        // True when the new text differs from the stored one, counting a change to or from null.
        // Because the field is still null in init, this holds only for non-null text; an unset
        // attribute leaves the field null without notifying.
        if (statusText1 == null && this.statusText1 != null
            || statusText1 != null && statusText1 != this.statusText1
        ) {
            this.statusText1 = statusText1
            notifyChanged()
        }
        val statusText2 =
            a.getText(R.styleable.NXColorJumpPreference_nxJumpStatus2)
        if (statusText2 == null && this.statusText2 != null
            || statusText2 != null && statusText2 != this.statusText2
        ) {
            this.statusText2 = statusText2
            notifyChanged()
        }
        val statusText3 =
            a.getText(R.styleable.NXColorJumpPreference_nxJumpStatus3)
        if (statusText3 == null && this.statusText3 != null
            || statusText3 != null && statusText3 != this.statusText3
        ) {
            this.statusText3 = statusText3
            notifyChanged()
        }
        clickStyle = a.getInt(R.styleable.NXColorJumpPreference_nxClickStyle, 0)
        // Every value is copied into fields before recycle, and after recycle the TypedArray must
        // not be read.
        a.recycle()

    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        //获取跳转图标
        var jumpView = holder.findViewById(R.id.nx_color_preference_widget_jump)
        if (jumpView != null) {
            if (jumpMark != null) {
                jumpView.setBackgroundDrawable(jumpMark)
                jumpView.visibility = View.VISIBLE
            } else {
                jumpView.visibility = View.GONE
            }
        }

        // 设置点击效果
        val parentView = holder.findViewById(R.id.nx_theme1_preference)
        if (parentView != null) {
            // Only the inner row view with this id is changed, not holder.itemView, so styles 1
            // and 2 affect that view alone.
            when (clickStyle) {
                0 -> {
                }
                1 -> {
                    parentView.isClickable = false
                }
                2 -> {
                    parentView.isClickable = true
                }
            }
        }

        // 获取显示状态文字的TextView
        val statusTextView1: TextView? =
            holder.findViewById(R.id.color_statusText1) as? TextView
        if (statusTextView1 != null) {
            // TextUtils.isEmpty is true for both null and zero-length text, so either one hides
            // the view rather than showing an empty line. The two status views below follow the
            // same rule.
            if (!TextUtils.isEmpty(statusText1)) {
                statusTextView1.text = statusText1
                statusTextView1.visibility = View.VISIBLE
            } else {
                statusTextView1.visibility = View.GONE
            }
        }
        // 获取显示状态文字的TextView
        val statusTextView2: TextView? =
            holder.findViewById(R.id.color_statusText2) as? TextView
        if (statusTextView2 != null) {
            if (!TextUtils.isEmpty(statusText2)) {
                statusTextView2.text = statusText2
                statusTextView2.visibility = View.VISIBLE
            } else {
                statusTextView2.visibility = View.GONE
            }
        }
        // 获取显示状态文字的TextView
        val statusTextView3: TextView? =
            holder.findViewById(R.id.color_statusText3) as? TextView
        if (statusTextView3 != null) {
            if (!TextUtils.isEmpty(statusText3)) {
                statusTextView3.text = statusText3
                statusTextView3.visibility = View.VISIBLE
            } else {
                statusTextView3.visibility = View.GONE
            }
        }
    }

}
