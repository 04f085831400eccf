/*
 * Builds and runs a full-screen splash ad view for an ad entity whose creative is an image, a GIF
 * or an MP4 video. The constructor picks the creative type from picUrl, creates the matching media
 * view (muting music volume for video), turns showTime into a whole-second countdown and calls
 * initView. initView first tries a JSON-described template from templateStoreUri and otherwise
 * builds a default layout in code. getView reports exposure start, starts GIF playback and posts
 * countdownTask on uiHandler; each tick rewrites the skip label until the count reaches zero, and
 * media end callbacks can zero it early. endShow2 is the one teardown path: it reports exposure
 * end, stops players, cancels the countdown, restores volume after a video and calls the host's
 * onDismiss, and both skips and ad clicks reach it.
 */
package com.ixtavio.acs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.acs.ACSConfig;
import com.ixtavio.acs.entity.AdEntity;
import com.ixtavio.acs.listener.IGifActionListener;
import com.oppo.acs.listener.ISwitchImageViewListener;
import com.ixtavio.acs.listener.IVideoActionListener;
import com.ixtavio.acs.material.MaterialCache;
import com.ixtavio.acs.util.AcsLogger;
import com.ixtavio.acs.util.AdUtils;
import com.ixtavio.acs.util.AppJumper;
import com.ixtavio.acs.util.AssetDrawables;
import com.ixtavio.acs.util.AudioVolumeTool;
import com.ixtavio.acs.util.DebugConfig;
import com.ixtavio.acs.widget.template.BaseTemplate;
import com.ixtavio.acs.widget.template.GifTemplate;
import com.ixtavio.acs.widget.template.ImageButtonTemplate;
import com.ixtavio.acs.widget.template.SpaceTemplate;
import com.ixtavio.acs.widget.template.SplashViewHelper;
import com.ixtavio.acs.widget.template.SwitchButtonTemplate;
import com.ixtavio.acs.widget.template.TextButtonTemplate;
import com.ixtavio.acs.widget.template.TipTemplate;
import com.ixtavio.acs.widget.template.VideoTemplate;
import com.ixtavio.acs.log.CommonUtils;
import com.ixtavio.cmn.base.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Most view fields are written once, during construction and layout. remainingSeconds is shared by
 * countdownTask, the media end callbacks and the skip label text, so any code that sets it to 0
 * ends the show on the next tick.
 */
public class SplashAdView extends BaseAdView implements ViewWidget {
    //开屏广告view
    private final String logTag = "SplashAdView";
    private final int designWidth = 1080;
    /**
     * Reference screen height of the design; initDefaultTemplate scales designLogoHeight by the
     * real screen height over this value to get logoHeight.
     */
    private final int designHeight = 1920;
    private final int designLogoHeight = 408;
    /**
     * Starts at the design value and is replaced in initDefaultTemplate before addContentViews
     * reads it for bottom margins; the template path never recomputes it.
     */
    private int logoHeight = designLogoHeight;
    private int defaultMarginBottom = 66;
    /**
     * The skip-button width, height and margins are dp values converted with AdUtils.dipToPx when
     * the default template places the button, and skipTextSize is applied as sp.
     */
    private final float skipViewWidth = 64.67f;
    private final float skipViewHeight = 26.67f;
    private final int skipTextSize = 13;
    private final String skipTextColor = "#ffffff";
    private final float skipMarginRight = 15.33f;
    private final float skipMarginTop = 22f;
    //默认倒计时文本的样式
    private final String defaultSkipFormat = " %1$d";
    /**
     * The default description bar is 54 dp tall, with a black fill at alpha 0x33 so the creative
     * shows through it.
     */
    private final float descBarHeight = 54f;
    private final String descBarColor = "#33000000";
    private final int logoIconHeight = 11;
    private final String defaultTextColor = "#ffffff";
    private final int descTextSize = 16;
    private final String descTextColor = "#ffffff";
    private final float descMarginLeft = 18f;
    private final float descMarginRight = 28f;
    private final float tipMarginRight = 32f;
    private final float descDividerHeight = 6f;
    private final float arrowIconWidth = 9.67f;
    private final float arrowIconHeight = 18.33f;
    private final float arrowMarginRight = 18f;
    private final int descMaxLines = 5;

    RelativeLayout defaultLayout;
    TextView skipTextView;

    // 广告图片控件
    private ImageView imageAdView;
    // 广告Gif控件
    private GifImageView gifAdView;
    // 广告视频控件
    private VideoPlayerView2 videoPlayer;
    private RelativeLayout videoAdLayout;
    // 广告类型
    private MediaType adType;
    // 音量
    private int savedVolume;
    //广告文字描述控件
    LinearLayout descContainer;

    //跳过按钮本地资源路径
    private final String skipBgResName = "opos_overseas_acs_sdk_splash_skip_bg.png";
    //跳转按钮本地资源路径
    private final String goResName = "opos_overseas_acs_sdk_splash_go.png";

    /**
     * Both are set only when every constructor argument passes validation. The exposure, click and
     * dismiss reports all pass them back.
     */
    private String posId;
    private AdEntity adEntity;
    /**
     * Built in addContentViews, or in createTemplate for each text button, and read by
     * countdownTask on every tick. When neither runs it stays null, and skipTextView is then null
     * as well, so no label is formatted.
     */
    private String skipTextFormat;
    // 每个模板包含的Gif控件
    private List<GifImageView> gifViews;
    // 每个模板包含的Video控件
    private List<VideoPlayerView2> videoViews;
    //开关按钮view
    private SwitchImageView switchImageView;
    //倒计时秒数
    private int remainingSeconds;
    /**
     * Icons for the sound switch in video templates, loaded from the template archive; the switch
     * is only created when both icons load.
     */
    private Drawable firstSwitchDrawable;
    private Drawable secondSwitchDrawable;
    /**
     * Created at field initialization, so it binds to the Looper of the thread that constructs
     * this view. countdownTask and the delayed volume restore both run on it.
     */
    Handler uiHandler = new Handler();

    RelativeLayout templateLayout;
    MaterialCache imageLoader;
    /**
     * Keeps the bitmap decoded for an image creative; when cropping is needed this field still
     * holds the uncropped source.
     */
    Bitmap adBitmap = null;

    /**
     * Chosen once in the constructor from picUrl's file type. addContentViews and the
     * SpaceTemplate branch use it to decide which media view to insert.
     */
    private enum MediaType {
        Image, Gif, Video
    }

