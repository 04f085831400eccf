package com.heytap.nearx.theme1.color.support.v7.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.e;

import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;

/**
 * A PreferenceActivity that forwards content, menu, action bar and lifecycle calls to a delegate,
 * so a support Toolbar can serve as its action bar.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
    private e delegate;

    public AppCompatPreferenceActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Both delegate calls run before super.onCreate.
        this.getDelegate().j();
        this.getDelegate().a(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.getDelegate().c();
    }

    @Nullable
    public final androidx.appcompat.app.a_2 getSupportActionBar() {
        return this.getDelegate().a();
    }

    public final void setSupportActionBar(@Nullable Toolbar toolbar) {
        this.getDelegate().a(toolbar);
    }

    public MenuInflater getMenuInflater() {
        // The inflater comes from the delegate, not the platform activity.
        return this.getDelegate().b();
    }

    public void setContentView(@LayoutRes int layoutResID) {
        this.getDelegate().b(layoutResID);
    }

    public void setContentView(View view) {
        this.getDelegate().a(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().a(view, params);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().b(view, params);
    }

    protected void onPostResume() {
        super.onPostResume();
        this.getDelegate().f();
    }

    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        this.getDelegate().a(title);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.getDelegate().a(newConfig);
    }

    protected void onStop() {
        super.onStop();
        this.getDelegate().e();
    }

    protected void onDestroy() {
        super.onDestroy();
        // The delegate is notified after the platform has finished destroying.
        this.getDelegate().h();
    }

    public void invalidateOptionsMenu() {
        // Does not call super; only the delegate handles the menu invalidation.
        this.getDelegate().g();
    }

    private e getDelegate() {
        if (this.delegate == null) {
            // Created once and then reused, so every forwarded call reaches the same delegate.
            this.delegate = e.a(this, null);
        }

        return this.delegate;
    }
}
