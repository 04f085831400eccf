/*
 * Presents a menu through a ColorOptionMenuView built from the bottom action menu layout, turning
 * each menu update into an Animator taken from that view. The animator is either started at once
 * or joined to a caller's AnimatorSet. getMenuView hands the view this presenter, and no instance
 * state is saved or restored.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Parcelable;
import android.view.ViewGroup;

import color.support.v7.appcompat.R;
import color.support.v7.internal.view.menu.BaseMenuPresenter;
import color.support.v7.internal.view.menu.MenuItemImpl;
import color.support.v7.internal.view.menu.MenuView;

public class ColorOptionMenuPresenter extends BaseMenuPresenter {

    private static final String TAG = "ActionBarTab:ColorOptionMenuPresenter";
    private static final boolean DBG = true;

    public ColorOptionMenuPresenter(Context context) {
        super(context, R.layout.oppo_bottom_action_menu_layout, 0);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
    }

    @Override
    public void bindItemView(MenuItemImpl item, MenuView.ItemView itemView) {
    }

    @Override
    public MenuView getMenuView(ViewGroup root) {
        // The cast below assumes the layout's root view is a ColorOptionMenuView; any other view
        // type throws ClassCastException.
        MenuView result = super.getMenuView(root);
        ((ColorOptionMenuView) result).setPresenter(this);
        return result;
    }
    
    @Override
    public void updateMenuView(boolean cleared) {
        // A null builder makes the updater start on its own.
        updateMenuView(cleared, null);
    };

    public void updateMenuView(boolean cleared, AnimatorSet.Builder builder) {
        // Nothing happens until both menu and view exist; a null updater also means no animation.
        if (mMenuView != null && mMenu != null) {
            Animator updater = ((ColorOptionMenuView) mMenuView).getUpdater(
                    ColorBottomMenuDelegate.getMenuItems(mMenu), cleared);
            if (updater != null) {
                // With a builder, the updater plays alongside that builder's anchor animation, so
                // the caller decides when it runs.
                if (builder != null) {
                    builder.with(updater);
                } else {
                    updater.start();
                }
            }
        }
    }
}
