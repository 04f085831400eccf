/*
 * Reads and sets the music stream volume through one AudioManager cached in a static field.
 * getAudioManager fills the cache from the first non-null context it receives, and later calls
 * reuse that manager whatever context they pass. Each other method goes through it and returns 0,
 * or does nothing, when no manager is available or a call throws.
 */
package com.ixtavio.acs.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * 音量控制工具类
 */
public final class AudioVolumeTool {

    private static AudioManager audioManager;

    public static AudioManager getAudioManager(Context context) {
        if (audioManager == null && context != null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    public static int getMusicMaxVolume(Context context) {
        int maxVolume = 0;
        try {
            AudioManager am = getAudioManager(context);
            if (am != null) {
                maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
        } catch (Exception e) {
            AcsLogger.warn("AudioMgrTool", "", e);
        }
        AcsLogger.debug("AudioMgrTool", "getMusicMaxVolume=" + maxVolume);
        return maxVolume;
    }

    public static int getMusicCurrentVolume(Context context) {
        int currentVolume = 0;
        try {
            AudioManager am = getAudioManager(context);
            if (am != null) {
                currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        } catch (Exception e) {
            AcsLogger.warn("AudioMgrTool", "", e);
        }
        AcsLogger.debug("AudioMgrTool", "getMusicCurrentVolume=" + currentVolume);
        return currentVolume;
    }

    public static void setMusicVolume(Context context, int volume) {
        try {
            AcsLogger.debug("AudioMgrTool", "setMusicVolume=" + volume);
            AudioManager am = getAudioManager(context);
            if (am != null) {
                // FLAG_REMOVE_SOUND_AND_VIBRATE is passed without FLAG_SHOW_UI, so no volume panel
                // appears and any queued sound or vibration for the change is dropped.
                am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        } catch (Exception e) {
            AcsLogger.warn("AudioMgrTool", "", e);
        }
    }

    /**
     * Converts a percentage to a volume index without changing the volume: 50 with a maximum of 15
     * gives 7.5, truncated to 7. The percent is used as given, and the result is 0 when the
     * maximum is 0.
     */
    public static int getMusicPercentVolume(Context context, int volumePercent) {
        int volume = 0;
        try {
            int maxVolume = getMusicMaxVolume(context);
            if (maxVolume != 0) {
                volume = (int) (volumePercent / 100.0f * maxVolume);
            }
        } catch (Exception e) {
            AcsLogger.warn("AudioMgrTool", "", e);
        }
        AcsLogger.debug("AudioMgrTool", "getMusicMaxPercentVolume=" + volume);
        return volume;
     }
}
