/*
 * Shows a video description followed by a colored view-detail label and an arrow image span. When
 * jumping is supported, the text is first laid out hidden. After layout, if the last line was
 * ellipsized, the body is shortened and given an ellipsis so the label and arrow fit, then shown.
 * Otherwise the plain text is set and shown.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nearme.stat.StatLog;
import com.nearme.themespace.R;

public class VideoDescView extends FrameLayout {
    private TextView descTextView;
    /**
     * Body text last passed to setSpanEffect, without label or arrow; the shortened body is cut
     * from it.
     */
    private String fullText;
    private boolean supportJump = true;

    public VideoDescView(Context context) {
        this(context, null);
    }

    public VideoDescView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDescView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.video_desc_view, this);
        descTextView = (TextView) findViewById(R.id.tv_desc_txt);
    }

    public void setText(String text) {
        if (supportJump) {
            // Kept hidden until the layout pass so the untrimmed version is never seen.
            descTextView.setVisibility(View.INVISIBLE);
            setSpanEffect(text);
            // Shorten the text once laid out if the last line is ellipsized
            descTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    descTextView.setVisibility(View.VISIBLE);
                    int lineCount = descTextView.getLineCount();
                    StatLog.logDebug("VideoDescView", "onGlobalLayout invoked,desc getLineCount is " + lineCount);
                    Layout layout = descTextView.getLayout();
                    if (layout != null) {
                        if (supportJump) {
                            // Counts characters cut from the last line; the body loses that many
                            // plus the ellipsis length. A 60-character body with 12 cut and a
                            // one-character ellipsis keeps its first 47 characters, then adds the
                            // ellipsis.
                            int ellipsizedCount = layout.getEllipsisCount(lineCount - 1);
                            StatLog.logDebug("VideoDescView", "onGlobalLayout invoked,ellipsizedCount is " + ellipsizedCount);
                            if (ellipsizedCount > 0) {
                                String ellipsis = getResources().getString(R.string.ellipsis);// 省略号
                                String str = fullText.substring(0, fullText.length() - ellipsizedCount - ellipsis.length()) + ellipsis;
                                setSpanEffect(str);
                                StatLog.logDebug("VideoDescView", str);
                            }
                        }
                    }
                }
            });
        } else {
            descTextView.setText(text);
            descTextView.setVisibility(View.VISIBLE);
        }
    }

    private void setSpanEffect(String bodyText) {
        String detailBtn = getContext().getString(R.string.view_detail);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(bodyText);
        // Tail is two spaces, the label, a space and one placeholder character drawn over by the
        // arrow span. With a 10-character body and a 4-character label, color covers 12 to 16 and
        // the arrow 17 to 18.
        spannableStringBuilder.append("  ").append(detailBtn).append(" ").append("图");
        fullText = bodyText; // 获取完整文本内容
        spannableStringBuilder.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.version63_main_color_tone)),
                bodyText.length() + 2, bodyText.length() + 2 + detailBtn.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ArrowImageSpan(getContext()),
                spannableStringBuilder.length() - 1, spannableStringBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descTextView.setText(spannableStringBuilder);
    }

    /**
     * Read by setText to choose its path, so it should be set before setText.
     */
    public void setSupportJump(boolean isSupport) {
        supportJump = isSupport;
    }
}
