/*
 * An image view that loads a user photo from a URL on a background task and shows it, rounded when
 * a corner radius is set. The task asks BitmapUtils for a bitmap sized 120 dp square, using the
 * user photo cache path. If that gives nothing, it decodes whatever file already sits at the cache
 * path instead.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nearme.themespace.shape.RoundedBitmapDrawable;
import com.nearme.themespace.network.ThemeAsyncTask;
import com.nearme.themespace.util.BitmapUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StringUtil;

import java.io.File;

public class UserPhotoView extends ImageView {
    /**
     * Passed to RoundedBitmapDrawable; 0 or less shows the plain bitmap. It is read when the load
     * finishes, so it should be set before then.
     */
    private int cornerRadius;

    public UserPhotoView(Context context) {
        super(context);
    }

    public UserPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
    }

    /**
     * An empty or null URL starts no task and leaves the current image in place.
     */
    public void setImageUrl(String url) {
        if (StringUtil.isNotEmpty(url)) {
            new LoadPhotoTask(getContext()).execute(new String[]{url});
        }
    }

    private final class LoadPhotoTask extends ThemeAsyncTask {
        private Context context;

        @Override
        protected final Object doInBackground(Object ... parameters) {
            String url = ((String[]) parameters)[0];
            if (url == null) {
                return null;
            }
            // Width and height are the same 120 dp converted to pixels, giving a square request.
            int reqWidth = DensityUtil.dpToPx(120.0);
            int reqHeight = reqWidth;
            return BitmapUtils.loadOrDownloadBitmap(context, url,
                    PreferenceUtil.getUserPhotoCachePath(context), reqWidth, reqHeight);
        }

        @Override
        protected final void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            if (bitmap != null) {
                if (cornerRadius > 0) {
                    setImageDrawable(new RoundedBitmapDrawable(bitmap, cornerRadius));
                } else {
                    setImageBitmap(bitmap);
                }
            } else {
                // When loading or download gives no bitmap, a file cached earlier is decoded
                // instead; if that also fails, the image stays unchanged.
                File bitmapFile = new File(PreferenceUtil.getUserPhotoCachePath(context));
                if (bitmapFile.exists()) {
                    bitmap = BitmapFactory.decodeFile(PreferenceUtil
                            .getUserPhotoCachePath(context));
                    if (bitmap != null) {
                        if (cornerRadius > 0) {
                            setImageDrawable(new RoundedBitmapDrawable(bitmap, cornerRadius));
                        } else {
                            setImageBitmap(bitmap);
                        }
                    }
                }
            }
        }

        public LoadPhotoTask(Context context) {
            this.context = context;
        }
    }
}
