/*
 * Shows one screenshot thumbnail. It first shows a rounded placeholder in the item's background
 * colour, then loads the picture over it through the image loader with rounded corners, a fade-in
 * and a 30dp override height. bind can be called again on an existing instance to show another
 * item, which is how the topic card reuses these views.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.model.converter.ComponentConverter;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StringUtil;

public class ArtTopicListScreenShotItemView extends FrameLayout {
    private ImageView picView;

    private  LoadImageOptions imageOptions;

    public ArtTopicListScreenShotItemView(Context context, String picUrl, String bgRgb) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.art_topic_list_screenshot_item, this);
        picView = findViewById(R.id.pic_iv);
        // The options are built once per instance and reused on every bind.
        imageOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                .setUrlOriginal(false)
                .setOverrideSize(0, DensityUtil.dip2px(30.0))
                .setCornerOptions(new CornerOptions.CornerOptionsBuilder(3F).setShape(15).build())
                .setAllowFadeInAnim(true)
                .build();
        bind(picUrl, bgRgb);
    }

    public final void bind(String picUrl, String bgRgb) {
        // The art default background colour resource is passed to parseColor as the fallback
        // colour.
        int bgColor = ComponentConverter.parseColor(bgRgb,
                ThemeApp.appContext.getResources().getColor(R.color.art_default_bg_color));
        // The placeholder is set before the load starts, so a rebound view does not keep the
        // previous item's picture while loading. With an empty URL, the placeholder is all that
        // shows.
        picView.setImageDrawable(createRoundDrawable(bgColor));
        if (StringUtil.isNotEmpty(picUrl)) {
            ImageLoaderHelper.loadAndShowImage(picUrl, picView, imageOptions);
        }
    }

    private static GradientDrawable createRoundDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        int radius = DensityUtil.dip2px(3.0);
        drawable.setCornerRadius(radius);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        return drawable;
    }
}
