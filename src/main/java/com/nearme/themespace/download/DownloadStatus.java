/*
 * Holds integer codes for download progress and outcomes, record state and resource kind, beside
 * public mutable fields that describe one downloadable resource. No logic ties the fields to the
 * constants, so callers must choose the matching group.
 */
package com.nearme.themespace.download;

/**
 * Title: DownloadStatus
 * Description: 下载状态码
 */

public class DownloadStatus {
	/** 下载失败，还是真实下载失败*/
    public static final int DOWNLOAD_FAIL = -1;
    
    /** 主机返回失败*/
    public static final int GET_URL_FAIL = -3;
    
    /** 下载任务删除*/
    public static final int DOWNLOAD_CANCEL = -6;
    
    /** 点击 显示dialog 先记录下载状态*/
    public static final int DOWNLOAD_CLICK = -5;
    
    /**
     * Outcome and progress codes are negative, apart from pause (0) and success (1).
     */
    public static final int DOWNLOAD_START = -7;
    public static final int DOWNLOAD_PAUSE = 0;
    public static final int DOWNLOAD_SUCCESS = 1;

    /**
     * These values run from 1 to 5, and 1 also equals DOWNLOAD_SUCCESS, so a bare value cannot
     * show which group it came from.
     */
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_ENCRYPT = 2;
    public static final int STATUS_BIND_OUT = 3;
    public static final int STATUS_ADNORMAL = 4;
    public static final int STATUS_TOKEN_EXPIRED = 5;

    // 0:应用;1:主题
    public static final int TYPE_APPLICATION = 0;
    public static final int TYPE_THEME = 1;

    // 资源唯一ID
    public long pId;
 // 关键字
    public String key;
    public String name;
    public int type;
    public String backUrl;
    public String fileUrl;
    public String subUrl;
    public String packageName;
    //Integral of download
    public int baseIntegral;
    /**
     * Kept apart from baseIntegral, so any total is computed elsewhere.
     */
    public int extralIntegral;
    public boolean isIntegralUpToLimited;
    public String fileMD5;

 // 限制状态，用于区别是否可下载
    public int status;
    public int downloadType;
    public int versionCode;
    public String remark;
}
