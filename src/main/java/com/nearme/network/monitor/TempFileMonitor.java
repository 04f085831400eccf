/*
 * Watches one directory for file creation and deletion, and for deletion of the directory itself.
 * It keeps an existence flag for each registered file name and updates that flag from FileObserver
 * callbacks. The observer runs only while at least one file is registered: addWatchFile starts it
 * and stopWatchFile stops it when the map becomes empty. isFileExist answers from the flag and
 * checks the disk again only when the flag says the file is missing. onEvent runs on the
 * observer's own thread, so every method that touches the map is synchronized.
 */
package com.nearme.network.monitor;

import android.os.FileObserver;
import android.text.TextUtils;

import com.nearme.network.download.DownloadTask;
import com.nearme.network.transport.NetworkLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 以文件夹为单位监听</br> 监听文件夹的状态，包括状态的新建与删除等，要监听文件的方式可以为addWatchFile以及stopWatchFile</br>
 */
public final class TempFileMonitor extends FileObserver {

  private final String path;
  /**
   * Keyed by bare file name inside the watched directory, which is the form FileObserver passes to
   * onEvent.
   */
  private final NetworkLogger logger;
  // 文件名列表
  private final Map<String, FileState> fileStates = new HashMap<String, FileState>();
  // 监听的状态
  private volatile boolean watching;

  /**
   * @param path 目录
   */
  public TempFileMonitor(String path, NetworkLogger logger) {
    // Only these three event kinds are delivered; modifications and moves are not observed.
    super(path,
        DELETE | CREATE | DELETE_SELF);

    this.logger = logger;
    this.path = path;
  }

  @Override
  public void onEvent(int event, String path) {

    if (DownloadTask.DEBUG) {
      logger.debug("TempFileMonitor", "onEvent : " + event + " fileName : " + path);
    }

    // Masking with ALL_EVENTS removes extra flag bits, so that the equality checks below match.
    event = event & FileObserver.ALL_EVENTS;

    /* 文件夹被删除 */
    if (event == FileObserver.DELETE_SELF) {

      // Losing the directory drops every registration and stops the observer; files must be added
      // again to resume watching.
      logger.warn("TempFileMonitor", "DELETE_SELF !");
      /* 文件夹被删除 */
      clearAll();

    } else {

      // Events for files that were never registered are ignored.
      if (TextUtils.isEmpty(path) || !isFileWatched(path)) {

        return;

      } else if (event == FileObserver.DELETE) {

        logger.warn("TempFileMonitor", "DELETE " + path);
        updateFileStatus(path, false);

      } else if (event == FileObserver.CREATE) {

        if (DownloadTask.DEBUG) {
          logger.debug("TempFileMonitor", "CREATE " + path);
        }
        updateFileStatus(path, true);
      }
    }
  }

  /**
   * Unknown names are skipped, so an event never creates an entry.
   */
  private synchronized void updateFileStatus(String fileName, boolean exist) {
    FileState fileInfo = fileStates.get(fileName);
    if(fileInfo != null) {
      logger.debug("TempFileMonitor#"+fileInfo.tag, "updateFileStatus : " + fileName + " isExist : " + exist);
      fileInfo.exists = exist;
    }
    
  }

  @Override
  public synchronized void startWatching() {
    watching = true;
    super.startWatching();
  }

  @Override
  public synchronized void stopWatching() {
    super.stopWatching();
    watching = false;
  }

  /**
   * If the name is already registered, the first FileState is kept and the new one is discarded.
   */
  public synchronized void addWatchFile(FileState fileName) {

    if (DownloadTask.DEBUG) {
      logger.debug("TempFileMonitor", "addWatchFile : " + fileName);
    }

    if (!this.fileStates.containsKey(fileName.fileName)) {
      this.fileStates.put(fileName.fileName, fileName);
    }

    // Runs only when the observer is not active, so a second registration does not restart it. The
    // observer is stopped first and then started, which also sets watching to true.
    if (!watching && hasWatchFiles()) {
      this.stopWatching();
      this.startWatching();
    }
    if (DownloadTask.DEBUG) {
      logFileStates();
    }
  }

  public synchronized void stopWatchFile(String fileName) {

    if (DownloadTask.DEBUG) {
      logger.debug("TempFileMonitor", "stopWatchFile : " + fileName);
    }

    this.fileStates.remove(fileName);

    if (DownloadTask.DEBUG) {
      logFileStates();
    }

    // The last file removed stops the observer, which leaves the monitor ready to be discarded.
    if (!hasWatchFiles() && watching) {
      this.stopWatching();
    }
  }

  private synchronized void clearAll() {

    this.fileStates.clear();

    this.stopWatching();
  }

  /**
   * Not synchronized itself; it is called only from synchronized methods, which guard the map.
   */
  private void logFileStates() {

    if (null != this.fileStates) {

      if (this.fileStates.isEmpty()) {

        logger.debug("TempFileMonitor", "fileStates.isEmpty !");
      } else {

        logger.debug("TempFileMonitor", "fileStates:");
        Iterator<FileState> iter = this.fileStates.values().iterator();
        FileState FileInfo;
        while (iter.hasNext()) {
          FileInfo = iter.next();
          logger.debug("TempFileMonitor", FileInfo.toString());
        }
        logger.debug("TempFileMonitor", "fileStates end");
      }
    }

  }

  public synchronized boolean hasWatchFiles() {

    return !this.fileStates.isEmpty();
  }


  public synchronized boolean isFileWatched(String fileName) {

    return this.fileStates.containsKey(fileName);
  }


  /**
   * Unregistered names report true, so callers treat a file that is not tracked as present.
   */
  public synchronized boolean isFileExist(String fileName) {
    FileState fileInfo = fileStates.get(fileName);
    
    if(fileInfo == null) {
      if(DownloadTask.DEBUG) {
        logger.debug("TempFileMonitor", "fileInfo for " + fileName + " hasn't initilized just return true !");
      }
      return true;
    }
    
    boolean isExist = fileInfo.exists;
    
    // A true flag is returned without touching the disk; only a false flag leads to a File.exists
    // check, and the result is written back.
    if(!isExist) {
      
      isExist = new File(fileInfo.filePath).exists();
      updateFileStatus(fileName, isExist);
      logger.debug("TempFileMonitor", "reconfirm file state :  " + fileName + " isExist : " + isExist);
    }
    

    return isExist;
  }

  public static final class FileState {
    public String tag;
    public String fileName;
    public String filePath;
    public boolean exists;

    @Override
    public String toString() {
      // Output has the form fileName#exists#fileName#tag followed directly by filePath, with no
      // separator before the path.
      return new StringBuilder(fileName).append("#").append(exists).append("#").append(fileName).append("#").append(tag)
          .append(filePath).toString();
    }
  }
}
