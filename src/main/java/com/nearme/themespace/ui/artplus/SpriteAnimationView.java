/*
 * Plays a logo animation from one tall sprite sheet whose frames are stacked vertically.
 * loadFrames decodes the sheet, treats it as 51 equal-height frames and cuts it into segment
 * bitmaps that each cover a run of consecutive frames. play starts a self-driven redraw loop in
 * which each onDraw advances the frame once enough time has passed, finds the segment holding that
 * frame and draws its slice scaled to the whole view. Frames must be loaded before play, since a
 * draw that finds no segment returns without scheduling the next one.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nearme.themespace.R;
import com.nearme.themespace.model.AnimationFrame;
import com.nearme.themespace.util.TSpaceLog;

import java.util.HashMap;
import java.util.Map;

public class SpriteAnimationView extends View {
    private int segmentCount; // 分段数
    private Map<Integer, AnimationFrame> frames; // 分段图片集

    private float frameWidth;
    private float frameHeight;

    private int frameCount;
    /**
     * Frame numbers in the segments are 1-based; 0 is only the starting value and has no segment.
     */
    private int currentFrame;
    private int frameDuration;

    private Paint paint;
    private Rect srcRect;
    private RectF dstRect;
    private Runnable endAction;

    private final int STATE_IDLE = 0;
    private final int STATE_PLAYING = 1;
    private final int STATE_DONE = 2;

    private int playState = STATE_IDLE;

    public SpriteAnimationView(Context context) {
        this(context, null);
    }

    public SpriteAnimationView(Context context, AttributeSet atrs) {
        this(context, atrs, 0);
    }

    public SpriteAnimationView(Context context, AttributeSet atrs, int defStyle) {
        super(context, atrs, defStyle);
        this.srcRect = new Rect();
        this.dstRect = new RectF();
        this.frameWidth = 300;
        this.frameHeight = 150;
        this.frameCount = 3;
        this.currentFrame = 0;
        this.frameDuration = 100;
        this.segmentCount = 3;
        this.frames = new HashMap<Integer, AnimationFrame>();
        paint = new Paint();
        paint.setStrokeWidth(0.01f);
    }

    public final void loadFrames() {

        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.art_logo_sprite);
        if (bitmap != null) {
            frameWidth = bitmap.getWidth();
            frameCount = 51;
            // Frame height is the sheet height divided by 51 in integer arithmetic, so leftover
            // rows fall into no frame: a 5110 px sheet gives 100 px frames with 10 rows spare.
            frameHeight = bitmap.getHeight() / frameCount;
        } else {
            // A failed decode leaves frameCount at 0, which makes onDraw return at once.
            frameCount = 0;
        }

        frameDuration = 38;
        // 等分切割图片
        if (frameCount != 0 && bitmap != null) {
            try {
                framesPerSegment = frameCount / segmentCount;
                // With 51 frames and 3 segments each segment holds 17 frames and is 17/51 of the
                // sheet height, for example 1703 px of a 5110 px sheet.
                int segmentHeight = framesPerSegment * bitmap.getHeight() / frameCount;

                if (segmentCount == 1) {
                    segmentHeight = Math.min(bitmap.getHeight(), segmentHeight);
                }

                // When frames divide evenly, segment i covers frames (i-1)*17+1 to i*17, so
                // segment 2 covers 18 to 34.
                if (frameCount % segmentCount == 0) {
                    for (int i = 1; i <= segmentCount; ++i) {
                        Bitmap segmentBitmap = Bitmap.createBitmap(bitmap, 0, (i - 1) * segmentHeight, (int) frameWidth, segmentHeight, null, false);
                        int startFrame = (i - 1) * framesPerSegment + 1;
                        int endFrame = i * framesPerSegment;
                        AnimationFrame frame = new AnimationFrame(segmentBitmap, startFrame, endFrame);
                        frames.put(i, frame);
                    }
                } else {
                    // Otherwise one extra segment takes the leftover rows and frames from the end
                    // of the last full segment up to frameCount.
                    int unevenSegmentCounts = segmentCount + 1;
                    for (int i = 1; i <= unevenSegmentCounts; ++i) {
                        if (i == segmentCount + 1) {
                            int restH = bitmap.getHeight() - segmentHeight * (i - 1);
                            Bitmap segmentBitmap = Bitmap.createBitmap(bitmap, 0, (i - 1) * segmentHeight, (int) frameWidth, restH, null, false);
                            int startFrame = (i - 1) * framesPerSegment + 1;
                            int endFrame = frameCount;
                            AnimationFrame frame = new AnimationFrame(segmentBitmap, startFrame, endFrame);
                            frames.put(i, frame);
                        } else {
                            Bitmap segmentBitmap = Bitmap.createBitmap(bitmap, 0, (i - 1) * segmentHeight, (int) frameWidth, segmentHeight, null, false);
                            int startFrame = (i - 1) * framesPerSegment + 1;
                            int endFrame = i * framesPerSegment;
                            AnimationFrame frame = new AnimationFrame(segmentBitmap, startFrame, endFrame);
                            frames.put(i, frame);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        TSpaceLog.logDebug("SpriteAnimationView", "init mFrameWidth=" + frameWidth +
                ",mFrameHeight=" + frameHeight +
                ",mFrameCount=" + frameCount +
                ",mFrameDuration=" + frameDuration);
    }

    private long timestamp0;
    private int framesPerSegment;
    private int currentSegment;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        dstRect.set(0.0f, 0.0f, this.getMeasuredWidth(), this.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (playState == STATE_IDLE || frameCount == 0) {
            return;
        }

        if (playState == STATE_PLAYING) {
            long timestamp1 = System.currentTimeMillis();
            // The frame advances only on a draw that comes more than frameDuration after the last
            // advance, so timing depends on redraws arriving; because timestamp0 starts at 0, the
            // first draw after play moves straight from frame 0 to 1.
            if (timestamp1 > timestamp0 + frameDuration) {
                timestamp0 = timestamp1;
                currentFrame += 1;
            }
        }

        // The end action runs once, on the first draw past frame 31 (51 - 20), and is then cleared
        // so later draws skip it.
        if (this.endAction != null && currentFrame > frameCount - 20) {
            endAction.run();
            endAction = null;
        }

        if (currentFrame > frameCount) {
            currentFrame = frameCount;
        }

        try {
            // 确定当前段
            if (currentFrame % framesPerSegment > 0) {
                currentSegment = currentFrame / framesPerSegment + 1;
            } else {
                currentSegment = currentFrame / framesPerSegment;
            }

            AnimationFrame segmentItem = frames.get(currentSegment);

            if (segmentItem == null || segmentItem.getBitmap() == null) {
                return;
            }

            // 防止上段动画还未完成就已切换到下段动画
            if (segmentItem.getEndFrame() < currentFrame) {
                return;
            }

            int segmentIndex = currentFrame - segmentItem.getStartFrame();

            // Slice offset inside the segment: frame 18 is index 0 of segment 2 and starts at row
            // 0, while frame 17 is index 16 of segment 1 and starts at 16 * 1703 / 17 = 1602 rows
            // in the 5110 example.
            srcRect.top = Math.round(segmentIndex * segmentItem.getBitmap().getHeight() / framesPerSegment);
            srcRect.bottom = Math.round(srcRect.top + frameHeight);
            srcRect.left = 0;
            srcRect.right = (int) (srcRect.left + frameWidth);
            canvas.drawBitmap(segmentItem.getBitmap(), srcRect, dstRect, paint);

            // The loop keeps scheduling itself until the last frame is drawn; after that any later
            // redraw shows frame 51 again.
            if (currentFrame < frameCount && playState == STATE_PLAYING) {
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void play(Runnable action) {
        // currentFrame is not reset, so after a finished run a second call shows the last frame
        // and runs the new action on its first draw.
        this.playState = STATE_PLAYING;
        this.endAction = action;
        this.invalidate();
    }
}
