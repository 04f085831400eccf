/*
 * Dismisses a dialog when the back key is pressed down; the key-up event is left alone.
 */
package com.nearme.themespace.resourcemanager.theme;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyDismissListener implements DialogInterface.OnKeyListener {
	final ThemeApplier applier;

	DialogKeyDismissListener(ThemeApplier applier) {
		this.applier = applier;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			dialog.dismiss();
		}
		// Returning false leaves the event unconsumed, so the dialog's own key handling still
		// runs.
		return false;
	}
}
