/*
 * Base of every bar button; the status and click listener are set once through the protected
 * constructor, so only subclasses create actions.
 */
package com.nearme.themespace.buttonstatus.action;

import android.view.View;

/**
 * 底部栏的一个按钮：它代表的操作（如 4099 应用、4098 不匹配）与点击时的处理
 */
public abstract class ButtonAction {

    private final int status;

    private final View.OnClickListener clickListener;

    protected ButtonAction(int status, View.OnClickListener clickListener) {
        this.status = status;
        this.clickListener = clickListener;
    }

    public int getStatus() {
        return status;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public String toString() {
        // Uses the runtime class's simple name, so a subclass without its own toString still
        // prints as itself.
        return getClass().getSimpleName() + "{status=" + status + "}";
    }
}
