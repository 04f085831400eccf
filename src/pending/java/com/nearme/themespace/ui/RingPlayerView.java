/*
 * Shows a ring's cover image with a play or pause button, and wires that button to a CardDetail
 * controller. bindRing stores the controller and ring and registers a playback callback.
 * bindClickListener attaches a click handler that filters repeated clicks, then asks the
 * controller to play the ring and sets the button state. Each state change also sends a statistics
 * event built from the bound ring. bindRing must run before any click, because the click path
 * reads cardController and ringItem directly.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;

import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.RoundCornerOptions;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.cards.helper.CardDetail;
import com.nearme.themespace.ring.RingItem;
import com.nearme.themespace.ring.RingPlayer;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

public class RingPlayerView extends RelativeLayout {
    private ImageView coverView;
    private ImageView playView;
    private ImageOptions imageOptions;
    /**
     * Package-private so PlayClickListener can reach the bound ring and controller through its
     * playerView reference.
     */
    RingItem ringItem;
    CardDetail cardController;

    public RingPlayerView(Context context) {
        this(context,null);
    }

    public RingPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RingPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_ring_player_lay, this, true);
        coverView = findViewById(R.id.iv_ring_cover);
        playView = findViewById(R.id.iv_ring_play);
    }

    /**
     * Passing true shows icon_player_play and reports opt_type "2". Passing false shows
     * icon_player_pause and reports opt_type "1".
     */
    public void setPlayerState(boolean playing) {
        if (playing) {
            reportStatistics(false);
            playView.setBackground(getResources().getDrawable(R.drawable.icon_player_play));
        } else {
            reportStatistics(true);
            playView.setBackground(getResources().getDrawable(R.drawable.icon_player_pause));
        }
    }

    public void setRingCoverUrl(String url) {
        // Loading a cover resets the button to icon_player_play without sending a statistics
        // event.
        playView.setBackground(getResources().getDrawable(R.drawable.icon_player_play));

        // Uses a 10f radius on all corners, shows a colour resource until the image arrives, and
        // enables caching.
        imageOptions = new ImageOptions.Builder().setRoundCornerOptions(new RoundCornerOptions.Builder(10.0f).setCornerStyle(RoundCornerOptions.CORNER_ALL).build())
                .setDefaultImageRes(R.color.resource_image_default_background_color)
                .setCacheEnabled(true)
                .build();
        ImageLoadHelper.load(url, coverView, imageOptions);
    }

    /**
     * cardDetail must be non-null because setRingCallback is called on it at once.
     */
    public final void bindRing(CardDetail cardDetail, RingItem ringItem) {
        this.cardController = cardDetail;
        this.ringItem = ringItem;
        // When the controller triggers onPlay, the ring is started through RingPlayer and the
        // button is set to the playing state, which also reports statistics.
        cardController.setRingCallback(new RingPlayer.Callback() {

            @Override
            public final void onPlay(String ring_id) {

                RingPlayer.play(ring_id);
                setPlayerState(true);


            }
        });
    }

    /**
     * Must be called after bindRing, since the handler dereferences both cardController and
     * ringItem.
     */
    public final void bindClickListener() {
        playView.setOnClickListener(new PlayClickListener(this));
    }

    private void reportStatistics(boolean playing) {
        // With no ring bound, nothing is reported, so setPlayerState still updates the icon.
        if (ringItem == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("page_id", "5018");
        map.put("module_id", "1001");
        map.put("res_id", ringItem.getResId());
        map.put("res_name", ringItem.getResName());
        map.put("type", String.valueOf(ringItem.getType()));
        map.put("source_key", ringItem.getSourceKey());
        if(playing){
            map.put("opt_type","1");
        }else{
            map.put("opt_type","2");
        }
        StatUtil.onEvent("2024","437",map);
    }

    /**
     * Handles clicks on the play button: duplicate-click filtering is done inline in onClick, and
     * proceed holds the actual play action.
     */
    static final class PlayClickListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart clickJoinPoint;
        final RingPlayerView playerView;

        PlayClickListener(RingPlayerView playerView) {
            this.playerView = playerView;
        }

        private static final void proceed(PlayClickListener listener) {
            // playRing is called first, so the id comparison below sees the controller's state
            // after that call.
            listener.playerView.cardController.playRing(listener.playerView.ringItem, true);
            String ringId;
            // A null resource id leaves the button state unchanged.
            if ((ringId = listener.playerView.ringItem.getResId()) != null && listener.playerView.cardController != null) {
                // If the bound ring is the controller's current ring, the button is set to the
                // non-playing state; any other id sets it to playing.
                if (ringId.equals(listener.playerView.cardController.currentRingId)) {
                    listener.playerView.setPlayerState(false);
                } else {
                    ringId.equals(listener.playerView.cardController.getPendingRingId());
                    listener.playerView.setPlayerState(true);
                }
            }
        }

        static {
            // Builds the static description of onClick's signature once per class; every click
            // reuses it to create a join point.
            Factory factory;
            clickJoinPoint = (factory = new Factory("RingPlayerView.java", PlayClickListener.class))
                    .makeSJP("method-execution",
                            factory.makeMethodSig("1", "onClick", "com.nearme.themespace.ui.RingPlayerView$PlayClickListener", "android.view.View", "v", "", "void"),
                            92);
        }

        @Override
        @Click
        public void onClick(View v) {
            // A fresh join point per click carries this listener as target and the clicked view as
            // its only argument.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            ClickHelper.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess:" + proceedingJoinPoint.toShortString());
            boolean proceeded = false;
            try {
                MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess methodSig:".concat(String.valueOf(methodSignature)));
                // When the signature, method or clicked view is missing, the click is executed
                // directly so it is never lost.
                if (methodSignature == null) {
                    proceeded = true;
                    proceed(this);
                    return;
                }
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess method:" + methodSignature.getMethod());
                if (methodSignature.getMethod() == null) {
                    proceeded = true;
                    proceed(this);
                    return;
                }
                View clickView = ClickHelper.findClickView(proceedingJoinPoint.getArgs());
                if (clickView == null) {
                    LogUtil2.debug(ClickHelper.getTag(), "clickProcess unknown type method, so proceed it");
                    proceeded = true;
                    proceed(this);
                    return;
                }
                // The first annotation of type Click, if found, supplies the delay and except
                // settings.
                Annotation[] annotations = methodSignature.getMethod().getDeclaredAnnotations();
                if (annotations.length != 0) {
                    Click click = null;
                    for (Annotation annotation : annotations) {
                        if (annotation.annotationType() == Click.class) {
                            click = (Click) annotation;
                            break;
                        }
                    }
                    if (click == null) {
                        // Without a Click annotation, ClickFilter.isDoubleClick decides whether
                        // the click is a repeat, and repeats are reported through onRepeatClick
                        // and dropped.
                        if (ClickFilter.isDoubleClick(clickView)) {
                            ClickHelper.onRepeatClick(clickView);
                            LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                            return;
                        }
                    } else {
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess delay: " + click.delay());
                        // When except is true, the time filter is skipped. Otherwise a click on
                        // the same view within click.delay() of the previous one is dropped.
                        if (!click.except() && ClickFilter.isClickedWithin(clickView, click.delay())) {
                            ClickHelper.onRepeatClick(clickView);
                            LogUtil2.debug(ClickHelper.getTag(), "clickProcess return except:" + click.except());
                            return;
                        }
                    }
                } else {
                    // With no declared annotations, the same double-click filter applies.
                    LogUtil2.debug(ClickHelper.getTag(), "onTaskProcess annotation.length == 0");
                    if (ClickFilter.isDoubleClick(clickView)) {
                        ClickHelper.onRepeatClick(clickView);
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                        return;
                    }
                }
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess joinPoint.proceed()");
                // proceeded is set before the call, so an exception thrown inside proceed does not
                // lead to a second call in the catch block.
                proceeded = true;
                proceed(this);
            } catch (Throwable th) {
                th.printStackTrace();
                Log.d(ClickHelper.getTag(), "clickProcess " + th.getMessage());
                // If an exception occurs before proceeding, the click still runs, so a failure in
                // the filtering does not swallow it.
                if (!proceeded) {
                    proceed(this);
                }
            }
        }
    }
}
