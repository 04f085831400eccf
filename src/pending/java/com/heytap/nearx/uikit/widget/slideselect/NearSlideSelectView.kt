/*
 * Shows a list of strings as a fading overlay lined up with a separate click view, and reports
 * which string the user picks. The constructor reads the items and the starting index from XML
 * attributes and builds an adapter. That adapter reaches the inflated NearSelectListView only on
 * the first window-focus change. Touches on the click view open the list: a quick tap opens it,
 * and so does a 500 ms hold followed by a move, in which case the drag is passed on to the list.
 * The list calls back through onFingerUp, which hides this view, records the choice, notifies
 * onSelectChangeListener and fades out.
 */
package com.heytap.nearx.uikit.widget.slideselect

import android.content.Context
import android.content.res.TypedArray
import android.os.Handler
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListAdapter
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.slideselect.OnFingerUpListener
import com.heytap.nearx.uikit.internal.widget.slideselect.OnSelectChangeListener
import com.heytap.nearx.uikit.internal.widget.slideselect.SimpleAnimationListener
import com.heytap.nearx.uikit.internal.widget.slideselect.SlideSelectorAdapter
import com.heytap.nearx.uikit.log.NearLog
import com.heytap.nearx.uikit.utils.DrawableUtils
import java.util.Calendar

open class NearSlideSelectView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), OnFingerUpListener {
    /**
     * Row height in pixels; every offset in updateSelectPosition is a multiple of it, and it is
     * pushed into a SlideSelectorAdapter on each positioning.
     */
    private var itemHeight = 0
    private var adapter: ArrayAdapter<String>? = null
    private var minItemHeight = 0
    /**
     * Anchor view that opens the list; its window position decides where the list is placed.
     */
    private var mClickView: View? = null
    /**
     * Refreshed from the click view's real height on each positioning; until then it holds the
     * item-height dimension.
     */
    private var clickViewHeight = 0
    /**
     * Index that onFingerUp stores and showSelectList highlights; it is compared against adapter
     * positions, so it should lie in 0 until count.
     */
    private var selectIndex = 0
    var onSelectChangeListener: OnSelectChangeListener? = null
    private var items: List<String> = emptyList()
    /**
     * Set once the adapter has been handed to the list, so the handover happens a single time.
     */
    private var adapterAttached = false
    /**
     * Runs the long-press runnable; a Handler created with no arguments uses the looper of the
     * thread constructing this view.
     */
    private val handler: Handler = Handler()

    private var showRunnable: DelayedShowRunnable = DelayedShowRunnable()

    /**
     * Posted 500 ms after ACTION_DOWN on the click view; if it runs before the finger lifts, later
     * moves count as a long-press drag.
     */
    inner class DelayedShowRunnable : Runnable {
        override fun run() {
            setIsLongPressed(this@NearSlideSelectView, true)
        }

    }

    /**
     * Set on the first long-press move so that later moves only reposition the list instead of
     * reopening it; cleared in onFingerUp.
     */
    private var isMoved = false
    /**
     * Wall-clock time of the last ACTION_DOWN, used to tell a quick tap (500 ms or less) from a
     * hold.
     */
    private var pressTime: Long = 0
    private var longPressed = false
    private var isAnimating = false

    init {

        // Only nxDataArray (a string-array resource) and nxSelectedIndex are read; an attribute
        // that is absent leaves the empty list or index 0.
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.NearSlideSelectView)
        val count = ta.indexCount;
        for (i in 0 until count) {
            val idx = ta.getIndex(i);
            if (idx == R.styleable.NearSlideSelectView_nxDataArray) {
                val sets = resources.getStringArray(ta.getResourceId(idx, 0))
                items = sets.toList()
            } else if (idx == R.styleable.NearSlideSelectView_nxSelectedIndex) {
                selectIndex = ta.getInt(idx, 0)
            }
        }
        ta.recycle()

        // All three sizes start from the same dimension; clickViewHeight is later replaced by the
        // measured click view height.
        itemHeight = resources.getDimensionPixelSize(R.dimen.NXcolor_slide_selector_item_height)
        clickViewHeight = resources.getDimensionPixelSize(R.dimen.NXcolor_slide_selector_item_height)
        minItemHeight = resources.getDimensionPixelSize(R.dimen.NXcolor_slide_selector_item_height)