    public SplashAdView(Context context, String pId, ACSConfig config, AdEntity entity) {
        // The caller's context is replaced by its application context before it reaches the base
        // class.
        super(context.getApplicationContext(), config);

        AcsLogger.info(logTag, "pId: " + pId + ",ACSConfig:" + config + ",AdEntity:" + entity);
        // If any argument is invalid, posId, adEntity and adType stay unset and initView is
        // skipped, so no layout is built.
        if(this.context != null && !SplashViewHelper.isEmptyString(pId) && config != null && entity != null) {
            this.posId = pId;
            this.adEntity = entity;

            // The type test reads picUrl, but the GIF and video views load their file from
            // storeUri, while the image path decodes picUrl through MaterialCache.
            if(AdUtils.isGifFile(entity.picUrl)) {
                AcsLogger.info(logTag, "广告类型判断:Gif");
                //当Gif广告时只播放一轮gif动画
                adType = MediaType.Gif;
                gifAdView = createGifView();
                if(gifAdView == null) {
                    AcsLogger.info(logTag, "Gif不能播放:" + entity.storeUri);
                    return;
                }
            } else if(AdUtils.isMp4File(entity.picUrl)) {
                AcsLogger.info(logTag, "广告类型判断:Video");
                //当视频广告时静音播放
                savedVolume = AudioVolumeTool.getMusicCurrentVolume(this.context);
                AudioVolumeTool.setMusicVolume(this.context, 0);
                adType = MediaType.Video;
                videoAdLayout = createVideoLayout();
                if(videoAdLayout == null) {
                    AcsLogger.info(logTag, "视频不能播放:" + entity.storeUri);
                    // Puts the saved level back at once, because no layout is built for this ad.
                    AudioVolumeTool.setMusicVolume(this.context, savedVolume);
                    return;
                }
            } else {
                AcsLogger.info(logTag, "广告类型判断:Image");
                adType = MediaType.Image;
                imageLoader = new MaterialCache(this.context);
                imageAdView = createImageView();
                if(imageAdView == null) {
                    AcsLogger.info(logTag, "加载不到广告图片:" + entity.picUrl);
                    return;
                }
            }

            // showTime is in milliseconds and is truncated to whole seconds, with a floor of 1.
            // For example, 3500 gives 3, while 800 gives 0 and is raised to 1. A missing or
            // non-positive showTime gives the default of 5.
            if (entity != null && entity.showTime > 0) {
                remainingSeconds = entity.showTime;
                remainingSeconds = remainingSeconds / 1000;
                if (remainingSeconds <= 0) {
                    remainingSeconds = 1;
                }
            } else {
                remainingSeconds = 5;
            }
            AcsLogger.info(logTag, "splash show time : " + remainingSeconds);

            //初始化view，得到开屏广告展示view
            initView();

        } else {
            AcsLogger.error(logTag, "param error");
        }
    }

    /**
     * 创建Gif控件
     */
    private GifImageView createGifView() {
        // Returns null when storeUri is empty or the file does not decode to a valid movie; the
        // constructor then abandons the ad.
        if(SplashViewHelper.isEmptyString(adEntity.storeUri)) {
            return null;
        }
        //得到GifImageView展示
        GifImageView view = new GifImageView(context);
        view.setMovie(adEntity.storeUri);
        boolean isGifLoadOK = view.hasValidMovie();
        if (isGifLoadOK) {
            //load gif ok
            AcsLogger.debug(logTag, "isGifLoadOK true");
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // The main GIF plays one round. Its end callback zeroes remainingSeconds, so the next
            // countdown tick, at most a second later, dismisses the splash even if showTime has
            // not run out.
            view.setGifActionListener(new IGifActionListener() {
                @Override
                public void onStartPlay() {
                    AcsLogger.debug(logTag, "play gif start!");
                }

                @Override
                public void onEndPlay() {
                    AcsLogger.debug(logTag, "play gif end!");
                    //当Gif播放结束时，消失
                    remainingSeconds = 0;
                }
            });
            return view;
        } else {
            AcsLogger.debug(logTag, "isGifLoadOK false");
            return null;
        }
    }

