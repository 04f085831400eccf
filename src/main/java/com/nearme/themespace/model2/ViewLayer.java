/*
 * Serializable card or page entry inside a home module, holding its numeric key, title, server
 * path and page type. HomeModule.fromDto and MainTab fill it through the setters.
 */
package com.nearme.themespace.model2;

import java.io.Serializable;

public final class ViewLayer implements Serializable {
    private int key;
    private String name;
    private int displayType;
    private int focus;
    /**
     * Server-relative page path such as "/card/theme/v3/home", which createFragment passes on as
     * the page path.
     */
    private String path;
    /**
     * loadTabModules keeps only layers whose pageType is 0 or 1.
     */
    private int pageType;

    public final int getDisplayType() {
        return this.displayType;
    }

    public final int getKey() {
        return this.key;
    }

    public final void setKey(int key) {
        this.key = key;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getFocus() {
        return this.focus;
    }

    public final void setFocus(int focus) {
        this.focus = focus;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final int getPageType() {
        return this.pageType;
    }

    public final void setPageType(int pageType) {
        this.pageType = pageType;
    }
}
