/*
 * Holds the same literal tag that StyleFragmentManager uses for its root fragment.
 */
package com.heytap.webview.extension.activity

private const val ROOT_TAG = "@webext_root_tag"
