/*
 * A TextView whose background switches between two drawables, loaded by name through
 * AssetDrawables, depending on whether the view is pressed or focused.
 */
package com.ixtavio.acs.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import com.ixtavio.acs.util.AssetDrawables;

public class BgTextView extends TextView {
    Context context;
    String normalBg;
    String pressedBg;

    public BgTextView(Context context, String normal, String pressed) {
        super(context);
        this.context = context;
        this.normalBg = normal;
        this.pressedBg = pressed;
        // The background is built once here, so changing normalBg or pressedBg afterwards has no
        // effect until getBtnBgDrawable is applied again.
        setBackgroundDrawable(getBtnBgDrawable());
    }

    /**
     * Builds a new button background: the pressed drawable for pressed and
     * focused states, the normal drawable otherwise.
     */
    public Drawable getBtnBgDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();

        Drawable normalDrawable = AssetDrawables.loadDrawable(context,
                normalBg);

        Drawable pressedDrawable = AssetDrawables.loadDrawable(context,
                pressedBg);

        // StateListDrawable uses the first state set that matches. The pressed and focused entries
        // must therefore come before ENABLED_STATE_SET; if they were moved below it, an enabled
        // pressed view would show the normal drawable.
        stateListDrawable.addState(PRESSED_ENABLED_STATE_SET,
                pressedDrawable);
        stateListDrawable.addState(ENABLED_FOCUSED_STATE_SET,
                pressedDrawable);
        stateListDrawable.addState(ENABLED_STATE_SET, normalDrawable);
        stateListDrawable.addState(FOCUSED_STATE_SET, pressedDrawable);
        stateListDrawable.addState(EMPTY_STATE_SET, normalDrawable);

        return stateListDrawable;
    }
}
