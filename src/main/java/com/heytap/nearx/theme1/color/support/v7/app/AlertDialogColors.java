package com.heytap.nearx.theme1.color.support.v7.app;

/**
 * Marker values an alert dialog list item colour may take instead of a real colour:
 * {@code ITEM_COLORS[0]} asks for the bottom button's text colour, {@code ITEM_COLORS[1]} for the
 * warning colour. Both are fully transparent, so they never stand for a colour one would set.
 */
final class AlertDialogColors {

    static final int[] ITEM_COLORS = {0x00000001, 0x00000002};

    private AlertDialogColors() {
    }
}
