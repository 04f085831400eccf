/*
 * Wraps a controller from RedDotManager in a LinearLayout and forwards hint, color, enabled and
 * listener settings to it. The state comes from the controller's state holder. Taps on the cancel
 * views call collapse and taps on the hint call expand; both end in an animated change to 0 or 1.
 * With style 1, collapse instead calls attachToToolbar, which moves this view into the toolbar,
 * hides it, and posts the switch to 0. State checkers can stop a collapse but not an expand.
 */
package com.heytap.nearx.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.InnerSearchView
import com.heytap.nearx.uikit.internal.widget.RedDotManager
import com.heytap.nearx.uikit.internal.widget.SearchViewController
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmOverloads

/**
 * Property initializers and the init block run in declaration order. Because init comes last,
 * controller and clickListener already exist when it runs.
 */
open class NearSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each instance creates its own controller. The cast fails at construction if the factory
     * returns another type.
     */
    private val controller: SearchViewController =
        RedDotManager.createSearchViewController() as SearchViewController
    /**
     * Every access is null-safe. While this is null, attachToToolbar and setToolBarChildVisibility
     * skip the toolbar changes but still do their other steps.
     */
    private var toolbar: NearToolbar? = null
    /**
     * This flag is never cleared, so the remove-and-add step in attachToToolbar runs only on the
     * first call.
     */
    private var attached = false
    @SearchViewStyle
    private var style = 0
        set(@SearchViewStyle style) {
            field = style
            controller.setStyle(style)
        }
    /**
     * One listener serves all the controller's views. It tells them apart by id and ignores any
     * other id.
     */
    private val clickListener = View.OnClickListener { v: View? ->
        when (v?.id) {
            R.id.animated_cancel, R.id.animated_cancel_button -> collapse()
            R.id.animated_hint -> expand()
            else -> {
            }
        }
    }
    /**
     * While this is null or empty, nothing blocks a collapse.
     */
    private var stateCheckers: MutableList<StateChecker>? = null
    fun getSearchView(): InnerSearchView {
        return controller.getSearchView()
    }

    /**
     * Used as the layout gravity when attachToToolbar adds this view to the toolbar.
     */
    private var toolbarGravity = Gravity.TOP

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        controller.setEnabled(enabled)
    }

    fun setOnSearchViewClickListener(onSearchViewClickListener: OnSearchViewClickListener) {
        controller.getSearchView().setOnSearchViewClickListener(onSearchViewClickListener)
    }

    /**
     * Read from the controller on each access, so it reflects animated changes.
     */
    @SearchViewState
    val state: Int
        get() = controller.getStateHolder().get()

    /**
     * Only state 1 leads to collapse; any other current state leads to expand. Example: from 0,
     * requesting 1 runs expand. From 1, requesting 0 runs collapse, which a blocking checker can
     * cancel.
     */
    fun changeState(@SearchViewState state: Int) {
        if (this.state == state) return
        // 1 is the expanded state
        if (this.state == 1) collapse() else expand()
    }

    fun setQueryHint(queryHint: CharSequence?) {
        controller.setQueryHint(queryHint)
    }

    fun setTextHintColor(@ColorInt color: Int) {
        controller.setTextHintColor(color)
    }

    fun setEditHintColor(@ColorInt color: Int) {
        controller.setEditHintColor(color)
    }

    fun setCancelButtonColor(@ColorInt color: Int) {
        controller.setCancelButtonColor(color)
    }

    fun setOnAnimationListener(OnAnimationListener: OnAnimationListener) {
        controller.setOnAnimationListener(OnAnimationListener)
    }

    fun setOnStateChangedListener(OnStateChangedListener: OnStateChangedListener) {
        controller.setOnStateChangedListener(OnStateChangedListener)
    }

    /**
     * The steps run in this order: add this view, then for style 1 hide it and post the switch,
     * then restore the other toolbar children after the controller's animation duration, and
     * finally notify the controller.
     */
    private fun attachToToolbar() {
        if (!attached) {
            attached = true
            val count: Int = toolbar?.childCount ?:0
            for (i in 0 until count) {
                // The check uses this view's runtime class. Only the first match is removed, and
                // the break stops the loop from indexing into the shortened child list.
                if (this.javaClass.isInstance(toolbar?.getChildAt(i))) {
                    toolbar?.removeViewAt(i)
                    break
                }
            }

            NearToolbar.LayoutParams(
                NearToolbar.LayoutParams.MATCH_PARENT,
                NearToolbar.LayoutParams.WRAP_CONTENT
            ).apply {
                this.gravity = toolbarGravity
                toolbar?.addSearchView(this@NearSearchView, this)
            }
        }
        if (style == 1) {
            visibility = GONE
            // Posted rather than called directly, so the immediate change to 0 happens in a later
            // message pass.
            post(StateRunnable(this, 0))
        }
        postDelayed(Runnable { setToolBarChildVisibility(View.VISIBLE) }
            , controller.getAnimationDuration()
        )
        controller.onAttachedToToolbar()
    }

    /**
     * Applies the visibility to every toolbar child except this view, compared by reference.
     */
    private fun setToolBarChildVisibility(visibility: Int) {
        val count: Int = toolbar?.childCount?:0
        for (i in 0 until count) {
            if (toolbar?.getChildAt(i) !== this) {
                toolbar?.getChildAt(i)?.visibility = visibility
            }
        }
    }

    /**
     * The checker test comes first, so a blocking checker stops both paths.
     */
    private fun collapse() {
        if (hasBlockingChecker()) return
        if (style == 1) {
            attachToToolbar()
        } else {
            controller.changeStateWithAnimation(0)
        }
    }

    /**
     * Reads every checker's flag without stopping early. The result is true if any checker blocks.
     */
    private fun hasBlockingChecker(): Boolean {
        var hasBlocks = false
        stateCheckers?.forEach {
            hasBlocks = hasBlocks or it.isBlocking
        }
        return hasBlocks
    }

    interface StateChecker {
        val isBlocking: Boolean
    }

    interface OnAnimationListener {

    }

    interface OnSearchViewClickListener {
        fun onSearchViewClick()
    }

    interface OnStateChangedListener {
        fun onStateChanged(@SearchViewState state: Int)
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class SearchViewState

    @Retention(AnnotationRetention.SOURCE)
    annotation class SearchViewStyle

    /**
     * Lets posted work reach the private controller and switch state without animation.
     */
    private class StateRunnable(private val view: NearSearchView, private val state: Int) :
        Runnable {
        override fun run() {
            view.controller.changeStateImmediately(state)
        }

    }

    /**
     * Unlike collapse, this has no checker or style test.
     */
    private fun expand() = controller.changeStateWithAnimation(1)

    /**
     * The controller builds its views before gravity is read, which defaults to centered
     * vertically. The typed array is recycled once it has been read.
     */
    init {
        controller.initView(context, attrs, defStyleAttr, this)
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.NearSearchView, defStyleAttr, 0)
        gravity =
            typedArray.getInt(R.styleable.NearSearchView_android_gravity, Gravity.CENTER_VERTICAL)
        typedArray.recycle()
        controller.setClickListener(clickListener)
    }

    companion object
}
