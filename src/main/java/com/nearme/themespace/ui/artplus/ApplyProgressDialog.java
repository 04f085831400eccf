/*
 * Shows a dialog whose custom content holds one progress text line, which callers update through
 * setProgressText once the dialog has been created.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.util.StringUtil;
import com.brivozo.theme.NearAlertDialog;

public final class ApplyProgressDialog extends NearAlertDialog {

    private TextView progressText;

    public ApplyProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.art_apply_dailog_view, null);
        // The custom view is set before super.onCreate runs, so it is already in place when the
        // base dialog sets itself up.
        setView(view);
        progressText = (TextView) view.findViewById(R.id.progress_text);
        super.onCreate(savedInstanceState);
    }

    public final void setProgressText(CharSequence progressText){
        // Calls made before onCreate, while the field is still null, and calls with empty text are
        // dropped and leave the shown text unchanged.
        if (StringUtil.isNotEmpty(progressText) && this.progressText != null) {
            this.progressText.setText(progressText);
        }
    }
}
