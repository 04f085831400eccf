package com.heytap.sauaar.ui;

/**
 * Every method is an empty default; subclasses override only what they need.
 */
public class UpdateCallback
{
  public void onError(String paramString, int paramInt)
  {
  }

  public void onProgress(String paramString, long paramLong1, long paramLong2)
  {
  }
}
