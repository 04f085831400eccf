/*
 * Holds per-format extractor settings and turns them into a new array of container extractors on
 * each createExtractors call. The setters return this so calls can be chained. They share the
 * instance lock with createExtractors, so an array is built from one consistent set of values.
 * Changing a setting affects only arrays created later. The constant-bitrate switch is OR-ed into
 * the ADTS, MP3 and AMR flags rather than replacing them. ExoPlayer sniffs extractors in array
 * order, so FfmpegExtractor is tried only after every built-in extractor has declined the input.
 */
package com.heytap.tblplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;
import com.heytap.tblplayer.ffmpeg.FfmpegExtractor;

/**
 * ffmpeg 针对部分Extractor优化，提供统一工厂
 *
 */
public final class TBLExtractorsFactory implements ExtractorsFactory {

  /**
   * Set only by the Uri constructor; the no-argument constructor leaves it null.
   */
  @SuppressWarnings("unused")
  private Uri defaultUri = null;

  /**
   * Defaults to false, so no constant-bitrate bit is added unless a caller enables it.
   */
  private boolean constantBitrateSeekingEnabled;
  /**
   * This and the other flag fields default to 0, which passes each extractor no extra flags.
   */
  private int adtsFlags;
  private int amrFlags;
  private int matroskaFlags;
  private int mp4Flags;
  private int fragmentedMp4Flags;
  private int mp3Flags;
  /**
   * Defaults to single-PMT mode when the setter is never called.
   */
  private @TsExtractor.Mode
  int tsMode = TsExtractor.MODE_SINGLE_PMT;
  private int tsFlags;

  public TBLExtractorsFactory() {
  }

  public TBLExtractorsFactory(Uri defaultUri) {
    this.defaultUri = defaultUri;
  }

  /**
   * Affects only the ADTS, MP3 and AMR extractors, where it adds their own constant-bitrate
   * seeking flag.
   */
  public synchronized TBLExtractorsFactory setConstantBitrateSeekingEnabled(
      boolean constantBitrateSeekingEnabled) {
    this.constantBitrateSeekingEnabled = constantBitrateSeekingEnabled;
    return this;
  }

  public synchronized TBLExtractorsFactory setAdtsExtractorFlags(int flags) {
    this.adtsFlags = flags;
    return this;
  }

  public synchronized TBLExtractorsFactory setAmrExtractorFlags(int flags) {
    this.amrFlags = flags;
    return this;
  }

  public synchronized TBLExtractorsFactory setMatroskaExtractorFlags(int flags) {
    this.matroskaFlags = flags;
    return this;
  }

  public synchronized TBLExtractorsFactory setMp4ExtractorFlags(int flags) {
    this.mp4Flags = flags;
    return this;
  }

  public synchronized TBLExtractorsFactory setFragmentedMp4ExtractorFlags(int flags) {
    this.fragmentedMp4Flags = flags;
    return this;
  }

  public synchronized TBLExtractorsFactory setMp3ExtractorFlags(int flags) {
    this.mp3Flags = flags;
    return this;
  }

  /**
   * The Mode annotation is only checked by lint, so the value must be one of TsExtractor's mode
   * constants.
   */
  public synchronized TBLExtractorsFactory setTsExtractorMode(@TsExtractor.Mode int mode) {
    this.tsMode = mode;
    return this;
  }

  public synchronized TBLExtractorsFactory setTsExtractorFlags(int flags) {
    this.tsFlags = flags;
    return this;
  }

  @Override
  public synchronized Extractor[] createExtractors() {
    // Example: with mp3Flags 0 and the switch on, Mp3Extractor gets exactly
    // FLAG_ENABLE_CONSTANT_BITRATE_SEEKING; with the switch off, mp3Flags passes unchanged, so
    // that bit set directly through setMp3ExtractorFlags still stays on.
    return new Extractor[]{new Mp4Extractor(mp4Flags), new FragmentedMp4Extractor(fragmentedMp4Flags),
        new MatroskaExtractor(matroskaFlags), new TsExtractor(tsMode, tsFlags),
        new FlvExtractor(), new AdtsExtractor(0, adtsFlags
        | (constantBitrateSeekingEnabled ? AdtsExtractor.FLAG_ENABLE_CONSTANT_BITRATE_SEEKING : 0)),
        new Ac3Extractor(), new Mp3Extractor(mp3Flags
        | (constantBitrateSeekingEnabled ? Mp3Extractor.FLAG_ENABLE_CONSTANT_BITRATE_SEEKING : 0)),
        new OggExtractor(), new PsExtractor(), new WavExtractor(),
        new AmrExtractor(amrFlags | (constantBitrateSeekingEnabled
            ? AmrExtractor.FLAG_ENABLE_CONSTANT_BITRATE_SEEKING : 0)),
        new FfmpegExtractor()};
  }
}
