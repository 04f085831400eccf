/*
 * Plays one audio clip at a time through a single MediaPlayer, from either a local path or an http
 * address that is first downloaded into a music cache. playFromSource keys everything on url. A
 * local source is prepared at once. An http source plays the cached file if one exists; otherwise
 * a DownloadTask writes it in the background and posts its result to handler, and handleMessage
 * then replays from the cache path. prepare runs synchronously, and onPrepared then requests
 * transient audio focus and starts playback. stop cancels the download and playback, and release
 * frees the player for good.
 */
package com.nearme.themespace.ring;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.network.HttpUrlHelper;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.WeakRefHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 封装了MediaPlayer的管理类,用于播放地址为网络或SD卡地址的音频。
 */
public final class MediaPlayerManager implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, WeakRefHandler.MessageCallback {
    /**
     * Created in the constructor and set to null only by release. Every method that uses it checks
     * for null, which is how calls after release become no-ops.
     */
    private MediaPlayer player;

    // 当前的播放地址
    private String currentUrl;

    private OnPlayStartedListener startedListener;

    private OnPlayFinishedListener finishedListener;

    private AudioManager audioManager;

    private AudioManager.OnAudioFocusChangeListener focusListener;

    /**
     * The download in progress, if any. A replaced or stopped task is only flagged through
     * markCancelled, so it may keep running but will not post its result.
     */
    private DownloadTask downloadTask;

    // 播放开始后控制器监听接口
    public static interface OnPlayStartedListener {
        /**
         * @param url      播放地址
         * @param isNative 播放是否成功true为成功 false为失败
         */
        public void onStarted(String url, boolean isNative);
    }

    public static interface OnPlayFinishedListener {
        public void onFinished(String url);
    }

