/*
 * Shows the products of one topic, identified by a long tid from the intent, in a
 * TopicProductListFragment. onCreate finishes at once when the intent or the tid is missing, and
 * sets an empty title when none is given. It requests the network config when NetConfig reports
 * its cache invalid. It then replaces content_view with the fragment, whose arguments carry the
 * tid and the page stat context.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.themespace.R;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.fragments.TopicProductListFragment;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.util.StatusBarUtil;

public class TopicProductListActivity extends GradientActionBarActivity {
    @Override
    protected final boolean needClickGoTop() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        long tid = intent.getLongExtra("TopicProductListActivity.resource.tid", -1);
        if (tid == -1) {
            finish();
            return;
        }
        String title = intent.getStringExtra("extra.activity.title");
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        setTitle(title);

        // The request is keyed by this activity's toString and passes no listener.
        if (!NetConfig.getInstance().isCacheValid(Long.MAX_VALUE)) {
            NetConfig.getInstance().requestConfig(this.toString(), null);
        }
        
        TopicProductListFragment fragment = new TopicProductListFragment();
        Bundle args = new Bundle();
        args.putLong("TopicProductListActivity.resource.tid", tid);
        BaseFragment.setPageStatContext(args, mPageStatContext);
        StatusBarUtil.replaceFragment(this, R.id.content_view, fragment, args);
    }
}
