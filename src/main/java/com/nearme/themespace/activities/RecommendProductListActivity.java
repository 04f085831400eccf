/*
 * Opens a recommended-resource list for the master id and type passed in the intent, titled
 * theme_recommend. createFragment checks the master id, stores the type, sets the page stat name
 * and returns a RecommendProductListFragment. initFragmentArgs later copies both values into the
 * fragment's arguments, so it depends on createFragment running first.
 */
package com.nearme.themespace.activities;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.nearme.themespace.R;
import com.nearme.themespace.fragments.RecommendProductListFragment;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.TSpaceLog;

/**
 * 推荐资源列表页
 * 
 */
public class RecommendProductListActivity extends SinglePagerCardActivity {
    private long masterId;
    private int type;

    @Override
    protected final Fragment createFragment(String action) {
        Intent intent = getIntent();
        if (intent == null) return null;

        masterId = intent.getLongExtra("recommend_masterId", -1);
        // A missing master id is logged and no fragment is created; a missing type simply stays
        // -1.
        if (masterId == -1) {
            TSpaceLog.logToFile("RecommendProductListActivity", "MasterId is invalid.");
            return null;
        }

        type = intent.getIntExtra("type", -1);

        // 页面统计参数
        pageStat = new StatParams(mPageStatContext);
        pageStat.pageInfo.pageName = "9009";

        return new RecommendProductListFragment();
    }

    @Override
    protected final void initFragmentArgs(Bundle args) {
        super.initFragmentArgs(args);
        if (args != null) {
            args.putLong("recommend_masterId", masterId);
            args.putInt("type", type);
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        setTitle(R.string.theme_recommend);
    }

}
