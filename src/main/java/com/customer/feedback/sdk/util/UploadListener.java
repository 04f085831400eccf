/*
 * Callback that reports whether an upload succeeded.
 */
package com.customer.feedback.sdk.util;

public interface UploadListener {
    public void onUploaded(boolean isSus);
}
