/*
 * TextView whose background is selected by view state, showing a pressed or normal image. It keeps
 * the two asset names and loads both drawables when the background is built.
 */
package com.oppo.acs.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import com.ixtavio.acs.util.AssetDrawables;

public class StateTextView extends TextView {
	Context context;
	String normalImageName;
	String pressedImageName;

	public StateTextView(Context context, String normalImageName, String pressedImageName) {
		super(context);
		this.context = context;
		this.normalImageName = normalImageName;
		this.pressedImageName = pressedImageName;
		setBackgroundDrawable(getBtnBgDrawable());
	}

	/**
	 * Loads fresh drawables by name on each call. The entries are ordered so that pressed and
	 * focused states match before the plain enabled and empty fallbacks, because StateListDrawable
	 * takes the first match.
	 */
	public Drawable getBtnBgDrawable() {
		StateListDrawable stateListDrawable = new StateListDrawable();
		Drawable normalDrawable = AssetDrawables.loadDrawable(context, normalImageName);
		Drawable pressedDrawable = AssetDrawables.loadDrawable(context, pressedImageName);
		stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, pressedDrawable);
		stateListDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, pressedDrawable);
		stateListDrawable.addState(View.ENABLED_STATE_SET, normalDrawable);
		stateListDrawable.addState(View.FOCUSED_STATE_SET, pressedDrawable);
		stateListDrawable.addState(View.EMPTY_STATE_SET, normalDrawable);
		return stateListDrawable;
	}
}
