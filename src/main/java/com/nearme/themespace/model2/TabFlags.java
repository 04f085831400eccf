/*
 * Mutable flag that MainTab.toTabs sets afresh for each tab it builds.
 */
package com.nearme.themespace.model2;

public final class TabFlags {
    public boolean enabled;
}
