/*
 * Wraps a MediaPlayer and the TextureView that shows its output, relaying playback events to an
 * IVideoActionListener. Construction records the screen width, creates the player with this object
 * as each of its listeners, and creates the view. startPlayback sets the source and prepares
 * asynchronously, and onPrepared starts the player. onPlayStart reaches the listener through the
 * handler: on API 17 and up from the rendering-start info, on older versions from onPrepared. The
 * surface callbacks attach a fresh Surface, pause when the texture is destroyed and resume when it
 * returns. scheduleStop stops and releases the player after 300 ms, after which the widget has no
 * player.
 */
package com.oppo.acs.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.oppo.acs.listener.IVideoActionListener;
import com.oppo.acs.util.AcsUtils;
import com.oppo.acs.util.Logger;

import java.io.IOException;

/** 视频播放控件 */
public class VideoWidget implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener,
        TextureView.SurfaceTextureListener {
    private static final String TAG = "n";

    private static final int MSG_START = 0;
    private static final int MSG_STOP = 1;
    /**
     * Delay before the stop message stops and releases the player.
     */
    private static final long STOP_DELAY_MS = 300;

    private Context context;
    private IVideoActionListener videoActionListener;
    private TextureView textureView;
    private MediaPlayer player;
    private Surface playerSurface;
    /**
     * False until the first texture arrives; a later arrival means the texture came back, and
     * playback is resumed.
     */
    private boolean surfaceReady = false;

    /**
     * Screen width in pixels, measured at construction; here it is only logged.
     */
    private int deviceWidth = 0;

    public VideoWidget(final Context context) {
        this.context = context;
        this.initPlayer();
    }

    private void initPlayer() {
        Logger.debug(TAG, "init video widget.");
        this.surfaceReady = false;

        final WindowManager wm = (WindowManager) this.context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        final DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        this.deviceWidth = dm.widthPixels;
        Logger.debug(TAG, "mDeviceWidth=" + this.deviceWidth);

        // 初始化播放组件
        this.player = new MediaPlayer();
        this.player.setOnCompletionListener(this);
        this.player.setOnErrorListener(this);
        this.player.setOnInfoListener(this);
        this.player.setOnPreparedListener(this);
        this.player.setOnVideoSizeChangedListener(this);
        this.player.setOnSeekCompleteListener(this);
        this.player.setOnBufferingUpdateListener(this);
        // Plays once on the music stream without looping, so onCompletion fires when the video
        // ends.
        this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.player.setLooping(false);

        this.textureView = new TextureView(this.context);
        // The TextureView reports its surface back to this object; until then the player has
        // nothing to draw on.
        this.textureView.setSurfaceTextureListener(this);
    }

    public View getView() {
        return this.textureView;
    }

    public void setVideoActionListener(final IVideoActionListener videoActionListener) {
        Logger.debug(TAG, "setIVideoActionListener");
        this.videoActionListener = videoActionListener;
    }

    public boolean startPlayback(final String path) {
        if (!AcsUtils.isEmpty(path)) {
            try {
                // true means only that preparation was requested; playback starts later, in
                // onPrepared. Any exception, such as setting a source a second time on the same
                // player, is logged and false is returned.
                this.player.setDataSource(path);
                this.player.prepareAsync();
                return true;
            } catch (final IOException e) {
                Logger.warn(TAG, "", e);
            } catch (final IllegalArgumentException e) {
                Logger.warn(TAG, "", e);
            } catch (final SecurityException e) {
                Logger.warn(TAG, "", e);
            } catch (final IllegalStateException e) {
                Logger.warn(TAG, "", e);
            } catch (final Exception e) {
                Logger.debug(TAG, "", e);
            }
        } else {
            Logger.debug(TAG, "path is null.");
        }
        return false;
    }

    public void scheduleStop() {
        Logger.debug(TAG, "endPlay");
        // Only one stop message is queued at a time, so repeated calls within 300 ms collapse into
        // one.
        if (!this.handler.hasMessages(MSG_STOP)) {
            this.handler.sendEmptyMessageDelayed(MSG_STOP, STOP_DELAY_MS);
        }
    }

    public int getVideoDuration() {
        Logger.debug(TAG, "getVideoDuration");
        // Returns 0 once the stop message has released the player.
        if (this.player != null) {
            return this.player.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
        Logger.debug(TAG, "onBufferingUpdate:percent=" + percent);
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        Logger.debug(TAG, "onCompletion");
        if (this.videoActionListener != null) {
            this.videoActionListener.onPlayEnd();
        }
    }

    @Override
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        Logger.debug(TAG, "onError:what=" + what + ",extra=" + extra);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion; with no listener it returns false and onCompletion follows.
        if (this.videoActionListener != null) {
            this.videoActionListener.onPlayError();
            return true;
        }
        return false;
    }

    @Override
    public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
        Logger.debug(TAG, "onInfo:what=" + what + ",extra=" + extra);
        // The rendering-start info exists from API 17, so there the first drawn frame, not
        // preparation, triggers onPlayStart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                Logger.debug(TAG, "onInfo Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1");
                // The hasMessages check keeps duplicate start notifications from piling up in the
                // queue.
                if (!this.handler.hasMessages(MSG_START)) {
                    this.handler.sendEmptyMessage(MSG_START);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        Logger.debug(TAG, "onPrepared");
        final int videoWidth = mp.getVideoWidth();
        final int videoHeight = mp.getVideoHeight();
        this.player.start();
        // Older versions lack the rendering-start info, so preparation stands in as the start
        // signal.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Logger.debug(TAG, "onPrepared Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1");
            if (!this.handler.hasMessages(MSG_START)) {
                this.handler.sendEmptyMessage(MSG_START);
            }
        }
    }

    @Override
    public void onSeekComplete(final MediaPlayer mp) {
        Logger.debug(TAG, "onSeekComplete");
    }

    @Override
    public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {
        Logger.debug(TAG, "onVideoSizeChanged:width=" + width + ",height=" + height);
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        Logger.debug(TAG, "surfaceCreated");
        if (this.player == null) {
            return;
        }
        // The old Surface is released before the new texture is wrapped, so only one Surface is
        // held at a time.
        if (this.playerSurface != null) {
            this.playerSurface.release();
        }
        this.playerSurface = new Surface(surface);
        this.player.setSurface(this.playerSurface);
        this.player.setScreenOnWhilePlaying(true);
        // The first texture only marks the surface as ready, because onPrepared starts playback. A
        // later texture follows a destroy that paused the player, so playback resumes here.
        if (!this.surfaceReady) {
            this.surfaceReady = true;
        } else {
            try {
                this.player.start();
            } catch (final IllegalArgumentException e) {
                Logger.warn(TAG, "", e);
            } catch (final Exception e) {
                Logger.debug(TAG, "", e);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        Logger.debug(TAG, "surfaceDestroyed!!!");
        // Pausing keeps the playback position for the resume in onSurfaceTextureAvailable;
        // exceptions from pausing in a wrong state are logged.
        if (this.player != null) {
            try {
                this.player.pause();
            } catch (final IllegalArgumentException e) {
                Logger.warn(TAG, "", e);
            } catch (final Exception e) {
                Logger.debug(TAG, "", e);
            }
        }
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surface) {

    }

    /**
     * Built with the no-argument Handler constructor, so listener callbacks and the stop run on
     * the looper of the thread that created the widget.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
            case MSG_START:
                if (VideoWidget.this.videoActionListener != null) {
                    VideoWidget.this.videoActionListener.onPlayStart();
                }
                break;
            case MSG_STOP:
                // Stop, reset and release run in that order. The field is then nulled, so
                // getVideoDuration and the surface callbacks treat the widget as finished.
                if (VideoWidget.this.player != null) {
                    try {
                        VideoWidget.this.player.stop();
                    } catch (final IllegalStateException e) {
                        Logger.warn(TAG, "", e);
                    } catch (final Exception e) {
                        Logger.debug(TAG, "", e);
                    }
                    VideoWidget.this.player.reset();
                    VideoWidget.this.player.release();
                    VideoWidget.this.player = null;
                }
                break;
            }
        }
    };
}
