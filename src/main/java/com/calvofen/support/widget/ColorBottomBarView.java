package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import color.support.v7.appcompat.R;

/**
 * Bottom bar holding positive, negative and progress buttons plus left and right icons. The
 * setters only record state; a create method or createButtonPanel applies it to the views.
 */
public class ColorBottomBarView extends LinearLayout{
    private Context mContext;
    private ViewGroup mBottomBarView;
    private ViewGroup mButtonPanel;
    private Drawable mColorfulWhiteBtn;
    private Drawable mColorfulGreenBtn;
    private Drawable mColorfulGreenLeftBtn;
    private Button mButtonPositive;
    private Button mButtonNegative;
    private ImageButton mButtonLeft;
    private ImageButton mButtonRight;
    private ColorInstallLoadProgress mButtonProgress;
    private boolean mProgressButtonFlag;
    private CharSequence mButtonPositiveText;
    private CharSequence mButtonNegativeText;
    private Drawable mPositiveButtonBackground;
    private Drawable mNegativeButtonBackground;
    private int mDefaultNegTextColor = 0xFFFFFFFF;
    private int mSingleButtonPadding;
    private int mMultiButtonPadding;
    private int mSingleButtonWithIconPadding;
    private Integer mNegativeTextColor;


    public ColorBottomBarView(Context context) {
        this(context,null);
    }

    public ColorBottomBarView(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }

