/*
 * Shows a product's points price on the detail page and handles the tap that exchanges points for
 * it. setData picks between a disabled "exchanged" state and a price text, which is coloured in
 * part when discounted. onClick checks the same pay flags again, blocks while a local download is
 * in progress, and requires login. It then either hands the tap to an injected listener or opens
 * IntegralExchangeCenterActivity. Child views come from onFinishInflate, so the setters must run
 * after inflation.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.IntegralExchangeCenterActivity;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetilsInfo;
import com.nearme.themespace.pay.PayConstants;
import com.nearme.themespace.util.AccountUtility;
import com.nearme.themespace.util.ToastUtil;

/**
 * 描述: 详情页积分值View
 */
public class DetailIntegralView extends RelativeLayout implements View.OnClickListener {
    private TextView mIntegralContentView;
    private RelativeLayout mRootView;

    private long mIntegral;
    private boolean mIsDiscount;
    /**
     * Pay flag from the last setData; both setData and onClick compare it against the two
     * purchased constants.
     */
    private int mPayFlag;

    private Handler mHandler;
    private ProductDetilsInfo mProductDetilsInfo;
    private OnClickListener mListener;

    public DetailIntegralView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int integral, ProductDetilsInfo resInfo, boolean isDiscount, int payFlag) {
        mIntegral = integral;
        mProductDetilsInfo = resInfo;
        mPayFlag = payFlag;
        // Either purchased state greys the text and disables the root, so a tap no longer triggers
        // onClick.
        if (PayConstants.PURCHASED_BY_INTEGRAL == mPayFlag
                || PayConstants.PURCHASED == mPayFlag) {
            mIntegralContentView.setText(R.string.integral_exchanged);
            mIntegralContentView.setTextColor(getContext().getResources().getColor(R.color.category_sub_title_text_color));
            mRootView.setEnabled(false);
        } else {
            // The discount flag is only updated on the unpurchased path; it stays at its previous
            // value otherwise.
            mIsDiscount = isDiscount;
            String content = getContext().getString(R.string.integral_exchange_count, mIntegral);
            // 支持折扣显示
            if (mIsDiscount) {
                SpannableString contentSS = new SpannableString(content);
                // The colour covers character indices 5 up to but not including the last one. For
                // a 20-character text, indices 5 to 18 are coloured, leaving the first five
                // characters and the final one in the normal colour. The text must be at least 6
                // characters long, or setSpan throws.
                contentSS.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.integral_discount_color)), 5, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mIntegralContentView.setText(contentSS);
            } else {
                mIntegralContentView.setText(content);
            }
        }
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Only true changes anything; false leaves the current state, so this can't re-enable the
     * view.
     */
    public void setIsExchanged(boolean value) {
        if (value) {
            mIntegralContentView.setText(R.string.integral_exchanged);
            mIntegralContentView.setTextColor(getContext().getResources().getColor(R.color.category_sub_title_text_color));
            mRootView.setEnabled(false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRootView = (RelativeLayout) findViewById(R.id.integral_root_view);
        mIntegralContentView = (TextView) findViewById(R.id.detail_integral_view);

        mRootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mProductDetilsInfo != null && PayConstants.PURCHASED_BY_INTEGRAL != mPayFlag
                && PayConstants.PURCHASED != mPayFlag) {
            LocalProductInfo localInfo = LocalThemeTableHelper.getLocalProductInfo(getContext(), mProductDetilsInfo.masterId);
            // 下载状态值小于8表示仍在下载中
            if (localInfo != null && localInfo.downloadStatus < 8) {
                ToastUtil.showToast(R.string.downloading);
            } else {
                if (AccountUtility.isLogin(getContext())) {
                    // An injected listener fully replaces the default launch of the exchange
                    // center.
                    if (mListener != null) {
                        mListener.onClick(view);
                    } else {
                        Intent intent = new Intent(getContext(), IntegralExchangeCenterActivity.class);
                        intent.putExtra("resource_info", mProductDetilsInfo);
                        getContext().startActivity(intent);
                    }
                } else {
                    // Passes whatever handler setHandler stored, which is null if it was never
                    // called.
                    AccountUtility.startLogin(getContext(), mHandler);
                }
            }
        }
    }

    public void setOnIntegralClickListener(OnClickListener listener) {
        mListener = listener;
    }
}
