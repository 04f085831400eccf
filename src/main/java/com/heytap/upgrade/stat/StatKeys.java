/*
 * Holds string constants for statistics: one shared category, then event ids and attribute names
 * for the check, download and install flows. StatManager.reportStat sends its events under
 * category. None of the fields are final, so any code can reassign them at runtime.
 */
package com.heytap.upgrade.stat;

public final class StatKeys {
    public static String category = "2052";
    /**
     * 检查更新流程
     */
    public static final class CheckKeys {
        public static String checkStart = "201";
        public static String checkResult = "202";
        public static String checkFail = "203";

        public static String ugType = "ug_type";
        public static String remark = "remark";
        public static String needUg = "need_ug";
    }

    /**
     * 下载升级包流程
     * onStartDownload
     * onPauseDownload
     * onDownloadProgress
     * onDownloadFail
     * onDownloadSuccess
     */
    public static final class DownloadKeys {
        public static String downloadStart = "210";
        public static String downloadPause = "211";
        public static String downloadFail = "212";
        public static String downloadSuccess = "213";
        public static String downloadComplete = "214";

        /**
         * Attribute names used as map keys alongside the download event ids above.
         */
        public static String status = "status";
        public static String remark = "remark";
        public static String downloadSize = "dl_size";
    }

    /**
     * 安装升级包流程
     */
    public static final class InstallKeys {
        public static String installStart = "220";
        public static String installSuccess = "221";
        public static String installFail = "222";
        public static String remark = "remark";
    }
}
