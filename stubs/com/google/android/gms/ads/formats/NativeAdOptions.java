// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served on Maven Central): options of a native ad request.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    private final int mAdChoicesPlacement;
    private final int mImageOrientation;
    private final VideoOptions mVideoOptions;

    private NativeAdOptions(Builder builder) {
        mAdChoicesPlacement = builder.mAdChoicesPlacement;
        mImageOrientation = builder.mImageOrientation;
        mVideoOptions = builder.mVideoOptions;
    }

    public static final class Builder {
        /**
         * Starts at 0, top left in the SDK, whose builder defaults to ADCHOICES_TOP_RIGHT.
         */
        private int mAdChoicesPlacement;
        private int mImageOrientation;
        private VideoOptions mVideoOptions;

        public Builder setAdChoicesPlacement(int placement) {
            mAdChoicesPlacement = placement;
            return this;
        }

        public Builder setImageOrientation(int orientation) {
            mImageOrientation = orientation;
            return this;
        }

        public Builder setVideoOptions(VideoOptions videoOptions) {
            mVideoOptions = videoOptions;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
