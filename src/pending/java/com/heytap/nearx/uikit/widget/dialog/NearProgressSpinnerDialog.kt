/*
 * Shows a progress dialog whose layout and progress view depend on the active theme: theme1 uses a
 * horizontal bar, theme2 a plain ProgressBar with title, byte-count and percentage text, and any
 * other theme a circle. Progress, max, colors and title can be set before the dialog is created.
 * They are held in fields and applied in onCreate once the layout is inflated. After that, the
 * progress and max properties read and write the bar that onCreate found for the same theme check.
 */
package com.heytap.nearx.uikit.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

import com.heytap.nearx.uikit.NearThemeUtils
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.utils.display.DisplayUtils
import com.heytap.nearx.uikit.widget.progress.NearCircleProgressBar
import com.heytap.nearx.uikit.widget.progress.NearHorizontalProgressBar

import java.text.NumberFormat

/**
 * A spinner style dialog showing progress, drawn as a horizontal bar or a circle
 * depending on the current theme.
 */
open class NearProgressSpinnerDialog : SpinnerDialog {

    companion object {

        /**
         * Marks a color that has not been customized.
         */
        private const val NONE_COLOR = -1
    }

    /**
     * Of the three bar fields, onCreate fills in only the one for the active theme, and the other
     * two stay null.
     */
    private var mHorizontalProgressBar: NearHorizontalProgressBar? = null

    private var mProgressBar: ProgressBar? = null

    private var mCircleProgressBar: NearCircleProgressBar? = null

    /**
     * The byte, percentage and title views are looked up only for theme2 and stay null otherwise,
     * so their writers use safe calls.
     */
    private var mByte: AppCompatTextView? = null

    private var mPercentage: AppCompatTextView? = null

    private var mTitle: AppCompatTextView? = null

    /**
     * Lateinit, assigned in onCreate right after inflation and used only there.
     */
    private lateinit var mBody: LinearLayout

    /**
     * Progress bar background color.
     * When the circular style is used, it is the background circle color.
     */
    @ColorInt
    var barColor = NONE_COLOR

    /**
     * Progress bar color.
     * When the circular style is used, it represents the circle color; for the horizontal styles it is the progress color.
     */
    @ColorInt
    var progressColor = NONE_COLOR


    /**
     * Title resource id, applied once the view is created.
     */
    private var mTitleResId = 0

    /**
     * Title text, applied once the view is created.
     */
    private var mTitleContent: CharSequence? = null

    /**
     * Whether a cancel button is shown.
     */
    private var mCancelable: Boolean = false

    /**
     * Notified when the cancel button is clicked.
     */
    private var mCancelListener: DialogInterface.OnCancelListener? = null

    /**
     * It indicates whether to dismiss when the button is clicked.
     */
    private var isDismissIfClick = false

    /**
     * Assigned only under theme2 by initFormats, so setByte and setPercentage check isInitialized
     * and do nothing under other themes.
     */
    private lateinit var mProgressNumberFormat: String
    private lateinit var mProgressPercentFormat: NumberFormat

    /**
     * Before onCreate the bar is still null, so the getter falls back to the superclass field
     * mProgressVal.
     */
    override var progress: Int
        get() = when {
            NearThemeUtils.isTheme1() -> mHorizontalProgressBar?.progress ?: mProgressVal
            NearThemeUtils.isTheme2() -> mProgressBar?.progress ?: mProgressVal
            else -> mCircleProgressBar?.progress ?: mProgressVal
        }
        set(value) {
            // Until mHasStarted is true the value is buffered in mProgressVal; after that it goes
            // straight to the themed bar, and the safe call drops it if that bar is null.
            if (mHasStarted) {
                when {
                    NearThemeUtils.isTheme1() -> mHorizontalProgressBar?.progress = value
                    NearThemeUtils.isTheme2() -> mProgressBar?.progress = value
                    else -> mCircleProgressBar?.progress = value
                }
            } else {
                mProgressVal = value
            }
        }

    override var max: Int
        get() = when {
            NearThemeUtils.isTheme1() -> mHorizontalProgressBar?.max ?: mMax
            NearThemeUtils.isTheme2() -> mProgressBar?.max ?: mMax
            else -> mCircleProgressBar?.max ?: mMax
        }
        set(value) {
            // Unlike progress, max is routed by whether the bar exists rather than by mHasStarted,
            // so a value set before onCreate is buffered in mMax.
            when {
                NearThemeUtils.isTheme1() -> if (mHorizontalProgressBar != null) {
                    mHorizontalProgressBar?.max = value
                } else {
                    mMax = value
                }

                NearThemeUtils.isTheme2() -> if (mProgressBar != null) {
                    mProgressBar?.max = value
                } else {
                    mMax = value
                }

                else -> if (mCircleProgressBar != null) {
                    mCircleProgressBar?.max = value
                } else {
                    mMax = value
                }
            }
        }

