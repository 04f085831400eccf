package com.heytap.upgrade;

import com.heytap.upgrade.model.UpgradeInfo;

import java.io.File;

public interface UpgradeListener {

  /** 开始请求更新 **/
  void onStart();

  /** 状态变化 **/
  void onStatus(int status);

  /** 下载进度回调 **/
  void onProgress(int percent, long speed);

  /**
   * 检查到新的版本
   * @param upgradeInfo 新版本的更新信息
   */
  void onNewVersion(UpgradeInfo upgradeInfo);

  /** 文件下载完毕，传递文件对象 **/
  void onDownloaded(File file);

  /** 更新过程结束 **/
  void onFinish();
}
