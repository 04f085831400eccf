/*
 * Opens a topic list fragment for a resource type taken from the launching intent. createFragment
 * stores the type and returns null when it is absent (-1). initFragmentArgs then reads that stored
 * field, so it relies on createFragment having run first. It picks a stat page name for types 1 to
 * 5 and always passes the type on in the fragment arguments.
 */
package com.nearme.themespace.activities;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.fragments.TopicListFragment;
import com.nearme.themespace.stat.StatParams;

public class TopicListActivity extends SinglePagerCardActivity {
	private int resourceType;

	@Override
	protected final Fragment createFragment(String tag) {
		Intent intent = getIntent();
		if (intent != null) {
			// -1 stands for no type, both for a missing extra and for a null intent.
			resourceType =  intent.getIntExtra("TopicListActivity.resource.type", -1);
		} else {
			resourceType = -1;
		}
		if (resourceType != -1) {
			return new TopicListFragment();
		} else {
			return null;
		}
	}

	@Override
	protected final void initFragmentArgs(Bundle args) {
		super.initFragmentArgs(args);
		if(args == null ){
			return;
		}
		// Types outside 1 to 5 leave pageStat unchanged, but the type is still put into args
		// below.
		switch (resourceType) {
		case 1:
			pageStat = new StatParams(mPageStatContext);
			pageStat.pageInfo.pageName = "7200";
			BaseFragment.setPageStatContext(args, pageStat);
			break;
		case 2:
			pageStat = new StatParams(mPageStatContext);
			pageStat.pageInfo.pageName = "1300";
			BaseFragment.setPageStatContext(args, pageStat);
			break;
		case 3:
			pageStat = new StatParams(mPageStatContext);
			pageStat.pageInfo.pageName = "3200";
			BaseFragment.setPageStatContext(args, pageStat);
			break;
		case 4:
			pageStat = new StatParams(mPageStatContext);
			pageStat.pageInfo.pageName = "2300";
			BaseFragment.setPageStatContext(args, pageStat);
			break;
		case 5:
			pageStat = new StatParams(mPageStatContext);
			pageStat.pageInfo.pageName = "4300";
			BaseFragment.setPageStatContext(args, pageStat);

			break;
		default:
			break;
		}
		args.putInt("TopicListActivity.resource.type", resourceType);
	}
}
