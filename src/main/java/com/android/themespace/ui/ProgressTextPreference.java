package com.android.themespace.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brivozo.preference.NearPreference;
import com.nearme.themespace.R;

/**
 * A setting row that shows, on its right, either a spinner while something is worked out (the
 * cache size, a version check) or the status text it came to.
 */
public class ProgressTextPreference extends NearPreference {
    private boolean loading;
    private CharSequence statusText;

    public ProgressTextPreference(Context context) {
        this(context, null);
    }

    public ProgressTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.progress_text_preference_widget);
    }

    public void showLoading() {
        if (!loading) {
            loading = true;
            notifyChanged();
        }
    }

    public void hideLoading() {
        if (loading) {
            loading = false;
            notifyChanged();
        }
    }

    /**
     * Shows the text in place of the spinner.
     */
    public void setStatusText(CharSequence text) {
        statusText = text;
        loading = false;
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View progress = view.findViewById(R.id.preference_progress);
        TextView status = (TextView) view.findViewById(R.id.preference_status_text);
        if (progress != null) {
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (status != null) {
            status.setText(statusText);
            status.setVisibility(!loading && !TextUtils.isEmpty(statusText) ? View.VISIBLE : View.GONE);
        }
    }
}
