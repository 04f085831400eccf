/*
 * Fills the product info block of a detail page: the name, one line joining file size and author,
 * and a download count. The view is inflated from XML and finds its three text views in
 * onFinishInflate. setProductInfo then writes them from a detail record plus the caller's name and
 * online flag. A null record leaves every view as it was.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.model.ThemeDetailInfo;
import com.nearme.themespace.util.StringUtils;

/**
 * Description :产品详情页面的产品信息部分
 */
public class ProductDetailView extends RelativeLayout {

    private TextView mProductNameView;
    private TextView mSizeAndAuthorView;
    private TextView mDownloadTimesView;
    private Context mContext;

    /**
     * This is the only constructor, and it takes XML attributes, so the view is created by
     * inflation.
     */
    public ProductDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mProductNameView = (TextView) findViewById(R.id.product_name);
        mSizeAndAuthorView = (TextView) findViewById(R.id.size_and_author);
        mDownloadTimesView = (TextView) findViewById(R.id.download_times);
    }

    /**
     * <br> 功能简述:设置产品信息
     * <br> 功能详细描述:主要设置产品名字，大小，作者，下载次数
     *
     * @param themeDetailInfo 产品信息
     * @param productName     产品的名字
     */
    public void setProductInfo(ThemeDetailInfo themeDetailInfo, String productName,
            boolean isOnline) {
        if (null != themeDetailInfo) {
            mProductNameView.setText(productName);

            // The stored size is in KB and the formatter takes bytes; for example, 2048 KB becomes
            // 2097152 bytes. The L suffix makes the multiplication run in long arithmetic.
            String strSize = StringUtils.formateFileSize(themeDetailInfo.getSize() * 1024L); // the size is in KB
            // A null or blank author, for example "   ", shows the anonymity string in its place.
            if (null == themeDetailInfo.getAuthor()
                    || themeDetailInfo.getAuthor().trim().equals("")) {
                mSizeAndAuthorView.setText(strSize + "  |  " + mContext.getString(R.string.anonymity));
            } else {
                mSizeAndAuthorView.setText(strSize + "  |  " + themeDetailInfo.getAuthor());
            }

            if (isOnline) {
                String downloadTimes = themeDetailInfo.getDownloadTimes();
                // A missing count is shown as 0 rather than as the text "null".
                if (null == downloadTimes) {
                    downloadTimes = "0";
                }
                // The result is the prefix string, the count and the suffix string joined with no
                // separators added.
                mDownloadTimesView.setText(mContext
                        .getString(R.string.has_download_times)
                        + downloadTimes + mContext.getString(R.string.times));
                mDownloadTimesView.setVisibility(View.VISIBLE);
            } else {
                // Offline products hide the download count. A later online call on the same view
                // shows it again.
                mDownloadTimesView.setVisibility(View.GONE);
            }
        }
    }
}
