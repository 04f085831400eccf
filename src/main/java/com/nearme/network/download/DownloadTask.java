/*
 * Runs one download job: prepare() checks the URL, restores saved progress from the newest state
 * record it finds, converts older record formats into a SessionDownloadInfo, splits the remaining
 * byte range into segments and hands the job and that record to the engine's task queue. Transfer
 * events then arrive on a TaskEventHandler bound to the engine's looper. That handler advances
 * segment positions, saves the record at throttled intervals and reports start, progress, failure
 * and success through getLogger(). Integer states drive the flow: 3 on cancel, 5 after completion,
 * 6 on error, 7 when released and 8 when removed by execute().
 */
package com.nearme.network.download;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.nearme.network.download2.DownloadEngine;
import com.nearme.network.monitor.TempFileMonitorManager;
import com.nearme.network.error.DetailMessageException;
import com.nearme.network.error.NoNetworkException;
import com.nearme.network.error.ReasonMessageException;
import com.nearme.network.error.TextMessageException;
import com.nearme.network.download.error.NoEnoughSpaceException;
import com.nearme.network.error.UrlErrorException;
import com.nearme.network.download.state.ChecksumDownloadInfo;
import com.nearme.network.download.state.DownloadFileUtils;
import com.nearme.network.download.state.DownloadStateStore;
import com.nearme.network.download.state.SegmentedDownloadInfo;
import com.nearme.network.download.state.SegmentedDownloadInfo.DownloadSegment;
import com.nearme.network.download.state.SessionDownloadInfo;
import com.nearme.network.util.NetworkUtils;
import com.nearme.network.util.StorageUtils;

import java.io.File;

public class DownloadTask extends AbstractTaskJob {

    public static final String TAG = "Download " + DownloadTask.class.getSimpleName();
    /**
     * Gates debug and warning logs here, including per-segment position-mismatch warnings.
     */
    public static boolean DEBUG = false;
    /**
     * Gates per-chunk logging in onProgress and onDataReceived, which fire for every written
     * block.
     */
    public static boolean VERBOSE = false;
    /**
     * Thread manager taken from the engine's task queue; prepare() starts the job on it and
     * cancel() ends it.
     */
    private DownloadThreadManager taskScheduler;
    /**
     * Resume record that is shared by prepare() and every handler callback. Segment positions and
     * current length live here, and writeConfig persists it. It is null until prepare() fills it,
     * so the segment callbacks assume prepare() ran first.
     */
    private SessionDownloadInfo persistenceData;
    /**
     * Counts early saves, capped at 3. While it is below 3, onProgress saves at most every second;
     * after that, at most every three seconds.
     */
    private int saveCount=0;
    /**
     * 是否已经上报失败
     */
    private boolean errorReported=false;

