/*
 * Reads theme metadata from the themeinfo.xml entry of a theme zip. parseFromZip opens the archive
 * and looks for "themeinfo.xml", falling back to "themeInfo.xml". It hands that entry's stream to
 * parseFromStream, which closes the stream, and parseThemeInfo walks pull-parser events to fill a
 * ThemeInfo. Both public entry points call CommonUtils.checkNotMainThread before reading.
 * parseFromZip is synchronized, so only one zip parse runs at a time.
 */
package com.nearme.themespace.resourcemanager.theme;

import android.text.TextUtils;
import android.util.Xml;

import com.nearme.themespace.model.ThemeInfo;
import com.nearme.themespace.util.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ThemeInfoParser {

    /**
     * The ThemeInfo is created on the START_DOCUMENT event, which is the parser's first event.
     * Tags are matched by name at any depth, case-insensitively except "package".
     */
    private static ThemeInfo parseThemeInfo(InputStream in)
            throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");

        int event = parser.getEventType();
        ThemeInfo info = null;

        while (event != XmlPullParser.END_DOCUMENT) {
            String tagName = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("Summary".equalsIgnoreCase(tagName)) {
                        info.name = parser.nextText();
                    } else if ("Author".equalsIgnoreCase(tagName)) {
                        info.author = parser.nextText();
                    } else if ("EditorVersion".equalsIgnoreCase(tagName)) {
                        info.editorVersion = parser.nextText();
                    } else if ("UUID".equalsIgnoreCase(tagName)) {
                        info.uuid = parser.nextText();
                    } else if ("VersionCode".equalsIgnoreCase(tagName)) {
                        try {
                            // Unparsable text falls back to 0, e.g. "12" gives 12 but "v2" gives
                            // 0.
                            info.versionCode = Integer.parseInt(parser.nextText());
                        } catch (Exception e) {
                            info.versionCode = 0;
                        }
                    } else if ("PackageName".equalsIgnoreCase(tagName)) {
                        info.packageName = parser.nextText();
                    } else if ("package".equals(tagName)) {
                        final String name = parser.getAttributeValue(null, "name");
                        if (name != null) {
                            info.packageList.add(name);
                            final String version = parser.getAttributeValue(null, "version");
                            if (!TextUtils.isEmpty(version)) {
                                info.packageVersions.put(name, version);
                            } else {
                                info.packageVersions.put(name, "");
                            }
                        }
                    } else if ("Description".equalsIgnoreCase(tagName)) {
                        info.description = parser.nextText();
                    } else if ("IsGlobalTheme".equalsIgnoreCase(tagName)) {
                        try {
                            // Only the integer 1 means true: "0" or "2" give false, and
                            // non-numeric text like "yes" also gives false through the exception.
                            info.isGlobal = Integer.parseInt(parser.nextText()) == 1;
                        } catch (Exception e) {
                            info.isGlobal = false;
                        }
                    } else if ("lockState".equalsIgnoreCase(tagName)) {
                        try {
                            info.lockState = Integer.parseInt(parser.nextText());
                        } catch (Exception e) {
                            info.lockState = 0;
                        }
                    } else if ("disableLockPictorial".equalsIgnoreCase(tagName)) {
                        try {
                            info.disableLockPictorial = Integer.parseInt(parser.nextText()) == 1;
                        } catch (Exception e) {
                            info.disableLockPictorial = false;
                        }
                    } else if ("enableLauncherApplyEffect".equalsIgnoreCase(tagName)) {
                        try {
                            info.enableLauncherApplyEffect = Integer.parseInt(
                                    parser.nextText()) == 1;
                        } catch (Exception e) {
                            info.enableLauncherApplyEffect = false;
                        }
                    }
                    break;

                case XmlPullParser.START_DOCUMENT:
                    info = new ThemeInfo();
                    break;

                case XmlPullParser.END_TAG:
                case XmlPullParser.TEXT:
                default:
                    break;
            }

            // For text tags, nextText has already moved the parser to the matching END_TAG, so
            // next() continues after that element.
            event = parser.next();
        }

        in.close();
        return info;
    }

    public static ThemeInfo parseFromStream(InputStream in)
            throws XmlPullParserException, IOException {
        // Called off the main thread only; the stream is closed in finally even when parsing
        // throws.
        CommonUtils.checkNotMainThread();
        try {
            ThemeInfo info = parseThemeInfo(in);
            if (info != null) {
                return info;
            }

            return null;
        } finally {
            CommonUtils.closeSafely(in);
        }
    }

    public static synchronized ThemeInfo parseFromZip(String filePath) throws Exception {
        CommonUtils.checkNotMainThread();
        ZipFile zipFile = new ZipFile(filePath);
        try {
            // ZipFile.getEntry is case-sensitive, hence the second lookup with a different
            // capitalization.
            ZipEntry entry = zipFile.getEntry("themeinfo.xml");
            if (entry == null) {
                entry = zipFile.getEntry("themeInfo.xml");
            }
            return parseFromStream(zipFile.getInputStream(entry));
        } finally {
            // The zip is closed only after parsing, because the entry stream reads from the open
            // archive.
            zipFile.close();
        }
    }

}
