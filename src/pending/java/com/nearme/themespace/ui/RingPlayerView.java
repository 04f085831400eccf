package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import com.nearme.themespace.util.StatUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Compound view showing a ring's cover with a play/pause button on top. It is bound to one
 * RingItem and its CardDetail through bindRing.
 */
public class RingPlayerView extends RelativeLayout {
    private ImageView coverView;
    private ImageView playView;
    private ImageOptions imageOptions;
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
        // attachToRoot is true, so the layout's children become this view's own children and the
        // findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_ring_player_lay, this, true);
        coverView = findViewById(R.id.iv_ring_cover);
        playView = findViewById(R.id.iv_ring_play);
    }

    /**
     * Swaps the button icon and reports a statistics event. The event is skipped until bindRing
     * has set ringItem.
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
        // Every newly set cover resets the button to the icon_player_play drawable before the
        // image loads.
        playView.setBackground(getResources().getDrawable(R.drawable.icon_player_play));

        // The image is cached, and the default colour shows until the url loads or if it fails.
        imageOptions = new ImageOptions.Builder().setRoundCornerOptions(new RoundCornerOptions.Builder(10.0f).setCornerStyle(15).build())
                .setDefaultImageRes(R.color.resource_image_default_background_color)
                .setCacheEnabled(true)
                .build();
        ImageLoadHelper.load(url, coverView, imageOptions);
    }

    /**
     * cardDetail must not be null because it is dereferenced right away. The registered callback
     * plays the given ring id and switches this view to the playing state.
     */
    public final void bindRing(CardDetail cardDetail, RingItem ringItem) {
        this.cardController = cardDetail;
        this.ringItem = ringItem;
        cardController.setRingCallback(new RingPlayer.Callback() {

            @Override
            public final void onPlay(String ring_id) {

                RingPlayer.play(ring_id);
                setPlayerState(true);


            }
        });
    }

    public final void bindClickListener() {
        playView.setOnClickListener(new RingPlayerView$2(this));
    }

    /**
     * Without a bound ringItem nothing is reported. opt_type is "1" when the argument is true and
     * "2" when it is false.
     */
    private void reportStatistics(boolean playing) {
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
}
