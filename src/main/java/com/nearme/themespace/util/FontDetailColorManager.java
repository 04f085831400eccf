/*
 * Holds, per UI code, the colour scheme of the font detail page: a light or dark mode, three input
 * colours per mode, and many public colour and Drawable fields derived from them that views read.
 * applyColors (directly or through fromExt) and applyDefaultColors store the inputs.
 * refreshDrawables then rebuilds every derived field for the current mode and calls each change
 * listener, so views can re-read the fields. Input strings are accepted only as # followed by
 * eight hex digits; anything else falls back to #FFEA3447. updateFromBitmap stands apart: it picks
 * a colour from a bitmap's palette and hands it to bottom bars in the DIY decoration screen,
 * leaving the fields untouched.
 */
package com.nearme.themespace.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;

import com.heytap.nearx.theme1.com.color.support.widget.util.ColorAlphaUtils;
import com.nearme.themespace.ColorCodeCache;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.DiyDecorationActivity;
import com.nearme.themespace.ui.ThemeFontDetailBottomBar;
import com.nearme.themespace.util.palette.ColorPalette;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字体详情页的颜色管理类
 * <p>
 * 1. 根据初始区分模式，对模式资源统一初始化<br/>
 * 2. 外部可以接收颜色管理器切换的consumer。<br/>
 */
public final class FontDetailColorManager {

    /**
     * Mode values are bit flags: MODE_LIGHT is 1 and MODE_DARK is 1 << 1 = 2.
     */
    public static final class ColorMode {

        private ColorMode() {
        }

        public static final int MODE_LIGHT = 1;

        public static final int MODE_DARK = MODE_LIGHT << 1;

        private static final int[] MODE_VALUES = new int[] { MODE_LIGHT, MODE_DARK };
    }

    /**
     * HashMap registry keyed by UI code; an entry lives until release removes it.
     */
    private static Map<String, FontDetailColorManager> sInstances = new HashMap<>();

    /**
     * Decides which input set refreshDrawables reads and which alpha createDrawable type 2 uses;
     * only applyColors changes it.
     */
    public int mode = ColorMode.MODE_LIGHT;

    private FontDetailColorManager() {
    }

    /**
     * 获取单例的保存颜色类，传入的key用来区分不同的ui
     *
     * @param uiCode ui大类的唯一标识
     * @return FontDetailColorManager实例，uiCode为null时返回null
     */
    public static FontDetailColorManager getInstance(String uiCode) {
        // A null code returns null; the same code returns the same instance until release.
        if (uiCode != null) {
            FontDetailColorManager instance = sInstances.get(uiCode);
            if (instance == null) {
                instance = new FontDetailColorManager();
                sInstances.put(uiCode, instance);
            }
            return instance;
        }
        return null;
    }

    /**
     * The colours an item's ext asks for, painted the way the detail page's background does: with
     * a background picture the dark set (highlight, mask and button colours), without one the
     * light set (dark, light and background colours). The manager is the one kept for the ext's
     * cards ("ext_card"); null when the ext brings no colours.
     */
    public static FontDetailColorManager fromExt(Map<String, Object> ext) {
        // When no colours are configured nothing is touched, so the ext_card instance keeps
        // whatever the last call set.
        if (!ArtExtUtil.isColorConfigured(ext)) {
            return null;
        }
        // Every ext goes through the same ext_card instance, so each call overwrites its colours
        // and notifies all of its listeners.
        FontDetailColorManager manager = getInstance("ext_card");
        // A background picture selects dark mode; the three light inputs passed as empty strings
        // are not read in that mode.
        if (!TextUtils.isEmpty(extColor(ext, ExtConstants.BACK_GROUND_PIC))) {
            manager.applyColors(ColorMode.MODE_DARK, extColor(ext, ExtConstants.HIGH_LIGHT_RGB),
                    extColor(ext, ExtConstants.MASK_RGB), extColor(ext, ExtConstants.BUTTON_RGB), "", "", "");
        } else {
            manager.applyColors(ColorMode.MODE_LIGHT, "", "", "", extColor(ext, ExtConstants.DARK_RGB),
                    extColor(ext, ExtConstants.LIGHT_RGB), extColor(ext, ExtConstants.BACK_GROUND_RGB));
        }
        return manager;
    }

