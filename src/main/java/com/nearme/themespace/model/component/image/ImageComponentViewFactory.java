/*
 * Inflates or recycles an image list item and binds an ImageComponentModel to it. The model's
 * margin and padding are applied to the container. The image is sized to the factory width minus
 * those insets, with its height scaled to keep the image's aspect ratio. The picture is then
 * loaded with rounded corners and a placeholder chosen by whether any corner is rounded. A holder
 * stored in the view tag lets a recycled view skip the child lookups.
 */
package com.nearme.themespace.model.component.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nearme.themespace.R;
import com.nearme.themespace.model.viewmodel.ComponentModel;
import com.nearme.themespace.model.viewmodel.ImageComponentModel;
import com.nearme.themespace.model.converter.ComponentConverter;
import com.nearme.themespace.model.component.base.ComponentViewFactory;
import com.nearme.themespace.util.ImageLoadUtil;

public final class ImageComponentViewFactory extends ComponentViewFactory {

    public ImageComponentViewFactory(Context context, int width) {
        super(context, width);
    }

    @Override
    public final View createView(LayoutInflater inflater, View convertView,
                                 ViewGroup parent, ComponentModel model) {
        ImageViewHolder holder;
        View view = convertView;
        // A new view is inflated only when no convertView is offered; a recycled one must carry
        // the ImageViewHolder tag set below.
        if (view == null) {
            holder = new ImageViewHolder();
            view = inflater.inflate(R.layout.component_list_item_image, parent, false);
            holder.imageView = (ImageView) view.findViewById(R.id.component_image);
            holder.container = view.findViewById(R.id.component_container);
            view.setTag(holder);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }

        // Any other model type leaves the view as inflated or as last bound.
        if (model != null && model instanceof ImageComponentModel) {
            ImageComponentModel m = (ImageComponentModel) model;
            ImageView imageView = holder.imageView;
            View container = holder.container;

            if (m != null && imageView != null) {
                container.setBackgroundColor(m.getBgColor());
                int[] mMargin = m.getMargin();
                // The margin array is read as top, right, bottom, left (indices 0 to 3) and
                // applied as the container's padding.
                container.setPadding(mMargin[3], mMargin[0], mMargin[1], mMargin[2]);
                int[] padding = m.getPadding();
                ComponentConverter.applyMarginLayout(container, padding, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Example: width 1080, padding {0, 24, 0, 24} and margin {0, 16, 0, 16} give w =
                // 1080 - 24 - 24 - 16 - 16 = 1000.
                int w = getWidth() - padding[1] - padding[3] - mMargin[1] - mMargin[3];
                int h = 0;
                // Height stays 0 when imageWidth is 0, which avoids dividing by zero.
                if (m.getImageWidth() != 0) {
                    // Keeps the aspect ratio with integer division: a 600 by 300 image at w = 1000
                    // gets h = 300 * 1000 / 600 = 500.
                    h = m.getImageHeight() * w / m.getImageWidth();
                }
                // Any non-zero corner radius switches to the rounded placeholder; all zeros or an
                // empty array keep the square one.
                int res = R.drawable.default_dynamic_image_no_r;
                for (int i = 0; i < m.getCornerRadius().length; i++) {
                    if (m.getCornerRadius()[i] != 0) {
                        res = R.drawable.default_dynamic_image_r_10;
                        break;
                    }
                }
                ImageLoadUtil.loadRoundedImage(m.getImageUrl(), imageView, res, w, h,
                        m.getCornerRadius());

                // The same w and h passed to the loader are set on the ImageView, so the view
                // takes the size the image was requested at.
                ComponentConverter.applySize(imageView, w, h);
            }
        }

        return view;
    }


    /**
     * Caches the two child views found at inflation, so rebinding a recycled view needs no
     * findViewById.
     */
    private static final class ImageViewHolder {
        View container;
        ImageView imageView;
    }
}
