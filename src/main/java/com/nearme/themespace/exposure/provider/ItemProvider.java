/*
 * Supplies the current list of exposure records whenever a caller asks for them.
 */
package com.nearme.themespace.exposure.provider;

import com.nearme.themespace.exposure.ExposureRecord;

import java.util.List;

public interface ItemProvider {

    List<ExposureRecord> getItems();
}
