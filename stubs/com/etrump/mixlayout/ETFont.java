// Stand-in for com.etrump.mixlayout.ETFont of the ETrump font engine (not served): the font description the engine works on.
package com.etrump.mixlayout;

/**
 * A font file at a size, with the DIY configuration and the gaps it is laid out with.
 */
public class ETFont {
    private int id;
    private String path;
    private float size;
    private long diyConfigHandle;
    private int widthGap;
    private int heightGap;

    public ETFont() {
    }

    public ETFont(int id, String path, float size) {
        this.id = id;
        this.path = path;
        this.size = size;
    }

    public static ETFont createFont(ETFont font) {
        ETFont copy = new ETFont();
        copy.copyFont(font);
        return copy;
    }

    public void copyFont(ETFont font) {
        if (font == null) {
            return;
        }
        this.id = font.id;
        this.path = font.path;
        this.size = font.size;
        this.diyConfigHandle = font.diyConfigHandle;
        this.widthGap = font.widthGap;
        this.heightGap = font.heightGap;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public int getSize() {
        return (int) size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setDIYConfigHandle(long handle) {
        this.diyConfigHandle = handle;
    }

    public void setWidthGap(int widthGap) {
        this.widthGap = widthGap;
    }

    public void setHeightGap(int heightGap) {
        this.heightGap = heightGap;
    }
}
