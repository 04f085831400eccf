/*
 * TextView that owns at most one CountDownTimer at a time: it cancels the previous timer when a
 * new one starts, and cancels the current timer when the view leaves the window.
 */
package com.nearme.themespace.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CountdownTextView extends TextView {

    private CountDownTimer countDownTimer;

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null timer cancels any previous one and clears the reference, and nothing starts.
     */
    public final void startCountdown(CountDownTimer ct) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = ct;
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer stays referenced after cancel, and attaching the view again does not restart
        // it; only another startCountdown call does.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
