/*
 * Holds the fixed inputs for applying one resource: what kind it is, its product key, a result
 * callback and a bundle of extra parameters. The Builder fixes target and productKey when it is
 * created. config and extras stay null unless a subclass or same-package code sets them before
 * build() copies all four into a new instance.
 */
package com.nearme.themespace.resourcemanager.apply.model;

import com.nearme.themespace.callback.ResultCallback;

/**
 * 应用参数
 */
public final class ApplyParams {
    public final Target target;
    public final String productKey;
    public final ResultCallback config;
    // 透传参数
    public final ParamsBundle extras;

    /**
     * Protected and not public, so instances come from Builder.build() or from code in this
     * package or a subclass.
     */
    protected ApplyParams(Target target, String productKey, ResultCallback config, ParamsBundle extras) {
        this.target = target;
        this.productKey = productKey;
        this.config = config;
        this.extras = extras;
    }

    /**
     * The fields are not final, so they can be changed between build() calls, and each call
     * snapshots the current values.
     */
    public static class Builder {

        protected ResultCallback config;
        protected ParamsBundle extras;
        final String productKey;
        final Target target;

        public Builder(Target target, String productKey) {
            this.productKey = productKey;
            this.target = target;
        }

        public final ApplyParams build() {
            return new ApplyParams(target, productKey, config, extras);
        }

    }

    public enum Target {
        THEME,                  // 主题
        FONT,                   // 字体
        LIVE_WALLPAPER,         // 动态壁纸
        SELF_RING,              // 自定义铃声
        VIDEO_RING              // 视频铃声
    }

}
