package com.heytap.nearx.brand.preference.style;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivozo.R;
import com.heytap.nearx.common.delegate.JumpDelegate;

/**
 * The brand's jump preference styles and row binding: the status text beside the title, the row
 * inset by the start padding and the icon kept apart from the title by the icon padding.
 */
public class JumpStyleStore extends StyleStore implements JumpDelegate {

    private static final JumpStyleStore INSTANCE = new JumpStyleStore();

    public static JumpStyleStore instance() {
        return INSTANCE;
    }

    @Override
    public void bindJump(View view, CharSequence jumpStatus, boolean hasSummary, float paddingStart, float iconPadding) {
        TextView statusText = (TextView) view.findViewById(R.id.near_statusText);
        if (statusText != null) {
            if (!TextUtils.isEmpty(jumpStatus)) {
                statusText.setText(jumpStatus);
                statusText.setVisibility(View.VISIBLE);
            } else {
                statusText.setVisibility(View.GONE);
            }
        }
        view.setPaddingRelative((int) paddingStart, view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
        View icon = view.findViewById(android.R.id.icon);
        if (icon != null && icon.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
            params.setMarginEnd((int) iconPadding);
            icon.setLayoutParams(params);
        }
    }
}
