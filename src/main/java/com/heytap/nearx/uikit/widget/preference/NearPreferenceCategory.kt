/*
 * Shows a preference category header with configurable padding, a top divider and a title colour.
 * The init block reads the padding, the first-category flag and the colour from styled attributes.
 * It takes the divider height from a dimension resource that the CategoryDelegate names.
 * onBindViewHolder hides the divider for the first category and turns its height into top padding.
 * It then passes the padding and colour to the delegate.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.Delegates
import com.heytap.nearx.uikit.internal.widget.category.CategoryDelegate

/**
 * 偏好设置分隔线
 */
@Suppress("DEPRECATION")
open class NearPreferenceCategory @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.NearPreferenceCategoryStyle
): PreferenceCategory(context, attrs, defStyleAttr){

    private var delegate = Delegates.createNearPreferenceCategoryDelegate() as CategoryDelegate
    private var firstCategory = false
    private var mTopDividerHeight = 0
    private var mPaddingTop = 0
    /**
     * True when the XML sets android:paddingTop; that value is then kept, and otherwise the bind
     * step chooses the top padding.
     */
    private var mHasPaddingTop = false
    private var mPaddingBottom = 0
    private var mPaddingStart = 0
    private var mPaddingEnd = 0
    private var titleColor: ColorStateList? = null
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        if (!mHasPaddingTop) {
            // Without an explicit top padding, the first category uses the divider height as its
            // top padding and any other category uses 0. For example, an 8 px divider gives 8 for
            // the first category and 0 for the rest.
            mPaddingTop = if (firstCategory) mTopDividerHeight else 0
        }
        val topDividerVisibility = if (firstCategory) View.GONE else View.VISIBLE
        holder.findViewById(R.id.theme1_category_top_divider)?.visibility = topDividerVisibility
        //设置分隔线高度
        if (firstCategory) {
            // The item view also gets the divider height as top padding, with its other three
            // sides set to 0.
            holder.itemView.setPaddingRelative(0, mTopDividerHeight, 0, 0)
        }
        // 设置内容上下左右边距
        delegate.applyPadding(holder, mPaddingStart, mPaddingTop, mPaddingEnd, mPaddingBottom)
        //设置标题颜色
        titleColor?.let { delegate.applyTitleColor(holder, it) }
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.NearPreferenceCategory, defStyleAttr, 0)
        firstCategory = a.getBoolean(R.styleable.NearPreferenceCategory_nxIsFirstCategory, false)
        mTopDividerHeight = context.resources.getDimensionPixelSize(delegate.getDividerHeightRes())
        mPaddingTop = a.getDimensionPixelSize(R.styleable.NearPreferenceCategory_android_paddingTop, mPaddingTop)
        mHasPaddingTop = a.hasValue(R.styleable.NearPreferenceCategory_android_paddingTop)
        mPaddingBottom = a.getDimensionPixelSize(R.styleable.NearPreferenceCategory_android_paddingBottom, 0)
        mPaddingStart = a.getDimensionPixelSize(R.styleable.NearPreferenceCategory_android_paddingStart, 0)
        mPaddingEnd = a.getDimensionPixelSize(R.styleable.NearPreferenceCategory_android_paddingEnd, 0)
        // The colour comes from nxTextColor in the XML if set. Otherwise it comes from the library
        // colour resource, loaded with the theme on API 23 and above, where the theme-aware
        // overload exists.
        titleColor = if (a.hasValue(R.styleable.NearPreferenceCategory_nxTextColor)) {
            a.getColorStateList(R.styleable.NearPreferenceCategory_nxTextColor)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.resources.getColorStateList(R.color.NXcolor_preference_category_title, context.theme)
        } else {
            context.resources.getColorStateList(R.color.NXcolor_preference_category_title)
        }
        a.recycle()
    }
}
