/*
 * Serves the system settings search index for this app. queryXmlResources rebuilds a list holding
 * one row that points at the preference XML, title, icon and SettingActivity, and returns it as a
 * cursor. queryNonIndexableKeys reads the same list to report keys that search should hide, or
 * show with a switch state. The searchRows list is shared state, and both methods are synchronized
 * on the instance so one does not read it while the other rebuilds it. queryRawData always returns
 * an empty cursor.
 */
package com.nearme.themespace.settings;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.SearchIndexablesContract;
import android.text.TextUtils;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.SettingActivity;
import com.nearme.themespace.util.OverseasUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsSearchIndexablesProvider extends SearchIndexablesProvider {

    private List<SearchIndexRow> searchRows;

    public SettingsSearchIndexablesProvider() {
        super();
        searchRows = new ArrayList<SearchIndexRow>();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public final synchronized Cursor queryXmlResources() {
        final Context context = getContext();

        // The list is cleared before the early returns, so after a call with no context or a
        // hidden Europe build, queryNonIndexableKeys also finds no rows.
        searchRows.clear();

        MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS);

        if (context == null) {
            return cursor;
        }

        // When isEuropeHidden is true, the cursor is returned with its columns but no rows.
        if (OverseasUtil.getInstance().isEuropeHidden(context)) {
            return cursor;
        }

        // add title
        searchRows.add(addIndexRow(context, SettingsSearchIndexablesProvider.SEARCH_RESID_TITLE, 
                SettingsSearchIndexablesProvider.SEARCH_RESXML_TITLE, 
                SettingsSearchIndexablesProvider.SEARCH_RESICON_TITLE,
                SettingsSearchIndexablesProvider.SEARCH_INTENT_ACTION, context.getPackageName(), 
                SettingActivity.class.getName()));

        for (SearchIndexRow row : searchRows) {
            cursor.addRow(row.rowValues);
        }

        return cursor;
    }

    @Override
    public final Cursor queryRawData() {
        MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.INDEXABLES_RAW_COLUMNS);

        return cursor;
    }

    @Override
    public final synchronized Cursor queryNonIndexableKeys() {
        MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS);

        getContext();

        // Rows come from the last queryXmlResources call. Before any such call the list is empty
        // and the returned cursor has no rows.
        for (SearchIndexRow row : searchRows) {
            Map<String, IndexableState> controllers = row.getControllers();
            for (Map.Entry<String, IndexableState> entry : controllers.entrySet()) {
                final IndexableState controller = entry.getValue();
                String nonIndexKey = null;
                boolean value = controller.isEnabled();
                String key = entry.getKey();
                // A disabled NonIndexableItem reports its key as is. A SwitchPreferenceItem always
                // reports key;enable or key;disable, so an enabled switch "x" gives "x;enable".
                // Any other controller, or an enabled NonIndexableItem, reports nothing.
                if (!value && controller instanceof NonIndexableItem) {
                    nonIndexKey = entry.getKey();
                } else if (controller instanceof SwitchPreferenceItem) {
                    StringBuilder keyBuilder = new StringBuilder(key);
                    keyBuilder.append(";").append((value) ? "enable" : "disable");
                    nonIndexKey = keyBuilder.toString();
                }
                if (TSpaceLog.PANIC_ENABLED) {
                    TSpaceLog.logDebug("SearchIndex", "queryNonIndexableKeys key = " + key
                            + ", value = " + value
                            + ", nonIndexKey = " + nonIndexKey);
                }
                // Entries left with a null key are skipped, so only the two cases above produce
                // cursor rows.
                if (!TextUtils.isEmpty(nonIndexKey)) {
                    cursor.addRow(new Object[] { nonIndexKey });
                }
            }
        }
        return cursor;
    }

    /**
     * Builds one row of INDEXABLES_XML_RES_COLUMNS values by index, with a fixed rank of 2 and the
     * title resolved from resId.
     */
    private static SearchIndexRow addIndexRow(Context context, int resId, int xmlId,
            int iconId, String intentAction, String intentTargetPackage,
            String intentTargetClass) {
        SearchIndexRow row = new SearchIndexRow();
        // 列依次为：rank、xml资源、标题、图标、action、目标包名、目标类名
        row.rowValues[0] = 2;

        row.rowValues[3] = iconId;

        row.rowValues[1] = xmlId;

        String title = getStringsJoined(context, new int[] { resId });
        row.rowValues[2] = title;

        row.rowValues[4] = intentAction;
        row.rowValues[5] = intentTargetPackage;
        row.rowValues[6] = intentTargetClass;

        return row;
    }

    /**
     * Resolves each id and appends the texts with no separator, so ids resolving to "A" and "B"
     * give "AB".
     */
    private static String getStringsJoined(Context context, int[] strResIds) {
        StringBuilder sb = new StringBuilder();

        for (int strId : strResIds) {
            String text = (strId == RES_NONE) ? null : context.getString(strId);
            sb.append(text);
        }

        return sb.toString();
    }

    private static final class SearchIndexRow {
        Object[] rowValues;
        /**
         * Maps each key to the state object that queryNonIndexableKeys checks. The map starts
         * empty for every new row.
         */
        private Map<String, IndexableState> controllers;
        
        private SearchIndexRow() {
            // Sized to INDEXABLES_XML_RES_COLUMNS, which must have at least seven columns for addIndexRow.
            rowValues = new Object[SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS.length];
            controllers = new HashMap<String, IndexableState>();
        }

        public final Map<String, IndexableState> getControllers() {
            return controllers;
        }
    }
    
    /**
     * Stored as the row's intent action, alongside this package and SettingActivity as the target.
     */
    private static final String SEARCH_INTENT_ACTION = "oppo.intent.action.APP_SETTINGS";
    private static final int SEARCH_RESID_TITLE = R.string.app_theme_name;
    private static final int RES_NONE = -1;
    private static final int SEARCH_RESXML_TITLE = R.xml.settings_preference;
    private static final int SEARCH_RESICON_TITLE = R.drawable.ic_launcher_themespace;

    /**
     * Marker types that decide how queryNonIndexableKeys reports a controller: a NonIndexableItem
     * only when disabled, a SwitchPreferenceItem always, with its state appended.
     */
    private static abstract class NonIndexableItem implements IndexableState {
    }

    private static abstract class SwitchPreferenceItem implements IndexableState {
    }

    private interface IndexableState {
        boolean isEnabled();
    }

}
