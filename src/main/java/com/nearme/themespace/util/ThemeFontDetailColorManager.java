/*
 * Keeps one color scheme per string key for detail pages. applyStyle or applyDefaultColors stores
 * the input colors, then applyStyleColors derives every public color and drawable for the current
 * style and notifies listeners. Listeners are one-shot: notifyListeners empties the list before
 * calling them, and addListener calls a new listener at once if colors are already ready.
 * applyBitmapPalette works apart from this, pushing a color from a bitmap palette only to
 * bottom-bar listeners inside a DiyDecorationActivity. release resets an instance and drops it
 * from the shared map, so the next getInstance for that key builds a fresh one.
 */
package com.nearme.themespace.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.NonNull;

import com.nearme.themespace.DIYConstants;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.DiyDecorationActivity;
import com.nearme.themespace.support.uikit.UIUtil;
import com.nearme.themespace.ui.DetailPageBottomBar;
import com.nearme.themespace.util.palette.Palette;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ThemeFontDetailColorManager {

    /**
     * Chooses which input fields applyStyleColors and createDrawable read: CUSTOM uses the custom
     * fields with mostly white foregrounds, while NORMAL uses the normal fields with black and
     * fixed hex tones.
     */
    public static enum Style {
        NORMAL,
        CUSTOM
    }

    /**
     * Set by applyStyle. applyDefaultColors leaves it as is, so under CUSTOM the default normal
     * colors have no effect until the style changes back.
     */
    public Style style;
    /**
     * Inputs written by applyStyle for the matching style only; the other style's three values
     * keep whatever they held before.
     */
    public int customPrimaryColor;
    public int customSecondaryColor;
    public int customAccentColor;
    public int normalPrimaryColor;
    public int normalSecondaryColor;
    public int normalAccentColor;
    public Drawable backgroundDrawable;
    /**
     * Outputs of applyStyleColors; a -1 stored in these ints is Color.WHITE.
     */
    public int accentColor;
    public Drawable dotDrawable;
    public int titleColor;
    public int subtitleColor;
    public int priceColor;
    public int buttonTextColor;
    public int iconColor;

    public int dividerColor;
    public int tabTextColor;
    public int tabIndicatorColor;
    public int tabSelectedColor;

    public Drawable buttonBackground;
    public Drawable buttonPressedBackground;

    public Drawable tagBackground;
    public Drawable tagBorderBackground;
    public int tagTextColor;

    public int ratingColor;
    public int ratingBackgroundColor;

    public Drawable progressBackground;
    public int progressColor;
    public int progressTrackColor;

    public Drawable downloadBackground;
    public int downloadTextColor;
    public int favoriteTextColor;
    public int favoriteColor;
    public int downloadBorderColor;

    public Drawable bottomBarBackground;
    public int bottomBarTextColor;
    public int bottomBarIconColor;
    public int bottomBarDividerColor;

    public int vipColor;
    public int vipTextColor;
    public int vipBorderColor;
    public int vipBackgroundColor;
    /**
     * Set in the constructor and never replaced; entries are removed by notifyListeners,
     * removeListener and reset.
     */
    private List<ColorChangeListener> listeners;
    /**
     * True once colors have been applied. reset sets it back to false. A listener added while it
     * is true is called at once, unless it is added during a notify.
     */
    private volatile boolean colorsReady;
    /**
     * True while notifyListeners is calling listeners, so addListener does not call a listener
     * added from inside a callback.
     */
    private boolean notifying;
    /**
     * Shared registry keyed by caller strings. getInstance adds to it and release removes from it,
     * so an entry stays until release is called for its key.
     */
    private static Map<String, ThemeFontDetailColorManager> instances;

    static {
        ThemeFontDetailColorManager.instances = new HashMap<>();
    }

    private ThemeFontDetailColorManager() {
        this.style = Style.NORMAL;
        this.listeners = new ArrayList<ColorChangeListener>();
        this.colorsReady = false;
    }

    /**
     * Returns the same instance for equal keys, creating it on first use; a null key gives null
     * and creates nothing.
     */
    public static ThemeFontDetailColorManager getInstance(final String key) {
        if (key != null) {
            ThemeFontDetailColorManager detailManager = ThemeFontDetailColorManager.instances.get(key);
            if (detailManager == null) {
                detailManager = new ThemeFontDetailColorManager();
                ThemeFontDetailColorManager.instances.put(key, detailManager);
            }
            return detailManager;
        }
        return null;
    }

    /**
     * reset runs before removal, so the old instance loses its listeners and drawables even if
     * someone still holds a reference to it.
     */
    public static void release(final String key) {
        if (key != null) {
            final ThemeFontDetailColorManager detailManager = ThemeFontDetailColorManager.instances.get(key);
            if (detailManager != null) {
                detailManager.reset();
                ThemeFontDetailColorManager.instances.remove(key);
            }
        }
    }

    /**
     * A listener added while colors are ready stays in the list after its immediate call, so the
     * next notify calls it again. Adding the same listener twice stores it twice.
     */
    public final void addListener(@NonNull final ColorChangeListener listener) {
        if (this.listeners != null) {
            this.listeners.add(listener);
        }
        if (this.colorsReady && !this.notifying) {
            listener.onColorsChanged();
        }
    }

    public final void removeListener(final ColorChangeListener listener) {
        if (listener != null && this.listeners != null) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Only listeners, drawables and colorsReady are cleared; the int colors and style stay, but
     * new listeners wait for the next apply call.
     */
    public final void reset() {
        if (this.listeners != null) {
            this.listeners.clear();
        }
        this.backgroundDrawable = null;
        this.dotDrawable = null;
        this.buttonBackground = null;
        this.buttonPressedBackground = null;
        this.tagBackground = null;
        this.progressBackground = null;
        this.downloadBackground = null;
        this.tagBorderBackground = null;
        this.bottomBarBackground = null;
        this.colorsReady = false;
    }

    /**
     * The copy lets listeners add themselves back during the loop without changing the list being
     * iterated. If a listener throws, finally restores the flag, but the listeners not yet reached
     * are neither called nor registered any more.
     */
    private void notifyListeners() {
        final List<ColorChangeListener> listeners = new ArrayList<ColorChangeListener>(this.listeners);
        // Each listener is removed before its call, so it must add itself again to hear about
        // later changes.
        this.listeners.clear();
        // Saving and restoring the previous value keeps the flag set when an apply call happens
        // inside a callback, so the outer notify stays protected until it ends.
        final boolean wasNotifying = this.notifying;
        this.notifying = true;
        try {
            final Iterator<ColorChangeListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                final ColorChangeListener listener = iterator.next();
                if (listener != null) {
                    listener.onColorsChanged();
                }
            }
        } finally {
            this.notifying = wasNotifying;
        }
    }

    public final void applyStyle(final Style color, final String customDotColor, final String customProgressColor, final String customAccentColor, final String dotColor, final String progressColor, final String accentColor) {
        this.style = color;
        if (this.style == Style.CUSTOM) {
            // Each custom input falls back to #FFEA3447 when it is missing or malformed.
            this.customPrimaryColor = parseColorOrDefault(customDotColor, Color.parseColor("#FFEA3447"));
            this.customSecondaryColor = parseColorOrDefault(customProgressColor, Color.parseColor("#FFEA3447"));
            this.customAccentColor = parseColorOrDefault(customAccentColor, Color.parseColor("#FFEA3447"));
        } else {
            this.normalPrimaryColor = parseColorOrDefault(dotColor, Color.parseColor("#FFEA3447"));
            // The normal secondary default is the primary default at alpha factor 0.2, and
            // createDrawable case 4 compares against exactly this value so the factor is not
            // applied twice. Example: passing null for progressColor stores that default, and the
            // dot background then uses it as is.
            this.normalSecondaryColor = parseColorOrDefault(progressColor, UIUtil.alphaColor(Color.parseColor("#FFEA3447"), 0.2f));
            this.normalAccentColor = parseColorOrDefault(accentColor, Color.parseColor("#FFEA3447"));
        }
        this.applyStyleColors();
    }

    /**
     * #FFFCE1E4 differs from the 0.2-alpha default, so the dot background gets a further 0.2
     * factor applied to it.
     */
    public final void applyDefaultColors() {
        this.normalPrimaryColor = Color.parseColor("#FFEA3447");
        this.normalSecondaryColor = Color.parseColor("#FFFCE1E4");
        this.normalAccentColor = this.normalPrimaryColor;
        this.applyStyleColors();
    }

    /**
     * Changes no field and leaves colorsReady as it is; it only forwards a palette color.
     */
    public final void applyBitmapPalette(final Bitmap bitmap) {
        final ThemeFontDetailColorManager manager = this;
        Palette.OnGeneratedListener callBack = new Palette.OnGeneratedListener() {
            @Override
            public void onGenerated(@NonNull Palette palette) {
                int primaryColor = palette.getPrimaryColor();
                int colorAccent = palette.getSecondaryColor();
                // The default is used only when both palette colors are -1; since -1 is also
                // opaque white, a white palette color counts as missing.
                int defaultColor = DIYConstants.ACCENT_COLOR;
                // 优先取主色，其次取次色，都取不到时使用默认色
                if (primaryColor != -1) {
                    colorAccent = primaryColor;
                } else if (colorAccent == -1) {
                    colorAccent = defaultColor;
                }
                // Unlike notifyListeners, this loop leaves every listener registered and only
                // reaches DetailPageBottomBar listeners whose context is a DiyDecorationActivity;
                // each such bar is told its colors changed, and its activity receives the chosen
                // color.
                if (manager.listeners != null) {
                    Iterator iterator = manager.listeners.iterator();
                    while (iterator.hasNext()) {
                        ColorChangeListener next = (ColorChangeListener)iterator.next();
                        if (next instanceof DetailPageBottomBar) {
                            if (((DetailPageBottomBar)next).getContext() instanceof DiyDecorationActivity) {
                                next.onColorsChanged();
                                ((DiyDecorationActivity)((DetailPageBottomBar)next).getContext()).setColor(colorAccent);
                            }
                        }
                    }
                }
            }
        };
        Palette.from(bitmap).generate(callBack);
    }

    /**
     * Both branches write the same set of output fields, so a style switch overwrites every
     * output. A null style matches neither branch, yet colorsReady is still set and listeners are
     * notified with the previous outputs.
     */
    private void applyStyleColors() {
        if (this.style == Style.CUSTOM) {
            this.backgroundDrawable = this.createDrawable(this.customSecondaryColor, 1);
            this.accentColor = this.customAccentColor;
            this.dotDrawable = this.createDrawable(this.customPrimaryColor, 4);
            this.titleColor = -1;
            this.subtitleColor = -1;
            this.priceColor = this.customPrimaryColor;
            this.buttonTextColor = this.customPrimaryColor;
            this.iconColor = -1;
            this.dividerColor = Color.parseColor("#80ffffff");
            this.tabTextColor = this.customPrimaryColor;
            this.tabIndicatorColor = this.customPrimaryColor;
            this.tabSelectedColor = this.customPrimaryColor;

            this.buttonBackground = this.createDrawable(UIUtil.alphaColor(this.customAccentColor, 0.12f), 3);
            this.buttonPressedBackground = this.createDrawable(UIUtil.alphaColor(this.customAccentColor, 0.12f), 3);

            this.progressBackground = this.createDrawable(UIUtil.alphaColor(this.customAccentColor, 0.12f), 5);

            this.progressTrackColor = UIUtil.alphaColor(-1, 0.80f);
            this.progressColor = this.customAccentColor;

            this.ratingBackgroundColor = -1;

            this.tagBackground = this.createDrawable(this.customAccentColor, 3);
            this.tagTextColor = -1;
            this.tagBorderBackground = this.createDrawable(UIUtil.alphaColor(this.customAccentColor, 0.12f), 5);

            this.ratingColor = this.customPrimaryColor;

            this.downloadBorderColor = -1;
            // Type 2 receives white here and applies the 0.12 factor itself because the style is
            // CUSTOM.
            this.downloadBackground = this.createDrawable(-1, 2);
            this.downloadTextColor = this.customPrimaryColor;

            this.favoriteColor = -1;
            this.favoriteTextColor = this.customPrimaryColor;

            this.bottomBarDividerColor = UIUtil.alphaColor(this.customAccentColor, 1.0f);
            this.bottomBarTextColor = -1;
            this.bottomBarIconColor = -1;

            this.vipColor = this.customAccentColor;
            this.vipTextColor = UIUtil.alphaColor(-1, 0.50f);
            this.vipBorderColor = UIUtil.alphaColor(-1, 0.30f);
            this.vipBackgroundColor = UIUtil.alphaColor(-1, 0.50f);

            this.bottomBarBackground = this.createDrawable(UIUtil.alphaColor(this.customAccentColor, 0.20f), 7);

        } else if (this.style == Style.NORMAL) {
            this.backgroundDrawable = this.createDrawable(-1, 1);
            this.accentColor = this.normalPrimaryColor;
            this.dotDrawable = this.createDrawable(this.normalPrimaryColor, 4);
            this.titleColor = Color.BLACK;
            this.subtitleColor = Color.BLACK;
            this.priceColor = this.normalPrimaryColor;
            this.buttonTextColor = this.normalPrimaryColor;
            this.iconColor = Color.BLACK;
            this.dividerColor = Color.parseColor("#4D000000");

            this.tabTextColor = this.normalPrimaryColor;
            this.tabIndicatorColor = Color.parseColor("#4C3F25");
            this.tabSelectedColor = Color.parseColor("#4C3F25");

            this.buttonBackground = this.createDrawable(Color.parseColor("#F4F1EB"), 3);
            this.buttonPressedBackground = this.createDrawable(Color.parseColor("#F4F1EB"), 3);

            this.progressBackground = this.createDrawable(Color.parseColor("#F4F1EB"), 5);

            this.progressTrackColor = Color.parseColor("#4C3F25");
            this.progressColor = Color.parseColor("#4C3F25");

            this.ratingBackgroundColor = Color.parseColor("#F0E8D5");

            this.tagBackground = this.createDrawable(Color.parseColor("#E2DCCF"), 3);
            this.tagBorderBackground = this.createDrawable(Color.parseColor("#F4F1EB"), 5);

            this.ratingColor = Color.parseColor("#4C3F25");
            this.tagTextColor = Color.parseColor("#4C3F25");

            this.downloadBorderColor = Color.BLACK;
            this.downloadBackground = this.createDrawable(this.normalPrimaryColor, 2);
            this.downloadTextColor = this.normalPrimaryColor;

            this.favoriteColor = Color.BLACK;
            this.favoriteTextColor = Color.rgb(0xCC, 0xCC, 0xCC);

            // Night mode changes only the bottom bar: white text and a divider at factor 1.0
            // instead of the primary color at factor 0.2, and below, a background at factor 0.2
            // instead of 0.05.
            if (ThemeApp.isNightMode()) {
                this.bottomBarTextColor = -1;
                this.bottomBarDividerColor = UIUtil.alphaColor(this.normalPrimaryColor, 1.0f);
            } else {
                this.bottomBarTextColor = this.normalPrimaryColor;
                this.bottomBarDividerColor = UIUtil.alphaColor(this.normalPrimaryColor, 0.20f);
            }
            this.bottomBarIconColor = Color.BLACK;

            this.vipColor = Color.parseColor("#FCA23E");
            this.vipTextColor = UIUtil.alphaColor(Color.BLACK, 0.50f);
            this.vipBorderColor = UIUtil.alphaColor(Color.BLACK, 0.30f);
            this.vipBackgroundColor = UIUtil.alphaColor(Color.BLACK, 0.50f);

            this.bottomBarBackground = this.createDrawable(UIUtil.alphaColor(this.normalPrimaryColor, 0.05f), 7);

            if (ThemeApp.isNightMode()) {
                this.bottomBarBackground = this.createDrawable(UIUtil.alphaColor(this.normalPrimaryColor, 0.2f), 7);
            }
        }
        // Set before notifying. A listener added during a callback is called on the next notify.
        this.colorsReady = true;
        this.notifyListeners();
    }

    /**
     * Accepts only '#' followed by exactly eight hex digits, checked by hand before
     * Color.parseColor, with the catch as a second guard. Example: "#80FF0000" parses, "#FF0000"
     * returns defaultColor even though Color.parseColor would accept it, and "#GG000000" fails the
     * digit loop.
     */
    public static int parseColorOrDefault(final String colorString, final int defaultColor) {
        if (!StringUtil2.isEmpty(colorString) && colorString.length() == 9 && colorString.charAt(0) == '#') {
            for (int i = 1; i < 9; ++i) {
                final char c = colorString.charAt(i);
                if (((c < '0' || c > '9') && (c < 'a' || c > 'f')) && (c < 'A' || c > 'F')) {
                    return defaultColor;
                }
            }
            try {
                return Color.parseColor(colorString);
            } catch (Exception e) {
                LogUtil2.e("ThemeFontDetailColorManager", e.toString());
                return defaultColor;
            }
        }
        return defaultColor;
    }

    /**
     * The type picks a shape: 1 is a top-to-bottom gradient, 2 a 10dp rounded rectangle whose fill
     * alpha depends on style, 3 a 4dp rounded rectangle, 4 an 18dp oval behind a tinted arrow, and
     * 5 and 7 identical 8dp rounded rectangles. Any other type returns the plain GradientDrawable
     * created first.
     */
    public final Drawable createDrawable(final int color, final int type) {
        Drawable drawable = new GradientDrawable();
        switch (type) {
            case 1: {
                final int transparentColor = UIUtil.alphaColor(color, 1.0f);
                // Color 0 at the top is fully transparent, so the fill fades in toward the bottom.
                drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0, transparentColor });
                break;
            }
            case 2: {
                drawable = new GradientDrawable();
                ((GradientDrawable)drawable).setShape(GradientDrawable.RECTANGLE);
                ((GradientDrawable) drawable).setCornerRadius(DensityUtil2.dpToPx(10.0));

                if (this.style == Style.NORMAL) {
                    ((GradientDrawable)drawable).setColor(UIUtil.alphaColor(color, 0.03f));
                } else {
                    ((GradientDrawable)drawable).setColor(UIUtil.alphaColor(color, 0.12f));
                }
                break;
            }
            case 3: {
                drawable = new GradientDrawable();
                ((GradientDrawable)drawable).setCornerRadius(DensityUtil2.dpToPx(4.0));
                ((GradientDrawable)drawable).setShape(GradientDrawable.RECTANGLE);
                ((GradientDrawable)drawable).setColor(color);
                break;
            }
            // This case takes its colors from the style and the instance fields rather than from
            // the color argument.
            case 4: {
                final GradientDrawable background = new GradientDrawable();
                background.setShape(GradientDrawable.OVAL);
                background.setSize(DensityUtil2.dpToPx(18.0), DensityUtil2.dpToPx(18.0));
                if (this.style == Style.CUSTOM) {
                    background.setColor(UIUtil.alphaColor(this.customPrimaryColor, 0.2f));
                } else if (UIUtil.alphaColor(Color.parseColor("#FFEA3447"), 0.2f) == this.normalSecondaryColor) {
                    background.setColor(this.normalSecondaryColor);
                } else {
                    background.setColor(UIUtil.alphaColor(this.normalSecondaryColor, 0.2f));

                }

                final Drawable arrow = ThemeApp.instance.getResources().getDrawable(R.drawable.detail_title_arrow);
                final int arrowColor = (this.style == Style.CUSTOM) ? this.customPrimaryColor : this.normalPrimaryColor;
                // mutate gives this arrow its own state, so the color filter does not tint other
                // drawables loaded from the same resource.
                arrow.mutate().setColorFilter(arrowColor, PorterDuff.Mode.SRC_ATOP);
                final Drawable[] layers = { background, arrow };
                drawable = new LayerDrawable(layers);
                ((LayerDrawable)drawable).setLayerInset(1, 0, 0, 0, 0);
                break;
            }
            case 5: {
                drawable = new GradientDrawable();
                ((GradientDrawable)drawable).setCornerRadius(DensityUtil2.dpToPx(8.0));
                ((GradientDrawable)drawable).setShape(GradientDrawable.RECTANGLE);
                ((GradientDrawable)drawable).setColor(color);
                break;
            }
            case 7: {
                drawable = new GradientDrawable();
                ((GradientDrawable)drawable).setCornerRadius(DensityUtil2.dpToPx(8.0));
                ((GradientDrawable)drawable).setShape(GradientDrawable.RECTANGLE);
                ((GradientDrawable)drawable).setColor(color);
                break;
            }
        }
        return drawable;
    }

    /**
     * Called by notifyListeners, by addListener when colors are ready, and by applyBitmapPalette
     * for bottom bars in a DiyDecorationActivity.
     */
    public interface ColorChangeListener {
        void onColorsChanged();
    }
}
