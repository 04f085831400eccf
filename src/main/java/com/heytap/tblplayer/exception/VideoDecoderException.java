/*
 * Checked exception built from a message alone, or from a message plus the throwable that caused
 * it.
 */
package com.heytap.tblplayer.exception;

@SuppressWarnings("unused")
public class VideoDecoderException extends Exception {
  public VideoDecoderException(String message) {
    super(message);
  }

  public VideoDecoderException(String message, Throwable throwable) {
    super(message, throwable);
  }
}
