/*
 * Shows a header made of a preview image and a description text for a topic or zone screen. The
 * view is meant to be inflated from XML: onFinishInflate looks up both child views, and setData
 * then fills them. Calling setData before inflation has finished would find the children unset.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.Constants;
import com.nearme.themespace.R;
import com.nearme.themespace.util.Displaymanager;
import com.nearme.themespace.util.ImageDownloader;
import com.nearme.themespace.util.PhoneParamsUtils;

/**
* @Description: 专题或者专区的头部View
*/
public class AdTopicHeaderView extends LinearLayout {

    /**
     * Kept so setData can build an image downloader with it.
     */
    private Context mContext;
    private ImageView mPreview;
    private TextView mDescriptionView;

    public AdTopicHeaderView(Context context) {
        super(context);
        mContext = context;
    }

    public AdTopicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views can only be found once inflation from XML has finished, so the lookups
        // happen here.
        mPreview = (ImageView) findViewById(R.id.prefecture_image_view);
        mDescriptionView = (TextView) findViewById(R.id.prefecture_description);
    }

    /**
    * <br> 功能简述:根据传人的图片url和描述加载专题头部 数据
    *
    * @param url        传人图片的url
    * @param descrption 传人图片的描述信息
    */
    public void setData(String url, String descrption) {
        String imgPath = Constants.getPrefecturePreviewCachePath(url);
        // A new downloader is made on each call. It loads the bitmap at full screen width and 144
        // dp height into mPreview, using a cache path derived from the same url.
        new ImageDownloader(mContext).loadBitmap(url, imgPath,
                PhoneParamsUtils.screenWidth, Displaymanager.dpTpPx(144.0), mPreview);
        mDescriptionView.setText(descrption);
    }

}
