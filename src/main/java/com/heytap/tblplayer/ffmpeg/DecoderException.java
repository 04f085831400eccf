/*
 * Checked base exception taking a message and an optional cause; FfmpegDecoderException extends
 * it.
 */
package com.heytap.tblplayer.ffmpeg;

public class DecoderException extends Exception{

  public DecoderException(String message) {
    super(message);
  }

  public DecoderException(String message, Throwable cause) {
    super(message, cause);
  }
}
