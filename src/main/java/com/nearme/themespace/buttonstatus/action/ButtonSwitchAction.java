/*
 * A text button whose label and status are fixed at construction, with one mutable flag for
 * whether it may switch.
 */
package com.nearme.themespace.buttonstatus.action;

import android.view.View;

/**
 * 带文字的按钮，点击后切换到它的操作；双按钮时右按钮可先置为不可切换
 */
public class ButtonSwitchAction extends ButtonAction {

    private final String text;

    /**
     * Starts true, so a new button can switch until setSwitchEnabled(false) is called; unlike the
     * other fields it is not final.
     */
    private boolean switchEnabled = true;

    public ButtonSwitchAction(int status, String text, View.OnClickListener clickListener) {
        super(status, clickListener);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setSwitchEnabled(boolean switchEnabled) {
        this.switchEnabled = switchEnabled;
    }

    @Override
    public String toString() {
        return "ButtonSwitchAction{status=" + getStatus() + ", text=" + text + ", switchEnabled=" + switchEnabled + "}";
    }
}
