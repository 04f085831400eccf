/*
 * Chooses how a jump row's arrow mark and status text are bound, and which default style attribute
 * a jump preference uses. When ThemeUtils reports the theme "BP", the style lookup and the binding
 * both go to a JumpStyleStore; otherwise a static table and the local view-toggling branch of
 * bindJump are used. NearJumpPreference asks getDefaultStyle for its constructor default, creates
 * one delegate per preference and calls bindJump on every bind.
 */
package com.brivozo.preference;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.heytap.nearx.brand.preference.style.JumpStyleStore;
import com.heytap.nearx.common.delegate.JumpDelegate;
import com.heytap.nearx.common.util.ThemeUtils;
import com.brivozo.R;

final class JumpPreferenceDelegate {
    /**
     * Fallback style table; key 0 holds the default theme attribute.
     */
    private static SparseIntArray defaultStyles = new SparseIntArray();
    private JumpDelegate nearDelegate;

    static {
        defaultStyles.put(0, R.attr.JumpPreferenceTheme1);
    }

    static int getDefaultStyle() {
        int style = ThemeUtils.getTheme().equals("BP") ? JumpStyleStore.instance().get(0, -1) : -1;
        // The store returns -1 when it has no entry for key 0, and any other theme skips the
        // store; both cases fall back to R.attr.JumpPreferenceTheme1.
        return style == -1 ? defaultStyles.get(0) : style;
    }

     JumpPreferenceDelegate() {
        // Null selects the local binding path in bindJump.
        this.nearDelegate = ThemeUtils.getTheme().equals("BP") ? new JumpStyleStore() : null;
    }

     final void bindJump(View view, Drawable jumpMark, CharSequence jumpStatus, boolean hasSummary, float paddingStart, float iconPadding) {
        if (this.nearDelegate != null) {
            // jumpMark is not passed on this path; only the status, the summary flag and the two
            // paddings are handed over.
            this.nearDelegate.bindJump(view, jumpStatus, hasSummary, paddingStart, iconPadding);
        } else {
            View jumpWidget = view.findViewById(R.id.near_preference_widget_jump);
            if (jumpWidget != null) {
                if (jumpMark != null) {
                    jumpWidget.setBackgroundDrawable(jumpMark);
                    // A null mark or empty status removes that view from the layout.
                    jumpWidget.setVisibility(View.VISIBLE);
                } else {
                    jumpWidget.setVisibility(View.GONE);
                }
            }

            TextView statusText = (TextView) view.findViewById(R.id.near_statusText);
            if (statusText != null) {
                if (!TextUtils.isEmpty(jumpStatus)) {
                    statusText.setText(jumpStatus);
                    statusText.setVisibility(View.VISIBLE);
                } else {
                    statusText.setVisibility(View.GONE);
                }
            }
        }

    }
}
