/*
 * Draws an action bar that moves between a gradient look and a solid bar as the caller feeds it an
 * alpha state from 0 to 1. initViews inflates the layout and sets the starting heights and colors.
 * updateStatusBarLayout then places the content below the status bar. setActionBarAlphaState
 * passes one alpha to two halves. The background half swaps the gradient for a tinted solid color,
 * and the content half blends the title and back control from white toward their set colors. Back
 * taps reach a BackClickCallback once setClickCallback has run.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StatusBarUtil;

public class CustomActionBar extends RelativeLayout implements View.OnClickListener {
    /**
     * Content height in dp. dip2px turns it into pixels for actionBarHeight and for the gradient
     * height.
     */
    private static final int INITIAL_CONTENT_HEIGHT = 60;

    /**
     * Fallback height in dp, used when StatusBarUtil reports zero or less.
     */
    private static final int DEFAULT_STATUS_BAR_HEIGHT = 18;

    private static final int DEFAULT_BACK_COLOR = Color.parseColor("#EA3447");

    /**
     * Marks that no custom background color is set. customBackgroundColor starts at this value,
     * and the alpha code compares against it to choose between the custom color and
     * statusBarColor.
     */
    private final int initialCustomColor = (-1);

    private RelativeLayout menuLayout;

    private View contentView;

    private View contentWithoutGradient;

    private View gradientView;

    private View dividerView;

    private TextView backIcon;

    private TextView titleView;

    private BackClickCallback backClickCallback;

    private int backColor;

    private int titleTextColor;

    private int statusBarColor;

    private int actionBarHeight;

    private int statusBarHeight;

    private int customBackgroundColor = initialCustomColor;

    private boolean drawableMutated;

    /**
     * Stays false until setContentAlphaState has run once. When titleInverseEnabled is off, only
     * that first call tints the title.
     */
    private boolean alphaStateApplied = false;

    private boolean titleInverseEnabled = true;

    public CustomActionBar(Context context) {
        super(context);
        initViews(context);
    }

    public CustomActionBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public CustomActionBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is inflated into this view, so every findViewById below searches its
        // children. The layout must contain all of these ids.
        LayoutInflater.from(context).inflate(R.layout.custom_actionbar, this);
        contentView = findViewById(R.id.actionbar_content);
        contentWithoutGradient = findViewById(R.id.content_without_gradient);
        gradientView = findViewById(R.id.gradient);
        menuLayout = (RelativeLayout) findViewById(R.id.rl_actionbar_option);
        backIcon = (TextView) findViewById(R.id.iv_actionbar_back_icon);

        titleView = (TextView) findViewById(R.id.tv_actionbar_title);
        dividerView = findViewById(R.id.actionbar_bottom_divider);
        final float toolbarTitleTextSize = titleView.getTextSize();
        final float fixTitleTextSize = getResources().getDimensionPixelSize(R.dimen.TF10);
        // Caps the title at the TF10 dimension: a larger inflated size is cut down to it, and a
        // smaller one is kept.
        if (toolbarTitleTextSize > fixTitleTextSize) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fixTitleTextSize);            
        }

        actionBarHeight = DensityUtil.dip2px(INITIAL_CONTENT_HEIGHT);
        backColor = DEFAULT_BACK_COLOR;
        titleTextColor = this.getResources().getColor(R.color.oppo_action_bar_title_text_color);
        statusBarColor = getResources().getColor(R.color.color_status_bar_color);
    }

    public void setMenuLayoutVisibility(int visibility) {
        menuLayout.setVisibility(visibility);
    }

    /**
     * Call this only once the gradient and content views have layout params. The gradient height
     * becomes the 60dp content height plus the status bar height, so it reaches behind the status
     * bar, while contentWithoutGradient gets a top margin of the status bar height and starts
     * below it.
     */
    public final void updateStatusBarLayout() {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        if (statusBarHeight <= 0) {
            this.statusBarHeight = DensityUtil.dip2px(DEFAULT_STATUS_BAR_HEIGHT);
        } else {
            this.statusBarHeight = statusBarHeight;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gradientView
                .getLayoutParams();
        layoutParams.height = DensityUtil.dip2px(INITIAL_CONTENT_HEIGHT) + this.statusBarHeight;

        RelativeLayout.LayoutParams actionbarPara = new RelativeLayout.LayoutParams(
                contentWithoutGradient.getLayoutParams());
        actionbarPara.setMargins(0, this.statusBarHeight, 0, 0);
        contentWithoutGradient.setLayoutParams(actionbarPara);
    }

    /**
     * This only grows the bar's layout height and never shrinks it. MATCH_PARENT and WRAP_CONTENT
     * are negative, so they also count as too small and get replaced by a fixed pixel height. For
     * example, WRAP_CONTENT (-2) with an actionBarHeight of 180 and a top padding of 54 becomes
     * 234. The layout params must already be set.
     */
    public void setContentViewVisible(boolean visible) {
        if (visible) {
            contentView.setVisibility(View.VISIBLE);
            int atLeastHeight = actionBarHeight + getPaddingTop();
            ViewGroup.LayoutParams toolbarLayoutParam = getLayoutParams();
            if (toolbarLayoutParam.height < atLeastHeight) {
                toolbarLayoutParam.height = atLeastHeight;
                requestLayout();
            }
        } else {
            contentView.setVisibility(View.GONE);
            int atLeastHeight = getPaddingTop();
            ViewGroup.LayoutParams toolbarLayoutParam = getLayoutParams();
            // With no top padding there is nothing to reserve, so the height is left alone.
            if (toolbarLayoutParam.height < atLeastHeight && atLeastHeight > 0) {
                toolbarLayoutParam.height = atLeastHeight;
                requestLayout();
            }
        }
    }

    public void setActionBarAlphaState(float alphaState) {
        setBackgroundAlphaState(alphaState);
        setContentAlphaState(alphaState);
    }

    public void setBackgroundAlphaState(float alphaState) {
        if (alphaState < 0) {
            alphaState = 0;
        } else if (alphaState > 1) {
            alphaState = 1;
        }
        // The divider shows only at full opacity when no custom color is set. Once a custom color
        // is set, the divider stays hidden at every alpha.
        if (alphaState >= 1 && initialCustomColor == customBackgroundColor) {
            dividerView.setBackgroundColor(
                    getResources().getColor(R.color.color_divider_line_bg_color));
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setBackgroundDrawable(null);
            dividerView.setVisibility(View.GONE);
        }
        // Above zero, the solid color fades in while the gradient fades out by the same amount.
        // For example, 0.3 gives a background alpha byte of 76 and a gradient alpha of 0.7. At
        // exactly zero the background is removed and the gradient is fully shown.
        if (alphaState > 0) {
            if (initialCustomColor != customBackgroundColor) {
                setBackgroundColor(applyAlpha(customBackgroundColor, alphaState));
            } else {
                setBackgroundColor(applyAlpha(statusBarColor, alphaState));
            }
            gradientView.setAlpha(1 - alphaState);
        } else {
            setBackgroundDrawable(null);
            gradientView.setAlpha(1);
        }
    }

    public void setContentAlphaState(float alphaState) {
        if (alphaState < 0) {
            alphaState = 0;
        } else if (alphaState > 1) {
            alphaState = 1;
        }
        // The title follows alphaState on the first call. On later calls it follows alphaState
        // only while titleInverseEnabled is true; otherwise titleAlpha is 0 and the title is set
        // to white.
        float titleAlpha = titleInverseEnabled || !alphaStateApplied ? alphaState : 0;
        if (titleAlpha != 0) {
            // Each channel is blended from 255 toward the target as 255 - (255 - c) * a. With c =
            // 55 and a = 0.5 that gives 255 - 100 = 155. An a of 0 gives white, and an a of 1
            // gives the target channel.
            int finalRed = (int) (255 - (255 - Color.red(titleTextColor)) * titleAlpha);
            int finalGreen = (int) (255 - (255 - Color.green(titleTextColor)) * titleAlpha);
            int finalBlue = (int) (255 - (255 - Color.blue(titleTextColor)) * titleAlpha);
            setTitleTextColor(Color.rgb(finalRed, finalGreen, finalBlue));
        } else {
            setTitleTextColor(Color.WHITE);
        }
        // The back control uses the same blend with the clamped alphaState, so it ignores
        // titleInverseEnabled.
        int finalRed = (int) (255 - (255 - Color.red(backColor)) * alphaState);
        int finalGreen = (int) (255 - (255 - Color.green(backColor)) * alphaState);
        int finalBlue = (int) (255 - (255 - Color.blue(backColor)) * alphaState);
        // The flag makes the mutate step run only on the first call.
        if(!drawableMutated) {
            drawableMutated = true;
            TextView icon = backIcon;
            if(icon != null) {
                Drawable drawable = icon.getCompoundDrawablesRelative()[0];
                if(drawable != null) {
                    // mutate so the color filter only affects this icon
                    drawable.mutate();
                }
            }
        }

        setBackColorFilter(Color.rgb(finalRed, finalGreen, finalBlue));
        setMenuColorFilter(Color.rgb(finalRed, finalGreen, finalBlue));
        this.alphaStateApplied = true;
    }

    public void setMenuColorFilter(int filterColor) {
    }

    /**
     * Index 0 of the relative compound drawables is the start-side drawable. SRC_ATOP recolors its
     * opaque pixels and keeps its transparent ones, so the icon keeps its shape.
     */
    public void setBackColorFilter(int color) {
        // the back control is its icon and its word: both take the colour
        backIcon.setTextColor(color);
        Drawable drawable = backIcon.getCompoundDrawablesRelative()[0];
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Paints the color at once and records it. Later background alpha calls then fade this color
     * instead of statusBarColor and keep the divider hidden.
     */
    public void setCustomBackgroundColor(int color) {
        setBackgroundColor(color);
        this.customBackgroundColor = color;
    }

    public int getActionBarHeight() {
        return actionBarHeight;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setDividerVisibility(int state) {
        dividerView.setVisibility(state);
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setTitleInverseAble(boolean titleInverseEnabled) {
        this.titleInverseEnabled = titleInverseEnabled;
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * The listener goes on both the whole bar and the back icon. A tap on the bar outside the icon
     * is taken but does nothing, because onClick acts only on the back icon id.
     */
    public void setClickCallback(BackClickCallback callback) {
        backClickCallback = callback;
        setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (backClickCallback == null) {
            return;
        }
        if(view.getId() == R.id.iv_actionbar_back_icon) {
            backClickCallback.onBackClick();
        }
    }

    /**
     * Replaces the alpha byte of color and keeps its RGB bits. For example, alpha 0.5 gives (int)
     * 127.5 = 127, so 0xFF102030 becomes 0x7F102030. Alpha 1 gives 255, which sets the sign bit in
     * the usual ARGB form.
     */
    private static int applyAlpha(int color, float alpha) {
        int finalAlpha = (int) (alpha * 255);
        return (color & 0x00FFFFFF) | (finalAlpha << 24);
    }

    public static interface BackClickCallback {

        public abstract void onBackClick();
    }
}
