/*
 * Shows a progress dialog that uses a horizontal bar with byte, title and percentage texts when
 * ThemeUtils.getTheme() is "BP", and a Theme1CircleProgressBar otherwise. onCreate finds the views
 * of the chosen layout before calling super.onCreate, so BaseProgressDialog's replay of a stored
 * maximum reaches the real bar. setMax and setProgress write to the bar once it is ready and
 * otherwise keep the value in inherited fields. setCancelable and setOnCancelListener record their
 * arguments so that onCreate can add a cancel button that calls the listener.
 */
package com.heytap.nearx.theme1.com.color.support.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme1.com.color.support.widget.Theme1CircleProgressBar;
import com.brivozo.R;

import java.text.NumberFormat;

public final class ColorProgressDialog extends BaseProgressDialog {
    private Theme1CircleProgressBar circleProgress;
    private ProgressBar horizontalProgress;
    /**
     * progressFormat and percentFormat are set only under the "BP" theme and are null otherwise.
     */
    private String progressFormat;
    private NumberFormat percentFormat;
    private AppCompatTextView percentageText;
    private AppCompatTextView byteText;
    private AppCompatTextView titleText;
    private CharSequence title;
    private int titleResId;
    private LinearLayout contentLayout;
    private boolean cancelable = false;
    private DialogInterface.OnCancelListener cancelListener;

    public ColorProgressDialog(Context context) {
        super(context);
        initProgressFormat();
    }

    /**
     * The byte is ignored; this path passes a fixed dialog style instead of the resolved default
     * theme.
     */
    public ColorProgressDialog(Context context, byte b) {
        super(context, R.style.Theme_ColorSupport_Dialog_Alert);
        initProgressFormat();
    }

    private void initProgressFormat() {
        // Calls equals on the returned theme name, so getTheme() must not return null here or in
        // the other checks.
        if (ThemeUtils.getTheme().equals("BP")) {
            progressFormat = "%1d/%2d";
            percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMaximumFractionDigits(0);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        View holeView = LayoutInflater.from(getContext()).inflate(
                ThemeUtils.getTheme().equals("BP") ? R.layout.near_loading_horizontal_layout : R.layout.color_progress_dialog_circle, null);
        // Only one bar field is filled, matching the inflated layout; the other stays null.
        if (!ThemeUtils.getTheme().equals("BP")) {
            circleProgress = holeView.findViewById(R.id.progress);
        } else {
            horizontalProgress = holeView.findViewById(R.id.progress);
            byteText = holeView.findViewById(R.id.tv_byte);
            titleText = holeView.findViewById(R.id.tv_title);
            percentageText = holeView.findViewById(R.id.tv_percentage);
        }
        contentLayout = holeView.findViewById(R.id.body);
        Resources r = getContext().getResources();
        // Padding is adjusted only for the circle layout; the "BP" layout keeps its own.
        if (!ThemeUtils.getTheme().equals("BP")) {
            if (cancelable) {
                contentLayout.setPadding(0, r.getDimensionPixelSize(R.dimen.color_loading_dialog_padding_top), 0, r.getDimensionPixelSize(R.dimen.color_loading_cancelable_dialog_padding_bottom));
            } else {
                contentLayout.setPadding(0, r.getDimensionPixelSize(R.dimen.color_loading_dialog_padding_top), 0, r.getDimensionPixelSize(R.dimen.color_loading_dialog_padding_bottom));
            }
        }
        // Custom view and cancel button are handed over before super.onCreate so installContent
        // can place them.
        setCustomView(holeView);
        if (cancelable) {
            setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(android.R.string.cancel), new OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    if (cancelListener != null) {
                        cancelListener.onCancel(dialog);
                    }
                }
            });
        }
        // Runs BaseProgressDialog.onCreate, which calls setMax with a stored positive maximum; the
        // bar is already found, so the value reaches it.
        super.onCreate(savedInstanceState);
        // Uses isTheme2() rather than the "BP" check, and it needs the positive button and
        // buttonPanel that installContent has just created.
        if (ThemeUtils.isTheme2()) {
            controller.mButtonPositive.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.TD06));
            controller.mButtonPositive.setTextColor(Color.BLACK);
            controller.mButtonPositive.setBackgroundResource(R.drawable.theme2_loading_dialog_button_bg);
            controller.mButtonPositive.setAllCaps(true);
            View parentPanel = controller.mWindow.findViewById(R.id.buttonPanel);
            int paddinTop = controller.mContext.getResources().getDimensionPixelSize(R.dimen.theme2_loading_dialog_margin_top);
            int paddingHorizontal = controller.mContext.getResources().getDimensionPixelSize(R.dimen.color_alert_dialog_message_theme2_margin_left);
            parentPanel.setPadding(paddingHorizontal, paddinTop, paddingHorizontal, 0);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) controller.mButtonPositive.getLayoutParams();
            lp.gravity = Gravity.END;
            controller.mButtonPositive.setLayoutParams(lp);
        }
        // titleText is looked up only in the "BP" layout; when it is null under theme 2, the title
        // stays in the fields only.
        if (title != null) {
            if (!ThemeUtils.isTheme2()) {
                super.setTitle(title);
            } else if (titleText != null) {
                titleText.setText(title);
            }
        } else if (titleResId != 0) {
            if (!ThemeUtils.isTheme2()) {
                super.setTitle(titleResId);
            } else if (titleText != null) {
                titleText.setText(titleResId);
            }
        }
    }

    @Override
    public final void setProgress(int value) {
        // Gated on showing, not on the views existing. Before onStart the value goes into
        // progress, and after that it goes straight to the bar matching the theme.
        if (showing) {
            if (!ThemeUtils.getTheme().equals("BP")) {
                circleProgress.setProgress(value);
            } else {
                horizontalProgress.setProgress(value);
            }
        } else {
            progress = value;
        }
    }

    @Override
    public final void setMax(int max) {
        // Gated on the bar existing. Example: setMax(100) before show stores maxProgress = 100.
        // onCreate then finds the bar, and the replay in BaseProgressDialog calls setMax(100)
        // again, which now reaches the bar. A maximum of 0 or less is not replayed.
        if (!ThemeUtils.getTheme().equals("BP")) {
            if (circleProgress != null) {
                circleProgress.setMax(max);
            } else {
                maxProgress = max;
            }
        } else {
            if (horizontalProgress != null) {
                horizontalProgress.setMax(max);
            } else {
                maxProgress = max;
            }
        }
    }

    @Override
    public final void setTitle(CharSequence text) {
        title = text;
        if (!ThemeUtils.isTheme2()) {
            super.setTitle(title);
        } else {
            if (titleText != null) {
                titleText.setText(title);
            }
        }
    }

    @Override
    public final void setCancelable(boolean flag) {
        // The flag is recorded so onCreate adds the cancel button and padding, so it must be set
        // before the dialog is created.
        super.setCancelable(flag);
        cancelable = flag;
    }

    @Override
    public final void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        // Kept so the cancel button set up in onCreate can call the same listener.
        cancelListener = listener;
    }

    @Override
    public final void setTitle(int resId) {
        titleResId = resId;
        if (!ThemeUtils.isTheme2()) {
            super.setTitle(titleResId);
        } else {
            if (titleText != null) {
                titleText.setText(titleResId);
            }
        }
    }
}
