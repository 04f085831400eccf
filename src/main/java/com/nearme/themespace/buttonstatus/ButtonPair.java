/*
 * An immutable pairing of the bottom bar's actions; since both fields are final, a changed bar
 * needs a new pair.
 */
package com.nearme.themespace.buttonstatus;

import com.nearme.themespace.buttonstatus.action.ButtonAction;

/**
 * 详情页底部栏的按钮组合：左按钮必有，右按钮为 null 时只显示一个按钮
 */
public class ButtonPair {

    public final ButtonAction left;

    public final ButtonAction right;

    public ButtonPair(ButtonAction left, ButtonAction right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public String toString() {
        return "ButtonPair{left=" + left + ", right=" + right + "}";
    }
}
