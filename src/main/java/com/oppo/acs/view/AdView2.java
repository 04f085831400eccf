/*
 * Common contract for ad views: each supplies the Android View to display.
 */
package com.oppo.acs.view;

import android.view.View;

public interface AdView2 {
    View getView();
}