    /**
     * All three player callbacks point back to this object. The focus listener is built here but
     * only registered when onPrepared requests focus.
     */
    public MediaPlayerManager(Context context) {
        // 初始化播放器
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        TSpaceLog.logWarn("MediaPlayerManager",
                                "AudioFocus: received AUDIOFOCUS_GAIN ");
                        break;
                    // Any loss of focus, transient or not, only pauses playback. Nothing resumes
                    // it when AUDIOFOCUS_GAIN arrives later.
                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        TSpaceLog.logWarn("MediaPlayerManager", "AudioFocus: received AUDIOFOCUS_LOSS");
                        if (player != null) {
                            player.pause();
                        }
                        break;
                    // Codes other than the four handled above stop playback and flag any download
                    // as cancelled through stop().
                    default:
                        TSpaceLog.logWarn("MediaPlayerManager", "Unknown audio focus change code");
                        stop();
                }
            }
        };
    }

    /**
     * 资源播放完毕监听器
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (finishedListener != null) {
            finishedListener.onFinished(currentUrl);
        }
    }

    /**
     * 播放错误监听器
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion after an error, so listeners see a
        // failed playback as onFinished with the current url rather than as a start failure.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Listeners hear of success before focus is requested and start() is called. The result of
        // requestAudioFocus is not checked, so playback starts even when focus is denied.
        if (startedListener != null) {
            startedListener.onStarted(currentUrl, true);
        }
        if (player != null) {
            if (audioManager != null && focusListener != null) {
                audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
            player.start();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj carries the url the download was started for, and what carries the task result:
        // 0 for success, -1 otherwise. A result for any url other than currentUrl is dropped, so a
        // download that finishes after another clip was requested neither plays nor reports
        // failure.
        if (msg != null) {
            String path = (String) msg.obj;
            if (msg.what == 0) {
                if (path != null && path.equals(currentUrl)) {
                    // Calls playFromSource again with the cache path as the source, which is
                    // prepared straight from disk when that path does not start with "http".
                    playFromSource(currentUrl, ThemePaths.getMusicCachePath(currentUrl));
                }
            } else {
                if (path != null && path.equals(currentUrl) && startedListener != null) {
                    startedListener.onStarted(path, false);
                }
            }
        }
    }

    /**
     * 音频从url地址进行播放,播放前播放器会先判断缓存是否已经下载
     *
     * @param url 播放地址
     */
    public void playFromSource(String url, String tempUrl) {
        // Blank or null input, or a released player, returns without notifying any listener.
        if (tempUrl == null || tempUrl.trim().equals("") || url == null || url.trim().equals("")
                || player == null) {
            return;
        }

        // Set before any download starts, so handleMessage can match the task's result against it
        // later.
        currentUrl = url;

        try {
            // url is the cache key and tempUrl the real source. For an http source whose cache
            // file already exists, that file is played and the network is skipped, as on a second
            // request for the same clip.
            if (tempUrl.startsWith("http")) {
                if (isCachedLocally(url)) {
                    player.reset();
                    player.setDataSource(ThemePaths.getMusicCachePath(url));
                    player.prepare();
                } else {
                    // No listener is called here; the outcome arrives later through handleMessage.
                    startDownload(url, tempUrl);
                }
            } else {
                player.reset();
                player.setDataSource(tempUrl);
                player.prepare();
            }
        } catch (IllegalArgumentException e) {
            TSpaceLog.logToFile("MediaPlayerManager", "setDataSource, IllegalArgumentException e =" + e);
            notifyStartFailed(url);
        } catch (SecurityException e) {
            TSpaceLog.logToFile("MediaPlayerManager", "setDataSource, SecurityException e =" + e);
            notifyStartFailed(url);
        } catch (IllegalStateException e) {
            TSpaceLog.logToFile("MediaPlayerManager", "setDataSource, IllegalStateException e =" + e);
            notifyStartFailed(url);
        } catch (IOException e) {
            TSpaceLog.logToFile("MediaPlayerManager", "setDataSource, IOException e =" + e);
            notifyStartFailed(url);
        }
    }

    private void notifyStartFailed(String url) {
        if (startedListener != null) {
            startedListener.onStarted(url, false);
        }
    }

    /**
     * 停止播放并取消下载
     */
    public void stop() {
        // The flag makes the task delete its partial file and skip posting a result. It does not
        // interrupt a read that is already blocking.
        if (downloadTask != null) {
            downloadTask.markCancelled();
        }

        // MediaPlayer.stop throws IllegalStateException in states such as idle. The catch absorbs
        // it, so calling stop before anything was prepared only logs.
        try {
            if (player != null) {
                player.stop();
                abandonAudioFocus();
            }
        } catch (Exception e) {
            TSpaceLog.logToFile("MediaPlayerManager", "stop, e=" + e);
        }
    }

    /**
     * 释放播放器资源以及清除标示信息
     */
    public void release() {
        try {
            if (player != null) {
                // A failed stop is caught on its own so that player.release() still runs.
                try {
                    player.stop();
                } catch (IllegalStateException e) {
                    TSpaceLog.logToFile("MediaPlayerManager", "clean, stop, e=" + e);
                }
                player.release();
                player = null;
                // Focus is abandoned before audioManager and focusListener are cleared, because
                // abandonAudioFocus needs both. startedListener is left set.
                abandonAudioFocus();

                audioManager = null;
                focusListener = null;
                finishedListener = null;
            }
        } catch (Exception e) {
            TSpaceLog.logToFile("MediaPlayerManager", "clean, e=" + e);
        }

        // The task is flagged and forgotten, so its onPostExecute posts nothing.
        if (downloadTask != null && !downloadTask.isCancelled()) {
            downloadTask.markCancelled();
            downloadTask = null;
        }

        // Clearing queued messages stops a result posted just before release from reaching
        // handleMessage.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 设置播放开始监听器
     */
    public void setPlayStartedListener(OnPlayStartedListener listener) {
        this.startedListener = listener;
    }

    /**
     * 设置播放完成监听器
     */
    public void setPlayFinishedListener(OnPlayFinishedListener listener) {
        this.finishedListener = listener;
    }

    // 判断资源播放地址是否已经下载
    private static boolean isCachedLocally(String url) {
        // Any file at the cache path counts as cached. Only a finished download is renamed onto
        // that path, so existence alone is the test.
        String path = ThemePaths.getMusicCachePath(url);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * Passed to every DownloadTask. The messages it receives are delivered to handleMessage on
     * this object.
     */
    private WeakRefHandler handler = new WeakRefHandler(this);

    // 播放资源首先进行资源文件的下载
    private static final class DownloadTask extends AsyncTask<Void, Float, Integer> {
        /**
         * targetPath holds the url used as the cache key, and sourceUrl the address actually
         * fetched. cancelled is volatile because it is set from the caller's thread and read in
         * the background loop.
         */
        private String targetPath;
        private String sourceUrl;
        private volatile boolean cancelled = false;
        private Handler handler;

        private DownloadTask(String targetPath, String sourceUrl, Handler handler) {
            this.targetPath = targetPath;
            this.sourceUrl = sourceUrl;
            this.handler = handler;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Float... progress) {
        }

        /**
         * Data goes to a ".temp" file. It is renamed to the cache name only when the task was not
         * cancelled and, if the content length is known, the byte count equals it, so
         * isCachedLocally never sees a partial file. Returns 0 on success and -1 otherwise.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            Integer ret = -1;
            String path = ThemePaths.getMusicCachePath(targetPath) + ".temp";

            File file = new File(path);
            InputStream input = null;
            FileOutputStream output = null;
            int count = 0;
            // 如果文件已经存在,删除之
            try {
                // A temp file left from an earlier attempt is deleted and recreated empty.
                // Failures are only logged, since the FileOutputStream below truncates the file
                // anyway.
                if (file.exists()) {
                    boolean isSuccess = file.delete();
                    if (!isSuccess) {
                        TSpaceLog.logToFile("MediaPlayerManager", "doInBackground, file.delete fails");
                    }
                    isSuccess = file.createNewFile();
                    if (!isSuccess) {
                        TSpaceLog.logToFile("MediaPlayerManager", "doInBackground, file.createNewFile fails");
                    }
                }
                // 获取资源的数据流进行拷贝
                HttpUrlHelper helper = new HttpUrlHelper();
                input = helper.fetchStream(sourceUrl);
                output = new FileOutputStream(file);

                // A length of zero or less is treated as unknown: no progress is published and the
                // size check after the loop is skipped.
                long length = helper.getContentLength();
                if (input != null) {
                    byte[] buffer = new byte[4096];
                    int size;
                    // cancelled is checked after each read, so a cancel stops the copy within one
                    // 4096-byte chunk. Progress is count over length, e.g. 2048 of 8192 bytes
                    // gives 0.25, although onProgressUpdate does nothing with it.
                    while ((size = input.read(buffer)) != -1 && !cancelled) {
                        output.write(buffer, 0, size);
                        count += size;
                        if (length > 0) {
                            publishProgress((float) (count) * 1.0f / (float) (length));
                        }
                    }
                    // 下载不完整时删除临时文件
                    if (cancelled || (length > 0 && length != count)) {
                        if (!file.delete()) {
                            TSpaceLog.logToFile("MediaPlayerManager",
                                    "doInBackground, length != count, file.delete fails");
                        }
                    } else {
                        String filename = ThemePaths.getMusicCachePath(targetPath);
                        renameFile(path, filename);
                        ret = 0;
                    }
                }
            } catch (Exception e) {
                TSpaceLog.logToFile("MediaPlayerManager", "doInBackground, Exception e =" + e);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        TSpaceLog.logToFile("MediaPlayerManager", "doInBackground, InputStream, IOException e =" + e);
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        TSpaceLog.logToFile("MediaPlayerManager",
                                "doInBackground, FileOutputStream, IOException e =" + e);
                    }
                }
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // A cancelled task posts nothing, so a stopped or replaced download never triggers
            // playback.
            if (!cancelled) {
                Message msg = new Message();
                msg.obj = targetPath;
                msg.what = result;
                handler.sendMessage(msg);
            }
        }

        /**
         * Only sets the flag and does not call AsyncTask.cancel, so the background work runs until
         * the loop checks the flag.
         */
        public void markCancelled() {
            cancelled = true;
        }
    }

    // 将下载完成的临时文件重命名为缓存文件
    private static void renameFile(String path, String filename) {
        // A missing source file is skipped silently, and a failed rename is only logged.
        File file = new File(path);
        if (file.exists()) {
            if (!file.renameTo(new File(filename))) {
                TSpaceLog.logToFile("MediaPlayerManager", "renameFile, file.renameTo fails");
            }
        }
    }

    /**
     * The previous task is flagged before the new one starts, so only the newest download posts a
     * result.
     */
    private void startDownload(String targetPath, String sourceUrl) {
        if (downloadTask != null && !downloadTask.cancelled) {
            downloadTask.markCancelled();
        }
        downloadTask = new DownloadTask(targetPath, sourceUrl, handler);
        downloadTask.execute();
    }

    /**
     * Does nothing once release has cleared audioManager and focusListener.
     */
    private void abandonAudioFocus() {
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }
}
