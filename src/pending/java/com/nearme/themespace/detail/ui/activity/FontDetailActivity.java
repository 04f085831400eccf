/*
 * Shows a font's detail page. After the base onCreate has read the parameters, it puts productInfo
 * and requestParams into the arguments of a font group fragment. It makes that fragment the
 * network listener, places it in the container, and binds the font apply service.
 */
package com.nearme.themespace.detail.ui.activity;

import android.os.Bundle;

import com.nearme.themespace.R;
import com.nearme.themespace.detail.ui.fragment.FontDetailGroupFragment;
import com.nearme.themespace.resourcemanager.apply.FontApplyManager;

/**
 * 字体详情页
 */
public class FontDetailActivity extends BaseDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.theme_font_detail_activity_layout);

        // An existing group fragment is reused; its arguments are replaced with the current
        // product and parameters either way.
        if (groupFragment == null) {
            groupFragment = new FontDetailGroupFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("product_info", productInfo);
        bundle.putParcelable("key_detail_params", requestParams);

        groupFragment.setArguments(bundle);
        setNetworkListener(groupFragment);

        // State loss is allowed, so the commit does not throw if it runs after state has been
        // saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, groupFragment)
                .commitAllowingStateLoss();

        // The apply service is bound every time this activity is created.
        FontApplyManager.getInstance().bindAidlService();
    }
}
