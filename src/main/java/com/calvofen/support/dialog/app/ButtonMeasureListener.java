/*
 * A global layout listener that setupViews registers on the positive button's view tree when the
 * ColorContextUtil style check passes. On its first layout pass, it reads the padding, width and
 * text width of each visible button from the controller, then unregisters itself so it runs only
 * once.
 */
package com.calvofen.support.dialog.app;

import android.text.TextPaint;
import android.view.View;
import android.view.ViewTreeObserver;

final class ButtonMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The button mask from setupViews: 1 positive, 2 negative, 4 neutral.
     */
    final int buttonState;
    final AlertDialogController controller;

    ButtonMeasureListener(AlertDialogController alertdialogcontroller, int i) {
        controller = alertdialogcontroller;
        buttonState = i;
    }

    @Override
    public final void onGlobalLayout() {
        // 测量可见按钮的文字宽度，结果未被使用
        if (controller.positiveButton.getVisibility() == View.VISIBLE) {
            // setupViews makes a button visible only when its text is non-empty, so the stored
            // text can be read here.
            int childPadding = controller.positiveButton.getPaddingLeft() + controller.positiveButton.getPaddingRight();
            int childViewWidth = controller.positiveButton.getWidth();
            TextPaint textPaint = controller.positiveButton.getPaint();
            String s = controller.positiveText.toString();
            float measureText = textPaint.measureText(s);
        }

        if (controller.negativeButton.getVisibility() == View.VISIBLE) {
            int childPadding2 = controller.negativeButton.getPaddingLeft() + controller.negativeButton.getPaddingRight();
            int childViewWidth2 = controller.negativeButton.getWidth();
            TextPaint textPaint = controller.negativeButton.getPaint();
            String s = controller.negativeText.toString();
            float measureText = textPaint.measureText(s);
        }
        if (controller.neutralButton.getVisibility() == View.VISIBLE) {
            int childPadding3 = controller.neutralButton.getPaddingLeft() + controller.neutralButton.getPaddingRight();
            int childViewWidth3 = controller.neutralButton.getWidth();
            TextPaint textPaint = controller.neutralButton.getPaint();
            String s = controller.neutralText.toString();
            float measureText = textPaint.measureText(s);
        }

        // The listener is removed from the same observer it was added to; without this step it
        // would run on every layout pass.
        controller.positiveButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
