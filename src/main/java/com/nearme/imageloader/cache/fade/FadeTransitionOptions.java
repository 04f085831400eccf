/*
 * Builds a Glide transition factory that shows a newly loaded drawable with optional rounding,
 * grey tint and center crop, then fades and grows the view into place. The builder's fields are
 * read by one FadeTransition created in build(), and that one instance is handed out for every
 * load not served from the memory cache. Because the transition keeps the builder itself, setter
 * calls made on that builder after build() still change how later loads look.
 */
package com.nearme.imageloader.cache.fade;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * How a freshly loaded image appears: it fades in over duration ms while growing from scale to
 * full size, with its corners rounded by radius px, center-cropped and in grey if asked. Images
 * served from the memory cache appear at once.
 */
public final class FadeTransitionOptions {

    private FadeTransitionOptions() {
    }

    public static final class Builder {
        private final int duration;
        private final float radius;
        private final float scale;
        private boolean roundCorners;
        private boolean centerCrop;
        private boolean grayscale;

        public Builder(int duration, float radius, float scale) {
            this.duration = duration;
            this.radius = radius;
            this.scale = scale;
        }

        public Builder setRoundCorners(boolean roundCorners) {
            this.roundCorners = roundCorners;
            return this;
        }

        public Builder setCenterCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        public Builder setGrayscale(boolean grayscale) {
            this.grayscale = grayscale;
            return this;
        }

        public TransitionFactory<Drawable> build() {
            final FadeTransition transition = new FadeTransition(this);
            return new TransitionFactory<Drawable>() {
                @Override
                public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
                    // A memory-cache hit gets NoTransition, so Glide sets the drawable at once
                    // with no fade and no rounding, tint or scale-type change.
                    if (dataSource == DataSource.MEMORY_CACHE) {
                        return NoTransition.get();
                    }
                    return transition;
                }
            };
        }
    }

    private static final class FadeTransition implements Transition<Drawable> {
        private final Builder config;

        FadeTransition(Builder config) {
            this.config = config;
        }

        @Override
        public boolean transition(Drawable current, ViewAdapter adapter) {
            View view = adapter.getView();
            Drawable shown = current;
            // Only a BitmapDrawable with a non-null bitmap can be rounded; any other drawable, or
            // a radius of 0 or less, is shown unrounded.
            if (config.roundCorners && config.radius > 0 && current instanceof BitmapDrawable
                    && ((BitmapDrawable) current).getBitmap() != null) {
                RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(view.getResources(),
                        ((BitmapDrawable) current).getBitmap());
                rounded.setCornerRadius(config.radius);
                shown = rounded;
            }
            if (config.grayscale) {
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0f);
                // mutate() is needed so the colour filter lands on this drawable alone and not on
                // others that share its constant state.
                shown = shown.mutate();
                shown.setColorFilter(new ColorMatrixColorFilter(matrix));
            }
            // Center crop is applied only when the target view is an ImageView; other views keep
            // their own scaling.
            if (config.centerCrop && view instanceof ImageView) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // The drawable is set here, and the method returns true, so Glide does not set the
            // resource a second time.
            adapter.setDrawable(shown);
            // With a duration of 0 or less, nothing is animated and the view keeps its current
            // alpha and scale.
            if (config.duration > 0) {
                // A scale of 0 or less starts at full size, giving a plain fade. For example,
                // scale 0.9 and duration 300 start the view at alpha 0 and 90% size, then animate
                // it to alpha 1 and 100% over 300 ms.
                float from = config.scale > 0 ? config.scale : 1f;
                view.setAlpha(0f);
                view.setScaleX(from);
                view.setScaleY(from);
                view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(config.duration).start();
            }
            return true;
        }
    }
}
