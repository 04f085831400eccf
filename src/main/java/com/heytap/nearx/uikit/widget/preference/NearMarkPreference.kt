/*
 * Shows a checkbox preference as a row with a check mark at its start or end, plus an icon corner
 * radius and optional clickable summary links. The constructor reads the mark style, group
 * position and icon settings from two styled-attribute sets. It also turns the checked state on
 * and derives the allowed icon radius range from screen density. onBindViewHolder applies these
 * settings to the row's views on every bind. ClickSpanTouchListener is attached to the summary
 * only when nxEnalbeClickSpan is true.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.preference.PreferenceHelper
import com.heytap.nearx.uikit.utils.DrawableUtils
import com.heytap.nearx.theme1.com.color.support.widget.NearRoundImageView

open class NearMarkPreference@JvmOverloads 
constructor(context: Context, 
			attrs: AttributeSet? = null, 
			defStyle: Int = R.attr.nxMarkPreferenceStyle
) : CheckBoxPreference(context, attrs, defStyle) {

	// 0 shows the tail mark and 1 shows the head mark; any other value hides both.
	private var mMarkStyle: Int = 0

	private var mShowDivider = true
	// Index into PreferenceHelper.backgroundResIds, used only when group mode is off and the value
	// lies in 0..3; the default 3 selects the last entry.
	private var mPreferencePosition = 3
	private var mGroupMode = false
	private var mDividerDrawable: Drawable? = null

	private val mHasBorder: Boolean
	private var mIconRadius: Int = 0

	private val clickSpanEnabled: Boolean
	private var density: Float = 0.toFloat()
	private val MIN_ICON_RADIUS: Int
	private val MAX_ICON_RADIUS: Int
	init {
		val  v = context.obtainStyledAttributes(attrs, R.styleable.NXColorMarkPreference, defStyle, 0)
		mMarkStyle = v.getInt(R.styleable.NXColorMarkPreference_nxMarkStyle, 0)
		v.recycle()

		val with = context.obtainStyledAttributes(attrs, R.styleable.NXColorPreference, defStyle, 0)
		mPreferencePosition = with.getInt(R.styleable.NXColorPreference_nxPreferencePosition, 3)
		mShowDivider = with.getBoolean(R.styleable.NXColorPreference_nxShowDivider, mShowDivider)
		mGroupMode = with.getBoolean(R.styleable.NXColorPreference_nxIsGroupMode, true)
		mDividerDrawable = DrawableUtils.getDrawable(context, with, R.styleable.NXColorPreference_nxDividerDrawable)
		mHasBorder = with.getBoolean(R.styleable.NXColorPreference_nxIsBorder, false)
		mIconRadius = with.getDimensionPixelSize(R.styleable.NXColorPreference_nxIconRadius, 14)
		clickSpanEnabled = with.getBoolean(R.styleable.NXColorPreference_nxEnalbeClickSpan, false)
		with.recycle()
		// Sets the checked state once at construction, so both mark views show checked until
		// isChecked changes.
		isChecked = true


		val resource = context.resources
		density = resource.displayMetrics.density
		// The radius bounds scale with density: at density 3.0 they are 14 and 36 px, and at 2.0
		// they are 9 and 24 px.
		MIN_ICON_RADIUS = (density * 14f / 3f).toInt()
		MAX_ICON_RADIUS = (density * 36f / 3f).toInt()
	}

	override fun onBindViewHolder(holder: PreferenceViewHolder) {
		super.onBindViewHolder(holder)

		val tailMark = holder.findViewById(R.id.color_tail_mark)

		if (tailMark != null && tailMark is Checkable) {
			if (mMarkStyle == 0) {
				tailMark.visibility = View.VISIBLE
				tailMark.isChecked = isChecked
			} else {
				tailMark.visibility = View.GONE
			}
		}
		val headMark = holder.findViewById(R.id.color_head_mark)
		if (headMark != null && headMark is Checkable) {
			if (mMarkStyle == 1) {
				headMark.visibility = View.VISIBLE
				headMark.isChecked = isChecked
			} else {
				headMark.visibility = View.GONE
			}
		}

		val mode = mPreferencePosition
		// nxIsGroupMode defaults to true, so the position-based background is used only when the
		// XML turns group mode off.
		if (!mGroupMode && mode >= 0 && mode <= 3) {
			holder.itemView.setBackgroundResource(PreferenceHelper.backgroundResIds[mode])
		} else {
			holder.itemView.setBackgroundResource(R.drawable.nx_group_list_selector_item)
		}

		val view = holder.findViewById(android.R.id.icon)
		if (view != null && view is NearRoundImageView) {
			// With a measured view and a drawable, the radius is a sixth of the drawable's
			// intrinsic height, clamped to the bounds. At density 3.0, a 120 px drawable gives 20
			// px, and a 60 px one gives 10, which is raised to 14. Otherwise the styled or last
			// computed radius is kept, because the field persists across binds.
			if (view.height != 0) {
				val drawable = view.drawable
				if (drawable != null) {
					// icon radius follows the icon size, clamped to the allowed range
					mIconRadius = drawable.intrinsicHeight / 6
					if (mIconRadius < MIN_ICON_RADIUS) {
						mIconRadius = MIN_ICON_RADIUS
					} else if (mIconRadius > MAX_ICON_RADIUS) {
						mIconRadius = MAX_ICON_RADIUS
					}
				}
			}
			view.setHasBorder(mHasBorder)
			view.setBorderRectRadius(mIconRadius)
		}

		if (clickSpanEnabled) {
			val summaryText = holder.findViewById(android.R.id.summary)
			if (summaryText is TextView) {

				// A transparent highlight keeps the touched span from being tinted while the link
				// movement method handles it.
				summaryText.highlightColor =context.getResources().getColor(android.R.color.transparent)
				summaryText.setMovementMethod(LinkMovementMethod.getInstance())
				summaryText.setOnTouchListener(ClickSpanTouchListener(summaryText))
			}
		}
	}
	private class ClickSpanTouchListener(private val mTextView: TextView) : View.OnTouchListener {
		override fun onTouch(v: View, event: MotionEvent): Boolean {
			val action = event.actionMasked
			val start = mTextView.selectionStart
			val end = mTextView.selectionEnd
			val x = event.x
			val y = event.y
			val off = mTextView.getOffsetForPosition(x, y)
			var isSpanClick = false
			// The touch counts as a span hit only when the text has a non-empty selection and the
			// touch's character offset lies strictly inside that selection.
			if (start != end && off > start && off < end) {
				isSpanClick = true
			}
			when (action) {
				// Releasing or cancelling clears the pressed state and schedules a redraw 70 ms
				// later.
				MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
					mTextView.isPressed = false
					mTextView.postInvalidateDelayed(70)
					return false
				}
				MotionEvent.ACTION_DOWN -> {
					if (!isSpanClick) {
						return false
					}
					mTextView.isPressed = true
					mTextView.invalidate()
					return false
				}
			}
			// Every path returns false, so the TextView still receives the event and the link
			// movement method can handle the click.
			return false
		}
	}

	companion object
}
