package com.nearme.player.ui.controls;

/**
 * Immutable playback settings built through PlayerConfigBuilder. Its package-private fields are
 * read directly by PlaybackParams.
 */
public final class PlayerConfig {
    /**
     * Unset builder fields keep Java defaults: null url and title, position 0, resizeMode 0, live
     * false.
     */
    public static final class PlayerConfigBuilder {
        private String url;
        private long position;
        private String title;
        private int resizeMode;
        private boolean live;

        public final PlayerConfigBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public final PlayerConfigBuilder setPosition(long pos) {
            position = pos;
            return this;
        }

        /**
         * A null title makes PlaybackParams fall back to the URL as the title.
         */
        public final PlayerConfigBuilder clearTitle() {
            title = null;
            return this;
        }

        public final PlayerConfigBuilder setResizeMode(int resizeMode) {
            this.resizeMode = resizeMode;
            return this;
        }

        public final PlayerConfigBuilder clearLive() {
            this.live = false;
            return this;
        }

        public final PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }

    /**
     * Holds three mode constants, 1 to 3; the protected constructor blocks instantiation outside
     * its package and subclasses.
     */
    public static final class PlayerMode {
        protected PlayerMode() {
        }

        public static final int MODE_NORMAL = 1;
        public static final int MODE_FULLSCREEN = 2;
        public static final int MODE_INLINE = 3;
        private static final int[] MODES = {MODE_NORMAL, MODE_FULLSCREEN,MODE_INLINE};
    }

    final String url;
    final String title;
    final long position;
    final int resizeMode;
    final boolean live;

    public final String getUrl() {
        return url;
    }

    /**
     * Only build() can call this, so every config comes from a builder.
     */
    private PlayerConfig(PlayerConfigBuilder builder) {
        url = builder.url;
        position = builder.position;
        title = builder.title;
        resizeMode = builder.resizeMode;
        live = builder.live;
    }

}