    private static String extColor(Map<String, Object> ext, String key) {
        // A null map, a missing key or a non-String value all give an empty string, which
        // parseColorOrDefault turns into the default colour.
        Object value = ext == null ? null : ext.get(key);
        return value instanceof String ? (String) value : "";
    }

    public static void release(String uiCode) {
        if (uiCode != null) {
            FontDetailColorManager instance = sInstances.get(uiCode);
            if (instance != null) {
                // Drawables are dropped and listeners cleared, but code still holding this
                // instance keeps reading its int colour fields.
                if (instance.listeners != null) {
                    instance.listeners.clear();
                }
                instance.gradientBackground = null;
                instance.arrowButtonDrawable = null;
                instance.buttonBackground = null;
                instance.buttonBackgroundPressed = null;
                instance.tagBackground = null;
                instance.cornerTintBackground = null;
                instance.cornerBackground = null;
                instance.roundedCardDrawable = null;
                instance.chipBackground = null;
                instance.bottomBarBackground = null;
                sInstances.remove(uiCode);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    // 颜色变化监听
    ///////////////////////////////////////////////////////////////////////////////
    private List<ColorChangeListener> listeners;

    /**
     * Listeners read the public fields inside onColorsChanged; refreshDrawables calls it only
     * after all fields are rebuilt.
     */
    public interface ColorChangeListener {
        /**
         * 当颜色发生变化时的回调
         */
        void onColorsChanged();
    }

    /**
     * 添加颜色变化监听器
     *
     * @param listener 监听器对象
     */
    public final void addChangeListener(ColorChangeListener listener) {
        // The list is created on first add and allows duplicates; since notification iterates the
        // live ArrayList, a listener must not add another listener from inside onColorsChanged.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * 通知所有监听器颜色已变化
     */
    private void notifyChangeListeners() {
        if (listeners != null) {
            // Null entries are skipped, and listeners are called in the order they were added.
            for (ColorChangeListener listener : listeners) {
                if (listener != null) {
                    listener.onColorsChanged();
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    // 深色模式的输入颜色。 Begin
    ///////////////////////////////////////////////////////////////////////////////

    public int colorAccent;

    /**
     * Dark-mode inputs: colorAccent feeds icons, labels, dividers and the arrow button,
     * colorPrimaryAlt the top gradient, and colorPrimaryDark the gradient end, tags, buttons,
     * chips, indicator and bottom bar.
     */
    public int colorPrimaryAlt;

    public int colorPrimaryDark;

    ///////////////////////////////////////////////////////////////////////////////
    // 深色模式的输入颜色。 End
    ///////////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////////
    // 浅色模式的输入颜色。 Begin
    ///////////////////////////////////////////////////////////////////////////////

    public int colorBase;

    /**
     * Light-mode inputs; colorBase drives the gradient end, arrow, icons, rounded card, highlight,
     * pressed colour and bottom bar.
     */
    public int colorBaseTint;

    public int colorBaseAlt;

    ///////////////////////////////////////////////////////////////////////////////
    // 浅色模式的输入颜色。 End
    ///////////////////////////////////////////////////////////////////////////////

    public Drawable gradientBackground;

    public int colorGradientEnd;

    public Drawable arrowButtonDrawable;

    public int colorText;

    public int colorTextSecondary;

    public int colorIcon;

    public int colorIconAlt;

    public int colorBorder;

    public int colorIconSecondary;

    public int colorMask;

    public int colorSubtitle;

    public int colorCaption;

    public Drawable buttonBackground;

    public Drawable buttonBackgroundPressed;

    public Drawable tagBackground;

    public Drawable cornerTintBackground;

    public int colorOverlay;

    public Drawable cornerBackground;

    public int colorPanel;
    public int colorLabel;
    public int tagTextColor;

    public Drawable chipBackground;

    public int colorTitle;

    public Drawable roundedCardDrawable;

    public int colorSecondary;

    public int colorHint;

    public int colorDivider;

    public int colorPressed;

    public int colorHighlight;

    public int colorTint;

    public int colorIndicator;

    public int colorDisabled;

    public int colorShadow;

    public int colorRipple;

    /**
     * Rounded 12 dp fill (type 7): 20 percent colorPrimaryDark in dark mode, and 5 percent
     * colorBase in light mode, raised to 20 percent when the system is in night mode.
     */
    public Drawable bottomBarBackground;

    /**
     * 根据提供的色值上色控件
     * <p>
     * 深色模式使用前三个色值，浅色模式使用后三个色值，无法解析时使用默认色"#FFEA3447"
     */
    public final void applyColors(int mode, String accentColor, String alternativeColor, String statusBarColor,
                                  String borderColor, String colorCaptionColor, String colorCaptionColor2) {
        // The mode is stored before refreshDrawables runs because createDrawable reads it for type
        // 2; only the inputs of the chosen mode are replaced, and the other mode's inputs keep
        // earlier values.
        this.mode = mode;
        // Marks the page as coloured so applyCardsColorOrDefault no longer overrides these inputs.
        this.colorsApplied = true;
        if (this.mode == ColorMode.MODE_DARK) {

            // Example: "#FF112233" is used as given, while "#112233" or "red" fall back to
            // #FFEA3447 because only the nine-character form passes the check.
            this.colorAccent = parseColorOrDefault(accentColor, Color.parseColor("#FFEA3447"));
            this.colorPrimaryAlt = parseColorOrDefault(alternativeColor, Color.parseColor("#FFEA3447"));
            this.colorPrimaryDark = parseColorOrDefault(statusBarColor, Color.parseColor("#FFEA3447"));

        } else {
            this.colorBase = parseColorOrDefault(borderColor, Color.parseColor("#FFEA3447"));

            // The tint's fallback is the default colour with alpha factor 0.2, not the opaque
            // default.
            this.colorBaseTint = parseColorOrDefault(colorCaptionColor, ColorAlphaUtils.withAlpha
                    (Color.parseColor("#FFEA3447"), 0.2f));

            this.colorBaseAlt = parseColorOrDefault(colorCaptionColor2, Color.parseColor("#FFEA3447"));

        }
        refreshDrawables();
    }

    /** Set once applyColors has coloured the page. */
    private boolean colorsApplied;

    /**
     * Once the recommended cards are loaded: the colours the page was given stay, and a page given
     * none gets the default ones.
     */
    public final void applyCardsColorOrDefault() {
        // applyDefaultColors does not set the flag, so each call made before applyColors reapplies
        // the defaults and notifies listeners again.
        if (!colorsApplied) {
            applyDefaultColors();
        }
    }

    /**
     * 提供默认"#FFEA3447"
     */
    public final void applyDefaultColors() {
        // Only the light-mode inputs change, not the mode, so when the mode is dark the rebuilt
        // fields still come from the dark inputs.
        this.colorBase = Color.parseColor("#FFEA3447");

        this.colorBaseTint = ColorAlphaUtils.withAlpha(Color.parseColor("#FFEA3447"), 0.2f);

        this.colorBaseAlt = Color.parseColor("#FFEA3447");
        refreshDrawables();
    }

    public final void updateFromBitmap(final Bitmap bitmap) {

        // 获取位图的调色板对象
        ColorPalette palette = ColorPalette.from(bitmap);

        // 设置调色板监听器来获取颜色值
        palette.addListener(new ColorPalette.PaletteListener() {
            @Override
            public void onGenerated(ColorPalette generatedPalette) {
                // The code treats -1 as no colour; opaque white is also -1 as an int, so a white
                // primary falls through to the secondary and then to ColorCodeCache.primaryColor.
                int primaryColor = generatedPalette.getPrimaryColor();

                int secondaryColor = generatedPalette.getSecondaryColor();

                int defaultPrimary = ColorCodeCache.primaryColor;

                int resultPrimary = primaryColor != -1 ? primaryColor :
                        (secondaryColor != -1 ? secondaryColor : defaultPrimary);

                int finalColor = resultPrimary;

                // 通知DIY页面中的底部栏颜色变化
                if (listeners != null) {
                    // Only bottom bars hosted by a DiyDecorationActivity are told; each gets
                    // onColorsChanged first, then the activity receives the colour through
                    // setColor. The manager's own fields and its other listeners are left
                    // untouched.
                    for (ColorChangeListener element : listeners) {
                        if (element instanceof ThemeFontDetailBottomBar) {
                            if (((ThemeFontDetailBottomBar) element)
                                    .getContext() instanceof DiyDecorationActivity) {

                                element.onColorsChanged();
                                ((DiyDecorationActivity)
                                        ((ThemeFontDetailBottomBar) element).getContext()).setColor(finalColor);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 按当前模式重新生成颜色与背景，并通知监听器
     */
    private void refreshDrawables() {
        // Every derived field is rebuilt for the current mode; a mode other than 1 or 2 changes
        // nothing but still notifies listeners.
        if (mode == ColorMode.MODE_DARK) {
            // Dark page: white text and borders over colours taken from the three dark inputs;
            // translucent fills use colorPrimaryDark at 12 percent.
            gradientBackground = createDrawable(colorPrimaryAlt, 1);
            colorGradientEnd = colorPrimaryDark;

            arrowButtonDrawable = createDrawable(colorAccent, 4);
            colorText = Color.WHITE;

            colorTextSecondary = Color.WHITE;

            colorIcon = colorAccent;

            colorBorder = Color.WHITE;

            colorIconAlt = colorAccent;
            colorIconSecondary = colorAccent;

            colorMask = Color.parseColor("#80ffffff");
            colorSubtitle = colorAccent;

            colorCaption = colorAccent;
            buttonBackground = createDrawable(ColorAlphaUtils.withAlpha(colorPrimaryDark, 0.12f), 3);

            buttonBackgroundPressed = createDrawable(ColorAlphaUtils.withAlpha(colorPrimaryDark, 0.12f), 3);

            cornerTintBackground = createDrawable(ColorAlphaUtils.withAlpha(colorPrimaryDark, 0.12f), 5);

            colorOverlay = ColorAlphaUtils.withAlpha(Color.WHITE, 0.8f);

            cornerBackground = createDrawable(colorPrimaryDark, 6);

            colorPanel = Color.WHITE;
            tagBackground = createDrawable(colorPrimaryDark, 3);

            tagTextColor = Color.WHITE;

            chipBackground = createDrawable(ColorAlphaUtils.withAlpha(colorPrimaryDark, 0.12f), 5);
            colorLabel = colorAccent;
            colorTitle = Color.WHITE;

            roundedCardDrawable = createDrawable(Color.WHITE, 2);
            colorSecondary = colorAccent;
            colorHint = Color.WHITE;
            colorDivider = colorAccent;
            colorPressed = ColorAlphaUtils.withAlpha(colorPrimaryDark, 1f);
            colorHighlight = Color.WHITE;
            colorTint = Color.WHITE;
            colorIndicator = colorPrimaryDark;
            colorDisabled = ColorAlphaUtils.withAlpha(Color.WHITE, 0.5f);
            colorShadow = ColorAlphaUtils.withAlpha(Color.WHITE, 0.3f);
            colorRipple = ColorAlphaUtils.withAlpha(Color.WHITE, 0.5f);

            bottomBarBackground = createDrawable(ColorAlphaUtils.withAlpha(colorPrimaryDark, 0.20f), 7);
        } else if (mode == ColorMode.MODE_LIGHT) {
            // Light page: black text, fixed warm neutral fills, colorBase for the accent parts,
            // and a gradient from transparent to white.
            gradientBackground = createDrawable(Color.WHITE, 1);
            colorGradientEnd = colorBase;

            arrowButtonDrawable = createDrawable(colorBase, 4);

            colorText = Color.BLACK;

            colorTextSecondary = Color.BLACK;
            colorIcon = colorBase;
            colorIconAlt = colorBase;
            colorBorder = Color.BLACK;

            colorIconSecondary = colorBase;
            colorMask = Color.parseColor("#4D000000");
            colorSubtitle = Color.parseColor("#4C3F25");
            colorCaption = Color.parseColor("#4C3F25");

            buttonBackground = createDrawable(Color.parseColor("#F4F1EB"), 3);

            buttonBackgroundPressed = createDrawable(Color.parseColor("#F4F1EB"), 3);
            cornerTintBackground = createDrawable(Color.parseColor("#F4F1EB"), 5);

            colorOverlay = Color.parseColor("#4C3F25");
            cornerBackground = createDrawable(Color.parseColor("#4C3F25"), 6);
            colorPanel = Color.parseColor("#F0E8D5");
            tagBackground = createDrawable(Color.parseColor("#E2DCCF"), 3);

            chipBackground = createDrawable(Color.parseColor("#F4F1EB"), 5);
            colorLabel = Color.parseColor("#4C3F25");
            tagTextColor = Color.parseColor("#4C3F25");

            colorTitle = Color.BLACK;

            roundedCardDrawable = createDrawable(colorBase, 2);

            colorSecondary = colorBase;
            colorHint = Color.BLACK;
            colorDivider = Color.rgb(204, 204, 204);
            // When the system is in night mode, light inputs get a white highlight and ColorAlphaUtils.withAlpha with
            // 1f for pressed, instead of colorBase with 0.2f.
            if (ThemeApp.isNightMode()) {
                colorHighlight = Color.WHITE;
                colorPressed = ColorAlphaUtils.withAlpha(colorBase, 1f);
            } else {
                colorHighlight = colorBase;
                colorPressed = ColorAlphaUtils.withAlpha(colorBase, 0.2f);
            }
            colorTint = Color.BLACK;
            colorIndicator = Color.parseColor("#FCA23E");
            colorDisabled = ColorAlphaUtils.withAlpha(Color.BLACK, 0.5f);
            colorShadow = ColorAlphaUtils.withAlpha(Color.BLACK, 0.3f);
            colorRipple = ColorAlphaUtils.withAlpha(Color.BLACK, 0.5f);
            // First set to the 5 percent day value, then replaced by a 20 percent fill in night
            // mode.
            bottomBarBackground = createDrawable(ColorAlphaUtils.withAlpha(colorBase, 0.05f), 7);
            if (ThemeApp.isNightMode()) {
                bottomBarBackground = createDrawable(ColorAlphaUtils.withAlpha(colorBase, 0.2f), 7);
            }
        }
        // Listeners run after every field is assigned, so they never see a half-built scheme.
        notifyChangeListeners();
    }

    private static int parseColorOrDefault(String colorString, int defaultColor) {
        // Empty input gives the default without any parsing.
        if (StringUtil.isEmpty(colorString)) {
            return defaultColor;
        }

        // 只接受"#AARRGGBB"形式、且各位均为十六进制字符的颜色
        int length;
        // Only # plus exactly eight hex digits, alpha first, reaches Color.parseColor; six-digit
        // #RRGGBB values and colour names, which Color.parseColor would accept, still fall back to
        // the default.
        if ((length = colorString.length()) == 9 && colorString.charAt(0) == '#') {
            boolean validHex = true;
            for (int i = 1; i < 9; ++i) {
                char charAt;
                if (!(((charAt = colorString.charAt(i)) >= '0' && charAt <= '9') || (charAt >= 'a' && charAt <= 'f') || (charAt >= 'A' && charAt <= 'F'))) {
                    validHex = false;
                    break;
                }
            }

            if (validHex) {
                try {
                    return Color.parseColor(colorString);
                } catch (Exception e) {
                    TSpaceLog.logDebug("ThemeFontDetailColorManager" , e.toString());
                }
            }
        }

        return defaultColor;
    }


    /**
     * 按type生成背景：1为渐变，4为带箭头的圆形按钮，其余为不同圆角的矩形
     */
    public final Drawable createDrawable(int colorValue, int type) {
        // This plain drawable is returned unchanged for any type outside 1 to 7, giving a drawable
        // with no colour set.
        GradientDrawable drawable = new GradientDrawable();

        switch (type) {
            case 1: {
                // Type 1 is a top-to-bottom gradient from 0 (fully transparent) to the colour at
                // full alpha.
                int endColor = ColorAlphaUtils.withAlpha(colorValue, 1.0f);  // 不透明的结束色
                drawable = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{0, endColor});  // 从透明到颜色的渐变
            }
            break;
            case 2: {
                drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(DensityUtil.dpToPx(10));
                // Type 2 reads the current mode: 3 percent of the colour in light mode and 12
                // percent otherwise, so the mode must be set before this is called.
                drawable.setColor(mode == ColorMode.MODE_LIGHT ? ColorAlphaUtils.withAlpha(colorValue, 0.03f) : ColorAlphaUtils.withAlpha
                        (colorValue, 0.12f));

            }
            break;
            // Types 3, 5, 6 and 7 are filled rectangles that differ only in corner radius: 4, 10,
            // 4.67 and 12 dp.
            case 3: {
                drawable = new GradientDrawable();
                drawable.setCornerRadius(DensityUtil.dpToPx(4));
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setColor(colorValue);

            }
            break;
            case 4: {
                GradientDrawable circleDrawable = new GradientDrawable();
                circleDrawable.setShape(GradientDrawable.OVAL);
                // Type 4 stacks an 18 dp oval filled with the colour at 20 percent under the arrow
                // icon tinted with the full colour.
                circleDrawable.setSize(DensityUtil.dpToPx(18), DensityUtil.dpToPx(18));  // 18dp转px
                circleDrawable.setColor(ColorAlphaUtils.withAlpha(colorValue, 0.20f));  // 20%透明度的圆形背景

                // 上层的箭头图标
                Drawable zaicipiaoDrawable = ThemeApp.appContext.getResources().getDrawable(com.nearme.themespace.R.drawable.detail_title_arrow);
                // mutate gives this Drawable its own state, so the colour filter does not tint
                // other users of the same resource.
                zaicipiaoDrawable.mutate().setColorFilter(colorValue, PorterDuff.Mode.SRC_ATOP);  // 颜色覆盖设置

                // 将这两个Drawable组合起来
                LayerDrawable buttonDrawable = new LayerDrawable(new Drawable[]{circleDrawable, zaicipiaoDrawable});
                buttonDrawable.setLayerInset(1, 0, 0, 0, 0);  // 图标不设额外内边距
                // Returns early because the result is a LayerDrawable, not the GradientDrawable
                // the other cases build.
                return buttonDrawable;
            }
            case 5: {
                drawable = new GradientDrawable();
                drawable.setCornerRadius(DensityUtil.dpToPx(10));
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setColor(colorValue);
            }
            break;
            case 6: {
                drawable = new GradientDrawable();
                drawable.setCornerRadius(DensityUtil.dpToPx(4.67));
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setColor(colorValue);

            }
            break;
            case 7: {
                drawable = new GradientDrawable();
                drawable.setCornerRadius(DensityUtil.dpToPx(12));
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setColor(colorValue);
            }
            break;
        }

        return drawable;
    }

}
