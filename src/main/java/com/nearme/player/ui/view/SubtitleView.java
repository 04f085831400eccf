/*
 * Renders cues as plain text in a TextView pinned to the bottom centre, and applies the system
 * captioning settings when asked. setCues replaces the whole text on each call.
 * setUserDefaultStyle and setUserDefaultTextSize read the CaptioningManager and touch only colors,
 * typeface and size.
 */
package com.nearme.player.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.accessibility.CaptioningManager;
import android.widget.TextView;

import com.nearme.player.text.Cue;

import java.util.List;

/**
 * Shows the current subtitle cues, one per line, in the caption style the user chose in the
 * system settings.
 */
public final class SubtitleView extends TextView {
    /**
     * The base size that setUserDefaultTextSize scales.
     */
    private static final float DEFAULT_TEXT_SIZE_SP = 16f;

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    /**
     * Joins the texts of the cues with line breaks, skipping null cues and cues without text. For
     * example, cues "a", null and "b" give a and b on two lines. A null or empty list clears the
     * view.
     */
    public void setCues(List<Cue> cues) {
        StringBuilder text = new StringBuilder();
        if (cues != null) {
            for (Cue cue : cues) {
                if (cue != null && cue.text != null) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(cue.text);
                }
            }
        }
        setText(text);
    }

    /**
     * Colors and typeface from the system caption style.
     */
    public void setUserDefaultStyle() {
        CaptioningManager captioningManager = getCaptioningManager();
        // With captions off in the settings, or no service, the view keeps its current colors and
        // typeface.
        if (captioningManager == null || !captioningManager.isEnabled()) {
            return;
        }
        CaptioningManager.CaptionStyle style = captioningManager.getUserStyle();
        // Each part is applied only when the user style defines it.
        if (style.hasForegroundColor()) {
            setTextColor(style.foregroundColor);
        }
        if (style.hasBackgroundColor()) {
            setBackgroundColor(style.backgroundColor);
        }
        Typeface typeface = style.getTypeface();
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    /**
     * The default text size scaled by the system caption font scale.
     */
    public void setUserDefaultTextSize() {
        CaptioningManager captioningManager = getCaptioningManager();
        // With captions off or no service the scale is 1, giving 16 sp. A font scale of 1.5 gives
        // 24 sp.
        float scale = captioningManager != null && captioningManager.isEnabled() ? captioningManager.getFontScale() : 1f;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP * scale);
    }

    private CaptioningManager getCaptioningManager() {
        // Both callers handle a null service.
        return (CaptioningManager) getContext().getSystemService(Context.CAPTIONING_SERVICE);
    }
}
