// Stand-in for com.etrump.mixlayout.ETEngine, the ETrump native font engine (not served): it takes a DIY font file and answers as an engine that has it, and draws nothing.
package com.etrump.mixlayout;

/**
 * The font engine is not on this build: it reports no SDK version (-1), lays out nothing (layout
 * handle 0) and has no colour bitmap font characters (null), so callers take their no-engine
 * path. A font file (TrueType or OpenType) it takes as a DIY font: its default DIY config is an
 * empty one, and a config it loads gets a handle until released. Other handles were never given
 * out and are refused.
 */
public class ETEngine {
    private static final ETEngine INSTANCE = new ETEngine();

    private int threadCount;
    private int cacheSize;
    private final java.util.Set<Long> configs = java.util.Collections.synchronizedSet(new java.util.HashSet<Long>());
    private long lastConfig;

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

    /** A font file, by its first four bytes (TrueType 0x00010000, "true" or OpenType "OTTO"). */
    public boolean native_diyFontIsDIYFont(ETFont font) {
        byte[] tag = new byte[4];
        try (java.io.InputStream in = new java.io.FileInputStream(font.getPath())) {
            if (in.read(tag) != 4) {
                return false;
            }
        } catch (java.io.IOException e) {
            return false;
        }
        String name = new String(tag, java.nio.charset.StandardCharsets.ISO_8859_1);
        return "\u0000\u0001\u0000\u0000".equals(name) || "true".equals(name) || "OTTO".equals(name);
    }

    /** Nothing chosen yet. */
    public String native_diyFontGetDefaultConfig(ETFont font) {
        return native_diyFontIsDIYFont(font) ? "{}" : null;
    }

    public synchronized long native_diyFontLoadConfig(ETFont font, String json) {
        try {
            new org.json.JSONObject(json);
        } catch (org.json.JSONException e) {
            return 0L;
        }
        if (!native_diyFontIsDIYFont(font)) {
            return 0L;
        }
        configs.add(++lastConfig);
        return lastConfig;
    }

    public void native_diyFontReleaseConfig(long handle) {
        if (!configs.remove(handle)) {
            checkHandle(handle);
        }
    }

    public int native_diyFontGetCharCount(String json) {
        return 0;
    }

    public int native_diyFontGetUpem(ETFont font) {
        return 0;
    }

    public int native_diyFontGetHeight(ETFont font) {
        return 0;
    }

    public int[] native_diyFontGetAccessoryIndices(ETFont font) {
        return new int[0];
    }

    /** -1: the font has no such character. */
    public int native_diyFontGetCharIndex(int charCode, ETFont font) {
        return -1;
    }

    /** Nothing is drawn; the bitmap is left as it is. */
    public void native_diyFontDrawText(String text, android.graphics.Bitmap bitmap, ETFont font, int padding,
            int topBottomPadding, int lineHeight, int charsPerLine) {
    }

    public void native_diyFontDrawChar(String text, android.graphics.Bitmap bitmap, ETFont font, int x, int y) {
    }

    public void native_diyFontDrawComponent(int index, android.graphics.Bitmap bitmap, ETFont font, int posY,
            int posX, int motion, int iconId, boolean accessory) {
    }

    /** No component has bounds without the engine. */
    public boolean native_diyFontComponentBounds(int index, ETFont font, float scaleX, float scaleY, float x,
            float y, float flipX, float flipY, android.graphics.Rect result) {
        return false;
    }

    public void native_diyFontDrawComponentAccessory(int index, android.graphics.Bitmap bitmap, ETFont font,
            int posY, int posX, int left, int top, float scaleX, float scaleY, float x, float y, float flipX,
            float flipY) {
    }

    private static void checkHandle(long handle) {
        if (handle != 0L) {
            throw new IllegalArgumentException("no font engine handle " + handle);
        }
    }
}
