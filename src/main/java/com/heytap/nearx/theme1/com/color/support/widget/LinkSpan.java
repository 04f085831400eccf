package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;

/**
 * A link inside a text: drawn in the theme's accent colour without an underline, and tells its
 * listener when tapped.
 */
public class LinkSpan extends ClickableSpan {

    /** Told when the link is tapped. */
    public interface ClickListener {
        void onClick();
    }

    public ClickListener listener;
    private final int linkColor;

    public LinkSpan(Context context) {
        TypedValue value = new TypedValue();
        linkColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                ? value.data : 0xFF2AD181;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor);
        ds.setUnderlineText(false);
    }
}
