/*
 * Listener given to the rank screen's view pager and its action-bar tabs. Its b(position) override
 * stores the index in the activity, loads that tab's list if it still needs loading, refreshes the
 * matching adapter and sends a page statistic.
 */
package com.nearme.themespace.activities;

import color.support.v7.app.AppCompatActivity;

import com.calvofen.support.widget.ColorViewPager;
import com.calvofen.support.widget.k;

final class RankProductActivity$2 extends k {
    final RankProductActivity activity;

    RankProductActivity$2(RankProductActivity parent, AppCompatActivity activity, ColorViewPager viewPager) {
        super(activity, viewPager);
        this.activity = parent;
    }

    @Override
    public final void b(int position) {
        super.b(position);
        activity.mSelectIndex = position;

        activity.refreshTab(position);
        if (position == 0) {
            activity.notifyNewestChanged();
        } else if (position == 1) {
            activity.notifyChargeChanged();
        } else if (position == 2) {
            activity.notifyFreeChanged();
        }

        // onRestoreInstanceState clears this flag, so only the first call after a restore skips
        // the statistic; the flag is set again right after.
        if (activity.pageStatEnabled) {
            activity.sendPageStat(position);
        }
        activity.pageStatEnabled = true;
    }
}
