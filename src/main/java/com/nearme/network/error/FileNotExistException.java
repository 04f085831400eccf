/*
 * Reports a missing file; the message is "file not exist :" followed by the path, which prints
 * "null" when no path was given.
 */
package com.nearme.network.error;

public final class FileNotExistException extends NetworkException {
    private String path;

    public FileNotExistException(String filePath) {
        path = filePath;
    }

    @Override
    public final String getMessage() {
        return "file not exist :" + path;
    }
}
