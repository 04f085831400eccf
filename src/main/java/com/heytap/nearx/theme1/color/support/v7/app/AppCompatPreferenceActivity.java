/*
 * Adds AppCompat support to a PreferenceActivity by routing the action bar, menu inflater, content
 * views and lifecycle callbacks through an AppCompatDelegate. The delegate is created lazily on
 * first use. In onCreate, the view factory is installed and the delegate is created before the
 * framework's onCreate, so inflation already goes through the factory. The other lifecycle
 * callbacks run the framework method first and then notify the delegate.
 */
package com.heytap.nearx.theme1.color.support.v7.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
    /**
     * Created on first access by getDelegate and kept for the activity's lifetime.
     */
    private AppCompatDelegate delegate;

    public AppCompatPreferenceActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        // A LayoutInflater accepts only one factory, and it must be set before any view is
        // inflated, hence before super.onCreate.
        this.getDelegate().installViewFactory();
        this.getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.getDelegate().onPostCreate(savedInstanceState);
    }

    @Nullable
    public final ActionBar getSupportActionBar() {
        return this.getDelegate().getSupportActionBar();
    }

    public final void setSupportActionBar(@Nullable Toolbar toolbar) {
        // The delegate expects an AndroidX Toolbar, so this package's Toolbar must extend it for
        // the call to compile.
        this.getDelegate().setSupportActionBar(toolbar);
    }

    public MenuInflater getMenuInflater() {
        return this.getDelegate().getMenuInflater();
    }

    public void setContentView(@LayoutRes int layoutResID) {
        // The content view goes through the delegate so that it is placed in the AppCompat decor,
        // below the support action bar.
        this.getDelegate().setContentView(layoutResID);
    }

    public void setContentView(View view) {
        this.getDelegate().setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().setContentView(view, params);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().addContentView(view, params);
    }

    protected void onPostResume() {
        super.onPostResume();
        this.getDelegate().onPostResume();
    }

    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Forwarding the title keeps the support action bar's title in step with the activity
        // title.
        this.getDelegate().setTitle(title);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.getDelegate().onConfigurationChanged(newConfig);
    }

    protected void onStop() {
        super.onStop();
        this.getDelegate().onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        this.getDelegate().onDestroy();
    }

    public void invalidateOptionsMenu() {
        // The menu is invalidated through the delegate so that the support action bar rebuilds it.
        this.getDelegate().invalidateOptionsMenu();
    }

    private AppCompatDelegate getDelegate() {
        if (this.delegate == null) {
            // No AppCompatCallback is passed, so no action-mode callbacks are delivered to this
            // activity.
            this.delegate = AppCompatDelegate.create(this, null);
        }

        return this.delegate;
    }
}
