/*
 * Hosts the art home screen: a header topic view and a list of further topics under a collapsing
 * title bar, with a background layer that carries a cover transition into a detail area. Touch and
 * nested-scroll events pass through dispatchTouchEvent, onInterceptTouchEvent and
 * onNestedPreScroll. These share accumulators and the list's scrollable flag to decide when the
 * title and header shrink or expand, and when the list itself may scroll. setTopics feeds data: a
 * first page binds its first item to the header and the rest to a fresh adapter, while later pages
 * append. Clicking a topic plays a clip-and-translate animation into the activity's detail area,
 * plays it backwards on exit, and sends a statistics event. onFinishInflate must run before the
 * public setters, since it looks up the child views they rely on.
 */
package com.nearme.themespace.ui.artplus;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.transform.BitmapTransformation;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.ArtDetailActivity;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.adapter.ArtTopicAdapter;
import com.nearme.themespace.fragments.ArtCoverFragment;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.model.converter.ComponentConverter;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.ListScrollTracker;
import com.nearme.themespace.util.ClickUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.ListAutoScroller;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;
import com.oppo.cdo.theme.domain.dto.response.ArtTopicDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 艺术 Banner + 精选 TopicList 总布局。 对外通过
 * {@link #setTopics(List, int)} {@link #addFooter(View)}
 * {@link #removeFooter(View)} {@link #playEnterAnimation()} 接口进行控制
 */
public class ArtHomeLayoutInner extends FrameLayout implements View.OnClickListener {



    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:;

            }
        }
    };

    /**
     * Platform touch slop in pixels; on nested scrolls a run of negative dy must exceed it before
     * the header expands.
     */
    private int touchSlop;
    /**
     * Half the slop, rounded down, times three: slop 8 gives 12, slop 7 gives 9. Positive nested
     * dy totals, or upward finger travel in onInterceptTouchEvent, beyond this value shrink the
     * header.
     */
    private int flingThreshold;

    /**
     * -1 marks the id as not computed yet; see getCheckId.
     */
    private int checkId = -1;   // 当前控件ID

    /**
     * Notified when the header collapses or is restored, from the nested-scroll, intercept and
     * back-press paths.
     */
    public interface PageStateListener {
        void onTopicShrunk();

        void onTopicExpanded();
    }

    /** 强制禁止过度下滑 */
    public interface OverScrollGuard {

        /**
         * Returning true makes the overscroll callback block pulls at the list top, and makes
         * dispatchTouchEvent lock list scrolling while the first visible position is 0.
         */
        boolean shouldDisallowOverScroll();
    }

    /**
     * Its first child is cast to ImageView and used as the travelling cover during the detail
     * transition; setClipRange limits the band it shows.
     */
    private CutAnimFrameLayout bgLayout;

    private ArtListView topicList;
    /**
     * Header row of topicList showing the first topic; it also follows every shrink and expand
     * applied to the title.
     */
    private ArtTopicView topicView;

    /**
     * Created lazily by setIntroText and attached as list footer by refreshFooter; its clicks open
     * the cover fragment.
     */
    private ArtIntroView introView;

    ArtHomeTitleLayout titleLayout;
    /**
     * Pixel height of the top protection area, also the distance unit for fading the title
     * content.
     */
    private int topPadding;

    private ArtTopicAdapter topicAdapter;
    private ArtHomeLayoutInner.PageStateListener pageStateListener;
    private PageStateListener headTopicListener;

    // 滚动缓存的距离
    private int scrollTotal;
    // 向上滚动累计的距离
    private int upScrollTotal;
    // 向下滚动累计的距离
    private int downScrollTotal;

    private boolean intercepted = false;       // 是否滚动拦截过
    private float downRawY;                 // 按下时的rawY

    /**
     * Source of page and module names for new adapters and of parameters for click statistics;
     * null until setStatParams runs.
     */
    private StatParams statParams;

    private OverScrollGuard overScrollGuard;


    /**
     * Uses the view's hash code as the id on first call and caches it; the same id goes to every
     * adapter this view creates.
     */
    protected int getCheckId() {
        if (checkId == -1) {
            checkId = hashCode();
        }
        return checkId;
    }


    public ArtHomeLayoutInner(Context context) {
        super(context);
        init(context);
    }

    public ArtHomeLayoutInner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArtHomeLayoutInner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * Each constructor routes here; only the slop-derived thresholds are set, and the child views
     * are bound later in onFinishInflate.
     */
    private void init(Context context) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();

        flingThreshold = (touchSlop / 2) * 3;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


        bgLayout = (CutAnimFrameLayout) findViewById(R.id.art_list_bg_layout);
        topicList = (ArtListView) findViewById(R.id.art_topic_list);
        titleLayout = (ArtHomeTitleLayout) findViewById(R.id.art_topbar);
        // Fixed dp value converted to pixels; used as the header's top padding and as the fade
        // step in the scroll listener.
        topPadding = DensityUtil.dip2px(91.66999816894531);

        topicView = new ArtTopicView(getContext());
        topicView.setOnClickListener(this);
        // Added here, before setTopics sets any adapter, so the header sits at list position 0.
        topicList.addHeaderView(topicView);

        // Big style marks the header row; it shares this layout's click handler with the list
        // rows.
        topicView.setBigStyle(true);
        topicView.setOnClickListener(this);

        // 设置顶部滚动保护区
        topicView.setPaddingTop(topPadding);

        // 把Content设置为ArtListView的子View
        topicView.getContentImage().setRootParent(topicList);

        //Title已承接touch消耗事件
        topicList.setScrollable(false);
        // Lets the list report its pre-scroll deltas to this layout, which accepts them in
        // onStartNestedScroll and handles them in onNestedPreScroll.
        topicList.setNestedScrollingEnabled(true);
        topicList.setOverScrollCallback(new ArtListView.OverScrollCallback() {
            @Override
            public boolean onOverScroll(int deltaY) {

                // Only pulls with deltaY at or below zero, while the header row is fully at the
                // top and the title is not collapsed, can be blocked; every other case returns
                // true and lets the list scroll.
                if (deltaY <= 0
                    && topicList.getFirstVisiblePosition() == 0
                    && topicView.getTop() >= 0) {

                    // Title已收起时允许滚动
                    if (titleLayout.isShrunk()) {
                        return true;
                    }

                    // Title过渡中, 防止过度下滑
                    if (titleLayout.isShrinking()
                        || titleLayout.isExpanding()
                        || (overScrollGuard != null && overScrollGuard.shouldDisallowOverScroll())) {
                        return false;
                    }
                }

                return true;
            }
        });

        titleLayout.setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 500 ms of the previous one are ignored; otherwise handleBackPress
                // scrolls up and expands if the title is collapsed.
                if (ClickUtils.isDoubleClick(v, 500)) {
                    return;
                }
                handleBackPress();
            }
        });

    }


    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // While the list cannot scroll, claiming the fling keeps it from moving the list.
        if (topicList != null && !topicList.getScrollable()) {
            return true;
        }
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {

        // Both branches need the first visible position to be 0 and the first child's top at or
        // below zero offset, meaning the header is fully at its top.
        if (topicList != null && topicList.getChildCount() > 0
                && topicList.getFirstVisiblePosition() == 0
                && topicList.getChildAt(0) != null) {
            // 向上滚动扩大Header
            if (dy < 0 && (titleLayout.isShrunk() || titleLayout.isShrinking())
                && topicList.getChildAt(0).getTop() >= 0) {
                // Consecutive negative dy values add up; a start from zero or a positive total
                // resets the total to this dy. With touchSlop 8, dy of -3, -3, -3 gives -3, -6,
                // -9, and the third event expands; later events in the same run expand again.
                if (upScrollTotal < 0) {
                    upScrollTotal += dy;
                } else {
                    upScrollTotal = dy;
                }

                if (Math.abs(upScrollTotal) > touchSlop) {
                    // 立刻恢复大背景
                    titleLayout.expand();
                    topicView.expand();

                    refreshTitleBackground();

                    if (pageStateListener != null) {
                        pageStateListener.onTopicExpanded();
                    }
                }

                // The whole vertical delta is taken, so the list does not scroll while the header
                // is reopening.
                consumed[1] = dy;
            } else {
                upScrollTotal = 0;
            }

            // Mirror of the branch above for positive dy: with flingThreshold 12, dy of 5, 5, 5
            // totals 15 and shrinks on the third event.
            if (dy > 0 && topicList.getChildAt(0).getTop() >= 0) {

                if (titleLayout.isExpanded() || titleLayout.isExpanding()) {
                    // 向下滚动的总距离
                    if (downScrollTotal > 0) {
                        downScrollTotal += dy;
                    } else {
                        downScrollTotal = dy;
                    }

                    if (Math.abs(downScrollTotal) > flingThreshold) {
                        // titleLayout动画过程中及动画结束后处于展开状态：立刻先恢复小背景
                        titleLayout.shrink();
                        topicView.shrink();

                        // 展示缩小动画时设置，小背景
                        applyStatusTextColor();

                        if (pageStateListener != null) {
                            pageStateListener.onTopicShrunk();
                        }
                    }
                    consumed[1] = dy;
                } else if (titleLayout.isShrinking()) {
                    consumed[1] = dy;
                }
            } else {
                downScrollTotal = 0;
            }
        }

        // Regardless of the branches above, a list that is not scrollable never receives the
        // delta.
        if (topicList != null && !topicList.getScrollable()) {
            consumed[1] = dy;
        }
    }

    @Override
    public void onClick(View v) {
        // The intro footer opens ArtCoverFragment only above API level 25 and only from an
        // Activity context; on older releases the tap does nothing.
        if (v == introView) {
            if (ClickUtils.isDoubleClick(v, 500)) {
                return;
            }

            Context context = v.getContext();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                return;
            }
            if (context instanceof Activity) {
                ArtCoverFragment fragment = new ArtCoverFragment();
                fragment.show(((Activity) context).getFragmentManager(),
                        "ArtCoverFragment");
            }
            return;
        }

        if (v instanceof ArtTopicView) {

            // Topic taps use a longer 800 ms guard; the DTO is read from the view tag, so views
            // without a topic tag do nothing.
            if (ClickUtils.isDoubleClick(v, 800)) {
                return;
            }

            Object object = v.getTag(R.id.tag_card_dto);

            if (object instanceof ArtTopicDto) {

                if (null != topicAdapter) {
                    // Exposure counting pauses here and is restarted once the entry animation has
                    // been started.
                    topicAdapter.stopExposure();
                }

                final ArtTopicDto topicDto = (ArtTopicDto) object;
                final ArtTopicView clickedView = (ArtTopicView) v;
                long topicId = topicDto.getId();

                final Context context = clickedView.getContext();
                if (context instanceof ThemeMainActivity) {
                    final ThemeMainActivity activity = (ThemeMainActivity) context;
                    final ArtDetailArea artDetailArea = activity.getArtDetailArea();
                    if (artDetailArea != null) {

                        Bundle data = ArtDetailActivity.createBundle(topicDto.getArtProducts(), topicDto.getPicUrl());
                        data.putLong("bundle_key_topic_id", topicId);


                        // Tab gestures stay off until the exit animation reaches progress 0 and
                        // re-enables them.
                        activity.getTabController().disableGesture();

                        // 需要移动的view，保存在集合中
                        final ViewGroup parent = (ViewGroup) clickedView.getParent();
                        // Siblings above the clicked row slide up and those below slide down; a
                        // sibling with the same top falls in neither list and stays put.
                        final List<View> moveUpViews = new ArrayList<>();
                        final List<View> moveDownViews = new ArrayList<>();
                        for (int i = 0; i < parent.getChildCount(); i++) {
                            View childView = parent.getChildAt(i);
                            if (clickedView == childView) {
                                continue;
                            }
                            if (childView.getTop() < clickedView.getTop()) {
                                moveUpViews.add(childView);
                            } else if (childView.getTop() > clickedView.getTop()) {
                                moveDownViews.add(childView);
                            }
                        }

                        // 屏幕上下空间
                        final int topOffset = clickedView.getTop() + clickedView.getPaddingTop();
                        // topOffset is the space above the clicked row's content and bottomOffset
                        // the space below the row; they become the travel distances for the upper
                        // and lower siblings.
                        final int bottomOffset = parent.getHeight() - clickedView.getBottom();

                        // 穿透封面垂直偏移
                        final int offsetY = clickedView.getTop() + clickedView.getPaddingTop() +
                                (clickedView.getHeight() - clickedView.getPaddingTop()) / 2 - parent.getHeight() / 2;

                        // 目标view的bottom
                        final int viewBottom = clickedView.getBottom();


                        // offsetY is the distance from the parent's centre to the centre of the
                        // row's content: top 1000, padding 0, height 400 and parent height 1600
                        // give 1000 + 200 - 800 = 400. A row starting at or above the top edge
                        // moves nothing up; one reaching the bottom edge moves nothing down.
                        if (topOffset <= 0) {
                            moveUpViews.clear();
                        }

                        if (bottomOffset <= 0) {
                            moveDownViews.clear();
                        }

                        // The cover that grows over the list during the transition.
                        final ImageView coverImage = (ImageView) bgLayout.getChildAt(0);
                        if (null != statParams) {
                            // A copy of the page stats is attached to the bundle, so the detail
                            // page gets its own StatParams object.
                            StatParams stat4Detail = new StatParams();
                            stat4Detail.copyFrom(statParams);
                            BaseFragment.setPageStatContext(data, stat4Detail);
                        }

                        // Captured once for the exit animation, which clamps the clip bottom to
                        // this height.
                        final int height = parent.getHeight();

                        // Runs when the detail area closes: it rebuilds the cover from the row's
                        // current image and plays the entry animation backwards.
                        final ArtDetailArea.ExitCallback exitCallback = new ArtDetailArea.ExitCallback() {
                            @Override
                            public void run() {

                                if (null != coverImage) {
                                    coverImage.setVisibility(VISIBLE);
                                    coverImage.scrollTo(0, -offsetY);

                                    // Bitmap, colour and layer drawables fade in over 300 ms from
                                    // placeholder when it is non-null; otherwise they are copied
                                    // or reused directly.
                                    Drawable picDrawable = clickedView.getContentImage().getDrawable();
                                    if (picDrawable instanceof BitmapDrawable) {
                                        if (placeholder != null) {
                                            TransitionDrawable drawable = new TransitionDrawable(new Drawable[]{placeholder, picDrawable});
                                            coverImage.setImageDrawable(drawable);
                                            drawable.startTransition(300);
                                        } else {
                                            coverImage.setImageBitmap(((BitmapDrawable) picDrawable).getBitmap());
                                        }
                                    } else if (picDrawable instanceof ColorDrawable) {
                                        if (placeholder != null) {
                                            TransitionDrawable drawable = new TransitionDrawable(new Drawable[]{placeholder, picDrawable});
                                            coverImage.setImageDrawable(drawable);
                                            drawable.startTransition(300);
                                        } else {
                                            coverImage.setImageDrawable(new ColorDrawable(((ColorDrawable) picDrawable).getColor()));
                                        }
                                    } else if (picDrawable instanceof LayerDrawable) {
                                        if (placeholder != null) {
                                            TransitionDrawable drawable = new TransitionDrawable(new Drawable[]{placeholder, picDrawable});
                                            coverImage.setImageDrawable(drawable);
                                            drawable.startTransition(300);
                                        } else {
                                            coverImage.setImageDrawable(picDrawable);
                                        }
                                    } else {
                                        // Any other drawable, including none, falls back to the
                                        // topic's background colour or the default art colour,
                                        // then loads the picture URL at screen size if one exists.
                                        int bgColor = ComponentConverter.parseColor(topicDto.getBgRgb(), ThemeApp.appContext.getResources().getColor(R.color.art_default_bg_color));
                                        coverImage.setImageDrawable(new ColorDrawable(bgColor));
                                        // 仅在picUrl不为空的情况下才加载图片
                                        if (StringUtil.isNotEmpty(topicDto.getPicUrl())) {
                                            LoadImageOptions options = new LoadImageOptions.LoadImageOptionsBuilder()
                                                    .setUrlOriginal(false)      // 不加载原图
                                                    .setOverrideSize(PhoneParamsUtils.screenWidth,
                                                            PhoneParamsUtils.screenHeight)
                                                    .setTransformOptions(new BitmapTransformation())
                                                    .setAllowFadeInAnim(false)  // 图片展示不使用渐变动画
                                                    .build();
                                            ImageLoaderHelper.loadAndShowImage(topicDto.getPicUrl(), coverImage, options);
                                        }
                                    }
                                }

                                // temp keeps the detail area's scale at the moment the exit starts
                                // and is passed to every applyScale call.
                                final float temp = artDetailArea != null ? artDetailArea.getScale() : 1;
                                // Counts from 1000 to 0 over 500 ms, so progress runs from 1 to 0
                                // in steps of one thousandth.
                                ValueAnimator startAnim = ValueAnimator.ofInt(1000, 0);
                                startAnim.setDuration(500);
                                startAnim.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
                                startAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(final ValueAnimator animation) {
                                        int value = (Integer) animation.getAnimatedValue();
                                        // 封面动画进度，1->从顶部穿过区域中心，0->回到顶部
                                        float progress = value / 1000f;

                                        // 封面动画目标：平移封面到顶部大小位置
                                        coverImage.scrollTo(0, (int) (offsetY * (progress - 1)));

                                        // Clip band and detail area scale shrink together: with
                                        // topOffset 600, viewBottom 1000, bottomOffset 600 and
                                        // height 1600, progress 0.5 gives top 300 and bottom 1300;
                                        // at 0 the band is back to the row, 600 to 1000.
                                        if (artDetailArea != null) {
                                            bgLayout.setClipRange(
                                                    // 上方最小为0
                                                    (Math.max(0, (int) (topOffset * (1 - progress)))),
                                                    // 下方最大不超出底部
                                                    (Math.min(height, viewBottom + (int) (bottomOffset * progress)))
                                            );


                                            // 动画
                                            artDetailArea.applyScale(
                                                    (Math.max(0, (int) (topOffset * (1 - progress)))),
                                                    (Math.min(height, viewBottom + (int) (bottomOffset * progress))),
                                                    progress, temp);

                                            // 封面缩放值与详情区域一致
                                            coverImage.setScaleX(artDetailArea.getScale());
                                            coverImage.setScaleY(artDetailArea.getScale());
                                        }

                                        // 动画结束
                                        if (progress == 0f) {
                                            // On the final frame the cover is hidden and its
                                            // bitmap cleared, and the tab gestures disabled at
                                            // click time come back.
                                            coverImage.setVisibility(View.INVISIBLE);
                                            coverImage.setImageBitmap(null);
                                            if (coverImage.getContext() instanceof ThemeMainActivity) {
                                                // 打开TabController手势
                                                ((ThemeMainActivity) coverImage.getContext()).getTabController().setGestureEnabled(true);
                                            }
                                        }

                                        // clicked-view与封面穿过区域共同进退
                                        clickedView.setTranslationY(-offsetY * progress);
                                        // The row fades out as progress rises and is back to full
                                        // alpha and zero offset at 0.
                                        clickedView.setAlpha(1 - progress);

                                        // 所有view动画与封面动画保持一致
                                        if (moveUpViews.size() > 0) {
                                            // Upper siblings and the title move by -topOffset
                                            // times progress; with none above, the title slides by
                                            // its own background height instead.
                                            int topMove = -(int) (topOffset * progress);
                                            for (View upView : moveUpViews) {
                                                upView.setTranslationY(topMove);
                                            }
                                            // 顶部Title随上方的view一起移动
                                            titleLayout.setTranslationY(topMove);
                                        } else {
                                            // 上方没有view时, Title按自身背景高度移动
                                            int moveUp = -(int) (titleLayout.getBgHeight() * progress);
                                            titleLayout.setTranslationY(moveUp);
                                        }
                                        if (moveDownViews.size() > 0) {
                                            // Lower siblings move down by bottomOffset times
                                            // progress.
                                            int downMove = (int) (bottomOffset * progress);
                                            for (View downView : moveDownViews) {
                                                downView.setTranslationY(downMove);
                                            }
                                        }

                                        // topicView不能残留封面显示
                                        clickedView.getContentImage().setVisibility(progress == 0f ? VISIBLE : INVISIBLE);
                                    }
                                });

                                startAnim.start();
                            }
                        };

                        // The detail area receives the bundle and the exit callback before the
                        // entry animation starts.
                        artDetailArea.show(data, exitCallback);

                        // The cover starts at the row's position: scrolling by -offsetY shifts its
                        // content by offsetY to line up with the clicked content.
                        if (coverImage != null) {
                            coverImage.setVisibility(VISIBLE);
                            coverImage.scrollTo(0, -offsetY);

                            // Here the row's drawable is reused directly, without the placeholder
                            // cross-fade of the exit path.
                            Drawable picDrawable = clickedView.getContentImage().getDrawable();
                            if (picDrawable instanceof BitmapDrawable) {
                                coverImage.setImageBitmap(((BitmapDrawable) picDrawable).getBitmap());
                            } else if (picDrawable instanceof ColorDrawable) {
                                coverImage.setImageDrawable(new ColorDrawable(((ColorDrawable) picDrawable).getColor()));
                            } else if (picDrawable instanceof LayerDrawable) {
                                coverImage.setImageDrawable(picDrawable);
                            } else {
                                int bgColor = ComponentConverter.parseColor(topicDto.getBgRgb(), ThemeApp.appContext.getResources().getColor(R.color.art_default_bg_color));
                                coverImage.setImageDrawable(new ColorDrawable(bgColor));
                                // 仅在picUrl不为空的情况下才加载图片
                                if (StringUtil.isNotEmpty(topicDto.getPicUrl())) {
                                    LoadImageOptions options = new LoadImageOptions.LoadImageOptionsBuilder()
                                            .setUrlOriginal(false)      // 不加载原图
                                            .setOverrideSize(PhoneParamsUtils.screenWidth, PhoneParamsUtils.screenHeight)
                                            .setTransformOptions(new BitmapTransformation())
                                            .setAllowFadeInAnim(false)  // 图片展示不使用渐变动画
                                            .build();
                                    ImageLoaderHelper.loadAndShowImage(topicDto.getPicUrl(), coverImage, options);
                                }
                            }
                        }

                        // The detail area stays hidden while the cover expands and is shown only
                        // near the end of the animation.
                        artDetailArea.setVisibility(INVISIBLE);
                        // Runs 0 to 1000 over 500 ms with the same curve as the exit, so the two
                        // transitions mirror each other.
                        ValueAnimator endAnim = ValueAnimator.ofInt(0, 1000);
                        endAnim.setDuration(500);
                        endAnim.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
                        endAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(final ValueAnimator animation) {

                                int value = (Integer) animation.getAnimatedValue();
                                // 封面动画进度，0->在顶部，1->穿过区域中心
                                float progress = value / 1000f;


                                // 封面动画目标：平移封面到顶部大小位置
                                coverImage.scrollTo(0, (int) (offsetY * (progress - 1)));

                                // The cover and the hidden detail area share one clip band that
                                // grows from the row's bounds to the full parent height.
                                if (artDetailArea != null) {
                                    bgLayout.setClipRange(
                                            // 上方最小为0
                                            (Math.max(0, (int) (topOffset * (1 - progress)))),
                                            // 下方最大不超出底部
                                            (Math.min(parent.getHeight(), viewBottom + (int) (bottomOffset * progress)))
                                    );
                                    artDetailArea.setClipRange(
                                            (Math.max(0, (int) (topOffset * (1 - progress)))),
                                            (Math.min(parent.getHeight(), viewBottom + (int) (bottomOffset * progress)))
                                    );
                                }

                                // 动画结束
                                if (progress > 0.98f) {
                                    // Any frame with progress above 0.98 counts as the end: the
                                    // detail area is revealed and refreshed, the cover is hidden,
                                    // and progress is forced to 0, so the steps below return every
                                    // moved view and show the row image again. Each frame with a
                                    // value above 980 runs this block.
                                    progress = 0f;
                                    artDetailArea.setVisibility(VISIBLE);
                                    artDetailArea.refresh();
                                    if (coverImage != null) {
                                        coverImage.setVisibility(View.INVISIBLE);
                                    }
                                }

                                // clicked-view与封面穿过区域共同进退
                                clickedView.setTranslationY(-offsetY * progress);
                                clickedView.setAlpha(1 - progress);

                                // 所有view动画与封面动画保持一致
                                if (moveUpViews.size() > 0) {
                                    int topMove = -(int) (topOffset * progress);
                                    for (View upView : moveUpViews) {
                                        upView.setTranslationY(topMove);
                                    }
                                    // 顶部Title随上方的view一起移动
                                    titleLayout.setTranslationY(topMove);
                                } else {
                                    // 上方没有view时, Title按自身背景高度移动
                                    int moveUp = -(int) (titleLayout.getBgHeight() * progress);
                                    titleLayout.setTranslationY(moveUp);
                                }
                                if (moveDownViews.size() > 0) {
                                    int downMove = (int) (bottomOffset * progress);
                                    for (View downView : moveDownViews) {
                                        downView.setTranslationY(downMove);
                                    }
                                }

                                // topicView不能残留封面显示
                                clickedView.getContentImage().setVisibility(progress == 0f ? VISIBLE : INVISIBLE);

                            }
                        });
                        endAnim.start();

                        if (null != topicAdapter) {
                            topicAdapter.startExposure();
                        }
                    }
                }

                // The click event is sent whenever the tag holds a topic, whether or not a detail
                // area opened; page parameters come from statParams when present.
                Map<String, String> eventMap;
                if (statParams != null) {
                    eventMap = statParams.toParams();
                } else {
                    eventMap = new HashMap<>();
                }


                eventMap.put("topic_id", String.valueOf(topicDto.getId()));

                eventMap.put("type", String.valueOf(topicDto.getResType()));

                StatisticsUtil2.sendStat(ThemeApp.appContext,
                        "2024",
                        "1160",
                        eventMap,
                        2);
            }
        }
    }

    /**
     * 仅在topicList可滚动时, 才把禁止拦截的请求传给父布局
     *
     * @param disallowIntercept {@code true} if disable the touch events from
     *                          parent views intercepting.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Otherwise the request is dropped, so neither this layout nor its ancestors lose the
        // ability to intercept the gesture.
        if (topicList != null && topicList.getScrollable()) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * Y of the last DOWN and the drag from it, updated only while the title is expanded;
     * moveDeltaY keeps the previous gesture's value until the first MOVE of a new one.
     */
    private float downY = 0;
    private float moveDeltaY = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Before inflation finishes there is no title, and events pass straight through.
        if (titleLayout == null) {
            return super.dispatchTouchEvent(ev);
        }

        /** 相应修改topicList滚动开关 */
        if (titleLayout.isShrinking() || titleLayout.isShrunk()) {
            // titleLayout处于收起过程中或已收起时, 开启topicList滚动
            topicList.setScrollable(true);
        } else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
               downY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                moveDeltaY = ev.getY() - downY;
            }

            // 向上拖动或需禁止过度下滑时, 禁止topicList滚动
            if (moveDeltaY < 0 || (overScrollGuard != null && overScrollGuard.shouldDisallowOverScroll())
                && topicList.getFirstVisiblePosition() == 0) {
                // Because && binds tighter than ||, an upward drag alone locks the list, while the
                // guard locks it only when the first visible position is 0.
                topicList.setScrollable(false);
            } else {
                topicList.setScrollable(true);
            }
        }

        // Runs on every event after the scrollable flag is set, before the children see the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 按下时重置标志位
            intercepted = false;
            scrollTotal = 0;

            // Force-intercept is set only by onInterceptTouchEvent during a shrink and is cleared
            // at each gesture's DOWN and UP.
            topicList.setForceInterceptMove(false);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 抬起时重置累计滚动距离
            upScrollTotal = 0;
            downScrollTotal = 0;

            topicList.setForceInterceptMove(false);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 详见 {@link ArtListView  topicList.setOverScrollCallback}
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (titleLayout == null) {
            return super.onInterceptTouchEvent(ev);
        }

        // Title已收起
        if (titleLayout.isShrunk()) {
            // A collapsed title leaves interception to the default behaviour with the list
            // scrollable.
            topicList.setScrollable(true);
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                intercepted = false;
                downRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the DOWN in raw screen coordinates: with flingThreshold 12, a DOWN
                // at 800 and a MOVE at 785 give -15, which shrinks the header.
                float deltaY = ev.getRawY() - downRawY;
                float absDeltaY = Math.abs(deltaY);
                // 向上滑
                if (deltaY < 0 && absDeltaY > flingThreshold) {
                    titleLayout.shrink();
                    topicView.shrink();
                    applyStatusTextColor();

                    if (pageStateListener != null) {
                        pageStateListener.onTopicShrunk();
                    }

                    // A locked list never saw the DOWN, so this event is rewritten as a DOWN and
                    // fed to it directly, and any error from that replay is ignored. The event
                    // object itself is changed, so the children then receive it as a DOWN as well.
                    if (!topicList.getScrollable()) {
                        topicList.setScrollable(true);
                        topicList.setForceInterceptMove(true);
                        /**
                         * topicList此前不可滚动, 未处理DOWN事件,
                         * 需要重新将DOWN事件传给topicList
                         */
                        try {
                            ev.setAction(MotionEvent.ACTION_DOWN);
                            topicList.onInterceptTouchEvent(ev);
                            topicList.onTouchEvent(ev);
                        } catch (Throwable e) {
                        }

                    }
                    // Once set, the layout does not intercept for the rest of the gesture; the
                    // flag clears on the next DOWN, UP or CANCEL.
                    intercepted = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                intercepted = false;
                break;
        }

        if (intercepted) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Creates the footer view on first use; null text becomes an empty string. The footer shows
     * only after refreshFooter attaches it.
     */
    public final void setIntroText(String intro) {
        if (introView == null) {
            introView = new ArtIntroView(getContext());
            introView.setOnClickListener(this);
        }
        if (intro == null) {
            intro = "";
        }
        introView.setIntro(intro);
    }

    /**
     * Skipped when the list is hidden. Scale goes from 1.05 to 1 over 500 ms around a pivot at
     * -2.5% of width and height, just outside the top-left corner, while alpha runs 0 to 1 in 200
     * ms; the set shares one curve.
     */
    public final void playEnterAnimation() {
        if (topicList != null && topicList.getVisibility() == VISIBLE) {
            AnimationSet animation = new AnimationSet(true);
            ScaleAnimation scale = new ScaleAnimation(1.05f, 1.0f, 1.05f,
                    1.0f, Animation.RELATIVE_TO_SELF, -0.025f,
                    Animation.RELATIVE_TO_SELF, -0.025f);
            scale.setDuration(500);
            AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
            alpha.setDuration(200);

            animation.addAnimation(scale);
            animation.addAnimation(alpha);
            animation.setInterpolator(new PathInterpolator(0.4f, 0, 0.2f, 1));
            topicList.startAnimation(animation);
        }

    }

    /** @return 返回值指示是否拦截了返回事件 */
    public final boolean handleBackPress() {
        // Consumes back only while the title is collapsing or collapsed: the list scrolls to its
        // top first, then title and header expand and the status bar colour is redone. Otherwise
        // it returns false and the caller handles back.
        if (titleLayout != null && (titleLayout.isShrinking() || titleLayout.isShrunk())) {
            // 滚动到顶部后展开
            new ListAutoScroller(topicList, (byte) 0).scrollToTopThen(new Runnable() {
                @Override
                public void run() {
                    titleLayout.expand();
                    topicView.expand();
                    refreshTitleBackground();
                    if (pageStateListener != null) {
                        pageStateListener.onTopicExpanded();
                    }
                }
            });

            return true;
        }

        return false;
    }

    public void setPageStateChangeListener(PageStateListener pageStateListener) {
        this.pageStateListener = pageStateListener;
    }

    /**
     * The listener goes to the header view when it exists and is stored here too; a call before
     * inflation only stores it.
     */
    public void setHeadTopicPageStateChangeListener(PageStateListener pageStateListener) {
        if (topicView != null) {
            topicView.setListener(pageStateListener);
        }

        this.headTopicListener = pageStateListener;
    }

    /**
     * Add the footer view to target list
     *
     * @param footerView to be added
     */
    public final void addFooter(View footerView) {
        if (footerView != null && topicList != null) {
            topicList.addFooterView(footerView);
        }
    }

    /**
     * Remove the footer view from target list
     *
     * @param footerView to be removed
     */
    public final void removeFooter(View footerView) {
        if (footerView != null && topicList != null) {
            topicList.removeFooterView(footerView);
        }
    }

    /**
     * Removing before adding leaves the intro footer attached once; before setIntroText both calls
     * receive null and do nothing.
     */
    public final void refreshFooter() {
        removeFooter(introView);
        addFooter(introView);
    }

    public final void setTopics(List<ArtTopicDto> dtos, int loadMode) {
        // Null or empty input leaves the header and list untouched.
        if (dtos == null || dtos.size() <= 0) {
            return;
        }

        // Mode 1 is a first page: item 0 binds to the header and the rest replace the list
        // contents. With a single item only the header changes, and any earlier adapter stays as
        // it was.
        if (loadMode == 1) {
            topicView.setStatInfo(statParams);
            topicView.bind(dtos.get(0), 0);

            if (dtos.size() > 1) {
                List<ArtTopicDto> topics = new ArrayList<>();
                topics.addAll(dtos.subList(1, dtos.size()));
                // Fallback page and module ids when no stat params are set.
                String pageId = "711";
                String moduleId = "11025";
                if (statParams != null) {
                    pageId = statParams.pageInfo.pageName;
                    moduleId = statParams.pageInfo.moduleName;
                }
                // Every first page builds a fresh adapter. Any other mode appends, creating the
                // adapter first if no earlier first page made one.
                topicAdapter = new ArtTopicAdapter(getContext(), getCheckId(), pageId, moduleId, topicList);
                topicAdapter.setClickListener(this);

                topicList.setAdapter(topicAdapter);
                topicAdapter.replaceTopics(topics);
            }
        } else {
            // 加载更多
            if (topicAdapter == null) {
                // Other modes append every item, the first included, to the list.
                String pageId = "711";
                String moduleId = "11025";
                if (statParams != null) {
                    pageId = statParams.pageInfo.pageName;
                    moduleId = statParams.pageInfo.moduleName;
                }
                topicAdapter = new ArtTopicAdapter(getContext(), getCheckId(), pageId, moduleId, topicList);
                topicAdapter.setClickListener(this);
                topicList.setAdapter(topicAdapter);
            }
            topicAdapter.appendTopics(dtos);
        }
    }


    public void setListOnScrollListener(final AbsListView.OnScrollListener listener) {
        ListScrollTracker listScrollTracker = new ListScrollTracker() {
            @Override
            protected AbsListView getScrollView() {
                return topicList;
            }

            @Override
            protected void onScrollOffsetChanged(int delta, int lastDelta) {

                // Fades the title content over the second topPadding of scroll: with topPadding
                // 200, delta 300 gives offset 100, scale 0.5 and alpha 0.75; delta 400 or more
                // holds 0.5, and 200 or less gives 1.
                if (delta > topPadding) {
                    int offset = delta - topPadding;
                    if (offset < topPadding) {
                        float scale = Math.min(1f, offset / (float) topPadding);
                        titleLayout.setContentAlpha(1 - 0.5f * scale);
                    } else {
                        titleLayout.setContentAlpha(0.5f);
                    }
                } else {
                    titleLayout.setContentAlpha(1);
                }

                // scrollTotal sums movement in one direction and restarts on a reversal: deltas 10
                // then 5 give 15, and a following -4 gives -4; a zero delta changes nothing.
                int deltaY = delta - lastDelta;

                if (deltaY > 0) {
                    // 向上滚动, 小于0, 表示之前向下
                    if (scrollTotal < 0) {
                        scrollTotal = deltaY;
                    } else {
                        scrollTotal = scrollTotal + deltaY;
                    }

                } else if (deltaY < 0) {
                    // 向下滚动, 大于0, 表示之前向上
                    if (scrollTotal > 0) {
                        scrollTotal = deltaY;
                    } else {
                        scrollTotal = scrollTotal + deltaY;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Forwards to the caller's listener and lets the adapter pause or resume exposure
                // with the scroll state.
                super.onScrollStateChanged(view, scrollState);
                if (listener != null) {
                    listener.onScrollStateChanged(view, scrollState);
                }
                if (topicAdapter != null) {
                    topicAdapter.handleExposureState(scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
                if (listener != null) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount,
                            totalItemCount);
                }
                if (topicView == null || topicList == null) {
                    return;
                }
                // A collapsed header hides the covers of every visible row; an expanded one at the
                // top shows the covers of the two rows after the header, children 1 and 2.
                if (!topicView.isExpanded()) {
                    int childCount = topicList.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        setCoverVisibility(topicList.getChildAt(i), View.INVISIBLE);
                    }
                } else {
                    if (topicList.getChildCount() > 1) {
                        if (topicList.getFirstVisiblePosition() == 0) {
                            setCoverVisibility(topicList.getChildAt(1), View.VISIBLE);
                            if (topicList.getChildCount() > 2) {
                                setCoverVisibility(topicList.getChildAt(2), View.VISIBLE);
                            }
                        }
                    }
                }
            }
        };
        // The same tracker is registered both as the list's scroll listener and on the view tree's
        // scroll-changed events.
        topicList.setOnScrollListener(listScrollTracker);
        topicList.getViewTreeObserver().addOnScrollChangedListener(listScrollTracker);
    }

    /**
     * Children that are not ArtTopicView are skipped.
     */
    private static void setCoverVisibility(View view, int visibility) {
        if (view instanceof ArtTopicView) {
            ((ArtTopicView)view).setCovertViewVisibility(visibility);
        }
    }

    public void setShouldDisAllowOverScrollListener(OverScrollGuard overScrollGuard) {
        this.overScrollGuard = overScrollGuard;
    }

    public final void setStatParams(StatParams statParams) {
        // A null argument installs fresh params with the default page and module ids, so later
        // reads of statParams.pageInfo find a value.
        if (statParams != null) {
            this.statParams = statParams;
        } else {
            this.statParams = new StatParams();
            this.statParams.pageInfo.pageName = "711";
            this.statParams.pageInfo.moduleName = "11025";
        }
    }

    /**
     * Does nothing until setTopics has created an adapter.
     */
    public final void startExposureStats() {
        if (null != topicAdapter) {
            topicAdapter.startExposure();
        }
    }

    public final void stopExposureStats() {
        if (null != topicAdapter) {
            topicAdapter.stopExposure();
        }
    }

    /**
     * Called when the header shrinks; only an Activity context with status bar text colour support
     * gets the change.
     */
    private void applyStatusTextColor() {
        if (this.getContext() != null
                && this.getContext() instanceof Activity
                && ThemeApp.statusBarTextColorSupported) {
            BaseActivity.setStatusTextColor(getContext(), false);
        }
    }

    /**
     * Called after the header expands; the status bar text colour is derived from the header
     * picture.
     */
    public final void refreshTitleBackground() {
        if (topicView == null) {
            return;
        }

        applyStatusBarColor(topicView.getPicDrawable());
    }

    /**
     * Converts the drawable to a bitmap and hands it, with the status bar height, to BaseActivity;
     * nothing happens if no bitmap results or the context is not an Activity.
     */
    private void applyStatusBarColor(final Drawable drawable) {
        Bitmap bitmap = BaseActivity.drawableToBitmap(drawable);
        if (this.getContext() != null
                && this.getContext() instanceof Activity
                && bitmap != null) {
            int titleHeight = StatusBarUtil.getStatusBarHeight(this.getContext());
            BaseActivity.refreshStatusBarTextColor((Activity) this.getContext(), bitmap, titleHeight);
        }
    }

    /**
     * Accepts every nested scroll on any axis, so onNestedPreScroll sees all pre-scroll deltas
     * from the list.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return true;
    }
}
