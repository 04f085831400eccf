/*
 * Full-screen cover that plays a bundled looping video and a logo sprite, then fades in the
 * introduction text, the enter button and a scan strip. After the intro fade ends, the strip's
 * first child keeps sliding in from the left. show() reports a page statistic and makes the cover
 * visible. hide() clears animation, stops the video and runs any hide callback. exit() does the
 * same but also refreshes the host ThemeMainActivity's art fragment when no hide callback was ever
 * set. Tapping the enter button exits and reports a click statistic with the same params map that
 * show() filled.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StatisticsUtil2;

import java.util.HashMap;

public class ArtCoverView extends RelativeLayout implements View.OnClickListener {
    private SpriteAnimationView logoSprite;
    private TextView introView;
    private LinearLayout enterLayout;
    ArtScanLayout scanLayout;
    private View maskView;
    private Runnable hideCallback;
    private VideoView videoView;
    /**
     * One map is reused for both statistics, so the page_id put by show() also rides along on the
     * later click statistic; if show() never ran, the click is sent without it.
     */
    private HashMap<String, String> statParams = new HashMap<>();
    /**
     * Set to true by any setHideCallback call, even with null, and never reset; exit() uses it to
     * decide whether to refresh the activity itself.
     */
    private boolean hasHideCallback;

    public ArtCoverView(Context context) {
        this(context, null);
    }

    public ArtCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArtCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Returning here skips inflation, so every child view field stays null.
        if (inflater == null) {
            return;
        }
        inflater.inflate(R.layout.art_cover_view_layout, this);

        maskView = findViewById(R.id.mask);
        enterLayout = (LinearLayout) findViewById(R.id.enter_layout);
        scanLayout = (ArtScanLayout) findViewById(R.id.enter_scan_layout);
        introView = (TextView) findViewById(R.id.tv_introduction);
        logoSprite = (SpriteAnimationView) findViewById(R.id.art_logo_sprite);
        videoView = (VideoView) findViewById(R.id.videoView);

        setBackgroundColor(0xFF000000); // black background
        // A null listener still marks this view clickable, which is what makes it consume touches.
        setOnClickListener(null); // intercept touch events

        // variable height
        float percent = 0.7209402f;
        // The mask height is a fixed fraction of the screen height, e.g. a 2000 px screen gives
        // (int)(2000 * 0.7209402) = 1441 px.
        int maskHeight = (int) (PhoneParamsUtils.screenHeight * percent);
        RelativeLayout.LayoutParams params = (LayoutParams) maskView.getLayoutParams();
        params.height = maskHeight;
        maskView.setLayoutParams(params);

        // video
        videoView.setVideoPath("android.resource://" + context.getPackageName() + "/" + R.raw.art_cover_video_7);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping can only be set once the MediaPlayer exists, which is why it happens in
                // the prepared callback.
                mp.setLooping(true);
            }
        });
        // On a playback error the video is stopped and a static drawable is shown in its place;
        // returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (videoView != null) {
                    videoView.stopPlayback();
                    videoView.setBackground(ThemeApp.appContext.getDrawable(R.drawable.art_vedio_bg));
                }
                return true;
            }
        });
        videoView.start();

        // Frames are loaded before play; the runnable handed to play is what reveals and animates
        // the three hidden views.
        logoSprite.loadFrames();
        logoSprite.play(new Runnable() {
            @Override
            public void run() {
                introView.setVisibility(VISIBLE);
                enterLayout.setVisibility(VISIBLE);
                scanLayout.setVisibility(VISIBLE);

                // The intro fades only to 0.8 while the other two views reach 1; fillAfter holds
                // that end alpha, otherwise the text would jump back to full opacity.
                AlphaAnimation introAlpha = new AlphaAnimation(0f, 0.8f);
                introAlpha.setInterpolator(new PathInterpolator(0.4f, 0, 0.6f, 1));
                introAlpha.setFillAfter(true);
                introAlpha.setDuration(1067);
                introAlpha.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The strip's slide starts only after the intro fade ends, and only if the
                        // scan layout has a first child.
                        View child = scanLayout.getChildAt(0);
                        if (child != null) {
                            // Slides horizontally from 55% of the child's own width to the left
                            // back to its laid-out spot, with no vertical movement.
                            TranslateAnimation transAnim = new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, -0.55f,
                                    Animation.RELATIVE_TO_SELF, 0,
                                    Animation.RELATIVE_TO_SELF, 0,
                                    Animation.RELATIVE_TO_SELF, 0);

                            // PathInterpolator exists from Lollipop on; older versions get linear
                            // motion.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                transAnim.setInterpolator(new PathInterpolator(0.4f, 0, 0.6f, 1));
                            } else {
                                transAnim.setInterpolator(new LinearInterpolator());
                            }
                            // The slide starts after 333 ms and each pass takes 2000 ms; with
                            // Integer.MAX_VALUE repeats in RESTART mode it keeps jumping back to
                            // the left edge and running again.
                            transAnim.setDuration(2000);
                            transAnim.setStartOffset(333);
                            transAnim.setRepeatCount(Integer.MAX_VALUE);
                            transAnim.setRepeatMode(Animation.RESTART);
                            child.startAnimation(transAnim);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                introView.startAnimation(introAlpha);

                // The enter button and scan strip share the intro's 1067 ms curve but fade to full
                // opacity, so all three appear together.
                AlphaAnimation entryAlpha = new AlphaAnimation(0f, 1);
                entryAlpha.setInterpolator(new PathInterpolator(0.4f, 0, 0.6f, 1));
                entryAlpha.setFillAfter(true);
                entryAlpha.setDuration(1067);
                enterLayout.startAnimation(entryAlpha);
                AlphaAnimation scanAlpha = new AlphaAnimation(0f, 1);
                scanAlpha.setInterpolator(new PathInterpolator(0.4f, 0, 0.6f, 1));
                scanAlpha.setFillAfter(true);
                scanAlpha.setDuration(1067);
                scanLayout.startAnimation(scanAlpha);
            }
        });

        enterLayout.setOnClickListener(this);
        // These three start invisible so that only the play runnable brings them on screen; enter
        // clicks arrive through this view's onClick.
        enterLayout.setVisibility(INVISIBLE);
        introView.setVisibility(INVISIBLE);
        scanLayout.setVisibility(INVISIBLE);
    }

    /**
     * Only reports and shows; it restarts neither the video nor the animations.
     */
    public final void show() {
        statParams.put("page_id", "9023");
        StatisticsUtil2.sendStat(ThemeApp.appContext, "1002", "301", statParams, 2);
        setVisibility(VISIBLE);
    }

    /**
     * Runs the hide callback on every call, so calling hide() twice runs it twice.
     */
    public final void hide() {
        clearAnimation();
        setVisibility(GONE);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (hideCallback != null) {
            hideCallback.run();
        }
    }

    /**
     * The activity refresh runs only when no hide callback was ever set and the context is a
     * ThemeMainActivity.
     */
    public final void exit() {
        hide();
        if (!hasHideCallback) {
            Context context = getContext();
            if (context instanceof ThemeMainActivity) {
                ((ThemeMainActivity) context).refreshArtFragment();
            }
        }
    }

    public final void setHideCallback(Runnable hideCallback) {
        this.hideCallback = hideCallback;
        hasHideCallback = true;
    }

    @Override
    public void onClick(View v) {
        // Only the enter layout is handled; the cover exits first and the click statistic is sent
        // afterwards.
        if (v != null && v.getId() == R.id.enter_layout) {
            exit();
            StatisticsUtil2.sendStat(ThemeApp.appContext, "2024", "1162", statParams, 2);
        }
    }

    /**
     * Stops the video without hiding the cover or running the callback; nothing in this class
     * starts it again.
     */
    public final void stopVideo() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
