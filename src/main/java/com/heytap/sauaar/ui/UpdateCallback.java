/*
 * Empty default hooks for upgrade error and download progress reports.
 */
package com.heytap.sauaar.ui;

public class UpdateCallback
{
  public void onError(String packageName, int errorCode)
  {
  }

  public void onProgress(String packageName, long current, long total)
  {
  }
}
