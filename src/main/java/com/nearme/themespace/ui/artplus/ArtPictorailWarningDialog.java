/*
 * Shows a warning dialog with positive, negative and cancel controls from an inflated layout, and
 * passes each tap to a single WarningClickListener. onCreate looks up and wires the three views
 * before the base class builds the dialog. The listener can be set before or after the dialog is
 * shown, because onClick reads it on every tap.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.heytap.nearx.uikit.widget.dialog.NearAlertDialog;
import com.heytap.themestore.core.R;

public class ArtPictorailWarningDialog extends NearAlertDialog implements View.OnClickListener {
    private TextView mPosTV;
    private TextView mNegTV;
    private ImageView mCancelIV;
    private ArtPictorailWarningDialog.WarningClickListener mOnItemClickListener;

    public interface WarningClickListener {
        void onPositiveClick();

        void onNegativeClick();

        void onCancelClick();
    }

    public ArtPictorailWarningDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View mContentView = LayoutInflater.from(getContext()).inflate(R.layout.art_pictorial_warning_dailog_view, null);
        mPosTV = (TextView)mContentView.findViewById(R.id.pos_btn);
        mNegTV = (TextView)mContentView.findViewById(R.id.neg_btn);
        mCancelIV = (ImageView)mContentView.findViewById(R.id.cancel);

        // setView has to come before super.onCreate, or the base dialog would be built without
        // this content.
        setView(mContentView);
        mPosTV.setOnClickListener(this);
        mNegTV.setOnClickListener(this);
        mCancelIV.setOnClickListener(this);
        super.onCreate(savedInstanceState);
    }

    public void setClickListener(WarningClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing. This method never dismisses the dialog itself.
        if (this.mOnItemClickListener == null) {
            return;
        }

        // Taps are routed by view id. Any id other than the three wired here is ignored.
        if (v.getId() == R.id.pos_btn) {
            this.mOnItemClickListener.onPositiveClick();
        } else if (v.getId() == R.id.neg_btn) {
            this.mOnItemClickListener.onNegativeClick();
        } else if (v.getId() == R.id.cancel) {
            this.mOnItemClickListener.onCancelClick();
        }
    }
}
