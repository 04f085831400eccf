/*
 * A bottom action bar that inflates its child buttons from a layout and switches between fixed
 * arrangements of them. applyStyle takes one of the BtnStyle constants. From it, applyStyle sets
 * which icon buttons, text buttons, VIP button and progress view are visible, along with their
 * icons and widths from dimension resources. Most setters for text, listeners and enabled state
 * act only on a child that is currently visible, so applyStyle must come first; calls aimed at a
 * hidden child are dropped, not deferred. The favourite icon is shared state:
 * setFavoriteIconSelected swaps it, and later applyStyle calls reuse the swapped drawable.
 */
package com.nearme.themespace.ui;

import com.calvofen.support.widget.ColorInstallLoadProgress;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.support.ColorButton;

public class BottomBarView extends RelativeLayout{
    protected ColorButton leftIcon;
    protected ColorButton rightIcon;
    private ColorButton leftBtn;
    private ColorButton rightBtn;
    private ColorButton vipRightBtn;
    private ColorInstallLoadProgress progressView;
    
    /**
     * The icon drawables are loaded once in the constructor and reused by every style.
     */
    private Drawable detailIcon;
    private Drawable shareIcon;
    private Drawable favoriteIcon;
    
    /**
     * Width of the left text button in the two icon styles.
     */
    private int singleBtnWidth;
    private int doubleBtnMargin;
    /**
     * Width given to both text buttons in singleBtnStyle.
     */
    private int doubleBtnWidth;
    private int vipLeftBtnWidth;
    private int vipRightBtnWidth;
    
    public BottomBarView(Context context) {
        this(context, null);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.detail_bottombar_layout, this);
        
        setPadding(getResources().getDimensionPixelSize(R.dimen.bottom_bar_padding_left), 0, getResources().getDimensionPixelSize(R.dimen.bottom_bar_padding_right), 0);
        // 拦截bottom区域点击事件
        setOnClickListener(null);
        
        leftBtn = (ColorButton) findViewById(R.id.left_btn);
        rightBtn = (ColorButton) findViewById(R.id.right_btn);
        leftIcon = (ColorButton) findViewById(R.id.left_image_icon);
        rightIcon = (ColorButton) findViewById(R.id.right_image_icon);
        leftIcon.setDrawableColor(0);//图标不变色
        rightIcon.setDrawableColor(0);
                
