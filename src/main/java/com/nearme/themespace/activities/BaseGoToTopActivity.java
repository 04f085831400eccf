/*
 * Base for activities that scroll to the top when the status bar is tapped: needClickGoTop is
 * final and returns true, and destroyed is set before super.onDestroy for subclasses to check.
 */
package com.nearme.themespace.activities;

import com.heytap.nearx.theme1.com.color.support.util.StatusBarResponseUtil;
import android.os.Bundle;


/***
 * 监听状态栏点击可直接回到顶部，需要回到顶部功能的使用
 */
public class BaseGoToTopActivity extends BaseActivity implements StatusBarResponseUtil.OnStatusBarClickListener {
    protected boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected final boolean needClickGoTop() {
        return true;
    }
}
