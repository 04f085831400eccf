/*
 * Accepts any file whose absolute path does not end in '.oppodownload', leaving such files out of
 * directory listings.
 */
package com.nearme.themespace.resourcemanager;

import java.io.File;
import java.io.FileFilter;

final class CompletedFileFilter implements FileFilter {
    CompletedFileFilter() {
    }

    @Override
    public final boolean accept(File pathname) {
        return !pathname.getAbsolutePath().endsWith(".oppodownload");
    }
}
