/*
 * Keeps a ViewPager2 directly below a RecyclerView sibling in a CoordinatorLayout, moving it again
 * whenever that sibling moves.
 */
package com.nearme.themespace.wallpaper.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * ViewPager2 位置跟随 RecyclerView
 */
public class WallpaperDetailPositionBehavior extends CoordinatorLayout.Behavior {
    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child,
                                          @NonNull View dependency) {
        ViewPager2 view = (ViewPager2) child;
        // The pager's top is set to the list's bottom edge, so a list at Y 0 with height 400 puts
        // the pager at Y 400. Returning true reports the moved child.
        view.setY(dependency.getY() + dependency.getMeasuredHeight());
        return true;
    }


    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child,
                                        @NonNull View dependency) {
        return dependency instanceof RecyclerView;
    }
}
