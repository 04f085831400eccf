/*
 * A settings panel with two rows, one for the call ringtone and one for the SMS ringtone, plus an
 * empty-state widget. onFinishInflate looks up the child views by id and registers this view as
 * the click listener for both rows. Layout inflation must therefore finish before setViewEnable or
 * setNoContentState touch those fields. Tapping a row opens an external ringtone settings activity
 * in a new task. setViewEnable dims or restores the icons and labels and enables or disables both
 * rows together, and setNoContentState shows or hides the empty-state widget.
 */
package com.nearme.themespace.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.oppo.support.widget.OppoEmptyBottle;

public class RingSystemView extends LinearLayout implements View.OnClickListener {
    private LinearLayout mSystemRingtoneView;
    private LinearLayout mSystemSmsView;
    /**
     * Empty-state widget that setNoContentState toggles; it stays null until onFinishInflate has
     * run.
     */
    private OppoEmptyBottle mOppoEmptyBottle;

    public RingSystemView(Context context) {
        super(context);
    }

    public RingSystemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Only setViewEnable changes the four icon and label views declared below.
     */
    private ImageView mSystemCallRingIconView;
    
    private TextView mSystemCallRingTextView;
    
    private ImageView mSystemSmsRingIconView;
    
    private TextView mSystemSmsRingTextView;
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSystemRingtoneView = (LinearLayout) this
                .findViewById(R.id.system_ring_ringtone);
        mSystemSmsView = (LinearLayout) this.findViewById(R.id.system_ring_sms);
        mOppoEmptyBottle = (OppoEmptyBottle) findViewById(R.id.ring_system_empty_bottle);
        
        mSystemCallRingIconView = (ImageView) this.findViewById(R.id.system_call_ring_icon);
        mSystemCallRingTextView = (TextView) this.findViewById(R.id.system_call_ring_text);
        mSystemSmsRingIconView = (ImageView) this.findViewById(R.id.system_sms_ring_icon);
        mSystemSmsRingTextView = (TextView) this.findViewById(R.id.system_sms_ring_text);

        // Both rows share this listener, and onClick tells them apart by view id.
        mSystemRingtoneView.setOnClickListener(this);
        mSystemSmsView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two rows fall through to default and do nothing.
        switch (v.getId()) {
        case R.id.system_ring_ringtone:
            try {
                Intent systemCallIntent = new Intent();
                systemCallIntent.setClassName("com.oppo.filemanager", 
                        "com.oppo.filemanager.view.ringtone.RingtoneSettingsActivity");
                // getContext() need not be an Activity, and starting an activity from a
                // non-Activity context without FLAG_ACTIVITY_NEW_TASK throws, so the flag is set
                // here.
                systemCallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(systemCallIntent);
            } catch (Exception e) {
                // The catch covers every Exception, including ActivityNotFoundException when the
                // target activity is absent, so a tap logs the error instead of crashing the
                // panel.
                e.printStackTrace();
            }
            break;
        case R.id.system_ring_sms:
            try {
                Intent systemSmsIntent = new Intent();
                systemSmsIntent.setClassName("com.oppo.filemanager",
                        "com.oppo.filemanager.view.ringtone.RingtoneSettingsActivity");
                systemSmsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(systemSmsIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

    public void setNoContentState(boolean noContent) {
        if (noContent) {
            mOppoEmptyBottle.setVisibility(View.VISIBLE);
        } else {
            mOppoEmptyBottle.setVisibility(View.GONE);
        }
    }

    /**
     * NewApi is suppressed for View.setAlpha, which needs API level 11.
     */
    @SuppressLint("NewApi")
    public void setViewEnable(boolean enable) {
        if(enable){
            mSystemCallRingIconView.setAlpha(1.0f);
            mSystemSmsRingIconView.setAlpha(1.0f);
            mSystemCallRingTextView.setTextColor(getContext().getResources().getColor(R.color.label_tab_top_text_color));
            mSystemSmsRingTextView.setTextColor(getContext().getResources().getColor(R.color.label_tab_top_text_color));
        }else{
            // An alpha of 0.3 greys the icons to go with the lighter text color while disabled;
            // 1.0 restores full opacity.
            mSystemCallRingIconView.setAlpha(0.3f);
            mSystemSmsRingIconView.setAlpha(0.3f);
            mSystemCallRingTextView.setTextColor(getContext().getResources().getColor(R.color.text_color_black_thirty));
            mSystemSmsRingTextView.setTextColor(getContext().getResources().getColor(R.color.text_color_black_thirty));
        }
        // A disabled view does not deliver clicks, so disabled rows cannot reach onClick or open
        // the settings screen.
        mSystemRingtoneView.setEnabled(enable);
        mSystemSmsView.setEnabled(enable);
    }
}
