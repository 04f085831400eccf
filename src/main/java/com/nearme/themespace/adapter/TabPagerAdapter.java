/*
 * Serves a fixed list of ready-made views as pager pages: for a position, the adapter adds that
 * item's view to the container, returns the view itself as the page key, and later removes the
 * same view. Titles come from each item.
 */
package com.nearme.themespace.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.calvofen.support.widget.ColorPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a list of prebuilt page views.
 */
public final class TabPagerAdapter extends ColorPagerAdapter {
    
    public List<PageItem> items;

    /**
     * Keeps the caller's list itself, so later changes to it show up in getCount and the lookups.
     */
    public TabPagerAdapter(List<PageItem> items){
        this.items = items;
    }
    @Override
    public void destroyItem(ViewGroup container, int position) {
        View view = items.get(position).getView();
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = items.get(position).getView();
        // The view is returned as the key, which is why isViewFromObject is a plain identity
        // check. Adding fails if the view still has a parent.
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    public static final class PageItem {  
        private View view;
        private String title; 
        private int pageIndex;
      
        public PageItem(View view, String title) {  
            this.view = view;  
            this.title = title;  
        }
        
        /**
         * Items built with a page index keep a null title, so getPageTitle returns null for them.
         * Items built with a title keep index 0.
         */
        public PageItem(View view, int pageIndex) {  
            this.view = view;  
            this.pageIndex = pageIndex;
        } 
        
        public int getPageIndex() {
            return pageIndex;
        }
        
        public String getTitle() { 
            return title; 
        } 
        
        public View getView() { 
            return view; 
        } 
    }

}
