/*
 * Shows a theme's detail page. It gives a theme group fragment the product and request parameters
 * as arguments, makes it the network listener, and places it in the container; this matches the
 * font page except that no apply service is bound.
 */
package com.nearme.themespace.detail.ui.activity;

import android.os.Bundle;

import com.nearme.themespace.R;
import com.nearme.themespace.detail.ui.fragment.ThemeDetailGroupFragment;

/**
 * 主题详情页
 */
public class ThemeDetailActivity extends BaseDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.theme_font_detail_activity_layout);

        // An existing group fragment is reused; its arguments are still replaced with the current
        // product and parameters.
        if (groupFragment == null) {
            groupFragment = new ThemeDetailGroupFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("product_info", productInfo);
        bundle.putParcelable("key_detail_params", requestParams);

        groupFragment.setArguments(bundle);
        setNetworkListener(groupFragment);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, groupFragment)
                .commitAllowingStateLoss();
    }
}
