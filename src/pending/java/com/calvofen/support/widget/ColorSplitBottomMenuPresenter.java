/*
 * Links a ColorMenuBuilder to a ColorSplitMenuView. initForMenu stores the menu, flagActionItems
 * marks which visible items go to the bottom bar, and updateMenuView sends the items that
 * ColorBottomMenuDelegate.getSplitMenuItems selects to the view. Both menu-dependent calls do
 * nothing until initForMenu has supplied a menu. Saving state returns null.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.os.Parcelable;
import android.view.ViewGroup;

import color.support.v7.internal.view.menu.MenuView;
import color.support.v7.internal.view.menu.SubMenuBuilder;

import com.calvofen.support.view.ColorMenuBuilder;
import com.calvofen.support.view.ColorMenuItemImpl;
import com.calvofen.support.view.ColorMenuPresenter;

import java.util.List;

public class ColorSplitBottomMenuPresenter implements ColorMenuPresenter {
	private ColorSplitMenuView mMenuView = null;
	private ColorMenuBuilder mMenu = null;

	public ColorSplitBottomMenuPresenter(ColorSplitMenuView view) {
		mMenuView = view;
	}

	@Override
	public int getId() {
		return -1;
	}

	@Override
	public void setCallback(ColorMenuPresenter.Callback cb) {
	}

	@Override
	public void initForMenu(Context context, ColorMenuBuilder menu) {
		mMenu = menu;
	}

	@Override
	public MenuView getMenuView(ViewGroup root) {
		// Returns null when the split menu view does not implement MenuView.
		return mMenuView instanceof MenuView ? (MenuView) mMenuView : null;
	}

	@Override
	public void updateMenuView(boolean cleared) {
		// Skipped before initForMenu or when no view was given.
		if (mMenuView != null && mMenu != null) {
			mMenuView.update(
					ColorBottomMenuDelegate.getSplitMenuItems(mMenu), cleared);
		}
	}

	@Override
	public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
		return false;
	}

	@Override
	public void onCloseMenu(ColorMenuBuilder menu, boolean allMenusAreClosing) {
	}

	@Override
	public Parcelable onSaveInstanceState() {
		return null;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
	}

	@Override
	public boolean flagActionItems() {
		if (mMenu != null) {
			List<ColorMenuItemImpl> visibleItems = mMenu.getVisibleItems();
			int itemsSize = visibleItems.size();
			final int MAX_BOTTOM_SIZE = 5;
			int bottomSize = 0;
			// Only the first MAX_BOTTOM_SIZE optional items go to the bottom bar
			for (int i = 0; i < itemsSize; i++) {
				ColorMenuItemImpl item = visibleItems.get(i);
				// Items that require an action button are left unchanged and not counted. For
				// example, with seven other items, the first five become action items and the
				// sixth and seventh are cleared.
				if (!item.requiresActionButton()) {
					bottomSize++;
					if (bottomSize <= MAX_BOTTOM_SIZE) {
						item.setIsActionButton(true);
					} else {
						item.setIsActionButton(false);
					}
				}
			}
			// True whenever a menu is set, even if no item changed.
			return true;
		}
		return false;
	}

	@Override
	public boolean expandItemActionView(ColorMenuBuilder menu,
			ColorMenuItemImpl item) {
		return false;
	}

	@Override
	public boolean collapseItemActionView(ColorMenuBuilder menu,
			ColorMenuItemImpl item) {
		return false;
	}

}
