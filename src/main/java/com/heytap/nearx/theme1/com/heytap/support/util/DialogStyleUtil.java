package com.heytap.nearx.theme1.com.heytap.support.util;

/**
 * Keeps the layout type of the alert dialog being built, as set by the dialog builder.
 */
public final class DialogStyleUtil {

    private static int sDialogType;

    private DialogStyleUtil() {
    }

    public static void setDialogType(int dialogType) {
        sDialogType = dialogType;
    }
}
