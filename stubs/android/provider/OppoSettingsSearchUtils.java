// Stand-in for the ColorOS framework's android.provider.OppoSettingsSearchUtils (absent from android-all).
package android.provider;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Brings the preference that a settings search opened the screen for into view.
 */
public class OppoSettingsSearchUtils {
    /**
     * the extra that names the key of the searched preference
     */
    public static final String EXTRA_FRAGMENT_ARG_KEY = ":settings:fragment_args_key";

    public static void highlightPreference(PreferenceScreen screen, ListView listView, Bundle extras) {
        if (screen == null || listView == null || extras == null) {
            return;
        }
        String key = extras.getString(EXTRA_FRAGMENT_ARG_KEY);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ListAdapter adapter = screen.getRootAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                final int position = i + listView.getHeaderViewsCount();
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(position);
                    }
                });
                return;
            }
        }
    }
}
