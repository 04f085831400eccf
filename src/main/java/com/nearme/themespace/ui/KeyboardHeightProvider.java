/*
 * Measures the soft keyboard's height through an invisible popup window that resizes with the
 * input method, and reports each value to a single KeyboardHeightObserver. After show() places the
 * zero-width, full-height popup over the activity's content view, every layout pass of the popup
 * reads the keyboard height. It first tries a reflective InputMethodManager call and otherwise
 * uses the display height minus the popup's visible frame. dismissPopup() drops the observer
 * before closing, so no value is reported afterwards.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.nearme.themespace.R;
import com.nearme.themespace.ReflectUtil2;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.util.TSpaceLog;

public final class KeyboardHeightProvider extends PopupWindow {

    private View contentView;
    private Activity activity;
    private KeyboardHeightObserver observer;
    private View anchorView;
    private int portraitHeight;
    private int landscapeHeight;
    /**
     * This is set once show() actually places the popup, and together with isShowing() it keeps
     * show() from placing it a second time.
     */
    private volatile boolean showPending = false;

    /**
     * Constructor
     * 
     * @param activity
     *            the activity whose content view anchors the popup
     */
    public KeyboardHeightProvider(final Activity activity) {
        super(activity);
        this.activity = activity;

        LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = inflator.inflate(R.layout.keyboard_popup_window, null, false);
        setContentView(contentView);
        // ADJUST_RESIZE together with INPUT_METHOD_NEEDED lets the popup's window be resized when
        // the keyboard opens, and that resize is what triggers the layout listener below.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        anchorView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering anything, while full height lets its visible
        // frame follow the keyboard's top edge.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                TSpaceLog.logDebug("sample_KeyboardHeightProvider", "onGlobalLayout");

                InputMethodManager imm = (InputMethodManager) ThemeApp.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // This hidden InputMethodManager method is called by reflection; any result that
                // is not an Integer, including null, falls through to the frame measurement.
                Object obj = ReflectUtil2.invokeMethod(imm, "getInputMethodWindowVisibleHeight", null, null);
                if (obj instanceof Integer) {
                    int height = (Integer) obj;
                    int orientation = getOrientation();
                    notifyHeightChanged(height);
                    return;
                }

                if (contentView != null) {
                    Point ps = new Point();
                    activity.getWindowManager().getDefaultDisplay().getSize(ps);
                    Rect r = new Rect();
                    contentView.getWindowVisibleDisplayFrame(r);

                    int orientation = getOrientation();
                    // The keyboard height is the part of the display below the visible frame; e.g.
                    // a 2340-pixel-tall display with a frame bottom of 1500 gives 840, and 0 means
                    // the keyboard is closed.
                    int keyboardHeight = ps.y - r.bottom;
                    if (keyboardHeight == 0) {
                        notifyHeightChanged(0);
                    } else {
                        // Non-zero heights are also stored per orientation in portraitHeight or
                        // landscapeHeight before being reported.
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            portraitHeight = keyboardHeight;
                            notifyHeightChanged(portraitHeight);
                        } else {
                            landscapeHeight = keyboardHeight;
                            notifyHeightChanged(landscapeHeight);
                        }
                    }

                }
            }
        });
    }

    /**
     * Shows the popup only while the anchor is attached and the activity is still alive.
     */
    public void show() {
        // The window token check requires the content view to be attached, because showAtLocation
        // takes its window token from that anchor.
        if (!isShowing() && anchorView.getWindowToken() != null &&
                !activity.isDestroyed() && !activity.isFinishing() && !showPending) {
            showPending = true;
            // A fully transparent background is set before showing, so the popup draws nothing
            // visible.
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public boolean isShowPending() {
        return showPending;
    }

    /**
     * 置空observer后再dismiss，之后不再通知高度变化
     */
    public void dismissPopup() {
        observer = null;
        dismiss();
    }

    public void setObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    private int getOrientation() {
        return activity.getResources().getConfiguration().orientation;

    }

    private void notifyHeightChanged(int height) {
        TSpaceLog.logDebug("sample_KeyboardHeightProvider", "notifyKeyboardHeightChanged");
        // Heights are dropped while no observer is set, which includes every layout pass after
        // dismissPopup().
        if (observer != null) {
            TSpaceLog.logDebug("sample_KeyboardHeightProvider", "notifyKeyboardHeightChanged, observer = " + observer);
            observer.onKeyboardHeightChanged(height);
        }
    }
}
