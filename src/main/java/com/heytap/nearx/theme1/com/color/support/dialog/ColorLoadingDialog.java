/*
 * Shows an indeterminate loading dialog whose body layout depends on ThemeUtils.isTheme2().
 * onCreate inflates that layout, sets padding, hands it to the controller as the custom view and
 * may add a cancel button, all before calling super.onCreate. Only after the superclass chain has
 * installed the content is the positive button restyled for theme 2. Titles set at any time are
 * stored in fields and applied again once the views exist.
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
import android.widget.TextView;

import com.heytap.nearx.common.util.ThemeUtils;
import com.brivozo.R;

public final class ColorLoadingDialog extends BaseProgressDialog {

    protected LinearLayout contentLayout;
    /**
     * Read only in onCreate: true picks the cancelable bottom padding and adds a cancel button. It
     * must be set before the dialog is created to have any effect.
     */
    protected boolean cancelable = false;
    protected DialogInterface.OnCancelListener cancelListener;
    private CharSequence title;
    private TextView titleView;
    /**
     * title and titleResId keep the latest setTitle values so onCreate can apply them again. When
     * both are set, title wins.
     */
    private int titleResId;

    public ColorLoadingDialog(Context context) {
        super(context);
    }

    public ColorLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The theme-2 layout also provides tv_title, which is looked up only in that case;
        // otherwise titleView stays null.
        View holeView = LayoutInflater.from(getContext()).inflate(ThemeUtils.isTheme2() ? R.layout.near_loading_circle_layout : R.layout.color_progress_dialog_rotating, null);
        contentLayout = holeView.findViewById(R.id.body);
        if (ThemeUtils.isTheme2()) {
            titleView = holeView.findViewById(R.id.tv_title);
        }
        Resources r = getContext().getResources();
        if (cancelable) {
            contentLayout.setPadding(0, r.getDimensionPixelSize(R.dimen.color_loading_dialog_padding_top)
                    , 0, r.getDimensionPixelSize(R.dimen.color_loading_cancelable_dialog_padding_bottom));
        } else {
            contentLayout.setPadding(0, r.getDimensionPixelSize(R.dimen.color_loading_dialog_padding_top)
                    , 0, r.getDimensionPixelSize(R.dimen.color_loading_dialog_padding_bottom));
        }
        // Must come before super.onCreate, since ColorAlertDialog.onCreate calls installContent,
        // which uses the view and buttons handed over so far.
        setCustomView(holeView);
        if (cancelable) {
            // The cancel action sits in the positive-button slot and only forwards to
            // cancelListener when one is set.
            setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(android.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (null != cancelListener) {
                                cancelListener.onCancel(dialog);
                            }
                        }
                    });
        }
        // Goes through BaseProgressDialog.onCreate, whose setMax and setProgress are no-ops here,
        // and then ColorAlertDialog.onCreate, which installs the content.
        super.onCreate(savedInstanceState);
        if (ThemeUtils.isTheme2()) {
            // Styling runs only after installContent, once the controller holds the positive
            // button.
            controller.mButtonPositive.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.TD06));
            controller.mButtonPositive.setTextColor(Color.BLACK);
            controller.mButtonPositive.setBackgroundResource(R.drawable.theme2_loading_dialog_button_bg);
            controller.mButtonPositive.setAllCaps(true);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) controller.mButtonPositive.getLayoutParams();
            lp.gravity = Gravity.CENTER;
            controller.mButtonPositive.setLayoutParams(lp);
        }
        // Applies a title set before onCreate. Under theme 2 it goes to the layout's own tv_title
        // instead of the dialog title.
        if (title != null) {
            if (!ThemeUtils.isTheme2()) {
                super.setTitle(title);
            } else {
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        } else if (titleResId != 0) {
            if (!ThemeUtils.isTheme2()) {
                super.setTitle(titleResId);
            } else {
                if (titleView != null) {
                    titleView.setText(titleResId);
                }
            }
        }
    }

    @Override
    public final void setTitle(CharSequence text) {
        // Before onCreate under theme 2, titleView is still null, so the text is only stored and
        // shown later by onCreate.
        title = text;
        if (!ThemeUtils.isTheme2()) {
            super.setTitle(title);
        } else {
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    @Override
    public final void setTitle(int resId) {
        titleResId = resId;
        if (!ThemeUtils.isTheme2()) {
            super.setTitle(titleResId);
        } else {
            if (titleView != null) {
                titleView.setText(titleResId);
            }
        }
    }
}
