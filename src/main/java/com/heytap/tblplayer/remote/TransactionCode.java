/*
 * Declares constants for a remote player protocol: a descriptor string and one integer code per
 * player operation. The codes are consecutive integers from 1 to 42, each built as a base plus an
 * explicit offset. All fields are package-private static finals, so only classes in this package
 * can read them.
 */
package com.heytap.tblplayer.remote;

public class TransactionCode {

    /**
     * Package-private string shared by the classes in this package that exchange these codes.
     */
    static final String REMOTE_PLAYER_DESCRIPTOR = "RemotePlayer";
    /**
     * Every code adds its offset to this base, so changing it shifts all codes at once. Being
     * compile-time constants, the values are inlined into callers, which must be recompiled to see
     * any change.
     */
    static final int TRANSACTION_BASE = 0x01;

    /**
     * Offset 0 makes this the lowest code, equal to 1.
     */
    static final int TRANSACTION_setDataSource = TRANSACTION_BASE + 0;
    static final int TRANSACTION_setDataSourceByUri = TRANSACTION_BASE + 1;
    static final int TRANSACTION_setDataSourceByUriHeaders = TRANSACTION_BASE + 2;
    static final int TRANSACTION_setDataSourceByDataSource = TRANSACTION_BASE + 3;
    static final int TRANSACTION_setDataSourceByFile = TRANSACTION_BASE + 4;
    static final int TRANSACTION_getDataSource = TRANSACTION_BASE + 5;
    static final int TRANSACTION_prepareAsync = TRANSACTION_BASE + 6;
    static final int TRANSACTION_start = TRANSACTION_BASE + 7;
    static final int TRANSACTION_stop = TRANSACTION_BASE + 8;
    static final int TRANSACTION_pause = TRANSACTION_BASE + 9;
    static final int TRANSACTION_seekTo = TRANSACTION_BASE + 10;
    static final int TRANSACTION_isPlaying = TRANSACTION_BASE + 11;
    static final int TRANSACTION_isPlayable = TRANSACTION_BASE + 12;
    static final int TRANSACTION_getCurrentPosition = TRANSACTION_BASE + 13;
    static final int TRANSACTION_getDuration = TRANSACTION_BASE + 14;
    static final int TRANSACTION_release = TRANSACTION_BASE + 15;
    static final int TRANSACTION_reset = TRANSACTION_BASE + 16;
    static final int TRANSACTION_setVolume = TRANSACTION_BASE + 17;

    /**
     * Numbering continues from setVolume (code 18), so this is code 19. Offsets must stay unique,
     * since a reused offset would give two operations the same code.
     */
    static final int TRANSACTION_setAudioStreamType = TRANSACTION_BASE + 18;
    static final int TRANSACTION_getAudioSessionId = TRANSACTION_BASE + 19;
    static final int TRANSACTION_getMediaInfo = TRANSACTION_BASE + 20;
    static final int TRANSACTION_getTrackInfo = TRANSACTION_BASE + 21;
    static final int TRANSACTION_setKeepInBackground = TRANSACTION_BASE + 22;
    static final int TRANSACTION_getVideoSarNum = TRANSACTION_BASE + 23;
    static final int TRANSACTION_getVideoSarDen = TRANSACTION_BASE + 24;
    static final int TRANSACTION_setWakeMode = TRANSACTION_BASE + 25;
    static final int TRANSACTION_setLooping = TRANSACTION_BASE + 26;
    static final int TRANSACTION_isLooping = TRANSACTION_BASE + 27;
    static final int TRANSACTION_setScreenOnWhilePlaying = TRANSACTION_BASE + 28;
    static final int TRANSACTION_getVideoWidth = TRANSACTION_BASE + 29;
    static final int TRANSACTION_getVideoHeight = TRANSACTION_BASE + 30;
    static final int TRANSACTION_setLogEnabled = TRANSACTION_BASE + 31;
    static final int TRANSACTION_bindObservable = TRANSACTION_BASE + 32;
    static final int TRANSACTION_setNotifyFlag = TRANSACTION_BASE + 33;
    static final int TRANSACTION_setSurface = TRANSACTION_BASE + 34;
    static final int TRANSACTION_getContentBufferPosition = TRANSACTION_BASE + 35;
    static final int TRANSACTION_isPause = TRANSACTION_BASE + 36;
    static final int TRANSACTION_isStop = TRANSACTION_BASE + 37;
    static final int TRANSACTION_getSpeed = TRANSACTION_BASE + 38;
    static final int TRANSACTION_setNetworkType = TRANSACTION_BASE + 39;
    static final int TRANSACTION_getBufferForPlaybackMs = TRANSACTION_BASE + 40;
    /**
     * The highest code, 1 + 41 = 42; a new operation can take offset 42 (code 43) without
     * clashing.
     */
    static final int TRANSACTION_getPlaybackState = TRANSACTION_BASE + 41;
}
