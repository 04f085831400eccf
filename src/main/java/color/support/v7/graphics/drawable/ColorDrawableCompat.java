package color.support.v7.graphics.drawable;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Helper for accessing features in {@link Drawable}.
 */
public class ColorDrawableCompat {

    /**
     * Drawable operations whose behavior depends on the OS version. One implementation is picked
     * when the class loads.
     */
    interface DrawableImpl {
        void inflateWithAttributes(Drawable drawable, Resources r, XmlPullParser parser,
                TypedArray a, int visibleAttr);

        int getAlpha(Drawable drawable);
    }

    static class BaseDrawableImpl implements DrawableImpl {

        @Override
        public void inflateWithAttributes(Drawable drawable, Resources r, XmlPullParser parser,
                TypedArray a, int visibleAttr) {
            // If the attribute is absent, the current visibility is kept. Passing false means the
            // drawable is not asked to restart its animation.
            drawable.setVisible(
                    a.getBoolean(visibleAttr, drawable.isVisible()), false);
        }

        @Override
        public int getAlpha(Drawable drawable) {
            // Drawable has no getAlpha before API 19, so only ColorDrawable can report a real
            // value. Any other drawable is treated as fully opaque.
            if (drawable instanceof ColorDrawable) {
                return ((ColorDrawable) drawable).getAlpha();
            } else {
                // Acting as if unsupported for getAlpha
                return 0xFF;
            }
        }
    }

    /**
     * From API 19, every Drawable can report its own alpha.
     */
    static class KitKatDrawableImpl extends BaseDrawableImpl {

        @Override
        public int getAlpha(Drawable drawable) {
            return drawable.getAlpha();
        }

    }

    static DrawableImpl IMPL;

    static {
        // API 19 is the first level where Drawable.getAlpha exists.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            IMPL = new KitKatDrawableImpl();
        } else {
            IMPL = new BaseDrawableImpl();
        }
    }

    /**
     * Obtain attributes for a theme.
     * The theme can be null to resolve to the system default. Otherwise, it will
     * be resolved with the provided base theme.
     *
     * @param res The resources for the theme.
     * @param theme The base theme. If null the system default is used as the base theme.
     * @param set The attribute set specifying the values to retrieve.
     * @param attrs The desired attributes to be retrieved.
     * @return The typed array with the retrieved attribute values.
     */
    public static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set,
            int[] attrs) {
        // With no theme, attributes are read from the resources alone, so references to theme
        // attributes are not resolved.
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        // Zero for both default style arguments, so only the attribute set and the theme supply
        // values.
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /**
     * Inflate a Drawable based on a set of attributes that are handled differently based on the
     * OS version. This should normally be called by
     * {@link Drawable#inflate(Resources, XmlPullParser, AttributeSet)}
     *
     * @param drawable The Drawable to inflate
     * @param r The resources for the theme
     * @param parser The XML parser for the drawable. This should be at the tag that is providing
     * the drawable.
     * @param a The list of attributes to be retrieved
     * @param visibleAttr The visible attribute to be inflated
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static void inflateWithAttributes(Drawable drawable, Resources r, XmlPullParser parser,
                                             TypedArray a, int visibleAttr)
            throws XmlPullParserException, IOException {
        IMPL.inflateWithAttributes(drawable, r, parser, a, visibleAttr);
    }

    /**
     * Get the alpha value of the Drawable. Values are between 0 (transparent)
     * and 255 (opaque).
     *
     * Below API 19 only a ColorDrawable reports its real alpha; any other
     * Drawable returns 255.
     *
     * @param drawable The Drawable
     * @return 0-255, where 0 is transparent and 255 is opaque.
     */
    public static int getAlpha(Drawable drawable) {
        return IMPL.getAlpha(drawable);
    }
}
