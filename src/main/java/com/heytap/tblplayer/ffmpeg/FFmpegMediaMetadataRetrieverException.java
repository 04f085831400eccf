/*
 * Checked exception holding a message and, through the second constructor, the throwable that
 * caused it.
 */
package com.heytap.tblplayer.ffmpeg;

public class FFmpegMediaMetadataRetrieverException extends Exception {

  public FFmpegMediaMetadataRetrieverException(String message) {
    super(message);
  }

  public FFmpegMediaMetadataRetrieverException(String message, Throwable cause) {
    super(message, cause);
  }
}
