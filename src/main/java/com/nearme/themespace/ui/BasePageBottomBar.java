/*
 * Bottom bar for theme and font detail pages that switches between one button, two buttons and a
 * progress view as ButtonPair updates arrive. onButtonStatusChanged stores the pair, picks a
 * layout through applyStyle, then fills in texts and click listeners. The setters that follow act
 * only on views that applyStyle left visible, so the layout must be chosen first. setThemeColor,
 * setButtonClickListeners and the color setters restyle the same views later, using the stored
 * pair to decide which buttons they touch. A ThemeFontDetailColorManager, when set, repaints the
 * buttons through onColorsChanged while the bar is attached to a window.
 */
package com.nearme.themespace.ui;

import com.calvofen.support.widget.ColorInstallLoadProgress;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.buttonstatus.ButtonPair;
import com.nearme.themespace.buttonstatus.action.ApplyButtonItem;
import com.nearme.themespace.buttonstatus.action.ButtonAction;
import com.nearme.themespace.buttonstatus.action.ButtonSwitchAction;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.ThemeFontDetailColorManager;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.click.Click;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 主题，字体的底栏
 */
public class BasePageBottomBar extends RelativeLayout implements ThemeFontDetailColorManager.ColorChangeListener {

    protected ColorButton leftButton;
    protected ColorButton rightButton;
    protected ColorInstallLoadProgress progressView;
    /**
     * Width in pixels given to the lone right button or to the progress view; read once from
     * resources.
     */
    protected int singleButtonWidth;
    /**
     * Gap in pixels placed at the end side of the left button in the two-button layout.
     */
    protected int doubleButtonMargin;
    /**
     * Last pair passed to onButtonStatusChanged; it is null until the first call, and
     * setThemeColor and setButtonClickListeners do nothing while it is null.
     */
    private ButtonPair buttons;

    /**
     * Left text color captured by a two-button setThemeColor call and reused as the right button's
     * text color by a later single-button call; it is white until then.
     */
    private int savedLeftTextColor = Color.WHITE;

    /**
     * Dark and light both start as the same main tone color and differ only after setButtonColors.
     */
    protected int darkColor;
    protected int lightColor;

    /**
     * It delivers color callbacks only after onAttachedToWindow has registered this bar.
     */
    protected ThemeFontDetailColorManager colorManager;

    public BasePageBottomBar(Context context) {
        this(context, null);
    }

    public BasePageBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePageBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the buttons and the progress view as children of this layout, so the
        // findViewById lookups below must come after it.
        LayoutInflater.from(context).inflate(R.layout.theme_font_bottom_bar_layout, this);
        // Setting a listener, even a null one, makes the bar clickable, so taps on its empty area
        // are consumed here rather than reaching views behind it.
        setOnClickListener(null);

        leftButton = (ColorButton) this.findViewById(R.id.left_btn);
        leftButton.setMaxBrightness(1.03f);

        rightButton = (ColorButton) this.findViewById(R.id.right_btn);
        progressView = (ColorInstallLoadProgress) this.findViewById(R.id.progress);

        Resources res = this.getResources();
        singleButtonWidth = res.getDimensionPixelSize(R.dimen.theme_font_bottom_bar_single_width);
        doubleButtonMargin = res.getDimensionPixelOffset(R.dimen.theme_font_bottom_bar_double_margin);

        progressView.setRoundBorderRadius(DensityUtil2.dpToPx(11.0));
        progressView.setColorTheme(res.getColor(R.color.NXcolor_btn_drawable_color_disabled));
        setBackgroundColor(Color.TRANSPARENT);
        // Children are not clipped to this bar's bounds.
        this.setClipChildren(false);

