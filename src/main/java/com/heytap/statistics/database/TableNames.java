package com.heytap.statistics.database;

/**
 * Every table of the statistics database (see DatabaseHelper.createTables), rebuilt together when
 * the schema version changes.
 */
public final class TableNames {
    private TableNames() {
    }

    public static final String[] ALL_TABLES = {
            "table_action", "table_app_start", "table_app_log", "table_page_visit", "table_exception",
            "table_special_app_start", "table_download_action_app", "table_base_event", "common_info",
            "common_info_not_verify", "table_balance_of_account"
    };
}
