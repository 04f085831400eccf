package com.heytap.statistics.data;

import android.database.Cursor;

import com.oppo.statistics.data.StatisticBean;

/**
 * A step of a download (table_download_action_app): what file, from where, its state before and
 * after, and the network and times it took.
 */
public class DownloadActionBean extends StatisticBean {
    private String network;
    private int appVersion;
    private int eventId;
    private long eventTime;
    private String downSeqId;
    private int downStatus;
    private int preDownStatus;
    private int downType;
    private int vipOpen;
    private String sourceName;
    private int sourceVersion;
    private String fileUrl;
    private long fileSize;
    private String fileName;
    private String fileType;
    private long downTime;
    private long downSize;
    private long duration;
    private int reason;
    private int isStart;

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public String getDownSeqId() {
        return downSeqId;
    }

    public void setDownSeqId(String downSeqId) {
        this.downSeqId = downSeqId;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public int getPreDownStatus() {
        return preDownStatus;
    }

    public void setPreDownStatus(int preDownStatus) {
        this.preDownStatus = preDownStatus;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getVipOpen() {
        return vipOpen;
    }

    public void setVipOpen(int vipOpen) {
        this.vipOpen = vipOpen;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getSourceVersion() {
        return sourceVersion;
    }

    public void setSourceVersion(int sourceVersion) {
        this.sourceVersion = sourceVersion;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public long getDownTime() {
        return downTime;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public long getDownSize() {
        return downSize;
    }

    public void setDownSize(long downSize) {
        this.downSize = downSize;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getIsStart() {
        return isStart;
    }

    public void setIsStart(int isStart) {
        this.isStart = isStart;
    }

    @Override
    public int getDataType() {
        return 8;
    }

    /** Reads the row the cursor stands on. */
    public static DownloadActionBean switchCursor2Bean(Cursor cursor) {
        DownloadActionBean bean = new DownloadActionBean();
        bean.setColId(cursor.getLong(cursor.getColumnIndex("_id")));
        bean.setNetwork(cursor.getString(cursor.getColumnIndex("download_action_network")));
        bean.setAppVersion(cursor.getInt(cursor.getColumnIndex("download_action_appversion")));
        bean.setEventId(cursor.getInt(cursor.getColumnIndex("download_action_eventid")));
        bean.setEventTime(cursor.getLong(cursor.getColumnIndex("download_action_eventtime")));
        bean.setDownSeqId(cursor.getString(cursor.getColumnIndex("download_action_downseqid")));
        bean.setDownStatus(cursor.getInt(cursor.getColumnIndex("download_action_downstatus")));
        bean.setPreDownStatus(cursor.getInt(cursor.getColumnIndex("download_action_predownstatus")));
        bean.setDownType(cursor.getInt(cursor.getColumnIndex("download_action_downtype")));
        bean.setVipOpen(cursor.getInt(cursor.getColumnIndex("download_action_vipopen")));
        bean.setSourceName(cursor.getString(cursor.getColumnIndex("download_action_sourcename")));
        bean.setSourceVersion(cursor.getInt(cursor.getColumnIndex("download_action_sourceversion")));
        bean.setFileUrl(cursor.getString(cursor.getColumnIndex("download_action_fileurl")));
        bean.setFileSize(cursor.getLong(cursor.getColumnIndex("download_action_filesize")));
        bean.setFileName(cursor.getString(cursor.getColumnIndex("download_action_filename")));
        bean.setFileType(cursor.getString(cursor.getColumnIndex("download_action_filetype")));
        bean.setDownTime(cursor.getLong(cursor.getColumnIndex("download_action_downtime")));
        bean.setDownSize(cursor.getLong(cursor.getColumnIndex("download_action_downsize")));
        bean.setDuration(cursor.getLong(cursor.getColumnIndex("download_action_duration")));
        bean.setReason(cursor.getInt(cursor.getColumnIndex("download_action_reason")));
        bean.setIsStart(cursor.getInt(cursor.getColumnIndex("download_action_isstart")));
        return bean;
    }
}
