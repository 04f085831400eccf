/*
 * Loads ring data for the ring product type on one shared background thread and keeps the product
 * cache in step with the ring folder on disk. initData binds a ServiceHandler to the looper of the
 * static HandlerThread started when the class loads, so messages from every instance are handled
 * one at a time on that thread. dispatchMessage hands each message to the base class first, then
 * acts on its what code: 1 rebuilds the download status map, 2 forwards download status, 3 moves
 * rings out of the older external folder and prunes deleted ones, and 4 adds .mp3 files not yet
 * cached.
 */
package com.nearme.themespace.services;

import android.media.MediaPlayer;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.framework.common.Constants;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.util.TSpaceLog;

import java.io.File;

public class RingDataLoadService extends BaseDataLoadService {
    /**
     * Shared by all instances of the service; the static block at the end starts it and takes its
     * looper once, when the class is first loaded.
     */
    private static HandlerThread loadThread = new HandlerThread("ringdataloadservice", 19);
    private static Looper looper = null;
    /**
     * Last id handed out in case 4; static so ids keep increasing across messages and instances
     * within this process.
     */
    private static long lastMasterId = 0L;

    public RingDataLoadService() {
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate(), so anything that reads mType during base creation already
        // sees the ring type 7, the same value stored as appType for scanned rings below.
        mType = 7;
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void dispatchMessage(Message msg) {
        MediaPlayer mp;

        // Attached for the duration of the message and detached after the switch; every break in
        // the switch, including those inside the try of case 4, still reaches detach.
        ThemeApp.attach((Object) this);
        super.dispatchMessage(msg);
        switch (msg.what) {
        case 1:
            // Emptied first so the refill starts from an empty map instead of merging into the
            // previous entries.
            if (mStatusMap != null) {
                mStatusMap.clear();
            }
            fillDownloadStatusMap(mStatusMap,mType);
            // 填完状态后通知一次
            notifyDataChanged();
            break;
        case 2:
            handleDownloadStatus(msg);
            break;
        case 3:
        {
            //首先需要将之前的铃声文件迁移到新文件夹
            migrateRingFiles();
            //再根据新文件夹删除已删除的铃声
            deleteNotExistedFiles(mContext,mType);
            break;
        }
        case 4:
            // 扫描铃声文件夹，把缓存中还没有的铃声加入缓存
            try {
                StringBuilder duration;
                String path = ThemePaths.getRingDir();
                File file = new File(path);
                if (!file.exists() || !file.isDirectory()) {
                    break;
                }
                // listFiles returns null when the folder cannot be read, which ends the scan
                // without touching the cache.
                File[] files = file.listFiles();
                if (files == null) {
                    break;
                }

                int length = files.length;
                // mp is set back to null after each release in the finally below, so a skipped
                // file never releases a player twice.
                mp = null;
                for (int index = 0; index < length; index++) {
                    File tempFile = files[index];
                    String filename = tempFile.getAbsolutePath();
                    // Only paths ending in .mp3 are read, and the suffix check is case-sensitive.
                    if (filename.endsWith(".mp3")) {
                        try {
                            LocalProductInfo info = new LocalProductInfo();
                            String sname = tempFile.getName();
                            // Names are read as name_package.mp3: for "Bell_abc.mp3" the name is
                            // "Bell" and the package "abc", with the last four characters cut from
                            // the second part. Files without an underscore are skipped; an index
                            // error from the split or substring is caught below and the loop moves
                            // on to the next file.
                            if (sname.contains("_")) {
                                String[] names = sname.split("_");
                                info.name = names[0];
                                info.packageName = names[1].substring(0, names[1].length()-4);
                                // The current time in milliseconds, raised past the last id given
                                // out, becomes the product id, which is also the cache key below.
                                info.masterId = Math.max(System.currentTimeMillis(), lastMasterId + 1);
                                // The id is recorded even when the cache check below skips the
                                // file, so every file that reaches here advances the sequence.
                                lastMasterId = info.masterId;
                                // A ring whose package name is already cached is left as it is;
                                // the finally block still runs for the skipped file.
                                if (ProductCache.getInstance().getProduct(info.packageName) != null) {
                                    continue;
                                }
                                info.appType = 7;
                                mp = new MediaPlayer();
                                mp.setDataSource(filename);
                                // prepare() reads the file synchronously on this background
                                // thread; an unreadable file throws here, is caught below, and is
                                // not cached.
                                mp.prepare();
                                duration = new StringBuilder();
                                // getDuration is in milliseconds, and the division truncates to
                                // whole seconds, e.g. 65400 ms becomes 65.
                                long dur = mp.getDuration() / 1000L;
                                // Formats m:ss, e.g. 7 s gives "0:07", 42 s gives "0:42", 65 s
                                // gives "1:05" and 75 s gives "1:15"; minutes are not wrapped into
                                // hours, so 3700 s gives "61:40".
                                if (dur < 10) {
                                    duration.append("0:0").append(dur);
                                } else if (dur < 60) {
                                    duration.append("0:").append(dur);
                                } else {
                                    long d = dur % 60;
                                    if (d < 10) {
                                        duration.append(dur / 60).append(":0").append(d);
                                    } else {
                                        duration.append(dur / 60).append(":").append(d);
                                    }
                                }
                                info.ringDuration = duration.toString();
                                info.localPath = filename;
                                info.fileSize = tempFile.length();
                                info.downloadStatus = Constants.DOWNLOAD_STATUS_INSTALLED;
                                // Stored with installed status, keyed by the masterId string.
                                ProductCache.getInstance().put(String.valueOf(info.masterId), info);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            if (mp != null) {
                                mp.release();
                                mp = null;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
        ThemeApp.detach(this);
    }

    /**
     * Returns 1 when the external folder exists and the move ran, 0 when there is nothing to
     * migrate, and 2 when the move threw; the exception is printed, not passed on.
     */
    private static int migrateRingFiles() {
        File newFolder = new File(ThemePaths.getRingDir());
        File oldFile = new File(ThemePaths.getExternalRingDir());
        try {
            if (oldFile.exists()) {
                moveRingFiles(oldFile.getAbsolutePath(), newFolder.getAbsolutePath());
                return 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Returns false only when the old folder cannot be listed; a failed delete or rename is logged
     * and the loop carries on, so otherwise the result stays true. Exceptions are rethrown to
     * migrateRingFiles.
     */
    private static boolean moveRingFiles(String oldPath, String newPath) throws Exception {
        boolean isSusscessfully = true;
        try {
            //移动音频文件
            File oldFiles = new File(oldPath);
            File[] files = oldFiles.listFiles();
            if (files == null) {
                return false;
            }
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".mp3")) {
                    File moveFile = new File(newPath + File.separator + file.getName());
                    // An existing file of the same name in the new folder is deleted first so the
                    // moved file takes its place.
                    if (moveFile.exists()) {
                        boolean flag = moveFile.delete();
                        if (!flag) {
                            TSpaceLog.logToFile("RingDataLoadService",
                                    "moveRingFilesToNewFolder, moveFile.delete fails");
                        }
                    }
                    boolean flag = file.renameTo(moveFile);
                    if (!flag) {
                        TSpaceLog.logToFile("RingDataLoadService",
                                "moveRingFilesToNewFolder, tempFile.renameTo fails");
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
        return isSusscessfully;
    }

    @Override
    public final void initData() {
        // Each instance gets its own handler, but all of them run on the single shared looper.
        mHandler = new ServiceHandler(looper);
    }

    static {
        // Daemon so the thread does not keep the process's VM alive; getLooper blocks until the
        // started thread has prepared its looper, so looper is set before any initData runs.
        loadThread.setDaemon(true);
        loadThread.start();
        looper = loadThread.getLooper();
    }
}
