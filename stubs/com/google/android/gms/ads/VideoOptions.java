// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served on Maven Central): video options of a native ad request.
package com.google.android.gms.ads;

/**
 * The options cannot be read back here, unlike the SDK's getters such as getStartMuted.
 */
public final class VideoOptions {
    private final boolean mStartMuted;
    private final boolean mCustomControlsRequested;
    private final boolean mClickToExpandRequested;

    private VideoOptions(Builder builder) {
        mStartMuted = builder.mStartMuted;
        mCustomControlsRequested = builder.mCustomControlsRequested;
        mClickToExpandRequested = builder.mClickToExpandRequested;
    }

    public static final class Builder {
        private boolean mStartMuted = true;
        private boolean mCustomControlsRequested;
        private boolean mClickToExpandRequested;

        public Builder setStartMuted(boolean startMuted) {
            mStartMuted = startMuted;
            return this;
        }

        public Builder setCustomControlsRequested(boolean requested) {
            mCustomControlsRequested = requested;
            return this;
        }

        public Builder setClickToExpandRequested(boolean requested) {
            mClickToExpandRequested = requested;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