        progressView = (ColorInstallLoadProgress) findViewById(R.id.progress);
        vipRightBtn = (ColorButton) findViewById(R.id.vip_right_btn);
        detailIcon = getResources().getDrawable(R.drawable.bottom_bar_detail_icon_selector);
        favoriteIcon = getResources().getDrawable(R.drawable.favorite);
        shareIcon = getResources().getDrawable(R.drawable.share);
        singleBtnWidth = getResources().getDimensionPixelSize(R.dimen.bottom_bar_single_btn_style_btn_width);
        doubleBtnMargin = getResources().getDimensionPixelOffset(R.dimen.bottom_bar_double_btn_margin);
        doubleBtnWidth = getResources().getDimensionPixelOffset(R.dimen.bottom_bar_double_btn_unified_width);
        vipLeftBtnWidth = getResources().getDimensionPixelOffset(R.dimen.bottom_bar_vip_res_style_left_btn_width);
        vipRightBtnWidth = getResources().getDimensionPixelOffset(R.dimen.bottom_bar_vip_res_style_right_btn_width);

    }
    
    /**
     * Every case sets the visibility of all six children explicitly, so styles can be applied in
     * any order. Unknown values fall to default and leave the bar unchanged.
     */
    public final void applyStyle(int style) {
        switch (style) {
            // Shows both text buttons, each doubleBtnWidth wide with doubleBtnMargin between them,
            // along with the share and favourite icons.
            case BtnStyle.singleBtnStyle:
                leftIcon.setVisibility(View.VISIBLE);
                leftBtn.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                vipRightBtn.setVisibility(View.GONE);

                leftIcon.setBackground(shareIcon);
                rightIcon.setBackground(favoriteIcon);
                // New LinearLayout params replace any earlier ones, so widths set by a previous
                // style do not carry over.
                LinearLayout.LayoutParams leftBtnParams = new LinearLayout.LayoutParams(doubleBtnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                leftBtnParams.setMarginEnd(doubleBtnMargin);
                leftBtn.setLayoutParams(leftBtnParams);
                LinearLayout.LayoutParams rightBtnParams = new LinearLayout.LayoutParams(doubleBtnWidth,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                rightBtn.setLayoutParams(rightBtnParams);

                break;
            case BtnStyle.vipDoubleBtnStyle:
                leftIcon.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                leftBtn.setVisibility(View.VISIBLE);
                vipRightBtn.setVisibility(View.VISIBLE);
                // The ordinary right button is hidden, and the VIP button takes its place at
                // vipRightBtnWidth. setVipBtnText and setVipStyleRightBtnListener work only in
                // this style.
                rightBtn.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                leftIcon.setBackground(shareIcon);
                rightIcon.setBackground(favoriteIcon);
                LinearLayout.LayoutParams leftBtnParams1 = new LinearLayout.LayoutParams(vipLeftBtnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                leftBtnParams1.setMarginEnd(doubleBtnMargin);
                leftBtn.setLayoutParams(leftBtnParams1);
                LinearLayout.LayoutParams rightBtnParams1 = new LinearLayout.LayoutParams(vipRightBtnWidth,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                vipRightBtn.setLayoutParams(rightBtnParams1);
                vipRightBtn.setClickable(true);
                break;
            case BtnStyle.iconDetailStyle:
                // The two icon styles differ only in the left icon drawable; the two progress
                // styles do likewise.
                showIconLayout(detailIcon);
                break;
            case BtnStyle.iconShareStyle:
                showIconLayout(shareIcon);
                break;
            case BtnStyle.progressDetailStyle:
                showProgressLayout(detailIcon);
                break;
            case BtnStyle.progressShareStyle:
                showProgressLayout(shareIcon);
                break;
            case BtnStyle.singleTextStyle:
                leftIcon.setVisibility(View.GONE);
                leftBtn.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                rightBtn.setVisibility(View.GONE);
                vipRightBtn.setVisibility(View.GONE);
                // This width comes from the app-wide context's resources rather than this view's.
                int resIconWidth = ThemeApp.appContext.getResources()
                        .getDimensionPixelSize(R.dimen.theme_font_bottom_bar_single_width);
                LinearLayout.LayoutParams leftBtnParamsStyle1 = new LinearLayout.LayoutParams(resIconWidth,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                leftBtn.setLayoutParams(leftBtnParamsStyle1);
                break;
            default:
                break;
        }

    }
    /**
     * Shows the single left text button at singleBtnWidth, with the given left icon and the
     * favourite icon on the right.
     */
    private void showIconLayout(Drawable icon) {
        leftIcon.setVisibility(View.VISIBLE);
        leftBtn.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        rightBtn.setVisibility(View.GONE);
        vipRightBtn.setVisibility(View.GONE);

        leftIcon.setBackground(icon);
        rightIcon.setBackground(favoriteIcon);
        LinearLayout.LayoutParams leftBtnParams2 = new LinearLayout.LayoutParams(singleBtnWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        leftBtn.setLayoutParams(leftBtnParams2);
    }

    public void setSingleDrawableColor(String leftColor) {

        // Null or empty input leaves the colour unchanged. A value without a leading '#', such as
        // "FF8800", becomes "#FF8800" before Color.parseColor, which throws
        // IllegalArgumentException on text it cannot parse.
        if (TextUtils.isEmpty(leftColor)) {
            return;
        }
        if (!leftColor.startsWith("#")) {
            leftColor = "#" + leftColor;
        }
        leftBtn.setDrawableColor(Color.parseColor(leftColor));

    }

    /**
     * Hides both text buttons so the progress view stands in for them; the buttons' layout params
     * are left untouched.
     */
    private void showProgressLayout(Drawable leftIconDrawable) {
        leftIcon.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        leftBtn.setVisibility(View.GONE);
        rightBtn.setVisibility(View.GONE);
        vipRightBtn.setVisibility(View.GONE);
        leftIcon.setBackground(leftIconDrawable);
        rightIcon.setBackground(favoriteIcon);
    }
    
    public ColorButton getIconLeft() {
        return leftIcon;
    }
    
    public ColorInstallLoadProgress getProgressView() {
        return progressView;
    }
    
    /**
     * Of the styles applyStyle sets, only singleBtnStyle makes rightBtn visible, so elsewhere this
     * call has no effect.
     */
    public void setRightBtnEnable(boolean enable) {
        if (rightBtn.getVisibility() == View.VISIBLE) {
            rightBtn.setEnabled(enable);
        }
    }
    
    public void setIconLeftListener(OnClickListener l) {
        leftIcon.setOnClickListener(l);
    }
    
    public void setIconRightListener(OnClickListener l) {
        rightIcon.setOnClickListener(l);
    }
    
    public void setButtonLeftListener(OnClickListener l) {
        if (leftBtn.getVisibility() == View.VISIBLE) {
            leftBtn.setOnClickListener(l);
        }
    }
    
    public void setButtonRightListener(OnClickListener l) {
        if (rightBtn.getVisibility() == View.VISIBLE) {
            rightBtn.setOnClickListener(l);
        }
    }
    
    public void setProgressViewListener(OnClickListener l) {
        // The progress view is visible only in the two progress styles.
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.setOnClickListener(l);
        }
    }

    public void setSingleBtnText(CharSequence text) {
        // Empty text is ignored, so the current label stays.
        if (!TextUtils.isEmpty(text) && leftBtn.getVisibility() == View.VISIBLE) {
            leftBtn.setText(text);
        }
    }
    
    public void setSingleBtnListener(OnClickListener l) {
        if (leftBtn.getVisibility() == View.VISIBLE) {
            leftBtn.setOnClickListener(l);
        }
    }
    
    public void setSingleBtnBkg(Drawable drawable) {
        if (leftBtn.getVisibility() == View.VISIBLE) {
            leftBtn.setBackground(drawable);
        }
    }
    
    public void setSingleBtnEnable(boolean enable) {
        if (leftBtn.getVisibility() == View.VISIBLE) {
            leftBtn.setEnabled(enable);
        }
    }
    
    public void setFavoriteIconSelected(boolean isSelected) {
        if (isSelected) {
            // Replaces the shared field, not just the displayed background, so the next applyStyle
            // call shows the same favourite state.
            favoriteIcon = getResources().getDrawable(R.drawable.favorite_pressed);
        } else {
            favoriteIcon = getResources().getDrawable(R.drawable.favorite);
        }
        rightIcon.setBackground(favoriteIcon);
    }
    
    public final void setDoubleBtnText(CharSequence leftText, CharSequence rightText) {
        // Both buttons must be visible, which among the applied styles only singleBtnStyle gives.
        // Each text is set only when it is non-empty.
        if (leftBtn.getVisibility() == View.VISIBLE && rightBtn.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(leftText)) {
                leftBtn.setText(leftText);
            }
            if (!TextUtils.isEmpty(rightText)) {
                rightBtn.setText(rightText);
            }
        }
    }

    public void setLeftBtnText(CharSequence text) {
        // Unlike the other text setters, this does not check visibility, so it also updates a
        // hidden left button.
        if (!TextUtils.isEmpty(text)) {
            leftBtn.setText(text);
        }
    }

    public final void setVipBtnText(CharSequence leftText, double price,String priceLabel) {
        // Needs both buttons visible, which only vipDoubleBtnStyle sets up.
        if (leftBtn.getVisibility() == View.VISIBLE && vipRightBtn.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(leftText)) {
                leftBtn.setText(leftText);
            }

            String freeStr = getResources().getString(R.string.free_for_vip_button);
            // A price of 0 or less gives an empty price part. Otherwise the double is joined to
            // the label; for example, 3.5 and "p" give "3.5p".
            String priceStr = price > 0f ? (price + priceLabel) : "";

            // The single space sits between the two parts, which is why the price span starts at
            // freeStr.length() + 1. For example, a 4-character free text and "3.5p" give a
            // 9-character string with the price span covering 5 to 9. With no price, the span is
            // empty at 5.
            SpannableString spannableString = new SpannableString(freeStr + " " + priceStr);
            // The free-text part gets a medium sans-serif typeface and a FontSizeSpan built with
            // 14f; the price part gets one built with 10f.
            spannableString.setSpan(new TypefaceSpan("sans-serif-medium"), 0, freeStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new FontSizeSpan(14f, false), 0, freeStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new FontSizeSpan(10f, true), freeStr.length() + 1,
                    freeStr.length() + 1 + priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vipRightBtn.setText(spannableString);
        }
    }

    public void setVipStyleRightBtnListener(OnClickListener l) {
        if (vipRightBtn.getVisibility() == View.VISIBLE) {
            vipRightBtn.setOnClickListener(l);
        }
    }

    /**
     * Style codes accepted by applyStyle, numbered 1 to 7.
     */
    public static final class BtnStyle {

        public static final int iconDetailStyle = 0x0000001;

        public static final int iconShareStyle = 0x0000002;

        public static final int singleBtnStyle = 0x0000003;

        public static final int vipDoubleBtnStyle = 0x0000004;

        public static final int progressDetailStyle = 0x0000005;

        public static final int progressShareStyle = 0x0000006;

        public static final int singleTextStyle = 0x0000007;
        
        /**
         * Lists every style code in declaration order.
         */
        private static final int[] styleValues = new int[] { iconDetailStyle, iconShareStyle, singleBtnStyle,
                vipDoubleBtnStyle, progressDetailStyle, progressShareStyle,singleTextStyle };

        public static int[] getValues() {
            // Returns a copy, so callers cannot alter the shared array.
            return styleValues.clone();
        }
        
        protected BtnStyle() {
            
        }
    }
}
