/*
 * Switch preference whose NearSwitch can show a loading indicator, with the loading flag kept on
 * the preference so a rebound row can restore it. Each bind detaches both switch listeners, syncs
 * the checked state and loading style, restores the indicator on releases before Android O, and
 * then reattaches the listeners. User toggles go through the preference change listener, as in a
 * plain switch preference.
 */
package com.brivozo.preference;

import android.content.Context;
import android.os.Build;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.brivozo.R;
import com.brivozo.widget.NearSwitch;

public class NearSwitchLoadingPreference extends SwitchPreference {

    private final LoadingCheckedListener checkedListener = new LoadingCheckedListener();
    private PreferenceItemHelper itemHelper;
    private LoadingStateListener loadingListener = new LoadingStateListener();
    private boolean loading = false;
    private View switchWidget;

    public NearSwitchLoadingPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemHelper = new PreferenceItemHelper(context);
        itemHelper.readAttributes(context, attrs, defStyle);
    }

    public NearSwitchLoadingPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.SwitchLoadingPreferenceShare);
    }

    @Override
    public void onBindView(View view) {
        switchWidget = view.findViewById(R.id.switchWidget);
        // Only a NearSwitch is bound here; any other widget gets just the background and the
        // framework binding.
        if (switchWidget != null && switchWidget instanceof NearSwitch) {
            NearSwitch nearSwitch = (NearSwitch) switchWidget;
            // Both listeners are cleared first, so syncing the checked state and the loading
            // display neither reports a change nor overwrites the loading flag.
            nearSwitch.setOnCheckedChangeListener(null);
            nearSwitch.setOnLoadingStateChangedListener(null);
            nearSwitch.setChecked(isChecked());
            nearSwitch.setLoadingStyle(true);
            nearSwitch.refreshLoading();
            // Below Android O the indicator is shown or hidden from the stored flag; from O on
            // this step is skipped.
            if (nearSwitch != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (loading) {
                    nearSwitch.showLoading();
                } else {
                    nearSwitch.hideLoading();
                }
            }
            nearSwitch.setOnLoadingStateChangedListener(loadingListener);
            nearSwitch.setOnCheckedChangeListener(checkedListener);
        }

        itemHelper.applyBackground(view);
        super.onBindView(view);
    }

    private final class LoadingCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Rejecting the change flips the button back so it matches the unchanged preference;
            // setChecked stores only accepted values.
            if (!callChangeListener(isChecked)) {
                buttonView.setChecked(!isChecked);
                return;
            }

            setChecked(isChecked);
        }
    }

    private final class LoadingStateListener implements NearSwitch.OnLoadingStateChangedListener {

        private NearSwitch.OnLoadingStateChangedListener listener;

        @Override
        public final void onLoadingStart() {
            // The flag lives on the preference rather than on the switch view, so it is still
            // available when a row is rebound.
            loading = true;
            if (listener != null) {
                listener.onLoadingStart();
            }
        }

        @Override
        public final void onLoadingEnd() {
            loading = false;
            if (listener != null) {
                listener.onLoadingEnd();
            }
        }
    }
}
