/*
 * Plays an audio clip through one MediaPlayer, from a local path or an http URL, and caches remote
 * files before playing them. For an http path, play uses the cached copy when it exists. Otherwise
 * an AudioDownloadTask writes the file to a .temp name, renames it into the cache and posts the
 * outcome to the weak-reference handler. handleMessage then replays the URL from the cache if it
 * is still current, or reports it as not playing. onPrepared requests transient audio focus and
 * starts the clip; stop and release give focus back, and after release play does nothing.
 */
package com.nearme.themespace.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.network.HttpUrlHelper2;
import com.nearme.themespace.util.ThemeLog;
import com.nearme.themespace.util.WeakRefHandler2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MediaPlayerManager2 implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        WeakRefHandler2.MessageCallback {


    public interface OnPlaybackCompleteListener {
        void onPlaybackComplete();
    }

    public interface OnPlaybackStateListener {
        /**
         * playing is true when a clip has been prepared, and false when a download for the current
         * URL failed.
         */
        void onPlaybackStateChanged(String url, boolean playing);
    }

    /**
     * Download results come back through this handler into handleMessage.
     */
    private WeakRefHandler2 handler = new WeakRefHandler2(this);
    private OnPlaybackStateListener playbackListener;
    private OnPlaybackCompleteListener completionListener;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Any loss of focus, permanent or transient, only pauses the player. An
                    // unrecognised code stops playback and cancels any download.
                    switch (focusChange) {
                        // Regaining focus is only logged; a paused clip is not resumed here.
                        case AudioManager.AUDIOFOCUS_GAIN:
                            ThemeLog.logVerbose("MediaPlayerManager",
                                    "AudioFocus: received AUDIOFOCUS_GAIN ");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            // Lost focus: pause playback
                            ThemeLog.logVerbose("MediaPlayerManager",
                                    "AudioFocus: received AUDIOFOCUS_LOSS");
                            if (mediaPlayer != null) {
                                mediaPlayer.pause();
                            }
                            break;

                        default:
                            ThemeLog.logVerbose("MediaPlayerManager",
                                    "Unknown audio focus change code");
                            stop();
                            break;
                    }

                }
            };
    /**
     * Created together with the manager and set to null by release; every method that uses it
     * checks it for null first.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private AudioManager audioManager;
    /**
     * The URL most recently given to play. Messages for any other URL are ignored, so only the
     * latest request can start playback.
     */
    private String currentUrl;
    private AudioDownloadTask downloadTask;

    public MediaPlayerManager2(Context context) {
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            String url = (String) msg.obj;
            // what 0 comes from a finished download and replays the URL from its cache path. Any
            // other value, such as -1 from a failed download, tells the listener that the URL is
            // not playing.
            if (msg.what == 0) {
                if (url != null && url.equals(currentUrl)) {
                    play(currentUrl, ThemePaths.getMusicCachePath(currentUrl));
                }
            } else {
                if (url != null && url.equals(this.currentUrl) && this.playbackListener != null) {
                    this.playbackListener.onPlaybackStateChanged(url, false);
                }
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The listener is told the clip is playing before focus is requested and start is called.
        if (this.playbackListener != null) {
            this.playbackListener.onPlaybackStateChanged(currentUrl, true);
        }
        if (mediaPlayer != null) {
            // Request audio focus for playback
            if (audioManager != null && audioFocusListener != null) {
                audioManager.requestAudioFocus(audioFocusListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request transient focus.
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
            mediaPlayer.start();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (this.completionListener != null) {
            this.completionListener.onPlaybackComplete();
        }
    }

    public void play(String url, String path) {
        // A null or blank url or path returns at once, before currentUrl changes.
        if ((path == null) || (path.trim().equals("")) || (url == null) || (url.trim().equals("")))
            return;
        if (mediaPlayer != null) {
            // currentUrl is set before any work starts, so a download that finishes for an earlier
            // URL is ignored by handleMessage.
            currentUrl = url;
            try {

                // reset puts the player back in the idle state, which setDataSource needs before a
                // new clip can be loaded.
                mediaPlayer.reset();
                // The http check looks at path, but the cache file is keyed by url.
                if (path.startsWith("http")) {
                    String filePath = ThemePaths.getMusicCachePath(url);
                    boolean isExists = !TextUtils.isEmpty(filePath) && new File(filePath).exists();
                    if (isExists) {
                        mediaPlayer.setDataSource(ThemePaths.getMusicCachePath(url));
                        mediaPlayer.prepare();
                    } else if (downloadTask == null || downloadTask.cancelled) {
                        downloadTask = new AudioDownloadTask(url, path, handler);
                        downloadTask.execute();
                    } else {
                        downloadTask.cancel();
                        downloadTask = new AudioDownloadTask(url, path, handler);
                        downloadTask.execute();
                    }
                } else {
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepare();
                }
            } catch (IllegalArgumentException e) {
                ThemeLog.logWarn("MediaPlayerManager",
                        "setDataSource, IllegalArgumentException e =" + e);
            } catch (SecurityException e) {
                ThemeLog.logWarn("MediaPlayerManager", "setDataSource, SecurityException e =" + e);
            } catch (IllegalStateException e) {
                ThemeLog.logWarn("MediaPlayerManager",
                        "setDataSource, IllegalStateException e =" + e);
            } catch (IOException e) {
                ThemeLog.logWarn("MediaPlayerManager", "setDataSource, IOException e =" + e);
            }
        }
    }

    public void stop() {

        // Cancelling first means a download still in flight cannot restart playback through
        // handleMessage.
        if (downloadTask != null) {
            downloadTask.cancel();
        }

        // stop throws in states where stopping is not allowed, such as right after reset; that
        // exception is caught and logged here.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                abandonAudioFocus();
            }
        } catch (Exception e) {
            ThemeLog.logWarn("MediaPlayerManager", "stop, e=" + e);
        }
    }


    /**
     * The player is released and set to null before focus is abandoned. abandonAudioFocus still
     * needs audioManager and the listener, so it must run before either is cleared. Afterwards,
     * play, stop and the focus callback no longer touch the player.
     */
    public void release() {
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    ThemeLog.logWarn("MediaPlayerManager", "release, stop, e=" + e);
                }
                mediaPlayer.release();
                mediaPlayer = null;
                abandonAudioFocus();
                if (audioManager != null) {
                    audioManager = null;
                }

                if (audioFocusListener != null) {
                    audioFocusListener = null;
                }

            }
        } catch (Exception e) {
            ThemeLog.logWarn("MediaPlayerManager", "clean, e=" + e);
        }

        // isCancelled is AsyncTask's own flag, which the task's cancel() does not set, so any
        // remaining task is cancelled and dropped here.
        if (downloadTask != null && !downloadTask.isCancelled()) {
            downloadTask.cancel();
            downloadTask = null;
        }
        if (handler != null) {
            // Drops queued download messages so none reaches handleMessage after release.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setPlaybackListener(OnPlaybackStateListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setCompletionListener(OnPlaybackCompleteListener completionListener) {
        this.completionListener = completionListener;
    }

    private void abandonAudioFocus() {
        if (audioManager != null && audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Static, so it holds no reference to the manager; its only way back is the handler it is
     * given.
     */
    private static final class AudioDownloadTask extends AsyncTask<Object, Object, Object> {

        private String url;
        private String path;
        private Handler handler;

        /**
         * Volatile because cancel is called from another thread while doInBackground reads the
         * flag on the worker thread.
         */
        private volatile boolean cancelled = false;

        private AudioDownloadTask(String url, String path, Handler handler) {
            this.url = url;
            this.path = path;
            this.handler = handler;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object... params) {
            return downloadFile();
        }

        @Override
        protected void onProgressUpdate(Object... values) {
        }

        @Override
        protected void onPostExecute(Object result) {
            // Posts what 0 for success or -1 for failure, with the URL as obj; a cancelled task
            // posts nothing.
            if (!cancelled) {
                Integer code = (Integer) result;
                Message message = new Message();
                message.obj = url;
                message.what = code;
                handler.sendMessage(message);
            }
        }

        public void cancel() {
            cancelled = true;
        }

        /**
         * Streams path into the cache path plus ".temp", and renames that file into place only
         * when the byte count equals the reported length, so a partial file never sits under the
         * cache name that play checks. For example, a 10240-byte body arrives as 4096, 4096 and
         * 2048 bytes, publishing progress 0.4, 0.8 and 1.0.
         */
        private Integer downloadFile() {
            String targetPath = ThemePaths.getMusicCachePath(url) + ".temp";
            File file = new File(targetPath);

            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // A temp file left from an earlier attempt is deleted and created again empty.
                if (file.exists()) {
                    boolean result = file.delete();
                    if (!result) {
                        ThemeLog.logWarn("MediaPlayerManager",
                                "doInBackground, file.delete fails");
                    }
                    boolean createRes = file.createNewFile();
                    if (!createRes) {
                        ThemeLog.logWarn("MediaPlayerManager",
                                "doInBackground, file.createNewFile fails");
                    }
                }

                HttpUrlHelper2 urlHelper = new HttpUrlHelper2();
                is = urlHelper.openStream(path);
                fos = new FileOutputStream(file);

                // The length is read after the stream is opened; when it is 0 or negative, no
                // progress is published.
                long length = urlHelper.getContentLength();

                // A null stream skips straight to the final return -1, after both streams are
                // closed.
                if (is != null) {
                    byte[] buffer = new byte[4096];

                    int numRead;
                    int count = 0;
                    // Cancelling ends the loop at the next buffer and drops the chunk just read,
                    // so the count check below normally fails and the partial file is deleted.
                    while ((numRead = is.read(buffer)) != -1 && !cancelled) {
                        fos.write(buffer, 0, numRead);
                        count += numRead;
                        if (length > 0) {
                            float progress = count * 1.0f / (length);
                            publishProgress(progress);
                        }
                    }

                    // A negative length never equals a count, so such a download is always deleted
                    // and reported as failed.
                    if (length != count) {
                        boolean result = file.delete();
                        if (!result) {
                            ThemeLog.logWarn("MediaPlayerManager",
                                    "doInBackground, length != count, file.delete fails");
                        }
                        return -1;
                    } else {

                        //return success
                        renameFile();
                        return 0;
                    }
                }
            } catch (Exception e) {
                ThemeLog.logWarn("MediaPlayerManager", "doInBackground, Exception e =" + e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        ThemeLog.logWarn("MediaPlayerManager",
                                "doInBackground, InputStream, IOException e =" + e);
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        ThemeLog.logWarn("MediaPlayerManager",
                                "doInBackground, FileOutputStream, IOException e =" + e);
                    }
                }
            }
            // Reached after any exception, or when the stream is null.
            return -1;
        }

        /**
         * Moves the temp file onto the cache name that play and handleMessage look up. A failed
         * rename is only logged, and downloadFile still returns 0.
         */
        private void renameFile() {
            String fileName = ThemePaths.getMusicCachePath(url);
            String targetPath = ThemePaths.getMusicCachePath(url) + ".temp";
            File file = new File(targetPath);
            if (file.exists()) {
                boolean result = file.renameTo(new File(fileName));
                if (!result) {
                    ThemeLog.logWarn("MediaPlayerManager",
                            "renameFile, file.renameTo fails");
                }
            }
        }
    }
}
