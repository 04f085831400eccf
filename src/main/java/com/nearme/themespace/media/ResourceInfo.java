/*
 * Holds a resource's type code, name, path and cover URL; it offers only setters, so the values
 * cannot be read back through this class.
 */
package com.nearme.themespace.media;

public final class ResourceInfo {
    private int type;
    private String name;
    private String path;
    private String coverUrl;

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
