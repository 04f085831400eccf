/*
 * A dialog fragment with two switches asking whether reading contacts and the call log may be
 * allowed. Confirm records each checked switch through PermissionUtil, reports an event, closes
 * the dialog and tells the hosting activity to refresh if it is a VideoRingDetailActivity or
 * LocalResourceActivity. Cancel reports a different event and closes. onStart sizes the window to
 * the screen width minus 40 dp, centred and dimmed, and onStop makes the decor view visible again.
 */
package com.nearme.themespace.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.nearx.uikit.widget.NearSwitch;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.LocalResourceActivity;
import com.nearme.themespace.activities.VideoRingDetailActivity;
import com.nearme.themespace.util.PermissionUtil;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.click.Click;

public class CustomizedReqPermissionDailog  extends DialogFragment implements  View.OnClickListener{
    private NearSwitch mContactSwitch;
    private NearSwitch mCallLogSwitch;
    private Button mCancel;
    private Button mSure;
    /**
     * Forwards to a static handler that receives the dialog explicitly. Ids other than cancel and
     * sure are ignored.
     */
    @Click
    @Override
    public void onClick(View view) {
        handleButtonClick(this, view);
    }

    private static final  void handleButtonClick(CustomizedReqPermissionDailog clickEvent, View view) {
        if (view == null) return;

        switch (view.getId()) {
            case R.id.cancel:
                StatUtil.reportEvent("1", "3");
                clickEvent.dismissAllowingStateLoss();
                break;
            case R.id.sure:

                // The switches are null until onCreateView runs, so each state defaults to
                // unchecked.
                boolean contactSwitchState = false;
                if (clickEvent.mContactSwitch != null) {
                    contactSwitchState = clickEvent.mContactSwitch.isChecked();
                }
                boolean callLogSwitchState = false;
                if (clickEvent.mCallLogSwitch != null) {
                    callLogSwitchState = clickEvent.mCallLogSwitch.isChecked();
                }
                // Only checked switches lead to a call; an unchecked switch writes nothing.
                if (callLogSwitchState) {
                    PermissionUtil.setPermissionAllowed(true, "android.permission.READ_CALL_LOG");
                }
                if (contactSwitchState) {
                    PermissionUtil.setPermissionAllowed(true, "android.permission.READ_CONTACTS");
                }
                StatUtil.reportEvent("1", "2");
                // dismissAllowingStateLoss does not throw if the activity has already saved its
                // state.
                clickEvent.dismissAllowingStateLoss();
                // A null activity fails both instanceof checks, so no refresh happens once the
                // fragment is detached.
                if(clickEvent.getActivity() instanceof  VideoRingDetailActivity) {
                    ((VideoRingDetailActivity)clickEvent.getActivity()).refreshAdapter();
                }
                if (clickEvent.getActivity() instanceof LocalResourceActivity) {
                    ((LocalResourceActivity) clickEvent.getActivity()).refreshList();
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the dialog sets its content, which DialogFragment does after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The cast requires the root of permissiondialog to be a LinearLayout.
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.permissiondialog, null);
        mContactSwitch = rootView.findViewById(R.id.contact_switch);
        mCallLogSwitch = rootView.findViewById(R.id.call_log_switch);
        mCancel = rootView.findViewById(R.id.cancel);
        mSure = rootView.findViewById(R.id.sure);
        mSure.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null && dialog.getWindow() != null) {
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Example: a 1080 px screen at density 3 gives 1080 - 120 = 960 px.
            lp.width = ScreenUtil.screenWidth - DensityUtil2.dpToPx(40.0);
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.4f;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                // If the decor view was hidden, it is set back to VISIBLE when the fragment stops.
                if (decorView != null && decorView.getVisibility() != View.VISIBLE) {
                    decorView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