    /**
     * 创建视频控件
     */
    private RelativeLayout createVideoLayout() {
        // Wraps the player in its own RelativeLayout, so the default template or a SpaceTemplate
        // node can size the container and attach a click listener to it as a single view.
        RelativeLayout layout = new RelativeLayout(context);
        //视频播放器
        VideoPlayerView2 player = new VideoPlayerView2(context);
        videoPlayer = player;
        if(videoPlayer != null) {
            // A false result from setVideoPath gives null here, which sends the constructor down
            // its restore-volume-and-abort path.
            if(videoPlayer.setVideoPath(adEntity.storeUri)) {
                // Both completion and error zero the countdown, so a video shorter than showTime
                // ends the splash at the following tick.
                videoPlayer.setVideoActionListener(new IVideoActionListener() {
                    @Override
                    public void onPlayStart() {
                    }

                    @Override
                    public void onPlayEnd() {
                        //当视频播放结束时，消失
                        remainingSeconds = 0;
                    }

                    @Override
                    public void onPlayError() {
                        //当视频播放出错时，消失
                        remainingSeconds = 0;
                    }
                });
                layout.addView(videoPlayer.getView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

                return layout;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 创建图片控件
     */
    private ImageView createImageView() {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // The bitmap comes from MaterialCache by picUrl. Null here means there is no image, and
        // the constructor gives up on the ad.
        adBitmap = imageLoader.getBitmap(adEntity.picUrl);
        if (adBitmap == null) {
            return null;
        }

        // Compares aspect ratios by cross-multiplying, with no division. A 540x960 bitmap on a
        // 1080x1920 screen gives 540*1920 = 960*1080 = 1036800, so it is used as is. A 1080x1920
        // bitmap on a 1080x2340 screen gives 2527200 against 2073600, so it goes to cropping.
        if ((adBitmap.getWidth() * AdUtils.getScreenHeight(context)) == (adBitmap.getHeight() * AdUtils.getScreenWidth(context))) {
            AcsLogger.info(logTag, "splash image size " + " width = : " + adBitmap.getWidth()+",height = " + adBitmap.getHeight());
            view.setImageBitmap(adBitmap);
        } else {
            // cropBitmap is given the screen size. If it returns null, the original bitmap is
            // fetched again and FIT_XY stretches it over the view instead.
            Bitmap bitmap = SplashViewHelper.cropBitmap(adBitmap, AdUtils.getScreenWidth(context), AdUtils.getScreenHeight(context), false);
            if (bitmap == null) {
                bitmap = imageLoader.getBitmap(adEntity.picUrl);
            }
            AcsLogger.info(logTag, "cropBitmap image size " + " width = : " + bitmap.getWidth()+",height = " + bitmap.getHeight());
            view.setImageBitmap(bitmap);
        }
        return view;
    }

    /**
     * 开始播放视频和Gif
     */
    private void startMedia() {
        // Starts the template GIFs first, then the main GIF when the creative is a GIF. No video
        // is started from this method.
        if(gifViews != null) {
            for(int i=0; i<gifViews.size(); i++) {
                gifViews.get(i).startPlay();
            }
        }
        if(AdUtils.isGifFile(adEntity.picUrl)) {
            if(gifAdView != null) {
                gifAdView.startPlay();
            }
        }
        //开始倒计时
        if(uiHandler != null && countdownTask != null) {
            // Posting the task, rather than calling it directly, runs the first tick on the
            // handler's next message-loop pass, and that tick shows the full count before any
            // decrement.
            uiHandler.post(countdownTask);
        }
    }

    /**
     * Each tick shows the current count, decrements it and reschedules itself one second later. At
     * zero it stops rescheduling and calls endShow2. With remainingSeconds 3, the label reads 3,
     * then 2, then 1 over about three seconds, and the fourth tick dismisses.
     */
    private Runnable countdownTask = new Runnable() {
        public void run() {
            if(remainingSeconds > 0) {
                // Templates without a clickType 1 text button leave skipTextView null, so the
                // count still runs but no label changes.
                if(skipTextView != null) {
                    AcsLogger.debug(logTag, "showTimeCount:" + remainingSeconds);
                    skipTextView.setText(String.format(skipTextFormat, remainingSeconds));
                }
                remainingSeconds--;
                uiHandler.postDelayed(this, 1000);
            } else {
				endShow2();
            }
        }
    };

    /**
     * 隐藏开屏广告
     */
	private void endShow2() {
        AcsLogger.info(logTag, "endShow()");
        // Every step below depends on the host having set iAdActionListener, including stopping
        // players and cancelling the countdown; without it the call only logs.
        if (config != null && config.iAdActionListener != null && adEntity != null) {
            onExposeEnd(posId, adEntity);

            // The main player is stopped only for MP4 creatives. Template GIFs are reset and
            // template videos are stopped whatever the creative type.
            if (videoPlayer != null && AdUtils.isMp4File(adEntity.picUrl)) {
                videoPlayer.stopPlayback();
            }
            if (gifViews != null) {
				for (int i = 0; i < gifViews.size(); i++) {
					gifViews.get(i).reset();
				}
			}

			if (videoViews != null) {
				for (int i = 0; i < videoViews.size(); i++) {
					videoViews.get(i).stopPlayback();
				}
			}

            // Removing the pending tick matters when dismissal comes from a click or skip;
            // otherwise countdownTask would keep ticking and call endShow2 a second time at zero.
            uiHandler.removeCallbacks(countdownTask);

            // The saved volume comes back half a second after dismissal. This runnable is separate
            // from countdownTask, so the removeCallbacks call above does not cancel it.
            if(AdUtils.isMp4File(adEntity.picUrl)) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //恢复系统音量
                        AudioVolumeTool.setMusicVolume(context, savedVolume);
                    }
                }, 500);
            }
            // The dismiss callback comes last, after playback and timers have been stopped.
            config.iAdActionListener.onDismiss(posId);
        }

	}

    /**
     * The lists are created before template building because createTemplate appends GIF and video
     * views to them, and getView reads gifViews.size().
     */
    public void initView() {
        AcsLogger.info(logTag, "initView start");
        gifViews = new ArrayList<GifImageView>();
        videoViews = new ArrayList<VideoPlayerView2>();

        // An empty templateStoreUri skips the template path. A template that fails to read, parse
        // or build yields null, which also leads to the default layout.
        if (!SplashViewHelper.isEmptyString(adEntity.templateStoreUri)) {
            templateLayout = createConfigTemplate(context, adEntity.templateStoreUri);
        }

        //广告模板本地有可以显示的模板
        if (templateLayout != null) {
            AcsLogger.info(logTag, "有配置广告模板，加载广告模板并创建控件完毕!");
            // this.view is what getView returns; it is left unchanged when both builds fail.
            this.view = templateLayout;
            return;
        } else {
            AcsLogger.info(logTag, "有配置广告模板，加载广告模板并创建控件失败，将使用默认模板创建!");
            initDefaultTemplate();
            if (defaultLayout != null) {
                AcsLogger.info(logTag, "加载默认广告模板并创建控件完毕!");
                this.view = defaultLayout;
                return;
            } else {
                AcsLogger.info(logTag, "加载默认广告模板并创建控件失败!");
            }
        }
        AcsLogger.info(logTag, "initView end");
    }

