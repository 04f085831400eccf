/*
 * Adapts an FFmpeg-backed retriever to the IMediaMetadataRetriever interface. Frame,
 * embedded-picture, data-source and release calls pass straight through to one wrapped instance
 * created in the constructor. Metadata queries arrive as integer key codes and are translated to
 * FFmpeg key names through a fixed table. The bitrate code is the exception: a helper answers it
 * and can derive the value from file size and duration.
 */
package com.heytap.tblplayer.retriever;

import android.graphics.Bitmap;
import android.util.Log;

import com.heytap.tblplayer.ffmpeg.FFmpegMediaMetadataRetriever;
import com.heytap.tblplayer.ffmpeg.FFmpegMediaMetadataRetrieverException;

public class TBLMediaMetadataRetriever implements IMediaMetadataRetriever {

    private static final String TAG = "TBLMetadataRetriever";

    /**
     * Set once in the constructor. It stays null if FFmpeg construction throws, and every method
     * below dereferences it.
     */
    private FFmpegMediaMetadataRetriever mInternalRetriever;

    // Maps the integer metadata key codes (0..34) to FFmpeg metadata key names; null means unsupported.
    private String[] mFFmpegRetrieverKeyCodeArray = new String[]{
            null,
            "album",
            "artist",
            null,
            "composer",
            "date",
            "genre",
            "title",
            null,
            "duration",
            "track",
            null,
            null,
            "album_artist",
            "disc",
            null,
            null,
            null,
            "video_width",
            "video_height",
            "bitrate",
            "language",
            null,
            null,
            "rotate",
            "framerate",
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null
    };

    /**
     * A failure to create the FFmpeg retriever is only printed, not rethrown.
     */
    public TBLMediaMetadataRetriever() {
        try {
            mInternalRetriever = new FFmpegMediaMetadataRetriever();
        } catch (FFmpegMediaMetadataRetrieverException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(String path) {
        mInternalRetriever.setDataSource(path);
    }

    @Override
    public String extractMetadata(int key) {
        // Code 20 bypasses the table even though index 20 maps to "bitrate", so a missing
        // container bitrate can be computed instead.
        if (key == 20) {
            return calculateMetadataBitrate();
        }
        String ffmpegKey = transformMetadataKeyCode(key);
        // Unsupported or out-of-range codes yield null without querying FFmpeg.
        if (ffmpegKey != null) {
            return mInternalRetriever.extractMetadata(ffmpegKey);
        }
        return null;
    }

    @Override
    public Bitmap getFrameAtTime(long timeUs, int option) {
        return mInternalRetriever.getFrameAtTime(timeUs, option);
    }

    @Override
    public Bitmap getFrameAtTime(long timeUs) {
        return mInternalRetriever.getFrameAtTime(timeUs);
    }

    @Override
    public Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        return mInternalRetriever.getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight);
    }

    @Override
    public byte[] getEmbeddedPicture() {
        return mInternalRetriever.getEmbeddedPicture();
    }

    @Override
    public void release() {
        mInternalRetriever.release();
    }

    private String transformMetadataKeyCode(int key) {
        // The bounds match the 35-entry table, so any other code returns null rather than
        // throwing.
        if (key < 0 || key > 34) {
            return null;
        }
        return mFFmpegRetrieverKeyCodeArray[key];
    }

    private String calculateMetadataBitrate() {
        // A bitrate reported by FFmpeg wins. The calculation runs only when it is absent, and the
        // result stays null if duration or filesize is also missing.
        String bitrate = mInternalRetriever.extractMetadata("bitrate");
        if (bitrate == null) {
            String duration = mInternalRetriever.extractMetadata("duration");
            String filesize = mInternalRetriever.extractMetadata("filesize");
            if (duration != null && filesize != null) {
                // Duration is treated as milliseconds, as the division by 1000 below shows.
                long sec = Long.parseLong(duration);
                // A zero or negative duration returns null instead of dividing by zero or negative
                // seconds.
                if (sec <= 0) {
                    return null;
                }
                try {
                    // Bits per second, e.g. 1,000,000 bytes over 8000 ms gives 8,000,000 / 8
                    // = 1,000,000; fractional seconds are kept in the divisor.
                    long bitrateLong = Math.round(((Long.parseLong(filesize) * 8L) / (sec / 1000.0)));
                    bitrate = String.valueOf(bitrateLong);
                } catch (Exception e) {
                    // Failures while parsing filesize or computing the value are logged and
                    // reported as null.
                    Log.e(TAG, "calculate metadata bitrate", e);
                    return null;
                }
            }
        }
        return bitrate;
    }

}
