/*
 * String constants naming the default, browser and debug fragment styles.
 */
package com.heytap.webview.extension.activity;

public interface FragmentStyle {
    String DEFAULT = "default";
    String BROWSER = "browser";
    String DEBUG = "debug";
}
