package com.nearme.themespace.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 跳转到本地产品列表后关闭自身
 */
public class WallpaperThirdPartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the local product list with product_type 1 (its tab by the local wallpaper action),
        // then finishes, so this activity leaves no back-stack entry.
        Intent i = new Intent(this,LocalProductListActivity.class);
        i.putExtra("product_type", 1);
        i.setAction("com.nearme.themespace.LOCAL_WALLPAPER");
        startActivity(i);
        finish();
    }

}
