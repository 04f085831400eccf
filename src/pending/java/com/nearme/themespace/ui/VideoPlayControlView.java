/*
 * Wraps a VideoPlayer in an overlay of cover image, loading ring, play button, progress bar and
 * bottom mask, and switches which of them show as playback moves between loading, buffering,
 * playing, paused and idle. The owner first calls bindPlayer to attach a player and texture view,
 * then drives the state calls such as setLoading, onBuffering, onReadyToPlay, updatePauseState,
 * setVideo and showIdleState. onReadyToPlay starts a 200 ms progress loop on the main-thread
 * handler, and updateProgress keeps it going by reposting the same task. setLoading and resetCover
 * stop the loop by clearing the handler. When clicks are enabled, they toggle play and pause and
 * send a stat event built from statContext.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.ImageQuality;
import com.nearme.imageloader.transform.BitmapTransformation;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.video.VideoPlayer;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.MainHandler;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.UrlUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.progress.ProgressUpdateTask;

import java.util.List;
import java.util.Map;

public class VideoPlayControlView extends FrameLayout implements View.OnClickListener, ProgressUpdateTask.Callback, MainHandler.HandlerCallback {
    private static final String TAG = "VideoPlayControlView";
    /**
     * Shared by every progress post; because it is always cleared with
     * removeCallbacksAndMessages(null), anything else posted to it would be dropped as well.
     */
    private MainHandler handler = new MainHandler(this, Looper.getMainLooper());
    private View contentView;
    private ImageView coverImage;
    private VideoRingCircleProgressBar loadingView;
    private ImageView playButton;
    VideoPlayer player;
    private ProgressBar progressBar;
    /**
     * The single task reposted every 200 ms while playing; it is built with this view as its
     * callback.
     */
    private ProgressUpdateTask progressUpdater = new ProgressUpdateTask(this);
    /**
     * togglePlayback reads this context's map, so it must be set through setStatMap before a click
     * reaches a bound player.
     */
    private StatContext statContext;

    private View bottomMask;

    public VideoPlayControlView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with this view as root attaches the layout here and returns this view, so
     * contentView is the control itself and its click listener covers the whole frame.
     */
    public VideoPlayControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater of = LayoutInflater.from(context);
        if (of != null) {
            this.contentView = of.inflate(R.layout.video_play_control_layout, this);
            this.loadingView = (VideoRingCircleProgressBar) this.contentView.findViewById(R.id.video_loading_view);
            this.playButton = (ImageView) this.contentView.findViewById(R.id.play_btn);
            this.progressBar = (ProgressBar) this.contentView.findViewById(R.id.video_progress_bar);
            this.coverImage = (ImageView) this.contentView.findViewById(R.id.cover_img);
            this.bottomMask = findViewById(R.id.bottom_mask);
            if (bottomMask.getLayoutParams() != null) {
                ViewGroup.LayoutParams params = bottomMask.getLayoutParams();
                // The mask height is the status bar height plus 264.67 dp in pixels; at density 3
                // with a 72 px status bar that is about 72 + 794 = 866 px.
                params.height = StatusBarUtil.getStatusBarHeight(ThemeApp.instance) + DensityUtil2.dpToPx(264.67);
                bottomMask.setLayoutParams(params);
            }

        }
    }

    /**
     * A null argument keeps the previous context instead of clearing it.
     */
    public void setStatMap(StatContext statContext2) {
        if (statContext2 == null) {
            statContext2 = this.statContext;
        }
        this.statContext = statContext2;
    }

    /**
     * With a null player only the field is cleared; button, mask and listener are left as they
     * were. clickable decides whether the mask shows and whether clicks toggle playback.
     */
    public final void bindPlayer(VideoPlayer videoPlayer, TextureView textureView, boolean clickable, TextureView.SurfaceTextureListener listener) {
        this.player = videoPlayer;
        if (this.player != null) {
            this.playButton.setVisibility(GONE);
            this.player.bindTextureView(textureView, listener);
            if (clickable) {
                bottomMask.setVisibility(View.VISIBLE);
                this.contentView.setOnClickListener(this);
            } else {
                bottomMask.setVisibility(View.GONE);
                this.contentView.setOnClickListener(null);
            }
        }
    }

    public final void onReadyToPlay() {
        LogUtil2.d(TAG, "isReadyToPlay");
        if (this.coverImage.getVisibility() != GONE) {
            this.coverImage.setVisibility(GONE);
        }
        if (this.playButton.getVisibility() != GONE) {
            this.playButton.setVisibility(GONE);
        }
        if (this.loadingView.getVisibility() != GONE) {
            this.loadingView.setVisibility(GONE);
        }
        if (this.progressBar.getVisibility() != VISIBLE) {
            this.progressBar.setVisibility(VISIBLE);
        }
        // Clearing before posting leaves only one progress loop running, even if this is called
        // again while already playing.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler.postDelayed(this.progressUpdater, 200);
        }
    }

    public final void onBuffering() {
        LogUtil2.d(TAG, "is buffering");
        if (this.playButton.getVisibility() != GONE) {
            this.playButton.setVisibility(GONE);
        }
        this.loadingView.setVisibility(VISIBLE);
    }

    /**
     * The player is paused whenever one is bound; showPlayBtn true shows the button and hides the
     * loading ring, false only hides the button.
     */
    public final void updatePauseState(boolean showPlayBtn) {
        if (this.player != null) {
            LogUtil2.d(TAG, "pause showPlayBtn: " + showPlayBtn);
            this.player.pause();
        }
        if (showPlayBtn) {
            if (this.playButton != null && this.playButton.getVisibility() != VISIBLE) {
                this.playButton.setVisibility(VISIBLE);
            }
            if (this.loadingView != null && this.loadingView.getVisibility() != GONE) {
                this.loadingView.setVisibility(GONE);
            }
            return;
        }
        if (this.playButton != null && this.playButton.getVisibility() != GONE) {
            this.playButton.setVisibility(GONE);
        }
    }

    private void cancelProgressUpdates() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The arguments are passed on to the loading view in the other order, percent first.
     */
    public final void updateLoadingProgress(int isImage, int percent) {
        this.loadingView.setLoadingProgress(percent, isImage);
    }

    public final void showVideoCover(Fragment fragment, List<String> coverUrlList, int coverWidth, int coverHeight, boolean needCropBitmap) {
        // Only the first URL is used, and an empty list loads no cover.
        if (coverUrlList != null && !coverUrlList.isEmpty() && UrlUtil.parseUrl(coverUrlList.get(0)) != null) {
            String pic = coverUrlList.get(0);

            // The cover loads without animation, at low quality and priority 10, sized to
            // coverWidth by coverHeight.
            ImageOptions.Builder builder = new ImageOptions.Builder().setAnimate(false).setSize(coverWidth, coverHeight).setPriority(10).setQuality(ImageQuality.LOW);
            // Cropping leaves the view's scale type unchanged; only the uncropped path stretches
            // the image with FIT_XY.
            if (needCropBitmap) {
                builder.setTransformation(new BitmapCropper());
            } else {
                this.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            ImageLoadHelper.loadImage(fragment, pic, this.coverImage, builder.build());
            LogUtil2.d(TAG, "showVideoCover,pic url = " + pic);
        }
    }

    public final void showLoading() {
        setLoading(true);
    }

    /**
     * With false the loading ring and the progress loop are left alone, but the cover is still
     * shown and the button and progress bar are still hidden.
     */
    public final void setLoading(boolean showLoading) {
        if (showLoading && this.loadingView.getVisibility() != VISIBLE) {
            this.loadingView.setVisibility(VISIBLE);
        }
        if (showLoading) {
            cancelProgressUpdates();
        }
        if (this.coverImage.getVisibility() != VISIBLE) {
            this.coverImage.setVisibility(VISIBLE);
        }
        if (this.playButton.getVisibility() != GONE) {
            this.playButton.setVisibility(GONE);
        }
        if (this.progressBar.getVisibility() != GONE) {
            this.progressBar.setVisibility(GONE);
        }
    }

    /**
     * Only visibility changes here; the player is not paused and the progress loop keeps running.
     */
    public final void showIdleState() {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(GONE);
        }

        if (this.coverImage != null) {
            this.coverImage.setVisibility(VISIBLE);
        }

        if (this.playButton != null) {
            this.playButton.setVisibility(VISIBLE);
        }
    }

    /**
     * true hides the cover and plays, false pauses; the play button is updated even when no player
     * is bound.
     */
    public void setVideo(boolean isPlayed) {
        LogUtil2.d(TAG, "pause isPlayed: " + isPlayed);
        if (this.player != null) {
            if (isPlayed) {
                if (this.coverImage != null) {
                    this.coverImage.setVisibility(GONE);
                }
                this.player.play();
            } else {
                this.player.pause();
            }
        }
        if (isPlayed && this.playButton != null && this.playButton.getVisibility() != GONE) {
            this.playButton.setVisibility(GONE);
        } else if (!isPlayed && this.playButton != null && this.playButton.getVisibility() != VISIBLE) {
            this.playButton.setVisibility(VISIBLE);
        }

    }

    /**
     * The cover keeps its visibility but loses its bitmap, and the progress loop stops.
     */
    public final void resetCover() {
        if (this.coverImage != null) {
            this.coverImage.setImageBitmap(null);
        }
        cancelProgressUpdates();
    }

    @Override
    public final void updateProgress() {
        try {
            // A zero duration skips the update and ends the loop, since nothing is reposted; for
            // example, position 45000 with duration 90000 gives 45000 * 100 / 90000 = 50.
            if (this.player != null && this.player.getDuration() != 0) {
                int progress = (int) ((this.player.getCurrentPosition() * 100) / this.player.getDuration());
                this.progressBar.setProgress(progress);
                this.handler.postDelayed(this.progressUpdater, 200);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    @Click
    public void onClick(View v) {
        // While the video is still loading and not playing, ignore the click
        if (loadingView != null && loadingView.getVisibility() == VISIBLE) {
            if (player != null && !player.isPlaying()) {
                return;
            }
            togglePlayback(this);
            return;
        }
        togglePlayback( this);
    }

    /**
     * Static and given the view explicitly; a playing video is paused with the play button shown
     * and status "2", otherwise it plays, the button is hidden and status "1" is sent, and then
     * one stat event is reported either way.
     */
    private static final void togglePlayback(VideoPlayControlView videoPlayControlView) {
        if (videoPlayControlView.player != null) {
            Map<String, String> mapStat = videoPlayControlView.statContext.map();
            if (videoPlayControlView.player.isPlaying()) {
                mapStat.put("play_status", "2");
                videoPlayControlView.updatePauseState(true);
            } else {
                videoPlayControlView.player.play();
                videoPlayControlView.playButton.setVisibility(GONE);
                mapStat.put("play_status", "1");
            }
            StatUtil.onEvent("10007", "724", mapStat);
        }
    }

    /** Scales the cover so that its height matches the target size, keeping the aspect ratio. */
    final static class BitmapCropper extends BitmapTransformation {
        @Override
        public final Bitmap cropBitmap(Bitmap bitmap) {
            try {
                if (bitmap != null) {
                    if (!bitmap.isRecycled()) {
                        float scale;
                        int originWidth = bitmap.getWidth();
                        int originHeight = bitmap.getHeight();
                        int targetWidth = ScreenUtil.screenWidth;
                        int targetHeight = targetWidth;
                        if (originHeight != 0) {
                            scale = ((float) targetWidth) / ((float) originHeight);
                        } else {
                            scale = 1.0f;
                        }
                        int targetHeight2 = (int) (((float) originWidth) * scale);
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        Bitmap target = ImageLoadHelper.createBitmap(targetHeight2, targetHeight, bitmap.getConfig());
                        Canvas canvas = new Canvas(target);
                        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
                        // Detaching the target lets the canvas drop its reference before the
                        // bitmap is returned.
                        canvas.setBitmap(null);
                        return target;
                    }
                }
            } catch (Throwable e) {
                LogUtil2.e(VideoPlayControlView.TAG, "crop bitmap error ", e);
            }
            // Reached for a null or recycled bitmap or after any error while drawing, so the base
            // transformation handles those cases.
            return super.cropBitmap(bitmap);
        }
    }
}
