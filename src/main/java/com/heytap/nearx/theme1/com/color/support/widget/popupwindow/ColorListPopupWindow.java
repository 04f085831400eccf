/*
 * Shows a list of PopupItem rows in a popup window placed next to an anchor view, with a
 * scale-and-fade entrance and exit. Each show call picks the adapter and records the visible
 * window frame and the anchor's screen rectangle. It then runs computeAnchorOffset, measureContent
 * and computePosition in that order, because each later step reads fields the earlier one writes
 * (windowOffset, the popup width and height, offset). If the popup fits, computePivot sets the
 * animation origin from the final position before the window appears. While the popup is showing,
 * a layout listener on the decor view dismisses it when the decor view's bounds change, and
 * dismiss plays the reverse animation before the window really closes.
 */
package com.heytap.nearx.theme1.com.color.support.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.heytap.nearx.theme1.com.color.support.util.ForceDarkUtil;
import com.heytap.nearx.theme1.com.color.support.util.TintUtil;
import com.brivozo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ColorListPopupWindow, similar to ListPopupWindow, but with its own show and dismiss animation
 */
public final class ColorListPopupWindow extends PopupWindow implements View.OnLayoutChangeListener {

    /**
     * show uses customAdapter when it is set and otherwise defaultAdapter, and keeps the chosen
     * one in currentAdapter for measuring.
     */
    private BaseAdapter defaultAdapter;
    private BaseAdapter customAdapter;
    private BaseAdapter currentAdapter;

    private List<PopupItem> items;
    private Context context;
    private View decorView;
    private ViewGroup contentView;
    private ListView itemListView;
    /**
     * Only passed as the parent to getView during measurement, so item views get list layout
     * params before they are measured.
     */
    private ListView measureListView;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Pixel limits for the content width: rows are measured AT_MOST maxWidth, and the final width
     * is at least minWidth before paddings are added.
     */
    private int maxWidth;
    private int minWidth;
    /**
     * Padding reported by the container's background drawable, added to the measured width and
     * height.
     */
    private Rect backgroundPadding;

    // scale and alpha animation
    private int scaleDuration;
    private int alphaDuration;
    private Interpolator scaleInterpolator;
    private Interpolator alphaInterpolator;
    private float pivotX;
    private float pivotY;
    /**
     * Anchor and visible window rectangles in screen coordinates, rebuilt on every show call.
     */
    private Rect anchorFrame;
    private Rect windowFrame;
    /**
     * Final top-left of the popup after windowOffset is subtracted, set by computePosition and
     * passed to showAtLocation.
     */
    private Point offset = new Point();
    private int[] rootLocation = new int[2];
    /**
     * Root view's screen position minus its in-window position, subtracted from screen coordinates
     * before the popup is placed.
     */
    private int[] windowOffset = new int[2];
    // position
    private int[] popupMargins = new int[4];
    /**
     * Results of the last computePosition; show returns without displaying when either is false.
     */
    private boolean hasVerticalSpace = true;
    private boolean hasHorizontalSpace = true;

