/*
 * Implemented by the host app; the overloads differ in taking an Activity or Context, placeholder
 * form, corner radius and fit type. ImageLoadManager forwards only to the radius overload and to
 * loadLister, and falls back when no implementation is installed.
 */
package com.heytap.usercenter.accountsdk.imageload;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The host app's image loader, which the account and VIP libraries load their pictures with.
 */
public interface IImageLoad {

    <T> void setCircularImage(ImageView imageView, T resource, boolean asCircle, int radius);

    void loadView(Activity context, String url, int error, int placeHolder, ImageView imageView);

    void loadView(Context context, String url, int error, int placeHolder, ImageView imageView);

    void loadView(Context context, String url, int error, Drawable placeHolder, ImageView imageView);

    void loadView(Context context, String url, int radius, ImageView imageView);

    void loadView(Activity context, String url, int defaultError, int defaultPlaceHolder, ImageView imageView,
            int fitType);

    void loadView(Context context, String url, int defaultError, int defaultPlaceHolder, ImageView imageView,
            int fitType);

    void loadView(Context context, String url, TextView textView);

    /**
     * Hands the result to the callback instead of a view; without an installed loader,
     * ImageLoadManager calls onLoadFailed itself.
     */
    void loadLister(Context context, String url, ImageLoadCallback callback);

    void pause(Context context);

    void resume(Context context);
}
