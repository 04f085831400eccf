package com.nearme.download.platform.callback;

import com.nearme.download.platform.CommonDownloadInfo;
import com.nearme.network.download.ChunkInfo;

import java.util.Map;

/**
 * 下载状态变化的回调接口。
 * 这个接口表示下载过程中不同状态的回调，用于处理下载成功、失败、进度变化等情况。
 */
public interface DownloadCallback {

	/**
	 * 当下载准备完成时调用。
	 *
	 * @param downloadInfo 下载的相关信息
	 */
	void onDownloadPrepared(CommonDownloadInfo downloadInfo);

	/**
	 * 当下载进度有变化时调用。
	 *
	 * @param downloadInfo   下载的相关信息
	 * @param startPos       当前下载的进度起始位置
	 * @param endPos         当前下载的进度结束位置
	 * @param totalBytes     下载的总字节数
	 * @param downloadUrl    当前下载的地址
	 * @param downloadSpeed  当前下载的下载速度
	 */
	void onDownloadProgress(CommonDownloadInfo downloadInfo,
							long startPos, long endPos,
							long totalBytes, String downloadUrl, float downloadSpeed);

	/**
	 * 当下载处于队列中等待时调用。
	 *
	 * @param downloadInfo 下载的相关信息
	 */
	void onReserveDownload(CommonDownloadInfo downloadInfo);

	/**
	 * 当下载暂停时调用。
	 *
	 * @param downloadInfo 下载的相关信息
	 */
	void onDownloadPause(CommonDownloadInfo downloadInfo);

	/**
	 * 当下载被取消时调用。
	 *
	 * @param downloadInfo 下载的相关信息
	 */
	void onDownloadCanceled(CommonDownloadInfo downloadInfo);

	/**
	 * 当下载任务开始时调用。
	 *
	 * @param downloadInfo 下载的相关信息
	 */
	void onDownloadStart(CommonDownloadInfo downloadInfo);

	/**
	 * 当下载完成时调用。
	 *
	 * @param downloadInfo 下载的相关信息
	 */
	void onDownloadFinished(CommonDownloadInfo downloadInfo);

	/**
	 * 当下载失败时调用。
	 *
	 * @param url           下载的地址
	 * @param downloadInfo  下载的相关信息
	 * @param originUrl     原始下载地址
	 * @param throwable     错误异常
	 */
	void onDownloadFailed(String url, CommonDownloadInfo downloadInfo, String originUrl, Throwable throwable);

	/**
	 * 当下载状态发生变化时调用。
	 *
	 * @param url           下载的地址
	 * @param downloadInfo  下载的相关信息
	 */
	void onDownloadStatusChanged(String url, CommonDownloadInfo downloadInfo);

	/**
	 * 当下载过程中出现异常时调用。
	 *
	 * @param e             异常信息
	 * @param url           下载的地址
	 */
	void onModuleException(Exception e, String url);

	/**
	 * 当下载重试时调用。
	 *
	 * @param url           下载的地址
	 * @param timeCost      耗时
	 * @param size          大小
	 * @param errCodeAndDes 错误码和描述
	 */
	void onDownloadRetry(String url, long timeCost, long size, String errCodeAndDes);

	/**
	 * 当下载到单个数据块时调用。
	 *
	 * @param url           下载的地址
	 * @param dataLen       数据长度
	 * @param errCodeAndDes 错误码和描述
	 */
	void onChunkDownloaded(String url, long dataLen, String errCodeAndDes);
	
	/**
	 * This is called on success. CallbackDispatcher sets FINISHED before forwarding, and
	 * chunkInfoMap is passed through as received.
	 */
	void onDownloadSuccess(String url, long contentLength, String cdnip, String md5,
						   CommonDownloadInfo downloadInfo, Map<String, ChunkInfo> chunkInfoMap);

}
