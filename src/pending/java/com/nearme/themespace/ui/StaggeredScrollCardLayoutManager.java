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
		super(2);
		this.recyclerView = recyclerView;
	}

	@Override
	public final boolean h() {
		// Returns false once disableScroll has been called, otherwise super.h().
		if(!this.scrollEnabled){
			return false;
		}
		return super.h();
	}
	
	@Override
	public final boolean g() {
		// Same guard; the enabled case also returns super.h().
		if(!this.scrollEnabled){
			return false;
		}
		return super.h();
	}
	
	public final void disableScroll(){
		// Irreversible: nothing here sets scrollEnabled back to true.
		this.scrollEnabled = false;
	}

}
