/*
 * Shows the font ranking screen: onCreate sets type 4 before the parent's creation runs, then sets
 * the title, rereads the current index (default 0) and sets up the font status messages, while the
 * layout and service-stop hooks supply font-specific versions.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;

import com.nearme.themespace.R;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.services.StatusCache;

/**
 * <desc> 字体界面的排行。 <br>
 */
public class FontRankActivity extends AbstractRankOnlineActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // This is set before super.onCreate, so it is already in place while the parent's creation
        // runs.
        setType(4);

        super.onCreate(savedInstanceState);

        setTitle(R.string.font);
        // 在父类中还有此属性，不过，也可以读取一遍
        mCurIndex = getIntent().getIntExtra(CURRENT_INDEX, 0);
        // 初始化字体下载状态管理器
        StatusCache.initMessages(this.getApplicationContext(), 4);
    }

    @Override
    protected void setContentViewResid() {

        setContentView(R.layout.font_rank_activity_layout);
    }

    @Override
    protected void stopService() {
        Intent stopService = new Intent(getApplicationContext(), FontDataLoadService.class);
        getApplicationContext().stopService(stopService);
    }

}
