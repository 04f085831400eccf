/*
 * Extends the androidx ListPreference so its row can show a jump-mark drawable and up to three
 * status lines, with a custom dialog layout. The constructor reads two styled-attribute sets once
 * into private fields. onBindViewHolder copies those fields onto whichever matching views the row
 * layout has, and picks the row background from the group flag and position.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.preference.ListPreference
import androidx.preference.PreferenceViewHolder

import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.preference.PreferenceHelper
import com.heytap.nearx.uikit.utils.DrawableUtils

/**
 * describe : 以对话框选择的ListPreference，可显示跳转标记和三行状态文字
 */
class NearActivityDialogPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.NearActivityDialogPreferenceStyle,
    defStyleRes: Int = 0
) : ListPreference(context, attrs, defStyleAttr, defStyleRes) {
    private var jumpMark: Drawable? = null
    private var statusText1: CharSequence? = null
    private var statusText2: CharSequence? = null
    private var statusText3: CharSequence? = null
    /**
     * Row position index, default 3. Only values 0 to 3 index PreferenceHelper.backgroundResIds,
     * and it matters only when groupMode is false.
     */
    private var position: Int = 3
    private var showDivider = true
    /**
     * True unless nxIsGroupMode sets it false. While true, the row always uses the group selector
     * background, whatever position holds.
     */
    private var groupMode = true
    private var dividerDrawable: Drawable? = null

    /**
     * Each value is compared with its field before being stored, and notifyChanged is called only
     * when it differs.
     */
    init
    {
        var a: TypedArray

        // get drawable
        a = context.obtainStyledAttributes(
            attrs,
            R.styleable.NXColorJumpPreference, defStyleAttr, 0
        )
        var drawable: Drawable? = DrawableUtils.getDrawable(
            context,
            a,
            R.styleable.NXColorJumpPreference_nxJumpMark
        )
        if (this.jumpMark !== drawable) {
            this.jumpMark = drawable
            notifyChanged()
        }
        //get text1
        val text1 = a.getText(R.styleable.NXColorJumpPreference_nxJumpStatus1)
        // Counts as a change when the attribute went from set to unset or holds different text.
        // For example, a null attribute with a null field stores nothing and sends no
        // notification.
        if (text1 == null && statusText1 != null || text1 != null && text1 != this.statusText1) {
            statusText1 = text1
            notifyChanged()
        }
        //get text2
        val text2 = a.getText(R.styleable.NXColorJumpPreference_nxJumpStatus2)
        if (text2 == null && statusText2 != null || text2 != null && text2 != this.statusText2) {
            statusText2 = text2
            notifyChanged()
        }
        //get text3
        val text3 = a.getText(R.styleable.NXColorJumpPreference_nxJumpStatus3)
        if (text3 == null && statusText3 != null || text3 != null && text3 != this.statusText3) {
            statusText3 = text3
            notifyChanged()
        }
        a.recycle()

        //get attr
        a = context.obtainStyledAttributes(
            attrs,
            R.styleable.NXColorPreference, defStyleAttr, 0
        )
        //get position
        position = a.getInt(R.styleable.NXColorPreference_nxPreferencePosition, 3)
        //get showDivider
        val showDivider =
            a.getBoolean(R.styleable.NXColorPreference_nxShowDivider, this.showDivider)
        // The read defaults to the current field value, true, so an absent attribute leaves it
        // unchanged and sends no notification.
        if (this.showDivider != showDivider) {
            this.showDivider = showDivider
            notifyChanged()
        }
        // get group
        groupMode = a.getBoolean(R.styleable.NXColorPreference_nxIsGroupMode, true)

        // drawable is reused to hold the previous divider, so only a newly read, different,
        // non-null divider triggers notifyChanged. A null result never does.
        drawable = dividerDrawable
        dividerDrawable =
            DrawableUtils.getDrawable(context, a, R.styleable.NXColorPreference_nxDividerDrawable)
        if (dividerDrawable != null && dividerDrawable != drawable) {
            notifyChanged()
        }

        a.recycle()
    }

    /**
     * Supplies the layout resource that DialogPreference uses for this preference's dialog.
     */
    override fun getDialogLayoutResource(): Int {
        return R.layout.nx_color_preference_listview
    }

    /**
     * Each view is looked up by id and skipped when the row lacks it. Every branch sets visibility
     * explicitly, so a recycled row never keeps an earlier binding's state.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        //jump mark
        var jumpMarkView: View? = holder.findViewById(R.id.nx_color_preference_widget_jump)
        if (jumpMarkView != null) {
            if (jumpMark != null) {
                jumpMarkView.setBackgroundDrawable(jumpMark)
                jumpMarkView.visibility = View.VISIBLE;
            } else {
                jumpMarkView.visibility = View.GONE;
            }
        }

        //text 1
        var prefTextView =
            holder.findViewById(R.id.color_statusText1)
        if (prefTextView != null && prefTextView is TextView) {
            val textView = prefTextView
            val s1 = statusText1
            // TextUtils.isEmpty treats null and zero-length text alike, so either one hides the
            // line.
            if (!TextUtils.isEmpty(s1)) {
                textView.text = s1;
                textView.visibility = View.VISIBLE;
            } else {
                textView.visibility = View.GONE;
            }
        }

        //text 2
        prefTextView =
            holder.findViewById(R.id.color_statusText2)
        if (prefTextView != null && prefTextView is TextView) {
            val textView = prefTextView
            val s2 = statusText2
            if (!TextUtils.isEmpty(s2)) {
                textView.text = s2;
                textView.visibility = View.VISIBLE;
            } else {
                textView.visibility = View.GONE;
            }
        }
        //text 3
        prefTextView =
            holder.findViewById(R.id.color_statusText3)
        if (prefTextView != null && prefTextView is TextView) {
            val textView = prefTextView
            val s3 = statusText3
            if (!TextUtils.isEmpty(s3)) {
                textView.text = s3;
                textView.visibility = View.VISIBLE;
            } else {
                textView.visibility = View.GONE;
            }
        }
        //get position
        val position = this.position;
        //set background
        if (groupMode || position < 0 || position > 3) {
            holder.itemView.setBackgroundResource(R.drawable.nx_group_list_selector_item)
        } else {
            holder.itemView.setBackgroundResource(PreferenceHelper.backgroundResIds[position]);
        }

    }
}
