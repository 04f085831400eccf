/*
 * Immutable set of three video playback flags built through a fluent Builder. Each setter stores
 * one flag and returns the same builder so calls chain, and build() copies the flags into final
 * fields. NONE is a shared instance with all three flags turned on.
 */
package com.ixtavio.overseas.ad.api.nt.params;

public class VideoParams {
    /**
     * 使用默认的策略
     */
    public static VideoParams NONE = new Builder()
            .setClickToExpandRequested(true)
            .setCustomControlsRequested(true)
            .setStartMuted(true).build();
    public final boolean clickToExpandRequested;
    public final boolean customControlsRequested;
    public final boolean startMuted;

    /**
     * Reads the builder's flags at construction time, so later setter calls on the same builder do
     * not change this instance.
     */
    public VideoParams(Builder builder) {
        this.clickToExpandRequested = builder.clickToExpandRequested;
        this.customControlsRequested = builder.customControlsRequested;
        this.startMuted = builder.startMuted;
    }

    @Override
    public String toString() {
        return "VideoParams{" +
                "clickToExpandRequested=" + clickToExpandRequested +
                ", customControlsRequested=" + customControlsRequested +
                ", startMuted=" + startMuted +
                '}';
    }

    /**
     * Each flag starts false because it is an unset boolean field. So new Builder().build() yields
     * all three false, the opposite of NONE, which sets every flag to true.
     */
    public static class Builder {
        private boolean clickToExpandRequested;
        private boolean customControlsRequested;
        private boolean startMuted;

        /**
         * 设置点击是否需要扩展视频
         */
        public Builder setClickToExpandRequested(boolean clickToExpandRequested) {
            this.clickToExpandRequested = clickToExpandRequested;
            return this;
        }

        /**
         * 设置是否需要定制控件
         */
        public Builder setCustomControlsRequested(boolean customControlsRequested) {
            this.customControlsRequested = customControlsRequested;
            return this;
        }

        /**
         * 设置视频是否静音
         */
        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoParams build() {
            return new VideoParams(this);
        }
    }
}
