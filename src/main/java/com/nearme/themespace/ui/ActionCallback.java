/*
 * Callback with one method, onTriggered(), taking no arguments and returning nothing.
 */
package com.nearme.themespace.ui;

public interface ActionCallback {
	public void onTriggered();
}
