// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served on Maven Central): the video state of a native ad.
package com.google.android.gms.ads;

public final class VideoController {
    private final boolean mHasVideoContent;
    private VideoLifecycleCallbacks mCallbacks;

    public VideoController(boolean hasVideoContent) {
        mHasVideoContent = hasVideoContent;
    }

    public boolean hasVideoContent() {
        return mHasVideoContent;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoPause() {
        }

        public void onVideoEnd() {
        }

        public void onVideoMute(boolean isMuted) {
        }
    }
}
