/*
 * A card view for one audio ring, made of a background image, a play button that a progress
 * spinner replaces during loading, and a "more" area that opens a ring menu. The host must supply
 * the card data, its position, a BizManager and the CardDetail helper that owns the shared ring
 * player and current ring id. Without the helper, no playback or menu happens. A play tap pauses a
 * different ring that is playing, may request permissions, starts this ring and reports a stat.
 * onPlayStateChanged, refreshPlayButton and resetPlayState let the host sync the button, spinner
 * and listener with the shared player.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.nearx.uikit.widget.progress.NearCircleProgressBar;
import com.nearme.imageloader.ImageOptions;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.cards.BizManager;
import com.nearme.themespace.cards.helper.CardDetail;
import com.nearme.themespace.cards.dto.AudioCardDto;
import com.nearme.themespace.resourcemanager.ResourceManagerUtil;
import com.nearme.themespace.ring.RingItem;
import com.nearme.themespace.ring.RingPlayer;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.PermissionUtil;
import com.nearme.themespace.util.StatUtil;

public class FamiylBucketAudioView extends FrameLayout implements View.OnClickListener {
    private ImageView playButton;
    private ImageView moreButton;
    private ImageView backgroundImage;
    private NearCircleProgressBar progressBar;
    private RelativeLayout moreLayout;
    private View rootView;
    private AudioCardDto audioCardDto;
    /**
     * Recomputed from the resource and the VIP status on each "more" tap.
     */
    private int resourceStatus;
    /**
     * Copied into the RingItem before playback and before the menu is shown.
     */
    private int currentCardPosition = 0;
    private BizManager bizManager;
    private CardDetail cardRingPlayHelper;

    public FamiylBucketAudioView(@NonNull Context context) {
        this(context, null);
    }

    public FamiylBucketAudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamiylBucketAudioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with this view as root, so the layout's views become children of this
        // FrameLayout and findViewById below finds them.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_family_bucket_audio, this);
        playButton = findViewById(R.id.family_bucket_audio_play);
        moreButton = findViewById(R.id.family_bucket_audio_more);
        backgroundImage = findViewById(R.id.family_bucket_audio_background);
        progressBar = findViewById(R.id.family_bucket_audio_progress);
        moreLayout = findViewById(R.id.family_bucket_audio_more_layout);
        // Only the play button and the more layout get listeners; moreButton has none, so taps on
        // the "more" area are handled by its layout.
        playButton.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
    }

    public void setCurrentCardPositinForBucket(int currentCardPosition) {
        this.currentCardPosition = currentCardPosition;
    }

    public void setmBizmanager(BizManager mBizmanager) {
        this.bizManager = mBizmanager;
    }
    public void setAudioCardDto(AudioCardDto item) {
        this.audioCardDto = item;
    }

    public void setBackground(String bgUrl) {
        ImageOptions options = new ImageOptions.Builder().enableAnimation(false).defaultImage(R.drawable.bg_default_card_ten).build();
        ImageLoadHelper.loadImage(bgUrl, backgroundImage, options);
    }

    public void setCardRingPlayHelper(CardDetail cardRingPlayHelper) {
        this.cardRingPlayHelper = cardRingPlayHelper;
    }

    /**
     * onPlayStateChanged calls its onPlayStart when this card's ring becomes the playing one.
     */
    private PlayStateListener audioWatcherListener;

    /**
     * Read again from the dto on each call, so a replaced dto is picked up.
     */
    private RingItem getRingItem() {
        if (audioCardDto != null) {
            return audioCardDto.getRingItem();
        }
        return null;
    }

    public void setAudioWatcherListener(PlayStateListener listener) {
        this .audioWatcherListener = listener;
    }

    @Override
    public void onClick(View view) {
        handleClick(this, view);
    }

    private static final void handleClick(FamiylBucketAudioView clickEvent, View view) {
        switch (view.getId()) {
            case R.id.family_bucket_audio_play:
                // Pausing comes first, so another ring is paused before this one is asked to play.
                clickEvent.pauseOtherRing();
                clickEvent.playRing(view);
                break;
            case R.id.family_bucket_audio_more_layout:
                clickEvent.handleMoreAction(view);
                break;
        }
    }

    /**
     * 暂停当前正在播放的铃声
     */
    private void pauseOtherRing() {
        // If no ring has been played yet, currentRingId is null and there is nothing to pause.
        if (cardRingPlayHelper == null || audioCardDto == null
                || cardRingPlayHelper.currentRingId == null
                || cardRingPlayHelper.getRingPlayer() == null) {
            return;
        }
        RingItem currentClickItem = audioCardDto.getRingItem();
        if (currentClickItem == null || currentClickItem.getRingId() == null) {
            return;
        }
        final String oldId = cardRingPlayHelper.currentRingId;
        //不相同的铃声id，并且正在播放状态，先暂停
        if (!oldId.equals(currentClickItem.getRingId())
                && cardRingPlayHelper.getRingPlayer() != null
                && cardRingPlayHelper.getRingPlayer().isPlaying()) {
            cardRingPlayHelper.pauseRing();
        }
    }

    private void playRing(View clickView) {
        // Only ContextWrapper contexts are checked. If a request is started, this tap ends there
        // and the ring does not play.
        if (clickView.getContext() instanceof ContextWrapper) {
            //判断是否有权限，没有则申请
            PermissionUtil.getInstance();
            boolean needRequest = PermissionUtil.requestPermissionIfNeeded((ContextWrapper)clickView.getContext());
            if (needRequest) {
                return;
            }
        }
        if (cardRingPlayHelper != null) {
            RingItem clickItem = getRingItem();
            if (clickItem == null) {
                return;
            }
            // The position is set before playRing so the helper receives this card's position.
            clickItem.position =  currentCardPosition;
            cardRingPlayHelper.playRing(clickItem, false);
            // The icon follows the player state read right after the call.
            if (!cardRingPlayHelper.getRingPlayer().isPlaying()) {
                playButton.setImageResource(R.drawable.audio_play);
            } else {
                playButton.setImageResource(R.drawable.audio_pause);
            }
            if (clickItem != null) {
                StatContext statContext = cardRingPlayHelper.buildStatContext(
                        clickItem.cardId, clickItem.cardCode, clickItem.cardPosition,
                        currentCardPosition, clickItem.getStatPageId(), clickItem.getStatReqId());
                StatUtil.reportStat("2024", "1328", statContext.map());
            }
        }
    }

    /**
     * 重置播放状态
     */
    public final  void resetPlayState() {
        // A playing ring is paused. The icon resets to play whenever a player exists, and stays as
        // it is when there is none.
        if(null == cardRingPlayHelper) {
            return;
        }
        final  RingPlayer ringPlayer = cardRingPlayHelper.getRingPlayer();
        if (ringPlayer != null) {
            if(ringPlayer.isPlaying()) {
                cardRingPlayHelper.pauseRing();
            }
            playButton.setImageResource(R.drawable.audio_play);
        }
    }

    public final void refreshPlayButton(){
        if(null == cardRingPlayHelper || audioCardDto == null) {
            return;
        }
        final  RingPlayer ringPlayer = cardRingPlayHelper.getRingPlayer();
        final  RingItem item = audioCardDto.getRingItem();
        // A missing ring id on either side leaves the icon unchanged.
        if (ringPlayer == null || ringPlayer.getRingId() == null || item == null||item.getRingId() == null){
            return;
        }
        final  String ringId = ringPlayer.getRingId();

        // Example: the player is playing "a" and this card holds "a", so the pause icon shows. If
        // the player is paused or playing "b", the play icon shows.
        if (ringPlayer.isPlaying() && ringId.equals(item.getRingId())) {
            playButton.setImageResource(R.drawable.audio_pause);
            return;
        }
        playButton.setImageResource(R.drawable.audio_play);
    }

    /**
     * The id must be non-null, since equals is called on it. Events for other cards' rings are
     * ignored.
     */
    public final void onPlayStateChanged(String id){
        if (audioCardDto == null){
            return;
        }
        RingItem mRingItem = audioCardDto.getRingItem();
        if (mRingItem == null){
            return;
        }
        if(!id.equals(mRingItem.getRingId())) {
            return;
        }
        if(null == cardRingPlayHelper) {
            return;
        }
        String audioId = cardRingPlayHelper.currentRingId;
        if (id.equals(audioId)){
            // Example: the card, the current ring and the playing ring are all "a", so the view
            // shows the pause icon and notifies the listener. If the current ring is "a" but
            // nothing is playing yet, the spinner replaces the button.
            if (id.equals(cardRingPlayHelper.getPlayingRingId())) {
                if (progressBar != null){
                    progressBar.setVisibility(View.GONE);
                }
                if (playButton != null){
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setImageResource(R.drawable.audio_pause);
                }
                if (audioWatcherListener != null){
                    audioWatcherListener.onPlayStart();
                }
            } else {
                if (progressBar != null){
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (playButton != null){
                    playButton.setVisibility(GONE);
                }
            }
            return;
        }
        // 其它id
        if (progressBar != null){
            progressBar.setVisibility(View.GONE);
        }
        if (playButton != null){
            playButton.setImageResource(R.drawable.audio_play);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    private void handleMoreAction(View moreView) {
        if ( audioCardDto == null || bizManager == null || cardRingPlayHelper == null){
            return;
        }
        // Needs the dto, the BizManager and the helper; if any is missing, the tap does nothing.
        resourceStatus = ResourceManagerUtil.getResourceStatus(audioCardDto.resourceDto, bizManager.getVipUserStatus());
        if (getRingItem() != null) {
            StatContext statContext = cardRingPlayHelper.buildStatContext(getRingItem().cardId, getRingItem().cardCode, getRingItem().cardPosition, currentCardPosition, getRingItem().getStatPageId(), getRingItem().getStatReqId());
            // The current page type and res_id are overwritten before the stat is reported.
            statContext.mCurPage.type = "11";
            statContext.mCurPage.res_id = getRingItem().getRingId();
            StatUtil.reportStat("2024", "1228", statContext.map());
            int resType = getRingItem().getResType();
            RingItem clickItem = getRingItem();
            // The stat context above was built from the item's previous cardPosition. Both fields
            // are overwritten only afterwards, so the menu receives the card position.
            clickItem.position = currentCardPosition;
            clickItem.cardPosition = currentCardPosition;
            // A resType of 5000 passes 5000 to the menu, and any other value passes 5002.
            if (resType == 5000){
                cardRingPlayHelper.showRingMenu(moreView, 5000,clickItem, statContext, audioCardDto.resourceDto, resourceStatus,bizManager);
                return;
            }
            cardRingPlayHelper.showRingMenu(moreView, 5002, clickItem, statContext, audioCardDto.resourceDto, resourceStatus, bizManager);
        }
    }

    public interface PlayStateListener {
        void onPlayStart();
        void onPlayStop();
    }
}
