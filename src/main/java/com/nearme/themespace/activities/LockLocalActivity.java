/*
 * Acts as a pass-through screen that fires the "com.nearme.themespace.SET_LOCK" action and then
 * closes itself.
 */
package com.nearme.themespace.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LockLocalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent("com.nearme.themespace.SET_LOCK");
        startActivity(intent);
        // Finishing right after startActivity keeps this empty activity out of the back stack, so
        // Back returns past it.
        finish();
    }
}
