/*
 * Receives exposure record updates, either for one record or for a list of records.
 */
package com.nearme.themespace.exposure.provider;

import com.nearme.themespace.exposure.ExposureRecord;

import java.util.List;

public interface ItemCallback {

    void onItemUpdated(ExposureRecord exposureRecord);

    void onItemsUpdated(List<ExposureRecord> exposureRecords);
}
