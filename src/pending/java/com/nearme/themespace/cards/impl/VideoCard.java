package com.nearme.themespace.cards.impl;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nearme.common.util.NetworkUtil;
import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.RoundCornerOptions;
import com.nearme.player.ui.VideoPlayerController;
import com.nearme.player.ui.manager.DefaultOnChangedListener;
import com.nearme.player.ui.manager.VideoPlayerManager;
import com.nearme.player.ui.stat.IPlayControlCallback;
import com.nearme.player.ui.stat.PlayInterruptEnum;
import com.nearme.player.ui.stat.PlayStartEnum;
import com.nearme.player.ui.stat.PlayStatCallBack;
import com.nearme.player.ui.stat.PlayerStatListener;
import com.nearme.player.ui.view.AbsPlaybackControlView;
import com.nearme.player.ui.view.VerticalPlaybackControlView;
import com.nearme.player.ui.view.VideoPlayerView;
import com.nearme.stat.StatLog;
import com.nearme.themespace.ActionRouter;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.BizManager;
import com.nearme.themespace.cards.CardHolder;
import com.nearme.themespace.cards.VideoPlayHolder;
import com.nearme.themespace.cards.types.VideoItem;
import com.nearme.themespace.exposure.CardStatInfo;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.FamiylBucketAudioView;
import com.nearme.themespace.ui.RoundRectOutlineProvider;
import com.nearme.themespace.ui.VideoDescView;
import com.nearme.themespace.ui.VideoLayout;
import com.nearme.themespace.ui.listener.DetachedFromWindowListener;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.PlayerUtils;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StringUtil2;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;
import com.oppo.cdo.card.theme.dto.v1.VideoCardDto;

import java.lang.annotation.Annotation;
import java.util.Map;

