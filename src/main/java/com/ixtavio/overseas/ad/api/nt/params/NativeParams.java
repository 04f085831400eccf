/*
 * Immutable native-ad display options built with a nested Builder: the ad-choices corner, image
 * orientation, an optional video lifecycle listener and optional video parameters. The public
 * final fields are copied from the Builder once in the constructor, so later Builder calls do not
 * change an instance already built.
 */
package com.ixtavio.overseas.ad.api.nt.params;

public class NativeParams {
    //广告选择中选题的位置
    public static final int ADCHOICES_TOP_LEFT = 0;
    public static final int ADCHOICES_TOP_RIGHT = 1;
    public static final int ADCHOICES_BOTTOM_RIGHT = 2;
    public static final int ADCHOICES_BOTTOM_LEFT = 3;

    //要求的位置方向
    public static final int ORIENTATION_PORTRAIT = 0x0001; //垂直方向
    public static final int ORIENTATION_LANDSCAPE = 0x0002; //水平方向

    public final int adChoicesPlacement;
    public final int imageOrientation;

    /**
     * Null when the Builder setter was not called; IVideoLifecycleListener.NONE is available as a
     * logging-only listener.
     */
    public final IVideoLifecycleListener iVideoLifecycleListener;
    public final VideoParams videoParams;

    /**
     * No validation: any int is accepted for placement and orientation, and null is accepted for
     * the listener and video params.
     */
    public static class Builder {
        private int adChoicesPlacement;
        private int imageOrientation;

        private IVideoLifecycleListener iVideoLifecycleListener;
        private VideoParams videoParams;

        public Builder setAdChoicesPlacement(final int adChoicesPlacement) {
            this.adChoicesPlacement = adChoicesPlacement;
            return this;
        }

        public Builder setImageOrientation(final int imageOrientation) {
            this.imageOrientation = imageOrientation;
            return this;
        }

        public Builder setIVideoLifecycleListener(final IVideoLifecycleListener iVideoLifecycleListener) {
            this.iVideoLifecycleListener = iVideoLifecycleListener;
            return this;
        }

        public Builder setVideoParams(VideoParams videoParams) {
            this.videoParams = videoParams;
            return this;
        }

        public NativeParams build() {
            return new NativeParams(this);
        }
    }

    public NativeParams(final Builder builder) {
        this.adChoicesPlacement = builder.adChoicesPlacement;
        this.imageOrientation = builder.imageOrientation;
        this.iVideoLifecycleListener = builder.iVideoLifecycleListener;
        this.videoParams = builder.videoParams;
    }

    @Override
    public String toString() {
        return "NativeParams{" +
                "adChoicesPlacement=" + adChoicesPlacement +
                ", imageOrientation=" + imageOrientation +
                ", iVideoLifecycleListener=" + iVideoLifecycleListener +
                ", videoParams=" + videoParams +
                '}';
    }
}
