/*
 * Shows a MenuBuilder's items as a row of equal-width tab views, each an icon over a title. A
 * private presenter registered on the menu hears each menu change: it rebuilds the row when the
 * item count differs from the child count, otherwise it rebinds the existing views. A tap asks the
 * listener first and then checks the item in the menu. Checking the item makes the menu refresh
 * the presenter, which marks the new item selected. Highlight dots are kept on the item views, not
 * in the menu, so they survive rebinds but not rebuilds.
 */
package com.heytap.nearx.theme1.com.color.support.widget.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.SubMenuBuilder;

/**
 * The bottom tab bar of the main screen: one item per menu item (icon above title), the checked
 * item shown selected. A tap checks the item and tells the listener; an item can also be marked
 * with a highlight dot. With text animation on, the selected item's title grows in.
 */
public class NearNavigationView extends LinearLayout {

    /** Item state: plain. */
    public static final int ITEM_STATE_NORMAL = 1;
    /** Item state: marked with a highlight dot. */
    public static final int ITEM_STATE_HIGHLIGHT = 3;

    /**
     * Scale of a checked item's title; 10 sp text draws about 11 sp tall when selected, growing
     * from its centre.
     */
    private static final float SELECTED_TITLE_SCALE = 1.1f;

    /** Told when the user taps an item. */
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    /**
     * Source of truth for the items and which one is checked; the views only mirror it through
     * bind.
     */
    private final MenuBuilder mMenu;
    private final ItemPresenter mPresenter = new ItemPresenter();
    private ColorStateList mItemIconTintList;
    private boolean mNeedTextAnim;
    private OnNavigationItemSelectedListener mListener;

    public NearNavigationView(Context context) {
        this(context, null);
    }

