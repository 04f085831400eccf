/*
 * Hosts a single ring-ranking fragment: createFragment ignores the class name it is given, builds
 * page statistics from the shared stat context with page name "4100", and returns a new
 * RingRankFragment.
 */
package com.nearme.themespace.activities;

import android.app.Fragment;

import com.nearme.themespace.fragments.RingRankFragment;
import com.nearme.themespace.stat.StatParams;

/**
 * @see com.nearme.themespace.fragments.RingRankFragment
 */
public class RingRankListActivity extends SinglePagerCardActivity {

    @Override
    protected final Fragment createFragment(String fragmentClassName)
    {
        pageStat = new StatParams(mPageStatContext);
        pageStat.pageInfo.pageName = "4100";
        return new RingRankFragment();
    }
}
