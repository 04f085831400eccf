/*
 * Same styling as the first tip span, but for the second tip phrase. A tap opens the statement
 * page with first argument 2 instead of 1 and reports event 3.
 */
package com.veldetor.os_feature.util.statement

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.nearme.common.util.AppUtil

class SecondTipSpan constructor(
    private val fragment: StatementDialogFragment,
    private val color: Int) : ClickableSpan() {
    /**
     * The super call keeps the default link styling; only the underline and color are then
     * overridden.
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = color
    }

    override fun onClick(widget: View) {
        StatManager.getInstance(fragment.context).openStatementPage(AppUtil.getAppContext(), 2, 1)
        StatManager.getInstance(AppUtil.getAppContext()).reportEvent(
            3, StatementDialogFragment.getRemark(fragment), StatementDialogFragment.getStatMap(fragment))
    }
}
