/*
 * A collapsing header above a list: as the list scrolls, the logo block slides up and shrinks, and
 * on release it settles fully open or fully collapsed. onMeasure pads the list top by the logo
 * height so the list starts below the header, then wires HeaderScrollListener and this view's
 * onTouch onto the list. currentOffset runs from 0 to maxOffset, the logo block's top margin. The
 * scroll listener sets currentOffset from the list, while onTouch and computeScroll animate it
 * with a Scroller and scroll the list by the same distance. Offsets from the list are ignored
 * until the list has reported a scroll state.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.nearme.themespace.R;
import com.nearme.themespace.ui.MyListView;
import com.nearme.themespace.ui.ListScrollTracker;

public class DialogLinkAgeView extends FrameLayout implements  View.OnTouchListener {
    private LinearLayout logoLayout;// logo
    private ImageView logoImage;// logo
    private MyListView listView;
    private HideViewListener hideViewListener;
    private Scroller scroller;// 自定义滑动控制器
    private int scrollState = -1;
    private float currentOffset; // 当前view相对于第一次的位移值
    private float logoHeight; // logo高度
    private float collapseHeight; // 折叠后的高度
    private float maxOffset; // 最大滑动距离
    /**
     * Last raw value from the scroll listener, kept before it is clamped into currentOffset.
     */
    private float listScrollY;
    private float zoomProgress; // 缩放比例，向上滑动时确定
    private int animationTime = 200; // 动画效果时间
    private boolean paddingApplied = false; // 是否设置了顶部padding
    private int touchDownY;
    private int touchSlop;

    public DialogLinkAgeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public DialogLinkAgeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DialogLinkAgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PathInterpolator interpolator = new PathInterpolator(0.33F, 0.0F, 0.0F, 1.0F);
            this.scroller = new Scroller(context, interpolator);
        } else {
            this.scroller = new Scroller(context);
        }

        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Runs on every measure pass. The list's top padding is added only once, but the listeners and
     * sizes are set again on each pass, so logoHeight and maxOffset follow the latest layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.logoLayout = (LinearLayout)this.findViewById(R.id.logo_ll);
        logoImage = findViewById(R.id.logo);
        if (this.logoLayout != null && this.logoLayout != null) {
            this.listView = (MyListView) this.findViewById(R.id.res_intro);
            if (this.listView != null) {
                this.logoLayout.setClickable(true);
                LayoutParams param = (LayoutParams) this.logoLayout.getLayoutParams();
                this.logoHeight = (float) this.logoLayout.getMeasuredHeight();
                // 空出头部高度, 上部marging
                if (!paddingApplied) {
                    // Example: a logo block 180 px tall and a list top padding of 20 give a new
                    // padding of 200, so the first item starts under the header.
                    this.listView.setPadding(this.listView.getPaddingLeft(), this.listView.getPaddingTop() + (int)this.logoHeight, this.listView.getPaddingRight(), this.listView.getPaddingBottom());
                    paddingApplied = true;
                }
                HeaderScrollListener headerScrollListener = new HeaderScrollListener (this.listView);
                this.listView.setOnScrollListener(headerScrollListener);
                this.collapseHeight = this.logoHeight;
                // This view watches the list's touches through onTouch, which never consumes them.
                this.listView.setOnTouchListener(this);
                this.maxOffset = (float) param.topMargin;
            }

            return;
        }
    }

    // 根据比例更改图片大小(基于滑动值)
    public final void updateLogoScale() {
        // zoomProgress is currentOffset × 0.245 / maxOffset, so the logo shrinks linearly to 75.5%
        // when fully collapsed. Example: maxOffset 200 and offset 100 give progress 0.1225 and
        // scale 0.8775. The pivot pins the shrink to the block's start padding and top.
        this.zoomProgress = currentOffset / (maxOffset / 0.245f);
        this.logoImage.setPivotX(this.logoLayout.getPaddingStart());
        this.logoImage.setPivotY(this.logoLayout.getTop());
        this.logoImage.setScaleX(1 - this.zoomProgress);
        this.logoImage.setScaleY(1 - this.zoomProgress);
    }

    /**
     * Duration in ms of both the header settle and the matching list scroll in onTouch.
     */
    public void setAnimationTime(int animationTime) {
        this.animationTime = animationTime;
    }

    /**
     * Always returns false, so the list still scrolls normally. This only stops a running settle
     * on down and starts one on up.
     */
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.touchDownY = (int) motionEvent.getY();
                // 滑动中停止并执行下一个滑动
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                }
                this.scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_UP:
                if (this.listView == null) {
                    return false;
                } else {
                    // A header that is already fully open or fully collapsed needs no settle.
                    if (this.currentOffset >= this.maxOffset || this.currentOffset <= 0.0F) {
                        return false;
                    }

                    // Settles to the nearer end and scrolls the list by the same distance and
                    // time, so the header and the list contents stay in step. Example: with
                    // maxOffset 200 and offset 130, both move 70 toward collapse; at offset 80,
                    // both move -80.
                    if (this.currentOffset > this.maxOffset / 2.0F) {
                        this.scroller.startScroll(0, (int) this.currentOffset, 0, (int) (this.maxOffset - this.currentOffset), this.animationTime);
                        this.listView.smoothScrollBy((int) (this.maxOffset - this.currentOffset), this.animationTime);
                    } else {
                        this.scroller.startScroll(0, (int) this.currentOffset, 0, (int) -this.currentOffset, this.animationTime);
                        this.listView.smoothScrollBy((int) -this.currentOffset, this.animationTime);
                    }

                    this.computeScroll();
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * While currentOffset is within 0..maxOffset and the Scroller is running, the Scroller's Y
     * becomes the offset, and the logo block moves up by it and is rescaled.
     */
    @Override
    public void computeScroll() {
        if (this.currentOffset <= this.maxOffset && this.currentOffset >= 0.0F) {
            if (this.scroller != null && this.scroller.computeScrollOffset()) {
                this.currentOffset = (float)this.scroller.getCurrY();
                this.logoLayout.setTranslationY(-this.currentOffset);
                this.updateLogoScale();
                // 必须：实现连续滚动
                this.postInvalidate();
            }

            return;
        }
    }

    public void setHideViewListener(HideViewListener hideViewListener) {
        this.hideViewListener = hideViewListener;
    }

    public interface HideViewListener {

    }

    /**
     * Feeds list scrolling into the header. The tracker's first reported value becomes the offset,
     * and onScrollStateChanged records the state that enables this.
     */
    public final class HeaderScrollListener extends ListScrollTracker {
        private AbsListView listView;

        public HeaderScrollListener(AbsListView listView) {
            this.listView = listView;
        }

        @Override
        protected final void onScrollOffsetChanged(int scrollState, int offset) {
            DialogLinkAgeView.this.listScrollY = scrollState * 1.0F;
            if (DialogLinkAgeView.this.scrollState < 0) {// 尚未收到滚动状态时不处理
                return;
            }

            // Values within 0..maxOffset are used as they are, and larger ones stick at maxOffset.
            // Negative values leave the previous offset in place.
            if (DialogLinkAgeView.this.listScrollY <= DialogLinkAgeView.this.maxOffset && DialogLinkAgeView.this.listScrollY >= 0.0F) {
                DialogLinkAgeView.this.currentOffset = DialogLinkAgeView.this.listScrollY; // 滚动数值添加
            } else if (DialogLinkAgeView.this.listScrollY > DialogLinkAgeView.this.maxOffset) {
                DialogLinkAgeView.this.currentOffset = DialogLinkAgeView.this.maxOffset;
            }

            DialogLinkAgeView.this.logoLayout.setTranslationY(-DialogLinkAgeView.this.currentOffset); // 更改向上平移值
            DialogLinkAgeView.this.updateLogoScale();
        }

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        @Override
        public final void onScrollStateChanged(AbsListView view, int newState) {
            super.onScrollStateChanged(view, newState);
            // Every list scroll state is 0 or more, so the first state report enables offset
            // updates.
            DialogLinkAgeView.this.scrollState = newState;
        }

        @Override
        protected final AbsListView getScrollView() {
            return this.listView;
        }
    }
}
