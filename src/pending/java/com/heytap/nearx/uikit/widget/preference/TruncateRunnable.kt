/*
 * Makes the first cut of NearInputPreference's field after a bind, using the same rule as its
 * focus-loss path. It measures how many characters fit in the field's inner width; if not all of
 * them fit, it drops one or two more and appends the ellipsis. The result goes into truncated,
 * which the focus listener reads to put the full text back.
 */
package com.heytap.nearx.uikit.widget.preference

import androidx.preference.PreferenceViewHolder

/**
 * Shows [sequence] in the input, cut and ended with an ellipsis when it is wider than the input.
 */
internal class TruncateRunnable(
        private val sequence: CharSequence?,
        private val preference: NearInputPreference,
        private val holder: PreferenceViewHolder) :
        Runnable {

    override fun run() {
        val maxWidth = preference.getEditText().getWidth() - preference.getEditText()
                .getCompoundPaddingLeft() - preference.getEditText()
                .getCompoundPaddingRight()
        // Null text is treated as empty, which always fits and clears truncated.
        val content = sequence?.toString() ?: ""
        var breakCount = preference.getEditText().getPaint().breakText(
                content,
                true,
                maxWidth.toFloat(),
                null)
        var truncatedContent: String = content
        // With ellipsize off, the text is shown whole even when it overflows.
        if (breakCount != content.length && preference.ellipsize) {
            truncatedContent = if (NearInputPreference.isXmlChar(content.get(breakCount))) {
                content.substring(0, (breakCount - 2).coerceAtLeast(0)) + NearInputPreference.ellipsis
            } else {
                content.substring(0, (breakCount - 1).coerceAtLeast(0)) + NearInputPreference.ellipsis
            }

            preference.truncated = true
        } else {
            preference.truncated = false
        }
        preference.getEditText().setText(truncatedContent)
    }
}
