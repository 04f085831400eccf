package com.heytap.statistics.database;

/**
 * The tables that hold the records an app collected (all but the post counts), cleared together
 * when they may not be uploaded.
 */
public final class DatabaseTables {
    private DatabaseTables() {
    }

    public static final String[] CP_TABLE_NAMES = {
            "table_action", "table_app_start", "table_app_log", "table_page_visit", "table_exception",
            "table_special_app_start", "table_download_action_app", "table_base_event", "common_info",
            "common_info_not_verify"
    };
}
