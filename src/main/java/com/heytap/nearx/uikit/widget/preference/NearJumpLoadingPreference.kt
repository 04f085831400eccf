/*
 * Gives a preference row a spinning loading icon. Each bind looks up the ImageView with id
 * preference_loadingView in the row and attaches a freshly built endless rotation to it. The
 * fields keep only the view and animation of the most recently bound row.
 */
package com.heytap.nearx.uikit.widget.preference

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

import androidx.preference.PreferenceViewHolder

import com.heytap.nearx.uikit.R

/**
 * 加载中的 Preference，绑定时为加载图标设置循环旋转动画
 */
@SuppressLint("RestrictedApi")
open class NearJumpLoadingPreference @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int = R.attr.NearJumpLoadingPreferenceStyle
) : NearPreference(context, attrs, defStyleAttr) {

    private var loadingView: ImageView? = null

    private var rotateAnimation: RotateAnimation? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The cast is nullable, so a layout without this view leaves loadingView null and every
        // safe call below does nothing.
        loadingView = holder.findViewById(R.id.preference_loadingView) as ImageView?
        rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f)
        // The pivot is half the view's own width and height, so the icon turns about its centre.
        // Linear interpolation over 1500 ms per turn gives one even revolution every 1.5 s,
        // repeated without end.
        rotateAnimation?.setInterpolator(LinearInterpolator())
        rotateAnimation?.setDuration(1500)
        rotateAnimation?.setRepeatCount(Animation.INFINITE)
        rotateAnimation?.setFillAfter(true)
        rotateAnimation?.setStartOffset(10)
        loadingView?.setAnimation(rotateAnimation)
    }
}
