/*
 * Default PageConfig base: disabled unless overridden, and a layout type that subclasses cannot
 * change.
 */
package com.nearme.themespace.config;

public abstract class BasePageConfig implements PageConfig {
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public final int getLayoutType() {
        return 15;
    }
}