    /**
     * Create Progress spinner dialog.
     *
     * @param context Context that the dialog is based
     */
    constructor(context: Context) : super(context) {
        // Each constructor prepares the formats so they are ready before any setByte or
        // setPercentage call.
        initFormats()
    }

    /**
     * Create a loading dialog with the given theme.
     *
     * @param context Context that the dialog is based
     * @param nx_theme Theme resource of the dialog
     */
    constructor(context: Context, nx_theme: Int) : super(context, nx_theme) {
        initFormats()
    }

    /**
     * Create a loading dialog.
     *
     * @param context        Context that the dialog is based
     * @param cancelable     Whether a cancel button is shown.
     * @param cancelListener Notified when the cancel button is clicked.
     *
     */
    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener
    ) : super(
        context,
        AlertDialog.resolveDialogTheme(context, 0)
    ) {
        // Kept for onCreate, which adds the neutral cancel button only when this is true; the
        // other constructors leave it false.
        mCancelable = cancelable
        mCancelListener = cancelListener
        initFormats()
    }

    /**
     * Initializes the byte and percentage formats used by the theme2 layout.
     */
    private fun initFormats() {
        if (NearThemeUtils.isTheme2()) {
            // The digits after % are minimum field widths, not argument positions, so progress 3
            // and max 50 give "3/50" and a one-digit max is padded with a space.
            mProgressNumberFormat = "%1d/%2d"
            mProgressPercentFormat = NumberFormat.getPercentInstance()
            // With no fraction digits, a ratio of 0.25 formats as a whole percent such as "25%" in
            // an English locale.
            mProgressPercentFormat.maximumFractionDigits = 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is picked by the same theme order as the bar lookups below, so each id lookup
        // matches its layout.
        val view = LayoutInflater.from(context).inflate(
            when {
                NearThemeUtils.isTheme1() -> R.layout.nx_progress_dialog_horizontal_theme1
                NearThemeUtils.isTheme2() -> R.layout.nx_near_loading_horizontal_layout
                else -> R.layout.nx_near_progress_dialog_circle
            }, null)
        if (NearThemeUtils.isTheme1()) {
            mHorizontalProgressBar = view.findViewById(R.id.progress)

            // Colors are applied only here, so barColor and progressColor must be set before the
            // dialog is created, and later changes do not reach the bar.
            if (barColor != NONE_COLOR) {
                mHorizontalProgressBar?.setBarColor(barColor)
            }

            if (progressColor != NONE_COLOR) {
                mHorizontalProgressBar?.progressColor = progressColor
            }
        } else if (NearThemeUtils.isTheme2()) {
            mProgressBar = view.findViewById(R.id.progress)
            mByte = view.findViewById(R.id.tv_byte)
            mTitle = view.findViewById(R.id.tv_title)
            mPercentage = view.findViewById(R.id.tv_percentage)
            if (barColor != NONE_COLOR) {
                // Under theme2 the bar color becomes the background of the whole ProgressBar view.
                mProgressBar?.setBackgroundColor(barColor)
            }
            if (progressColor != NONE_COLOR) {
                // ProgressBar sets the progress drawable's level in proportion to progress, and a
                // horizontal ClipDrawable anchored at START shows that share of the solid color,
                // so progress 50 of max 100 fills the left half.
                val colorDrawable: Drawable =
                    ClipDrawable(ColorDrawable(progressColor), Gravity.START, ClipDrawable.HORIZONTAL)
                mProgressBar?.progressDrawable = colorDrawable
            }
        } else {
            mCircleProgressBar = view.findViewById(R.id.progress)
            if (barColor != NONE_COLOR) {
                mCircleProgressBar?.setBgCircleColor(barColor)
            }
            if (progressColor != NONE_COLOR) {
                mCircleProgressBar?.setCircleColor(progressColor)
            }
        }

        mBody = view.findViewById(R.id.body)
        val res = context.resources
        // If the loading-theme check and the theme1 check both pass, the theme1 padding below runs
        // later and replaces this one.
        if (NearThemeUtils.isLoadingTheme()) {
            if (mCancelable) {
                mBody.setPadding(
                    0,
                    res.getDimensionPixelSize(R.dimen.nx_loading_dialog_padding_top),
                    0,
                    res.getDimensionPixelSize(R.dimen.nx_loading_cancelable_dialog_padding_bottom))
            } else {
                mBody.setPadding(
                    0,
                    res.getDimensionPixelSize(R.dimen.nx_loading_dialog_padding_top),
                    0,
                    DisplayUtils.dpToPx(26f, res))
            }
        }
        if (NearThemeUtils.isTheme1()) {
            if (mCancelable) {
                mBody.setPadding(
                    0,
                    res.getDimensionPixelSize(R.dimen.nx_progress_dialog_padding_top),
                    0,
                    res.getDimensionPixelSize(R.dimen.nx_progress_cancelable_dialog_padding_bottom))
            } else {
                mBody.setPadding(
                    0,
                    res.getDimensionPixelSize(R.dimen.nx_progress_dialog_padding_top),
                    0,
                    res.getDimensionPixelSize(R.dimen.nx_progress_dialog_padding_bottom))
            }
        }

        // The content view and the cancel button are registered before super.onCreate, so they are
        // in place when the dialog content is built.
        setView(view)

        if (mCancelable) {
            // The click calls the listener, resets progress to 0, and dismisses only when
            // setDialogDismissIfClick(true) was called.
            setButton(
                DialogInterface.BUTTON_NEUTRAL,
                context.getString(android.R.string.cancel),
                DialogInterface.OnClickListener { di, i ->
                    mCancelListener?.onCancel(di)
                    // This reset goes through the progress setter, so it reaches the bar only
                    // after the dialog has started.
                    progress = 0
                    if (isDismissIfClick) {
                        dismiss()
                    }
                })
        }

        super.onCreate(savedInstanceState)
        // The theme2 button styling runs after super.onCreate because it works on the alert's
        // neutral button and its window's button panel.
        if (NearThemeUtils.isTheme2()) {
            mAlert.mButtonNeutral.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimensionPixelSize(R.dimen.NXTD06).toFloat())
            mAlert.mButtonNeutral.setTextColor(Color.BLACK)
            mAlert.mButtonNeutral.setBackgroundResource(R.drawable.nx_theme2_loading_dialog_button_bg)
            mAlert.mButtonNeutral.isAllCaps = true
            val buttonPanel = mAlert.mWindow.findViewById<View>(R.id.buttonPanel)
            val buttonPadingTop =
                mAlert.mContext.resources.getDimensionPixelSize(R.dimen.NXtheme2_loading_dialog_margin_top)
            val buttonPadingLeft =
                mAlert.mContext.resources.getDimensionPixelSize(R.dimen.NXcolor_alert_dialog_message_theme2_margin_left)
            // The same left margin is used on both sides, and the bottom padding is 0.
            buttonPanel.setPadding(buttonPadingLeft, buttonPadingTop, buttonPadingLeft, 0)

            // The cast assumes the neutral button sits in a LinearLayout, which Gravity.END needs
            // in order to push it to the end edge.
            val params = mAlert.mButtonNeutral.layoutParams as LinearLayout.LayoutParams
            params.gravity = Gravity.END
            mAlert.mButtonNeutral.layoutParams = params
        }
        // The title is applied last, so under theme2 mTitle has already been found and can show a
        // title set before creation.
        handleTitle()
    }

    /**
     * Applies a title that was set before the view was created.
     */
    private fun handleTitle() {
        // Text wins over a resource id: if setTitle("Saving") and then setTitle(someId) were
        // called before creation, "Saving" is what appears.
        when {
            mTitleContent != null -> {
                if (NearThemeUtils.isTheme2()) {
                    mTitle?.text = mTitleContent
                } else {
                    super.setTitle(mTitleContent)
                }
            }

            mTitleResId != 0 -> {
                if (NearThemeUtils.isTheme2()) {
                    mTitle?.setText(mTitleResId)
                } else {
                    super.setTitle(mTitleResId)
                }
            }
        }
    }

    override fun setTitle(title: CharSequence?) {
        mTitleContent = title
        // Under theme2 the title view is null before onCreate, so the value is only stored here
        // and handleTitle applies it later.
        if (NearThemeUtils.isTheme2()) {
            mTitle?.text = mTitleContent
        } else {
            super.setTitle(mTitleContent)
        }
    }

    override fun setTitle(titleId: Int) {
        mTitleResId = titleId
        if (NearThemeUtils.isTheme2()) {
            mTitle?.setText(mTitleResId)
        } else {
            super.setTitle(mTitleResId)
        }
    }

    fun setByte(max: Int, progress: Int) {
        if (this::mProgressNumberFormat.isInitialized && mByte != null) {
            // The numbers go in progress first, then max, so setByte(100, 40) shows "40/100".
            val format: String = String.format(mProgressNumberFormat, progress, max)
            mByte?.text = format
        }
    }

    fun setPercentage(max: Int, progress: Int) {
        if (this::mProgressPercentFormat.isInitialized) {
            // The ratio is computed in doubles, so setPercentage(4, 1) gives 0.25, which formats
            // as "25%".
            val percent = progress.toDouble() / max.toDouble()
            val formatSp = SpannableString(mProgressPercentFormat.format(percent))
            // The whole percentage string is made bold.
            formatSp.setSpan(
                StyleSpan(Typeface.BOLD), 0, formatSp.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mPercentage?.text = formatSp
        }
    }

    /**
     * set the ProgressBar whether dismiss when button is clicked.
     * @param isDismiss to control dismiss or not
     */
    fun setDialogDismissIfClick(isDismiss: Boolean) {
        // The cancel listener reads this flag at click time, so it can be changed after the dialog
        // is shown.
        isDismissIfClick = isDismiss
    }

}
