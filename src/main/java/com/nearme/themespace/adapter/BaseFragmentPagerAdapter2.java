/*
 * A fragment pager over a fixed list of entries, each holding a fragment, a title, a stat context
 * and an optional extra string. Before storing the entries, the constructor removes any fragment
 * the manager already holds under the tag for that position in this container. This keeps lookups
 * from finding fragments left over from an earlier adapter. getItemPosition always answers
 * POSITION_NONE, so each notifyDataSetChanged makes the pager rebuild every page.
 */
package com.nearme.themespace.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nearme.themespace.stat.StatContext;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentPagerAdapter2 extends AbsFragmentPageAdapter2 {

    private final List<FragmentEntry> items = new ArrayList<FragmentEntry>();

    private final FragmentManager fragmentManager;

    public BaseFragmentPagerAdapter2(FragmentManager fm, List<FragmentEntry> fes, ViewGroup container) {
        super(fm);
        this.fragmentManager = fm;
        if (fes != null) {
            for (int i = 0; i < fes.size(); i++) {
                // The tag comes from makeFragmentName(container id, position). container must be
                // non-null whenever fes is non-null.
                Fragment f = findFragment(fm, container.getId(), i);
                if (f != null) {
                    // commitAllowingStateLoss lets the removal go ahead even after the activity's
                    // state has been saved, at the cost of the removal possibly not being kept on
                    // restore.
                    fm.beginTransaction().remove(f).commitAllowingStateLoss();
                }
            }
            items.addAll(fes);
        }
    }

    private static Fragment findFragment(FragmentManager fm, int viewId, int position) {
        try {
            String tag = makeFragmentName(viewId, (long) position);
            return fm != null ? fm.findFragmentByTag(tag) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Out-of-range positions give null, which getPageTitle turns into "" and getFragmentAt passes
     * on as null.
     */
    public final FragmentEntry getItemAt(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        FragmentEntry item = getItemAt(position);
        if (item != null) {
            return item.getTitle();
        }
        return "";
    }

    @Override
    public final Fragment getFragmentAt(int position) {
        FragmentEntry item = getItemAt(position);
        if (item != null) {
            return item.getFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so the pager destroys and re-creates all pages on each
        // data change.
        return POSITION_NONE;
    }

    /**
     * Immutable holder for one page. statContext is exposed as a public field and has no getter.
     */
    public final static class FragmentEntry {
        private final Fragment fragment;
        private final String title;
        private final String extra;
        public final com.nearme.themespace.stat.StatContext statContext;

        public FragmentEntry(Fragment fragment, String title, com.nearme.themespace.stat.StatContext statContext, String extra) {
            this.fragment = fragment;
            this.title = title;
            this.statContext = statContext;
            this.extra = extra;
        }

        public FragmentEntry(Fragment fragment, String title, com.nearme.themespace.stat.StatContext statContext) {
            this.fragment = fragment;
            this.title = title;
            this.statContext = statContext;
            // The three-argument form leaves extra null.
            this.extra = null;
        }

        public final Fragment getFragment() {
            return fragment;
        }

        public final String getTitle() {
            return title;
        }

        public final String getExtra() {
            return extra;
        }
    }

}
