package com.nearme.imageloader.base;

/**
 * Listener for one image view's load; the same callbacks as ImageLoadListener.
 */
public interface ImageListener extends ImageLoadListener {
}
