/*
 * Shows a product detail header: a title, a subtitle built from download count and file size, and
 * an author label. Child views are bound in onFinishInflate, so the bind methods work only after
 * inflation. bindDetailInfo and setProductInfo fill the views and then call the optional
 * AdjustTitleListener so the host can re-layout. Only taps on the author label reach
 * TitleBarClickListener, and onTouchEvent consumes every touch the layout receives.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetail;
import com.nearme.themespace.util.StringUtil;

public class DetailActivityTitleView extends RelativeLayout implements View.OnClickListener {

    private TextView titleView;

    private TextView subTitleView;
    private TextView subTitleLabel;
    private View subTitleDivider;

    private TitleBarClickListener titleBarClickListener;
    private AdjustTitleListener adjustTitleListener;

    public interface TitleBarClickListener {
        public abstract void onTitleBarClick();
    }

    public static interface AdjustTitleListener {
        public abstract void onAdjust();
    }

    public DetailActivityTitleView(Context context, AttributeSet as) {
        super(context, as);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.detail_title);
        subTitleLabel = (TextView) findViewById(R.id.detail_sub_title_label);
        subTitleView = (TextView) findViewById(R.id.detail_sub_title);
        subTitleDivider = findViewById(R.id.detail_sub_title_divider);
        titleView.setOnClickListener(this);
        subTitleLabel.setOnClickListener(this);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setOnTitleBarClickListener(TitleBarClickListener listener) {
        this.titleBarClickListener = listener;
    }

    public void setOnAdjustTitleViewListener(AdjustTitleListener listener) {
        this.adjustTitleListener = listener;
    }

    /**
     * With a null res only the title is set, and the subtitle, the label and the adjust callback
     * are left untouched.
     */
    public final void bindDetailInfo(ProductDetail res, String title, int loadFlag,
            boolean shouldShowDownload) {
        setTitleText(title);
        if (res != null) {
            String subTitle = "";
            String fileSize = null;
            String count;
            // The size is multiplied by 1024 in long arithmetic before formatting, so large sizes
            // don't overflow int; for example, 3072 becomes 3145728.
            long size = res.getSize() * 1024L;
            if (shouldShowDownload) {
                count = res.getDownloadCount();
                String downloadCount = "";
                // An empty or null count shows as 0. Otherwise, a count containing 万 goes to
                // formatWanCount and any other count goes to formatCount.
                if (TextUtils.isEmpty(count)) {
                    count = "0";
                } else {
                    // 去掉空格
                    count = count.replace(" ", "");
                    if (count.contains("万")) {
                        getContext();
                        count = StringUtil.formatWanCount(count);
                    } else {
                        count = StringUtil.formatCount(count);
                    }
                }

                downloadCount = getResources().getString(R.string.times);
                // The subtitle is the count, the times string, the download string and two spaces,
                // with the file size appended after them. When shouldShowDownload is false it is
                // just the size.
                subTitle = count + downloadCount + getResources().getString(R.string.download)
                        + "  ";
            }

            fileSize = StringUtil.formatSize(getContext(), size);
            subTitle = subTitle + fileSize;
            subTitleView.setText(subTitle);
            if (loadFlag != 1) {// loadFlag 1 hides the author label
                subTitleLabel.setVisibility(View.VISIBLE);
                subTitleDivider.setVisibility(View.VISIBLE);

                // A null or blank author shows the anonymity string, and the label is made
                // unclickable, so taps on it no longer reach onClick.
                if (res.getAuthor() == null || res.getAuthor().trim().equals("")) {
                    subTitleLabel.setText(R.string.anonymity);
                    subTitleLabel.setClickable(false);
                } else {
                    subTitleLabel.setClickable(true);
                    subTitleLabel.setText(res.getAuthor());
                }
            } else {
                subTitleLabel.setVisibility(View.GONE);
                subTitleDivider.setVisibility(View.GONE);
            }

            if (adjustTitleListener != null) {
                adjustTitleListener.onAdjust();
            }
        }
    }

    /**
     * Null info leaves the view as it is. Otherwise only the title and size are set, and the
     * author label keeps any earlier value.
     */
    public void setProductInfo(LocalProductInfo info) {
        if (info == null) {
            return;
        }
        setTitleText(info.name);
        subTitleView.setText(StringUtil.formatSize(getContext(), info.fileSize));
        if (adjustTitleListener != null) {
            adjustTitleListener.onAdjust();
        }
    }

    @Override
    public void onClick(View v) {
        // The title also has this listener, but it falls to default. Only the author label id
        // triggers the callback.
        switch (v.getId()) {
        case R.id.detail_sub_title_label: {
            if (titleBarClickListener != null) {
                titleBarClickListener.onTitleBarClick();
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
