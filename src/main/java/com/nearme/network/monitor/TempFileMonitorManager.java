/*
 * A process-wide registry that maps each temporary download directory to one TempFileMonitor,
 * shared by all tasks in that directory. checkFileExist is the entry point: it registers the
 * task's file with its directory monitor on first use, then asks that monitor whether the file
 * exists. unregisterObserver removes the file and drops the monitor once its directory has no
 * registered files. All three operations synchronize on the manager, so map changes and monitor
 * calls happen one at a time.
 */
package com.nearme.network.monitor;

import android.text.TextUtils;

import com.nearme.network.download.DownloadTask;
import com.nearme.network.download.state.DownloadFileUtils;
import com.nearme.network.transport.NetworkLogger;
import com.nearme.network.transport.log.AndroidLogger;

import java.util.HashMap;
import java.util.Map;

public class TempFileMonitorManager {

  /**
   * Volatile so that the double-checked lazy creation in getInstance publishes a fully built
   * instance.
   */
  private static volatile TempFileMonitorManager instance;
  
  private NetworkLogger logger;

  /* 文件监听器 */
  private Map<String, TempFileMonitor> monitors = new HashMap<String, TempFileMonitor>();

  private TempFileMonitorManager(NetworkLogger logger) {
    this.logger = logger;
  }

  /**
   * The logger is used only by the call that creates the instance; later calls ignore their
   * argument.
   */
  public static TempFileMonitorManager getInstance(NetworkLogger logger) {
    if (instance == null) {
      synchronized (TempFileMonitorManager.class) {
        if (instance == null) {
          instance = new TempFileMonitorManager(logger);
        }
      }
    }

    return instance;
  }


  /**
   * 注册监听
   * @param downloadInfo 用以监听当前任务的文件
   */
  private synchronized void registerObserver(DownloadTask downloadInfo) {
    getLogger().debug("TempFileMonitor", "registerTmpFileObserver for " + downloadInfo);
    // A task with an empty temp directory path is never registered, and checkFileExist then finds
    // no monitor for it.
    String tmpDirPath = DownloadFileUtils.getTempDirPath(downloadInfo);

    // 没有文件目录,无法监听
    if (TextUtils.isEmpty(tmpDirPath)) {
      return;
    }

    TempFileMonitor.FileState fileState = new TempFileMonitor.FileState();
    fileState.tag = downloadInfo.cacheKey;
    fileState.fileName = DownloadFileUtils.getDownloadFileName(downloadInfo);
    // filePath is the full path that TempFileMonitor checks on disk when its cached flag says the
    // file is missing.
    fileState.filePath = downloadInfo == null ? null :
        DownloadFileUtils.getDownloadFilePath(downloadInfo.directory, downloadInfo.fileName);
    if (!monitors.containsKey(tmpDirPath)) {
      TempFileMonitor tmpfilemonitor = new TempFileMonitor(tmpDirPath, getLogger());

      monitors.put(tmpDirPath, tmpfilemonitor);

      // The first addWatchFile on a new monitor starts observing, because the monitor now has a
      // file registered.
      tmpfilemonitor.addWatchFile(fileState);
    } else {

      monitors.get(tmpDirPath).addWatchFile(fileState);
    }

  }

  /**
   * 解除指定任务文件的监听
   * @param downloadInfo  用以监听当前任务的文件
   */
  public synchronized void unregisterObserver(DownloadTask downloadInfo) {
    getLogger().debug("TempFileMonitor", "unregisterTmpFileObserver for " + downloadInfo);
    String tmpDirPath = DownloadFileUtils.getTempDirPath(downloadInfo);

    if (monitors.containsKey(tmpDirPath)) {

      final TempFileMonitor tmpfilemonitor = monitors.get(tmpDirPath);

      String fileName = DownloadFileUtils.getDownloadFileName(downloadInfo);

      tmpfilemonitor.stopWatchFile(fileName);

      // stopWatchFile has already stopped the observer once it is empty, so dropping it here
      // releases a monitor that is no longer active.
      if (!tmpfilemonitor.hasWatchFiles()) {
        monitors.remove(tmpDirPath);
      }
    }
  }

  /**
   * 检测下载文件是否在磁盘中存在
   * @param downloadInfo  用以监听当前任务的文件
   * @return <ul>
   *          <li>true 存在
   *          <li>false 不存存
   *         </ul>
   */
  public synchronized boolean checkFileExist(DownloadTask downloadInfo) {

    String tmpDirPath = DownloadFileUtils.getTempDirPath(downloadInfo);
    String fileName = DownloadFileUtils.getDownloadFileName(downloadInfo);

    // Registration happens lazily, whenever the directory has no monitor or this file is not yet
    // in it.
    if (!monitors.containsKey(tmpDirPath) || !monitors.get(tmpDirPath).isFileWatched(fileName)) {

      registerObserver(downloadInfo);
    }

    TempFileMonitor monitor = monitors.get(tmpDirPath);
    // A null monitor means registration was skipped because there was no temp directory; the file
    // is then reported as present.
    if(monitor != null) {
      return monitor.isFileExist(fileName);
    } else {
      return true;
    }
  }
  
  /**
   * Falls back to an AndroidLogger when no logger was given at creation.
   */
  private NetworkLogger getLogger() {
    if(logger == null) {
      logger = new AndroidLogger();
    }
    
    return logger;
  }
}
