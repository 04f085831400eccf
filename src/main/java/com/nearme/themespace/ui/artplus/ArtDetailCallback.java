package com.nearme.themespace.ui.artplus;

/**
 * A screen that shows the art detail area: fades its back arrow out and in again.
 */
public interface ArtDetailCallback {

    void fadeOutArrow();

    void fadeInArrow();
}
