/*
 * Supplies the account SDK's image-loading interface by building Glide requests for image views
 * and text views. buildRequestOptions turns a numeric type into a chain of option calls. Some
 * loadView overloads fix that type, and others take it from the caller as fitType. loadLister
 * hands a loaded bitmap to a callback once the context is confirmed alive. The TextView variant
 * attaches the image as a compound drawable on the side that matches the locale's writing
 * direction.
 */
package com.nearme.themespace.vip.usercenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.e.a.f;
import com.bumptech.glide.e.h;
import com.bumptech.glide.e_2;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.b.q;
import com.bumptech.glide.load.d.a.g;
import com.bumptech.glide.load.d.a.u;
import com.bumptech.glide.load.m;
import com.heytap.usercenter.accountsdk.imageload.IImageLoad;
import com.heytap.usercenter.accountsdk.imageload.ImageLoadCallback;
import com.nearme.themespace.R;
import com.platform.usercenter.common.lib.utils.DisplayUtils;
import com.platform.usercenter.common.lib.utils.UCLogUtil;

import java.util.Locale;

public final class VipImageLoader implements IImageLoad {

    /**
     * Types 1 to 5 each pick a fixed chain. Any other type returns a new default instance with no
     * placeholder or error image. Type 3 uses the drawable and does not use error, and type 4 uses
     * only the placeholder argument.
     */
    private static h buildRequestOptions(int type, int placeholder, int error,Drawable drawable) {
        h options = new h();
        if (type == 1) {
            options = h.c(placeholder).a(error);
        } else if (type == 2) {
            options = h.M().b(placeholder).a(error);
        } else if (type == 3) {
            options = h.b(drawable).b(placeholder).a(j.a).b(false).l();
        } else if (type == 4) {
            options = h.c(placeholder);
        }else if (type == 5) {
            options = h.b().b(placeholder).a(error);
        }
        return options;
    }

    @Override
    public <T> void setCircularImage(ImageView imageView, T resource, boolean asCircle, int r) {
        // A null resource is logged and skipped, so the view keeps whatever it showed before.
        if (resource == null) {
            UCLogUtil.d("setCircularImage resource is null");
            return;
        }
        h cacheOptions = new h().a(j.a);
        if (asCircle) {
            // Integer.MAX_VALUE is the value for which no radius transform is built. Any other r
            // builds two transforms, the second from r.
            if (r != Integer.MAX_VALUE) {
                e_2.b(imageView.getContext().getApplicationContext()).a(resource).a(cacheOptions).a(
                        new h().a(new m[]{new g(), new u(r)})).a(
                        imageView);
            } else {
                e_2.b(imageView.getContext().getApplicationContext()).a(resource).a(cacheOptions).a(h.M()).a(
                        imageView);
            }
        } else {
            // Without asCircle the resource is loaded with no extra options.
            e_2.b(imageView.getContext().getApplicationContext()).a(resource).a(imageView);
        }
    }

    @Override
    public void loadView(Activity context, String url, int error, int placeHolder, ImageView imageView) {
        e_2.a(context).a(url).a(buildRequestOptions(2, error, placeHolder,null)).a(imageView);
    }

    @Override
    public void loadView(Context context, String url, int error, int placeHolder, ImageView imageView) {
        e_2.b(context).a(url).a(buildRequestOptions(1, error, placeHolder,null)).a(imageView);
    }

    @Override
    public void loadView(Context context, String url, int error, Drawable d, ImageView imageView) {
        e_2.b(context).a(url).a(buildRequestOptions(3, error, 0,d)).a(imageView);
    }

    @Override
    public void loadView(Context context, String url, int radius, ImageView imageView) {
        e_2.b(context).a(url).a(buildRequestOptions(4, radius, 0,null)).a(imageView);
    }

    @Override
    public void pause(Context context) {
        e_2.b(context).a();
    }

    @Override
    public void resume(Context context) {
        e_2.b(context).b();
    }

    @Override
    public void loadView(Activity context, String url, int defaultError, int defaultPlaceHolder,
            ImageView imageView, int fitType) {
        e_2.a(context).a(url).a(buildRequestOptions(fitType, defaultError, defaultPlaceHolder,null)).a(imageView);
    }

    @Override
    public void loadView(Context context, String url, int defaultError, int defaultPlaceHolder,
            ImageView imageView, int fitType) {
        e_2.b(context).a(url).a(buildRequestOptions(fitType, defaultError, defaultPlaceHolder,null)).a(imageView);
    }

    @Override
    public void loadLister(final Context context, String url, final ImageLoadCallback callback) {
        // For a dead context the callback is never called, neither for success nor for failure.
        if (!isContextValid(context)) {
            return;
        }

        e_2.b(context).f().a(url).b(new com.bumptech.glide.e.g() {
            @Override
            public boolean a(Object resource, Object model, com.bumptech.glide.load.a_2 dataSource) {
                // The resource is cast to Bitmap, so this request must deliver bitmaps. Both
                // handlers return false.
                callback.onResourceReady((Bitmap) resource);
                return false;
            }

            @Override
            public boolean a(q e, Object model) {
                callback.onLoadFailed();
                return false;
            }

        }).b();

    }

    @Override
    public void loadView(Context context, String url, TextView textView) {
        e_2.b(context).g().a(url).a(new f() {
            @Override
            public void a(Object resource, com.bumptech.glide.e.b.b_2 transition) {
                Drawable d = (Drawable) resource;
                // 设置图片边界，顶部下移1dp
                int imagePadding = DisplayUtils.getDp(context, 1.0F);
                // Example: if getDp returns 3 for a 40 by 40 drawable, the bounds are 0,3,40,43,
                // so the drawable keeps its size and moves down 3 pixels.
                d.setBounds(0, imagePadding, d.getIntrinsicWidth(), d.getIntrinsicHeight() + imagePadding);

                boolean isRtl = TextUtils.getLayoutDirectionFromLocale(
                        Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
                // 非RTL时图片居左，RTL时居右
                if (!isRtl) {
                    textView.setCompoundDrawables(d, null, null, null);
                } else {
                    textView.setCompoundDrawables(null, null, d, null);
                }
                // 设置图片和text之间的padding.
                textView.setCompoundDrawablePadding(
                        context.getResources().getDimensionPixelSize(R.dimen.uc_10_dp));
            }

        });
    }

    private boolean isContextValid(Context context) {
        boolean bRet = false;

        // A null context is invalid, and any context that is not an Activity counts as valid.
        if (null != context) {
            if (context instanceof Activity) {
                // isDestroyed exists only from API 17 on, so older devices check only isFinishing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    bRet = !((Activity) context).isDestroyed() && !((Activity) context).isFinishing();
                } else {
                    bRet = !((Activity) context).isFinishing();
                }
            } else {
                bRet = true;
            }
        }

        return bRet;
    }
}
