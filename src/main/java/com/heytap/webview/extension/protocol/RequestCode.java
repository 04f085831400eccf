/*
 * Request codes grouped by kind; the file-chooser and phone-call codes hold the same value.
 */
package com.heytap.webview.extension.protocol;

public interface RequestCode {
    interface Activity {

        int FILE_CHOOSER = 0xffe1;

    }

    interface Permission {

        int PHONE_CALL = 0xffe1;

    }
}
