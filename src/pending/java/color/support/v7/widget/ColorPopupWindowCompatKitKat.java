/*
 * Passes gravity straight to the popup's four-argument showAsDropDown; the KitKat branch of
 * ColorPopupWindowCompat calls it.
 */
package color.support.v7.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.KITKAT)
class ColorPopupWindowCompatKitKat {
    public static void showAsDropDown(ColorBasePopupWindow popup, View anchor, int xoff, int yoff,
            int gravity) {
        popup.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
