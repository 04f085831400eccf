package com.nearme.themespace.util;

import android.util.Xml;

import com.nearme.themespace.ThemePaths;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The wallpapers and default theme pictures the system image carries apart from the wallpaper
 * app, described by wallpaper_info.xml in the custom or the product decoupling directory. Each
 * element with a name attribute gives one key: a string-array its items, any other element its
 * text (for example version_code).
 */
final class InnerWallpaperConfig {
    private static final String TAG = "InnerWallpaperConfig";
    private static final String CONFIG_FILE_NAME = "wallpaper_info.xml";

    /** The custom directory comes first, so its files and config win over the product ones. */
    private static final String[] CONFIG_DIRS = {
            ThemePaths.customDecoupleWallpaperDir, ThemePaths.productDecoupleWallpaperDir};

    private InnerWallpaperConfig() {
    }

    /**
     * Reads the config and puts every file of the decoupling directories into filePathMap, by
     * file name. Null when no directory holds a readable config.
     */
    static HashMap<String, List<String>> loadConfig(Map<String, String> filePathMap) {
        HashMap<String, List<String>> config = null;
        for (String dir : CONFIG_DIRS) {
            File[] files = new File(dir).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file.isFile() && !CONFIG_FILE_NAME.equals(file.getName())
                        && !filePathMap.containsKey(file.getName())) {
                    filePathMap.put(file.getName(), file.getAbsolutePath());
                }
            }
            if (config == null) {
                config = parse(new File(dir, CONFIG_FILE_NAME));
            }
        }
        return config;
    }

    /**
     * The config with the default theme's pictures, the files in the "default" folder of the
     * directory the config came from, under key_default_theme_file_path unless the config names
     * them itself. Null when no directory holds a readable config.
     */
    static HashMap<String, List<String>> loadDefaultConfig() {
        for (String dir : CONFIG_DIRS) {
            HashMap<String, List<String>> config = parse(new File(dir, CONFIG_FILE_NAME));
            if (config == null) {
                continue;
            }
            if (!config.containsKey("key_default_theme_file_path")) {
                List<String> paths = new ArrayList<>();
                File[] files = new File(dir, "default").listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile()) {
                            paths.add(file.getAbsolutePath());
                        }
                    }
                }
                config.put("key_default_theme_file_path", paths);
            }
            return config;
        }
        return null;
    }

    private static HashMap<String, List<String>> parse(File file) {
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            HashMap<String, List<String>> config = new HashMap<>();
            List<String> current = null;
            int depth = 0;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getAttributeValue(null, "name");
                    if (name != null) {
                        current = new ArrayList<>();
                        config.put(name, current);
                        depth = parser.getDepth();
                        if (!parser.getName().endsWith("array")) {
                            current.add(parser.nextText().trim());
                            current = null;
                        }
                    } else if (current != null && "item".equals(parser.getName())) {
                        current.add(parser.nextText().trim());
                    }
                } else if (event == XmlPullParser.END_TAG && current != null && parser.getDepth() == depth) {
                    current = null;
                }
                event = parser.next();
            }
            return config;
        } catch (Exception e) {
            TSpaceLog.logToFile(TAG, "parse " + file + ", e = " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    TSpaceLog.logToFile(TAG, "parse, close, e = " + e);
                }
            }
        }
    }
}
