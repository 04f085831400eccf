/*
 * Declares where exposure cards come from and a filter applied to them before any records are
 * built.
 */
package com.nearme.themespace.exposure;

import java.util.List;

/**
 * Card列表曝光事件提供
 */
public interface CardDataSource {
    List<ExposureData> getCardList();

    List<ExposureData> filterCards(List<ExposureData> cards);

}
