/*
 * Shows a rounded panel of five ring-type options and reports which one was tapped. onInit
 * inflates the layout, keeps the five TextViews and registers this view as the click handler of
 * each. onClick hands the tapped view to dispatchRingClick, which maps its id to one dispatch
 * method. That method calls the matching callback on the listener set through
 * setOnClickRingItemListener.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nearme.themespace.R;
import com.nearme.themespace.util.click.Click;

/**
 * 自定义设置铃声浮层
 */
public class ArtRingSetAsFloatView extends ArtBaseFloatView {

    public ArtRingSetAsFloatView(Context context) {
        super(context);
    }

    public ArtRingSetAsFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ArtRingSetAsFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView phoneRingView;
    private TextView messageRingView;
    private TextView alarmRingView;
    private TextView contactsRingView;
    private TextView calendarRingView;

    /**
     * May be null; every dispatch method checks it, so taps made before a listener is set are
     * ignored.
     */
    private OnClickRingItemListener listener;

    public void setOnClickRingItemListener(OnClickRingItemListener listener) {
        this.listener = listener;
    }

    private void dispatchPhoneRing() {
        if (this.listener != null) {
            this.listener.onPhoneRingSelected();
        }
    }

    private void dispatchMessageRing() {
        if (this.listener != null) {
            this.listener.onMessageRingSelected();
        }
    }

    private void dispatchAlarmRing() {
        if (this.listener != null) {
            this.listener.onAlarmRingSelected();
        }
    }

    private void dispatchContactsRing() {
        if (this.listener != null) {
            this.listener.onContactsRingSelected();
        }
    }

    private void dispatchCalendarRing() {
        if (this.listener != null) {
            this.listener.onCalendarRingSelected();
        }
    }

    /**
     * An id not listed here falls through the switch and triggers no callback.
     */
    private static final void dispatchRingClick(ArtRingSetAsFloatView artRingSetAsFloatView, View v) {
        switch (v.getId()) {
            case R.id.art_set_as_phone_ring:
                artRingSetAsFloatView.dispatchPhoneRing();
                break;
            case R.id.art_set_as_message_ring:
                artRingSetAsFloatView.dispatchMessageRing();
                break;
            case R.id.art_set_as_alarm_ring:
                artRingSetAsFloatView.dispatchAlarmRing();
                break;
            case R.id.art_set_as_contacts_ring:
                artRingSetAsFloatView.dispatchContactsRing();
                break;
            case R.id.art_set_as_calendar_ring:
                artRingSetAsFloatView.dispatchCalendarRing();
                break;
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    protected final void onInit(Context context) {
        super.onInit(context);
        backgroundColor = Color.BLACK;
        setCornerDegreeDp(16);
        // The layout is attached to this view, so the TextViews found below are its children.
        LayoutInflater.from(context).inflate(R.layout.art_ring_set_as_view, this, true);
        phoneRingView = (TextView) findViewById(R.id.art_set_as_phone_ring);
        messageRingView = (TextView) findViewById(R.id.art_set_as_message_ring);
        alarmRingView = (TextView) findViewById(R.id.art_set_as_alarm_ring);
        contactsRingView = (TextView) findViewById(R.id.art_set_as_contacts_ring);
        calendarRingView = (TextView) findViewById(R.id.art_set_as_calendar_ring);
        // Each option routes its tap to this view's onClick.
        phoneRingView.setOnClickListener(this);
        messageRingView.setOnClickListener(this);
        alarmRingView.setOnClickListener(this);
        contactsRingView.setOnClickListener(this);
        calendarRingView.setOnClickListener(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rounded rectangle is drawn before super.dispatchDraw, so the child views appear on
        // top of it.
        canvas.drawRoundRect(0, 0, viewWidth, viewHeight, cornerDegreePx, cornerDegreePx, paint);
        super.dispatchDraw(canvas);
    }

    @Click
    @Override
    public void onClick(View v) {
        dispatchRingClick(this, v);
    }

    /**
     * There is one callback per option and none takes arguments, so a listener learns only which
     * option was chosen.
     */
    public interface OnClickRingItemListener {

        void onPhoneRingSelected();

        void onMessageRingSelected();

        void onAlarmRingSelected();

        void onContactsRingSelected();

        void onCalendarRingSelected();
    }
}
