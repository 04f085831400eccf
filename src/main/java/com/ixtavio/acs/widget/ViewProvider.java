/*
 * Lets an object supply the Android View that displays it.
 */
package com.ixtavio.acs.widget;

import android.view.View;

public interface ViewProvider {
    public View getView();
}
