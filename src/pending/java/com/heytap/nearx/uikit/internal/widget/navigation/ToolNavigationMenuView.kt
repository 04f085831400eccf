/*
 * Measures a row of tool navigation items so that the parent's width, less an edge padding on each
 * side, is split evenly among the visible children, with leftover pixels going to the first ones.
 * onMeasure stores these shares in mTempChildWidths. It then gives each visible child start and
 * end padding and measures it at its share plus that padding, so for 1 to 5 items the edge items
 * take up the edge padding and the row's total equals the given width. In portrait it also places
 * each item's icon and title at the start, centre or end through applyPositionRules and
 * applyTextAlignment; in any other orientation it sets the gravity of the item's content layout
 * instead. In RTL, left and right margins and paddings are swapped, and the row's height is always
 * the value given to setItemHeight.
 */
package com.heytap.nearx.uikit.internal.widget.navigation

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.heytap.nearx.uikit.R

/**
 * Menu view that spreads the tool navigation items over the available width.
 */
class ToolNavigationMenuView : BottomNavigationMenuView{
    /**
     * Height for each item and for the row itself; it stays 0 until setItemHeight is called.
     */
    private var itemHeight: Int = 0
    /**
     * Extra space on the outer side of the first and last items, subtracted from the width before
     * it is split.
     */
    private var edgePadding: Int = 0
    /**
     * Each visible child's width share, indexed by its position among visible children; its
     * capacity is set in init from BottomNavigationMenu.getMaxItemCount().
     */
    private lateinit var mTempChildWidths: IntArray /// 0->itemNum-1

