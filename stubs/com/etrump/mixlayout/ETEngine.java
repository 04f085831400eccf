// Stand-in for com.etrump.mixlayout.ETEngine, the ETrump native font engine (not served): it answers as a phone without the engine.
package com.etrump.mixlayout;

/**
 * The font engine is not on this build: it reports no SDK version (-1), lays out nothing (layout
 * handle 0) and has no colour bitmap font characters (null), so callers take their no-engine
 * path. Handles other than 0 were never given out and are refused.
 */
public class ETEngine {
    private static final ETEngine INSTANCE = new ETEngine();

    private int threadCount;
    private int cacheSize;

    public static ETEngine getInstance() {
        return INSTANCE;
    }

    /**
     * @return false: there is no engine to start
     */
    public boolean initEngine(int threadCount, int cacheSize) {
        this.threadCount = threadCount;
        this.cacheSize = cacheSize;
        return false;
    }

    public void native_doneEngine() {
        threadCount = 0;
        cacheSize = 0;
    }

    public int native_diyFontGetSdkVersion() {
        return -1;
    }

    public long native_textLayoutLock(String text, int width, int height, int x, int y, ETFont font) {
        return 0L;
    }

    public int native_textLayoutLineHeight(long layout, int line) {
        checkHandle(layout);
        return 0;
    }

    public String native_get_colorBitmapFont_chars(ETFont font) {
        return null;
    }

    public long native_create_colorBitmapFont_descriptor(ETFont font, int charCount, int charWidth, int charHeight,
            int ascent, int descent) {
        return 0L;
    }

    public long native_create_colorBitmapFont_pictures(ETFont font, String text, int mode) {
        return 0L;
    }

    public void native_add_colorBitmapFont_pictures(long descriptor, long pictures) {
        checkHandle(descriptor);
        checkHandle(pictures);
    }

    public void native_delete_colorBitmapFont_pictures(long pictures) {
        checkHandle(pictures);
    }

    public byte[] native_export_colorBitmapFont(ETFont font, long descriptor) {
        checkHandle(descriptor);
        return null;
    }

    public void native_delete_colorBitmapFont_descriptor(long descriptor) {
        checkHandle(descriptor);
    }

    private static void checkHandle(long handle) {
        if (handle != 0L) {
            throw new IllegalArgumentException("no font engine handle " + handle);
        }
    }
}