    public NearNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mMenu = new MenuBuilder(context);
        mMenu.addMenuPresenter(mPresenter);
    }

    /** Replaces the items with those of the menu resource. */
    public void inflateMenu(int resId) {
        // Notices are held back while the menu is cleared and refilled, so the presenter is not
        // asked to rebuild the row once per item.
        mMenu.stopDispatchingItemsChanged();
        mMenu.clear();
        new SupportMenuInflater(getContext()).inflate(resId, mMenu);
        // One checked item at a time, also where the menu resource does not say so.
        for (int i = 0; i < mMenu.size(); i++) {
            // Each item's whole group is made checkable and exclusive; groups shared by several
            // items are simply set again with the same values.
            mMenu.setGroupCheckable(mMenu.getItem(i).getGroupId(), true, true);
        }
        mMenu.startDispatchingItemsChanged();
        buildItems();
    }

    public Menu getMenu() {
        return mMenu;
    }

    /** Tints the item icons; null shows each icon in its own colours. */
    public void setItemIconTintList(ColorStateList tint) {
        mItemIconTintList = tint;
        updateItems();
    }

    public void setNeedTextAnim(boolean needTextAnim) {
        mNeedTextAnim = needTextAnim;
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }

    /** Sets the state of the item at the position: {@link #ITEM_STATE_NORMAL} or {@link #ITEM_STATE_HIGHLIGHT}. */
    public void setItemState(int position, int state) {
        // Positions count child views, which line up with menu items; an index out of range gives
        // null and is ignored, and any state other than highlight clears the dot.
        View child = getChildAt(position);
        if (child instanceof ItemView) {
            ((ItemView) child).setHighlighted(state == ITEM_STATE_HIGHLIGHT);
        }
    }

    private void buildItems() {
        // A full rebuild drops every item view, so highlight dots set through setItemState are
        // lost here.
        removeAllViews();
        for (int i = 0; i < mMenu.size(); i++) {
            final MenuItem item = mMenu.getItem(i);
            ItemView itemView = new ItemView(getContext());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On an unchecked item, no listener counts as consent; a listener returning
                    // false leaves the selection where it was. Tapping the checked item only
                    // re-notifies the listener, and its return value is then ignored.
                    if (!item.isChecked()) {
                        boolean handled = mListener == null || mListener.onNavigationItemSelected(item);
                        if (handled) {
                            item.setChecked(true);
                        }
                    } else if (mListener != null) {
                        mListener.onNavigationItemSelected(item);
                    }
                }
            });
            // Zero width with weight 1 splits the bar evenly: four items each get a quarter of the
            // width.
            addView(itemView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        updateItems();
    }

    private void updateItems() {
        // Taking the smaller count keeps the loop in range if the menu and the row have drifted
        // apart before a rebuild.
        int count = Math.min(getChildCount(), mMenu.size());
        for (int i = 0; i < count; i++) {
            ((ItemView) getChildAt(i)).bind(mMenu.getItem(i));
        }
    }

    /** Keeps the item views in step with the menu's items and their checked state. */
    private final class ItemPresenter implements MenuPresenter {

        @Override
        public void initForMenu(Context context, MenuBuilder menu) {
        }

        @Override
        public MenuView getMenuView(ViewGroup root) {
            // No separate menu view is made; the outer layout's children play that part.
            return null;
        }

        @Override
        public void updateMenuView(boolean cleared) {
            // A changed item count needs new views; otherwise rebinding is enough to show new
            // titles, icons and checked state.
            if (getChildCount() != mMenu.size()) {
                buildItems();
            } else {
                updateItems();
            }
        }

        @Override
        public void setCallback(Callback cb) {
        }

        @Override
        public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
            return false;
        }

        @Override
        public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        }

        @Override
        public boolean flagActionItems() {
            return false;
        }

        @Override
        public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
            return false;
        }

        @Override
        public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
            return false;
        }

        @Override
        public int getId() {
            // Reports the navigation view's own id as the presenter id.
            return NearNavigationView.this.getId();
        }

        @Override
        public Parcelable onSaveInstanceState() {
            return null;
        }

        @Override
        public void onRestoreInstanceState(Parcelable state) {
        }
    }

    private final class ItemView extends LinearLayout {
        private final ImageView mIcon;
        private final TextView mTitle;
        private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean mHighlighted;
        /**
         * Last checked state applied to the title scale, so the title grows or shrinks only when
         * the state actually flips, not on every rebind.
         */
        private boolean mChecked;

        ItemView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setWillNotDraw(false);
            mIcon = new ImageView(context);
            mTitle = new TextView(context);
            mTitle.setSingleLine();
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            mTitle.setGravity(Gravity.CENTER);
            // grey, readable on the white bar and on the art tab's black one; the checked item's in the accent colour
            mTitle.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}}, new int[] {0xFF2F74FF, 0xFF8C8C8C}));
            addView(mIcon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(mTitle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mDotPaint.setColor(0xFFFF3B30);
        }

        void bind(MenuItem item) {
            mIcon.setImageDrawable(item.getIcon());
            mIcon.setImageTintList(mItemIconTintList);
            mTitle.setText(item.getTitle());
            setEnabled(item.isEnabled());
            setVisibility(item.isVisible() ? VISIBLE : GONE);
            // The selected flag is pushed to the icon and the title as well, so state lists on
            // each child, such as the title colour list, pick up the checked look.
            boolean checked = item.isChecked();
            setSelected(checked);
            mIcon.setSelected(checked);
            mTitle.setSelected(checked);
            if (checked != mChecked) {
                mChecked = checked;
                float scale = checked ? SELECTED_TITLE_SCALE : 1f;
                // Before the first layout, for example on the initial bind, the scale is set
                // directly so the bar does not animate on first show.
                if (mNeedTextAnim && isLaidOut()) {
                    mTitle.animate().scaleX(scale).scaleY(scale).setDuration(200).start();
                } else {
                    mTitle.setScaleX(scale);
                    mTitle.setScaleY(scale);
                }
            }
        }

        void setHighlighted(boolean highlighted) {
            if (mHighlighted != highlighted) {
                mHighlighted = highlighted;
                invalidate();
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // The dot is drawn after the children so it sits above the icon.
            super.dispatchDraw(canvas);
            if (mHighlighted) {
                // Radius 3 dp: at density 3 that is 9 px, centred 9 px right of and below the
                // icon's top-right corner, so the dot touches the icon's right edge.
                float radius = 3 * getResources().getDisplayMetrics().density;
                canvas.drawCircle(mIcon.getRight() + radius, mIcon.getTop() + radius, radius, mDotPaint);
            }
        }
    }
}
