/*
 * Turns component DTOs into text and image view models, and offers helpers that apply margins and
 * sizes to views. init must run first: it creates the validator that convertComponents uses to
 * drop unrenderable entries, and without it a non-empty conversion throws a NullPointerException.
 * Each kept component becomes a TextComponentModel or ImageComponentModel. Shared styles
 * (background, gravity, margin, padding, corner radii) are then filled in, with defaults for
 * missing values. Sizes in dp are turned into pixels through DensityUtil, and zero or negative
 * values become 0.
 */
package com.nearme.themespace.model.converter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.themespace.model.viewmodel.ComponentModel;
import com.nearme.themespace.model.viewmodel.ImageComponentModel;
import com.nearme.themespace.model.viewmodel.TextComponentModel;
import com.nearme.themespace.util.DensityUtil;
import com.oppo.cdo.card.theme.dto.component.CompStyles;
import com.oppo.cdo.card.theme.dto.component.Component;
import com.oppo.cdo.card.theme.dto.component.image.ImageCompProps;
import com.oppo.cdo.card.theme.dto.component.image.ImageCompStyles;
import com.oppo.cdo.card.theme.dto.component.image.ImageComponent;
import com.oppo.cdo.card.theme.dto.component.text.TextCompProps;
import com.oppo.cdo.card.theme.dto.component.text.TextCompStyles;
import com.oppo.cdo.card.theme.dto.component.text.TextComponent;

import java.util.ArrayList;
import java.util.List;

public final class ComponentConverter {

    private static ComponentValidator validator;

    private static Context appContext;

    /**
     * These shared instances are returned as they are, not copied, whenever a style array is
     * missing or too short.
     */
    public static final int[] defaultPadding = {0, 0, 0, 0};

    public static final int[] defaultMargin = {0, 0, 0, 0};

    public static final float[] defaultCornerRadius = {0, 0, 0, 0};

    /**
     * 对象创建相关
     */
    public static void init(Context context) {
        // Stores the application context rather than the given one, so a short-lived context is
        // not kept in this static field.
        appContext = context.getApplicationContext();
        validator = new ComponentValidator();
    }

    /**
     * 元素模型转化相关
     */
    public static List<ComponentModel> convertComponents(List<Component> componentList) {
        // A null or empty input gives an empty list, never null; kept entries stay in input order.
        List<ComponentModel> componentViewModels = new ArrayList<>();
        if (componentList != null && componentList.size() != 0) {
            for (Component component : componentList) {
                // isRenderable returns false for null and guarantees non-null props for both
                // types, so the null checks that follow never fail for entries that get this far.
                if (validator.isRenderable(component)) {
                    // convert common params for view
                    ComponentModel viewModel = null;
                    if (component != null) {
                        ComponentModel viewModel1 = null;
                        if (component instanceof TextComponent) {
                            // 文本
                            TextComponent textComponent = (TextComponent) component;
                            TextComponentModel textModel = new TextComponentModel(textComponent);
                            viewModel1 = textModel;
                            TextCompProps props = textComponent.getProps();
                            if (props == null) {
                                props = new TextCompProps();
                            }
                            textModel.setText(props.getText());

                            TextCompStyles styles = textComponent.getStyles();
                            // The validator does not check text styles, so a missing style block
                            // gives opaque black text, start alignment, size 14 and a transparent
                            // border.
                            if (styles == null) {
                                styles = new TextCompStyles();
                            }
                            textModel.setBold(styles.isBold());
                            textModel.setTextColor(parseColor(styles.getTextColor(), 0xff000000));
                            String textAlignment = styles.getTextAlignment();
                            // Only "center" and "viewEnd" are recognised; any other value, such as
                            // "left", keeps view-start alignment.
                            int type = View.TEXT_ALIGNMENT_VIEW_START;
                            if (!TextUtils.isEmpty(textAlignment)) {
                                if ("center".equals(textAlignment)) {
                                    type = View.TEXT_ALIGNMENT_CENTER;
                                } else if ("viewEnd".equals(textAlignment)) {
                                    type = View.TEXT_ALIGNMENT_VIEW_END;
                                }
                            }
                            textModel.setTextAlignment(type);
                            int textSize = styles.getTextSize();
                            // Zero or negative sizes fall back to 14, and the size is stored
                            // without dp conversion.
                            if (textSize <= 0) {
                                textSize = 14; // 默认字号14
                            }
                            textModel.setTextSize(textSize);
                            textModel.setBorderColor(parseColor(styles.getBorderColor(), 0));// 默认是透明色，即无边框
                            textModel.setBorderSize(styles.getBorderSize());
                            textModel.setLetterSpacing(styles.getLetterSpacing());
                            textModel.setLineSpacing(styles.getLineSpacing());
                        } else if (component instanceof ImageComponent) {
                            // 图片
                            ImageComponent imageComponent = (ImageComponent) component;
                            ImageComponentModel imageModel = new ImageComponentModel(imageComponent);
                            viewModel1 = imageModel;
                            ImageCompProps props = imageComponent.getProps();
                            if (props == null) {
                                props = new ImageCompProps();
                            }
                            imageModel.setImageUrl(props.getImageUrl());
                            ImageCompStyles styles = imageComponent.getStyles();
                            // The validator has already required non-null styles with a height
                            // above 0, so the height reaches the model positive and unchanged; the
                            // width is copied as given, even when it is 0.
                            if (styles == null) {
                                styles = new ImageCompStyles();
                            }
                            imageModel.setImageHeight(styles.getImageHeight());
                            imageModel.setImageWidth(styles.getImageWidth());
                        }
                        if (viewModel1 != null) {
                            // These base styles are shared by both model types; a missing block
                            // means a transparent background, centered gravity and the default
                            // zero margin, padding and radii.
                            CompStyles compStyles = component.getStyles();
                            if (compStyles == null) {
                                compStyles = new CompStyles();
                            }
                            viewModel1.setBgColor(parseColor(compStyles.getBgColor(), 0));
                            if (component.getProps() != null) {
                                viewModel1.setActionParam(component.getProps().getActionParam());
                            }
                            viewModel1.setBgUrl(compStyles.getBgUrl());
                            String gravity = compStyles.getGravity();
                            int gravityValue = Gravity.CENTER;
                            // "left" maps to START and "right" to END; an empty or any other
                            // string keeps CENTER.
                            if (!TextUtils.isEmpty(gravity)) {
                                if ("left".equals(gravity)) {
                                    gravityValue = Gravity.START;
                                } else if ("right".equals(gravity)) {
                                    gravityValue = Gravity.END;
                                }
                            }
                            viewModel1.setGravity(gravityValue);
                            viewModel1.setMargin(convertIntArray(compStyles.getMargin(), defaultMargin));
                            viewModel1.setPadding(convertIntArray(compStyles.getPadding(), defaultPadding));
                            // Both arrays come from the same radius values: cornerRadius keeps the
                            // raw numbers, and scaledCornerRadius has each one passed through
                            // dpToPx.
                            viewModel1.setCornerRadius(convertCornerRadii(compStyles.getConnerRadius(), defaultCornerRadius, true));
                            viewModel1.setScaledCornerRadius(convertCornerRadii(compStyles.getConnerRadius(), defaultCornerRadius, false));
                            viewModel = viewModel1;
                        }
                    }

                    if (viewModel != null) {
                        componentViewModels.add(viewModel);
                    }
                }
            }
        }
        return componentViewModels;
    }

