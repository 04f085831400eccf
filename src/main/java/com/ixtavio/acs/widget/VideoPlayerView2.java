/*
 * Wraps a MediaPlayer and a TextureView to play one video file, reporting start, end and errors to
 * an IVideoActionListener. init creates the player and the view. setVideoPath starts preparation
 * in the background, and onPrepared starts playback as soon as preparation ends. The start
 * callback goes through the Handler: on API 17 and later it is triggered by onInfo's
 * rendering-start event, and on older versions right after start. The texture's surface is
 * attached whenever it becomes available, and playback pauses when the texture is destroyed.
 * stopPlayback stops and releases the player after 300 ms.
 */
package com.ixtavio.acs.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.View;
import android.view.WindowManager;

import com.ixtavio.acs.listener.IVideoActionListener;
import com.ixtavio.acs.util.AcsLogger;
import com.ixtavio.acs.util.AdUtils;

import java.io.IOException;

/**
 * 视频播放类
 */
public class VideoPlayerView2 implements OnBufferingUpdateListener,
        OnCompletionListener, OnErrorListener, OnInfoListener,
        OnPreparedListener,
        OnSeekCompleteListener, OnVideoSizeChangedListener, SurfaceTextureListener {
    private static final String TAG = "e";

    private Context context;
    /**
     * 多媒体播放类
     */
    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    private Surface playerSurface;
    private IVideoActionListener videoActionListener;
    /**
     * False until the first onSurfaceTextureAvailable; availability after that resumes playback.
     */
    private boolean surfaceCreated = false;
    private int mDeviceWidth = 0;

    private final static int MSG_START_PLAY = 0;
    private final static int MSG_STOP_PLAY = 1;
    /**
     * A Handler created without a Looper uses the constructing thread's Looper, so the start
     * callbacks and the player release both run on that thread.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_PLAY: { // 开始播放
                    if (null != videoActionListener) {
                        videoActionListener.onPlayStart();
                    }
                }

                break;
                case MSG_STOP_PLAY: {
                    if (null != mediaPlayer) {
                        try {
                            // stop throws IllegalStateException in player states that do not allow
                            // it; the exception is logged, and reset and release still run.
                            mediaPlayer.stop();
                        } catch (IllegalStateException e) {
                            AcsLogger.warn(TAG, "", e);
                        } catch (Exception e) {
                            AcsLogger.debug(TAG, "", e);
                        }
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        // A null player marks it as released; onSurfaceTextureAvailable and
                        // onSurfaceTextureDestroyed both check for this.
                        mediaPlayer = null;
                    }
                }
                break;
                default:
                    break;
            }
        }

    };

    public VideoPlayerView2(Context context){
        this.context=context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        AcsLogger.debug(TAG, "initSplash video widget.");
        surfaceCreated = false;
        // Without a WindowManager, the DisplayMetrics keep their default values.
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        this.mDeviceWidth = dm.widthPixels;
        AcsLogger.debug(TAG, "mDeviceWidth=" + this.mDeviceWidth);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        // Looping is off, so onCompletion fires once when the video ends.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(false);
        textureView = new TextureView(context);
        // The player receives its surface only later, in onSurfaceTextureAvailable.
        textureView.setSurfaceTextureListener(this);

    }

        /**
         * 获得视频对应View
         */
        public View getView ()
        {
            return textureView;

        }


        /**
         * 设置视频文件路径，并开始播放
         */
        public boolean setVideoPath (String path){
            // A true result only means that preparation has started; readiness arrives in
            // onPrepared and failures in onError.
            boolean success = false;
            if (!AdUtils.isBlank(path)) {
                try {
                    // setDataSource is allowed only on an idle player, so a second call on the
                    // same instance throws IllegalStateException, which is logged and makes the
                    // method return false.
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepareAsync();
                    success = true;
                } catch (IOException e) {
                    AcsLogger.warn(TAG, "", e);
                } catch (IllegalArgumentException e) {
                    AcsLogger.warn(TAG, "", e);
                } catch (SecurityException e) {
                    AcsLogger.warn(TAG, "", e);
                } catch (IllegalStateException e) {
                    AcsLogger.warn(TAG, "", e);
                } catch (Exception e) {
                    AcsLogger.debug(TAG, "", e);
                }
            } else {
                AcsLogger.debug(TAG, "path is null.");
            }
            return success;
        }

        /**
         * 设置 IVideoActionListener
         */
        public void setVideoActionListener (IVideoActionListener listener){
            AcsLogger.debug(TAG,"setIVideoActionListener");
            videoActionListener = listener;
        }

        /**
         * 结束播放
         */
        public void stopPlayback () {
            AcsLogger.debug(TAG, "endPlay");
            // The hasMessages check together with the 300 ms delay merges repeated calls into one
            // release.
            if (!handler.hasMessages(MSG_STOP_PLAY)) {
                handler.sendEmptyMessageDelayed(MSG_STOP_PLAY, 300);
            }

        }

        /**
         * 播放完毕接口
         */
        @Override
        public void onCompletion (MediaPlayer mp){
            AcsLogger.debug(TAG, "onCompletion");
            if (null != videoActionListener) {
                videoActionListener.onPlayEnd();
            }
        }

        /**
         * 播放错误回调接口
         */
        @Override
        public boolean onError (MediaPlayer mp ,int what, int extra){
            AcsLogger.debug(TAG, "onError:what="+what+",extra="+extra);
            if (null != videoActionListener) {
                // Returning true tells MediaPlayer the error is handled, so onCompletion does not
                // follow. Without a listener, returning false lets MediaPlayer go on to call
                // onCompletion.
                videoActionListener.onPlayError();
                return true;
            }
            return false;
        }

        /**
         * 播放信息回调接口
         */
        @Override
        public boolean onInfo (MediaPlayer mediaPlayer, int what, int extra){
            AcsLogger.debug(TAG, "onInfo:what="+what+",extra="+extra);
                // On API 17 and later the start callback waits for the first rendered frame.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                    AcsLogger.debug(TAG,"onInfo Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1");
                    // The hasMessages check keeps a start message from being queued twice.
                    if (!handler.hasMessages(MSG_START_PLAY)) {
                        handler.sendEmptyMessage(MSG_START_PLAY);
                    }
                    return true;
                }
                return false;
        }

        /**
         * 准备播放方法接口
         */
        @Override
        public void onPrepared (MediaPlayer player){
            AcsLogger.debug(TAG, "onPrepared");
            int videoWidth = player.getVideoWidth();
            int videoHeight = player.getVideoHeight();
            // Playback starts as soon as preparation ends, whether or not a surface has been
            // attached yet.
            this.mediaPlayer.start();
            // Versions older than API 17 lack the rendering-start event, so the start callback is
            // sent right after start.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                AcsLogger.debug(TAG,"onPrepared Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1");
                if (!handler.hasMessages(MSG_START_PLAY)) {
                    handler.sendEmptyMessage(MSG_START_PLAY);
                }
            }
        }

        /**
         * 视频分辨率大小改变
         */
        @Override
        public void onVideoSizeChanged (MediaPlayer mp,int width, int height){
            AcsLogger.debug(TAG, "onVideoSizeChanged:width="+width+",height="+height);
        }

        @Override
        public void onSeekComplete (MediaPlayer mp){
            AcsLogger.debug(TAG,"onSeekComplete");
        }

        /**
         * 缓冲进度
         */
        @Override
        public void onBufferingUpdate (MediaPlayer mp,int percent){
            AcsLogger.debug(TAG, "onBufferingUpdate:percent="+percent);
        }



        @Override
        public void onSurfaceTextureAvailable (SurfaceTexture surface,int width, int height){
        AcsLogger.debug(TAG, "surfaceCreated");
        // A texture that becomes available after stopPlayback has released the player is ignored.
        if (mediaPlayer == null) {
            return;
        }
        // A surface left over from an earlier texture is released before a new one wraps the
        // current SurfaceTexture.
        if (playerSurface != null) {
            playerSurface.release();
        }
        playerSurface = new Surface(surface);
        mediaPlayer.setSurface(playerSurface);
        mediaPlayer.setScreenOnWhilePlaying(true);
        // The first availability only attaches the surface, because onPrepared starts playback.
        // Later availability restarts the player that onSurfaceTextureDestroyed paused.
        if (!surfaceCreated) {
            surfaceCreated = true;
            return;
        }
        try {
            mediaPlayer.start();
        } catch (IllegalArgumentException e) {
            AcsLogger.warn(TAG, "", e);
        } catch (Exception e) {
            AcsLogger.debug(TAG, "", e);
        }


        }

        @Override
        public void onSurfaceTextureSizeChanged (SurfaceTexture surface,int width, int height){

        }

        @Override
        public boolean onSurfaceTextureDestroyed (SurfaceTexture surface){

        AcsLogger.debug(TAG, "surfaceDestroyed!!!");
        if (mediaPlayer != null) {
            try {
                // Pausing rather than stopping keeps the player prepared, so a later texture can
                // resume it with start.
                mediaPlayer.pause();
            } catch (IllegalArgumentException e) {
                AcsLogger.warn(TAG, "", e);
            } catch (Exception e) {
                AcsLogger.debug(TAG, "", e);
            }
        }
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
        }

        @Override
        public void onSurfaceTextureUpdated (SurfaceTexture surface){

        }

    }
