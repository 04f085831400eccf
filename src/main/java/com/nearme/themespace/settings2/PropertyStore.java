/*
 * Keeps a copy of a few system settings in the app's own config file. On first use the singleton
 * loads the four persistKeys from FileUtil2's config properties into a concurrent map. Reads come
 * only from that map. Each setProperty updates the map at once and posts a rewrite of the whole
 * file to one background thread, so writes reach the disk in order and never block the caller.
 */
package com.nearme.themespace.settings2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.nearme.themespace.resourcemanager.ResourcePaths;
import com.nearme.themespace.util.FileUtil2;
import com.nearme.themespace.util.TSpaceLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class PropertyStore {
    private static volatile PropertyStore sInstance;
    /**
     * Only these keys are loaded from the config file at start-up and routed here by
     * SettingsHelper; other keys set directly are written to the file but not loaded again.
     */
    public static final String[] persistKeys =
            {"persist.sys.oppo.theme_uuid", "current_typeface", "persist.sys.trial.theme",
                    "persist.sys.trial.font"};
    /**
     * ConcurrentHashMap lets the caller thread and the writer thread use the map at the same time;
     * it rejects null keys and values, so setProperty with a null throws NullPointerException.
     */
    private final Map<String, String> values = new ConcurrentHashMap<>();
    private Handler handler;

    private PropertyStore() {
        // One background looper runs all file writes one after another.
        HandlerThread handlerThread = new HandlerThread("thread_storage", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        Properties configProperties = FileUtil2.getConfigProperties();
        if (null != configProperties) {
            for (int i = 0; i < persistKeys.length; i++) {
                String key = persistKeys[i];
                String property = configProperties.getProperty(key);
                if (null != property) {
                    values.put(key, property);
                }
            }
        }
    }

    static PropertyStore getInstance() {
        // Double-checked locking on the volatile field yields a single instance even when the
        // first calls come at the same time.
        if (sInstance == null) {
            synchronized (PropertyStore.class) {
                if (sInstance == null) {
                    sInstance = new PropertyStore();
                }
            }
        }
        return sInstance;
    }

    public static boolean isPersistKey(String key) {
        boolean contain = false;
        for (String persist : persistKeys) {
            if (persist.equals(key)) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    public final void setProperty(String key, String value) {
        values.put(key, value);
        handler.post(new Runnable() {
            @Override
            public final void run() {
                // Each task writes whatever the map holds when it runs, so several quick sets may
                // each write the latest full contents.
                Map<String, String> map = PropertyStore.this.values;
                File dir = new File(ResourcePaths.DATA_ROOT_DIR);
                // mkdir creates only the last directory level; if the parent is missing, the file
                // creation below fails and the write is abandoned.
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File configFile = new File(dir, "config");
                if (!configFile.exists()) {
                    try {
                        if (!configFile.createNewFile()) {
                            TSpaceLog.logDebug("FileUtil", "writePropertiesToFile:fail to create new file");
                            return;
                        }
                    } catch (IOException e) {
                        TSpaceLog.logInfo("FileUtil", "writePropertiesToFile:fail to create new file:" + e.toString());
                        e.printStackTrace();
                        return;
                    }
                }
                Properties properties = new Properties();
                if (map != null) {
                    properties.putAll(map);
                }
                // The file is overwritten with every key in the map, not just the one that was
                // set.
                try (FileOutputStream out = new FileOutputStream(configFile)) {
                    properties.store(out, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void setIntProperty(String key, int value) {
        setProperty(key, String.valueOf(value));
    }

    public final String getProperty(String key) {
        return values.get(key);
    }

    public final int getIntProperty(String key, int def) {
        String property = getProperty(key);
        // Null, empty or non-numeric values fall back to def: "12" gives 12, and "abc" gives def.
        if (!TextUtils.isEmpty(property)) {
            try {
                def = Integer.valueOf(property);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return def;
    }
}