    /**
     * Evaluated on every read, so it follows the view's current layout direction.
     */
    private val isRtl: Boolean
        get() = layoutDirection == View.LAYOUT_DIRECTION_RTL
    /**
     * Used only by applyTextAlignment as the width that title text is padded up to.
     */
    private var minItemWidth: Int = 0
    private var itemIconMarginHorizontal: Int = 0
    private var iconMarginTop: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Runs in every constructor, after the superclass constructor, and loads all dimensions from
     * resources.
     */
    init {
        val resources = resources
        edgePadding =
            resources.getDimensionPixelSize(R.dimen.NXcolor_tool_navigation_edge_item_padding)
        mTempChildWidths = IntArray(BottomNavigationMenu.getMaxItemCount())
        minItemWidth =
            resources.getDimensionPixelSize(R.dimen.NXcolor_tool_navigation_item_min_width)
        itemIconMarginHorizontal = resources.getDimensionPixelSize(
            R.dimen.NXcolor_tool_navigation_item_icon_margin_horizontal
        )
        iconMarginTop =
            resources.getDimensionPixelSize(R.dimen.NXcolor_tool_navigation_icon_margin_top)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Sets default height for the items in pixels.
     *
     * @param defaultHeight the height in pixels
     */
    override fun setItemHeight(defaultHeight: Int) {
        // The value is only stored; onMeasure reads it on the next measure pass.
        itemHeight = defaultHeight
    }

    /**
     * @param widthMeasureSpec  horizontal space requirements as imposed by the parent, see [View.MeasureSpec].
     * @param heightMeasureSpec vertical space requirements as imposed by the parent, see [View.MeasureSpec].
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The edge padding removed here on both sides is given back to the outer items in
        // measureChildWithPadding.
        val availableWidth = MeasureSpec.getSize(widthMeasureSpec) - edgePadding * 2
        // Only children that are not GONE take a share in the split and are measured below.
        val visibleChildren = (0 until childCount).map { getChildAt(it) }.filter { it.visibility != View.GONE }
        val visibleCount = visibleChildren.size
        // An exact spec of itemHeight, used as the height spec for every child and for the row's
        // own height.
        val itemWidthSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
        // When every child is GONE, dividing by 1 avoids a division by zero, and no child is
        // measured.
        val itemWidth = availableWidth / if (visibleCount == 0) 1 else visibleCount
        // Pixels left over from the integer division, e.g. 962 px over 3 items gives shares of 320
        // with 2 left, so the loop gives widths 321, 321 and 320.
        var expandedCount = availableWidth - itemWidth * visibleCount
        // Hand the remaining pixels out one by one to the first items
        for (j in 0 until visibleCount) {
            mTempChildWidths[j] = itemWidth
            if (expandedCount > 0) {
                mTempChildWidths[j]++
                expandedCount--
            }
        }

        var w: Int
        var childFrom: View
        var totalWidth = 0

        // The else branch covers landscape and any other orientation value.
        if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            for (i in 0 until visibleCount) {
                childFrom = visibleChildren[i]
                val titleTv = childFrom.findViewById<TextView>(R.id.normalLable)
                val iconIv = childFrom.findViewById<View>(R.id.icon)

                // Requires the icon's layout params to be RelativeLayout.LayoutParams; any other
                // type throws ClassCastException.
                val lpIcon = iconIv.layoutParams as RelativeLayout.LayoutParams
                lpIcon.topMargin = iconMarginTop

                // Title width in pixels as drawn by the title's own paint, used by
                // applyTextAlignment to size its padding.
                val textPxW = titleTv.paint.measureText(titleTv.text.toString()).toInt()
                if (childFrom.visibility != View.GONE) {
                    //up-date child IconLayout
                    when (visibleCount) {            //could not be zero
                        // A lone item is centred and takes the edge padding on both sides.
                        1 -> {
                            applyPositionRules(lpIcon, positionCenter)
                            applyTextAlignment(textPxW, titleTv, positionCenter)
                            measureChildWithPadding(
                                childFrom,
                                i,
                                edgePadding,
                                edgePadding,
                                itemWidthSpec
                            )
                        }
                        // With 2 or 3 items the first hugs the start, the last hugs the end and a
                        // middle item (only with 3) is centred.
                        2, 3 -> {
                            if (i == 0) {
                                applyPositionRules(lpIcon, positionStart)
                                applyTextAlignment(textPxW, titleTv, positionStart)
                                measureChildWithPadding(
                                    childFrom,
                                    i,
                                    edgePadding,
                                    0,
                                    itemWidthSpec
                                )
                            } else if (i == visibleCount - 1) {
                                applyPositionRules(lpIcon, positionEnd)
                                applyTextAlignment(textPxW, titleTv, positionEnd)
                                measureChildWithPadding(
                                    childFrom,
                                    i,
                                    0,
                                    edgePadding,
                                    itemWidthSpec
                                )
                            } else {
                                applyPositionRules(lpIcon, positionCenter)
                                applyTextAlignment(textPxW, titleTv, positionCenter)
                                measureChildWithPadding(childFrom, i, 0, 0, itemWidthSpec)
                            }
                        }
                        // With 4 or 5 items every icon and title is centred, but the outer items
                        // still carry the edge padding so the widths add up.
                        4, 5 -> {
                            if (i == 0) {
                                applyPositionRules(lpIcon, positionCenter)
                                applyTextAlignment(textPxW, titleTv, positionCenter)
                                measureChildWithPadding(
                                    childFrom,
                                    i,
                                    edgePadding,
                                    0,
                                    itemWidthSpec
                                )
                            } else if (i == visibleCount - 1) {
                                applyPositionRules(lpIcon, positionCenter)
                                applyTextAlignment(textPxW, titleTv, positionCenter)
                                measureChildWithPadding(
                                    childFrom,
                                    i,
                                    0,
                                    edgePadding,
                                    itemWidthSpec
                                )
                            } else {
                                applyPositionRules(lpIcon, positionCenter)
                                applyTextAlignment(textPxW, titleTv, positionCenter)
                                measureChildWithPadding(childFrom, i, 0, 0, itemWidthSpec)
                            }
                        }
                    }

                    // Counts outside 1 to 5 match no branch above, so for them the child's
                    // measuredWidth here is whatever its last measure left.
                    childFrom.layoutParams.width = childFrom.measuredWidth
                    totalWidth += childFrom.measuredWidth
                }
            }
            // For 1 to 5 items this equals the spec's size, e.g. 1002 px with edgePadding 20 and 3
            // items gives 341 + 321 + 340 = 1002.
            w = totalWidth;
        } else {
            for (i in 0 until visibleCount) {
                childFrom = visibleChildren[i]
                // Only the gravity of the item's content layout changes in this orientation; icon
                // rules and title padding are not touched.
                val gravityLayout = childFrom.findViewById<RelativeLayout>(R.id.rl_content)
                if (childFrom.visibility != View.GONE) {
                    //up-date child IconLayout
                    when (visibleCount) {            //could not be zero
                        1 -> {
                            gravityLayout.gravity = Gravity.CENTER_HORIZONTAL
                            measureChildWithPadding(
                                childFrom,
                                i,
                                edgePadding,
                                edgePadding,
                                itemWidthSpec
                            )
                        }
                        2, 3 -> {
                            if (i == 0) {
                                gravityLayout.gravity = Gravity.START
                                measureChildWithPadding(
                                    childFrom,
                                    i,
                                    edgePadding,
                                    0,
                                    itemWidthSpec
                                )
                            } else if (i == visibleCount - 1) {
                                gravityLayout.gravity = Gravity.END
                                measureChildWithPadding(
                                    childFrom,
                                    i,
                                    0,
                                    edgePadding,
                                    itemWidthSpec
                                )
                            } else {
                                gravityLayout.gravity = Gravity.CENTER_HORIZONTAL
                                measureChildWithPadding(childFrom, i, 0, 0, itemWidthSpec)
                            }
                        }
                        // Gravity is the same for every item here; only the edge padding differs
                        // by position.
                        4, 5 -> {
                            gravityLayout.gravity = Gravity.CENTER_HORIZONTAL
                            if (i == 0) {
                                measureChildWithPadding(
                                    childFrom,
                                    i,
                                    edgePadding,
                                    0,
                                    itemWidthSpec
                                )
                            } else if (i == visibleCount - 1) {
                                measureChildWithPadding(
                                    childFrom,
                                    i,
                                    0,
                                    edgePadding,
                                    itemWidthSpec
                                )
                            } else {
                                measureChildWithPadding(childFrom, i, 0, 0, itemWidthSpec)
                            }
                        }
                    }

                    childFrom.getLayoutParams().width = childFrom.measuredWidth
                    totalWidth += childFrom.measuredWidth
                }
            }
            w = totalWidth;
        }

        // Both specs are exact, so the row reports totalWidth by itemHeight; the parent's
        // heightMeasureSpec is never consulted.
        setMeasuredDimension(
            View.resolveSizeAndState(
                w,
                MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                0
            ),
            View.resolveSizeAndState(
                itemHeight,
                itemWidthSpec,
                0
            )
        )
    }

    /**
     * Sets the icon's horizontal placement inside its RelativeLayout item and puts a margin on the
     * side it is pinned to.
     */
    private fun applyPositionRules(lpIcon: RelativeLayout.LayoutParams, position: Int) {
        // All three rules are cleared first, so that a rule left from an earlier pass never sits
        // next to the new one.
        lpIcon.removeRule(RelativeLayout.ALIGN_PARENT_START)
        lpIcon.removeRule(RelativeLayout.ALIGN_PARENT_END)
        lpIcon.removeRule(RelativeLayout.CENTER_HORIZONTAL)
        // Any position other than positionStart or positionEnd results in CENTER_HORIZONTAL.
        lpIcon.addRule(
            if (position == positionStart)
                RelativeLayout.ALIGN_PARENT_START
            else if (position == positionEnd)
                RelativeLayout.ALIGN_PARENT_END else
                RelativeLayout.CENTER_HORIZONTAL,
            RelativeLayout.TRUE
        )
        // leftMargin and rightMargin are absolute, so the start-side margin is moved to the right
        // by hand in RTL.
        if (!isRtl) {
            lpIcon.leftMargin = if (position == positionStart) itemIconMarginHorizontal else 0
            lpIcon.rightMargin = if (position == positionEnd) itemIconMarginHorizontal else 0
        } else {
            lpIcon.rightMargin = if (position == positionStart) itemIconMarginHorizontal else 0
            lpIcon.leftMargin = if (position == positionEnd) itemIconMarginHorizontal else 0
        }
    }

    /**
     * paddingLeft and paddingRight act as start and end padding; in RTL they are swapped onto the
     * right and left sides.
     */
    private fun measureChildWithPadding(
        childFrom: View,
        i: Int,
        paddingLeft: Int,
        paddingRight: Int,
        itemWidthSpec: Int
    ) {
        childFrom.setPadding(
            if (isRtl) paddingRight else paddingLeft,
            0,
            if (isRtl) paddingLeft else paddingRight,
            0
        )
        // The padding is added on top of the share, e.g. share 321 with start padding 20 measures
        // the child at exactly 341 px wide.
        childFrom.measure(
            MeasureSpec.makeMeasureSpec(
                mTempChildWidths[i] + paddingLeft + paddingRight,
                MeasureSpec.EXACTLY
            ), itemWidthSpec
        )
    }

    /**
     * Pads the title on its start or end side, so that a title narrower than minItemWidth lines up
     * as if it were centred in a box minItemWidth wide.
     */
    private fun applyTextAlignment(textPxW: Int, titleTv: TextView, position: Int) {
        // Takes the smaller of text width and minItemWidth, so the padding is never negative: with
        // minItemWidth 60 a 40 px title gets (60 - 40) / 2 = 10 px, and a 70 px title gets 0.
        val maxWidth = if (textPxW >= minItemWidth) minItemWidth else textPxW
        if (position == positionStart) {
            titleTv.textAlignment = TextView.TEXT_ALIGNMENT_VIEW_START
            titleTv.setPadding(
                if (isRtl) 0 else (minItemWidth - maxWidth) / 2,
                0, if (isRtl) (minItemWidth - maxWidth) / 2 else 0,
                0
            )
        } else if (position == positionEnd) {
            titleTv.textAlignment = TextView.TEXT_ALIGNMENT_VIEW_END
            titleTv.setPadding(
                if (isRtl) (minItemWidth - maxWidth) / 2 else 0,
                0, if (isRtl) 0 else (minItemWidth - maxWidth) / 2,
                0
            )
        } else if (position == positionCenter) {
            titleTv.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            // Clears any padding left from an earlier start or end placement.
            titleTv.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Position codes that are compared by value in applyPositionRules and applyTextAlignment.
     */
    companion object {
        private const val positionCenter = 0
        private var positionStart = 1
        private var positionEnd = 2
    }
}
