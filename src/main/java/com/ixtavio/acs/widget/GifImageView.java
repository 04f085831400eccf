/*
 * An ImageView that decodes a GIF file with android.graphics.Movie and plays it once, scaled to
 * the parent's width. setMovie reads the file and requests a layout. onMeasure then derives the
 * scale and height, and onLayout centres the frame. startPlay sets the playing flag and
 * invalidates. onDraw keeps invalidating until drawFrame reports the end, then clears the timing
 * and calls onEndPlay. Without a movie, the view draws as a plain ImageView.
 */
package com.ixtavio.acs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixtavio.acs.listener.IGifActionListener;
import com.ixtavio.acs.util.AcsLogger;
import com.ixtavio.acs.util.AdUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class GifImageView extends ImageView {
    private static final String TAG = GifImageView.class.getSimpleName();
    private int viewWidth;
    private int viewHeight;
    private float offsetX;
    private float offsetY;
    private float scale;

    private IGifActionListener actionListener = null;

    private Movie movie = null;
    /**
     * Declared volatile so that a change to the flag made on another thread is seen by onDraw.
     */
    private volatile boolean playing = false;
    private String moviePath = null;
    /** 动图时长为0时使用的默认时长(毫秒) */
    private int defaultDuration = 1000;
    /**
     * Wall-clock time of the first drawn frame; 0 means drawing has not started yet.
     */
    private long startTime = 0;
    /**
     * Position in milliseconds within the movie that is last passed to Movie.setTime.
     */
    private int playTime = 0;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.requestLayout();
    }

    public void setGifActionListener(IGifActionListener listener) {
        actionListener = listener;
    }

    public void setMovie(String path) {
        moviePath = path;
        loadMovie();
    }

    private void loadMovie() {
        // A blank path leaves the current movie unchanged, and an exception while reading or
        // decoding is logged and also keeps the previous movie.
        if (!AdUtils.isBlank(moviePath)) {
            File file = new File(moviePath);
            try {
                byte[] values = AdUtils.readStreamBytes(new FileInputStream(file));
                movie = Movie.decodeByteArray(values, 0, values.length);
                // Requests a layout so that onMeasure can size the view to the new movie.
                this.requestLayout();
            } catch (FileNotFoundException e) {
                AcsLogger.warn(TAG, "", e);
            } catch (Exception e) {
                AcsLogger.warn(TAG, "", e);
            }
        }
    }

    public void setDefaultDuration(int duration) {
        defaultDuration = duration;
    }

    public void startPlay() {
        this.playing = true;
        if (null != actionListener) {
            actionListener.onStartPlay();
        }

        invalidate();
    }

    public void reset() {
        if (this.playing) {
            this.playing = false;
        }

        startTime = 0L;
        playTime = 0;

        // Clearing the movie means setMovie must be called again before a later startPlay draws
        // any frames.
        if (movie != null) {
            movie = null;
        }
    }

    public boolean hasValidMovie() {
        return movie != null && movie.width() != 0 && movie.height() != 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ImageView#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            // For a movie with a zero width or height, the size set by super.onMeasure is kept.
            if (movieWidth != 0 && movieHeight != 0) {
                // The scale maps the movie's width onto the parent's width. For example, a 200x100
                // movie in a 400 px parent gives a scale of 2.0 and a 400x200 view.
                scale = 1f / ((float) movieWidth / (float) parentWidth);
                viewWidth = parentWidth;
                viewHeight = (int) (movieHeight * scale);

                setMeasuredDimension(viewWidth, viewHeight);

            }
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The offsets centre the scaled frame when the final size differs from the measured one;
        // both are 0 when the sizes match.
        offsetX = (getWidth() - viewWidth) / 2.0f;
        offsetY = (getHeight() - viewHeight) / 2.0f;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ImageView#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (null == movie) {
            super.onDraw(canvas);
        } else {
            // While a movie is set but not playing, nothing is drawn, not even the ImageView's own
            // drawable.
            if (playing) {
                if (drawFrame(canvas)) {
                    // 播放结束
                    playing = false;
                    startTime = 0L;
                    playTime = 0;

                    if (null != actionListener) {
                        actionListener.onEndPlay();
                    }
                } else {
                    // Invalidating here schedules the next frame, which keeps a redraw loop
                    // running for as long as the movie plays.
                    invalidate();
                }
            }
        }
    }

    /**
     * 画帧，返回是否已播放结束
     */
    private boolean drawFrame(Canvas canvas) {
        boolean isOver = true;
        if (movie != null) {
            long currentTime = System.currentTimeMillis();
            if (0L == startTime) {
                startTime = currentTime;
            }

            int dur = movie.duration();
            // A movie that reports a duration of 0 plays for defaultDuration milliseconds instead.
            dur = dur == 0 ? defaultDuration : dur;
            // Once the elapsed time reaches dur, playTime keeps its previous value and the method
            // reports the end. For example, with dur 1000 an elapsed time of 1200 ends playback.
            if (currentTime - startTime < dur) {
                playTime = (int) ((currentTime - startTime) % dur);
                isOver = false;
            }

            movie.setTime(playTime);
            // Because the canvas is scaled, the centring offsets are divided by scale so that they
            // stay in screen pixels.
            canvas.scale(scale, scale);
            movie.draw(canvas, offsetX / scale, offsetY / scale);
        }
        return isOver;
    }
}
