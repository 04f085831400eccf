package com.nearme.player.ui.manager;

/**
 * 视频播放对象中的一些配置信息
 *
 */
public final class VideoConfig {

    /**
     * 视频播放的文件名
     */
    final String name;

    /**
     * 视频时长
     */
    final long duration;

    /**
     * 视频播放的地址
     */
    final String url;

    /**
     * 清晰度的类型
     */
    final int quality;

    /**
     * 是否自动播放
     */
    final boolean autoPlay;


    /**
     * 获得播放文件的名称
     * @return 视频播放文件名
     */
    public final String getName() {
        return name;
    }


    /**
     * 清晰度的枚举类型
     */
    public enum Quality {
        SPEEDY,
        MID,
        HIGH
    }

    private VideoConfig(Builder builder) {
        name = builder.name;
        duration = builder.duration;
        url = builder.url;
        // Stores a 1-based code: SPEEDY→1, MID→2, HIGH→3. Reordering Quality changes these codes,
        // and a quality left unset throws NullPointerException here.
        quality = builder.quality.ordinal() + 1;
        autoPlay = builder.autoPlay;
    }

    /**
     *
     * 视频配置对象的创建类，使用参数编辑模式
     */
    public static final class Builder {
        private String name;
        private long duration;
        private String url;
        private Quality quality;
        private boolean autoPlay;

        /**
         * 设置播放的文件名
         * @param name 播放文件的名称
         * @return return this
         */
        public final Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * 设置视频的总时长
         * @param duration 视频时长
         * @return return this
         */
        public final Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * 设置播放的uri或者视频地址
         * @param url 播放的uri
         * @return return this
         */
        public final Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * 设置播放的清晰度
         * @param quality 视频清晰度
         * @return return this
         */
        public final Builder setQuality(Quality quality) {
            this.quality = quality;
            return this;
        }

        /**
         * 设置是否自动播放，不需要用户触发
         * @param autoPlay 是否自动播放
         * @return return this
         */
        public final Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        /**
         * 构造出对应的视频配置对象
         */
        public final VideoConfig build() {
            return new VideoConfig(this);
        }
    }
}