public class VideoCard extends BaseCard implements View.OnClickListener, CardHolder, VideoPlayHolder, DetachedFromWindowListener {
    private static final org.aspectj.lang.a.a_2 ON_CLICK_JOIN_POINT;
    private BizManager bizManager;
    public int position = 0;
    private View rootView;
    private View videoView;
    private ImageView thumbnailView;
    public View backgroundView;
    private ImageView playButton;
    private VideoPlayerController player;
    private VideoLayout videoLayout;
    private String videoUrl;
    private VideoDescView descView;
    private View descShadow;
    private VideoItem cardDto;
    private ImageOptions imageOptions;
    private boolean autoPlay = true;
    private boolean fullScreen = false;
    /**
     * Player events that restore the cover, continue playback on mobile data, and rewind a
     * finished video.
     */
    private DefaultOnChangedListener playerListener = new DefaultOnChangedListener() {
        @Override
        public final void onReleasePlayer() {
            StatLog.log("VideoCard", "DefaultOnChangedListener,onReleasePlayer");
            // Show the cover and play button again after release so the user can start playback by
            // tapping the cover.
            VideoCard.this.backgroundView.setVisibility(0);
            VideoCard.this.playButton.setVisibility(0);
        }

        @Override
        public final void onSeekTo(long position) {
            VideoCard.this.player.seekTo(position);
        }

        @Override
        public final void doWhenMobileNetContinuePlay() {
            StatLog.log("VideoCard", "DefaultOnChangedListener,doWhenMobileNetContinuePlay");
            if (VideoCard.this.player != null) {
                // Whether the player is prepared decides between play and reload, so a player that
                // never loaded its source is not asked to play.
                VideoCard.this.recordStat("725");
                if (VideoCard.this.player.isPrepared()) {
                    VideoCard.this.player.play();
                } else {
                    VideoCard.this.player.reload();
                }
                // Every path that starts or resumes video calls onPlayStop on bucketAudioListener,
                // which may be null.
                if (VideoCard.this.bucketAudioListener != null) {
                    VideoCard.this.bucketAudioListener.onPlayStop();
                }
            }
        }

        @Override
        public final void onPlayerStateChanged(int state) {
            // The log line treats state 4 as finished. The card is flagged finished and rewound to
            // 0, so the next play starts from the beginning.
            if (4 == state && VideoCard.this.cardDto != null) {
                StatLog.log("VideoCard", "DefaultOnChangedListener,onPlayerStateChanged,video is finished");
                PlayerUtils.setPlayFinished(VideoCard.this.cardDto, true);
                VideoCard.this.player.seekTo(0L);
            }
        }
    };
    private IPlayControlCallback playControlCallback = new IPlayControlCallback.Adapter() {
        @Override
        public final void onHandPause(boolean isPause) {
            if (VideoCard.this.cardDto != null) {
                StatLog.log("VideoCard", "IPlayControlCallback,onHandPause,isPause is " + isPause);
                // The paused flag is kept on the DTO. Only a pause, not an unpause, records stat
                // "723".
                PlayerUtils.setPaused(VideoCard.this.cardDto, isPause);
                if (isPause) {
                    VideoCard.this.recordStat("723");
                }
            }
        }
    };
    private PlayStatCallBack playStatCallback = new PlayStatCallBack() {
        @Override
        public final void onPlayStart(PlayStartEnum playStartEnum) {
            StatLog.log("VideoCard", "PlayStatCallBack,onPlayStart,playStartEnum is:" + playStartEnum);
            if (playStartEnum == PlayStartEnum.AutoPlay) {
            } else if (playStartEnum == PlayStartEnum.CustomPlay) {
            }
            // Each hop of the holder chain may be null. The volume mode is only set when a
            // vertical control view is present, and it follows the fullScreen flag.
            if (!(VideoCard.this.player == null || VideoCard.this.player.getPlayerHolder() == null || VideoCard.this.player.getPlayerHolder().playerView == null)) {
                AbsPlaybackControlView controlView = VideoCard.this.player.getPlayerHolder().playerView.getControlView();
                if (controlView instanceof VerticalPlaybackControlView) {
                    ((VerticalPlaybackControlView) controlView).setVolumeMode(VideoCard.this.fullScreen);
                }
            }
        }

        @Override
        public final void onPlayResume() {
            StatLog.log("VideoCard", "PlayStatCallBack,onPlayResume");
            VideoCard.this.recordStat("729");
            if (VideoCard.this.bucketAudioListener != null) {
                VideoCard.this.bucketAudioListener.onPlayStop();
            }
        }

        @Override
        public final void onPlayInterrupt(PlayInterruptEnum playInterruptEnum) {
            StatLog.log("VideoCard", "PlayStatCallBack,onPlayInterrupt:" + playInterruptEnum);
            if (VideoCard.this.player != null) {
                StatLog.log("VideoCard", "the playing video url is " + VideoCard.this.player.getPlayingUrl());
            }
            // Only these interrupt kinds record a stat, and related kinds share an id. Any other
            // kind records nothing.
            switch (playInterruptEnum) {
                case PlayUrlRedictError:
                case PlaySourceError:
                    VideoCard.this.recordStat("726");
                    return;
                case NetError:
                    VideoCard.this.recordStat("727");
                    return;
                case PlayRenderError:
                case PlayUnknowError:
                    VideoCard.this.recordStat("728");
                    return;
                default:
                    return;
            }
        }

        @Override
        public final void onPlayFinish() {
            StatLog.log("VideoCard", "PlayStatCallBack,onPlayFinish");
            VideoCard.this.recordStat("730");
        }

        @Override
        public final void onResumePlay() {
            StatLog.log("VideoCard", "PlayStatCallBack,onResumePlay");
            if (VideoCard.this.player != null) {
                VideoCard.this.player.restorePlayState();
            }
        }
    };
    FamiylBucketAudioView.PlayStateListener bucketAudioListener;

    public VideoCard() {
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated without a parent, so the root keeps no layout params from viewGroup.
        this.rootView = layoutInflater.inflate(R.layout.layout_video_card, null);
        this.videoView = this.rootView.findViewById(R.id.video);
        this.thumbnailView = (ImageView) this.rootView.findViewById(R.id.thumbnail);
        this.backgroundView = this.rootView.findViewById(R.id.v_bkg);
        this.playButton = (ImageView) this.rootView.findViewById(R.id.iv_play_video);
        this.videoLayout = (VideoLayout) this.rootView.findViewById(R.id.vl_video);
        this.descView = (VideoDescView) this.rootView.findViewById(R.id.video_desc);
        this.descShadow = this.rootView.findViewById(R.id.desc_shadow);
        return this.rootView;
    }

