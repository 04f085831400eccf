/*
 * Parses a UTF-8 XML stream of ring entries into a list. Each ringitem element creates an entry
 * whose file name and Chinese and English names are read from its child tags. The entry is added
 * to the list when its closing tag is reached.
 */
package com.nearme.themespace.resourcemanager.theme;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public final class RingItem2 {
    
    private String fileName;
    
    private String zhName;
    
    private String enName;

    /**
     * Get the filename
     */
    public final String getFileName() {
        return fileName;
    }

    /**
     * Get the name of chinese
     */
    public final String getZhName() {
        return zhName;
    }

    /**
     * Get the name of english
     */
    public final String getEnName() {
        return enName;
    }

    /**
     * Returns null if the parser fails before the start-document event. If it fails later, the
     * entries gathered so far are returned. The stream is closed in every case, so the caller must
     * not reuse it.
     */
    public static ArrayList<RingItem2> parse(InputStream is) {
        ArrayList<RingItem2> retList = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            RingItem2 item = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    retList = new ArrayList<RingItem2>();
                    break;
                case XmlPullParser.START_TAG:
                    // The file_name, zh_CN_name and en_US_name tags are taken only while an entry
                    // is open. The same tags outside a ringitem are skipped because item is null.
                    if ("ringitem".equals(parser.getName())) {
                        item = new RingItem2();
                    } else if ("file_name".equals(parser.getName())) {
                        if (item != null) {
                            item.fileName = parser.nextText();
                        }
                    } else if ("zh_CN_name".equals(parser.getName())) {
                        if (item != null) {
                            item.zhName = parser.nextText();
                        }
                    } else if ("en_US_name".equals(parser.getName())) {
                        if (item != null) {
                            item.enName = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("ringitem".equals(parser.getName())) {
                        if (retList != null) {
                            // An entry is added even if some child tags were missing, leaving
                            // those fields null.
                            retList.add(item);
                        }
                        // Clearing item makes any child tags after this closing tag get ignored,
                        // until the next ringitem opens.
                        item = null;
                    }
                    break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != is) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return retList;
    }

}
