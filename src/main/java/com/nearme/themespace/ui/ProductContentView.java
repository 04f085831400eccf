/*
 * Shows a product's introduction in an expandable text with a more/collapse toggle, and tints the
 * update title from the page's color manager. onFinishInflate wires the text to its container,
 * toggle, height listener and ready listener; bindIntro builds the text once, setUpdateNotesText
 * replaces it, and both make taps on the text or the toggle flip the expand state. When collapsing
 * shrinks the text while this view sits above its parent's top edge, the height listener moves the
 * view down so the text's new bottom is not left above that edge.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.AbsDetailActivity;
import com.nearme.themespace.model.ProductDetail;
import com.nearme.themespace.util.FontDetailColorManager;
import com.nearme.themespace.util.StringUtil;

/**
 * 商品内容布局
 * 主要布局包括内容介绍
 */
public class ProductContentView extends RelativeLayout implements FontDetailColorManager.ColorChangeListener {

    public interface OnContentReadyListener {
        void onReady();
    }

    private Context context;

    private TextView moreOrCollapseView;
    private ExpandableTextView introText;
    private FontAdapterTextView updateTitleView;
    private FontDetailColorManager styleManager;

    public ProductContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Shows the toggle once the text reports it is ready.
     */
    private OnContentReadyListener contentReadyListener = new OnContentReadyListener() {
        @Override
        public void onReady() {
            moreOrCollapseView.setVisibility(VISIBLE);
        }
    };

    private ExpandableTextView.HeightListener expandListener = new ExpandableTextView.HeightListener() {
        @Override
        public void onHeightChanged(int previousHeight, int currentHeight) {
            // Example: top -300, text top 50, text bottom 400, height 350 to 100 gives diff -300 +
            // 400 + 100 - 350 = -150, so the view moves down by 150.
            if (currentHeight < previousHeight && introText != null
                    && getTop() + introText.getTop() < 0) {
                final int diff = getTop() + introText.getBottom() + currentHeight - previousHeight;
                if (diff < 0) {
                    offsetTopAndBottom(-diff);
                }
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        moreOrCollapseView = (TextView) findViewById(R.id.moreOrCollapse);
        introText = (ExpandableTextView) findViewById(R.id.tv_content_introduce);
        introText.bindPickUp((RelativeLayout) findViewById(R.id.rl_content_introduce),
                moreOrCollapseView, expandListener, contentReadyListener);
        introText.setExpandStateChangeListener(null);
        updateTitleView = (FontAdapterTextView) findViewById(R.id.resource_update_title);
        styleManager = FontDetailColorManager.getInstance(getContext() instanceof AbsDetailActivity ? ((AbsDetailActivity) getContext()).getPageTag() : "");
        if (styleManager != null) {
            styleManager.addChangeListener(this);
        }
    }

    public final void bindIntro(ProductDetail productDetail, boolean isShowUpdate) {
        // A text that already has lines counts as bound, so later calls are ignored;
        // setUpdateNotesText does not make this check.
        boolean hasBeenSet = introText.getLineCount() > 0;

        if (hasBeenSet) {
            return;
        }

        StringBuilder content = new StringBuilder();
        // With null details nothing is set and no click listeners are added.
        if (productDetail != null) {
            if (StringUtil.isNotEmpty(productDetail.getDescription())) {
                content.append(productDetail.getDescription());
            } else {
                content.append(getResources().getString(R.string.no_resource_introduction));
            }
            if (isShowUpdate) {
                // Two CRLF pairs leave a blank line before the update date.
                content.append("\r\n");
                content.append("\r\n");
                content.append(context.getString(R.string.update_to_date) + productDetail.getUpdateDate());
            }

            introText.setTextToLinkMoreState(content.toString());
            introText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    introText.updateExpandState();
                }
            });
            moreOrCollapseView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    introText.updateExpandState();
                }
            });
        }
    }

    /**
     * Replaces the shown text with the given string and resets the same toggle listeners, whether
     * or not bindIntro ran before.
     */
    public void setUpdateNotesText(String priceString) {
        introText.setTextToLinkMoreState(priceString);
        introText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                introText.updateExpandState();
            }
        });
        moreOrCollapseView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                introText.updateExpandState();
            }
        });
    }

    @Override
    public final void onColorsChanged() {
        // Only the update title follows the color manager; the check skips the call when either is
        // null.
        if (updateTitleView != null && styleManager != null) {
            updateTitleView.setTextColor(styleManager.colorText);
        }
    }
}
