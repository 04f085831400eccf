/*
 * Opens a ranking list page for the rank id passed in the intent. createFragment reads the id and
 * builds a RankProductListFragment only when the id is present. initFragmentArgs then copies that
 * id into the arguments, so it relies on createFragment having run first.
 */
package com.nearme.themespace.activities;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.nearme.themespace.fragments.RankProductListFragment;

/**
 * 榜单列表页
 *
 */
public class RankProductListActivity extends SinglePagerCardActivity {
	
	private long rankId = -1;

	@Override
	protected final Fragment createFragment(String action) {
		Intent intent = getIntent();
		if (intent != null) {
			rankId = intent.getLongExtra("RankProductListFragment.rid", -1);
		} else {
			rankId = -1;
		}
		
        if(rankId != -1){
            return new RankProductListFragment();
        }
        return null;
	}
	
	@Override
	protected final void initFragmentArgs(Bundle args) {
		super.initFragmentArgs(args);
		if (args != null) {
			args.putLong("RankProductListFragment.rid", rankId);
		}
	}
}
