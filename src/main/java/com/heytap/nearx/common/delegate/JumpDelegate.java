package com.heytap.nearx.common.delegate;

import android.view.View;

/**
 * Binds a jump preference's row in a brand's own look.
 */
public interface JumpDelegate {

    void bindJump(View view, CharSequence jumpStatus, boolean hasSummary, float paddingStart, float iconPadding);
}