    /**
     * The exit animation started by dismiss ends here, and that performs the actual window
     * dismissal.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            ColorListPopupWindow.this.dismissImmediately();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public ColorListPopupWindow(Context context) {
        super(context);

        this.context = context;
        // getActivity returns null when no Activity wraps the context, and getWindow on null would
        // throw, so the context must lead to an Activity.
        decorView = getActivity(context).getWindow().getDecorView();
        items = new ArrayList<>();
        // init animation
        scaleDuration = context.getResources().getInteger(R.integer.theme1_animation_time_move_veryfast);
        alphaDuration = context.getResources().getInteger(R.integer.theme1_animation_time_move_veryfast);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scaleInterpolator = AnimationUtils.loadInterpolator(context,
                    R.anim.theme1_curve_opacity_inout);
        } else {
            scaleInterpolator = new LinearInterpolator();
        }
        // Scale and fade share one interpolator, and both use the same duration resource.
        alphaInterpolator = scaleInterpolator;

        maxWidth = context.getResources().getDimensionPixelSize(R.dimen.color_popup_list_window_max_width);
        minWidth = context.getResources().getDimensionPixelSize(R.dimen.color_popup_list_window_min_width);

        // Divider removed and MATCH_PARENT params set so measurement happens in a list-like parent
        // without extra divider height.
        measureListView = new ListView(context);
        measureListView.setDivider(null);
        measureListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout container;
        Drawable backgroundDrawable;

        // The BP theme on Lollipop and above uses another layout with elevation and a tinted popup
        // background; every other case uses the default layout and background.
        if (ThemeUtils.getTheme().equals("BP") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout
                    .color_popup_list_window_layout_theme2, null);
            container.setElevation(10);
            backgroundDrawable = DrawableUtil.getDrawable(context, R.drawable.color_popup_bg);
            TintUtil.tintDrawable(backgroundDrawable, container.getResources().getColor(R.color
                    .toolbar_popupwindowbrckground));
        } else {
            container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout
                    .color_popup_list_window_layout, null);
            backgroundDrawable = DrawableUtil.getDrawable(context,
                    R.drawable.color_popup_list_window_bg);
        }

        itemListView = container.findViewById(R.id.color_popup_list_view);

        ForceDarkUtil.disableForceDark(itemListView);

        backgroundPadding = new Rect();
        // The drawable's padding is read here because measureContent adds it to the popup size.
        backgroundDrawable.getPadding(backgroundPadding);
        container.setBackgroundDrawable(backgroundDrawable);

        contentView = container;
        // Only the container's drawable shows, because the window background is transparent; with
        // clipping off, the window keeps the exact computed position instead of being pushed
        // inside the screen.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setClippingEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Platform enter and exit transitions are cleared so they do not run alongside the
            // view animations used here.
            setExitTransition(null);
            setEnterTransition(null);
        }
    }

    /**
     * Walks the ContextWrapper chain until it finds an Activity; returns null when it reaches null
     * or a context that is not a wrapper.
     */
    private static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns without effect when the anchor is null, no adapter exists, or the popup is already
     * showing; otherwise the popup is centred horizontally on the anchor and placed below or above
     * it.
     */
    public void show(View anchor) {
        if (anchor == null || (defaultAdapter == null && customAdapter == null) || isShowing()) {
            return;
        }

        // Removing first keeps the listener from being registered twice across repeated shows.
        decorView.removeOnLayoutChangeListener(this);
        decorView.addOnLayoutChangeListener(this);

        if (customAdapter == null) {
            currentAdapter = defaultAdapter;
        } else {
            currentAdapter = customAdapter;
        }

        this.itemListView.setAdapter(currentAdapter);
        if (itemClickListener != null) {
            this.itemListView.setOnItemClickListener(itemClickListener);
        }

        windowFrame = new Rect();
        anchorFrame = new Rect();
        decorView.getWindowVisibleDisplayFrame(windowFrame);
        anchor.getGlobalVisibleRect(anchorFrame);
        // getGlobalVisibleRect is relative to the root view, so adding the root's screen location
        // puts the anchor in screen coordinates, the same space as windowFrame.
        decorView.getRootView().getLocationOnScreen(rootLocation);
        anchorFrame.offset(rootLocation[0], rootLocation[1]);

        // Order matters: computePosition reads windowOffset and the width and height that
        // measureContent sets.
        computeAnchorOffset();
        measureContent();
        computePosition();

        if (!hasVerticalSpace || !hasHorizontalSpace) {
            return;
        }

        // Content is attached only now, and dismissImmediately clears it again.
        setContentView(contentView);
        computePivot();
        startShowAnimation();
        showAtLocation(decorView, Gravity.NO_GRAVITY, offset.x, offset.y);
    }


    /**
     * Same steps as show, but the popup is aligned to an anchor edge: its right edge meets the
     * anchor's right edge in left-to-right layouts, and its left edge meets the anchor's left edge
     * in RTL. The y position is offset.y moved up by the anchor height, so with zero margins and a
     * fully visible anchor, a popup placed below starts at the anchor's top edge.
     */
    public void showAlignedTo(View anchor) {
        if (anchor == null || (defaultAdapter == null && customAdapter == null) || isShowing()) {
            return;
        }

        decorView.removeOnLayoutChangeListener(this);
        decorView.addOnLayoutChangeListener(this);

        if (customAdapter == null) {
            currentAdapter = defaultAdapter;
        } else {
            currentAdapter = customAdapter;
        }

        this.itemListView.setAdapter(currentAdapter);
        if (itemClickListener != null) {
            this.itemListView.setOnItemClickListener(itemClickListener);
        }

        windowFrame = new Rect();
        anchorFrame = new Rect();
        decorView.getWindowVisibleDisplayFrame(windowFrame);
        anchor.getGlobalVisibleRect(anchorFrame);
        decorView.getRootView().getLocationOnScreen(rootLocation);
        anchorFrame.offset(rootLocation[0], rootLocation[1]);

        computeAnchorOffset();
        measureContent();
        computePosition();

        if (!hasVerticalSpace || !hasHorizontalSpace) {
            return;
        }

        setContentView(contentView);
        computePivot();
        startShowAnimation();
        if (anchor.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            showAtLocation(decorView, Gravity.NO_GRAVITY, anchorFrame.left - windowOffset[0],
                    offset.y - anchor.getHeight());
        } else {
            showAtLocation(decorView, Gravity.NO_GRAVITY, anchorFrame.right - getWidth() - windowOffset[0],
                    offset.y - anchor.getHeight());
        }
    }

