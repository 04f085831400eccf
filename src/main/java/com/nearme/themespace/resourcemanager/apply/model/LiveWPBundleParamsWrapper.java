/*
 * Typed getters and setters over the inherited bundle for live-wallpaper apply options: how the
 * wallpaper relates to other resources, an apply-area int, and a flag marking an apply that
 * started from a video ring. Each setter returns this so calls chain. Each getter falls back to a
 * default when its key is missing.
 */
package com.nearme.themespace.resourcemanager.apply.model;

import java.io.Serializable;

/**
 * 动态壁纸 bundle 参数包装
 */
public final class LiveWPBundleParamsWrapper extends ParamsBundle {

    public LiveWPBundleParamsWrapper(ApplyParams.Target type, String productKey) {
        super(type, productKey);
    }

    public final LiveWPBundleParamsWrapper setRelation(Relation relation) {
        bundle.putSerializable("relation_type", relation);
        return this;
    }

    public final Relation getRelation() {
        Serializable relation = bundle.getSerializable("relation_type");
        // A missing value, or any value that is not a Relation, reads as INDEPENDENT.
        return relation instanceof Relation ? (Relation) relation : Relation.INDEPENDENT;
    }

    public final LiveWPBundleParamsWrapper setApplyArea(int applyArea) {
        bundle.putInt("apply_area", applyArea);
        return this;
    }

    public final int getApplyArea() {
        // Returns 4 when apply_area was never set.
        return bundle.getInt("apply_area", 4);
    }

    public final LiveWPBundleParamsWrapper setApplyFromVideoRing(boolean fromVideoRing) {
        bundle.putBoolean("apply_from_video_ring", fromVideoRing);
        return this;
    }

    public final boolean isApplyFromVideoRing() {
        // Reads false until setApplyFromVideoRing(true) has been called.
        return bundle.getBoolean("apply_from_video_ring", false);
    }

    /**
     * 相关性：用于标识应用的动态壁纸与其他资源的相关性
     */
    public enum Relation {
        /**
         * 独立应用
         */
        INDEPENDENT,
        /**
         * 随主题一起应用
         */
        ATTACHED_TO_THEME,
        /**
         * 随视频铃声一起应用
         */
        ATTACHED_TO_VIDEO_RING
    }



}
