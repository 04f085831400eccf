/*
 * No-op hooks for dialog choices and check results; subclasses override only those needed.
 */
package com.heytap.sauaar.ui;

public class UpdateListener
{
  public void onCancel()
  {
  }

  public void onConfirm()
  {
  }

  public void onIgnore()
  {
  }

  public void onLater()
  {
  }

  public void onResult(int result, int versionCode, boolean showInstallPrompt)
  {
  }
}