    /**
     * Wires the strategy and storage from the DownloadInfo as config reader and writer, then
     * installs the event handler before the thread manager is fetched.
     */
    public DownloadTask(DownloadInfo info, int priority, DownloadEngine downloadEngine) {
        super(info, priority, downloadEngine);
        setConfigReader(info.getStrategy());
        setConfigWriter(info.getStorage());
        setHandler(new TaskEventHandler(downloadEngine.getLooper()){
            // Set when the handler is created, so the first throttled save in onProgress measures
            // elapsed time from construction.
            private long lastWriteTime = System.currentTimeMillis();
            @Override
            public final void onOffsetChanged(final long offset) {
                // Stops temp-file monitoring first. If the task already completed (state 5), it
                // returns without reporting a second finish.
                TempFileMonitorManager.getInstance(getLogger().getLogger()).unregisterObserver(DownloadTask.this);
                if(getState()==5){
                    return;
                }
                getLogger().onTaskFinished(DownloadTask.this,offset);

            }

            @Override
            public final void onSuccess(){
                if(DEBUG){
                    getLogger().getLogger().debug(TAG,"Read success:"+this+"#"+filePath);
                }
            }
            @Override
            public final void onCancelled() {
                // Switches to state 3 only if not already there, so repeated cancel events do not
                // re-set the state.
                if(getState()!=3){
                    setState(3);
                }
                getLogger().notifyStopped(getRequest().host,offset,filePath);
                lastUpdateTime = downloadedBytes;
            }
            @Override
            public final void onError(final Throwable ex, final String validString) {
                // Error path order: stop monitoring, mark stopped with state 6, report once, stop
                // the thread manager via cancel(), drop queued writes via finish(), then save the
                // record so a later prepare() can resume.
                TempFileMonitorManager.getInstance(getLogger().getLogger()).unregisterObserver(DownloadTask.this);
                getLogger().getLogger().warn(TAG,"onFailure:"+this+(ex!=null?ex.getMessage():validString));
                setStopped(true);
                setState(6);
                // errorReported is cleared in prepare(), so each start reports at most one failure
                // even if several threads fail.
                if(!errorReported){
                    errorReported=true;
                    getLogger().notifyFailed(getRequest().host,offset,downloadedBytes,filePath,getLegacyToken(),ex);
                }
                cancel();
                finish();
                getLogger().onTaskFinished(DownloadTask.this,createdTime);

                writeConfig(persistenceData);
            }

            @Override
            protected final void onTaskFailed(final int tag, final Throwable ex) {
                getLogger().getLogger().debug(TAG,"onTaskFinished threadId:"+tag
                        +"#mTotalLength:"+offset+"#mCurrentLength:"+downloadedBytes);

                // Skips the save when no exception came or when state is already 6, because
                // onError has already written the record.
                if (null == ex || getState() == 6) {
                    return;
                }
                writeConfig(persistenceData);
            }

            @Override
            protected final void onStateChanged(final int tag) {
                // Marks the segment whose index matches tag as done. Segment 0 is reset to 0/0.
                // Any other segment with an open end (endPos 0) is closed at offset-1 and
                // currentPos is moved past it; for example, offset 1000 gives endPos 999 and
                // currentPos 1000.
                for (DownloadSegment segment : persistenceData.segments) {
                    if (tag != segment.index) {
                        continue;
                    }
                    if(0==tag){
                        segment.currentPos=0;
                        segment.endPos=0;
                    }else {
                        if (0 == segment.endPos) {
                            segment.endPos = offset - 1;
                        }
                        segment.currentPos = segment.endPos + 1;
                    }
                    writeConfig(persistenceData);
                    break;
                }
            }

            @Override
            public final void onResumed() {
                writeConfig(persistenceData);
            }

            @Override
            public final void onProgress(final int tag, final long startPos, final long length) {
                // Advances only the segment whose index equals tag.
                for (DownloadSegment segment : persistenceData.segments) {
                    if (tag != segment.index) {
                        continue;
                    }
                    if(VERBOSE){
                        getLogger().getLogger().debug(TAG,"onPartialWriteFinish:"+segment.currentPos+"#"+length+"#"+getTaskId()+"#"+tag);
                    }
                    // Moves currentPos only when the chunk starts exactly where the segment
                    // stands, so a repeated or out-of-order chunk does not shift it; for example,
                    // currentPos 4096, startPos 4096 and length 1024 gives 5120.
                    if(segment.currentPos==startPos){
                        segment.currentPos = segment.currentPos+ length;
                    }else if(DEBUG){
                        getLogger().getLogger().warn(TAG,"onPartialWriteFinish-posCheck:"+segment.currentPos+"#"+startPos+"#"+tag);
                    }
                    break;
                }
                long now = System.currentTimeMillis();
                long writeFileDelay = getLogger().getTimeout();
                // save more often during the first few writes
                if(saveCount<3){
                    // The save interval is the logger timeout capped at 1000 ms for the first
                    // three saves and 3000 ms afterwards. With a 5000 ms timeout and saveCount 3,
                    // a progress event 2000 ms after the last save only updates currentLength in
                    // memory.
                    writeFileDelay = Math.min(1 *1000, writeFileDelay);
                }else{
                    writeFileDelay = Math.min(3 * 1000, writeFileDelay);
                }

                // Writes the record only once the interval has passed. Otherwise it just keeps the
                // in-memory current length up to date.
                if (writeFileDelay < now - lastWriteTime) {
                    if (DEBUG) {
                        getLogger().getLogger().debug(TAG,"onPartialWriteFinish write config file threadId:" + tag + "#mPersistenceDataV4 " + persistenceData);
                    }
                    if(saveCount<3){
                        saveCount++;
                    }
                    writeConfig(persistenceData);
                    lastWriteTime = now;
                }else{
                    persistenceData.currentLength=downloadedBytes;
                }
                if(DEBUG){
                    getLogger().getLogger().debug(TAG,"onPartialWriteFinish percent:"+((downloadedBytes * 100) / offset)+"#"+downloadedBytes+"#"+tag);
                }
                // Sanity check: a downloaded count below zero or beyond the total length posts an
                // error and skips the speed report.
                if (downloadedBytes < 0 || downloadedBytes > offset) {
                    postError(new Exception("Data may Error!"),"transfer size < 0  || transfer size  > total length");
                    return;
                }
                // The speed calculation uses the total length, timestamps, downloaded bytes and
                // the logger's progress threshold, retry count and speed limit. Only a positive
                // result is reported.
                long speed = getConfigWriter().calculateSpeed(offset,lastUpdateTime,createdTime,downloadedBytes, getLogger().progressThreshold, getLogger().retryTimes, getLogger().speedLimit);
                if (speed > 0) {
                    if(DEBUG){
                        getLogger().getLogger().debug(DownloadTask.class.getSimpleName(),"Download speed:" + speed + " percent:" + ((downloadedBytes * 100) / offset));
                    }
                    long totalLength=offset;
                    long currentLength=downloadedBytes;
                    float percent = DownloadUtils.getPercent(downloadedBytes, offset);
                    // Message 7 carries an Object[] of total length, current length, speed and
                    // percent back through this handler.
                    Object[] params = new Object[]{ totalLength,currentLength, speed,percent};
                    sendMessage(obtainMessage(7,params));
                }
            }
            @Override
            public final void onFileInfo(long totalLength, String etag) {
                if(DEBUG){
                    getLogger().getLogger().debug(TAG,"job fileLength rec download file start: "+cacheKey+"#"+totalLength);
                }
                // Stores the server-reported length as the task total and mirrors it into the
                // request, which prepare() reads as its starting total on a later start.
                offset=totalLength;
                getRequest().contentLength=offset;
                getLogger().notifyStart(getRequest().host,totalLength,etag);
            }
            @Override
            public final void onSpeedUpdate(final long downloaded, final long current, long speed, final float percent) {
                // Progress is not reported after release (state 7) or removal (state 8).
                if (getState() == 7 || getState() == 8) {
                    return;
                }
                String token = null;
                // A file token is passed with progress only for single-thread downloads.
                if(!persistenceData.multiThread){
                    token = fileTag;
                }
                getLogger().notifyProgress(getRequest().host,downloaded,current,speed,token,percent);
            }
            @Override
            public final void onDataReceived(final int tag, final byte[] buffer, final int length, final long startPos) {
                // Data arriving after finish() is dropped.
                if (isFinished()) {
                    return;
                }

                if(VERBOSE){
                    getLogger().getLogger().debug(TAG,"onPartialWrite:"+startPos+"#"+length+"#"+getTaskId()+"#"+tag);
                }
                // Fills a pooled ResponseByteInfo and copies the bytes into its own buffer, so the
                // dispatched object does not share the caller's array.
                ResponseByteInfo dispatchInfo = getLogger().getDispatcher().obtain();
                dispatchInfo.tag=getTaskId();
                dispatchInfo.length=tag;
                dispatchInfo.threadIndex=length;
                dispatchInfo.offset=startPos;
                System.arraycopy(buffer, 0, dispatchInfo.buffer, 0, length);
                getLogger().getScheduler().dispatch(dispatchInfo);
            }
            @Override
            public final void onComplete(){
                TempFileMonitorManager.getInstance(getLogger().getLogger()).unregisterObserver(DownloadTask.this);
                if(DEBUG){
                    getLogger().getLogger().debug(TAG,"Download Success:"+this+"#"+filePath);
                }
                setState(5);
                String token=null;
                // Picks the token reported with success. Resumable requests use fileTag, derived
                // from directory and fileName when empty. Other requests use filePath and fall
                // back to fileTag when no file exists at filePath.
                if(request.resumable){
                    if(TextUtils.isEmpty(fileTag)){
                        fileTag = DownloadFileUtils.getDownloadFilePath(directory,fileName);
                    }
                    token=fileTag;
                }else{
                    token=filePath;
                    if(!new File(token).exists()){
                        token=fileTag;
                    }
                }
                //此处报成功
                getLogger().notifySuccess(getRequest().host,offset,token,TextUtils.isEmpty(getLegacyToken()) ? getUrl() : getLegacyToken(),getResultCache());
                getLogger().onTaskFinished(DownloadTask.this,createdTime);
            }
        });
        taskScheduler = downloadEngine.getTaskQueue();
    }