    @Override
    public final void bindData(com.nearme.themespace.cards.types.BaseCard cardDto2, BizManager bizManager, Bundle bundle) {
        super.bindData(cardDto2, bizManager, bundle);
        if (cardDto2 instanceof VideoItem) {
            this.cardDto = (VideoItem) cardDto2;
            // The card is hidden when there is no URL or the context is not a BaseActivity,
            // because player setup below casts the context to BaseActivity for getUIControll.
            if (StringUtil2.isEmpty(this.cardDto.getVideoUrl()) || !(this.rootView.getContext() instanceof BaseActivity)) {
                this.rootView.setVisibility(View.GONE);
            } else {
                this.bizManager = bizManager;
                this.rootView.setVisibility(View.VISIBLE);
                this.videoLayout.setDetachedFromWindowListener(this);
                // The player is created only on the first successful bind and reused afterwards.
                // The data source and videoUrl are set only here, so later binds keep the first
                // URL. setFullScreen must be called before this point to affect the view mode and
                // play mode.
                if (this.player == null) {
                    this.player = new VideoPlayerController(this.rootView.getContext(), PlayerUtils.getPlayerTag(), this.fullScreen ? 1 : 2);
                    if (this.player != null) {
                        this.player.setPlayMode(3);
                    }
                    this.player.setOnChangedListener(this.playerListener);
                    this.player.setPlayStatCallBack(this.playStatCallback);
                    this.player.setContainer(this.videoLayout);
                    this.player.setUIController(((BaseActivity) this.rootView.getContext()).getUIControll());
                    this.videoUrl = this.cardDto.getVideoUrl();
                    this.player.setDataSource(this.videoUrl, null, 0L);
                    // Full-screen cards override the play mode 3 set above with 1.
                    if (this.fullScreen) {
                        this.player.setPlayMode(1);
                    }
                }
                if (StringUtil2.isEmpty(this.cardDto.getDescription())) {
                    this.descView.setVisibility(View.GONE);
                    this.descShadow.setVisibility(View.GONE);
                } else {
                    this.descView.setVisibility(View.VISIBLE);
                    this.descShadow.setVisibility(View.VISIBLE);
                    String description = this.cardDto.getDescription();
                    // Jump tags are set together because dispatchClick unboxes the Integer tags
                    // and casts the title tag. A description without an action parameter is shown
                    // as plain text with no click listener.
                    if (StringUtil2.isNotEmpty(description) && this.cardDto != null) {
                        Context context = this.rootView.getContext();
                        if (TextUtils.isEmpty(this.cardDto.getActionParam()) || context == null) {
                            this.descView.setSupportJump(false);
                            this.descView.setText(description);
                            this.descView.setOnClickListener(null);
                        } else {
                            this.descView.setTag(R.id.tag_card_dto, this.cardDto.getActionParam());
                            this.descView.setTag(R.id.tag_cardId, Integer.valueOf(this.cardDto.getKey()));
                            this.descView.setTag(R.id.tag_cardCode, Integer.valueOf(this.cardDto.getCode()));
                            this.descView.setTag(R.id.tag_cardPos, Integer.valueOf(this.cardDto.getOrgCardPos()));
                            this.descView.setTag(R.id.tag_title, this.cardDto.getTitle());
                            this.descView.setSupportJump(true);
                            this.descView.setText(description);
                            this.descView.setOnClickListener(this);
                        }
                    }
                }
                String thumbnailUrl = this.cardDto.getThumbnailUrl();
                // Options are built once per card. Round corners are added only if videoView
                // already clips to its outline. On the first bind that is the layout's own
                // setting, since clipping is enabled further down.
                if (this.imageOptions == null) {
                    if (Build.VERSION.SDK_INT < 21 || !this.videoView.getClipToOutline()) {
                        this.imageOptions = new ImageOptions.Builder().setDefaultImage(R.drawable.card_default_rect).setAnimate(false).setSize(ScreenUtil.screenWidth, 0).build();
                    } else {
                        this.imageOptions = new ImageOptions.Builder().setDefaultImage(R.drawable.card_default_rect).setAnimate(false).setSize(ScreenUtil.screenWidth, 0).setRoundCorner(new RoundCornerOptions.Builder(10.0F).setCornerType(15).build()).build();
                    }
                }
                if (!TextUtils.isEmpty(thumbnailUrl)) {
                    ImageLoadHelper.loadImage(thumbnailUrl, this.thumbnailView, this.imageOptions);
                }
                this.backgroundView.setOnClickListener(this);
            }
            if (!this.fullScreen) {
                // The rounded outline is applied only once, guarded by getClipToOutline, and only
                // for cards that are not full screen.
                if (Build.VERSION.SDK_INT >= 21 && !this.videoView.getClipToOutline()) {
                    this.videoView.setOutlineProvider(new RoundRectOutlineProvider(DensityUtil2.dpToPx(10.0d)));
                    this.videoView.setClipToOutline(true);
                }
                View view = this.videoView;
                int cardWidth = getCardWidth();
                // keep the video at a 984:555 aspect ratio
                int cardHeight = (getCardWidth() * 555) / 984;
                if (!(view == null || view.getLayoutParams() == null)) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // A width or height of 0 or less from getCardWidth leaves the layout's own
                    // value in place.
                    if (cardWidth > 0) {
                        layoutParams.width = cardWidth;
                    }
                    if (cardHeight > 0) {
                        layoutParams.height = cardHeight;
                    }
                    view.setLayoutParams(layoutParams);
                }
            }
            this.rootView.setTag(R.id.tag_card_dto, this.cardDto);
            this.rootView.setTag(R.id.tag_cardPos, Integer.valueOf(this.cardDto.getOrgCardPos()));
            if (!(bizManager.getCardAdapter() == null || bizManager.getCardAdapter().getDataList() == null)) {
                // indexOf gives -1 if this DTO is not in the adapter's list.
                this.rootView.setTag(R.id.tag_pos_at_adapter, Integer.valueOf(bizManager.getCardAdapter().getDataList().indexOf(cardDto2)));
            }
        }
    }

    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public final boolean accepts(com.nearme.themespace.cards.types.BaseCard cardDto2) {
        return cardDto2 instanceof VideoItem;
    }

    @Override
    public final boolean isPlaying() {
        if (this.player == null || !this.player.isPlaying()) {
            return false;
        }
        return true;
    }

    public final boolean isPlayerActive() {
        if (player != null)
            return player.isActive();
        else
            return false;
    }

    private void startPlayback(boolean isAuto) {
        if (this.player != null) {
            // Stat "724" is recorded before play on every start, manual or automatic.
            recordStat("724");
            this.player.setAutoPlay(isAuto);
            this.player.play();
            this.backgroundView.setVisibility(8);
            this.playButton.setVisibility(8);
            // The control callback is registered after play, so pause reports only reach the DTO
            // once this card has started playback.
            this.player.setPlayControlCallback(this.playControlCallback);
            if (this.bucketAudioListener != null) {
                this.bucketAudioListener.onPlayStop();
            }
            // Event "1328" fires only for a manual start of a full-screen card with both the DTO
            // and bizManager present.
            if (!(isAuto || !this.fullScreen || this.cardDto == null || this.bizManager == null)) {
                StatUtil.onStatEvent("2024", "1328", this.bizManager.createStatContext(this.cardDto.getKey(), this.cardDto.getCode(), this.cardDto.getOrgCardPos(), this.position, null).map());
            }
        }
    }

    private static int getCardWidth() {
        // Screen width minus 16 dp on each side. For example, 1080 px at density 3 gives 1080 -
        // 2*48 = 984 px.
        return ScreenUtil.screenWidth - (DensityUtil2.dpToPx(16.0d) * 2);
    }

    public final int getDescHeight() {
        if (this.descView.getVisibility() == View.VISIBLE) {
            // Adds 21.3 dp of spacing to the measured height. An INVISIBLE or GONE description
            // counts as 0.
            return this.descView.getHeight() + DensityUtil2.dpToPx(21.3d);
        }
        return 0;
    }

    @Override
    public final void pausePlayback() {
        if (this.player != null) {
            StatLog.log("VideoCard", "pause() is invoked");
            this.player.pause();
        }
    }

    @Override
    public final void autoPlayIfWifi() {
        // Plays only on Wi-Fi, using the application context for the network check.
        if (this.autoPlay && this.player != null && NetworkUtil.isWifiNetwork(this.rootView.getContext().getApplicationContext())) {
            startPlayback(true);
            this.player.play();
        }
    }

    @Override
    public String getVideoUrl() {
        if (this.player != null) {
            return this.player.getPlayingUrl();
        }
        return null;
    }

    @Override
    public final void resumePlayback() {
        if (this.autoPlay && this.player != null) {
            // Resumes in place only while the player still holds this card's URL and has not been
            // released. Otherwise it falls back to a Wi-Fi autoplay from scratch.
            if (StringUtil2.isNotEmpty(this.videoUrl) && StringUtil2.isNotEmpty(getVideoUrl()) && this.videoUrl.equals(getVideoUrl()) && !this.player.isReleased()) {
                this.player.resume();
                this.player.setPlayControlCallback(this.playControlCallback);
                return;
            }
            autoPlayIfWifi();
        }
    }

    @Override
    public final void suspendPlayback() {
        if (this.player != null) {
            this.player.pause();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        boolean hasPlayerView = false;
        // Acts only when a VideoPlayerView is currently attached inside videoLayout.
        int childCount = this.videoLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (this.videoLayout.getChildAt(i) instanceof VideoPlayerView) {
                hasPlayerView = true;
                break;
            }
        }
        if (hasPlayerView) {
            if (this.player != null) {
                // With no current player in the controller, the shared player for this tag is
                // released through the manager. Otherwise the playback is only paused. A
                // NullPointerException during release is printed and swallowed.
                if (this.player.getCurrentPlayer() == null) {
                    try {
                        if (this.rootView != null) {
                            VideoPlayerManager.getInstance(this.rootView.getContext(), PlayerUtils.getPlayerTag()).releasePlayer();
                        } else {
                            return;
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    suspendPlayback();
                }
            }
        }
    }

    @Override
    public final CardStatInfo getStatInfo() {
        CardStatInfo cardStatInfo = null;
        if (this.cardDto != null) {
            cardStatInfo = new CardStatInfo(this.cardDto.getCode(), this.cardDto.getKey(), this.cardDto.getOrgCardPos());
            // Assumes the original DTO is a VideoCardDto. The stat context is null when no
            // bizManager is bound.
            cardStatInfo.videoInfo = new CardStatInfo.VideoInfo((VideoCardDto) this.cardDto.getCard(), 0, this.bizManager != null ? this.bizManager.statContext : null);
        }
        return cardStatInfo;
    }

    private void recordStat(String eventId) {
        // Stats are silently dropped until a DTO and bizManager are bound. The url entry is added
        // only when videoUrl is non-empty.
        if (!(this.cardDto == null || this.bizManager == null)) {
            Map<String, String> map = this.bizManager.createStatContext(this.cardDto.getKey(), this.cardDto.getCode(), this.cardDto.getOrgCardPos(), 0, null).map();
            map.put("ods_id", this.odsId);
            if (StringUtil2.isNotEmpty(this.videoUrl)) {
                map.put("url", this.videoUrl);
            }
            StatUtil.onStatEvent("10007", eventId, map);
        }
    }

    public final void setPlayerCallback(PlayerStatListener playerStatListener) {
        if (this.player != null) {
            this.player.setPlayerStatListener(playerStatListener);
        }
    }

    private static final void dispatchClick(VideoCard videoCard, View view) {
        Object tag;
        int id;
        int cardCode;

        int viewId = view.getId();
        // The exposure helper is notified of every click before the view id is examined, even for
        // clicks that route nowhere.
        if (!(videoCard.bizManager == null || videoCard.bizManager.getExposureHelper() == null)) {
            videoCard.bizManager.getExposureHelper().notifyClick();
        }
        if (viewId == R.id.v_bkg) {
            videoCard.startPlayback(false);
            // A manual start clears the finished flag that onPlayerStateChanged set when the video
            // ended.
            PlayerUtils.setPlayFinished(videoCard.cardDto, false);
        } else if (viewId == R.id.video_desc && (tag = view.getTag(R.id.tag_card_dto)) != null && (tag instanceof String) && videoCard.bizManager != null) {
            id = ((Integer) view.getTag(R.id.tag_cardId)).intValue();
            cardCode = ((Integer) view.getTag(R.id.tag_cardCode)).intValue();
            int cardPos = ((Integer) view.getTag(R.id.tag_cardPos)).intValue();
            String title = (String) view.getTag(R.id.tag_title);
            StatContext statContext = videoCard.bizManager.createStatContext(id, cardCode, cardPos, -1, null);
            statContext.mSrc.odsId = videoCard.odsId;
            StatUtil.onStatEvent("10003", "308", statContext.map());
            // An empty title is passed as null to the router.
            String jumpTitle = TextUtils.isEmpty(title) ? null : title;
            ActionRouter.route(view.getContext(), String.valueOf(tag), jumpTitle, statContext);
        }
    }

    static {
        org.aspectj.a.b.b factory = new org.aspectj.a.b.b("VideoCard.java", VideoCard.class);
        ON_CLICK_JOIN_POINT = factory.a("method-execution", factory.a("1", "onClick", "com.nearme.themespace.cards.impl.VideoCard", "android.view.View", "view", "", "void"), 410);
    }

    // click filtering woven in around onClick by the Click aspect
    private static final void onClick_aroundBody0(VideoCard videoCard, View view, org.aspectj.lang.a joinPoint) {
        Click click;
        View targetView;
        ClickHelper.aspectOf();
        org.aspectj.lang.b proceedingJoinPoint = (org.aspectj.lang.b) joinPoint;
        LogUtil2.debug(ClickHelper.getTag(), "clickProcess:" + proceedingJoinPoint.a());
        // Any exception while filtering ends in dispatchClick, so a filtering failure never
        // swallows the click.
        try {
            org.aspectj.lang.reflect.c methodSignature = (org.aspectj.lang.reflect.c) proceedingJoinPoint.c();
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess methodSig:".concat(String.valueOf(methodSignature)));
            // Without a signature, a method, or a resolvable target view there is nothing to
            // filter against, so the click is dispatched directly.
            if (methodSignature == null) {
                dispatchClick(videoCard, view);
                return;
            }
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess method:" + methodSignature.a());
            if (methodSignature.a() == null) {
                dispatchClick(videoCard, view);
                return;
            }
            targetView = ClickHelper.findView(proceedingJoinPoint.b());
            if (targetView == null) {
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess unknown type method, so proceed it");
                dispatchClick(videoCard, view);
                return;
            }
            Annotation[] declaredAnnotations = methodSignature.a().getDeclaredAnnotations();
            // A method with no annotations, or none of them @Click, gets the double-click check.
            if (declaredAnnotations.length == 0) {
                LogUtil2.debug(ClickHelper.getTag(), "onTaskProcess annotation.length == 0");
                if (ClickFilter.isDoubleClick(targetView)) {
                    ClickHelper.onClickFiltered(targetView);
                    LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                    return;
                }
            } else {
                click = null;
                for (Annotation annotation : declaredAnnotations) {
                    if (annotation.annotationType() == Click.class) {
                        click = (Click) annotation;
                        break;
                    }
                }
                if (click == null) {
                    if (ClickFilter.isDoubleClick(targetView)) {
                        ClickHelper.onClickFiltered(targetView);
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                        return;
                    }
                } else {
                    LogUtil2.debug(ClickHelper.getTag(), "clickProcess delay: " + click.delay());
                    // A @Click with except set bypasses filtering. Otherwise clicks within its
                    // delay of the previous one on the same view are dropped.
                    if (!click.except() && ClickFilter.isFastClick(targetView, click.delay())) {
                        ClickHelper.onClickFiltered(targetView);
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess return except:" + click.except());
                        return;
                    }
                }
            }
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess joinPoint.proceed()");
            dispatchClick(videoCard, view);
        } catch (Throwable th) {
            th.printStackTrace();
            Log.d(ClickHelper.getTag(), "clickProcess " + th.getMessage());
            dispatchClick(videoCard, view);
        }
    }

    @Override
    @Click
    public void onClick(View view) {
        // All clicks go through onClick_aroundBody0, which may drop a repeated click before
        // dispatchClick runs.
        onClick_aroundBody0(this, view, org.aspectj.a.b.b.a(ON_CLICK_JOIN_POINT, this, this, view));
    }
}
