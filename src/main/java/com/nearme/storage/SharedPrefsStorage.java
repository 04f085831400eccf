/*
 * Component registered under the name "sharepref"; init ignores its context, and the map from
 * names to SharedPreferences starts empty.
 */
package com.nearme.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.nearme.Component;

import java.util.HashMap;
import java.util.Map;

public final class SharedPrefsStorage implements Component {
    
    Map<String, SharedPreferences> prefsCache = new HashMap<String, SharedPreferences>();
    
    @Override
    public final void init(Context context) {
    }
    
    @Override
    public final String getName() {
        return "sharepref";
    }

}
