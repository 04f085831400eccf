/*
 * Handles touches on a TextView holding ClickableSpans. A span under ACTION_DOWN is remembered and
 * selected, moving off it cancels the press, and ACTION_UP fires its onClick. The pressedSpan
 * field carries the press from DOWN to UP, so one instance tracks one gesture at a time. Events
 * that hit no span fall through to LinkMovementMethod's own handling.
 */
package com.nearme.themespace.statement;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 处理ClickableSpan的点击事件，将其他区域点击透传给上层，即果上层存在点击如跳转
 *
 */
public final class SpanLinkMovementMethod extends LinkMovementMethod {

    /**
     * Span under the current press. It is set on DOWN and cleared when the finger leaves it or on
     * UP. It stays null when the press started outside every span.
     */
    private ClickableSpan pressedSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean fire = false;
        //截取ClickableSpan部分的点击事件，其他部分交给父类处理
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            pressedSpan = findClickableSpan(widget, buffer, event);
            if (pressedSpan != null) {
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan),
                        buffer.getSpanEnd(pressedSpan));
            }
            // Returning true only for a hit leaves presses outside spans to the superclass.
            fire = pressedSpan != null;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            ClickableSpan span = findClickableSpan(widget, buffer, event);
            // Sliding onto another span, or off any span, cancels the press, so lifting there
            // fires nothing.
            if (pressedSpan != null && span != pressedSpan) {
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
            fire = pressedSpan != null;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The click fires only if the press stayed on the same span since DOWN. The selection
            // is cleared either way.
            if (pressedSpan != null) {
                pressedSpan.onClick(widget);
                fire = true;
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        } else {
            // Other actions, such as cancel, drop the highlight but leave pressedSpan unchanged.
            Selection.removeSelection(buffer);
        }

        if (fire) {
            return true;
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Converts the touch point from view coordinates to layout coordinates by subtracting total
     * padding and adding the scroll offset, then maps it to a line and a character offset. For
     * example, a tap at x=120 with 20 px left padding and no scroll looks up horizontal position
     * 100. Returns the first span covering that offset, or null.
     */
    private static ClickableSpan findClickableSpan(TextView widget,
                                                          Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
        if (link.length > 0) {
            return link[0];
        }
        return null;
    }
}
