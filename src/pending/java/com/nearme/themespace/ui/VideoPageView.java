/*
 * Renders one full-screen video product page. onFinishInflate looks up the inflated children once.
 * bindProduct fills them from a product detail response, and setVideoSurface attaches a player
 * through a fresh TextureView inside VideoPlayControlView. The page switches between loading,
 * error and content states through showLoading, showError and bindProduct. onClick runs each click
 * through a double-click filter, and dispatchClick then routes it by view id to the
 * VideoActionListener. onInterceptTouchEvent uses posFlag to stop a vertical swipe past the first
 * or last page and shows a toast instead. Because every view field is set in onFinishInflate, the
 * other methods must not run before inflation finishes.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.ImageOptions;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.designer.api.DesignerApi;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.ring.VideoActionListener;
import com.nearme.themespace.ring.VideoPageHolder;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.player.VideoPlayer;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.ExtUtil;
import com.nearme.themespace.util.DeviceUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.PlayerUtils;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.UrlUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;
import com.oppo.cdo.theme.domain.dto.response.AuthDto;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * Subclasses supply setGotItVisible, getSwipeNoticeTxt, refreshTips and optionally onSwitchState,
 * and may use the protected views and state found in onFinishInflate.
 */
public abstract class VideoPageView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "VideoPageView";
    protected Context appContext;
    protected TextureView textureView;
    protected LinearLayout infoLayout;
    protected LinearLayout baseOpeLayout;
    protected RelativeLayout contentView;
    protected RelativeLayout previewLayout;
    protected ImageView onIcon;
    protected ImageView offIcon;
    protected VideoTagLayout2 tagLayout;
    protected SweepNoticeImageView sweepNoticeView;
    /**
     * Held weakly so this page never keeps the pager alive; set by setViewPage.
     */
    protected WeakReference<ViewPager2> viewPager;
    /**
     * Receiver for every user action routed by dispatchClick and for error-page retries; cleared
     * in releasePlayer, after which those actions are dropped.
     */
    protected VideoActionListener clickListener;
    protected ViewGroup switchTipLayout;
    protected TextView switchLiveWallpaperView;
    protected LinearLayout sweepNoticeMask;
    /**
     * Last state passed to updateSwitchState, recorded before onSwitchState is called so
     * subclasses can read it.
     */
    protected VideoPageHolder.SWITCH_STATE switchState;

    private TextView authorView;
    private TextView resNameView;
    private FrameLayout loadingView;
    private BlankButtonPage errorView;

    private TextView favoriteView;
    private TextView shareView;
    private TextView commentView;
    private VideoVipPriceView vipPriceView;
    private ImageView designerIcon;
    private View viewNavigation;

    protected VideoPlayControlView playControlView;
    private DetailPageBottomBar bottomBar;
    /**
     * Non-null only while registered; onAttachedToWindow and onDetachedFromWindow use this to
     * avoid adding the callback twice or removing it when absent.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Navigation bar height in pixels, read once at inflation; zero skips the margin adjustments
     * in bindProduct.
     */
    private int navigationHeight;
    /**
     * Shared with playControlView and tagLayout when they are bound; replacing it through
     * setStatMap only reaches them on the next setVideoSurface or bindProduct.
     */
    protected StatContext statContext = new StatContext();

    /**
     * Where this page sits in the pager; decides which swipe direction onInterceptTouchEvent
     * blocks. A null value blocks nothing.
     */
    private POS_FLAG posFlag;
    /**
     * Id of the pointer whose vertical travel is measured, or -1 when no gesture is being tracked.
     */
    private int activePointerId = -1;
    private int touchDownY;
    private int touchSlop;
    /**
     * Set when this view claims a gesture, so onTouchEvent consumes the rest of it; reset at the
     * start of each intercept check.
     */
    private boolean intercepting;
    /**
     * Parsed top color from the product's ext data, reused as the text color passed to the comment
     * and share handlers.
     */
    private int topTextColor;
    private int bottomTextColor;
    private VideoPlayer videoSurface;
    /**
     * 设计师头像加载选项
     */
    private ImageOptions designerIconOptions;
    /**
     * Static description of onClick used to build the join point that the click filter inspects.
     */
    private static final JoinPoint.StaticPart clickPointcut;

    static {
        // AspectJ runtime factory that produces the method signature later read back through
        // getSignature in onClick.
        Factory factory = new Factory("VideoPageView.java", VideoPageView.class);

        clickPointcut = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1",
                        "onClick",
                        "com.nearme.themespace.ui.VideoPageView",
                        "android.view.View",
                        "v", "",
                        "void"
                ),
                429
        );
    }

    /**
     * 按 @Click 注解过滤重复点击后再分发
     */
    @Click
    @Override
    public void onClick(View view) {
        // Builds the join point for this call, with this view as target and the clicked view as
        // its only argument, so ClickHelper can extract the view.
        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
        ClickHelper.aspectOf();
        ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
        LogUtil2.d(ClickHelper.getTag(), "clickProcess:" + proceedingJoinPoint.toShortString());
        try {
            MethodSignature signature = (MethodSignature) proceedingJoinPoint.getSignature();
            LogUtil2.d(ClickHelper.getTag(), "clickProcess methodSig:" + signature);
            // Every path that does not detect a repeated click ends in dispatchClick, so a missing
            // signature, method or view never drops a click.
            if (signature == null) {
                dispatchClick(this, view);
            } else {
                LogUtil2.d(ClickHelper.getTag(), "clickProcess method:" + signature.getMethod());
                Method method = signature.getMethod();
                boolean isValid = (method != null);
                if (isValid) {
                    // Null when the arguments hold no usable view; the click is then dispatched
                    // without filtering.
                    View view2 = ClickHelper.getClickedView(proceedingJoinPoint.getArgs());
                    if (view2 == null) {
                        LogUtil2.d(ClickHelper.getTag(), "clickProcess unknown type method, so proceed it");
                        dispatchClick(this, view);
                    } else {
                        Annotation[] annotations = method.getDeclaredAnnotations();
                        // With no annotations the default double-click window applies; a Click
                        // annotation instead supplies its own delay and an except flag that turns
                        // filtering off.
                        if (annotations.length == 0) {
                            LogUtil2.d(ClickHelper.getTag(), "onTaskProcess annotation.length == 0");
                            if (ClickFilter.isDoubleClick(view2)) {
                                ClickHelper.onClickIntercepted(view2);
                                LogUtil2.d(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                                return;
                            }
                        } else {
                            boolean hasAnnotation = false;
                            Click click = null;
                            for (Annotation annotation : annotations) {
                                if (annotation.annotationType() == Click.class) {
                                    hasAnnotation = true;
                                    click = (Click) annotation;
                                    break;
                                }
                            }
                            if (!hasAnnotation) {
                                if (ClickFilter.isDoubleClick(view2)) {
                                    ClickHelper.onClickIntercepted(view2);
                                    LogUtil2.d(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                                    return;
                                }
                            } else {
                                int delay = click.delay();
                                LogUtil2.d(ClickHelper.getTag(), "clickProcess delay: " + delay);
                                // Example: with except false and a delay window, a second tap
                                // inside that window on the same view is reported through
                                // onClickIntercepted and not dispatched.
                                if (!click.except() && ClickFilter.isDoubleClick(view2, delay)) {
                                    ClickHelper.onClickIntercepted(view2);
                                    LogUtil2.d(ClickHelper.getTag(), "clickProcess return except:" + click.except());
                                    return;
                                }
                            }
                        }
                        LogUtil2.d(ClickHelper.getTag(), "clickProcess joinPoint.proceed()");
                        dispatchClick(this, view);
                    }
                } else {
                    dispatchClick(this, view);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.d(ClickHelper.getTag(), "clickProcess " + e.getMessage());
            dispatchClick(this, view);
        }
    }

    public VideoPageView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Application context is kept for work that must not hold the activity, such as opening
        // network settings from the error page.
        appContext = context.getApplicationContext();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views looked up here are treated as present by the rest of the class; only
        // switchTipLayout, sweepNoticeMask, previewLayout, onIcon and offIcon are null-checked
        // later.
        playControlView = (VideoPlayControlView) findViewById(R.id.video_control_view);
        vipPriceView = (VideoVipPriceView) findViewById(R.id.vip_price_view);
        authorView = (TextView) findViewById(R.id.author);
        resNameView = (TextView) findViewById(R.id.res_name);
        tagLayout = (VideoTagLayout2) findViewById(R.id.tag_layout);
        contentView = (RelativeLayout) findViewById(R.id.content_view);
        errorView = (BlankButtonPage) findViewById(R.id.error_view);
        loadingView = (FrameLayout) findViewById(R.id.loading_view);
        shareView = (TextView) findViewById(R.id.share);
        commentView = (TextView) findViewById(R.id.comment);
        favoriteView = (TextView) findViewById(R.id.favorite);
        bottomBar = (DetailPageBottomBar) findViewById(R.id.bottom_bar);
        switchLiveWallpaperView = (TextView) findViewById(R.id.switch_live_wallpaper);
        // The tip layout is optional; only its close button gets this view as listener here, and
        // dispatchClick hides the tip and records that it was closed.
        switchTipLayout = findViewById(R.id.switch_tip_layout);
        if (switchTipLayout != null) {
            switchTipLayout.findViewById(R.id.switch_tip_close).setOnClickListener(this);
        }

        sweepNoticeMask = (LinearLayout) findViewById(R.id.sweep_notice_mask);
        previewLayout = findViewById(R.id.preview);
        onIcon = (ImageView) findViewById(R.id.on);
        offIcon = (ImageView) findViewById(R.id.off);
        baseOpeLayout = (LinearLayout) findViewById(R.id.base_ope_layout);
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        viewNavigation = (View) findViewById(R.id.view_navigation);
        designerIcon = (ImageView) findViewById(R.id.designer_icon);

        navigationHeight = StatusBarUtil.getNavigationBarHeight(ThemeApp.instance);

        // Assumes viewNavigation exists and sits in a LinearLayout; the spacer is sized to the
        // navigation bar so content is not drawn beneath it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewNavigation.getLayoutParams();
        params.height = navigationHeight;
        viewNavigation.setLayoutParams(params);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // A third of the system slop makes the edge check react to shorter drags; for example, a
        // slop of 24 px becomes 8 px.
        touchSlop = touchSlop / 3;
    }

    public enum POS_FLAG {
        TOP, MIDDLE, BOTTOM, TOP_AND_BOTTOM, ONLY_ONE
    }


    public void setClickListener(VideoActionListener clickListener) {
        this.clickListener = clickListener;
    }

    public final boolean hasClickListener() {
        return (this.clickListener != null);
    }

    /**
     * Rebinds the control view to a new player. Any previous TextureView is unhooked and removed
     * first, so only one surface ever sits in the control view.
     */
    public void setVideoSurface(final VideoPlayer videoSurface) {
        this.videoSurface = videoSurface;
        playControlView.setStatMap(statContext);
        if (this.textureView != null) {
            textureView.setSurfaceTextureListener(null);
            PlayerUtils.removeFromParent(textureView);
        }

        if (videoSurface == null) {
            // A null player is still passed to bindPlayer, with no texture, so the control view
            // drops its binding.
            playControlView.bindPlayer(videoSurface, null, false, null);
        } else {
            textureView = new TextureView(getContext());
            // Index 0 puts the video surface beneath the control view's other children, such as
            // the cover and controls.
            playControlView.addView(textureView, 0, PlayerUtils.createMatchParentParams());
            playControlView.bindPlayer(videoSurface, textureView, true, new TextureView.SurfaceTextureListener() {
                @Override
                public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    LogUtil2.d(TAG, "onSurfaceTextureAvailable");
                }

                @Override
                public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                                              int height) {
                    LogUtil2.d(TAG, "onSurfaceTextureSizeChanged");
                }

                @Override
                public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    LogUtil2.d(TAG, "onSurfaceTextureDestroyed");
                    // Returning true lets the TextureView release its SurfaceTexture; the control
                    // view is told first so the player stops rendering to it.
                    playControlView.onSurfaceReleased(false);
                    return true;
                }

                @Override
                public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
                    LogUtil2.d(TAG, "onSurfaceTextureUpdated");
                }
            });
        }
    }

    /**
     * Always switches the page to its content state and resumes playback before checking the
     * response. A null response or product therefore leaves the content visible but unfilled.
     */
    public final void bindProduct(Fragment fragment, ProductDetailResponseDto dto, boolean isFavorite) {
        if (errorView.getVisibility() != View.GONE) {
            errorView.setVisibility(View.GONE);
        }
        if (loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (playControlView.getVisibility() != View.VISIBLE) {
            playControlView.setVisibility(View.VISIBLE);
        }
        playControlView.resume();

        if (infoLayout.getVisibility() != View.VISIBLE) {
            infoLayout.setVisibility(View.VISIBLE);
        }
        if (baseOpeLayout.getVisibility() != View.VISIBLE) {
            baseOpeLayout.setVisibility(View.VISIBLE);
        }
        if (bottomBar.getVisibility() != View.VISIBLE) {
            bottomBar.setVisibility(View.VISIBLE);
        }
        if (previewLayout != null) {
            if (previewLayout.getVisibility() != View.GONE) {
                previewLayout.setVisibility(View.GONE);
            }
        }
        if (sweepNoticeMask != null) {
            // The swipe-notice mask is detached on every bind, so a rebound page never shows it.
            contentView.removeView(sweepNoticeMask);
        }

        if (dto == null || dto.getProduct() == null) {
            return;
        }
        final PublishProductItemDto resource = dto.getProduct();

        // Lifts the bottom bar and the on/off icons above the navigation bar. For example, a 126
        // px bar gives the bottom bar 126 px plus 20 dp of margin and the icons 126 px plus 100
        // dp.
        if (navigationHeight != 0) {
            if (bottomBar.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
                layoutParams.bottomMargin = navigationHeight + DensityUtil2.dpToPx(20.0);
                bottomBar.setLayoutParams(layoutParams);
            }
            if (onIcon != null) {
                if (onIcon.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) onIcon.getLayoutParams();
                    layoutParams.bottomMargin = navigationHeight + DensityUtil2.dpToPx(100.0);
                }
            }

            if (offIcon != null) {
                if (offIcon.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) offIcon.getLayoutParams();
                    layoutParams.bottomMargin = navigationHeight + DensityUtil2.dpToPx(100.0);
                }
            }
        }

        commentView.setOnClickListener(this);

        resNameView.setText(resource.getName());

        tagLayout.setStatMap(statContext);
        tagLayout.setTags(dto.getTags(), resource.getAppType());

        setFavoriteStatus(isFavorite);
        favoriteView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        designerIcon.setOnClickListener(this);
        authorView.setOnClickListener(this);

        vipPriceView.updatePrice(resource);

        // Cover image is requested at a fixed 1080 by 1920 size while the video loads.
        playControlView.showVideoCover(fragment, resource.getHdPicUrl(), 1080, 1920, true);

        //处理颜色
        String topColor = "";
        String bottomColor = "";
        int defaultColor = ThemeApp.instance.getResources().getColor(R.color.version63_main_color_tone);
        int bottomDefaultColor = Color.parseColor("#9C9C9C");

        // Colors come from the product's ext data and fall back when absent or unparsable. Top
        // text falls back to the theme color, bottom text to white, the loading progress top to -1
        // and its bottom to the literal above. For example, an empty top color leaves topTextColor
        // at the theme color.
        if (resource != null) {
            topColor = ExtUtil.getTopColor(resource.getExt());
            bottomColor = ExtUtil.getBottomColor(resource.getExt());
            topTextColor = parseColorOr(topColor, defaultColor);
            bottomTextColor = parseColorOr(bottomColor, Color.WHITE);
            defaultColor = parseColorOr(topColor, -1);
            bottomDefaultColor = parseColorOr(bottomColor, bottomDefaultColor);

            playControlView.updateLoadingProgress(defaultColor, bottomDefaultColor);
            bottomBar.setButtonColors(topTextColor, bottomTextColor);
        } else {
            playControlView.updateLoadingProgress(Color.WHITE, bottomDefaultColor);
            bottomBar.setButtonColors(defaultColor, Color.WHITE);
        }

        final AuthDto authDto = dto.getAuthDto();
        if (authDto != null) {
            long avatarId = authDto.getId();
            // Options are built only once, so later binds keep the placeholder chosen for the
            // first author's avatar id.
            if (designerIconOptions == null) {
                designerIconOptions = new ImageOptions.Builder()
                        .placeholder(DesignerApi.getInstance().getAvatarConfig(avatarId).getPlaceholderRes())
                        .setAnimate(false)
                        .setCornerOptions(new CornerOptions.CornerOptionsBuilder(DensityUtil2.dpToPx(42.66)).setRatio(0.5f)
                                .build())
                        .setSize(DensityUtil2.dpToPx(42.66), 0)
                        .build();
            }
            ImageLoadHelper.loadImage(fragment, UrlUtil.getFullUrl(authDto.getHeadUrl()), designerIcon, designerIconOptions);
            // The author DTO is stored on both views so their click handlers receive it through
            // the view tag.
            designerIcon.setTag(R.id.tag_card_dto, authDto);

            authorView.setText("@" + authDto.getName());
            authorView.setTag(R.id.tag_card_dto, authDto);
        }
    }

    /**
     * 设置统计上下文.
     */
    public void setStatMap(StatContext statMap) {
        // A null argument keeps the current context, so statContext never becomes null.
        this.statContext = statMap != null ? statMap : statContext;
    }

    /**
     * 加载中
     */
    public final void showLoading() {
        if (errorView.getVisibility() != View.GONE) {
            errorView.setVisibility(View.GONE);
        }
        if (contentView.getVisibility() != View.GONE) {
            contentView.setVisibility(View.GONE);
        }
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示网络错误提示板
     */
    public final void showError(int errCode) {
        // Shows the error board for errCode and re-registers its listener on each call, so the
        // latest call's callbacks win.
        if (contentView.getVisibility() != View.GONE) {
            contentView.setVisibility(View.GONE);
        }
        if (loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
        if (errorView.getVisibility() != View.VISIBLE) {
            errorView.setVisibility(View.VISIBLE);
        }
        errorView.setLegacyStatus(errCode);
        errorView.setOnBlankPageClickListener(new BlankButtonPage.OnBlankPageClickListener() {
            @Override
            public final void onPageClick() {
                // A page tap returns to the loading state before asking the listener to retry;
                // without a listener the page just stays in loading.
                showLoading();
                if (VideoPageView.this.clickListener != null) {
                    VideoPageView.this.clickListener.onRetry();
                }
            }

            @Override
            public final void onButtonClick() {
                NetworkUtil2.openNetworkSettings(appContext);
            }
        });
    }

    public final void startVideo() {
        playControlView.start();
    }

    public final void pauseVideo(boolean showPlayBtn) {
        LogUtil2.d(TAG, "pause showPlayBtn: " + showPlayBtn);
        playControlView.pause(showPlayBtn);
    }

    public final void stopVideo() {
        playControlView.stop();
    }

    /**
     * Returns the fallback for an empty string or any string Color.parseColor rejects; the parse
     * exception is logged and swallowed.
     */
    private static int parseColorOr(String color, int defaultColor) {
        if (!TextUtils.isEmpty(color)) {
            try {
                defaultColor = Color.parseColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultColor;
    }

    /**
     * Builds a new two-state drawable each call and sets it without animation. Bounds must be set
     * because setCompoundDrawables, unlike its intrinsic-bounds variant, draws at the drawable's
     * current bounds.
     */
    public void setFavoriteStatus(boolean isFavorite) {

        FavoriteDrawable favoriteDrawable = new FavoriteDrawable(new Drawable[]{
                ThemeApp.instance.getDrawable(R.drawable.video_unfavorite),
                ThemeApp.instance.getDrawable(R.drawable.video_favorite)
        });
        favoriteDrawable.setBounds(0, 0, favoriteDrawable.getMinimumWidth(), favoriteDrawable.getMinimumHeight());
        favoriteView.setCompoundDrawables(null, favoriteDrawable, null, null);

        if (isFavorite) {
            favoriteDrawable.setFavorited();
        } else {
            favoriteDrawable.setUnfavorited();
        }
    }

    /**
     * Animates the existing top drawable when it is a FavoriteDrawable; otherwise it falls back to
     * setFavoriteStatus, which snaps to the state.
     */
    public void setFavoriteStatusAfterClick(boolean isFavorited) {
        boolean needReset = false;
        Drawable[] drawables = favoriteView.getCompoundDrawables();
        // getCompoundDrawables returns left, top, right and bottom, so index 1 is the top drawable
        // set by setFavoriteStatus.
        if (drawables != null && drawables.length > 3) {
            Drawable drawable = drawables[1];
            if (drawable instanceof FavoriteDrawable) {
                needReset = false;
                if (isFavorited) {
                    ((FavoriteDrawable) drawable).animateToFavorited();
                } else {
                    ((FavoriteDrawable) drawable).animateToUnfavorited();
                }
            } else {
                needReset = true;
            }
        } else {
            needReset = true;
        }

        if (needReset) {
            setFavoriteStatus(isFavorited);
        }
    }

    /**
     * Routes a click by view id. Listener-bound actions are silently skipped when no listener is
     * set, and unknown ids or a null view do nothing.
     */
    private static final void dispatchClick(VideoPageView obj, View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.got_it: {
                    obj.setGotItVisible(true);
                    break;
                }
                case R.id.designer_icon:
                    if (obj.clickListener != null) {
                        obj.clickListener.onDesignerIconClick((ImageView) view);
                    }
                    break;
                case R.id.comment:
                    if (obj.clickListener != null) {
                        // The top text color is forwarded so the comment and share panels can
                        // match the page's colors.
                        obj.clickListener.onCommentClick(obj.topTextColor);
                    }
                    break;
                case R.id.favorite:
                    if (obj.clickListener != null) {
                        obj.clickListener.onFavoriteClick();
                    }
                    break;
                case R.id.author:
                    if (obj.clickListener != null) {
                        obj.clickListener.onAuthorClick((TextView) view);
                    }
                    break;
                case R.id.switch_tip_close:
                    if (obj.switchTipLayout != null) {
                        obj.switchTipLayout.setVisibility(View.GONE);
                        DeviceUtil2.setSwitchTipClosed();
                    }
                    break;
                case R.id.switch_live_wallpaper:
                    if (obj.clickListener != null) {
                        obj.clickListener.onSwitchLiveWallpaperClick((TextView) view);
                    }
                    break;
                case R.id.share:
                    if (obj.clickListener != null) {
                        obj.clickListener.onShareClick(view, obj.topTextColor);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    public DetailPageBottomBar getBottomBar() {
        return bottomBar;
    }

    /**
     * Updates only the price view, without rebinding the rest of the page.
     */
    public final void bindVipPrice(PublishProductItemDto dto) {
        vipPriceView.updatePrice(dto);
    }

    /**
     * Watches vertical drags and claims the gesture when the user pulls past an edge page, showing
     * a toast instead of letting the drag reach the children.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        intercepting = false;
        LogUtil2.d(TAG, "onInterceptTouchEvent,event = " + ev.getAction());
        final int action = ev.getAction();
        // Masks out the pointer index bits so secondary-pointer events match their base action.
        final int keyCode = action & MotionEvent.ACTION_MASK;
        switch (keyCode) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = -1;
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // Starts tracking from the first pointer of a new gesture.
                touchDownY = (int) ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            }
            // When the tracked finger lifts, tracking moves to the other finger and restarts from
            // its position, so the next delta does not jump.
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointId = ev.getPointerId(pointerIndex);
                if (pointId == activePointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    touchDownY = (int) ev.getY(newPointerIndex);
                    activePointerId = ev.getPointerId(newPointerIndex);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId != -1) {
                    int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (-1 != pointerIndex) {
                        int deltaY = (int) ev.getY(pointerIndex) - touchDownY;
                        if (Math.abs(deltaY) > touchSlop) {
                            // A negative delta is an upward drag. For example, down at y 500 and
                            // moving to y 480 gives -20. With a slop of 8 on a BOTTOM page, this
                            // shows the end-of-list toast and claims the gesture.
                            if ((posFlag == POS_FLAG.BOTTOM || posFlag == POS_FLAG.TOP_AND_BOTTOM) && deltaY < 0) {
                                ToastUtil2.showToast(R.string.footer_view_list_end);
                                intercepting = true;
                                return true;
                            } else if ((posFlag == POS_FLAG.TOP || posFlag == POS_FLAG.TOP_AND_BOTTOM) && deltaY > 0) {
                                ToastUtil2.showToast(R.string.touch_top);
                                intercepting = true;
                                return true;
                            }
                        }
                    }
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once a gesture is claimed, the rest of it is consumed here instead of reaching the
        // children.
        if (intercepting) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Stops playback, detaches the listener and releases the player, then shows loading so a
     * reused page does not show stale content before the next bind.
     */
    public final void releasePlayer() {
        LogUtil2.d(TAG, "release pause");
        setVideo(false);

        clickListener = null;
        if (playControlView != null) {
            playControlView.release();
        }
        showLoading();
    }

    /**
     * Called with true by dispatchClick when the got-it view is tapped.
     */
    public abstract void setGotItVisible(boolean visible);

    /**
     * Guarded because it can run from releasePlayer on a page whose control view was never found.
     */
    public void setVideo(boolean playVideo) {
        if (playControlView != null) {
            LogUtil2.d(TAG, "pause isPlayed: " + playVideo);
            playControlView.setVideo(playVideo);
        }
    }

    /**
     * Stores the state before calling the hook so subclasses see the new value in switchState.
     */
    public final void updateSwitchState(VideoPageHolder.SWITCH_STATE state, String text) {
        switchState = state;
        onSwitchState(text, state);
    }

    /**
     * No-op by default; subclasses update the switch UI with the given text.
     */
    public void onSwitchState(String text, VideoPageHolder.SWITCH_STATE state) {

    }

    public final void setPosFlag(POS_FLAG posFlag) {
        this.posFlag = posFlag;
    }

    public final void resumeVideo() {
        playControlView.resume();
    }

    public final void destroyVideo() {
        playControlView.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered once per attach through the bottom bar's tree observer, so the navigation
        // spacer follows layout changes.
        if (bottomBar != null && globalLayoutListener == null) {
            globalLayoutListener = new NavVisibilityCallback(this);
            bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters and clears the field so the next attach registers a fresh callback.
        if (bottomBar != null && globalLayoutListener != null && getViewTreeObserver() != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
    }

    public void setViewPage(ViewPager2 viewPage) {
        this.viewPager = new WeakReference<>(viewPage);
    }

    protected abstract int getSwipeNoticeTxt();

    public abstract void refreshTips();

    /**
     * Layout callback that shows the navigation spacer only while the system navigation bar is
     * visible. It does nothing unless the spacer's context is a live Activity.
     */
    private static final class NavVisibilityCallback extends ActivityAwareCallback {

        public NavVisibilityCallback(VideoPageView ref) {
            super(ref);
        }

        @Override
        public final void handle(@Nullable Object ref) {
            // A null reference, for example once the page is gone, ends the callback without work.
            VideoPageView layout = (VideoPageView) ref;
            if (layout == null || layout.viewNavigation == null) {
                return;
            }
            Context context = layout.viewNavigation.getContext();
            if (!(context instanceof Activity)) {
                return;
            }
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (StatusBarUtil.isNavigationBarVisible(activity)) {
                layout.viewNavigation.setVisibility(View.VISIBLE);
            } else {
                layout.viewNavigation.setVisibility(View.GONE);
            }
        }
    }
}
