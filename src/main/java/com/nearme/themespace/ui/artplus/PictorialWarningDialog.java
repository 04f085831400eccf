/*
 * Shows a warning dialog with a positive button, a negative button and a cancel icon, and forwards
 * each tap to the one listener set through setListener. The views are found and wired in onCreate,
 * so no tap can arrive before the dialog is created.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.brivozo.theme.NearAlertDialog;

public final class PictorialWarningDialog extends NearAlertDialog implements View.OnClickListener {

    private PictorialWarningListener listener;
    private TextView posButton;
    private TextView negButton;
    private ImageView cancelButton;

    public PictorialWarningDialog(Context context) {
        super(context);
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.art_pictorial_warning_dailog_view, null);

        posButton = (TextView) view.findViewById(R.id.pos_btn);
        negButton = (TextView) view.findViewById(R.id.neg_btn);
        cancelButton = (ImageView) view.findViewById(R.id.cancel);

        setView(view);

        posButton.setOnClickListener(this);
        negButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        super.onCreate(savedInstanceState);
    }

    public final void setListener(PictorialWarningListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // With no listener set, taps are dropped, not queued; setting a listener later does not
        // replay them.
        if (listener == null) {
            return;
        }
        // Each of the three view ids maps to exactly one listener method, and any other id is
        // ignored.
        if (view.getId() == R.id.pos_btn) {
            listener.onPositive();
        } else if (view.getId() == R.id.neg_btn) {
            listener.onNegative();
        } else if (view.getId() == R.id.cancel) {
            listener.onCancel();
        }
    }

    public interface PictorialWarningListener {
        void onCancel();

        void onPositive();

        void onNegative();
    }
}
