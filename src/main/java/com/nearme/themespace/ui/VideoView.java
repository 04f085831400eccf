/*
 * Shows a video card: a cover image with a play icon, an optional title bar and description, and
 * an inline player drawn inside the video layout. The constructor inflates the layout and wires
 * listeners into one InlinePlayerController. bind then fills the views from a VideoCardDto, sizes
 * the container from the screen width and insets, and gives the URL to the player. Playback starts
 * from a cover click or from the CardVideoPlayer calls play and pause2. Player events bring the
 * cover back, update the paused and finished flags and report stat events through reportStat,
 * which needs a bound card.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.common.util.NetworkUtil;
import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.base.LoadCallback;
import com.nearme.player.ui.InlinePlayerController;
import com.nearme.player.ui.controls.EmptyPlayerListener;
import com.nearme.player.ui.controls.VideoPlayerManager;
import com.nearme.player.ui.playback.PauseReason;
import com.nearme.player.ui.playback.PlayTrigger;
import com.nearme.player.ui.playback.PlaybackCallback;
import com.nearme.player.ui.playback.Readiness;
import com.nearme.player.ui.playback.StateListener;
import com.nearme.stat.StatLog;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.cards.CardVideoPlayer;
import com.nearme.themespace.cards.types.TitleCard;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.callback.DetachListener;
import com.nearme.themespace.util.ArtExtUtil;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.GreyCalculator;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.v1.VideoCardDto;

import java.util.Map;

/**
 * 视频播放View
 */
