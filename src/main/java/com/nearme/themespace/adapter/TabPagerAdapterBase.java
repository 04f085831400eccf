/*
 * Manages the fragments behind a ViewPager's pages with one FragmentTransaction for each update
 * pass. instantiateItem and destroyItem queue attach, add and detach calls on curTransaction, and
 * finishUpdate commits that transaction and runs it at once. setPrimaryItem moves menu visibility
 * and the user-visible hint from the previous current fragment to the new one. The pager calls
 * startUpdate, then the item methods, then finishUpdate, as ViewPager does for any PagerAdapter.
 */
package com.nearme.themespace.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager of (framework) fragments, one a page: each page's fragment is added once under a tag made
 * of the pager's id and the page's position (makeFragmentName), detached when the page leaves the
 * pager and attached again when it comes back. Subclasses give the fragment of each position.
 */
public abstract class TabPagerAdapterBase extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction curTransaction;
    private Fragment currentPrimaryItem;

    public TabPagerAdapterBase(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getFragment(int position);

    /**
     * The position serves as the item id, so a page's tag is fixed by its position; if pages are
     * reordered without overriding this, a stored fragment is reattached at its old position.
     */
    public long getItemId(int position) {
        return position;
    }

    protected static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Tags and add() both use the container's id, so a pager without an id is rejected before
        // any transaction starts.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Opened lazily; every item call in one pass joins this same transaction until
        // finishUpdate commits it.
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // Example: position 2 in a pager whose id is 7 is tagged "android:switcher:7:2".
        String name = makeFragmentName(container.getId(), getItemId(position));
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            curTransaction.attach(fragment);
        } else {
            fragment = getFragment(position);
            if (fragment == null) {
                // If the subclass gives no fragment, null is returned; destroyItem and
                // isViewFromObject both accept null.
                return null;
            }
            curTransaction.add(container.getId(), fragment, name);
        }
        // A page created or reattached away from the current position starts hidden from the menu
        // and the user until setPrimaryItem picks it.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object == null) {
            return;
        }
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        curTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // commitAllowingStateLoss lets a pass end after the state has been saved, and
        // executePendingTransactions runs the queued operations now rather than later.
        if (curTransaction != null) {
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object != null && ((Fragment) object).getView() == view;
    }
}