    public ColorBottomBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the children just inflated into it.
        mBottomBarView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.color_bottom_bar_view, this, true);
        mButtonPanel = (ViewGroup) mBottomBarView.findViewById(R.id.buttonPanel);
        mButtonPositive = (Button) mBottomBarView.findViewById(R.id.positive);
        mButtonNegative = (Button) mBottomBarView.findViewById(R.id.negative);
        mButtonLeft = (ImageButton) mBottomBarView.findViewById(R.id.send);
        mButtonRight = (ImageButton) mBottomBarView.findViewById(R.id.favorite_add);
        mButtonProgress = (ColorInstallLoadProgress) mBottomBarView.findViewById(R.id.progress);
        // Replaces the initial white with the resource color. A color set through
        // setNegativeButtonTextColor later overwrites this field for good.
        mDefaultNegTextColor = getResources().getColor(R.color.color_bottom_bar_negatvie_text_color);
        mSingleButtonPadding = (int) getResources().getDimension(R.dimen.color_bottom_bar_single_button_padding);
        mSingleButtonWithIconPadding = (int) getResources().getDimension(R.dimen.color_bottom_bar_single_button_with_icon_padding);
        mMultiButtonPadding = (int) getResources().getDimension(R.dimen.color_bottom_bar_multi_button_padding);
        mColorfulWhiteBtn = getResources().getDrawable(R.drawable.color_bottom_bar_white_left);
        mColorfulGreenBtn = getResources().getDrawable(R.drawable.color_bottom_bar_green_right);
        mColorfulGreenLeftBtn = getResources().getDrawable(R.drawable.color_bottom_bar_green_left);
        // The panel stays hidden until createButtonPanel finds at least one button to show.
        mButtonPanel.setVisibility(View.GONE);
    }

    /**
     * Returns true when at least one button ends up visible. Text buttons set bits 1 and 2 and can
     * combine; the progress button replaces that value instead of adding to it.
     */
    private boolean setupButtons() {
        final int BIT_BUTTON_POSITIVE = 1;
        final int BIT_BUTTON_NEGATIVE = 2;
        final int BIT_BUTTON_PROGRESS = 8;
        int whichButtons = 0;
        // Null or empty text hides the button. The create methods turn empty text into a space, so
        // buttons set up through them always show.
        if (TextUtils.isEmpty(mButtonPositiveText)) {
            mButtonPositive.setVisibility(View.GONE);
        } else {
            mButtonPositive.setText(mButtonPositiveText);
            mButtonPositive.setVisibility(View.VISIBLE);
            // A null background leaves whatever background the button already has.
            if(mPositiveButtonBackground != null){
                mButtonPositive.setBackgroundDrawable(mPositiveButtonBackground);
            }
            whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
        }

        if (TextUtils.isEmpty(mButtonNegativeText)) {
            mButtonNegative.setVisibility(View.GONE);
        } else {
            mButtonNegative.setText(mButtonNegativeText);
            mButtonNegative.setVisibility(View.VISIBLE);
            if (mNegativeButtonBackground != null) {
                mButtonNegative.setBackgroundDrawable(mNegativeButtonBackground);
            }
            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
        }

        // Progress mode hides both text buttons even when their text is set. The flag is cleared
        // after one use, so the next call shows text buttons again unless the flag is set once
        // more.
        if (mProgressButtonFlag) {
            mButtonPositive.setVisibility(View.GONE);
            mButtonNegative.setVisibility(View.GONE);
            mButtonProgress.setVisibility(View.VISIBLE);
            whichButtons = BIT_BUTTON_PROGRESS;
            mProgressButtonFlag = false;
        } else {
            mButtonProgress.setVisibility(View.GONE);
        }

        // Only an exact single-bit value counts as one button. Positive plus negative gives 1 | 2
        // = 3, which takes the two-button layout below.
        if (whichButtons == BIT_BUTTON_POSITIVE) {
            centerButton(mButtonPositive, true);
        } else if (whichButtons == BIT_BUTTON_NEGATIVE) {
            centerButton(mButtonNegative, true);
        } else if (whichButtons == BIT_BUTTON_PROGRESS) {
            centerButton(mButtonProgress, true);
        } else if (whichButtons != 0) {
            centerButton(mButtonPositive, false);
            centerButton(mButtonNegative, false);
        }

        return whichButtons != 0 ? true : false;
    }

    /**
     * Margins are reset to 0 first, so padding from an earlier layout never carries over. The left
     * icon's visibility decides which padding applies.
     */
    private void centerButton(View button, boolean isSingle) {
        // Casts to LinearLayout.LayoutParams, so the button's parent must be a LinearLayout.
        LayoutParams params = (LayoutParams) button.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        params.gravity = Gravity.CENTER;
        if (isSingle && mButtonLeft.getVisibility() == View.VISIBLE) {
            params.leftMargin = mSingleButtonWithIconPadding;
            params.rightMargin = mSingleButtonWithIconPadding;
        } else if (isSingle && mButtonLeft.getVisibility() == View.GONE) {
            params.leftMargin = mSingleButtonPadding;
            params.rightMargin = mSingleButtonPadding;
        } else {
            // The default two-button backgrounds are used only when no background has been
            // supplied.
            if (this.mPositiveButtonBackground == null) {
                mButtonPositive.setBackgroundDrawable(mColorfulGreenBtn);
            }

            if (mButtonLeft.getVisibility() == View.VISIBLE) {
                if (this.mNegativeButtonBackground == null) {
                    mButtonNegative.setBackgroundDrawable(mColorfulGreenLeftBtn);
                }

                // Once a negative text color has been set, it becomes the default for every later
                // two-button layout with icons.
                if (mNegativeTextColor != null) {
                    mDefaultNegTextColor = mNegativeTextColor;
                }
                // The negative text color is applied only when the left icon is visible; without
                // the icon, the text color is left unchanged.
                mButtonNegative.setTextColor(mDefaultNegTextColor);
            } else {
                if (this.mNegativeButtonBackground == null) {
                    mButtonNegative.setBackgroundDrawable(mColorfulWhiteBtn);
                }

                // The outer sides get padding and the inner sides touch: the negative button gets
                // padding on its left only, the positive button on its right only.
                if (button == mButtonNegative) {
                    params.leftMargin = mMultiButtonPadding;
                    params.rightMargin = 0;
                }

                if (button == mButtonPositive) {
                    params.leftMargin = 0;
                    params.rightMargin = mMultiButtonPadding;
                }
            }
        }

        // Setting the params again makes the changed margins and gravity take effect.
        button.setLayoutParams(params);
    }


    /**
     * Always returns true, so touches on the bar are consumed and never reach views behind it.
     */
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        super.onTouchEvent(motionevent);
        return true;
    }


    /**
     * Create one button to be displayed.
     * @param positiveText
     *             The text to display as positive button.
     * @return This bar view.
     */
    public ColorBottomBarView createOnlyPositiveButton(CharSequence positiveText){
        // A single space is not empty, so setupButtons still counts the button as present.
        if (TextUtils.isEmpty(positiveText)) {
            positiveText = " ";
        }
        mButtonPositiveText = positiveText;
        // Replaces any background passed earlier through setPositiveButton.
        mPositiveButtonBackground = getResources().getDrawable(R.drawable.color_btn_colorful_green);
        // Clearing the negative text makes this a one-button layout.
        mButtonNegativeText = null;
        mButtonLeft.setVisibility(View.GONE);
        mButtonRight.setVisibility(View.GONE);
        createButtonPanel();
        return this;
    }

    /**
     * Create one button with icon to be displayed.
     * @param positiveText
     *             The text to display as positive button.
     * @param leftDrawable
     *             The drawable of the left button to display.
     * @param rightDrawable
     *             The drawable of the right button to display.
     * @return This bar view.
     */
    public ColorBottomBarView createOneButtonWithIcon(CharSequence positiveText, Drawable rightDrawable,
            Drawable leftDrawable) {
        if (TextUtils.isEmpty(positiveText)) {
            positiveText = " ";
        }
        mButtonPositiveText = positiveText;
        mPositiveButtonBackground = getResources().getDrawable(R.drawable.color_btn_colorful_green);
        mButtonNegativeText = null;
        // A null drawable keeps the icon's previous background, but the icon is still made visible
        // below.
        if (leftDrawable != null) {
            mButtonLeft.setBackgroundDrawable(leftDrawable);
        }
        if (rightDrawable != null) {
            mButtonRight.setBackgroundDrawable(rightDrawable);
        }
        mButtonLeft.setVisibility(View.VISIBLE);
        mButtonRight.setVisibility(View.VISIBLE);
        createButtonPanel();
        return this;
    }

    /**
     * Create two buttons to be displayed.
     * @param negativeText
     *             The text to display as negative button.
     * @param positiveText
     *             The text to display as positive button.
     * @return This bar view.
     */
    public ColorBottomBarView createNegativeAndPositiveButton(CharSequence negativeText,
            CharSequence positiveText) {
        if (TextUtils.isEmpty(negativeText)) {
            negativeText = " ";
        }
        if (TextUtils.isEmpty(positiveText)) {
            positiveText = " ";
        }
        mButtonNegativeText = negativeText;
        mButtonPositiveText = positiveText;
        // These point at the drawable instances loaded once in the constructor, so every bar
        // layout shares the same objects.
        mPositiveButtonBackground = mColorfulGreenBtn;
        mNegativeButtonBackground = mColorfulWhiteBtn;
        mButtonLeft.setVisibility(View.GONE);
        mButtonRight.setVisibility(View.GONE);
        createButtonPanel();
        return this;
    }

    /**
     * Create two button with icon to be displayed.
     * @param negativeText
     *             The text to display as negative button.
     * @param positiveText
     *             The text to display as positive button.
     * @param leftDrawable
     *             The drawable of the left button to display.
     * @param rightDrawable
     *          The drawable of the right button to display.
     * @return This bar view.
     */
    public ColorBottomBarView createTwoButtonWithIcon(CharSequence negativeText, CharSequence positiveText,
            Drawable rightDrawable, Drawable leftDrawable) {
        if (TextUtils.isEmpty(negativeText)) {
            negativeText = " ";
        }
        if (TextUtils.isEmpty(positiveText)) {
            positiveText = " ";
        }
        mButtonNegativeText = negativeText;
        mButtonPositiveText = positiveText;
        if (leftDrawable != null) {
            mButtonLeft.setBackgroundDrawable(leftDrawable);
        }
        if (rightDrawable != null) {
            mButtonRight.setBackgroundDrawable(rightDrawable);
        }
        mPositiveButtonBackground = mColorfulGreenBtn;
        mNegativeButtonBackground = mColorfulGreenLeftBtn;
        mButtonLeft.setVisibility(View.VISIBLE);
        mButtonRight.setVisibility(View.VISIBLE);
        createButtonPanel();
        return this;
    }

    /**
     * Create progress view with two icon to be displayed.
     * @param progressListener
     *             The listener called when user clicks the progress button.
     * @param rightDrawable
     *             The drawable of the right icon to display .
     * @param leftDrawable
     *             The drawable of the left icon to display.
     * @return This bar view.
     */
    public ColorBottomBarView createProgressButtonWithIcon(OnClickListener progressListener, Drawable rightDrawable,
            Drawable leftDrawable) {
        // Makes the next setupButtons show the progress button instead of text buttons.
        mProgressButtonFlag = true;
        if (leftDrawable != null) {
            mButtonLeft.setBackgroundDrawable(leftDrawable);
        }
        if (rightDrawable != null) {
            mButtonRight.setBackgroundDrawable(rightDrawable);
        }
        mButtonLeft.setVisibility(View.VISIBLE);
        mButtonRight.setVisibility(View.VISIBLE);
        mButtonProgress.setOnClickListener(progressListener);
        createButtonPanel();
        return this;
    }

    /**
     * Create a progress button to be displayed.
     * @param progressListener
     *             The listener called when user clicks the progress button.
     * @return This bar view.
     */
    public ColorBottomBarView createProgressButtonOnly(OnClickListener progressListener) {
        mProgressButtonFlag = true;
        mButtonProgress.setOnClickListener(progressListener);
        mButtonLeft.setVisibility(View.GONE);
        mButtonRight.setVisibility(View.GONE);
        createButtonPanel();
        return this;
    }

    /**
     * Set the listener to be invoked when positive button is clicked
     * @param textId
     *             The resource id of the text to display in the positive button
     * @param onClickListener
     *             The listener to use for the positive button
     * @param drawable
     *             The background of the positive button, if there is no background,please just use default.
     * @return This bar view.
     */
    public ColorBottomBarView setPositiveButton(int textId, OnClickListener onClickListener, Drawable drawable) {
        // Nothing changes on screen until createButtonPanel runs, except the listener, which is
        // attached now. A null drawable keeps the previous background.
        mButtonPositiveText = mContext.getText(textId);
        mButtonPositive.setOnClickListener(onClickListener);
        if (drawable != null) {
            mPositiveButtonBackground = drawable;
        }
        return this;
    }

    /**
     * Set the listener to be invoked when positive button is clicked
     * @param text
     *             The text to display in the positive button
     * @param onClickListener
     *             The listener to use for the positive button
     * @param drawable
     *             The background of the positive button, if there is no background,please just use default.
     * @return This bar view.
     */
    public ColorBottomBarView setPositiveButton(CharSequence text, OnClickListener onClickListener,
            Drawable drawable) {
        // No space is substituted here. Empty or null text hides the button on the next
        // createButtonPanel.
        mButtonPositiveText = text;
        mButtonPositive.setOnClickListener(onClickListener);
        if (drawable != null) {
            mPositiveButtonBackground = drawable;
        }
        return this;
    }

    /**
     * Set the listener to be invoked when negative button is clicked
     * @param textId
     *             The resource id of the text to display in the negative button
     * @param onClickListener
     *             The listener to use for the negative button
     * @param drawable
     *             The background of the negative button, if there is no background,please just use default.
     * @return This bar view.
     */
    public ColorBottomBarView setNegativeButton(int textId, OnClickListener onClickListener, Drawable drawable) {
        mButtonNegativeText = mContext.getText(textId);
        mButtonNegative.setOnClickListener(onClickListener);
        if (drawable != null) {
            mNegativeButtonBackground = drawable;
        }
        return this;
    }

    /**
     * Set the listener to be invoked when negative button is clicked
     * @param text
     *             The text to display in the negative button
     * @param onClickListener
     *             The listener to use for the negative button
     * @param drawable
     *             The background of the negative button, if there is no background,please just use default.
     * @return This bar view.
     */
    public ColorBottomBarView setNegativeButton(CharSequence text, OnClickListener onClickListener, Drawable drawable) {
        mButtonNegativeText = text;
        mButtonNegative.setOnClickListener(onClickListener);
        if (drawable != null) {
            mNegativeButtonBackground = drawable;
        }
        return this;
    }

    /**
     * Set the negative button text
     * @param text
     *             Set the negative button text
     * @return void.
     */
    public void setNegativeButtonText(CharSequence text) {
        // The view is updated only for non-empty text. Empty text is stored and takes effect on
        // the next createButtonPanel.
        mButtonNegativeText = text;
        if (!TextUtils.isEmpty(mButtonNegativeText) && mButtonNegative != null) {
            mButtonNegative.setText(mButtonNegativeText);
        }
    }

    /**
     * Set the positive button text
     * @param text
     *             Set the positive button text
     * @return void.
     */
    public void setPositiveButtonText(CharSequence text) {
        mButtonPositiveText = text;
        if (!TextUtils.isEmpty(mButtonPositiveText) && mButtonPositive != null) {
            mButtonPositive.setText(mButtonPositiveText);
        }
    }

    /**
     * Set the positive button text color
     * @param textcolor
     *             Set the positive button text color
     * @return void.
     */
    public void setPositiveButtonTextColor(int textcolor) {
        // Ignored while the positive text is empty. Unlike the negative color, this color is not
        // stored, so nothing reapplies it later.
        if (!TextUtils.isEmpty(mButtonPositiveText) && mButtonPositive != null) {
            mButtonPositive.setTextColor(textcolor);
        }
    }

    /**
     * Set the negative button text color
     * @param textcolor
     *             Set the negative button text color
     * @return void.
     */
    public void setNegativeButtonTextColor(int textcolor) {
        if (!TextUtils.isEmpty(mButtonNegativeText) && mButtonNegative != null) {
            mButtonNegative.setTextColor(textcolor);
            // Stored so that centerButton reapplies this color instead of the default in the
            // two-button layout with icons.
            mNegativeTextColor = textcolor;
        }
    }

    /**
     * Set the negative button text size
     * @param textsize
     *             Set the negative button text size
     * @return void.
     */
    public void setNegativeButtonTextSize(int textsize) {
        // -1 means leave the size unchanged. The one-argument setTextSize treats the value as
        // scaled pixels (sp).
        if (textsize != -1 && !TextUtils.isEmpty(mButtonNegativeText) && mButtonNegative != null) {
            mButtonNegative.setTextSize(textsize);
        }
    }

    /**
     * Set the negative button text size
     * @param textsize
     *             Set the negative button text size
     * @return void.
     */
    public void setNegativeButtonTextSize(int unit, int textsize) {
        if (textsize != -1 && !TextUtils.isEmpty(mButtonNegativeText) && mButtonNegative != null) {
            mButtonNegative.setTextSize(unit, textsize);
        }
    }

    /**
     * Set the positive button text size
     * @param textsize
     *             Set the positive button text size
     * @return void.
     */
    public void setPositiveButtonTextSize(int textsize) {
        if (textsize != -1 && !TextUtils.isEmpty(mButtonPositiveText) && mButtonPositive != null) {
            mButtonPositive.setTextSize(textsize);
        }
    }

    /**
     * Set the positive button text size
     * @param textsize
     *             Set the positive button text size
     * @return void.
     */
    public void setPositiveButtonTextSize(int unit, int textsize) {
        if (textsize != -1 && !TextUtils.isEmpty(mButtonPositiveText) && mButtonPositive != null) {
            mButtonPositive.setTextSize(unit, textsize);
        }
    }
    /**
     * Set the negative button background
     * @param drawable
     *             Set the negative button background
     * @return void.
     */
    public void setNegativeButtonBackround(Drawable drawable) {
        // Stored as well as applied, so setupButtons reapplies it and centerButton does not
        // replace it with a default. Null is ignored.
        if (drawable != null) {
            mNegativeButtonBackground = drawable;
            mButtonNegative.setBackgroundDrawable(mNegativeButtonBackground);
        }
    }
    /**
     * Set the positive button background
     * @param drawable
     *             Set the positive button background
     * @return void.
     */
    public void setPositiveButtonBackround(Drawable drawable) {
        if (drawable != null) {
            mPositiveButtonBackground = drawable;
            mButtonPositive.setBackgroundDrawable(mPositiveButtonBackground);
        }
    }

    /**
     * Set the left icon
     * @param drawable
     *             The drawable of left icon.
     * @return This bar view.
     */
    public ColorBottomBarView setLeftIcon(Drawable drawable, OnClickListener listener) {
        // A null drawable hides the icon and ignores the listener. The left icon's visibility
        // changes button padding on the next createButtonPanel.
        if (drawable == null) {
            mButtonLeft.setVisibility(View.GONE);
        } else {
            mButtonLeft.setBackgroundDrawable(drawable);
            mButtonLeft.setVisibility(View.VISIBLE);
            mButtonLeft.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * set the right icon
     * @param drawable
     *             The drawable of right icon.
     * @return This bar view.
     */
    public ColorBottomBarView setRightIcon(Drawable drawable, OnClickListener listener) {
        if (drawable == null) {
            mButtonRight.setVisibility(View.GONE);
        } else {
            mButtonRight.setBackgroundDrawable(drawable);
            mButtonRight.setVisibility(View.VISIBLE);
            mButtonRight.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * set the progress button
     * @param listener
     *             The listener called when user clicks the progress button.
     * @return This bar view.
     */
    public ColorBottomBarView setProgressButton(OnClickListener listener) {
        // This only sets the flag; the progress button appears on the next createButtonPanel.
        mProgressButtonFlag = true;
        mButtonProgress.setOnClickListener(listener);
        return this;
    }

    public void setPositiveButtonListener(OnClickListener listener) {
        mButtonPositive.setOnClickListener(listener);
    }

    public void setNegativeButtonListener(OnClickListener listener) {
        mButtonNegative.setOnClickListener(listener);
    }

    public void setRightIconListener(OnClickListener listener) {
        mButtonRight.setOnClickListener(listener);
    }

    public void setLeftIconListener(OnClickListener listener) {
        mButtonLeft.setOnClickListener(listener);
    }

    /**
     * Applies the recorded state. The panel is hidden when no button is present.
     */
    public void createButtonPanel() {
        boolean hasButton = setupButtons();
        if (!hasButton) {
            mButtonPanel.setVisibility(View.GONE);
        } else {
            mButtonPanel.setVisibility(View.VISIBLE);
        }
    }

    public View getProgressView() {
        // Returns null unless the last layout showed the progress button.
        if (mButtonProgress != null && mButtonProgress.getVisibility() == View.VISIBLE) {
            return mButtonProgress;
        } else {
            return null;
        }
    }

    public Button getNegativeButton() {
        if (mButtonNegative != null) {
            return mButtonNegative;
        } else {
            return null;
        }
    }

    public Button getPositiveButton() {
        if (mButtonPositive != null) {
            return mButtonPositive;
        } else {
            return null;
        }
    }

    public ImageButton getRightIcon() {
        if (mButtonRight != null) {
            return mButtonRight;
        } else {
            return null;
        }
    }

    public ImageButton getLeftIcon() {
        if (mButtonLeft != null) {
            return mButtonLeft;
        } else {
            return null;
        }
    }
}