public class VideoView extends RelativeLayout implements View.OnClickListener, CardVideoPlayer, DetachListener {
    /**
     * Height term of the fixed 984:555 aspect ratio used by getVideoHeight.
     */
    private static final int VIDEO_HEIGHT = 555;
    public View backgroundView;
    private View videoContainer;
    private String videoUrl;
    private InlinePlayerController videoPlayer;
    private View rootView;
    private ImageView playIcon;
    private ImageView thumbnail;
    private VideoDescView descView;
    private TextView titleView;
    private TextView subTitleView;
    private ImageView moreArrow;
    private VideoLayout videoLayout;
    private View descShadow;
    private BannerPagerAdapter.BannerVisibilityCallback imageCallback;
    private StatParams statInfo = new StatParams();
    private VideoCardDto cardDto;
    /**
     * Average gray of the cover strip under the status bar. -1 means not yet computed, and the
     * first loaded bitmap fills it in once.
     */
    private double grayScale = -1;
    /**
     * Height in pixels of the strip sampled for grayScale. It must be set before the first cover
     * load, or that one sample uses the old value.
     */
    private int statusBarHeight;
    private boolean autoPlayEnabled = true;
    private View multiTitleCard;
    /**
     * Stays -1 until the constructor captures the layout's own padding. bind adds its subtitle
     * offsets to these values, so repeated binds don't stack padding.
     */
    private int defaultPaddingTop = -1;
    private int defaultPaddingBottom = -1;
    /**
     * Pixel margins subtracted from the screen width to get the video width.
     */
    private int leftInset;
    private int rightInset;
    private View divider;
    /**
     * Built on the first bind and reused afterwards, so its corner choice and load listener are
     * fixed from then on.
     */
    private LoadImageOptions imageOptions;
    /**
     * Player event listener: restores the cover when the player resets and marks the video
     * finished when it ends.
     */
    private EmptyPlayerListener playerStateListener = new EmptyPlayerListener() {

        @Override
        public final void onReset() {
            StatLog.logDebug("VideoView", "DefaultOnChangedListener,onReleasePlayer");

            // playVideo hid the cover and play icon; showing them again lets a click on the cover
            // restart playback.
            VideoView.this.backgroundView.setVisibility(View.VISIBLE);
            VideoView.this.playIcon.setVisibility(View.VISIBLE);

        }

        // EmptyPlayerListener has no such callback; kept as a plain member.
        public final void doWhenMobileNetContinuePlay() {
            StatLog.logDebug("VideoView", "DefaultOnChangedListener,doWhenMobileNetContinuePlay");
            if (VideoView.this.videoPlayer == null) {
                return;
            }

            // Reports the event, then toggles playback: a playing video is paused, otherwise it
            // plays as a non-auto play.
            VideoView.this.reportStat("725");
            if (VideoView.this.videoPlayer.isPlaying()) {
                VideoView.this.videoPlayer.pause();
            } else {
                VideoView.this.videoPlayer.play(true);
            }
        }

        @Override
        public final void onStateChanged(boolean playWhenReady, int playbackState) {
            // 播放结束
            if (playbackState == 4) {
                // Stays true until the cover is clicked again in onClick; exposed through
                // isFinished.
                VideoView.this.finished = true;
                StatLog.logDebug("VideoView", "DefaultOnChangedListener,onPlayerStateChanged,video is finished");
            }
        }

    };
    /**
     * Attached to the player in playVideo and pause2. It keeps the user pause state for isPaused
     * and reports only the change to paused.
     */
    private StateListener playControlCallback = new StateListener.EmptyStateListener() {

        @Override
        public final void onStateChanged(boolean isPause) {
            StatLog.logDebug("VideoView", "IPlayControlCallback,onHandPause,isPause is " + isPause);
            VideoView.this.paused = isPause;

            if (isPause) {
                VideoView.this.reportStat("723");
            }
        }
    };
    /**
     * Stat callback: only onInterrupt does work beyond logging, mapping each interruption reason
     * to a stat key.
     */
    private PlaybackCallback playStatCallback = new PlaybackCallback() {

        @Override
        public final void onPlay(PlayTrigger playTrigger) {
            StatLog.logDebug("VideoView", "PlayStatCallBack,onPlayStart,playStartEnum is:" + playTrigger);
            if (playTrigger != PlayTrigger.AutoPlay) {
                if (playTrigger == PlayTrigger.CustomPlay) {

                }
            }
        }

        @Override
        public final void onStart() {
            StatLog.logDebug("VideoView", "PlayStatCallBack,onPlayResume");
        }

        @Override
        public final void onFinish() {
            StatLog.logDebug("VideoView", "PlayStatCallBack,onPlayFinish");
        }

        @Override
        public final void onInterrupt(PauseReason reason) {
            StatLog.logDebug("VideoView", "PlayStatCallBack,onPlayInterrupt:" + reason);
            if (VideoView.this.videoPlayer != null) {
                StatLog.logDebug("VideoView", "the playing video url is " + VideoView.this.videoPlayer.getCurrentUrl());
            }

            // Render errors and unknown errors share one key, and source and redirect errors share
            // another; any other reason reports nothing.
            switch (reason) {
                case NetError:
                    VideoView.this.reportStat("727");
                    return;
                case PlayRenderError:
                    VideoView.this.reportStat("728");
                    return;
                case PlaySourceError:
                case PlayUrlRedictError:
                    VideoView.this.reportStat("726");
                    return;
                case PlayUnknowError:
                    VideoView.this.reportStat("728");
                    break;
            }
        }

    };
    private boolean paused = false;
    private boolean finished = false;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // rootView is the view itself and the lookups below search its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_video_view, this);
        videoContainer = rootView.findViewById(R.id.video);
        this.thumbnail = (ImageView) rootView.findViewById(R.id.thumbnail);
        backgroundView = rootView.findViewById(R.id.v_bkg);
        this.playIcon = (ImageView) rootView.findViewById(R.id.iv_play_video);
        videoLayout = (VideoLayout) rootView.findViewById(R.id.vl_video);
        this.descView = (VideoDescView) rootView.findViewById(R.id.video_desc);
        this.titleView = (TextView) rootView.findViewById(R.id.tv_title);
        this.subTitleView = (TextView) rootView.findViewById(R.id.tv_sub_title);
        moreArrow = (ImageView) rootView.findViewById(R.id.iv_more_arrow);
        descShadow = rootView.findViewById(R.id.desc_shadow);
        multiTitleCard = rootView.findViewById(R.id.multi_title_card);
        divider = rootView.findViewById(R.id.diver);