    /**
     * Returns defaultColor when the string is empty or Color.parseColor rejects it with an
     * exception, for example an unknown color name.
     */
    public static int parseColor(String colorStr, int defaultColor) {
        int color = defaultColor;
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                // Either opaque-white spelling, in any letter case, is swapped for "#FCFFFFFF"
                // before parsing, so pure white input yields alpha 0xFC instead of 0xFF.
                color = Color.parseColor(("#ffffffff".equalsIgnoreCase(colorStr) || "#ffffff".equalsIgnoreCase(colorStr)) ? "#FCFFFFFF" : colorStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    private static int[] convertIntArray(int[] src, int[] defaultValues) {
        // With fewer than four entries the whole default is used, and entries past the fourth are
        // ignored; for example {8, 0, -2, 4} becomes {px(8), 0, 0, px(4)}.
        if (src == null || src.length < 4) {
            return defaultValues;
        }
        int[] target = new int[4];
        for (int i = 0; i < 4; i++) {
            target[i] = dpToPx(src[i]);
        }
        return target;
    }

    /**
     * needOrigin keeps raw values when true and pixel values when false. Shorter arrays are padded
     * with 0, so {6, 6} gives {6, 6, 0, 0}, and only a null array yields the default. A negative
     * radius is kept when needOrigin is true but becomes 0 when it is false.
     */
    private static float[] convertCornerRadii(int[] radius, float[] defaultValues, boolean needOrigin) {
        if (radius != null) {
            float[] cornerRadius = new float[4];
            for (int i = 0; i < Math.min(radius.length, 4); i++) {
                if (needOrigin) {
                    cornerRadius[i] = radius[i];
                } else {
                    cornerRadius[i] = dpToPx(radius[i]);
                }

            }
            return cornerRadius;
        }
        return defaultValues;
    }

    private static int dpToPx(int dp) {
        // DensityUtil is called only for positive values; zero and negatives both give 0.
        if (dp > 0) {
            return DensityUtil.dpToPx((double) dp);
        }
        return 0;
    }

    /**
     * Margin is read as top, right, bottom, left and must hold at least four entries. Existing
     * layout params must be MarginLayoutParams, or the cast throws ClassCastException; when there
     * are none, a fresh set is made. Height is always reset to WRAP_CONTENT.
     */
    public static void applyMarginLayout(View view, int[] margin, int width) {
        if (view != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = width;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.topMargin = margin[0];
            layoutParams.rightMargin = margin[1];
            layoutParams.bottomMargin = margin[2];
            layoutParams.leftMargin = margin[3];
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Fresh params start as MATCH_PARENT by WRAP_CONTENT, but both values are overwritten at once
     * by the given width and height.
     */
    public static void applySize(View view, int width, int height) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }
}
