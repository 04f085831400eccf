/*
 * A panel that slides up over its parent by moving its own translationY, driven by the finger and
 * by a child list. scrollOffset holds how far it is open, from 0 to maxScrollY, which is the
 * panel's top at the last size change. onInterceptTouchEvent decides which drags the panel takes
 * from its children. onTouchEvent then moves the panel, and on release either flings it or settles
 * it. computeScroll plays each Scroller animation into scrollOffset and the translation.
 * ListScrollHandler, attached to the res_intro list in onSizeChanged, records a list value that,
 * at 0, lets downward drags close the panel, and passes list flings on to the panel.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.nearme.themespace.R;
import com.nearme.themespace.ui.MyListView;
import com.nearme.themespace.ui.ListScrollTracker;

public class DialogLinkAgeChildView extends LinearLayout {
    private MyListView listView;
    private Scroller scroller;
    /**
     * Finger Y at the down event. At release it is compared with the final Y to get the drag
     * distance that gates flings.
     */
    private int initialTouchY;
    /**
     * Finger Y of the last accepted move. Each delta is measured from it, and a positive delta
     * means the finger moved up.
     */
    private int lastTouchY;
    private int touchSlop;
    private float maxScrollY;
    private float baseTranslationY;
    /**
     * Open distance in pixels. Clamping in onTouchEvent and the bounds checks in computeScroll
     * keep it within 0..maxScrollY, and translationY is baseTranslationY minus this value.
     */
    private int scrollOffset;
    /**
     * Set by ListScrollHandler. The intercept logic reads it to decide whether downward drags may
     * be taken.
     */
    private int scrollState = 0;
    /**
     * -1 means no pointer is tracked, so move and up events are ignored until the next down.
     */
    private int activePointerId = -1;
    private int maxFlingVelocity;
    private int minFlingVelocity;

    private DialogLinkAgeChildView.ScrollCallback scrollListener;
    private VelocityTracker velocityTracker;

    public DialogLinkAgeChildView(Context context) {
        this(context, (AttributeSet)null);
    }

    public DialogLinkAgeChildView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    /**
     * Touch slop and the fling velocity limits come from the device's view configuration, so the
     * thresholds scale with screen density.
     */
    public DialogLinkAgeChildView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.scroller = new Scroller(context, new DecelerateInterpolator(), true);
        } else {
            this.scroller = new Scroller(context);
        }

        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The panel opens until its top meets the parent's top.
        this.maxScrollY = (float)this.getTop();
        // The list is looked up on every size change, and each change installs a new scroll
        // handler on it.
        this.listView = (MyListView)this.findViewById(R.id.res_intro);
        if (this.listView != null) {
            DialogLinkAgeChildView.ListScrollHandler listScrollHandler = new DialogLinkAgeChildView.ListScrollHandler(this.listView);
            this.listView.setOnScrollListener(listScrollHandler);
        }
    }

    /**
     * The panel takes upward drags while it can still open, and downward drags while the list
     * reports 0 and the panel is open. A running animation also claims the gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        boolean intercept;
        switch(action) {
            // A down event starts a new gesture: it clears old velocity samples and stops any
            // running animation so the finger takes over.
            case 0:
                this.lastTouchY = (int)motionEvent.getY();
                this.activePointerId = motionEvent.getPointerId(0);
                this.resetVelocityTracker();
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                }
                break;
            case 1:
                this.activePointerId = -1;
                break;
            case 2:
                if (this.activePointerId == -1) {
                    break;
                }

                int pointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                // While an animation is running, the gesture is taken from the children.
                if (!this.scroller.isFinished()) {
                    return true;
                }

                int currentY = (int)motionEvent.getY(pointerIndex);
                int deltaY = this.lastTouchY - currentY;
                // Below the slop nothing changes, and lastTouchY is left as is, so small moves add
                // up against the same point. Example: with slop 8 and lastTouchY 500, a move to
                // 495 gives 5 and is not taken, but a later move to 490 gives 10.
                if (Math.abs(deltaY) < this.touchSlop) {
                    return false;
                }

                // Example: slop 8, lastTouchY 500, y 480. deltaY is 20 and becomes 12, an upward
                // move.
                if (deltaY > 0) {
                    deltaY -= this.touchSlop;
                } else if (deltaY == 0) {
                    deltaY = 3;
                } else {
                    deltaY += this.touchSlop;
                }

                this.lastTouchY = currentY;
                // Upward drags are intercepted only while the panel can still open. Past either
                // bound, the offset snaps back into range and the list keeps the drag.
                if (deltaY > 0) {
                    if (this.scrollOffset >= 0 && (float)this.scrollOffset < this.maxScrollY) {
                        return true;
                    }

                    if (this.scrollOffset < 0) {
                        this.scrollOffset = 0;
                        return false;
                    }

                    if ((float)this.scrollOffset >= this.maxScrollY) {
                        this.scrollOffset = (int)this.maxScrollY;
                        return false;
                    }

                    return false;
                }

                if (deltaY < 0) {
                    // 列表未回到顶部时不拦截
                    if (this.scrollState != 0) {
                        return false;
                    }

                    intercept = this.scrollOffset > 0 && (float)this.scrollOffset <= this.maxScrollY;
                    return intercept;
                }
                break;
            default:
                break;
        }

        // Down, up and moves not decided above fall back to the parent class's decision.
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch(action) {
            // If an animation was running, the parent is asked not to take this gesture. The
            // animation then stops where it is, so the drag starts from the current offset.
            case 0:
                this.lastTouchY = (int)motionEvent.getY();
                this.activePointerId = motionEvent.getPointerId(0);
                this.resetVelocityTracker();
                if (!this.scroller.isFinished()) {
                    ViewParent parent = this.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }

                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                }

                this.initialTouchY = (int)motionEvent.getY(this.activePointerId);
                break;
            case 1:
                if (this.activePointerId == -1) {
                    break;
                }

                int upPointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                if (upPointerIndex == -1) {
                    break;
                }

                int velocityY;
                if (this.velocityTracker != null) {
                    // Velocity is in pixels per second, capped at the maximum fling velocity. A
                    // positive value means the finger moved down.
                    this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                    velocityY = (int)this.velocityTracker.getYVelocity(upPointerIndex);
                } else {
                    velocityY = 0;
                }

                // Positive when the finger ended above the point where it went down. Example: down
                // at 400, up at 450 gives -50, which with slop 8 lets a downward fling close the
                // panel.
                int distance = this.initialTouchY - (int)motionEvent.getY();
                // A fast downward release closes the panel to 0, and a fast upward one opens it to
                // maxScrollY, each over 300 ms. Both need the finger to end more than touchSlop
                // past its start in the direction of the fling.
                if (velocityY > this.minFlingVelocity) {
                    if (distance < -this.touchSlop && (float)this.scrollOffset <= this.maxScrollY) {
                        this.scroller.startScroll(0, this.scrollOffset, 0, -this.scrollOffset, 300);
                        this.computeScroll();
                        break;
                    }
                } else if (velocityY < -this.minFlingVelocity) {
                    if (distance > this.touchSlop && this.scrollOffset >= 0) {
                        this.scroller.startScroll(0, this.scrollOffset, 0, (int)this.maxScrollY - this.scrollOffset, 300);
                        this.computeScroll();
                        break;
                    }
                } else if (!((float)this.scrollOffset >= this.maxScrollY || this.scrollOffset <= 0)) {
                    // 超过一半时滚到底，否则回到起点
                    int scrollDelta;
                    // Example: with maxScrollY 300 and offset 200, the offset is over 150, so the
                    // panel runs 100 to open fully; at offset 120 it runs -120 back to 0. A slow
                    // release with the panel already at 0 or maxScrollY starts no animation.
                    if ((float)this.scrollOffset > this.maxScrollY / 2.0F && (float)this.scrollOffset < this.maxScrollY) {
                        scrollDelta = (int)this.maxScrollY - this.scrollOffset;
                    } else {
                        scrollDelta = -this.scrollOffset;
                    }

                    this.scroller.startScroll(0, this.scrollOffset, 0, scrollDelta, 300);
                    this.computeScroll();
                    break;
                }
                // A fling that fails its distance check starts no animation, and the panel stays
                // where the finger left it.
                break;
            case 2:
                if (this.activePointerId == -1) {
                    break;
                }

                int movePointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                if (movePointerIndex == -1) {
                    break;
                }

                int moveY = (int)motionEvent.getY(movePointerIndex);
                int moveDelta = this.lastTouchY - moveY;
                this.lastTouchY = moveY;
                // lastTouchY always advances. Beyond the slop, the delta loses touchSlop. A smaller
                // nonzero delta is applied as is, and zero movement is not consumed.
                if (Math.abs(moveDelta) > this.touchSlop) {
                    if (moveDelta > this.touchSlop) {
                        moveDelta -= this.touchSlop;
                    } else {
                        moveDelta += this.touchSlop;
                    }
                } else if (Math.abs(moveDelta) <= 0) {
                    return false;
                }

                // Only moves handled here feed the velocity tracker, so the release velocity
                // reflects the part of the drag the panel owned.
                this.scrollOffset += moveDelta;
                int offset = this.scrollOffset;
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(motionEvent);
                }

                // When the offset is at or past a bound it is clamped, and translationY follows the
                // clamped offset.
                if (offset <= 0 || (float)offset > this.maxScrollY) {
                    if ((float)offset > this.maxScrollY) {
                        this.scrollOffset = (int)this.maxScrollY;
                    } else {
                        this.scrollOffset = 0;
                    }
                    this.setTranslationY(this.baseTranslationY - (float)this.scrollOffset);
                } else {
                    this.setTranslationY(this.baseTranslationY - (float)offset);
                }
                break;
            default:
                break;
        }

        // Every event is consumed, so once the panel has the gesture it keeps it until the end.
        return true;
    }

    /**
     * Runs on each draw, and is also called directly after every startScroll and fling. While the
     * offset is in range, it steps the Scroller and copies its Y into scrollOffset and the
     * translation; a Y outside 0..maxScrollY is dropped. postInvalidate asks for another draw,
     * which calls this method again, so the animation advances frame by frame.
     */
    @Override
    public void computeScroll() {
        if ((float)this.scrollOffset <= this.maxScrollY && this.scrollOffset >= 0) {
            if (this.scroller != null && this.scroller.computeScrollOffset()) {
                int currY = this.scroller.getCurrY();
                if (currY <= this.maxScrollY && currY >= 0) {
                    this.scrollOffset = currY;
                    this.setTranslationY(this.baseTranslationY - (float)this.scroller.getCurrY());
                }
            }

            this.postInvalidate();
            return;
        }
    }

    /**
     * One tracker is reused across gestures: it is obtained when needed, then cleared at each down.
     */
    private void resetVelocityTracker() {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        } else {
            this.velocityTracker.clear();
        }
    }

    /**
     * Returns the tracker to its pool. Setting the field to null makes the next down obtain a
     * fresh tracker.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    /**
     * Only stores the callback, since ScrollCallback declares no methods.
     */
    public void setScrollLintener(DialogLinkAgeChildView.ScrollCallback scrollLintener) {
        this.scrollListener = scrollLintener;
    }

    public interface ScrollCallback {
    }

    public final class ListScrollHandler extends ListScrollTracker {
        private AbsListView listView;

        public ListScrollHandler(AbsListView listView) {
            this.listView = listView;
        }

        @Override
        protected final void onScrollOffsetChanged(int first, int offset) {
            // Stored before the type check, so the intercept rules see this value for any list
            // type.
            DialogLinkAgeChildView.this.scrollState = first;
            AbsListView scrollView = this.listView;
            if (!(scrollView instanceof MyListView)) {
                return;
            }

            float velocityY = ((MyListView)scrollView).getVelocityY();
            // When the list reports 0 and a positive offset, the list's velocity is handed to the
            // panel as a fling from its current offset, bounded to 0..maxScrollY.
            if (first == 0 && offset > first) {
                // Brings the scroller up to date before the fling replaces its motion.
                DialogLinkAgeChildView.this.scroller.computeScrollOffset();
                DialogLinkAgeChildView.this.scroller.fling(0, DialogLinkAgeChildView.this.scrollOffset, 0, (int)velocityY, 0, 0, 0, (int)DialogLinkAgeChildView.this.maxScrollY);
                DialogLinkAgeChildView.this.computeScroll();
            }
        }

        @Override
        protected final AbsListView getScrollView() {
            return this.listView;
        }
    }
}