    /**
     * Screen location minus in-window location of the root view. For example, a root at screen (0,
     * 80) and window (0, 0) gives windowOffset (0, 80); rootLocation is reused as scratch space.
     */
    private void computeAnchorOffset() {
        decorView.getRootView().getLocationOnScreen(rootLocation);
        int xx = rootLocation[0];
        int yy = rootLocation[1];

        decorView.getRootView().getLocationInWindow(rootLocation);
        int wx = rootLocation[0];
        int wy = rootLocation[1];

        windowOffset[0] = xx - wx;
        windowOffset[1] = yy - wy;
    }

    /**
     * Sizes the popup by measuring every row through the adapter. The width is the widest row,
     * capped by the AT_MOST spec and raised to minWidth, plus background and list horizontal
     * paddings. The height is the sum of row heights plus the background's top and bottom padding.
     * Example: rows 120 and 200 px wide with minWidth 160 give 200 before paddings.
     */
    private void measureContent() {
        ListAdapter adapter = currentAdapter;

        // Local running maximum; the field this.maxWidth is the cap used in the measure spec.
        int maxWidth = 0;
        int height = 0;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.maxWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        View itemView = null;
        int itemType = 0;
        int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            int positionType = adapter.getItemViewType(i);
            // A convert view is reused only while consecutive rows share a view type; on a type
            // change, passing null asks the adapter for a fresh view.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            itemView = adapter.getView(i, itemView, measureListView);

            // With measureListView as parent, rows carry AbsListView params; a fixed height is
            // measured EXACTLY, and WRAP_CONTENT is measured unconstrained.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) itemView.getLayoutParams();
            if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);
            } else {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }

            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            int measuredWidth = itemView.getMeasuredWidth();
            int measuredHeight = itemView.getMeasuredHeight();

            maxWidth = measuredWidth > maxWidth ? measuredWidth : maxWidth;
            height += measuredHeight;
        }

        int width = Math.max(maxWidth, minWidth) + backgroundPadding.left + backgroundPadding.right +
                itemListView.getPaddingLeft() + itemListView.getPaddingRight();
        height = height + backgroundPadding.top + backgroundPadding.bottom;

        setWidth(width);
        setHeight(height);
    }

    /**
     * Horizontally, the popup is centred on the anchor, shifted by the right margin minus the left
     * margin, and clamped inside windowFrame. For example, with a frame of 0..1080, anchor centre
     * 1000 and width 300, min(850, 780) gives left 780. Vertically, it goes below the anchor if it
     * fits, otherwise above, otherwise on the roomier side with its height cut. Both results are
     * then converted with windowOffset.
     */
    private void computePosition() {
        hasVerticalSpace = true;
        hasHorizontalSpace = true;
        int windowWidth = windowFrame.right - windowFrame.left;
        int popupWidth = getWidth();

        // Too wide for the visible frame: the flag is set and the method returns before offset
        // changes.
        if (windowWidth < popupWidth) {
            hasHorizontalSpace = false;
            return;
        }

        int popupMarginSum = popupMargins[2] - popupMargins[0];
        int left = Math.min(anchorFrame.centerX() - popupWidth / 2 + popupMarginSum,
                windowFrame.right - popupWidth);
        left = Math.max(windowFrame.left, left) - windowOffset[0];

        int spaceAboveAnchor = anchorFrame.top - popupMargins[1] - windowFrame.top;
        int spaceBelowAnchor = windowFrame.bottom - anchorFrame.bottom - popupMargins[3];
        int popupHeight = getHeight();
        int top;
        int height = popupHeight;
        // Neither side of the anchor has any room, so the popup is not shown.
        if (spaceBelowAnchor <= 0 && spaceAboveAnchor <= 0) {
            hasVerticalSpace = false;
            return;
        } else if (spaceBelowAnchor >= popupHeight) {
            top = anchorFrame.bottom + popupMargins[3];
        } else if (spaceAboveAnchor >= popupHeight) {
            top = anchorFrame.top - popupMargins[1] - height;
        } else if (spaceAboveAnchor > spaceBelowAnchor) {
            top = windowFrame.top;
            height = spaceAboveAnchor;
            setHeight(height);
        } else {
            top = anchorFrame.bottom + popupMargins[3];
            height = spaceBelowAnchor;
            setHeight(height);
        }
        offset.set(left, top - windowOffset[1]);
    }

    /**
     * Scale pivot as fractions of the popup size. pivotX is the anchor centre's position inside
     * the popup, capped at 1; with left 780, width 300 and centre 1000, it is 220/300 ≈ 0.73.
     * pivotY is 0 when the popup sits at or below the anchor top, so it grows downward, and 1 when
     * it sits above, so it grows upward.
     */
    private void computePivot() {
        if (anchorFrame.centerX() - windowOffset[0] - offset.x >= getWidth()) {
            pivotX = 1.0F;
        } else {
            pivotX = (float) (anchorFrame.centerX() - windowOffset[0] - offset.x) / getWidth();
        }

        if (offset.y >= anchorFrame.top - windowOffset[1]) {
            pivotY = 0.0F;
        } else {
            pivotY = 1.0F;
        }
    }

    /**
     * Grows from half size to full around the pivot while fading in; with shareInterpolator false,
     * each animation keeps its own interpolator.
     */
    private void startShowAnimation() {
        Animation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF,
                pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        Animation alphaAniamtion = new AlphaAnimation(0, 1);

        scaleAnimation.setDuration(scaleDuration);
        scaleAnimation.setInterpolator(scaleInterpolator);
        alphaAniamtion.setDuration(alphaDuration);
        alphaAniamtion.setInterpolator(alphaInterpolator);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAniamtion);
        contentView.startAnimation(animationSet);
    }

    /**
     * Any change to the decor view's bounds while the popup is showing dismisses it, since its
     * position was computed from the old layout.
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int
            oldTop, int oldRight, int oldBottom) {
        Rect newRect = new Rect(left, top, right, bottom);
        Rect oldRect = new Rect(oldLeft, oldTop, oldRight, oldBottom);
        if (!this.isShowing() || newRect.equals(oldRect)) {
            return;
        }
        this.dismiss();
    }

    /**
     * Performs the real dismissal: unregisters the layout listener, closes the window and detaches
     * the content, so the next show attaches it again.
     */
    private void dismissImmediately() {
        decorView.removeOnLayoutChangeListener(this);
        super.dismiss();
        setContentView(null);
    }

    /**
     * Below Jelly Bean the popup closes at once. Otherwise it plays the reverse of the show
     * animation around the same pivot and closes in animationListener, so isShowing stays true
     * while the animation runs. The literal 1 pivot types equal Animation.RELATIVE_TO_SELF.
     */
    @Override
    public void dismiss() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            dismissImmediately();
        } else {
            Animation scaleAnimation = new ScaleAnimation(1, 0.5F, 1, 0.5F, 1, this.pivotX, 1, this.pivotY);
            Animation alphaAnimation = new AlphaAnimation(1, 0);

            scaleAnimation.setDuration(scaleDuration);
            scaleAnimation.setInterpolator(scaleInterpolator);
            alphaAnimation.setDuration(alphaDuration);
            alphaAnimation.setInterpolator(alphaInterpolator);

            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setAnimationListener(animationListener);
            contentView.startAnimation(animationSet);
        }
    }

    /**
     * Null is ignored and the previous items stay. Otherwise a new PopupItemAdapter replaces
     * defaultAdapter, and it holds the caller's list itself rather than a copy.
     */
    public void setItems(List<PopupItem> items) {
        if (items != null) {
            this.items = items;
            this.defaultAdapter = new PopupItemAdapter(this.context, this.items);
        }
    }

    /**
     * The listener reaches the list only at the next show call, and only when it is non-null.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }
}
