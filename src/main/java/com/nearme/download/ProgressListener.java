/*
 * Callback taking a file and an integer progress value, named as percent.
 */
package com.nearme.download;

import java.io.File;

public interface ProgressListener {

    void onProgress( File file, int percent );

}
