/*
 * An ImageView that plays a decoded GIF Movie once and then stops. setMovie reads a file fully
 * into memory and decodes it. onMeasure scales the movie to the width the parent offers and sizes
 * the view to match, and onLayout centres it. startPlay sets the playing flag and invalidates;
 * each onDraw then draws the frame for the elapsed time and invalidates again until the duration
 * has passed, at which point it resets timing and notifies the listener. resetPlay drops the movie
 * and the timing state.
 */
package com.oppo.acs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.oppo.acs.listener.IGifActionListener;
import com.oppo.acs.util.AcsUtils;
import com.oppo.acs.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class GifImageView extends ImageView {
    private static final String TAG = "f";

    private IGifActionListener gifActionListener = null;

    private Movie movie = null;
    /**
     * Volatile, so a change made on another thread is seen by the drawing thread.
     */
    private volatile boolean playing = false;
    private float scale;
    private int viewWidth, viewHeight;
    private float offsetX, offsetY;
    private String moviePath = null;

    /**
     * Play time in ms, used when the decoded movie reports a duration of 0.
     */
    private int defaultDuration = 1000;
    /**
     * 0 means nothing has been drawn yet; the first drawFrame stamps the wall-clock start.
     */
    private long startTime = 0;
    private int currentFrame = 0;

    public GifImageView(final Context context) {
        super(context);
    }

    public GifImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.requestLayout();
    }

    /** Draws the current frame; returns true once the animation has played through. */
    private boolean drawFrame(final Canvas canvas) {
        if (null == this.movie) {
            return true;
        }
        final long now = System.currentTimeMillis();
        if (0 == this.startTime) {
            this.startTime = now;
        }

        int duration = this.movie.duration();

        if (0 == duration) {
            duration = this.defaultDuration;
        }

        boolean drawOk = true;
        // While elapsed time is below the duration, the frame time is the elapsed ms and drawing
        // continues; for example, a 1000 ms movie at 400 ms elapsed draws frame 400 and returns
        // false. Once elapsed reaches the duration, the last frame set is drawn again and true
        // ends playback.
        if ((now - this.startTime) < duration) {
            this.currentFrame = (int) ((now - this.startTime) % duration);
            drawOk = false;
        }
        this.movie.setTime(this.currentFrame);
        // The canvas is scaled, so the offsets are divided by scale to keep them in view pixels.
        canvas.scale(this.scale, this.scale);
        this.movie.draw(canvas, this.offsetX / this.scale, this.offsetY / this.scale);
        return drawOk;
    }

    private void loadMovie() {
        if (AcsUtils.isEmpty(this.moviePath)) {
            return;
        }
        final File movieFile = new File(this.moviePath);

        try {
            // Any exception while reading or decoding is logged, and the existing movie field is
            // left unchanged.
            final FileInputStream inputStream = new FileInputStream(movieFile);
            final byte[] data = AcsUtils.readStream(inputStream);
            this.movie = Movie.decodeByteArray(data, 0, data.length);
            // Triggers onMeasure so the view resizes to the new movie.
            this.requestLayout();
        } catch (FileNotFoundException e) {
            Logger.warn(TAG, "", e);
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void startPlay() {
        this.playing = true;
        if (this.gifActionListener != null) {
            this.gifActionListener.onStartPlay();
        }

        this.invalidate();
    }

    /**
     * Also drops the movie, so hasMovie is false and onDraw falls back to plain ImageView drawing
     * until setMovie is called again.
     */
    public void resetPlay() {
        if (this.playing) {
            this.playing = false;
        }
        this.startTime = 0;
        this.currentFrame = 0;
        if (this.movie != null) {
            this.movie = null;
        }
    }

    public boolean hasMovie() {
        // Zero-sized movies count as absent, because onMeasure cannot scale them.
        return movie != null && movie.width() != 0 && movie.height() != 0;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (null == this.movie) {
            super.onDraw(canvas);
            return;
        }

        // When not playing, nothing is drawn for the movie, not even ImageView content.
        if (this.playing) {
            // Finishing resets timing so the next startPlay begins at frame 0; otherwise
            // invalidate drives the next frame.
            if (this.drawFrame(canvas)) {
                this.playing = false;
                this.startTime = 0;
                this.currentFrame = 0;
                if (gifActionListener != null) {
                    gifActionListener.onEndPlay();
                }
            } else {
                this.invalidate();
            }
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Half the gap between the laid-out size and the scaled movie; for example, width 1080 and
        // viewWidth 1000 gives an offsetX of 40.
        this.offsetX = (this.getWidth() - this.viewWidth) / (float) 2.0;
        this.offsetY = (this.getHeight() - this.viewHeight) / (float) 2.0;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (null != this.movie) {
            final int movieWidth = this.movie.width();
            final int movieHeight = this.movie.height();
            final int maxW = View.MeasureSpec.getSize(widthMeasureSpec);

            if ((0 != movieWidth) && (0 != movieHeight)) {
                // scale = maxW / movieWidth. For example, a 200×100 movie in a 1080 px spec gives
                // a scale of 5.4 and a view of 1080×540.
                this.scale = 1.f / ((float) movieWidth / (float) maxW);
                this.viewWidth = maxW;
                this.viewHeight = (int) (movieHeight * this.scale);
                this.setMeasuredDimension(this.viewWidth, this.viewHeight);
            }
        } else {
            // Without a movie, the view takes only its suggested minimum size.
            this.setMeasuredDimension(this.getSuggestedMinimumWidth(), this.getSuggestedMinimumHeight());
        }
    }

    public void setDefaultDuration(final int duration) {
        this.defaultDuration = duration;
    }

    public void setGifActionListener(final IGifActionListener gifActionListener) {
        this.gifActionListener = gifActionListener;
    }

    public void setMovie(final String path) {
        this.moviePath = path;
        this.loadMovie();
    }
}
