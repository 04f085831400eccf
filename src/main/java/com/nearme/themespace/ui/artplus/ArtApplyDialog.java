/*
 * Shows a dialog whose body comes from an inflated layout, with one text view that callers fill
 * with progress text through setProgressTxt.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.heytap.nearx.uikit.widget.dialog.NearAlertDialog;
import com.heytap.themestore.core.R;

public class ArtApplyDialog extends NearAlertDialog {
    private TextView mProgressTxtTV;

    public ArtApplyDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view must be set before super.onCreate so the alert dialog is built around this
        // content.
        View mContentView = LayoutInflater.from(getContext()).inflate(R.layout.art_apply_dailog_view, null);
        setView(mContentView);
        mProgressTxtTV = (TextView) mContentView.findViewById(R.id.progress_text);

        super.onCreate(savedInstanceState);
    }

    public void setProgressTxt(CharSequence progressTxt) {
        // Empty text keeps the previous text. A call made before onCreate runs has no view to
        // update and is ignored.
        if (!TextUtils.isEmpty(progressTxt) && mProgressTxtTV != null) {
            mProgressTxtTV.setText(progressTxt);
        }

    }
}
