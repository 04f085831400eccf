/*
 * Link styling and tap handling for the first tip phrase in the statement text. It is drawn in the
 * given color without underline, and a tap opens the statement page and reports event 2.
 */
package com.veldetor.os_feature.util.statement

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.nearme.common.util.AppUtil

class FirstTipSpan constructor(
    private val fragment: StatementDialogFragment,
    private val color: Int) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = color
    }

    /**
     * A tap before the fragment's reportStatement has run throws, because the remark and stat map
     * read here are lateinit.
     */
    override fun onClick(widget: View) {
            StatManager.getInstance(fragment.context).openStatementPage(AppUtil.getAppContext(), 1, 1)
        //埋点
        StatManager.getInstance(AppUtil.getAppContext()).reportEvent(
            2, StatementDialogFragment.getRemark(fragment), StatementDialogFragment.getStatMap(fragment))
    }
}
