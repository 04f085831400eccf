/*
 * Switch preference that keeps its own switch widget in step with the stored checked state and
 * routes user toggles through the preference change listener. On each bind the widget's listener
 * is detached, the checked state is copied in and the listener is reattached. PreferenceItemHelper
 * then sets the background before the framework binding runs.
 */
package com.brivozo.preference;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;

import com.brivozo.R;

/**
 * 可切换Preference
 */
public class NearSwitchPreference extends SwitchPreference {

    private final SwitchCheckedListener checkedListener = new SwitchCheckedListener();
    private PreferenceItemHelper itemHelper;

    public NearSwitchPreference(Context context) {
        this(context, null);
    }

    public NearSwitchPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.SwitchPreferenceShare);
    }

    public NearSwitchPreference(
            Context context, AttributeSet attrs,
            int defStyle
    ) {
        super(context, attrs, defStyle);
        itemHelper = new PreferenceItemHelper(context);
        itemHelper.readAttributes(context, attrs, defStyle);
    }

    @Override
    public void onBindView(View view) {
        View switchWidget = view.findViewById(R.id.switchWidget);
        if (switchWidget instanceof Checkable) {
            boolean isSwitch = switchWidget instanceof CompoundButton;
            // Detaching first keeps the programmatic setChecked below from firing the listener and
            // calling callChangeListener for a change the user never made.
            if (isSwitch)
                ((CompoundButton) switchWidget).setOnCheckedChangeListener(null);
            ((Checkable) switchWidget).setChecked(isChecked());
            if (isSwitch)
                ((CompoundButton) switchWidget)
                        .setOnCheckedChangeListener(checkedListener);

        }

        itemHelper.applyBackground(view);
        super.onBindView(view);
    }

    private final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A rejected change flips the button back, so the widget matches the unchanged
            // preference value; the stored state is set only when the listener accepts.
            if (!callChangeListener(isChecked)) {
                buttonView.setChecked(!isChecked);
                return;
            }

            setChecked(isChecked);
        }
    }

}
