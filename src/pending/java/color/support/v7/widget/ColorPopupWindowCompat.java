/*
 * Chooses, once when the class loads, how a ColorBasePopupWindow is shown as a drop-down. On
 * KitKat and later the gravity argument is handed to ColorPopupWindowCompatKitKat, which passes it
 * to the popup. On older releases gravity is dropped and only the anchor and offsets are used.
 * Callers use the static showAsDropDown, which forwards to the chosen implementation held in IMPL.
 */
package color.support.v7.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public class ColorPopupWindowCompat {

    static PopupWindowImpl IMPL;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            IMPL = new KitKatPopupWindowImpl();
        } else {
            IMPL = new BasePopupWindowImpl();
        }
    }

    private ColorPopupWindowCompat() {
    }

    public static void showAsDropDown(ColorBasePopupWindow popup, View anchor, int xoff,
            int yoff, int gravity) {
        IMPL.showAsDropDown(popup, anchor, xoff, yoff, gravity);
    }

    static class BasePopupWindowImpl implements PopupWindowImpl {
        @Override
        public void showAsDropDown(ColorBasePopupWindow popup, View anchor, int xoff, int yoff,
                int gravity) {
            // The gravity argument is ignored here, so placement depends only on the anchor and
            // the two offsets.
            popup.showAsDropDown(anchor, xoff, yoff);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    static class KitKatPopupWindowImpl extends BasePopupWindowImpl {
        @Override
        public void showAsDropDown(ColorBasePopupWindow popup, View anchor, int xoff, int yoff,
                int gravity) {
            // The four-argument popup call sits in its own class, which is reached only from this
            // KitKat branch.
            ColorPopupWindowCompatKitKat.showAsDropDown(popup, anchor, xoff, yoff, gravity);
        }
    }

    interface PopupWindowImpl {
        void showAsDropDown(ColorBasePopupWindow popup, View anchor, int xoff, int yoff,
                int gravity);
    }
}
