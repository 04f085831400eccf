/*
 * Adds an optional end text to the category header from NearPreferenceCategory. The three-argument
 * constructor reads nxEndText once into endText. Each bind then resets the header's horizontal
 * padding and shows or hides the end_text view according to that stored string.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.preference.PreferenceViewHolder

import com.heytap.nearx.uikit.R

/**
 * describe : PreferenceCategory 带 ENDTEXT
 */
class NearGroupPreferenceCategory : NearPreferenceCategory {

    private var callback: Callback2? = null

    /**
     * Null when nxEndText is not set, which onBindViewHolder treats the same as empty text.
     */
    private var endText: String? = null

    /**
     * The shorter constructors delegate down, with NearGroupPreferenceCategoryStyle as the default
     * style attribute.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        R.attr.NearGroupPreferenceCategoryStyle
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.NearGroupPreferenceCategory,
            defStyleAttr, 0
        )
        this.endText = a.getString(R.styleable.NearGroupPreferenceCategory_nxEndText)
        a.recycle()
    }

    /**
     * Binds the created View to the data for this Preference.
     *
     * @param holder The ViewHolder that provides references to the views to fill in. These views
     * will be recycled, so you should not hold references to them.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val preferenceLayout = holder.itemView

        val res = context.resources

        // Start and end padding are both replaced by the same dimension, while top and bottom keep
        // the values already on the view.
        preferenceLayout.setPaddingRelative(
            res.getDimensionPixelSize(R.dimen.nx_category_preference_default_padding),
            preferenceLayout.paddingTop,
            res.getDimensionPixelSize(R.dimen.nx_category_preference_default_padding),
            preferenceLayout.paddingBottom
        )

        val endTextView = holder.findViewById(R.id.end_text)
        // The is-check also fails for a missing view, so layouts without end_text skip this block.
        if (endTextView is TextView) {
            endTextView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (callback != null) {

                    }

                }
            })
            // Visibility is set on both branches because the header view may be recycled from
            // another binding.
            if (!TextUtils.isEmpty(this.endText)) {
                endTextView.visibility = View.VISIBLE
                endTextView.text = this.endText
            } else {
                endTextView.visibility = View.GONE
            }
        }

    }


    interface Callback2 {}
}
