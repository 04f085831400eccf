/*
 * Top header of a wallpaper designer detail screen, inflated in the constructor, that shows the
 * designer's name and introduction as text and loads a header photo and a background image from
 * URLs. The two setters are independent and can be called in any order once the view exists.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.util.AppInstallUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @Description wallpaper designer detail view top header
 */
public class WallpaperDesignerHeaderView extends LinearLayout {

    /**
     * designer background
     */
    private ImageView backgroundView;
    /**
     * designer header
     */
    private ImageView headerView;
    /**
     * designer name
     */
    private TextView nameView;
    /**
     * designer introduction
     */
    private TextView introductionView;

    public WallpaperDesignerHeaderView(Context context) {
        super(context);
        // Inflating with this as root attaches the layout's views here, so the lookups below find
        // them.
        LayoutInflater.from(getContext()).inflate(R.layout.wallpaper_designer_header_view_layout, this);
        backgroundView = (ImageView) findViewById(R.id.designer_detail_bg);
        headerView = (ImageView) findViewById(R.id.designer_detail_header);
        nameView = (TextView) findViewById(R.id.designer_detail_name);
        introductionView = (TextView) findViewById(R.id.designer_detail_introduction);
    }

    public final void setDesignerInfo(String name, String introduction) {
        this.nameView.setText(name);
        this.introductionView.setText(introduction);
    }

    /**
     * Each call passes display options built around a different default drawable, one for the
     * background and one for the photo.
     */
    public final void loadImages(String headerUrl, String backgroundUrl) {
        ImageLoader.getInstance().displayImage(backgroundUrl, backgroundView,
                AppInstallUtils.getDisplayOptionsWithPlaceholder(R.drawable.wallpaper_designer_default_bg));
        ImageLoader.getInstance().displayImage(headerUrl, headerView,
                AppInstallUtils.getDisplayOptionsWithPlaceholder(R.drawable.wallpaper_designer_default_photo));
    }
}
