/*
 * Keeps the options a blur strategy was made with; after release the field is null.
 */
package com.heytap.nearx.theme1.color.support.design.widget.blur;

/**
 * A blur strategy with its options.
 */
abstract class BaseBlurStrategy implements BlurStrategy {

    BlurOptions blurOptions;

    BaseBlurStrategy(BlurOptions blurOptions) {
        this.blurOptions = blurOptions;
    }

    @Override
    public void release() {
        blurOptions = null;
    }
}
