/*
 * Holds a resource name and integer type, exposed through read-only getters.
 */
package com.heytap.nearx.theme1.com.color.support.widget.model;

public final class ResourceInfo {
    private String name;
    private int type;

    public final String getName() {
        return this.name;
    }

    public final int getType() {
        return this.type;
    }
}
