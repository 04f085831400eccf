package com.heytap.tblplayer.ffmpeg;

/**
 * Thrown when an error occurs decoding ffmpeg media data.
 */
@SuppressWarnings("unused")
public final class FfmpegDecoderException extends DecoderException {

  /* package */ FfmpegDecoderException(String message) {
    // Package-private, so only ffmpeg package code can throw this. Callers can catch it as
    // DecoderException.
    super(message);
  }

  /* package */ FfmpegDecoderException(String message, Throwable cause) {
    super(message, cause);
  }

}
