/*
 * Hosts one content child measured taller than this layout and slides it up by changing this
 * layout's own scroll offset, with collapsed and expanded stops taken as fractions of the measured
 * height. A drag can begin only in a band below the bottom edge, sized by setMaxDragOffset:
 * onInterceptTouchEvent claims moves past the touch slop, onTouchEvent scrolls by the finger
 * delta, and on release a Scroller snap runs, stepped by computeScroll. The bottom padding of the
 * res_intro list follows the offset during drags and snaps. A quick tap outside the drag layout
 * goes to the outside-click listener.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.nearme.themespace.R;
import com.nearme.themespace.ui.MyListView;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StatusBarUtil;

/**
 * 通过拖动div一样效果展开
 */
public class ScrollFrameLayout extends FrameLayout implements DialogLinkAgeView.HideViewListener {

    private final int baseFlag = 1;
    private static final int DISAPPEAR_VIEW = 1;
    private int activePointerId = -1;  // 第一个触屏点 id
    private boolean dragging = false; //是否拖动中
    private int lastTouchY; //上一次触屏位置
    private int touchSlop; //最小滑动像素，当 move 大于这个像素时，才开始进行滑动
    private OpenStateChangeListener openStateListener;
    private OutsideClickListener outsideClickListener;

    private int downY;
    private int collapsedHeight; // 合上状态下的高度
    private int expandedHeight; // 展开状态下的高度
    private int statusBarHeight; // status bar 高度

    private int downRawX;
    private int downRawY;
    private int tapCount = 3;
    private long downTimeMillis;
    /**
     * Set when a touch goes down outside the drag layout; while set, moves are ignored and the
     * release is checked as a possible outside tap.
     */
    private boolean outsideClickPending;

    /**
     * 可拖动区域的高度
     */
    private int maxDragOffset;
    private Scroller scroller;
    private MyListView listView;
    private int listPaddingBottom;
    private DialogLinkAgeView hideView; // 隐藏的视图
    private Context context;

    /**
     * Runs on the main looper; a DISAPPEAR_VIEW message reports collapse to the open-state
     * listener, and cancelScroll removes any message still queued.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DISAPPEAR_VIEW) {
                if (openStateListener != null) {
                    openStateListener.onCollapsed();
                }
            }
        }
    };

    public void setOpenStateChangeListener(OpenStateChangeListener listener) {
        this.openStateListener = listener;
    }

    public void setOutSideClickListener(OutsideClickListener listener) {
        this.outsideClickListener = listener;
    }

    /**
     * Height in pixels of the drag band that starts at this layout's bottom edge; while it is 0,
     * isInDragZone is false for every point, so no drag can begin.
     */
    public final void setMaxDragOffset(int maxDragOffset) {
        this.maxDragOffset = maxDragOffset;
    }

    public ScrollFrameLayout(Context context) {
        super(context);
        initScroller(context);
    }

