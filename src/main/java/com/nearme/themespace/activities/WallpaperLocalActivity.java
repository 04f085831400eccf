/*
 * On create it starts the activity that handles the SET_WALLPAPER action and finishes at once, so
 * it never shows a screen of its own.
 */
package com.nearme.themespace.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WallpaperLocalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent("com.nearme.themespace.SET_WALLPAPER");
        startActivity(intent);

        finish();
    }
}