        // The controller renders into videoLayout and takes the activity's full-screen UI control,
        // so the context is cast to BaseActivity here.
        videoPlayer = new InlinePlayerController(context);
        videoPlayer.setContainer(videoLayout);
        videoPlayer.setFullScreenConfig(((BaseActivity) rootView.getContext()).getUIControll());
        if (videoPlayer != null) {
            videoPlayer.setFitMode();
        }
        this.videoPlayer.setEventCallback(playerStateListener);
        this.videoPlayer.setStatCallback(playStatCallback);
        // Registers this view to be told when the video layout detaches from its window.
        this.videoLayout.setDetachedFromWindowListener(this);

        // Both defaults are still -1 at this point, so the inflated padding is recorded here once.
        if (defaultPaddingTop <= 0 && defaultPaddingBottom <= 0) {
            defaultPaddingTop = this.rootView.getPaddingTop();
            defaultPaddingBottom = this.rootView.getPaddingBottom();
        }
    }

    /**
     * Fills the view from a card and returns whether it is shown. It returns false, with the view
     * gone, when the card has no video URL or the context isn't a BaseActivity. leftInset and
     * rightInset narrow the video, and addRoundRect asks for 10dp rounded corners. A null
     * statParams is replaced by an empty one so reportStat can always use statInfo.
     */
    public final boolean bind(VideoCardDto videoCardDto, StatParams statParams, boolean addRoundRect, int leftInset, int rightInset) {
        int videoWidth;
        int videoHeight;
        this.cardDto = videoCardDto;

        if (statParams == null) {
            this.statInfo = new StatParams();
        } else {
            this.statInfo = statParams;
        }

        if (StringUtil.isEmpty(videoCardDto.getVideoUrl()) || !(rootView.getContext() instanceof BaseActivity)) {
            this.rootView.setVisibility(View.GONE);
            return false;
        } else {
            this.rootView.setVisibility(View.VISIBLE);

            this.leftInset = leftInset;
            this.rightInset = rightInset;

            // 视频尺寸
            videoWidth = getVideoWidth();
            // Example: a 1080px screen with 48px insets gives a 984 by 555 video; with no insets,
            // 1080 × 555 / 984 truncates to 609.
            videoHeight = getVideoHeight();
            if (videoContainer != null && videoContainer.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
                // A size that isn't positive keeps the layout's own value.
                if (videoWidth > 0) {
                    layoutParams.width = videoWidth;
                }
                if (videoHeight > 0) {
                    layoutParams.height = videoHeight;
                }
                videoContainer.setLayoutParams(layoutParams);
            }

            // 圆角
            if (addRoundRect && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    && !videoContainer.getClipToOutline()) {
                // Outline clipping needs API 21. The getClipToOutline check means the outline is
                // set only on the first such bind and kept for later ones.
                int radius = DensityUtil.dpToPx(10d);
                videoContainer.setOutlineProvider(new RoundRectOutlineProvider(radius));
                videoContainer.setClipToOutline(true);
            }

            // 简介
            if (StringUtil.isEmpty(videoCardDto.getDesc())) {
                // The shadow follows the description, so it never shows without text.
                descView.setVisibility(View.GONE);
                descShadow.setVisibility(GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descShadow.setVisibility(View.VISIBLE);
                setDescText(videoCardDto.getDesc(), videoCardDto);
            }

            // 封面
            backgroundView.setOnClickListener(this);

            // TitleCard derives the main text, the sub text and an optional jump target from the
            // card.
            TitleCard titleCard = new TitleCard(videoCardDto);
            // 设置顶部标题区域
            titleCard.setMainText(videoCardDto.getTitle());
            String mainTitle = titleCard.getMainText();
            String subTitle = titleCard.getSubText();
            if (mainTitle != null) {
                mainTitle = mainTitle.trim();
            }
            if (subTitle != null) {
                subTitle = subTitle.trim();
            }
            if (!TextUtils.isEmpty(mainTitle)) {
                titleView.setVisibility(View.VISIBLE);
                multiTitleCard.setVisibility(View.VISIBLE);
                multiTitleCard.setOnClickListener(this);
                titleView.setText(mainTitle);
                moreArrow.setVisibility(View.INVISIBLE);
                // Clearing the tag first stops a rebind from keeping the previous card's jump
                // target; onClick jumps only when this tag is a String.
                multiTitleCard.setTag(R.id.tag_card_dto, null);
                CardDto subCardDto = titleCard.getCard();
                if (subCardDto != null) {
                    String actionParam = subCardDto.getActionParam();
                    //是否能跳转
                    if (!TextUtils.isEmpty(actionParam)) {
                        // The arrow and tags are set only when there is a target. onClick reads
                        // the id, code and position tags as Integers alongside the action.
                        moreArrow.setVisibility(View.VISIBLE);
                        multiTitleCard.setTag(R.id.tag_card_dto, actionParam);
                        multiTitleCard.setTag(R.id.tag_cardId, titleCard.getKey());
                        multiTitleCard.setTag(R.id.tag_cardCode, titleCard.getCode());
                        multiTitleCard.setTag(R.id.tag_cardPos, titleCard.getOrgCardPos());
                    }
                }
                if (!TextUtils.isEmpty(subTitle)) {
                    // With a subtitle, padding grows by 2.5dp at the top and 1dp at the bottom
                    // over the captured defaults; without one it goes back to the defaults.
                    rootView.setPadding(rootView.getPaddingLeft(),
                            defaultPaddingTop + DensityUtil.dpToPx(2.5),
                            rootView.getPaddingRight(),
                            defaultPaddingBottom + DensityUtil.dpToPx(1.0));

                    subTitleView.setVisibility(View.VISIBLE);
                    subTitleView.setText(subTitle);
                } else {
                    rootView.setPadding(rootView.getPaddingLeft(),
                            defaultPaddingTop,
                            rootView.getPaddingRight(),
                            defaultPaddingBottom);

                    subTitleView.setVisibility(View.GONE);
                }
            } else {
                // Without a main title the whole title bar is hidden and can't be clicked.
                multiTitleCard.setOnClickListener(null);
                multiTitleCard.setVisibility(View.GONE);
            }

            // 网址
            videoUrl = videoCardDto.getVideoUrl();
            // The URL is only handed to the player here; nothing plays until playVideo.
            videoPlayer.setUrl(videoUrl);
            String imgUrl = videoCardDto.getImage();
            // The options are made once, so the rounded-corner choice and the imageCallback
            // captured by ImageCallbackListener come from the first bind. Call setImageCallback
            // before that bind.
            if (imageOptions == null) {
                if (addRoundRect && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        && videoContainer.getClipToOutline()) {
                    // The cover is rounded only when the container already clips to its rounded
                    // outline, so the image corners match the video corners.
                    imageOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                            .setDefaultImageResId(R.drawable.card_default_rect)
                            .setUrlOriginal(false)
                            .setOverrideSize(PhoneParamsUtils.screenWidth, 0)
                            .setCornerOptions(new CornerOptions.CornerOptionsBuilder(10.0F).setShape(15).build())
                            .setLoadListener(new ImageCallbackListener(this.imageCallback))
                            .build();
                } else {
                    imageOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                            .setDefaultImageResId(R.drawable.card_default_rect)
                            .setUrlOriginal(false)
                            .setOverrideSize(PhoneParamsUtils.screenWidth, 0)
                            .setLoadListener(new ImageCallbackListener(this.imageCallback))
                            .build();
                }
            }

            // An empty image URL leaves the thumbnail as it was.
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoaderHelper.loadAndShowImage(imgUrl, thumbnail, imageOptions);
            }

        }

        return true;
    }

    @Override
    public void onClick(View v) {
        // A cover click starts a manual play and clears finished. Clicks on the title bar or
        // description open their jump action.
        switch (v.getId()) {
            case R.id.v_bkg:
                playVideo(false);
                finished = false;
                return;

            case R.id.multi_title_card:
            case R.id.video_desc:
                //跳转
                Object data = v.getTag(R.id.tag_card_dto);
                // Only views that bind or setDescText tagged with a String action jump. The stat
                // position comes from the other tags, with -1 as the last field.
                if (data instanceof String) {
                    int cardId = (Integer) v.getTag(R.id.tag_cardId);
                    int cardCode = (Integer) v.getTag(R.id.tag_cardCode);
                    int cardPos = (Integer) v.getTag(R.id.tag_cardPos);
                    StatParams statParams = new StatParams(this.statInfo).setPosition(
                            cardId,
                            cardCode,
                            cardPos,
                            -1);
                    StatisticsUtil2.onEvent(ThemeApp.appContext, "10003", "308", statParams.toParams(), 2);
                    // The title text goes along with the jump, or null when it is empty.
                    String title = TextUtils.isEmpty(titleView.getText()) ? null : titleView.getText().toString();
                    OapsJumper.jump(v.getContext(), String.valueOf(data), title, statParams);

                }
                return;
        }
    }

    /**
     * Reports the play event, starts playback and hides the cover and icon until
     * playerStateListener's onReset shows them again. It then attaches the pause-state listener.
     */
    private void playVideo(boolean isAutoPlay) {
        if (this.videoPlayer == null) {
            return;
        }

        reportStat("724");

        this.videoPlayer.play(isAutoPlay);
        this.backgroundView.setVisibility(View.GONE);
        this.playIcon.setVisibility(View.GONE);
        this.videoPlayer.setStateListener(playControlCallback);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // When the controller's current URL matches this card's URL, detaching releases it.
        // Otherwise, when the controller has no underlying player, the shared VideoPlayerManager
        // is destroyed, and a NullPointerException from that is only printed.
        if (this.videoPlayer != null && StringUtil.isNotEmpty(getVideoUrl())
                && StringUtil.isNotEmpty(this.videoUrl)
                && getVideoUrl().equals(this.videoUrl)) {
            release();
        } else if (this.videoPlayer != null && this.videoPlayer.getPlayer() == null) {
            try {
                if (this.rootView != null) {
                    VideoPlayerManager.getInstance(this.rootView.getContext()).destroy();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private int getVideoWidth() {
        // Screen width minus both insets. Large insets can make it zero or negative, and bind then
        // keeps the layout size.
        return PhoneParamsUtils.screenWidth - rightInset - leftInset;
    }

    public int getVideoHeight() {
        // Integer math keeps the 984:555 ratio and drops the fraction.
        return getVideoWidth() * VIDEO_HEIGHT / 984;
    }

    /**
     * Makes the description clickable only when the card has an action. Its tags mirror those of
     * the title bar so onClick handles both the same way, with the position fixed at 0.
     */
    private void setDescText(String desc, VideoCardDto videoCardDto) {
        Context context = rootView.getContext();
        if (StringUtil.isNotEmpty(desc) && videoCardDto != null) {
            if (!TextUtils.isEmpty(videoCardDto.getActionParam()) && context != null) {
                descView.setTag(R.id.tag_card_dto, videoCardDto.getActionParam());
                descView.setTag(R.id.tag_cardId, videoCardDto.getKey());
                descView.setTag(R.id.tag_cardCode, videoCardDto.getCode());
                descView.setTag(R.id.tag_cardPos, 0);
                descView.setTag(R.id.tag_title, videoCardDto.getTitle());
                descView.setSupportJump(true);
                descView.setText(desc);
                descView.setOnClickListener(this);
            } else {
                descView.setSupportJump(false);
                descView.setText(desc);
                descView.setOnClickListener(null);
            }
        }
    }

    /**
     * 设置封面加载监听
     */
    public void setImageCallback(BannerPagerAdapter.BannerVisibilityCallback callback) {
        this.imageCallback = callback;
    }

    public double getGrayScale() {
        return grayScale;
    }

    public void setStatusBarHeight(int height) {
        statusBarHeight = height;
    }

    /**
     * Screen position of the video container, or null while the view is hidden.
     */
    public int[] getVideoLocation() {
        if (rootView.getVisibility() == View.VISIBLE && videoContainer != null) {
            int[] location = new int[2];
            videoContainer.getLocationOnScreen(location);
            return location;
        }
        return null;
    }

    /**
     * Pauses the playing video (the detail page pauses it when it scrolls out of sight).
     */
    public final void pause() {
        if (this.videoPlayer != null) {
            this.videoPlayer.pause();
        }
    }

    /**
     * Goes on playing the source the player holds: the counterpart of pause()
     * (InlinePlayerController.stop() is the manager's resumePlayerView, as pause() is its
     * pausePlayback).
     */
    public final void resume() {
        if (this.videoPlayer != null) {
            this.videoPlayer.stop();
        }
    }

    public final boolean isPlaying() {
        return this.videoPlayer != null && this.videoPlayer.isPlaying();
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    @Override
    public final void play() {
        // Auto-play starts only on a Wi-Fi network.
        if (this.autoPlayEnabled
                && this.videoPlayer != null
                && NetworkUtil.isWifiNetwork(this.rootView.getContext().getApplicationContext())) {

            playVideo(true);
        }
    }

    @Override
    public String getVideoUrl() {
        if (this.videoPlayer != null) {
            return this.videoPlayer.getCurrentUrl();
        }
        return null;
    }


    @Override
    public final void reset() {
        if (videoPlayer != null) {
            StatLog.logDebug("VideoView", "pause() is invoked");
            videoPlayer.release();
        }
    }

    @Override
    public void setIFragmentVisible(Readiness readiness) {
        if (videoPlayer != null) {
            videoPlayer.setPlayCheck(readiness);
        }
    }

    @Override
    public final void pause2() {
        if (!this.autoPlayEnabled) {
            return;
        } else if (this.videoPlayer != null) {
            // When the player is active on this card's URL, it is destroyed and the pause-state
            // listener is attached again. Otherwise play() is tried, which auto-plays only on
            // Wi-Fi.
            if (StringUtil.isNotEmpty(this.videoUrl) && StringUtil.isNotEmpty(getVideoUrl()) && this.videoUrl.equals(getVideoUrl()) && !this.videoPlayer.isIdle()) {
                this.videoPlayer.destroy();
                this.videoPlayer.setStateListener(this.playControlCallback);
                return;
            }

            play();
        }
    }

    @Override
    public final void release() {
        // Called from onDetachedFromWindow when the player holds this card's URL.
        if (this.videoPlayer != null) {
            this.videoPlayer.init();
        }

    }

    /**
     * Does nothing before the first bind, since cardDto is null until then. Otherwise it stamps
     * the card key and code on statInfo and adds ods_id, plus the URL when there is one.
     */
    private void reportStat(String statKey) {
        if (cardDto != null) {
            this.statInfo.setPosition(this.cardDto.getKey(), this.cardDto.getCode(), 0, 0);
            Map<String, String> statMap = statInfo.toParams();
            statMap.put("ods_id", ArtExtUtil.getOdsId(cardDto.getExt()));
            if (StringUtil.isNotEmpty(this.videoUrl)) {
                statMap.put("url", this.videoUrl);
            }
            StatisticsUtil2.onEvent(this.rootView.getContext(), "10007", statKey, statMap, 2);
        }
    }

    /**
     * Load listener for the cover: computes grayScale from the first decoded bitmap and returns
     * the visibility answer of the callback given at construction.
     */
    public final class ImageCallbackListener implements LoadCallback {
        private BannerPagerAdapter.BannerVisibilityCallback callback;

        public ImageCallbackListener(BannerPagerAdapter.BannerVisibilityCallback callback) {
            this.callback = callback;
        }

        @Override
        public final boolean onBitmapLoaded(String key, Bitmap bitmap) {
            if (bitmap == null) {
                return false;
            } else {
                if (grayScale == -1) {
                    // When status-bar text color isn't supported, the value is fixed at 100
                    // instead of sampling the screen-width × statusBarHeight strip.
                    grayScale = ThemeApp.statusBarTextColorSupported ? GreyCalculator.calculateAverageGray(bitmap, PhoneParamsUtils.screenWidth, statusBarHeight) : 100;
                }

                if (callback != null) {
                    return callback.isImageVisible();
                }

                // Without a callback the result is false.
                return false;
            }
        }

        @Override
        public final boolean onLoadFailed(String key, Exception ex) {
            return false;
        }

        @Override
        public final void onFinish() {
        }

    }

}
