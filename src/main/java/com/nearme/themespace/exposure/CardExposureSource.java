/*
 * Turns a page's cards into exposure records tagged with the page and module keys. getItems asks
 * the data source for its cards and passes them through the source's own filter. It then walks
 * each surviving card and hands every non-null sub-item to the matching ExposureBuilder method.
 * Records come out card by card, and within a card in a fixed order: products, banners, card
 * groups, rings, search words, categories, the video card, downloads, topic cards and last the art
 * topic. Builders that return null add nothing.
 */
package com.nearme.themespace.exposure;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Card加载事件提供
 */
public final class CardExposureSource extends ExposureSource {
    /**
     * Passed to every builder, which copies it into each record after its own keys, so a
     * same-named key here replaces them and detail parameters written later can replace it in
     * turn. It is read on each getItems call, so entries added after construction still apply.
     */
    public Map<String, String> extraParams = new HashMap<>();
    public String moduleKey;
    public String pageKey;

    public CardDataSource dataSource;

    /**
     * No item provider is given to the base class, so the inherited getItems has nothing to
     * delegate to; items come from dataSource through the override below.
     */
    public CardExposureSource(int type, String moduleKey, String pageKey, CardDataSource source) {
        super(type, null);
        // A null or empty module key is recorded as "0", so every record built here carries a
        // non-empty module key.
        if (TextUtils.isEmpty(moduleKey)) {
            this.moduleKey = "0";
        } else {
            this.moduleKey = moduleKey;
        }
        this.pageKey = pageKey;
        this.dataSource = source;
    }

    @Override
    public List<ExposureRecord> getItems() {
        // Without a data source the result is null rather than an empty list; ExposureHandler
        // checks for both.
        if (null == dataSource) {
            return null;
        }

        // 获取所有需要曝光的卡片落地事件
        List<ExposureData> cards =  dataSource.getCardList();

        // 提供针对曝光数据的过滤机制
        List<ExposureData> cardz = dataSource.filterCards(cards);

        // The filter receives the list exactly as getCardList returned it, even when that is null;
        // a null filter result yields an empty list below, not null.
        List<ExposureRecord> events = new ArrayList<>();
        // 转换曝光数据并回录
        if (cardz != null) {
            for (ExposureData exposureItem : cardz) {
                // Null cards are skipped. A card may carry several sub-item kinds at once, and
                // each kind adds its own records.
                if (null == exposureItem) {
                    continue;
                }

                if (null != exposureItem.publishItems) {
                    for (ExposureData.PublishItem item : exposureItem.publishItems) {
                        ExposureRecord event = ExposureBuilder.buildProductEvent(
                                item, exposureItem, moduleKey, pageKey, extraParams);
                        if (null != event) {
                            events.add(event);
                        }
                    }
                }
                if (null != exposureItem.banners) {
                    for (ExposureData.BannerItem item : exposureItem.banners) {
                        ExposureRecord event = ExposureBuilder.buildBannerEvent(
                                item, exposureItem, moduleKey, pageKey, extraParams);
                        if (null != event) {
                            events.add(event);
                        }
                    }
                }
                if (null != exposureItem.cardGroups) {
                    for (ExposureData.CardGroupItem item : exposureItem.cardGroups) {
                        ExposureRecord event = ExposureBuilder.buildBannerCardEvent(
                                item, exposureItem, moduleKey, pageKey, extraParams);
                        if (null != event) {
                            events.add(event);
                        }
                    }
                }
                if (null != exposureItem.resourceItems) {
                    for (ExposureData.ResourceItem item : exposureItem.resourceItems) {
                        ExposureRecord event = ExposureBuilder.buildRingEvent(
                                item, exposureItem, moduleKey, pageKey, extraParams);
                        if (null != event) {
                            events.add(event);
                        }
                    }
                }
                if (null != exposureItem.searchWords) {
                    for (ExposureData.SearchWordItem item : exposureItem.searchWords) {
                        ExposureRecord event = ExposureBuilder.buildTextEvent(
                                item, exposureItem, moduleKey, pageKey, extraParams);
                        if (null != event) {
                            events.add(event);
                        }
                    }
                }
                if (null != exposureItem.categories) {
                    for (ExposureData.CategoryItem item : exposureItem.categories) {
                        ExposureRecord event = ExposureBuilder.buildAppEvent(
                                item, exposureItem, moduleKey, pageKey, extraParams);
                        if (null != event) {
                            events.add(event);
                        }
                    }
                }
                // The video card and the art topic are single items, so each adds at most one
                // record per card.
                if (null != exposureItem.videoCard) {
                    ExposureRecord event = ExposureBuilder.buildExtBannerEvent(
                            exposureItem.videoCard, exposureItem, moduleKey, pageKey, extraParams);
                    if (null != event) {
                        events.add(event);
                    }
                }
                if (null != exposureItem.downloadItems) {
                    for (ExposureData.DownloadItem downloadItem : exposureItem.downloadItems) {
                        ExposureRecord event = ExposureBuilder.buildMasterAppEvent(
                                downloadItem, exposureItem, moduleKey, pageKey, extraParams);
                        if (null != event) {
                            events.add(event);
                        }
                    }
                }
                if (null != exposureItem.cardItems) {
                    for (ExposureData.CardItem item : exposureItem.cardItems) {
                        ExposureRecord event = ExposureBuilder.buildTopicEvent(
                                item, exposureItem, moduleKey, pageKey, extraParams);
                        if (null != event) {
                            events.add(event);
                        }
                    }
                }
                if (null != exposureItem.artTopic) {
                    ExposureRecord event = ExposureBuilder.buildTopicBannerEvent(
                            exposureItem.artTopic, exposureItem, moduleKey, pageKey, extraParams);
                    if (null != event) {
                        events.add(event);
                    }
                }
            }
        }

        // Example: one card with two publish items and one banner whose BannerDto is null yields
        // at most two records, because buildBannerEvent returns null for that banner.
        return events;
    }
}
