/*
 * Audio decoder exception whose message is built by ExceptionUtil.formatMessage from an error code
 * and text. Its package-private constructors keep creation inside this package.
 */
package com.heytap.tblplayer.ffmpeg;

import com.google.android.exoplayer2.audio.AudioDecoderException;
import com.heytap.tblplayer.exception.ExceptionUtil;

@SuppressWarnings("unused")
public final class FfmpegAudioDecoderException extends AudioDecoderException {

  FfmpegAudioDecoderException(int errorCode, String message) {
    super(ExceptionUtil.formatMessage(errorCode, message));
  }

  FfmpegAudioDecoderException(int errorCode, String message, Throwable cause) {
    super(ExceptionUtil.formatMessage(errorCode, message), cause);
  }
}
