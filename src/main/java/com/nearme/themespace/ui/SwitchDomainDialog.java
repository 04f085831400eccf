/*
 * Dialog fragment whose content is a DomainSelections view; both of its callbacks close the dialog
 * and then end the app's process through restartApp. A successful switch also shows a toast, while
 * a change to stat printing is saved to preferences first, so it outlasts the process.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;

public class SwitchDomainDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity ctx = getActivity();
        DomainSelections v = new DomainSelections(ctx);
        v.setSwitchDomainListener(new SwitchDomainListener() {

            @Override
            public void onSwitchSuccess() {
                prepareSwitch();
                ToastUtil2.showToast("切換成功");
                dismiss();
                restartApp();
            }

            @Override
            public void onStatPrintChanged(final boolean needPrint) {
                TSpaceLog.logDebug("SwtichDomainDialog", "need print stat info ? " + String.valueOf(needPrint));
                PreferenceUtil.setPrintStat(needPrint);
                dismiss();
                restartApp();
            }
        });

        return v;
    }

    public static void prepareSwitch() {
    }

    public final void restartApp() {
        try {
            // The Handler binds to the calling thread's Looper, so this must run on a thread that
            // has one, such as the main thread; the dismissal and toast get 300 ms before the
            // process is killed.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Process.killProcess(Process.myPid());
                }
            }, 300);
        } catch (Exception e) {

        }
    }

    public interface SwitchDomainListener {
        void onSwitchSuccess();

        void onStatPrintChanged(boolean isChecked);
    }
}
