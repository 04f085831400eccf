/*
 * Checked exception built either with no detail message or with one.
 */
package com.heytap.tblplayer.exception;

public class VideoRenderException extends Exception {
  public VideoRenderException() {
  }

  public VideoRenderException(String message) {
    super(message);
  }
}
