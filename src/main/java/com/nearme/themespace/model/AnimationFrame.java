package com.nearme.themespace.model;

import android.graphics.Bitmap;

/**
 * 精灵动画的一段：一张分段图片及其覆盖的起止帧
 */
public class AnimationFrame {

    private final Bitmap bitmap;

    private final int startFrame;

    private final int endFrame;

    public AnimationFrame(Bitmap bitmap, int startFrame, int endFrame) {
        this.bitmap = bitmap;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getStartFrame() {
        return startFrame;
    }

    public int getEndFrame() {
        return endFrame;
    }
}
