package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;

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
		// Irreversible: nothing here sets scrollEnabled back to true.
		this.scrollEnabled = false;
	}

}
