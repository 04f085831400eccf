package com.nearme.themespace.support.uikit;

public class NearStatusbarTintUtil {

  // System UI visibility flag for tinting the status bar
  public static final int SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 16;
}
