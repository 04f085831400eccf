package com.heytap.nearx.theme1.com.color.support.util;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * @Description 列表红点Drawer
 */
public abstract class RedDotDrawer {

    /**
     * 不显示Dot
     */
    static final int NONE = 0;
    /**
     * List中使用，显示的只有一个点
     */
    static final int STYLE_LIST = 1;
    /**
     * ViewPage/Panel中使用，显示红点数字
     */
    static final int STYLE_PAGE = 2;
    /**
     * PopupNavi中使用，显示红点数字
     */
    static final int STYLE_NAVI = 3;

    /**
     * 绘制一个红点
     *
     * @param canvas   Canvas
     * @param dotStyle 红点类型 取值范围{@link #NONE}、{@link #STYLE_LIST}、{@link #STYLE_PAGE} 和{@link #STYLE_NAVI}
     * @param count    红点数字
     * @param rect     红点区域
     */
    public abstract void drawDot(Canvas canvas, int dotStyle, int count, RectF rect);

    /**
     * 绘制一个红点
     *
     * @param canvas        Canvas
     * @param dotStyle      红点类型 取值范围{@link #NONE}、{@link #STYLE_LIST}、{@link #STYLE_PAGE} 和{@link #STYLE_NAVI}
     * @param count         红点数字
     * @param rect          红点区域
     * @param dotTextSize   红点字号大小(端上自定义)
     * @param cornerRadius  红点圆角半径(端上自定义)
     */
    public abstract void drawDotStyled(Canvas canvas, int dotStyle, int count, RectF rect, int dotTextSize, int cornerRadius);

    /**
     * 获取红点尺寸
     *
     * @param dotStyle 红点类型 取值范围{@link #NONE}、{@link #STYLE_LIST}、{@link #STYLE_PAGE} 和{@link #STYLE_NAVI}
     * @param count    红点数字
     * @return 返回红点的宽度
     */
    public abstract int getDotWidth(int dotStyle, int count);

    /**
     * 获取红点尺寸
     *
     * @param dotStyle 红点类型 取值范围{@link #NONE}、{@link #STYLE_LIST}、{@link #STYLE_PAGE} 和{@link #STYLE_NAVI}
     * @param count    红点数字
     * @return 返回红点的高度
     */
    public abstract int getDotHeight(int dotStyle, int count);
}
