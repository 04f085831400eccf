/*
 * Clears ThemeTrialExpireReceiver.canDismissDialog and then finishes immediately, without showing
 * any layout of its own.
 */
package com.nearme.themespace.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nearme.themespace.trial.ThemeTrialExpireReceiver;

public class TrailExpireInterceptorActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeTrialExpireReceiver.canDismissDialog = false;
        finish();
    }
}
