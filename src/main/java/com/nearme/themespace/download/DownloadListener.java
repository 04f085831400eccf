/*
 * Callbacks for the download and install flow; DownloadService forwards each event to every
 * listener in its list.
 */
package com.nearme.themespace.download;

import com.nearme.themespace.model.LocalProductInfo;

public interface DownloadListener {
	public void onDownloadStart(LocalProductInfo info);
	/**
	 * A pause carries only the product's masterId, not its full info.
	 */
	public void onDownloadPause(long masterId);
	public void onDownloadComplete(LocalProductInfo info);
	public void onDownloadUpdate(LocalProductInfo info);
	
	//下载结束后，该资源被安装前
	public void onInstallStart(LocalProductInfo info);
	
	//当安装失败时被调用
	public void onInstallFail(String packageName,String reason);
	
	//当安装成功时被调用
	public void onInstallSuccess(String packageName);
}
