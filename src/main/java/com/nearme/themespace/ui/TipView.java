/*
 * A tip row whose text is set to the search result tip after inflation and can later be replaced
 * or scaled horizontally.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;

public class TipView extends LinearLayout {
    private TextView tipText;

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tipText = (TextView) findViewById(R.id.tip_text);
        tipText.setText(getContext().getResources().getString(R.string.search_result_tip));
    }

    /**
     * Both setters do nothing before inflation, while tipText is still null.
     */
    public void setTipText(String text) {
        if (tipText != null) {
            tipText.setText(text);
        }
    }

    /**
     * Changes the horizontal text scale (1.0 keeps glyph width unchanged), not the font size.
     */
    public void setIipTextSize(float scaleValue) {
        if (tipText != null) {
            tipText.setTextScaleX(scaleValue);
        }
    }
}