    public ScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public ScrollFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    private void initScroller(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The path interpolator sets the easing of the snap scrolls on Lollipop and later;
            // older systems use the Scroller's default interpolation.
            scroller = new Scroller(context, new PathInterpolator(0.3f, 0.0f, 0.1f, 1f));
        } else {
            scroller = new Scroller(context);
        }
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int defaultHeight = getMeasuredHeight();
        // Both stops are fractions of the measured height minus the status bar: for a 2340 px
        // height and no status bar, collapsed is 1616 and expanded is 2070. On the first measure
        // pass statusBarHeight is still 0, because onSizeChanged sets it afterwards.
        collapsedHeight = (int) (defaultHeight * 1616 / 2340.0) - statusBarHeight;
        expandedHeight = (int) (defaultHeight * 2070 / 2340.0) - statusBarHeight;
        View palyParentView = getChildAt(0);
        if (palyParentView != null) {
            if (palyParentView instanceof ViewGroup) {
                View playLayout = ((ViewGroup) palyParentView).getChildAt(0);
                if (playLayout != null && playLayout instanceof ViewGroup) {
                    if (playLayout.getLayoutParams() != null) {
                        // The inner play layout is forced to the expanded height, and its second
                        // child, when it is a DialogLinkAgeView, becomes the hide view with this
                        // layout as its listener.
                        playLayout.getLayoutParams().height = expandedHeight;
                    }
                    // 设置 hide view
                    View hideViewTmp = ((ViewGroup) playLayout).getChildAt(1);
                    if (hideViewTmp != null && hideViewTmp instanceof DialogLinkAgeView) {
                        hideView = (DialogLinkAgeView) hideViewTmp;
                        hideView.setHideViewListener(this);
                    }
                }

            }
            // The content child is measured at exactly this layout's height plus the expanded
            // height, 4410 px in the 2340 example, and the part below the bottom edge is reached
            // by scrolling up.
            int contentHeight = getMeasuredHeight() + expandedHeight;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) palyParentView.getLayoutParams();
            int contentWidth = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), params.width);
            palyParentView.measure(contentWidth, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 初始化 statusBarHeight
        if (statusBarHeight == 0) {
            // Read only while still 0, so it is set once on the first size change that finds a
            // status bar; with no status bar it stays 0 and is read again on each change.
            statusBarHeight = (StatusBarUtil.hasStatusBar(context) && StatusBarUtil.getStatusBarHeight(context) > 0)
                    ? StatusBarUtil.getStatusBarHeight(context) : 0;

        }

        // 获取 ListView
        MyListView foundList = (MyListView) findViewById(R.id.res_intro);
        // This layout must contain a MyListView with id res_intro. The base padding is read only
        // when the list is first found, not on every size change.
        if (foundList != listView) {
            listView = foundList;
            listPaddingBottom = listView.getPaddingBottom();
        }
        // Before any drag the list's bottom padding is the gap between the stops, 454 px in the
        // 2340 example; this replaces the padding saved in listPaddingBottom rather than adding to
        // it.
        setListPadding(expandedHeight - collapsedHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Once a drag has started every further move is intercepted, so the children lose the
        // gesture and onTouchEvent receives it.
        if (action == MotionEvent.ACTION_MOVE && dragging) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                int y = (int) ev.getY();
                // A down outside the drag band returns false so children handle the gesture;
                // inside it only the start position and pointer are recorded and the decision is
                // left to the superclass.
                if (!isInDragZone(y)) {
                    dragging = false;
                    return false;
                }

                lastTouchY = y;
                activePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!isInDragZone((int) ev.getY())) {
                    return false;
                }

                if (activePointerId == -1) {
                    break;
                }

                //找到在move最新手指索引，如果是-1，那么认为没有有效触摸
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                //当前点击的坐标(只会更新 y 值)
                int y = (int) ev.getY(pointerIndex);
                int dy = y - lastTouchY;

                //进行比较，确保拖动时才进行拖动行为
                if (Math.abs(dy) > touchSlop) {
                    dragging = true;
                    lastTouchY = y;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                handlePointerUp(ev);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                activePointerId = -1;
                break;
            }
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    private void handlePointerUp(MotionEvent ev) {
        int pointerActionIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = ev.getPointerId(pointerActionIndex);

        //如果抬起的点是当前跟踪的触摸点
        if (pointerId == activePointerId) {
            //更换另一个触摸点
            int newPointerIndex = (pointerActionIndex == 0) ? 1 : 0;
            //更新 activePointerId 和 lastTouchY
            lastTouchY = (int) ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * @param y 触摸点的 Y 值
     * @return 判断是否处于拖动区域当中
     */
    private boolean isInDragZone(int y) {
        // Converts the view-relative y into content coordinates, so the band rises with the panel:
        // with height 2340, scroll 1616 and max offset 200, a touch at y 800 maps to 2416, inside
        // the band from 2340 to 2540.
        y += getScrollY();
        int height = getMeasuredHeight();
        return y > height && y < height + maxDragOffset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MotionEvent eventCopy = MotionEvent.obtain(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = (int) event.getRawY();
                downRawX = (int) event.getRawX();
                ViewGroup dragLayout = getDragLayout();
                int[] location = new int[2];
                dragLayout.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                // A down outside the drag layout's window rectangle marks a possible outside tap
                // and records when it happened.
                if (dragLayout != null && !new Rect(left, top, left + dragLayout.getMeasuredWidth(),
                        top + dragLayout.getMeasuredHeight()).contains(downRawX, downRawY)) {
                    downTimeMillis = System.currentTimeMillis();
                    outsideClickPending = true;
                }
                //如果view未进行任何布局，只有进行了view的布局时才进行处理
                if (getChildCount() == 0) {
                    return false;
                }

                //非外部点击时才处理拖动
                if (!outsideClickPending) {
                    if (!isInDragZone((int) event.getY())) {
                        return false;
                    }

                    // Touching while a snap runs counts as an immediate drag: the animation stops
                    // where it is and the finger takes over from that offset.
                    dragging = !scroller.isFinished();
                    //滚动未结束时视为拖动，禁止父布局拦截事件
                    if (dragging) {
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }

                    //停止滚动
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }

                    lastTouchY = (int) event.getY();
                    //记录按下位置，松手时用于判断拖动方向
                    downY = (int) event.getY();
                    activePointerId = event.getPointerId(0);
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                if (!isInDragZone((int) event.getY())) {
                    return false;
                }

                int pointerActionIndex = event.getActionIndex();
                lastTouchY = (int) event.getY(pointerActionIndex);
                activePointerId = event.getPointerId(pointerActionIndex);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                handlePointerUp(event);
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex != -1) {
                    lastTouchY = (int) event.getY(pointerIndex);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Moves during a pending outside tap are ignored, so that gesture never scrolls
                // the panel.
                if (outsideClickPending) {
                    break;
                }
                int pointerIndex = event.findPointerIndex(activePointerId);
                //如果当前触摸点为-1，那么不存在有效的触摸点，不做处理
                if (pointerIndex == -1) {
                    break;
                }

                int y = (int) event.getY(pointerIndex);
                int dy = lastTouchY - y;
                //如果不是进行拖动
                if (!dragging && Math.abs(dy) > touchSlop) {
                    //查看父布局，并且不允许拦截事件
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }

                    dragging = true;

                    // The slop is taken off the first delta so the panel does not jump by the slop
                    // distance when the drag starts: a 30 px move with a 16 px slop scrolls 14 px.
                    if (dy > 0) {
                        dy -= touchSlop;
                    } else {
                        dy += touchSlop;
                    }
                }

                if (dragging) {
                    lastTouchY = y;
                    // dy is positive when the finger moves up, which raises the offset; the result
                    // is clamped between 0 and the expanded height, so in the 2340 example 2000
                    // plus 100 becomes 2070.
                    int offset = getScrollY() + dy;
                    int headViewOffset = Math.min(expandedHeight, offset);
                    scrollTo(0, Math.max(0, headViewOffset));
                    // 随 headview 偏移调整 list padding
                    setListPadding(listPaddingBottom + statusBarHeight + expandedHeight - headViewOffset);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel runs the outside-tap check, then carries on into the release handling
                // below.
                handleOutsideTap();
            case MotionEvent.ACTION_UP:
                //如果是进行拖动，那么执行拖动行为
                if (dragging) {
                    activePointerId = -1;
                    dragging = false;
                    int viewScrollY = getScrollY();
                    // Positive when the finger ended above where it went down, meaning an upward
                    // drag.
                    int contentDy = downY - (int) event.getY();
                    // 上拉
                    if (contentDy > 0) {
                        // 靠近收起位置时滚动到收起位置
                        if ((viewScrollY > collapsedHeight) && (viewScrollY < collapsedHeight + 100)) {
                            int endOffset = collapsedHeight;
                            //已有偏移时进行滚动
                            int currentScrollY = getScrollY();
                            if (currentScrollY > 0) {
                                scroller.startScroll(0, currentScrollY, 0, endOffset - currentScrollY, 300);
                                invalidate();
                            }
                            return true;
                        }
                        // 超过收起位置较多时滚动到展开位置
                        if (viewScrollY < expandedHeight && viewScrollY > (collapsedHeight + 100)) {
                            int endOffset = expandedHeight;
                            //已有偏移时进行滚动
                            int currentScrollY = getScrollY();
                            if (currentScrollY > 0) {
                                scroller.startScroll(0, currentScrollY, 0, endOffset - currentScrollY, 300);
                                invalidate();
                            }
                            return true;
                        }
                    }
                    // 下拉
                    if (contentDy < 0) {
                        // A downward drag that ends below the expanded stop calls hidePanel and
                        // claims the event.
                        if (viewScrollY < expandedHeight) {
                            hidePanel();
                            return true;
                        }
                    }
                }
                // 检测用户是否点击了外面区域
                handleOutsideTap();
                break;
            default:
                break;
        }
        eventCopy.recycle();
        return true;
    }

    private void handleOutsideTap() {
        // 如果有外部点击准备事件，在这里处理
        Long currentTime = System.currentTimeMillis();
        // A tap counts only if the finger went down outside the drag layout and came up within 500
        // ms; the pending flag is cleared either way so the next gesture starts fresh.
        if (outsideClickPending && currentTime - downTimeMillis < 500) {
            outsideClickListener.onOutsideClick();
        }
        outsideClickPending = false;
    }

    /**
     * Returns the first child of the first child, the same view onMeasure sizes to the expanded
     * height, or null when that nesting is absent.
     */
    private ViewGroup getDragLayout() {
        ViewGroup dragLayout = null;
        View playParentView = getChildAt(0);
        if (playParentView != null) {
            if (playParentView instanceof ViewGroup) {
                View playLayout = ((ViewGroup) playParentView).getChildAt(0);
                if (playLayout != null && playLayout instanceof ViewGroup) {
                    dragLayout = (ViewGroup) playLayout;
                }
            }
        }
        return dragLayout;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller == null) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            // 滚动位于收起和展开位置之间时，list padding 需要调整
            if (scroller.getCurrY() > collapsedHeight && scroller.getCurrY() < expandedHeight) {
                setListPadding(listPaddingBottom + statusBarHeight + expandedHeight - scroller.getCurrY());
            }
            setScrollY(scroller.getCurrY());
            //必须：实现连续滚动
            postInvalidate();
        }
    }

    /**
     * 滚动到收起位置，尚未测量时按屏幕高度计算
     */
    public final void scrollToCollapsed() {
        if (collapsedHeight > 0) {
            // Starts from offset 0 whatever the current scroll; before the first measure the
            // collapsed stop is estimated from the screen height, so 2340 px gives 1616 with no
            // status bar subtracted.
            scroller.startScroll(0, 0, 0, collapsedHeight, 400);
        } else {
            int collapsedHeight = (int) (PhoneParamsUtils.screenHeight * 1616 / 2340.0);
            scroller.startScroll(0, 0, 0, collapsedHeight, 400);
        }
    }

    /**
     * 隐藏 panel
     */
    public final void hidePanel() {
        // Only while the panel is raised does this swap in a new Scroller with a different easing
        // and call the listener's onExpanded; at offset 0 nothing happens.
        if (getScrollY() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scroller = new Scroller(getContext(), new PathInterpolator(0.17f, 0.0f, 0.1f, 1f));
            } else {
                scroller = new Scroller(getContext());
            }
            if (openStateListener != null) openStateListener.onExpanded();
        }
    }


    public final void cancelScroll() {
        // Stops a running snap where it is and drops any queued collapse message.
        if (scroller != null && !scroller.isFinished()) {
            scroller.forceFinished(true);
            scroller.abortAnimation();
        }
        handler.removeMessages(DISAPPEAR_VIEW);
    }

    private void setListPadding(int padding) {
        // 注意不改变左右及 top padding
        if (listView != null) {
            listView.setPadding(listView.getPaddingStart(), listView.getPaddingTop(), listView.getPaddingEnd(), padding);
        }
    }

    public interface OpenStateChangeListener {
        void onExpanded();

        void onCollapsed();
    }

    public interface OutsideClickListener {
        void onOutsideClick();
    }
}
