/*
 * Shows an ArtCoverView as a full-screen dialog that is transparent, undimmed and drawn behind the
 * system bars. onCreateView builds the view, wires its hide callback to dismiss the dialog, and
 * stores the dialog window. onActivityCreated then sizes that stored window, so it relies on
 * onCreateView having run first. The cover video is stopped when the fragment is destroyed.
 */
package com.nearme.themespace.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.nearme.themespace.ui.artplus.ArtCoverView;
import com.nearme.themespace.util.StatusBarUtil;

/**
 * 精彩封面界面
 */
public class ArtCoverFragment extends DialogFragment {

    private Window window = null;
    private ArtCoverView coverView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        coverView = new ArtCoverView(getActivity());

        coverView.setHideCallback(new Runnable() {
            @Override
            public void run() {
                // dismissAllowingStateLoss lets the hide callback close the dialog even after the
                // fragment's state has been saved, where a plain dismiss would throw.
                ArtCoverFragment.this.dismissAllowingStateLoss();
            }
        });

        window = getDialog().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        coverView.show();
        //适配全面屏虚拟按键
        int navigationBarHeight = 0;
        // Padding grows only when a navigation bar exists and reports a positive height, so the
        // cover is not drawn under it. For example, a 120 px bar adds 120 px to the existing
        // bottom padding; otherwise 0 is added.
        if (StatusBarUtil.hasNavigationBar(getActivity())
                && StatusBarUtil.getNavigationBarHeight(getActivity()) > 0) {
            navigationBarHeight = StatusBarUtil.getNavigationBarHeight(getActivity());
        }

        coverView.setPadding(coverView.getPaddingLeft(), coverView.getPaddingTop(),
                coverView.getPaddingRight(), coverView.getPaddingBottom() + navigationBarHeight);
        return coverView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stretches the dialog to the full screen and removes its default background and dimming,
        // so only the cover view is seen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.0f);
    }

    @Override
    public void onStop() {
        super.onStop();
        Dialog dlg = getDialog();
        if (null != dlg) {
            Window w = dlg.getWindow();
            if (null != w) {
                View decorView = w.getDecorView();
                // If the decor view was hidden, it is made visible again when the fragment stops.
                if (null != decorView && decorView.getVisibility() != View.VISIBLE) {
                    decorView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // coverView is set only in onCreateView, so it may still be null here.
        if (coverView != null) {
            coverView.stopVideo();
        }
    }
}
