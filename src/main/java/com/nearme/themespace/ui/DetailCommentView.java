/*
 * Shows a comment entry on the detail page whose title carries the comment count and which opens
 * CommentActivity for the bound product when tapped. The child views are bound in onFinishInflate,
 * so setCommentInfo only works on an inflated instance. A click checks the stored product, then
 * the network, and only then launches the comment screen for a result.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.CommentActivity;
import com.nearme.themespace.model.ProductDetilsInfo;
import com.nearme.themespace.net.NetworkHelper;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.ToastUtil;

/**
 * 描述: 详情页评论入口控件
 */
public class DetailCommentView extends RelativeLayout implements View.OnClickListener {

    private TextView mCommentTitle;
    private RelativeLayout mCommentView;

    private ProductDetilsInfo mProductDetilsInfo;

    public DetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCommentView = (RelativeLayout) findViewById(R.id.comment_view);
        mCommentTitle = (TextView) findViewById(R.id.detail_comment_text);
        mCommentView.setOnClickListener(this);
    }

    /**
     * Also stores the product that later clicks use. A count of 0 or less shows the bare comment
     * string; a count of 12 shows that string followed by " ( 12 )".
     */
    public void setCommentInfo(int totalComments, ProductDetilsInfo productDetilsInfo) {
        mProductDetilsInfo = productDetilsInfo;
        if (totalComments <= 0) {
            mCommentTitle.setText(getContext().getString(R.string.comment));
        } else {
            mCommentTitle.setText(getContext().getString(R.string.comment) + " ( " + totalComments + " )");
        }
    }

    @Override
    public void onClick(View view) {
        doCommentAction();
    }

    private void doCommentAction() {
        // A click before setCommentInfo, or a click on a product with a negative masterId, only
        // shows the disabled-content toast.
        if (null != mProductDetilsInfo && mProductDetilsInfo.masterId >= 0) {
            if (!NetworkHelper.hasNetworkConnection(getContext())) {
                ToastUtil.showToast(R.string.has_no_network);
            } else {
                Intent gotoIntent = new Intent();
                gotoIntent.setClass(getContext(), CommentActivity.class);
                gotoIntent.putExtra("product_info", mProductDetilsInfo);
                gotoIntent.putExtra("type", mProductDetilsInfo.type);
                ((Activity) getContext()).startActivityForResult(gotoIntent, 1);
                StatisticEventUtils.onEvent(getContext(), "comment_click");
            }
        } else {
            ToastUtil.showToast(R.string.disable_content);
        }
    }
}
