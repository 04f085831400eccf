// Stands in for the maker's player engine (com.nearme.player), which is not served: the video output side of the player.
package com.nearme.player;

import android.view.SurfaceView;
import android.view.TextureView;

public interface VideoPlayer {
    void setVideoSurfaceView(SurfaceView surfaceView);

    void setVideoTextureView(TextureView textureView);

    void clearVideoSurface();

    interface VideoListener {
        void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }
}
