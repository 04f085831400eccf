/*
 * Caps a LinearLayout's measured height at a dimension resource, using a different value in
 * portrait and landscape. Measuring happens normally first. If the result is taller than the cap,
 * the layout is measured again with its first measured width fixed and its height set exactly to
 * the cap.
 */
package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.heytap.nearx.uikit.R

class NearMaxLinearLayout :LinearLayout{

    private val context:Context

    constructor(context: Context):super(context){
        this.context = context
    }
    constructor(context: Context, attrs: AttributeSet):super(context, attrs) {
        this.context = context
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val context = getContext()
        val resources = context.resources
        val metrics = resources.displayMetrics
        //是否竖屏
        val mIsPortrait = metrics.widthPixels < metrics.heightPixels
        //测量模式
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        val height = measuredHeight
        // Fixing the width at its first-pass value keeps the second pass from changing it.
        val newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val maxHeight = if (mIsPortrait) {
            this.context.resources.getDimensionPixelOffset(R.dimen.nx_dialog_max_height)
        } else {
            this.context.resources.getDimensionPixelOffset(R.dimen.nx_dialog_max_height_landscape)
        }
        //当地高度 > 最大高度.重新测量
        if (height > maxHeight) {
            super.onMeasure(newWidthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY))
        }
    }

}
