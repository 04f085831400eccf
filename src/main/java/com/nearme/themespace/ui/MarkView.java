/*
 * Draws a short white label over a status-specific background drawable, either diagonally across
 * the view or horizontally near its top. setMarkViewStatus is the usual entry point: it picks the
 * background, loads the label string, chooses the orientation and shows or hides the view. The
 * label, its paint and the orientation flag are kept in fields and read back in onDraw, which
 * rebuilds one straight path from the current width and height on each draw and lays the text
 * along it.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.nearme.themespace.R;
import com.nearme.themespace.util.DensityUtil;

public class MarkView extends View {
    public enum Status {
        USING, DOWNLOADED, RECOMMEND, NEWEST, UPGRADABLE, TRIAL, HIDE
    }

    /**
     * Default label size, converted from 10dp once when the class is initialised; setTextSize
     * replaces it for one instance.
     */
    private final static float textSize = DensityUtil.dpToPx(10.0);

    private boolean needRotateText = false;

    private String text = "";
    private TextPaint textPaint = null;
    /**
     * Reused for every draw; onDraw resets it before adding the single segment.
     */
    Path path = new Path();

    public MarkView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @SuppressWarnings("deprecation")
    public void setMarkViewStatus(Status status) {
        // RECOMMEND and NEWEST share one background, as do DOWNLOADED and TRIAL; only UPGRADABLE
        // draws its label horizontally. HIDE and any other value only set GONE, leaving the
        // previous background and text in place.
        switch (status) {
            case USING:
                setBackgroundResource(R.drawable.mark_using_bg);
                setText(R.string.status_using);
                // The flag is set after setText, whose invalidate call has already queued the
                // redraw that will read it.
                setNeedRotateText(true);
                setVisibility(VISIBLE);
                break;
            case DOWNLOADED:
                setBackgroundResource(R.drawable.mark_download_bg);
                setText(R.string.status_downloaded);
                setNeedRotateText(true);
                setVisibility(VISIBLE);
                break;
            case RECOMMEND:
                setBackgroundResource(R.drawable.mark_recommand_bg);
                setText(R.string.status_recommend);
                setNeedRotateText(true);
                setVisibility(VISIBLE);
                break;
            case NEWEST:
                setBackgroundResource(R.drawable.mark_recommand_bg);
                setText(R.string.newest_mark_txt);
                setNeedRotateText(true);
                setVisibility(VISIBLE);
                break;
            case UPGRADABLE:
                setBackgroundResource(R.drawable.upgrade);
                setText(R.string.upgradable);
                setNeedRotateText(false);
                setVisibility(VISIBLE);
                break;
            case TRIAL:
                setBackgroundResource(R.drawable.mark_download_bg);
                setText(R.string.trial);
                setNeedRotateText(true);
                setVisibility(VISIBLE);
                break;
            case HIDE:
                setVisibility(GONE);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }

    public void setText(int id) {
        setText(getContext().getResources().getString(id));
    }

    public void setText(String text) {
        this.text = text;
        requestLayout();
        invalidate();
    }

    public void setTextSize(int pixel) {
        textPaint.setTextSize(pixel);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * Only stores the flag; no redraw is requested, so a caller using it on its own must
     * invalidate for the change to show.
     */
    public void setNeedRotateText(boolean needRotate) {
        this.needRotateText = needRotate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int vWidth = getWidth();
        int vHeight = getHeight();

        path.reset();

        int startX = 0;
        int startY = 0;
        int endX = 0;
        int endY = 0;

        // Example for a 100x100 view: rotated, the segment runs from (20,0) to (100,80), a 45
        // degree diagonal; horizontal, it runs from (50,20) to (100,20). With zero offsets the
        // text baseline lies on the segment.
        if (needRotateText) {
            // 西北-东南方向的文字需要旋转
            startX = vWidth / 5;
            startY = 0;
            endX = vWidth;
            endY = vHeight * 4 / 5;
        } else {
            // 水平方向的文字不需要旋转
            startX = vWidth / 2;
            startY = vHeight / 5;
            endX = vWidth;
            endY = vHeight / 5;
        }

        path.moveTo(startX, startY);
        path.lineTo(endX, endY);

        canvas.drawTextOnPath(text, path, 0, 0, textPaint);
    }
}
