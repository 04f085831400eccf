/*
 * Mutable holder of screen width, height and density. All three are primitives, so unset values
 * read as 0 and 0.0 rather than null.
 */
package com.ixtavio.overseas.ad.biz.strategy.data.request;

import com.ixtavio.overseas.ad.biz.strategy.data.BaseData;
import com.ixtavio.overseas.ad.biz.strategy.data.IData;

/**
 * The screen size in pixels and its density.
 */
public class DevScreenData extends BaseData implements IData {
    //屏幕宽
    private int width;
    //屏幕高
    private int height;
    //屏幕像素密度
    private float density;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getDensity() {
        return density;
    }

    /**
     * Stored exactly as given; nothing here keeps it positive.
     */
    public void setDensity(float density) {
        this.density = density;
    }

    @Override
    public String toString() {
        // Prints all three numbers unquoted: width 1080, height 2400 and density 3.0 give
        // DevScreenData{width=1080, height=2400, density=3.0}.
        return "DevScreenData{"
                + "width=" + width
                + ", height=" + height
                + ", density=" + density
                + '}';
    }
}
