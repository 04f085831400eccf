/*
 * Banner item whose text, image and corner badge views are looked up once in onFinishInflate and
 * exposed through getters. There is no single-argument constructor, so it is built from XML.
 * Before inflation finishes, the getters return null and setText would throw.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;

public class BannerItemLayout extends LinearLayout {

    private TextView textView;
    private ImageView imageView;
    private ImageView subscript;

    public BannerItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerItemLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.banner_item_tv);
        imageView = (ImageView) findViewById(R.id.banner_item_image);
        subscript = (ImageView) findViewById(R.id.banner_item_subscript);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(final String text) {
        // Writes to the text view, so this must run after onFinishInflate.
        textView.setText(text);
    }

    public ImageView getImageView() {
        return imageView;
    }
    
    public ImageView getSubscript() {
        return subscript;
    }
}
