/*
 * ImageView whose background switches between a normal and a pressed drawable, given either as
 * drawables or loaded by asset name through AssetDrawables. Both constructors install the
 * background immediately.
 */
package com.oppo.acs.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ixtavio.acs.util.AssetDrawables;

public class StateImageView extends ImageView{
	Context context;
	Drawable normalDrawable;
	Drawable pressedDrawable;
	public StateImageView(Context context,Drawable normalDrawable,Drawable pressedDrawable){
		super(context);
		this.context=context;
		this.normalDrawable=normalDrawable;
		this.pressedDrawable=pressedDrawable;
		setBackgroundDrawable(getBtnBgDrawable());
	}
	public StateImageView(Context context,String normalImageName,String pressedImageName){
		super(context);
		this.context=context;
		this.normalDrawable=AssetDrawables.loadDrawable(context, normalImageName);
		this.pressedDrawable=AssetDrawables.loadDrawable(context, pressedImageName);
		setBackgroundDrawable(getBtnBgDrawable());
	}
	/**
	 * StateListDrawable uses the first entry whose states all match, so the pressed and focused
	 * entries must come before ENABLED_STATE_SET, which an enabled pressed view also matches.
	 * EMPTY_STATE_SET, placed last, catches any other state. A disabled but focused view, for
	 * example, gets the pressed drawable.
	 */
	public Drawable getBtnBgDrawable(){
		StateListDrawable stateListDrawable=new StateListDrawable();
		stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, this.pressedDrawable);
		stateListDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, this.pressedDrawable);
		stateListDrawable.addState(View.ENABLED_STATE_SET, this.normalDrawable);
		stateListDrawable.addState(View.FOCUSED_STATE_SET, this.pressedDrawable);
		stateListDrawable.addState(View.EMPTY_STATE_SET, this.normalDrawable);
		return stateListDrawable;
	}
}
