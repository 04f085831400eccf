/*
 * Shows one of three states over a content area: a loading indicator, an error or no-network
 * message with a button to system settings, or an empty-content message. The progress view's
 * visibility is the only loading flag. startLoading shows it, and endLoading hides it either by
 * hiding the whole view on success or by switching to the error page. mEmptyTyle records the
 * active style, and the wrapped click listener only retries in the no-network style while nothing
 * is loading.
 */
package com.oppo.uccreditlib.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.uccreditlib.R;
import com.oppo.uccreditlib.helper.NetInfoHelper;

public class ErrorLoadingView extends RelativeLayout {
    private View mEmptyLayout;
    private TextView mEmptyBottle;
    private Button mSettingBtn;
    private View mLoadProgress;
    public static final int EMPTY_STYLE_EMPTY = 1;
    public static final int EMPTY_STYLE_NONET = 2;
    /**
     * Holds EMPTY_STYLE_EMPTY or EMPTY_STYLE_NONET and starts as the no-network style.
     */
    public int mEmptyTyle = EMPTY_STYLE_NONET;
    private Context mContext = null;

    public ErrorLoadingView(Context context) {
        super(context);
        mContext = context;
    }

    public ErrorLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    /**
     * The child fields are only assigned here, so the view must be inflated from a layout holding
     * these ids before any other method is used.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEmptyLayout = findViewById(R.id.empty_layout);
        mEmptyBottle=(TextView)(findViewById(R.id.empty_tips));
        mSettingBtn=(Button)(findViewById(R.id.empty_setting_btn));
        mLoadProgress = findViewById(R.id.error_loading_progress);
        initNoNetView();
    }

    private void initNoNetView() {
        mEmptyBottle.setText(R.string.color_no_network_textview);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mSettingBtn.setVisibility(View.VISIBLE);
        mSettingBtn.setText(R.string.color_no_network_btn_text);
        mSettingBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNetworkSetting(mContext);
            }
        });
    }

    /**
     * Wraps the caller's listener so a tap first shows the loading state and then runs it.
     * startLoading makes isLoading true, so later taps are ignored until endLoading hides the
     * progress view.
     */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !isLoading() && mEmptyTyle == EMPTY_STYLE_NONET) {
                    startLoading();
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * true picks the server-error text and false the no-network text. The view is made visible and
     * the progress view hidden, which also makes isLoading false.
     */
    public void showErrorPage(boolean isServerError) {
        mEmptyBottle.setVisibility(View.VISIBLE);
        mSettingBtn.setVisibility(View.VISIBLE);
        mEmptyBottle.setText(isServerError ? R.string.error_view_server_error : R.string.error_view_none_net);
        setVisibility(View.VISIBLE);
        mLoadProgress.setVisibility(View.GONE);
    }

    public void showErrorPage() {
        // When a network is connected the failure is reported as a server error, otherwise as a
        // missing network.
        boolean isConnectNet = NetInfoHelper.isConnectNet(mContext);
        showErrorPage(isConnectNet);
    }

    public void setMessage(int stringId) {
        setMessage(getResources().getString(stringId));
    }

    public void setMessage(String message) {
        mEmptyBottle.setText(message);
    }

    public void changeErrStyle(int style) {
        // endLoading(false) first shows the error page and hides the progress, then the chosen
        // style overwrites the text and the button.
        endLoading(false);
        if (style == EMPTY_STYLE_EMPTY) {
            mEmptyTyle = EMPTY_STYLE_EMPTY;
            mEmptyLayout.setVisibility(VISIBLE);
            // INVISIBLE hides the button but keeps its space in the layout.
            mSettingBtn.setVisibility(INVISIBLE);
            mEmptyBottle.setTextColor(getContext().getResources().getColor(R.color.color_empty_text_color));
            mEmptyBottle.setVisibility(VISIBLE);
        } else {
            mEmptyTyle = EMPTY_STYLE_NONET;
            initNoNetView();
        }
    }

    public int getType() {
        return mEmptyTyle;
    }

    public void startLoading() {
        // Skipping the work when already loading keeps repeated calls harmless.
        if (!isLoading()) {
            setVisibility(VISIBLE);
            mLoadProgress.setVisibility(View.VISIBLE);
            mEmptyBottle.setVisibility(View.INVISIBLE);
            mSettingBtn.setVisibility(View.INVISIBLE);
        }
    }

    public void endLoading(boolean isLoadSuccess) {
        if (isLoadSuccess) {
            setVisibility(GONE);
            mLoadProgress.setVisibility(View.GONE);
        } else {
            showErrorPage();
        }
    }

    public boolean isLoading() {
        return mLoadProgress.getVisibility() == View.VISIBLE;
    }

    public void jumpToNetworkSetting(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.SETTINGS");
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.WIRELESS_SETTINGS");
                context.startActivity(intent);
            } catch (Exception localException) {
            }
        }
    }

}
