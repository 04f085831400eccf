package com.heytap.nearx.theme1.com.color.support.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * @Description Drawable Attr读取工具
 */

public final class DrawableUtil {

    /**
     * 获取可操作的Drawable
     *
     * @param context    上下文
     * @param resourceId Drawable ResourceId
     * @return Drawable
     */
    public static Drawable getDrawable(Context context, int resourceId) {
        try {
            return AppCompatResources.getDrawable(context, resourceId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 从控件Style里读取Drawable
     *
     * @param context    控件上下文
     * @param typedArray Style属性
     * @param attrId     Style ID
     * @return 图片Drawable，默认为NULL
     */
    public static Drawable getDrawableFromAttr(Context context, TypedArray typedArray, int attrId) {
        try {
            int resId = typedArray.getResourceId(attrId, -1);
            // styleable
            if (resId != -1) {
                return AppCompatResources.getDrawable(context, resId);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
