/*
 * A list footer that shows paging progress and a one-line status. Each state method sets,
 * together, the progress indicator, the text, whether the footer is enabled and whether the two
 * end-of-list hint images are shown. setFooterText(int) maps the FOOTER_STATE_ codes to these
 * settings, and the string overloads show free text. LoadMoreHandler switches it between the
 * loading, complete and last-page states.
 */
package com.oppo.uccreditlib.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvofen.support.widget.ColorLoadingView;
import com.oppo.uccreditlib.R;
import com.oppo.uccreditlib.helper.NetInfoHelper;

public class RefreshFooterView extends RelativeLayout {
    /**
     * State codes for setFooterText(int); any other value leaves the footer unchanged.
     */
    public static final int FOOTER_STATE_NETWORK_OK = 16;
    public static final int FOOTER_STATE_NETWORK_ERROR = 17;
    public static final int FOOTER_STATE_ISLAST_PAGE = 18;
    public static final int FOOTER_STATE_NORMAL = 19;

    private ColorLoadingView mProgressBar;
    private TextView mTxvMore;
    private Context mContext;
    private ImageView mLastHintLeft;
    private ImageView mLastHintRight;
    private View mImgDivider;

    public RefreshFooterView(Context context) {
        super(context);
        init(context);
    }

    public RefreshFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The layout is attached to this view before the lookups, so all child fields are set once
        // either constructor returns.
        LayoutInflater.from(context).inflate(R.layout.refresh_footer, this);
        mContext = context;

        mTxvMore = (TextView) findViewById(R.id.ref_more);
        mProgressBar = (ColorLoadingView) findViewById(R.id.ref_bar);
        mLastHintLeft = (ImageView) findViewById(R.id.ref_hint_left);
        mLastHintRight = (ImageView) findViewById(R.id.ref_hint_right);
        mImgDivider =  findViewById(R.id.footer_divider);
        setGravity(Gravity.CENTER);
    }

    /**
     * 第一次加载数据
     */
    public void onFristLoad() {
        // Disabling the footer while data loads keeps its click listener from firing a second
        // request.
        this.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
        mTxvMore.setText(R.string.load_more_footer_doing_update);
        showLastImageHint(false);
    }

    /**
     * 第一次加载数据完成
     */
    public void onFirstLoadComplete() {
        this.setEnabled(true);
        mProgressBar.setVisibility(View.INVISIBLE);
        mTxvMore.setText(R.string.load_more_footer_more);
        showLastImageHint(false);
    }

    /**
     * 触发加载更多事件
     */
    public void onLoadMore() {
        this.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
        mTxvMore.setText(R.string.loading);
        showLastImageHint(false);
    }

    public void onLoadMore(int leftDrawableId) {
        this.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
        mTxvMore.setText(R.string.loading);
        // A negative id becomes 0, which removes the left drawable. Otherwise the drawable stays
        // on the text after the load, as onLoadMoreComplete() does not clear it.
        mTxvMore.setCompoundDrawablesWithIntrinsicBounds(
                leftDrawableId < 0 ? 0 : leftDrawableId, 0, 0, 0);
        showLastImageHint(false);
    }

    /**
     * 加载更多完成
     */
    public void onLoadMoreComplete() {
        mProgressBar.setVisibility(View.INVISIBLE);
        mTxvMore.setText(R.string.load_more_footer_more);
        // Re-enabling lets a click on the footer start another load.
        this.setEnabled(true);
        showLastImageHint(false);
    }

    /**
     * 加载更多完成
     *
     * @param resId 图片
     */
    public void onLoadMoreComplete(int stringResId, int resId) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mTxvMore.setText(stringResId);
        mTxvMore.setCompoundDrawablesWithIntrinsicBounds(
                resId < 0 ? 0 : resId, 0, 0, 0);
        this.setEnabled(true);
        showLastImageHint(false);
    }

    public void setFooterText(int state) {
        switch (state) {
            case FOOTER_STATE_ISLAST_PAGE:
                mProgressBar.setVisibility(View.GONE);
                mTxvMore.setText(R.string.load_more_footer_has_none);
                showLastImageHint(true);
                break;
            // Falls through, so NORMAL and NETWORK_OK give the same footer.
            case FOOTER_STATE_NORMAL:
                //footer View 的文字为“更多”，菊花隐藏
            case FOOTER_STATE_NETWORK_OK:
                mProgressBar.setVisibility(View.GONE);
                mTxvMore.setText(R.string.load_more_footer_more);
                showLastImageHint(false);
                break;
            case FOOTER_STATE_NETWORK_ERROR:
                mProgressBar.setVisibility(View.GONE);
                boolean isNetAvaliable = NetInfoHelper.isConnectNet(getContext());
                // A connected network means the request itself failed, so the connection-failed
                // text is used; otherwise the no-network text is shown.
                int viewText = isNetAvaliable ? R.string.net_error_view_conncet_failed : R.string.net_error_view_none;
                String failedNetWork = mContext.getString(viewText);
                // The string is parsed as HTML, so markup in the resource is rendered as styled
                // text.
                mTxvMore.setText(Html.fromHtml(failedNetWork));
                showLastImageHint(false);
                break;
        }
    }

    public void setFooterText(String str) {
        setFooterText(str, false);
    }

    /**
     * 设置FooterView的文本
     *
     * @param showImgHint 是否显示图片提示语
     */
    public void setFooterText(String str, boolean showImgHint) {
        // For custom messages the progress indicator is always hidden, and the hint images only
        // show when asked for.
        mProgressBar.setVisibility(View.GONE);
        mTxvMore.setText(str);
        showLastImageHint(showImgHint);
    }

    /**
     * Both end-of-list images always change together.
     */
    private void showLastImageHint(boolean havePng) {
        if (havePng) {
            mLastHintLeft.setVisibility(VISIBLE);
            mLastHintRight.setVisibility(VISIBLE);
        } else {
            mLastHintLeft.setVisibility(GONE);
            mLastHintRight.setVisibility(GONE);
        }
    }

	/**
	 * Shows or removes the divider; GONE also frees its space.
	 */
	public void setFooterDividerEnable(boolean enable) {
		mImgDivider.setVisibility(enable?View.VISIBLE:View.GONE);
	}
}
