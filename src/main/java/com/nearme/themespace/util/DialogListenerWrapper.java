package com.nearme.themespace.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * Passes a dialog button's clicks on to the wrapped listener. A dialog keeps its button listeners
 * in Messages that can outlive it; once the dialog's window is gone the wrapper lets go of the
 * listener, so such a Message keeps no screen alive.
 */
public final class DialogListenerWrapper implements DialogInterface.OnClickListener {

    private DialogInterface.OnClickListener listener;

    private DialogListenerWrapper(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    public static DialogListenerWrapper wrap(DialogInterface.OnClickListener listener) {
        return new DialogListenerWrapper(listener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }

    /** Call once the dialog is created; the listener is dropped when its window is detached. */
    public void setDialog(Dialog dialog) {
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().getViewTreeObserver().addOnWindowAttachListener(
                new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {
                    }

                    @Override
                    public void onWindowDetached() {
                        listener = null;
                    }
                });
    }
}