    /*
     * 默认开屏广告模板
     */
    private void initDefaultTemplate() {
        //构建默认模板
        defaultLayout = new RelativeLayout(context);
        defaultLayout.setLayoutParams(new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Scales the design logo height by the actual screen height. On a 2340-pixel-tall screen,
        // 2340 / 1920 * 408 = 497.25, truncated to 497. This has to run before addContentViews,
        // which uses logoHeight for bottom margins.
        logoHeight = (int) ((AdUtils.getScreenHeight(context) * 1.00 / designHeight) * designLogoHeight);
        AcsLogger.info(logTag, "logoHeight = " + logoHeight);

        //添加开屏广告内容区域view
        addContentViews();

        //添加开屏bottomLogoView
        if(adEntity.showLogo == 0) {
			// The logo strip is added last, so it draws over the bottom of the full-screen media
			// when showLogo is 0. The description bar and small logo icon are raised by logoHeight
			// to sit above it.
			addBottomLogo();
        }
    }

    /*
     * 添加开屏广告内容区域view：GIF/视频/图片，广告描述View，跳转Button，倒计时控件
     */
    private void addContentViews() {
        //添加图片/视频/Gif
        switch(adType) {
            // Each media view fills the layout. Because it is added first, the skip button,
            // description bar and logos added after it draw on top of it.
            case Gif:
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                defaultLayout.addView(gifAdView, layoutParams2);
                break;
            case Video:
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                defaultLayout.addView(videoAdLayout, layoutParams3);
                break;
            case Image:
                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                defaultLayout.addView(imageAdView, layoutParams4);
                break;
            default:
                return;
        }

        //添加skip倒计时控件
        skipTextView = new TextView(context);
        skipTextView.setGravity(Gravity.CENTER);
        // A skipText of "null", in any letter case, is treated as absent, so the label shows only
        // the number.
        if (adEntity != null && !CommonUtils.isEmpty(adEntity.skipText) && !"null".equals(adEntity.skipText.toLowerCase())) {
            //skipText是跳转文案描述的string
            skipTextFormat = adEntity.skipText + defaultSkipFormat;
        } else {
            skipTextFormat = defaultSkipFormat;
        }
        AcsLogger.debug(logTag, "skipText=" + skipTextFormat);
        // Sets the starting count right away, so the label already has text before the first tick
        // runs.
        skipTextView.setText(String.format(skipTextFormat, remainingSeconds));
        skipTextView.setTextColor(Color.parseColor(skipTextColor));
        skipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, skipTextSize);
        Drawable skipBgDrawable = AssetDrawables.loadDrawable(context, skipBgResName);
        if(skipBgDrawable != null) {
            setBackground(skipTextView, skipBgDrawable);
        }
        // Tapping the skip button dismisses the ad without reporting a click.
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳过按钮或倒计时按钮到点都只需要消失广告
                //隐藏广告
                endShow2();
            }
        });
        // Pins the 64.67 x 26.67 dp button to the top-right corner, with a 15.33 dp right margin
        // and a 22 dp top margin.
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(AdUtils.dipToPx(context, skipViewWidth), AdUtils.dipToPx(context, skipViewHeight));
        textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        textParams.rightMargin = AdUtils.dipToPx(context, skipMarginRight);
        textParams.topMargin = AdUtils.dipToPx(context, skipMarginTop);
        defaultLayout.addView(skipTextView, textParams);

        // Orders with orderType 4 (see isOperationOrder) get no small bottom-left logo icon. For
        // other orders the icon sits logoHeight above the bottom edge, which clears the logo strip
        // when one is shown.
        if (!isOperationOrder()) {
            ImageView bottomLogoIv = new ImageView(context);
            bottomLogoIv.setScaleType(ImageView.ScaleType.FIT_XY);
            bottomLogoIv.setImageDrawable(AssetDrawables.loadDrawable(context, "opos_overseas_acs_sdk_splash_logo_iv.png"));
            RelativeLayout.LayoutParams bottomLogoIvParams = new RelativeLayout.LayoutParams(AdUtils.dipToPx(context, 26), AdUtils.dipToPx(context, 11.33f));
            bottomLogoIvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            bottomLogoIvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            bottomLogoIvParams.bottomMargin = logoHeight;
            defaultLayout.addView(bottomLogoIv, bottomLogoIvParams);
            Logger.debug(logTag, "defaultMarginBottom:" + defaultMarginBottom);
        }

        //添加adDesc描述控件
        if (adEntity.desc != null && !"".equals(adEntity.desc.trim())) {
            //描述，跳转按钮容器
            RelativeLayout layout = new RelativeLayout(context);
            // The bar turns a tap into an ad click only when targetUrl is non-blank; with a blank
            // targetUrl, tapping it does nothing.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (config != null && adEntity != null) {
                        if (adEntity.targetUrl != null && !"".equals(adEntity.targetUrl.trim())) {
                            AcsLogger.info(logTag, "click splash ad!");
                            onAdClicked();
                        }
                    }
                }
            });
            layout.setBackgroundColor(Color.parseColor(descBarColor));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AdUtils.dipToPx(context, descBarHeight));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // With showLogo 0, the bar is lifted by logoHeight so it rests on top of the bottom
            // logo strip instead of under it.
            if (adEntity.showLogo == 0) {
                params.bottomMargin = logoHeight;
            } else {
                params.bottomMargin = 0;
            }
            defaultLayout.addView(layout, params);

            //描述控件容器
            descContainer = new LinearLayout(context);
            descContainer.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            relativeParams.leftMargin = AdUtils.dipToPx(context, descMarginLeft);
            relativeParams.rightMargin = AdUtils.dipToPx(context, descMarginRight);
            layout.addView(descContainer, relativeParams);

            //描述顶部间隔
            View topView = new View(context);
            // An empty 6 dp view above the text works as top padding inside the vertical
            // container.
            RelativeLayout.LayoutParams topViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AdUtils.dipToPx(context, descDividerHeight));
            descContainer.addView(topView, topViewParams);

            //描述
            TextView descTv = new TextView(context);
            descTv.setText(adEntity.desc);
            descTv.setIncludeFontPadding(false);
            descTv.setTextColor(Color.parseColor(descTextColor));
            descTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, descTextSize);
            // The description is capped at two lines and ends in an ellipsis when longer.
            descTv.setMaxLines(2);
            descTv.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams descTvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            descContainer.addView(descTv, descTvParams);

            //跳转按钮
            ImageView goIv = new ImageView(context);
            Drawable goDrawable = AssetDrawables.loadDrawable(context, goResName);
            if(goDrawable != null) {
                setBackground(goIv, goDrawable);
            }
            RelativeLayout.LayoutParams goIvParams = new RelativeLayout.LayoutParams(AdUtils.dipToPx(context, arrowIconWidth), AdUtils.dipToPx(context, arrowIconHeight));
            goIvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            goIvParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            goIvParams.rightMargin = AdUtils.dipToPx(context, arrowMarginRight);
            layout.addView(goIv, goIvParams);
        }

        // The same rule, a non-blank targetUrl, applies to whichever media view exists, so a tap
        // anywhere on the creative counts as an ad click.
        if(gifAdView != null) {
            gifAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (config != null && adEntity != null) {
                        if (adEntity.targetUrl != null && !"".equals(adEntity.targetUrl.trim())) {
                            AcsLogger.info(logTag, "click splash ad!");
                            onAdClicked();
                        }
                    }
                }
            });
        }

        if(videoAdLayout != null) {
            videoAdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (config != null && adEntity != null) {
                        if (adEntity.targetUrl != null && !"".equals(adEntity.targetUrl.trim())) {
                            AcsLogger.info(logTag, "click splash ad!");
                            onAdClicked();
                        }
                    }
                }
            });
        }

        if(imageAdView != null) {
            imageAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (config != null && adEntity != null) {
                        if (adEntity.targetUrl != null && !"".equals(adEntity.targetUrl.trim())) {
                            AcsLogger.info(logTag, "click splash ad!");
                            onAdClicked();
                        }
                    }
                }
            });
        }
    }


    private void addBottomLogo() {
        /**
         *                   底部的logo
         *                                                                    */
        AcsLogger.info(logTag, "addBottomLogoView,splashLogo id=" + config.splashLogo);
        // A full-width strip, logoHeight pixels tall, at the bottom of the layout; it shows the
        // host's drawable resource config.splashLogo as its background.
        RelativeLayout bottomLayout = new RelativeLayout(context);
        bottomLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, logoHeight);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        ImageView logoView = new ImageView(context);
        Drawable bottomDrawable = context.getResources().getDrawable(config.splashLogo);
        if (bottomDrawable != null) {
            AcsLogger.info(logTag, "addBottomLogoView,splashLogo is not null");
            setBackground(logoView, bottomDrawable);
        }
        logoView.setOnClickListener(null);
        defaultLayout.addView(logoView, bottomParams);
    }

    /**
     * 获取广告view
     *
     * @return
     */
    @Override
    public View getView() {
        if (config != null) {
			// Exposure start is reported, and media started, only when a layout was built;
			// otherwise nothing starts and the null view is returned.
			if (view != null && adEntity != null) {
				this.onExposeStart(this.posId, this.adEntity);
                // Any GIF, whether the main one or from a template, switches the whole layout to a
                // software layer. setLayerType exists only from Honeycomb on, hence the version
                // check.
                if((gifAdView != null || gifViews.size() > 0)  && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                //开始播放视频和Gif
                startMedia();
    		}
            //当展示广告动画时，渐显广告素材和描述区域
            if(config.showAnimation) {
                // Only the media views and the description container fade in; the skip button and
                // the logos appear at full opacity.
                if (imageAdView != null) {
                    fadeIn(imageAdView);
                }
                if (gifAdView != null) {
                    fadeIn(gifAdView);
                }
                if(videoAdLayout != null) {
                    fadeIn(videoAdLayout);
                }
                if (descContainer != null) {
                    fadeIn(descContainer);
                }
            }
        }
        return view;
    }

    /*
     * 渐显动画
     */
    public void fadeIn(View view) {
        if(view == null) {
            return;
        }
        // Starts at 20 percent opacity instead of zero and reaches full opacity in 500 ms.
        // setFillAfter keeps that final state after the animation ends.
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.2f, 1f);
        fadeInAnimation.setDuration(500);
        fadeInAnimation.setFillAfter(true);
        view.startAnimation(fadeInAnimation);
    }

    public RelativeLayout createConfigTemplate(Context context, String templateDir) {
        AcsLogger.debug(logTag, "createConfigTemplet() templetDir=" + templateDir);
        // Reads the template JSON from the directory and builds it with the ad's templateData as
        // the data JSON.
        if (context == null || templateDir == null) {
            return null;
        }

        String templetJsonString = SplashViewHelper.readTemplateJson(context, templateDir);
        RelativeLayout templetLayout = createTemplate(context, templetJsonString, adEntity.templateData);

        return templetLayout;
    }

    public RelativeLayout createTemplate(Context context, String templetJsonString, String dataJsonString) {
        AcsLogger.debug(logTag, "createConfigTemplet() templetJsonString=" + templetJsonString);
        AcsLogger.debug(logTag, "createConfigTemplet() dataJsonString=" + dataJsonString);
        // A null or blank template JSON returns null, which makes initView fall back to the
        // default layout.
        if (context == null || templetJsonString == null || "".equals(templetJsonString.trim())) {
            return null;
        }

        long startTime = System.currentTimeMillis();
        //解析模板，得到模板ndoe list
        List<BaseTemplate> nodeList = null;
        // Any exception from parsing drops the whole template instead of building part of it.
        try {
            //读取模板json
            nodeList = SplashViewHelper.parseTemplates(context, templetJsonString, dataJsonString);
        } catch (Exception e) {
            AcsLogger.error(logTag, e.toString());
            e.printStackTrace();
            return null;
        }
        AcsLogger.debug(logTag, "解析模板花费时间:" + (System.currentTimeMillis() - startTime));

        AcsLogger.debug(logTag, "nodeList:" + nodeList);
        if (nodeList == null) {
            return null;
        }
        //构建模板
        RelativeLayout templetLayout = null;
        // Nodes are handled in list order. The root layout is created by the first node that
        // matches none of the specific template types, and any other node type seen before it
        // returns null, so the root node must come first. A later root node starts a fresh layout,
        // and children added before it are not in the returned view.
        for (int i = 0; i < nodeList.size(); i++) {
            BaseTemplate node = nodeList.get(i);
            AcsLogger.debug(logTag, "node:" + node);
            // A single null node rejects the whole template.
            if (node == null) {
                return null;
            }
            // The specific template classes are tested before the final BaseTemplate branch, which
            // catches every remaining node in this BaseTemplate list; a new node type has to be
            // tested above that branch.
            if (node instanceof TextButtonTemplate) {
                //create AdButton
                if (templetLayout == null) {
                    return null;
                }

                TextButtonTemplate textButton = (TextButtonTemplate) node;
                final TextView adTextButton = new TextView(context);
                adTextButton.setGravity(Gravity.CENTER);
                //设置字体颜色
                if (!SplashViewHelper.isEmptyString(textButton.textColor)) {
                    adTextButton.setTextColor(Color.parseColor(textButton.textColor));
                } else {
                    adTextButton.setTextColor(Color.parseColor(defaultTextColor));
                }
                //设置字体大小
                if (textButton.textSize > 0) {
                    // Template text sizes are raw pixels; a size of zero or less falls back to 13
                    // sp.
                    adTextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textButton.textSize);
                } else {
                    adTextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                }
                //设置背景
                Drawable btnBg = SplashViewHelper.loadDrawableFromZip(adEntity.templateStoreUri, textButton.src);
                if (btnBg == null) {
                    btnBg = AssetDrawables.loadDrawable(context, skipBgResName);
                }
                if (btnBg != null) {
                    setBackground(adTextButton, btnBg);
                }
                if (adEntity != null && !CommonUtils.isEmpty(adEntity.skipText) && !"null".equals(adEntity.skipText.toLowerCase())) {
                    //skipText是跳转文案描述的string
                    skipTextFormat = adEntity.skipText + defaultSkipFormat;
                } else {
                    skipTextFormat = defaultSkipFormat;
                }
                AcsLogger.debug(logTag, "skipText=" + skipTextFormat);


                //设置字体文案，提供给倒计时使用
                AcsLogger.debug(logTag, "showTimeCount:" + remainingSeconds);
                // Every text button gets the countdown text. Only a clickType 1 button becomes
                // skipTextView and is updated on each tick; other buttons keep the starting
                // number.
                adTextButton.setText(String.format(skipTextFormat, remainingSeconds));

                //设置点击事件
                if (textButton.clickType == 1) {
                    adTextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳过按钮或倒计时按钮到点都只需要消失广告
                            //隐藏广告
                            endShow2();
                        }
                    });
                    this.skipTextView = adTextButton;
                } else {
                    setClickAction(adTextButton, textButton.actionType, textButton.clickUrl);
                }

                //添加view
                RelativeLayout.LayoutParams nodeParams = new RelativeLayout.LayoutParams(node.width, node.height);
                nodeParams.leftMargin = node.x;
                nodeParams.topMargin = node.y;
                templetLayout.addView(adTextButton, nodeParams);
                AcsLogger.debug(logTag, "create AdTextButton");

            } else if (node instanceof ImageButtonTemplate) {
                //create AdImageButton
                if (templetLayout == null) {
                    return null;
                }
                ImageButtonTemplate logoButton = (ImageButtonTemplate) node;
                ImageView adImageButton = new ImageView(context);
                // clickType 2 is the host logo slot. It is skipped when showLogo is non-zero;
                // otherwise it gets config.splashLogo at the node's width and full height. Its
                // empty click listener makes the logo take taps, so they do nothing.
                if (logoButton.clickType == 2) {
                    if(adEntity.showLogo != 0) {
                        continue;
                    }
                    Drawable bg = context.getResources().getDrawable(config.splashLogo);
                    if (bg != null) {
                        setBackground(adImageButton, bg);
                        adImageButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        RelativeLayout.LayoutParams nodeParams = new RelativeLayout.LayoutParams(node.width, RelativeLayout.LayoutParams.MATCH_PARENT);
                        nodeParams.leftMargin = node.x;
                        nodeParams.topMargin = node.y;
                        templetLayout.addView(adImageButton, nodeParams);
                    }

                } else {
                    // Other image buttons layer a background from src under a centered icon from
                    // iconSrc; each layer is skipped if it is missing from the archive.
                    adImageButton.setScaleType(ImageView.ScaleType.CENTER);
                    Drawable bg = SplashViewHelper.loadDrawableFromZip(adEntity.templateStoreUri, logoButton.src);
                    if (bg != null) {
                        setBackground(adImageButton, bg);
                    }
                    Drawable fg = SplashViewHelper.loadDrawableFromZip(adEntity.templateStoreUri, logoButton.iconSrc);
                    if (fg != null) {
                        adImageButton.setImageDrawable(fg);
                    }


                    // clickToAd sends taps to the standard ad click; otherwise the node's own
                    // action type and URL apply.
                    if (logoButton.clickToAd) {
                        adImageButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (config != null && adEntity != null) {
                                    if (adEntity.targetUrl != null && !"".equals(adEntity.targetUrl.trim())) {
                                        AcsLogger.info(logTag, "click splash ad!");
                                        onAdClicked();
                                    }
                                }
                            }
                        });
                    } else {
                        setClickAction(adImageButton, logoButton.actionType, logoButton.clickUrl);
                    }
                    //添加view
                    RelativeLayout.LayoutParams nodeParams = new RelativeLayout.LayoutParams(node.width, node.height);
                    nodeParams.leftMargin = node.x;
                    nodeParams.topMargin = node.y;
                    templetLayout.addView(adImageButton, nodeParams);
                }
                AcsLogger.debug(logTag, "create AdImageButton");

            } else if (node instanceof SwitchButtonTemplate) {
                //create AdSwitchButton
                if (templetLayout == null) {
                    return null;
                }
                SwitchButtonTemplate switchButton = (SwitchButtonTemplate) node;

                // A clickType 4 switch controls sound only when the creative is MP4. It changes
                // the music volume, and endShow2 later restores the level saved in the
                // constructor.
                if (AdUtils.isMp4File(adEntity.picUrl) && switchButton.clickType == 4) {
                    //当广告物料为Video时，这里处理声音switch打开点击，mp4视频的开关声音
                    firstSwitchDrawable = SplashViewHelper.loadDrawableFromZip(adEntity.templateStoreUri, switchButton.onSrc);
                    secondSwitchDrawable = SplashViewHelper.loadDrawableFromZip(adEntity.templateStoreUri, switchButton.offSrc);
                    if (secondSwitchDrawable != null && firstSwitchDrawable != null) {

                        switchImageView = new SwitchImageView(context, switchButton.switchOn, firstSwitchDrawable, secondSwitchDrawable);

                        switchImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Switching on sets the volume that AudioVolumeTool.getMusicPercentVolume
                        // computes for 30; switching off mutes it again.
                        switchImageView.setISwitchImageViewListener(new ISwitchImageViewListener() {

                            @Override
                            public void onSwitch(boolean switchON) {
                                if (switchON) {
                                    //打开声音
                                    AudioVolumeTool.setMusicVolume(SplashAdView.this.context, AudioVolumeTool.getMusicPercentVolume(SplashAdView.this.context, 30));
                                } else {
                                    //关闭声音
                                    AudioVolumeTool.setMusicVolume(SplashAdView.this.context, 0);
                                }
                            }
                        });

                        RelativeLayout.LayoutParams nodeParams = new RelativeLayout.LayoutParams(node.width, node.height);
                        nodeParams.leftMargin = node.x;
                        nodeParams.topMargin = node.y;
                        templetLayout.addView(switchImageView, nodeParams);
                        AcsLogger.debug(logTag, "create AdSwitchButton");
                    }
                } else {
                    // Any other switch only toggles between its two images, with no listener
                    // attached.
                    Drawable drawable_on = SplashViewHelper.loadDrawableFromZip(adEntity.templateStoreUri, switchButton.onSrc);

                    Drawable drawable_off = SplashViewHelper.loadDrawableFromZip(adEntity.templateStoreUri, switchButton.offSrc);
                    if (drawable_on != null && drawable_off != null) {

                        SwitchImageView switchImage = new SwitchImageView(context, switchButton.switchOn, drawable_on, drawable_off);

                        switchImage.setScaleType(ImageView.ScaleType.FIT_XY);

                        RelativeLayout.LayoutParams nodeParams = new RelativeLayout.LayoutParams(node.width, node.height);
                        nodeParams.leftMargin = node.x;
                        nodeParams.topMargin = node.y;
                        templetLayout.addView(switchImage, nodeParams);
                        AcsLogger.debug(logTag, "create AdSwitchButton");
                    }
                }
            } else if (node instanceof TipTemplate) {
                if (templetLayout == null) {
                    return null;
                }
                TipTemplate tipTemplate = (TipTemplate) node;
                RelativeLayout tipLayout = new RelativeLayout(context);
                // With an empty bgColor, no background is set on the tip layout.
                if (!SplashViewHelper.isEmptyString(tipTemplate.bgColor)) {
                    tipLayout.setBackgroundColor(Color.parseColor(tipTemplate.bgColor));
                }
                RelativeLayout.LayoutParams nodeParams = new RelativeLayout.LayoutParams(tipTemplate.width, tipTemplate.height);
                nodeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

                //描述控件容器
                descContainer = new LinearLayout(context);
                descContainer.setOrientation(LinearLayout.VERTICAL);
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                relativeParams.leftMargin = AdUtils.dipToPx(this.context, descMarginLeft);
                relativeParams.rightMargin = AdUtils.dipToPx(this.context, tipMarginRight);
                tipLayout.addView(descContainer, relativeParams);

                //描述
                TextView descTv = new TextView(context);
                //用本地文案覆盖协议文案
                if (!SplashViewHelper.isEmptyString(tipTemplate.contentText)) {
                    // The template's contentText takes priority over the ad's desc. When both are
                    // empty, the tip layout is never added to the template.
                    descTv.setText(tipTemplate.contentText);
                } else {
                    if (!SplashViewHelper.isEmptyString(adEntity.desc)) {
                        descTv.setText(adEntity.desc);
                    } else {
                        continue;
                    }
                }
                descTv.setIncludeFontPadding(false);
                if (!SplashViewHelper.isEmptyString(tipTemplate.contentTextColor)) {
                    descTv.setTextColor(Color.parseColor(tipTemplate.contentTextColor));
                }
                // contentTextSize is applied in raw pixels, with no fallback size, unlike text
                // buttons.
                descTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipTemplate.contentTextSize);
                descTv.setMaxLines(2);
                descTv.setEllipsize(TextUtils.TruncateAt.END);
                RelativeLayout.LayoutParams descTvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                descContainer.addView(descTv, descTvParams);

                //跳转按钮
                ImageView goIv = new ImageView(context);
                Drawable goDrawable = AssetDrawables.loadDrawable(context, goResName);
                if(goDrawable != null) {
                    setBackground(goIv, goDrawable);
                }
                RelativeLayout.LayoutParams goIvParams = new RelativeLayout.LayoutParams(AdUtils.dipToPx(context, arrowIconWidth), AdUtils.dipToPx(context, arrowIconHeight));
                goIvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                goIvParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                goIvParams.rightMargin = AdUtils.dipToPx(context, arrowMarginRight);
                tipLayout.addView(goIv, goIvParams);

                RelativeLayout.LayoutParams tipLayoutParams = null;
                //当tip需要放到广告区域时，需要动态计算tip的顶部y
                if (tipTemplate.clickType == 3 && adEntity.showLogo != 0) {
                    // For clickType 3 with showLogo non-zero, the tip moves to the screen bottom.
                    // topMargin becomes the screen height minus the node height, for example 2340
                    // - 162 = 2178, and the tip is also aligned to the parent's bottom.
                    tipLayoutParams = new RelativeLayout.LayoutParams(node.width, node.height);
                    tipLayoutParams.leftMargin = node.x;
                    tipLayoutParams.topMargin = AdUtils.getScreenHeight(this.context) - node.height;
                    tipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                } else {
                    tipLayoutParams = new RelativeLayout.LayoutParams(node.width, node.height);
                    tipLayoutParams.leftMargin = node.x;
                    tipLayoutParams.topMargin = node.y;
                }

                //默认有点击事件
                if (tipTemplate.clickUrl == null || "".equals(tipTemplate.clickUrl)) {
                    // With no clickUrl of its own, the tip acts like the rest of the creative and
                    // reports an ad click when targetUrl is non-blank.
                    tipLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (config != null && adEntity != null) {
                                if (adEntity.targetUrl != null && !"".equals(adEntity.targetUrl.trim())) {
                                    AcsLogger.info(logTag, "click splash ad!");
                                    onAdClicked();
                                }
                            }
                        }
                    });
                } else {
                    setClickAction(tipLayout, tipTemplate.actionType, tipTemplate.clickUrl);
                }
                //添加view
                templetLayout.addView(tipLayout, tipLayoutParams);
                AcsLogger.debug(logTag, "create AdTip");

            } else if (node instanceof GifTemplate) {
                //create AdGif
                if (templetLayout == null) {
                    return null;
                }
                GifTemplate gifT = (GifTemplate) node;
                // Template GIFs load from the file named by src under templateStoreUri. A missing
                // file is only logged and the view is still added. Only a valid movie gets the
                // listener, which resets the view when playback ends instead of ending the splash.
                final GifImageView imageView = new GifImageView(this.context);
                try {
                    imageView.setMovie(new File(adEntity.templateStoreUri, gifT.src).getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    AcsLogger.debug(logTag, "cannot find gif:" + e.getMessage());
                }
                //设置播放回调
                boolean isGifLoadOK = imageView.hasValidMovie();
                if (isGifLoadOK) {
                    //load gif ok
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setGifActionListener(new IGifActionListener() {

                        @Override
                        public void onStartPlay() {
                            AcsLogger.debug(logTag, "play gif start 1!");
                        }

                        @Override
                        public void onEndPlay() {
                            AcsLogger.debug(logTag, "play gif end 1!");
                            imageView.reset();
                        }
                    });
                }
                // Registered in gifViews, so startMedia plays it and endShow2 resets it.
                gifViews.add(imageView);
                RelativeLayout.LayoutParams nodeParams = new RelativeLayout.LayoutParams(node.width, node.height);
                nodeParams.leftMargin = node.x;
                nodeParams.topMargin = node.y;
                templetLayout.addView(imageView, nodeParams);
                AcsLogger.debug(logTag, "create AdGif");

            } else if (node instanceof VideoTemplate) {
                //create AdVideo
                if (templetLayout == null) {
                    return null;
                }
                VideoTemplate adVideo = (VideoTemplate) node;
                RelativeLayout layout = new RelativeLayout(this.context);
                //视频首帧/封面
			 	final ImageView coverView = new ImageView(this.context);
                //视频播放器
                final VideoPlayerView2 player = new VideoPlayerView2(this.context);
                // The white cover is added after the player, so it covers the player until
                // onPlayStart hides it.
                coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                coverView.setBackgroundColor(Color.WHITE);
                String videoCoverUri = null;
                //拼接视频文件路径
                try {
                    // The path is built from the template directory and the node's src. A failure
                    // here skips only this node, not the whole template.
                    videoCoverUri = new File(adEntity.templateStoreUri, adVideo.src).getAbsolutePath();
                } catch (Exception e) {
                    AcsLogger.debug(logTag, "cannot find video:" + e.getMessage());
                    continue;
                }
			    if (!SplashViewHelper.isEmptyString(videoCoverUri) && player.setVideoPath(videoCoverUri)) {
					player.setVideoActionListener(new IVideoActionListener() {
								@Override
								public void onPlayStart() {
									AcsLogger.debug(logTag, "play video start 1!");
									coverView.setVisibility(View.GONE);
								}

								// Template videos stop at their end or on error but never end the
								// splash; only the main creative's player can do that.
								@Override
								public void onPlayEnd() {
                                    AcsLogger.debug(logTag, "play video end 1!");
									player.stopPlayback();
								}

								@Override
								public void onPlayError() {
                                    AcsLogger.debug(logTag, "play video error 1!");
									player.stopPlayback();
								}
							});
					layout.addView(player.getView(), new RelativeLayout.LayoutParams(node.width, node.height));
					layout.addView(coverView, new RelativeLayout.LayoutParams(node.width, node.height));
					RelativeLayout.LayoutParams nodeParams = new RelativeLayout.LayoutParams(node.width, node.height);
					nodeParams.leftMargin = node.x;
					nodeParams.topMargin = node.y;
					// Added to videoViews so that endShow2 stops it.
					videoViews.add(player);
					templetLayout.addView(layout, nodeParams);
					AcsLogger.debug(logTag, "create AdVideo");
				}
            } else if (node instanceof SpaceTemplate) {
                if (templetLayout == null) {
                    return null;
                }
                //将原有广告区域view贴入
                RelativeLayout.LayoutParams nodeParams = new RelativeLayout.LayoutParams(node.width, RelativeLayout.LayoutParams.MATCH_PARENT);
                nodeParams.leftMargin = node.x;
                nodeParams.topMargin = node.y;
                switch(adType) {
                    case Gif:
                        templetLayout.addView(gifAdView, nodeParams);
                        break;
                    case Video:
                        templetLayout.addView(videoAdLayout, nodeParams);
                        break;
                    case Image:
                        templetLayout.addView(imageAdView, nodeParams);
                        break;
                    default:
                        return null;
                }
                AcsLogger.debug(logTag, "create AdSpace");

            } else if (node instanceof BaseTemplate) {
                //create AdView
                templetLayout = new RelativeLayout(context);
                templetLayout.setLayoutParams(new RelativeLayout
                        .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                AcsLogger.debug(logTag, "create AdView");
            }
        }
        AcsLogger.debug(logTag, "整个模板创建花费时间:" + (System.currentTimeMillis() - startTime));
        return templetLayout;
    }

    /**
     * 设置点击
     *
     * @param view
     * @param clickType
     * @param clickUrl
     */
    private void setClickAction(View view, final int clickType, final String clickUrl) {
        if (view == null) {
            return;
        }
        //默认有点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever the type, each tap ends with endShow2, so an unknown clickType only
                // dismisses. These taps do not go through onAdClicked.
                AcsLogger.debug(logTag, "setOnClick() click clickType = " + clickType + ",url=" + clickUrl);
                //网页跳转
                if ("21".equals("" + clickType)) {
                    AcsLogger.debug(logTag, "setOnClick() weburl=" + clickUrl);
                    if (config.showWebSelf) {
                        config.iAdActionListener.onClick(posId, buildTargetUrl(clickUrl), clickType + "");
                    } else {
                        AdUtils.openWebActivity(context, clickUrl);
                    }
                    if (uiHandler != null) {
                        uiHandler.removeCallbacks(countdownTask);
                    }
                //应用跳转
                } else if ("23".equals(clickType + "")) {
                    AcsLogger.debug(logTag, "setOnClick() lauchurl=" + clickUrl);
                    // Type 23 launches through AppJumper with the raw URL, and type 24 (below)
                    // passes the built URL to the host listener.
                    AppJumper.jump(context, clickUrl);
                    if (uiHandler != null) {
                        uiHandler.removeCallbacks(countdownTask);
                    }
                //应用内页面跳转
                } else if ("24".equals(clickType + "")) {
                    AcsLogger.debug(logTag, "TYPE_CODE_JUMP_PAGE_IN_SELF_APP=" + clickUrl);
                    config.iAdActionListener.onClick(posId, buildTargetUrl(clickUrl + ""), clickType + "");
                    if (uiHandler != null) {
                        uiHandler.removeCallbacks(countdownTask);
                    }
                }
                //隐藏广告
                endShow2();
            }
        });
    }

    private void setBackground(View view, Drawable drawable) {
        // View.setBackground arrived in API 16; older releases use setBackgroundDrawable instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 当广告点击的时候回调listener，并隐藏广告
     */
    private void onAdClicked() {
        // Debug builds report the click before dismissing, and release builds dismiss first and
        // report afterwards; either way the show ends.
        if (DebugConfig.debugEnabled) {//debug模式下，先上报点击再隐藏广告
            //点击监控
            onClick(posId, adEntity);
            endShow2();
        } else {//正式环境下，先隐藏广告再上报点击
            endShow2();
            //点击监控
            onClick(posId, adEntity);
        }
    }

    /**
     * 判断当前数据是否为运营数据
     *
     * @return
     */
    private boolean isOperationOrder() {
        boolean result = false;
        try {
            // An orderType of 4 makes the result true. Any exception is logged and leaves the
            // result false.
            if (adEntity != null && adEntity.orderType == 4) {
                result = true;
            }
        } catch (Exception e) {
            AcsLogger.warn(logTag, "", e);
        }
        AcsLogger.debug(logTag, "isOperationOrder=" + result);
        return result;
    }

}
