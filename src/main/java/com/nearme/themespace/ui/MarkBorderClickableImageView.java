/*
 * Shows one of a set of drawable resources chosen by a MaskType state, or hides itself for the
 * hidden state; the view draws no border of its own. Callers use setMaskType for the general
 * resource set or setFontMaskType for the font-specific set. Each call either swaps the image and
 * makes the view visible, hides it, or leaves it as it was.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nearme.themespace.R;

/**
 * Description : ImageView，会在周围显示一个带颜色的边框，可点击
 */
public class MarkBorderClickableImageView extends ImageView {
    public MarkBorderClickableImageView(Context context) {
        this(context, null);
    }

    public MarkBorderClickableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkBorderClickableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * States that a caller passes to setMaskType or setFontMaskType; in those two methods each
     * constant maps either to one drawable or to a visibility change.
     */
    public enum MaskType {
        // 使用中
        USING,
        // 完整包
        DOWNLOADED,
        // 可升级
        UPGRADABLE,
        // 最新版
        NEWEST,
        // 不显示
        HIDE
    }

    /**
     * 设置边框颜色
     *
     * @param type 边框颜色类型
     */
    public void setMaskType(MaskType type) {
        // Switching on a null type throws NullPointerException, so callers must pass a constant.
        switch (type) {
            case USING:
                // 使用中
                setImageResource(R.drawable.apply);
                setVisibility(View.VISIBLE);
                break;
            // NEWEST changes nothing: the image and visibility from the previous call stay, so a
            // view earlier set to USING keeps showing that image.
            case NEWEST:
                // 无边框
                break;
            case UPGRADABLE:
                // 可升级
                setImageResource(R.drawable.upgrade);
                setVisibility(View.VISIBLE);
                break;
            case DOWNLOADED:
                // 完整包
                setImageResource(R.drawable.download);
                setVisibility(View.VISIBLE);
                break;
            case HIDE:
                setVisibility(View.GONE);
                break;
            // Unreachable with the five current constants; if a constant is added without its own
            // case, the view is hidden.
            default:
                setVisibility(View.GONE);
        }
    }

    /**
     * 设置字体底部边框颜色
     *
     * @param type 边框颜色类型
     */
    public void setFontMaskType(MaskType type) {
        // Same mapping as setMaskType but with the font-specific drawables; NEWEST again keeps the
        // previous image and visibility.
        switch (type) {
            case USING:
                // 使用中
                setImageResource(R.drawable.apply_font);
                setVisibility(View.VISIBLE);
                break;
            case NEWEST:
                // 无边框
                break;
            case UPGRADABLE:
                // 可升级
                setImageResource(R.drawable.upgrade_font);
                setVisibility(View.VISIBLE);
                break;
            case DOWNLOADED:
                // 完整包
                setImageResource(R.drawable.download_font);
                setVisibility(View.VISIBLE);
                break;
            case HIDE:
                setVisibility(View.GONE);
                break;
            default:
                setVisibility(View.GONE);
        }
    }
}
