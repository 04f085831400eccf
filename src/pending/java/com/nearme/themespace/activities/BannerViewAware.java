/*
 * Displays a downloaded banner image in the prefecture screen once the image loader delivers it.
 * Both delivery paths give the bitmap to the mirror-gradient banner view and only then insert the
 * activity's banner view at the top of its list, so the banner appears only after a non-null
 * image.
 */
package com.nearme.themespace.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;

import com.calvofen.support.widget.banner.BannerMirroGradientView;
import com.nearme.themespace.util.BitmapUtils2;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

final class BannerViewAware extends ViewAware {
	final PrefectureActivity activity;

	BannerViewAware(PrefectureActivity prefectureactivity, View view) {
		super(view);
		activity = prefectureactivity;
	}

	protected final void setImageBitmapInto(Bitmap bitmap, View view) {
		if (bitmap != null) {
			((BannerMirroGradientView) view).setimage(bitmap);
			// Index 0 puts the banner ahead of every row already in the list.
			activity.listView.addView(activity.bannerView, 0);
		}
	}

	protected final void setImageDrawableInto(Drawable drawable, View view) {
		Bitmap bitmap;
		// A fading drawable keeps the newest image in its last layer, so only that layer is
		// converted.
		if (drawable instanceof TransitionDrawable) {
			TransitionDrawable transitiondrawable = (TransitionDrawable) drawable;
			drawable = transitiondrawable.getDrawable(transitiondrawable
					.getNumberOfLayers() - 1);
		}
		// The bitmap is sized to the activity's banner height and the banner's measured width; a
		// null result leaves the list unchanged.
		bitmap = BitmapUtils2.drawableToBitmap(drawable, activity.bannerHeight,
				activity.bannerView.getMeasuredWidth());
		if (null != bitmap) {
			((BannerMirroGradientView) view).setimage(bitmap);
			activity.listView.addView(activity.bannerView, 0);
		}
	}
}
