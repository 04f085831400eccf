/*
 * Builds a full-page statement dialog whose body text is picked from string templates by region
 * and OS level. The two tip phrases inside that text become tappable links handled by the span
 * classes. A status-bar-high strip is inserted at the top of the layout's root container. Callers
 * hand over a remark and stat map through reportStatement, which uploads them at once and keeps
 * them for the spans to report on tap, so it must run before any link is tapped.
 */
package com.veldetor.os_feature.util.statement

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment

import com.heytap.nearx.uikit.widget.statement.NearFullPageStatement
import com.nearme.common.util.AppUtil
import com.veldetor.os_feature.R
import com.veldetor.os_feature.util.StatUploader
import com.veldetor.os_feature.util.DialogStyler

class StatementDialogFragment : DialogFragment() {
    private var listener: Listener? = null
    private lateinit var mStatement: NearFullPageStatement
    private lateinit var mDialogView: View
    private var cache: HashMap<Any, Any>? = null
    /**
     * Set only by reportStatement and read by the spans through the companion getters.
     */
    private lateinit var mRemark: String
    private lateinit var mStatMap: MutableMap<String, String>

    /**
     * The listener is notified before the content view is attached, so setListener must be called
     * before the dialog is created for onShown to fire.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val overseaMode = if (AppUtil.isOversea()) true else false

        val mDialog: AppCompatDialog =
            object : AppCompatDialog(this.activity, R.style.NXStatementAndGuideTheme) {
                // Back finishes the host activity instead of only dismissing the dialog; if the
                // fragment has no activity, back does nothing.
                override fun onBackPressed() {
                    if (activity != null) {
                        activity!!.finish()
                    }
                }
            }
        val mContext = context!!
        DialogStyler.setupDialog(mContext, mDialog, true)
        mDialogView =
            LayoutInflater.from(this.activity).inflate(R.layout.activity_color_full_page_statement, null)
        this.mStatement = mDialogView.findViewById(R.id.full_test)
        // Overseas builds use the oversea template; otherwise API 29 (Q) and up use the q1
        // template, and older levels use the other home template. Each template receives both tip
        // strings as format arguments, so the tips appear inside the declaration.
        val declaration = if (overseaMode)
            AppUtil.getAppContext().getString(
                R.string.latest_statment_content_oversee,
                AppUtil.getAppContext().getString(R.string.statement_tips1),
                AppUtil.getAppContext().getString(R.string.statement_tips2))
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                AppUtil.getAppContext().getString(
                    R.string.latest_statement_content_home_q1,
                    AppUtil.getAppContext().getString(R.string.statement_tips1),
                    AppUtil.getAppContext().getString(R.string.statement_tips2))
            else
                AppUtil.getAppContext().getString(
                    R.string.latest_statement_content_home1,
                    AppUtil.getAppContext().getString(R.string.statement_tips1),
                    AppUtil.getAppContext().getString(R.string.statement_tips2))
        }
        var dialogTitle = AppUtil.getAppContext().getString(R.string.statement_title)
        var firstTips = AppUtil.getAppContext().getString(R.string.statement_tips1)
        var secondTips = AppUtil.getAppContext().getString(R.string.statement_tips2)
        var highlightColor = resources.getColor(R.color.C22)
        val tipColor = resources.getColor(R.color.text_statment_color)
        var firstTipsSpan = FirstTipSpan(this, highlightColor)
        var secondTipsSpan = SecondTipSpan(this, highlightColor)
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append(declaration)
        // The span covers only the first occurrence of the tip, and no link is added if the text
        // lacks it. For example, declaration "See A and B" with tip "A" puts the span on 4..5, end
        // exclusive.
        if (declaration.contains(firstTips)) {
            stringBuilder.setSpan(
                firstTipsSpan, declaration.indexOf(firstTips),
                declaration.indexOf(firstTips) + firstTips.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (declaration.contains(secondTips)) {
            stringBuilder.setSpan(
                secondTipsSpan, declaration.indexOf(secondTips),
                declaration.indexOf(secondTips) + secondTips.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        var textView = mStatement.appStatementView
        if (textView is TextView) {
            textView.text = stringBuilder
            textView.setTextColor(tipColor)
            // LinkMovementMethod is what lets the ClickableSpans receive taps.
            textView.movementMethod = LinkMovementMethod.getInstance()
            // The pressed-link highlight keeps the RGB of highlightColor and forces alpha to 0x55;
            // for example, 0xFF3366CC becomes 0x553366CC.
            textView.highlightColor = 0x55000000 or (highlightColor and 0xffffff)
        }
        var statusView: View? = null
        // The strip is an ImageView stretched over the status-bar background drawable, full width
        // and as tall as the status bar.
        context?.let {
            it.getStatusBarHeight().let { statusBarHeight ->
                statusView = ImageView(it)
                (statusView as ImageView).background = (statusView as ImageView).resources
                    .getDrawable(R.drawable.nx_color_list_statusbar_itme_bg)
                (statusView as ImageView).scaleType = ImageView.ScaleType.FIT_XY
                statusView?.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
            }
        }
        var rootContainer = mDialogView.findViewById<LinearLayout>(R.id.rootView)
        // Index 0 places the strip above the inflated statement content.
        rootContainer.addView(statusView, 0, statusView?.layoutParams)
        listener?.onShown()
        mDialog.setContentView(mDialogView)
        return mDialog
    }

    /**
     * Valid only after onCreateDialog has run, since mStatement is lateinit.
     */
    fun getStatement(): NearFullPageStatement {
        return this.mStatement
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Mutates the caller's map by overwriting the page_id and remark keys before upload. The same
     * map object is kept, so later tap reports carry these keys plus any changes the caller makes
     * afterwards.
     */
    fun reportStatement(remark: String, statMap: MutableMap<String, String>) {
        this.mRemark = remark
        this.mStatMap = statMap
        statMap["page_id"] = "11068"
        statMap["remark"] = remark
        StatUploader.upload(statMap)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache?.clear()
    }

    companion object {

        internal fun getRemark(statementDialogFragment: StatementDialogFragment): String {
            return statementDialogFragment.mRemark
        }

        /**
         * Returns the stored map itself, typed read-only.
         */
        internal fun getStatMap(statementDialogFragment: StatementDialogFragment): Map<String, String> {
            return statementDialogFragment.mStatMap
        }


        // Returns -1 when the status bar height cannot be resolved
        private fun Context.getStatusBarHeight(): Int {
            // Resolves the platform dimen named status_bar_height through the application
            // context's resources and converts it to pixels; any exception is printed and falls
            // through.
            val resourceId = applicationContext.resources
                .getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                try {
                    return this.applicationContext.resources.getDimensionPixelSize(resourceId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return -1
        }
    }

    /**
     * Fired from each onCreateDialog call, before the content view is set.
     */
    interface Listener {
        fun onShown()
    }

}