    @Override
    public final boolean canStart(){
        // Starting is allowed only when the temp-file monitor's checkFileExist accepts this task.
        return TempFileMonitorManager.getInstance(getLogger().getLogger()).checkFileExist(this);
    }
    @Override
    public final long getDownloadedBytes(){
        return this.downloadedBytes;
    }

    @Override
    public final void prepare(){
        // Resets per-start values. The total comes from the request, the start time uses uptime,
        // and the once-only failure flag is cleared.
        offset=getRequest().contentLength;
        createdTime = SystemClock.uptimeMillis();
        errorReported=false;
        getLogger().getLogger().warn(TAG,"start():"+this);
        String url0 = getUrl();
        // The URL must be non-empty and match an http, https, ftp or file pattern. Otherwise the
        // task enters state 6 and a UrlErrorException is posted.
        if (TextUtils.isEmpty(url0)
                || !url0.matches("(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]")) {//URL校验，失败则报错
            setState(6);
            getHandler().postError(new UrlErrorException(toString()),"");
            return;
        }
        File localFile = new File(filePath);
        // If the final file already exists, it counts as finished when resume is disabled. When
        // resume is enabled, the file is deleted and downloaded again.
        if(localFile.exists()){
            if(!getLogger().isResumeEnabled()){
                getLogger().getLogger().warn(TAG,"success: file exists"+this);
                getHandler().postFinish();
                return;
            }else{
                localFile.delete();
                getLogger().getLogger().warn(TAG,"start: file exists"+this);
            }
        }
        // The v1 check is taken before anything is deleted, so its record can be removed at the
        // end whichever branch runs.
        boolean hasV1State = DownloadStateStore.hasStateV1(directory, fileName);
        localFile = new File(DownloadFileUtils.getDownloadFilePath(directory,fileName));
        // Saved progress is considered only if the temp download file exists. Records are tried
        // from newest to oldest: in-memory or stored v4, then v3, v2 and v1.
        if (localFile.exists()) {
            boolean legacyDataLoaded = false;
            // An in-memory record left by release() wins over the stored v4 file.
            if (persistenceData != null || DownloadStateStore.hasStateV4(directory, fileName)) {
                if (null == persistenceData) {
                    persistenceData = DownloadStateStore.readSessionInfo(directory, fileName);
                }
                // A v4 record that cannot be read is deleted, and the task falls back to the
                // length checks below.
                if (null == persistenceData) {
                    getLogger().getLogger().warn(TAG,"start() restore from v4 return null.");
                    DownloadStateStore.deleteStateV4(directory, fileName);
                }else{
                    offset = persistenceData.totalLength;
                    getLogger().getLogger().debug(TAG,"start() restore mCurrentLength from v4.");
                    setDownloadedBytes(persistenceData.currentLength);
                    // The etag and session id are restored only when some bytes were already
                    // downloaded, so a zero-length resume keeps the request's own values.
                    if (0 != downloadedBytes && !TextUtils.isEmpty(persistenceData.etag)) {
                        getRequest().etag = persistenceData.etag;
                    }
                    if (0 != downloadedBytes && !TextUtils.isEmpty(persistenceData.sessionId)) {
                        getRequest().cacheKey = persistenceData.sessionId;
                    }
                    legacyDataLoaded = true;
                }
            } else if (DownloadStateStore.hasStateV3(directory, fileName)) {
                ChecksumDownloadInfo v3 = DownloadStateStore.readChecksumInfo(directory,fileName);
                if (null == v3) {
                    getLogger().getLogger().warn(TAG,"start() restore from v3 return null.");
                    DownloadStateStore.deleteStateV3(directory,fileName);
                }else{
                    getLogger().getLogger().debug(TAG,"start() restore mCurrentLength from v3.");
                    setDownloadedBytes(v3.currentLength);
                    if (0 != downloadedBytes && !TextUtils.isEmpty(v3.etag)) {
                        getRequest().etag = v3.etag;
                    }
                    getLogger().getLogger().debug(TAG,"start() compatible work from v3 to v4");
                    // Converts a v3 record into a v4 record and saves it, then deletes the v3
                    // record so the next start reads v4 directly.
                    if (null == persistenceData) {
                        persistenceData = new SessionDownloadInfo();
                        persistenceData.md5 = v3.md5;
                        persistenceData.taskId = v3.taskId;
                        persistenceData.totalLength = v3.totalLength;
                        persistenceData.currentLength = v3.currentLength;
                        persistenceData.etag = v3.etag;
                        persistenceData.multiThread=v3.multiThread;
                        persistenceData.segments = v3.segments;
                        writeConfig(persistenceData);
                    }
                    DownloadStateStore.deleteStateV3(directory,fileName);
                    legacyDataLoaded = true;
                }
            } else if (DownloadStateStore.hasStateV2(directory, fileName)) {
                SegmentedDownloadInfo v2 = DownloadStateStore.readSegmentedInfo(directory, fileName);
                if (null == v2) {
                    getLogger().getLogger().warn(TAG,"start() restore from v2 return null.");
                    DownloadStateStore.deleteStateV2(directory,fileName);
                }else{
                    getLogger().getLogger().debug(TAG,"start() restore mCurrentLength from v2.");
                    setDownloadedBytes(v2.currentLength);
                    if (0 != downloadedBytes && !TextUtils.isEmpty(v2.etag)) {
                        getRequest().etag = v2.etag;
                    }
                    getLogger().getLogger().debug(TAG,"start() compatible work from v2 to v3");
                    if (null == persistenceData) {
                        persistenceData = new SessionDownloadInfo();
                        persistenceData.taskId = v2.taskId;
                        persistenceData.totalLength = v2.totalLength;
                        persistenceData.currentLength = v2.currentLength;
                        persistenceData.etag = v2.etag;
                        persistenceData.multiThread=v2.multiThread;
                        persistenceData.segments = v2.segments;
                        // v2 records carry no md5, so the converted record takes the request's
                        // content md5.
                        persistenceData.md5=this.request.contentMd5;
                        writeConfig(persistenceData);
                    }
                    DownloadStateStore.deleteStateV2(directory,fileName);
                    legacyDataLoaded = true;
                }
            } else if (hasV1State) {
                // For v1, the downloaded count is the temp file's actual length, and only the etag
                // is read from the record.
                setDownloadedBytes(localFile.length());
                com.nearme.network.download.state.DownloadInfo v1 = DownloadStateStore.readDownloadInfo(directory,fileName);
                if (null ==v1) {
                    getLogger().getLogger().warn(TAG,"start() restore from v1 return null.");
                    DownloadStateStore.deleteStateV1(directory,fileName);
                }else{
                    if (0 != downloadedBytes && !TextUtils.isEmpty(v1.etag)) {
                        getRequest().etag = v1.etag;
                    }
                    legacyDataLoaded = true;
                }
            }
            // Without a usable record, a resumable request with a known total treats a temp file
            // at least that long as complete. For example, total 1000 and file length 1000 sets
            // downloaded to 1000. Otherwise progress resets to 0 and the temp file is deleted.
            if(!legacyDataLoaded){
                boolean lengthSet = false;
                if (this.request.resumable && 0 != offset) {
                    long fileLength = localFile.length();
                    if (offset <= fileLength) {
                        setDownloadedBytes(offset);
                        lengthSet = true;
                    }
                }
                if (!lengthSet) {
                    getLogger().getLogger().debug(TAG,"start() no v1 & v2 set length 0.");
                    setDownloadedBytes(0);
                    DownloadFileUtils.deleteDownloadFile(directory,fileName);
                }
            }

            // More bytes than the total means the temp data cannot be trusted, so the state and
            // temp file are discarded.
            if (downloadedBytes > offset) {
                getLogger().getLogger().warn(TAG,"start: tempFile delete "+this);
                setDownloadedBytes(0);
                persistenceData = null;
                DownloadFileUtils.deleteDownloadFile(directory,fileName);
            } else if (0 != offset && downloadedBytes == offset) {
                try {
                    getLogger().getLogger().warn(TAG,"start: currentLength == totalLength and not 0"+this);
                    if(!request.resumable){
                        try {
                            DownloadFileUtils.moveFile(new File(fileTag), new File(filePath));
                        } catch (Exception e) {
                            getLogger().getLogger().warn(TAG,e.getMessage()+this);
                        }
                    }
                    // Posts finish only if completion has not already set state 5.
                    if(getState()!= 5){
                        getHandler().postFinish();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    getLogger().getLogger().warn(TAG,"mCurrentLength == mTotalLength but copy failed:"+this);
                    setDownloadedBytes(0);
                    persistenceData = null;
                    DownloadFileUtils.deleteDownloadFile(directory,fileName);
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } else {
            // No temp file means the download starts from zero with a fresh record.
            setDownloadedBytes(0);
            persistenceData = null;
        }
        if (hasV1State) {
            DownloadStateStore.deleteStateV1(directory,fileName);
        }
        if (null == persistenceData) {
            persistenceData = new SessionDownloadInfo();
            // A fresh record is marked multi-thread whenever bytes were already downloaded.
            if(0 != downloadedBytes){
                persistenceData.multiThread=true;
            }
            // Resumable requests use one connection; others use the logger's maximum. A content
            // length below getStartTime() also forces one.
            int threadSize=request.resumable?1:getLogger().getMaxConnections();
            if (this.request.contentLength < getLogger().getStartTime()) {
                threadSize=1;
            }
            // split the remaining range into one segment per thread
            long perLength = (offset - downloadedBytes) / threadSize;
            // The remaining range is split evenly across threads. For example, total 100000,
            // downloaded 20000 and 4 threads gives 20000 each: starts at 20000, 40000, 60000 and
            // 80000, with ends 39999, 59999 and 79999. The last end is 0, meaning open to the end.
            // A share under 8192 bytes uses a single open-ended segment 0 instead.
            if(perLength<8192){
                DownloadSegment segment = new DownloadSegment();
                segment.index = 0;
                segment.startPos = downloadedBytes;
                segment.currentPos = segment.startPos;
                segment.endPos = 0;
                persistenceData.segments.add(segment);
            }else{
                for (int index = 0; index < threadSize; index++) {
                    DownloadSegment segment = new DownloadSegment();
                    segment.index = index;
                    segment.startPos = downloadedBytes + index * perLength;
                    segment.currentPos = segment.startPos;
                    if (threadSize - 1 != index) {
                        segment.endPos = downloadedBytes + (index + 1) * perLength - 1;
                    } else {
                        segment.endPos = 0;
                    }
                    persistenceData.segments.add(segment);
                }
            }
            persistenceData.md5=this.request.contentMd5;
            writeConfig(persistenceData);
        }
        try {
            Context context = getLogger().getContext();
            // Free space needed is only the remaining bytes; for example, content length 50 MB
            // with 20 MB downloaded needs 30 MB.
            long fileLen = getRequest().contentLength - downloadedBytes;

            boolean isSDCardWritable = StorageUtils.isStorageWritable(context);
            // Read-only means the storage is readable but not writable. Unmounted means neither.
            boolean isReadOnly = !isSDCardWritable && StorageUtils.isStorageReadable(context);

            // Storage, space and network problems are thrown inside this try, so each one ends in
            // the same postError call and prepare() returns.
            if (!isSDCardWritable && !isReadOnly) {
                throw new DetailMessageException("SD UNMOUNTED!");
            } else if (isReadOnly) {
                throw new ReasonMessageException("SD IS ONLY FOR READ!");
            }
            long availableSpace = StorageUtils.getAvailableBytes();
            if(availableSpace< fileLen) {
                throw new NoEnoughSpaceException(String.format("SD Insuffient Error,%s", StorageUtils.formatAvailableSpace()));
            }
            Context ctx = getLogger().getContext();
            // The network check is skipped when no context is available.
            if(null!= ctx && !NetworkUtils.isNetworkAvailable(ctx)){
                throw new NoNetworkException();
            }
        } catch (Throwable e) {
            getHandler().postError(e,e.getMessage());
            return ;
        }
        getLogger().getLogger().warn(TAG,"start() mCurrentLength:" + downloadedBytes
                + " mPersistenceDataV4 " + this.persistenceData);
        // When resuming from a non-zero offset, the URL is replaced by buildUrl's result if that
        // result is non-empty.
        if(0!=downloadedBytes){
            String url = buildUrl();
            if(!TextUtils.isEmpty(url)){
                setUrl(url);
            }
        }
        TaskEventHandler mConfigHandler = getHandler();
        // Message 2 goes to the handler before the job and its segment record are handed to the
        // thread manager.
        mConfigHandler.sendMessage(mConfigHandler.obtainMessage(2));
        taskScheduler.startDownload(this,persistenceData);
    }

    @Override
    public final void execute() {
        // Removes the task for good: state 8, stop threads and queued writes, report cancellation,
        // then delete the temp file and v4 record so a later prepare() starts from zero.
        setState(8);
        setStopped(true);
        cancel();
        finish();
        getLogger().notifyCanceled(getRequest().host,offset,filePath);
        DownloadFileUtils.deleteDownloadFile(directory,fileName);
        DownloadStateStore.deleteStateV4(directory, fileName);
    }
    @Override
    public final void release() {
        // A repeat release is ignored. Otherwise the task enters state 7, stops, reports the
        // released byte count and saves the record so a later prepare() can resume from it.
        if(getState()==7){
            return;
        }
        setState(7);
        cancel();
        finish();
        getLogger().notifyReleased(getRequest().host,offset,downloadedBytes,filePath);
        if(null!=persistenceData){
            writeConfig(persistenceData);
        }
    }

    @Override
    public final void cancel(){
        // Ends this task's work on the thread manager. onError, execute() and release() call it
        // before finish().
        taskScheduler.finishDownload(this);
    }

    @Override
    public final void finish(){
        // Cancels work queued under this task id on the logger's scheduler, the same scheduler
        // that onDataReceived dispatches byte chunks to.
        getLogger().getScheduler().cancel(getTaskId());
    }
}
