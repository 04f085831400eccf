package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredScrollCardLayoutManager extends StaggeredGridLayoutManager{
	
	private StaggeredScrollRecyclerview recyclerView;
	
	private boolean scrollEnabled = true;

	public StaggeredScrollCardLayoutManager(Context context,
			AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	public StaggeredScrollCardLayoutManager(StaggeredScrollRecyclerview recyclerView){
		// Two spans, with scrolling enabled from the start.
		super(2, VERTICAL);
		this.recyclerView = recyclerView;
	}

	@Override
	public final boolean canScrollVertically() {
		// Returns false once disableScroll has been called, otherwise the grid's own answer.
		if(!this.scrollEnabled){
			return false;
		}
		return super.canScrollVertically();
	}
	
	@Override
	public final boolean canScrollHorizontally() {
		// Same guard.
		if(!this.scrollEnabled){
			return false;
		}
		return super.canScrollHorizontally();
	}
	
	public final void disableScroll(){
		// Stays off until enableScroll is called.
		this.scrollEnabled = false;
	}

	public final void enableScroll(){
		this.scrollEnabled = true;
	}

	/**
	 * The list is inflated without a parent; until its card gives it sized params it fills the
	 * width and wraps its height.
	 */
	public final void setupLayoutParams(){
		if (recyclerView != null && recyclerView.getLayoutParams() == null) {
			recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

}
