/*
 * Shows a list preference's choices in a ColorAlertDialog and commits a value as soon as an item
 * is tapped. showDialog builds the dialog with the current value checked. An item tap stores the
 * index and reports a positive click, and the dismiss that follows reaches onDialogClosed, which
 * maps the index to an entry value and saves it if the change listener allows. Binding shows an
 * optional mark and up to three status texts.
 */
package com.heytap.nearx.theme1.com.color.support.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;
import com.heytap.nearx.theme1.com.color.support.util.ForceDarkUtil;
import com.brivozo.R;

public class Theme1ListPreference extends ListPreference {
    /**
     * Index into the entries and entry values of the pending choice. It is -1 when the current
     * value matches no entry value, and onDialogClosed then saves nothing.
     */
    int selectedIndex;
    Drawable mark;
    CharSequence status1;
    CharSequence status2;
    CharSequence status3;
    private Dialog dialog;
    private ColorAlertDialog.ColorAlertDialogBuilder builder;

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View jumpViewLayout = view.findViewById(R.id.color_preference_widget_jump);
        if (null != jumpViewLayout) {
            ForceDarkUtil.disableForceDark(jumpViewLayout);
            if (null != mark) {
                jumpViewLayout.setBackgroundDrawable(mark);
                jumpViewLayout.setVisibility(View.VISIBLE);
            } else {
                jumpViewLayout.setVisibility(View.GONE);
            }
        }

        TextView status1View = (TextView) view.findViewById(R.id.color_statusText1);
        if (null != status1View) {
            final CharSequence status = status1;
            if (!TextUtils.isEmpty(status)) {
                status1View.setText(status);
                status1View.setVisibility(View.VISIBLE);
            } else {
                status1View.setVisibility(View.GONE);
            }
        }

        TextView status2View = (TextView) view.findViewById(R.id.color_statusText2);
        if (null != status2View) {
            final CharSequence status = status2;
            if (!TextUtils.isEmpty(status)) {
                status2View.setText(status);
                status2View.setVisibility(View.VISIBLE);
            } else {
                status2View.setVisibility(View.GONE);
            }
        }

        TextView status3View = (TextView) view.findViewById(R.id.color_statusText3);
        if (null != status3View) {
            final CharSequence status = status3;
            if (!TextUtils.isEmpty(status)) {
                status3View.setText(status);
                status3View.setVisibility(View.VISIBLE);
            } else {
                status3View.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onClick() {
        // Ignores repeated taps while the dialog from an earlier click is still showing, so only
        // one dialog exists at a time.
        if (dialog != null && dialog.isShowing()) return;
        showDialog(null);
    }

    @Override
    protected void showDialog(Bundle state) {
        Context context = getContext();

        // The builder is stored in the field before onCreateDialogView runs, because that method
        // inflates with builder.params.context.
        builder = new ColorAlertDialog.ColorAlertDialogBuilder(context)
                .setTitle(getDialogTitle())
                .setIcon(getDialogIcon())
                .setPositiveButton(getPositiveButtonText(), this)
                .setNegativeButton(getNegativeButtonText(), this);

        View contentView = onCreateDialogView();
        if (contentView != null) {
            onBindDialogView(contentView);
            builder.setView(contentView);
        } else {
            // With no dialog layout resource, onCreateDialogView returns null and the dialog
            // message is shown instead.
            builder.setMessage(getDialogMessage());
        }

        final ColorAlertDialog.ColorAlertDialogBuilder listBuilder = this.builder;

        if (getEntries() == null || getEntryValues() == null) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }

        selectedIndex = findIndexOfValue(getValue());

        final CharSequence[] items = getEntries();
        final int selectedIndex = findIndexOfValue(getValue());

        DialogInterface.OnClickListener itemClickListener = new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                Theme1ListPreference.this.selectedIndex = which;
                // -1 is DialogInterface.BUTTON_POSITIVE, so the dismiss right after is reported as
                // a positive result. For example, tapping the second item sets selectedIndex to 1
                // before onDialogClosed reads it.
                Theme1ListPreference.this.onClick(dialog, -1);
                dialog.dismiss();
            }
        };
        listBuilder.params.items = items;
        listBuilder.params.itemClickListener = itemClickListener;
        listBuilder.params.checkedItemIndex = selectedIndex;
        listBuilder.params.singleChoice = true;

        // The positive button is cleared because tapping an item already commits the choice.
        listBuilder.setPositiveButton(null, null);
        dialog = builder.create();
        if (state != null) {
            dialog.onRestoreInstanceState(state);
        }
        // The preference itself listens for dismissal, which is how onDialogClosed is reached
        // after an item tap or a button press.
        dialog.setOnDismissListener(this);
        dialog.show();


    }

    @Override
    protected View onCreateDialogView() {
        // Inflate the content view
        int resId = getDialogLayoutResource();
        if (resId == 0) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(builder.params.context);
        return inflater.inflate(resId, null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Nothing is saved on a negative result, on an index of -1, or when there are no entry
        // values. For example, with entry values {"a","b","c"} and index 2, "c" is offered to the
        // change listener and is set only if the listener returns true.
        if (!(positiveResult && this.selectedIndex >= 0) || getEntryValues() == null) return;
        String value = getEntryValues()[this.selectedIndex].toString();
        if (callChangeListener(value)) {
            setValue(value);
        }
    }

    protected Theme1ListPreference() {
        super(null);
    }

}
