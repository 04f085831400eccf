/*
 * Holds int codes for resource kinds as constants. The codes skip numbers, so compare against
 * these names instead of assuming a contiguous range.
 */
package com.oppo.cdo.theme.domain.dto.response;

public class ResourceType {
    
    // 主题
    public static final int THEME = 1;
    // 锁屏
    public static final int LOCK_SCREEN = 3;
    // 字体
    public static final int FONT = 5;
    // 动态壁纸
    public static final int LIVEPAPER = 6;
    // 壁纸
    public static final int WALLPAPER = 8;
    // 铃声 
    public static final int RING = 9;
    
}