        darkColor = ThemeApp.appContext.getResources().getColor(R.color.version63_main_color_tone);
        lightColor = darkColor;
    }

    /**
     * A null manager is ignored and the current one is kept. Replacing a manager unregisters the
     * old one, but the new one is registered only in onAttachedToWindow, so setting it while the
     * bar is already attached leaves it without callbacks until the next attach.
     */
    public final void setColorManager(ThemeFontDetailColorManager manager) {
        if(manager != null) {
            if (colorManager != null && colorManager != manager) {
                colorManager.removeListener(this);
            }
            colorManager = manager;
        }
    }

    /**
     * The right button is filled dark with white text, the left is filled light with dark text,
     * and the progress view takes the dark color; the values are also kept for getDarkColor and
     * getLightColor.
     */
    public final void setButtonColors(int dark, int light) {
        darkColor = dark;
        lightColor = light;

        rightButton.setDrawableColor(darkColor);
        rightButton.setTextColor(Color.WHITE);
        leftButton.setDrawableColor(lightColor);
        leftButton.setTextColor(darkColor);
        progressView.setColorTheme(darkColor);
    }

    @Override
    public final void onColorsChanged() {
        if(colorManager != null) {
            int color = colorManager.accentColor;

            rightButton.setDrawableColor(color);
            leftButton.setDrawableColor(color);
            progressView.setColorTheme(color);

            // Logs the RGB channels by masking and shifting: 0xFFEA3447 gives red 234, green 52
            // and blue 71.
            LogUtil2.debug("PageBottomBar", "mColorManager.mButtonBkgColor" +
                    ":red:" + ((color & 0x00FF0000) >> 16) +
                    ",green:" + ((color & 0x0000FF00) >> 8) +
                    ",blue:" + (color & 0x000000FF));
        }
    }

    public ButtonPair getButtons() {
        return buttons;
    }

    public enum StyleType {
        TYPE_ONE,   // 一种按钮
        TYPE_TWO,  // 一种进度条
        TYPE_THREE   // 两种按钮
    }


    public enum SingleBtnStatus {
        DOWNLOAD,          // 下载
        INSTALLING,     // 安装中
        INSTALL,            // 安装
        INSTALL_FAIL, // 安装失败
        RE_TRY,           // 重试
        COIN,                  // 9.2元
        PURCHASED_BY_COIN,    // 已购买
        PURCHASED_BY_INTEGRAL,    // 已购买
        APPLY,        // 应用
        APPLY_UPGRADE,   // 应用且升级
        USING,              // 使用中
        UPGRADE,           // 升级
        UNMATCHED, // 不支持
        CLOSE,    // 关闭
    }

    public enum DoubleBtnStatus {
        TRIAL_NOW_COIN,    // 立即试用  ￥9.2
        TRIAL_COIN,   // 试用  ￥9.2
        UPGRADE_COIN,   // 升级  ￥9.2
        SETTING_APPLY,       // 设置 应用
        PREVIEW_COIN,   // 预览  ￥9.2
        UPGRADE_APPLY,   // 升级  应用
        APPLY_RENEW        // 应用    续订
    }

    /**
     * TYPE_ONE shows only the right button, TYPE_THREE shows both buttons and TYPE_TWO shows only
     * the progress view; the text and listener setters check this visibility afterwards.
     */
    private void applyStyle(StyleType styleType) {
        switch (styleType) {
            case TYPE_ONE:
                showSingleButton();
                break;

            case TYPE_THREE:
                showDoubleButtons();
                break;
            case TYPE_TWO:
                leftButton.setVisibility(GONE);
                rightButton.setVisibility(GONE);
                progressView.setVisibility(VISIBLE);

                // The progress view takes the same fixed width as a single button.
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(singleButtonWidth, LayoutParams.MATCH_PARENT);
                progressView.setLayoutParams(params);
                break;
        }
    }

    protected final void showSingleButton() {
        leftButton.setVisibility(GONE);
        rightButton.setVisibility(VISIBLE);
        progressView.setVisibility(GONE);

        // Replaces the right button's params with the fixed single width at full height, undoing
        // the weighted params from showDoubleButtons.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(singleButtonWidth, LayoutParams.MATCH_PARENT);
        rightButton.setLayoutParams(params);
    }

    protected final void showDoubleButtons() {
        leftButton.setVisibility(VISIBLE);
        rightButton.setVisibility(VISIBLE);
        progressView.setVisibility(GONE);

        // A width of zero with weight 1 on both buttons splits the row equally; the margin goes on
        // the left button's end side, so the gap sits between the buttons in either text
        // direction.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        leftParams.setMarginEnd(doubleButtonMargin);
        leftButton.setLayoutParams(leftParams);

        LinearLayout.LayoutParams rightParams = new
                LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        rightButton.setLayoutParams(rightParams);
    }

    /**
     * Does nothing unless the right button is visible, so it must be called after showSingleButton
     * or showDoubleButtons.
     */
    public void setSingleBtnListener(final OnClickListener listener) {
        if (rightButton.getVisibility() == VISIBLE) {
            rightButton.setOnClickListener(listener);
        }
    }

    /**
     * Does nothing unless the progress view is visible, so it must be called after the TYPE_TWO
     * layout is applied.
     */
    public void setProgressViewListener(OnClickListener listener) {
        if (progressView.getVisibility() == VISIBLE) {
            progressView.setOnClickListener(listener);
        }
    }

    /**
     * Null or empty text is ignored, and the previous label stays.
     */
    public void setSingleBtnText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (rightButton.getVisibility() == VISIBLE) {
            rightButton.setText(text);
        }
    }

    public final void setButtonClickListeners(int status, final View.OnClickListener leftClickListener,
                                                  final View.OnClickListener rightClickListener) {
        if (buttons == null) {
            return;
        }
        // The status counts as unmatched when its low four bits are zero: 0x10 is unmatched, 0x11
        // is not.
        boolean unmatched = (status & 0xf) == 0;
        if (unmatched) {
            // Only left statuses 4099 or 4101, or right status 4099, change the button; any other
            // combination leaves it untouched in both branches.
            if (buttons.left.getStatus() == 4099
                    || buttons.left.getStatus() == 4101
                    || (buttons.right != null && buttons.right.getStatus() == 4099)) {
                // Greys the right button and replaces its listener with a toast without disabling
                // it, so taps still reach the toast.
                rightButton.setDrawableColor(BasePageBottomBar.this.getResources().getColor(R.color.NXcolor_btn_drawable_color_disabled));
                rightButton.setOnClickListener(new View.OnClickListener() {
                    // @Click methods get repeated-click filtering from the click aspect
                    @Override
                    @Click
                    public void onClick(View v) {
                        ToastUtil2.showToast(R.string.select_range);
                    }
                });
            }
        } else {
            if (buttons.left.getStatus() == 4099
                    || buttons.left.getStatus() == 4101) {
                if (colorManager != null) {
                    rightButton.setDrawableColor(colorManager.accentColor);
                }
                // The left listener is placed on the right button here, and only if that button is
                // visible.
                setSingleBtnListener(leftClickListener);
            } else if (buttons.right != null && buttons.right.getStatus() == 4099) {
                if (colorManager != null) {
                    rightButton.setDrawableColor(colorManager.accentColor);
                }
                if (rightButton.getVisibility() == VISIBLE) {
                    rightButton.setOnClickListener(rightClickListener);
                }
            }
        }
    }

    public ColorInstallLoadProgress getProgressView() {
        return progressView;
    }

    /**
     * The string goes through Color.parseColor; an unparsable value is logged and the left fill
     * stays unchanged.
     */
    public void setLeftBtnColor(String color) {
        try {
            int c = Color.parseColor(color);
            leftButton.setDrawableColor(c);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.warn("PageBottomBar", "setLeftBtnColor, color = " + color);
        }
    }

    /**
     * 注意，这里是直接设置LeftButton的Background。如果不能满足你的需要，请自行实现
     * @see com.nearme.themespace.ui.BasePageBottomBar#setLeftBtnColor
     * @param drawable
     */
    public void setLeftBtnBg(Drawable drawable) {
        if (drawable != null) {
            // A null drawable is ignored and the current background is kept.
            leftButton.setBackground(drawable);
        }
    }

    /**
     * Same parse-or-log pattern as setLeftBtnColor, applied to the left text color.
     */
    public void setLeftTextColor(String color) {
        try {
            int c = Color.parseColor(color);
            leftButton.setTextColor(c);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.warn("PageBottomBar", "setLeftBtnColor, color = " + color);
        }
    }

    /**
     * Same parse-or-log pattern, applied to the right text color.
     */
    public void setRightTextColor(String color) {
        try {
            int c = Color.parseColor(color);
            rightButton.setTextColor(c);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.warn("PageBottomBar", "setLeftBtnColor, color = " + color);
        }
    }

    public void setRightBtnColor(String color) {
        try {
            int c = Color.parseColor(color);
            rightButton.setDrawableColor(c);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.warn("PageBottomBar", "setRightBtnColor, color = " + color);
        }
    }

    public int getRightBtnTextColor() {
        if (rightButton == null) {
            return Color.WHITE;
        }
        return rightButton.getCurrentTextColor();
    }

    public int getDarkColor() {
        return darkColor;
    }

    public int getLightColor() {
        return lightColor;
    }

    /**
     * With a single switch action, this recolors the right button unless its status is 4098. With
     * two buttons, it gives the left button a white background drawable, a translucent tint of the
     * color and text in the color, and fills the right button with the color.
     */
    public final void setThemeColor(int color) {
        if (buttons == null) {
            return;
        }

        if (buttons.right == null) {
            ButtonAction action = buttons.left;
            if (action instanceof ButtonSwitchAction) {
                if (action.getStatus() == 4098) {
                    return;
                }

                // The text color comes from savedLeftTextColor, which is white unless an earlier
                // two-button call captured the left text color.
                setRightBtnColor("#" + Integer.toHexString(color));
                setRightTextColor("#" + Integer.toHexString(savedLeftTextColor));
            }
            return;
        }

        // Captured before the left button is restyled below, so a later single-button call can
        // reuse it on the right button.
        savedLeftTextColor = getLeftBtnTextColor();
        Drawable leftBtnBg = ThemeApp.appContext.getResources().getDrawable(R.drawable.btn_white_bg);
        setLeftBtnBg(leftBtnBg);

        // For an 8-digit hex value the alpha byte is replaced with hex 26: 0xFFEA3447 gives
        // "ffea3447", then "#26ea3447". Other lengths keep the full string, and one that is
        // neither 6 nor 8 digits fails parseColor and is only logged.
        String colorHexStr = Integer.toHexString(color);
        String toColor;
        if (!TextUtils.isEmpty(colorHexStr)) {
            toColor = "#" + colorHexStr;
            if (colorHexStr.length() == 8) {
                String subStr = colorHexStr.substring(2, 8);
                if (!TextUtils.isEmpty(subStr)) {
                    toColor = "#" + Integer.toHexString(38) + subStr;
                }
            }
        } else {
            toColor = "#EA3447";
        }

        setLeftBtnColor(toColor);
        setLeftTextColor("#" + Integer.toHexString(color));
        setRightBtnColor("#" + Integer.toHexString(color));

        // Only visible buttons are invalidated so that they redraw with the new colors.
        if (leftButton.getVisibility() == VISIBLE) {
            leftButton.invalidate();
        }
        if (rightButton.getVisibility() == VISIBLE) {
            rightButton.invalidate();
        }
    }

    protected int getLeftBtnTextColor() {
        if (leftButton == null) {
            return Color.WHITE;
        }
        return leftButton.getCurrentTextColor();
    }

    /**
     * A null pair is ignored. Otherwise the pair is stored, the bar is made visible, and the
     * layout is chosen by the pair's shape: with no right action the bar shows a single switch
     * button or a progress view, and with two actions it shows two buttons.
     */
    public final void onButtonStatusChanged(ButtonPair pair) {
        if (pair == null) {
            return;
        }
        LogUtil2.debug("PageBottomBar", "onChanged() : left = " + (pair.left == null ? null : pair.left.getClass().getSimpleName())
                + ", right = " + (pair.right == null ? null : pair.right.getClass().getSimpleName()));

        buttons = pair;
        setVisibility(View.VISIBLE);

        if (buttons.right == null) {
            ButtonAction action = buttons.left;
            if (action instanceof ButtonSwitchAction) {
                // Status 4098 shows the toast on each update that carries it, and further down
                // leaves the left button disabled.
                if (action.getStatus() == 4098) {
                    ToastUtil2.showToast(R.string.toast_unmatched_text);
                }

                ButtonSwitchAction ba = (ButtonSwitchAction) action;
                applyStyle(StyleType.TYPE_ONE);
                setSingleBtnText(ba.getText());
                setSingleBtnListener(ba.getClickListener());

                // Returning here skips re-enabling the left button.
                if (ba.getStatus() == 4098) {
                    leftButton.setEnabled(false);
                    return;
                }
                leftButton.setEnabled(true);
            } else if (action instanceof ApplyButtonItem) {
                ApplyButtonItem ba = (ApplyButtonItem) action;
                applyStyle(StyleType.TYPE_TWO);
                setProgressViewListener(ba.getClickListener());
                int progress = ba.getProgress();
                LogUtil2.debug("PageBottomBar", "updateProgressButton progress:" + progress + "; CurrentProgress:" + progressView.getCurrentProgress());
                // A zero progress while the view already shows progress is treated as a no-op, so
                // the state and text keep their last values.
                if (progress == 0 && progressView.getCurrentProgress() > 0) {
                    //不需要频繁更新textview和setProgress
                    return;
                }

                int progressType = ba.getStatus();
                String text = ba.getProgressText();
                // Type 2 shows the progress as a localized percentage
                if (progressType == 2) {
                    // Digits are formatted for the default locale. In right-to-left layouts other
                    // than Urdu and Uyghur the percent sign comes first, preceded by a
                    // left-to-right mark: 45 becomes U+200E then "%45"; otherwise it becomes
                    // "45%".
                    final String formattedProgress = NumberFormat.getInstance().format(progress);
                    String defaultLanguage = Locale.getDefault().getLanguage();
                    int progressDirection = progressView.getLayoutDirection();
                    if (progressDirection == LAYOUT_DIRECTION_RTL && !"ur".equals(defaultLanguage) && !"ug".equals(defaultLanguage)) {
                        text = "\u200E%" + formattedProgress;
                    } else {
                        text = formattedProgress + "%";
                    }
                }

                // State, progress and text are applied together, and only while the progress view
                // is visible.
                int state = ba.getProgressState();
                if (progressView.getVisibility() == VISIBLE) {
                    progressView.setState(state);
                    progressView.setProgress(progress);
                    progressView.setText(text);
                }
            }
            return;
        }

        // Double buttons.
        applyStyle(StyleType.TYPE_THREE);
        // Both actions must be ButtonSwitchAction; any other type throws ClassCastException here.
        ButtonSwitchAction left = (ButtonSwitchAction) buttons.left;
        ButtonSwitchAction right = (ButtonSwitchAction) buttons.right;

        String leftText = left.getText();
        String rightText = right.getText();
        if (leftButton.getVisibility() == VISIBLE && rightButton.getVisibility() == VISIBLE) {
            // Texts change only when both are non-empty, so one missing label keeps both old
            // labels.
            if (!TextUtils.isEmpty(leftText) && !TextUtils.isEmpty(rightText)) {
                leftButton.setText(leftText);
                rightButton.setText(rightText);
            }
        }

        View.OnClickListener leftClick = left.getClickListener();
        View.OnClickListener rightClick = right.getClickListener();
        if (leftButton.getVisibility() == VISIBLE) {
            leftButton.setOnClickListener(leftClick);
        }
        if (rightButton.getVisibility() == VISIBLE) {
            rightButton.setOnClickListener(rightClick);
        }
        // Both buttons are re-enabled, which undoes the disable left by a single-button 4098
        // update.
        leftButton.setEnabled(true);
        rightButton.setEnabled(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows the window: it is added on attach and removed on detach, so a
        // detached bar receives no color callbacks.
        if (colorManager != null) {
            colorManager.addListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(colorManager != null) {
            colorManager.removeListener(this);
        }
    }
}
