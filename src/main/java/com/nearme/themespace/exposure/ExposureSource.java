/*
 * Pairs an item provider with a type and a delay and forwards item requests to it.
 */
package com.nearme.themespace.exposure;

import com.nearme.themespace.exposure.provider.ItemProvider;

import java.util.List;

/**
 * Stat加载事件提供
 */
public class ExposureSource implements ItemProvider {

    public int type = -1;
    public long delayMillis = 1000;
    public ItemProvider source = null;

    public ExposureSource(int type, ItemProvider source) {
        this.type = type;
        this.source = source;
    }

    @Override
    public List<ExposureRecord> getItems() {
        // Calls source directly; subclasses built with a null source override this, as
        // CardExposureSource does.
        return source.getItems();
    }
}
