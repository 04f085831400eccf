/*
 * Adds nothing beyond ViewProvider's single getView method.
 */
package com.ixtavio.acs.widget;

public interface ViewWidget extends ViewProvider {
}