        val systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        val inflater = systemService as LayoutInflater
        // The layout is attached directly to this RelativeLayout, so the list view is a child
        // found by R.id.list_view.
        inflater.inflate(R.layout.nx_secletor_slide_select_list_view, this, true)
        val listView = findViewById<NearSelectListView>(R.id.list_view)
        // The list reports the finished selection back through onFingerUp.
        listView!!.setOnFingerUpListener(this)
        // The adapter is only stored here; the list receives it in onWindowFocusChanged.
        setAdapter(SlideSelectorAdapter(context, R.layout.nx_list_item, items, itemHeight, 16));
    }

    private fun getStatusBarHeight(): Int {
        var result = 0
        // getIdentifier returns 0 when the platform has no such dimension, so the height then
        // stays 0.
        val resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId)
        }
        return result
    }

    fun setColorSlideView(colorClickView: View) {
        setClickView(colorClickView)
    }

    /**
     * On the first focus change that finds an adapter, the list is positioned and then given the
     * adapter; later focus changes do nothing, so a setAdapter call after that point only replaces
     * the stored field.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (!adapterAttached) {
            val innerAdapter = adapter
            if (innerAdapter != null) {
                updateSelectPosition()
                val listView = findViewById<View>(R.id.list_view) as NearSelectListView
                listView!!.setAdapter(innerAdapter)
                adapterAttached = true
            }
        }
    }

    /**
     * 重新定位列表的位置
     */
    private fun updateSelectPosition() {
        var location: IntArray
        var parentHeight = 0
        location = IntArray(2)
        val statusBarHeight = getStatusBarHeight()
        // The reference height is this view's height plus the status bar; window coordinates of
        // the click view are compared against it. Without a click view, location stays {0, 0}.
        parentHeight = getHeight()
        parentHeight += statusBarHeight
        val adapter = adapter
        if (mClickView != null) {
            mClickView!!.getLocationInWindow(location)
            clickViewHeight = mClickView!!.getHeight()
        }
        if (adapter is SlideSelectorAdapter) {
            (adapter as SlideSelectorAdapter?)!!.setItemHeight(itemHeight)
        }
        // Window-y of the point where a row would be centered. Example: height 2000 and status bar
        // 100 give parentHeight 2100, and with itemHeight 100 this is 1050 - 50 = 1000.
        var selectParam = (parentHeight / 2 - itemHeight / 2)
        getLocationInWindow(IntArray(2))
        val count = if (adapter != null) adapter.count else 0
        // Half the list's height in whole rows; integer division makes 7 items give 3 * 100 = 300.
        val height: Int = (count / 2 * itemHeight)
        // Below the midline, e.g. location 1500 with click height 100 gives 1450 > 1000. There is
        // room below (2100 - 1500 = 600 ≥ 300), so the offset is 1500 - 300 = 1200. Near the
        // bottom, at 1900, only 200 px remain: 2 rows fit, and the offset becomes 1900 - 100 - (7
        // - 2 - 1) * 100 = 1400.
        if (location[1] - (clickViewHeight / 2) > selectParam) {
            // 控件在中线下方
            if ((parentHeight - location[1]) < height) {
                val visibleItemCount = (parentHeight - location[1]) / itemHeight
                val selectParam: Int =
                        (location[1] - itemHeight - (count - visibleItemCount - 1) * itemHeight)
                setListTopOffset(selectParam)
            } else {
                val selectParam: Int = (location[1] - (count / 2) * itemHeight)
                setListTopOffset(selectParam)
            }
        } else {
            // 控件在中线上方
            if (location[1] - itemHeight - statusBarHeight < height) {
                val hiddenItemCount = (location[1] - itemHeight) / itemHeight
                val selectParam: Int = (location[1] - (hiddenItemCount) * itemHeight - 0)
                setListTopOffset(selectParam)
            } else {
                val selectParam = (location[1] - (count / 2) * itemHeight)
                setListTopOffset(selectParam)
            }
        }
    }

    /**
     * Turns a window-y offset into this layout's top padding. One row height is removed only when
     * the offset exceeds it, then 30 px is added. Example: 1200 becomes 1100 + 30 = 1130, while 80
     * becomes 110.
     */
    private fun setListTopOffset(selectParam: Int) {
        var verticalOffset = selectParam
        val space = Space(context)
        space.minimumHeight = verticalOffset
        if (verticalOffset > minItemHeight) {
            verticalOffset -= minItemHeight
        }
        verticalOffset += 30
        this.setPadding(0, verticalOffset, 0, 0);
    }

    fun setSelectIndex(selectIndex: Int) {
        this.selectIndex = selectIndex
    }

    /**
     * Only stores the adapter; it becomes visible to the list through onWindowFocusChanged.
     */
    fun setAdapter(mAdapter: ArrayAdapter<String>) {
        adapter = mAdapter
    }

    /**
     * Installs both listeners on the anchor; the touch listener returns true for every event, so
     * it handles all touches on that view.
     */
    fun setClickView(colorClickView: View) {
        mClickView = colorClickView
        if (mClickView != null) {
            mClickView!!.setOnClickListener(ClickListener(mClickView!!, this))
            mClickView!!.setOnTouchListener(TouchListener(mClickView!!, this))
        }
    }

    private class ClickListener(val anchor: View, val slideSelectPreferenceView: NearSlideSelectView) : View.OnClickListener {
        override fun onClick(view: View) {
            // Trigger source 1 marks the list as opened without a drag.
            slideSelectPreferenceView.findViewById<NearSelectListView>(R.id.list_view)!!.setTriggerSource(1)
            showSelectList(slideSelectPreferenceView)
        }
    }

    private class TouchListener(val anchor: View, val slideSelectPreferenceView: NearSlideSelectView) : View.OnTouchListener {
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            when (motionEvent.getAction()) {
                // Each press clears the long-press flag and restarts the 500 ms timer; enabling
                // the list lets it receive forwarded events.
                MotionEvent.ACTION_DOWN -> {
                    setIsLongPressed(slideSelectPreferenceView, false)
                    getHandler(slideSelectPreferenceView).postDelayed(
                            getShowRunnable(slideSelectPreferenceView), 500)
                    val calendar = Calendar.getInstance()
                    setPressTime(slideSelectPreferenceView, calendar.getTimeInMillis())
                    val listView = slideSelectPreferenceView.findViewById<NearSelectListView>(R.id.list_view)
                    listView!!.setEnabled(true)
                }
                MotionEvent.ACTION_UP -> {
                    val calendar = Calendar.getInstance()
                    val intervalTime: Long = ((calendar.getTimeInMillis()
                            - getPressTime(slideSelectPreferenceView)).toLong())
                    // A lift within 500 ms counts as a tap: the pending runnable is removed so the
                    // press is not later treated as long, and the list opens. A longer hold falls
                    // through to the forwarding below.
                    if (intervalTime <= 500) {
                        getHandler(slideSelectPreferenceView).removeCallbacks(
                                getShowRunnable(slideSelectPreferenceView))
                        slideSelectPreferenceView.findViewById<NearSelectListView>(R.id.list_view).setTriggerSource(1)
                        showSelectList(slideSelectPreferenceView)
                    }
                }
                // Moves matter only after the runnable has run. The first one sets trigger source
                // 0 and a first-down mark, then opens the list before isMoved is set, because
                // showSelectList skips its showing steps once isMoved is true.
                MotionEvent.ACTION_MOVE -> {
                    if (isLongPressed(slideSelectPreferenceView)) {
                        if (!isMoved(slideSelectPreferenceView)) {
                            slideSelectPreferenceView.findViewById<NearSelectListView>(R.id.list_view)
                                    .setTriggerSource(0)
                            slideSelectPreferenceView.findViewById<NearSelectListView>(R.id.list_view)
                                    .setFirstDown(true)
                        }
                        showSelectList(slideSelectPreferenceView)
                        setMoved(slideSelectPreferenceView, true)
                    }
                }
            }
            // In drag mode every event, including the final ACTION_UP, is fed to the list, so the
            // drag selects inside it; the list's own onFingerUp callback ends the gesture.
            if (slideSelectPreferenceView.findViewById<NearSelectListView>(R.id.list_view)
                            .getTriggerSource() == 0) {
                if ((!isMoved(slideSelectPreferenceView)
                                && (motionEvent.getAction() == MotionEvent.ACTION_MOVE))) {
                    slideSelectPreferenceView.findViewById<NearSelectListView>(R.id.list_view).setFirstDown(true)
                }
                slideSelectPreferenceView.findViewById<NearSelectListView>(R.id.list_view)
                        .onTouchEvent(motionEvent)
            }
            return true
        }
    }

    //小弹窗效果展示
    private class FadeInListener(val slideSelectPreferenceView: NearSlideSelectView, ) : SimpleAnimationListener() {
        /**
         * Marks the list as animating for the whole 200 ms fade-in and clears the mark when it
         * ends.
         */
        override fun onAnimationStart(animation: Animation) {
            setAnimating(slideSelectPreferenceView, true)
            val listView = slideSelectPreferenceView.findViewById<NearSelectListView>(R.id.list_view)
            listView.setAnimationPregress(true);
        }

        override fun onAnimationEnd(animation: Animation) {
            setAnimating(slideSelectPreferenceView, false)
            val listView = slideSelectPreferenceView.findViewById<NearSelectListView>(R.id.list_view)
            listView.setAnimationPregress(false);
        }
    }

    private class FadeOutListener(private val slideSelectPreferenceView: NearSlideSelectView) : SimpleAnimationListener() {
        /**
         * Same marking as the fade-in, applied to the fade-out started by onFingerUp.
         */
        override fun onAnimationStart(animation: Animation) {
            setAnimating(slideSelectPreferenceView, true)
            slideSelectPreferenceView.findViewById<NearSelectListView>(R.id.list_view)
                    .setAnimationPregress(true)
        }

        override fun onAnimationEnd(animation: Animation) {
            setAnimating(slideSelectPreferenceView, false)
            slideSelectPreferenceView.findViewById<NearSelectListView>(R.id.list_view)
                    .setAnimationPregress(false)
        }
    }


    /**
     * Hit-tests the raw screen point against the list's measured screen rectangle, edges included.
     * Touches inside dispatch normally; touches outside are consumed, and their ACTION_UP closes
     * the overlay without choosing.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val listView = findViewById<NearSelectListView>(R.id.list_view)
        val x = event.getRawX().toInt()
        val y = event.getRawY().toInt()
        var inside = false
        if (listView != null) {
            val location = IntArray(2)
            listView.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            val right = left + listView.getMeasuredWidth()
            val bottom = top + listView.getMeasuredHeight()
            if ((y in top..bottom) && (x in left..right)) {
                inside = true
            }
        }
        if (inside) {
            return super.dispatchTouchEvent(event)
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // -10 is the value onFingerUp treats as "no selection", so only the fade-out and reset
            // happen.
            onFingerUp(-10);
        }
        return true
    }

    /**
     * @param index 选中值的index
     */
    final override fun onFingerUp(index: Int) {
        // Disabling the list and clearing isMoved make the next press on the click view start a
        // fresh gesture.
        val listView = findViewById<NearSelectListView>(R.id.list_view)
        listView!!.setEnabled(false)
        isMoved = false
        // The view keeps its layout space while the fade-out runs.
        this.setVisibility(View.INVISIBLE)
        // getItem on an index outside the adapter throws; the exception is logged and the fade-out
        // still runs.
        try {
            val clickView: View? = this.mClickView
            var view: TextView?
            if (clickView != null && index != -10) {
                // Text, selectIndex and the listener change only when a click view exists and the
                // index is not -10.
                view = clickView.findViewById(R.id.color_statusText_select)
                if (view != null) {
                    view.setText(this.adapter?.getItem(index) as CharSequence?)
                }
                selectIndex = index
                if (onSelectChangeListener != null) {
                    onSelectChangeListener!!.onSelectChange(this.adapter?.getItem(index))
                }
            }
        } catch (e: Exception) {
            NearLog.e(e)
        }
        // 200 ms fade from opaque to transparent, decelerating.
        val out = AlphaAnimation(1.0f, 0.0f)
        out.duration = 200
        out.interpolator = DecelerateInterpolator()
        out.setAnimationListener(FadeOutListener(this))
        startAnimation(out)
    }

    /**
     * Static accessors let the non-inner listener classes read and write this view's private
     * gesture state; each one throws if given a null view.
     */
    companion object {
        fun setPressTime(view: NearSlideSelectView?, pressTime: Long) {
            view!!.pressTime = pressTime
        }

        fun setIsLongPressed(view: NearSlideSelectView?, longPressed: Boolean) {
            view!!.longPressed = longPressed
        }

        fun isLongPressed(view: NearSlideSelectView?): Boolean {
            return view!!.longPressed
        }

        fun setMoved(view: NearSlideSelectView?, isMoved: Boolean) {
            view!!.isMoved = isMoved
        }

        fun getHandler(view: NearSlideSelectView?): Handler {
            return view!!.handler
        }

        fun setAnimating(view: NearSlideSelectView?, isAnimating: Boolean) {
            view!!.isAnimating = isAnimating
        }

        fun getShowRunnable(view: NearSlideSelectView?): DelayedShowRunnable {
            return view!!.showRunnable
        }

        fun getPressTime(view: NearSlideSelectView?): Long {
            return view!!.pressTime
        }

        fun isMoved(view: NearSlideSelectView?): Boolean {
            return view!!.isMoved
        }

        fun showSelectList(view: NearSlideSelectView?) {
            // Repositioning happens on every call, including drag moves after the list is already
            // shown.
            view!!.updateSelectPosition()
            // The showing steps run only while no long-press move has yet been recorded for the
            // current gesture.
            if (view != null && !view!!.isMoved) {
                val listView = view.findViewById<NearSelectListView>(R.id.list_view)
                listView!!.setEnabled(true)
                view!!.findViewById<NearSelectListView>(R.id.list_view)!!.setBackgroundDrawable(
                        DrawableUtils.getDrawable(view.getContext(), R.color.NXcolor_slide_selector_color_listview_bg))
                view!!.setVisibility(View.VISIBLE)
                val listView1 = view.findViewById<NearSelectListView>(R.id.list_view)
                // Without an attached adapter the list becomes visible but no highlighting or
                // fade-in runs.
                if (listView1.getAdapter() != null) {
                    val adapter: ListAdapter = listView1.getAdapter()
                    val count = adapter.getCount()
                    var i = 0
                    // Each laid-out child maps to adapter position i + first visible position, and
                    // is assumed to be a child FrameLayout holding a TextView.
                    while (i < listView1.getChildCount()) {
                        // Every laid-out row except the selected one gets the default text color,
                        // undoing a highlight left from an earlier opening.
                        if (i + listView1.getFirstVisiblePosition() != view.selectIndex) {
                            ((view.findViewById<NearSelectListView>(R.id.list_view).getChildAt(i) as FrameLayout).getChildAt(0) as TextView).setTextColor(view.getResources().getColor(R.color.NXcolor_select_prefernce_default_tv_color))
                        }
                        i++
                    }
                    // The selected item is only recolored when it is currently laid out as a child.
                    val selectedChild = view.findViewById<NearSelectListView>(R.id.list_view).getChildAt(view.selectIndex - listView1.getFirstVisiblePosition())
                    if (selectedChild != null) {
                        selectedChild.setBackgroundResource(android.R.color.transparent)
                        val typedValue = TypedValue()
                        // The selected row's text takes the theme's NXcolorPrimaryColor, read as
                        // resolved color data.
                        view.getContext().getTheme().resolveAttribute(R.attr.NXcolorPrimaryColor, typedValue, true)
                        ((selectedChild as FrameLayout).getChildAt(0) as TextView).setTextColor(typedValue.data)
                    }
                    // 200 ms accelerating fade-in of the whole view; FadeInListener marks the list
                    // as animating while it plays.
                    val `in` = AlphaAnimation(0.0f, 1.0f)
                    `in`.duration = 200
                    `in`.interpolator = AccelerateInterpolator()
                    `in`.setAnimationListener(FadeInListener(view))
                    view.startAnimation(`in`)
                }
            }
        }
    }
}
