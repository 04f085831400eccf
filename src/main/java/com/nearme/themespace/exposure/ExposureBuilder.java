/*
 * Builds one exposure record per displayed item, keyed by a record kind such as "app", "banner",
 * "ring", "text" or "topic" plus an item id. Every builder returns null when its item or the
 * owning card is null, or when the item has no payload to describe. Apart from the localInfo
 * product path, each builder writes the module and page keys and card position fields through
 * StatParams, then copies the caller's extra parameters, then finishes with page and search
 * context from the item's stat context. For the same key a later write replaces an earlier one,
 * except that putIfNotEmpty never writes empty values. The copy helpers repeat the same key lists
 * for maps that already hold them.
 */
package com.nearme.themespace.exposure;

import android.text.TextUtils;

import com.nearme.themespace.cards.types.ImageCard;
import com.nearme.themespace.cards.types.TopicCard;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.util.ArtExtUtil;
import com.oppo.cdo.card.theme.dto.BannerDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.HashMap;
import java.util.Map;

public final class ExposureBuilder {
    /**
     * Charge codes written by buildProductEvent: 0 when neither product check matches, 1 for
     * chargeable, 2 for VIP.
     */
    private static int defaultType = 0;
    private static int secondaryType = 1;
    private static int primaryType = 2;

    public static ExposureRecord buildProductEvent(ExposureData.PublishItem publishItem, ExposureData exposureItem,
                                                   String moduleKey, String pageKey,
                                                   Map<String, String> extraParams) {
        ExposureRecord event = null;
        if (null == publishItem || null == exposureItem) {
            return event;
        }

        // Items with local info get only the module and page keys, with no card position, charge,
        // extra or detail parameters.
        if (null != publishItem.localInfo) {
            long productId = publishItem.localInfo.masterId;
            event = new ExposureRecord("app", String.valueOf(productId));
            StatParams.create(event).setModuleKey(moduleKey).setPageKey(pageKey);
        } else if (null != publishItem.item) {
            long appId = publishItem.item.getMasterId();

            event = new ExposureRecord("app", String.valueOf(appId));
            // Card code, card key and position come from the owning card's row, column and span
            // count; the item's own position becomes posInCard.
            StatParams statParams = StatParams.create(event).setModuleKey(moduleKey).setPageKey(pageKey)
                    .setCardCode(exposureItem.row).setCardKey(exposureItem.column).setPos(exposureItem.spanCount)
                    .setPosInCard(publishItem.position).setSrcKey(publishItem.item.getRecommendedAlgorithm());

            // VIP is checked first, so a product that is both VIP and chargeable gets charge "2",
            // while a chargeable-only product gets "1".
            int type = defaultType;
            PublishProductItemDto productDto = publishItem.item;
            if (null != productDto) {
                if (ResourceUtil.isVipProduct(productDto)) {
                    type = primaryType;
                } else if (ResourceUtil.isChargeable(productDto)) {
                    type = secondaryType;
                }
            }

            statParams.setCharge(String.valueOf(type))
                    .setReqId(publishItem.item.getStatReqId());

            // Extra parameters are copied after the StatParams fields, so an entry such as
            // "pageKey" in extraParams replaces the value set above.
            if (null != extraParams && extraParams.size() > 0) {
                event.getParams().putAll(extraParams);

            }

            // Runs last, so non-empty context values such as search_type replace any same key
            // taken from extraParams.
            putDetailParams(publishItem.statParams, event.getParams());
        }

        return event;
    }

    public static ExposureRecord buildBannerEvent(ExposureData.BannerItem bannerItem, ExposureData exposureItem,
                                                  String moduleKey, String pageKey,
                                                  Map<String, String> extraParams) {
        ExposureRecord event = null;
        if (null == bannerItem || null == exposureItem || null == bannerItem.banner) {
            return event;
        }
        BannerDto dto = bannerItem.banner;
        // The id comes from the stat map's contentId entry and falls back to the ArtExtUtil
        // content key when that is missing or empty. contentKey below always uses the ArtExtUtil
        // value, unlike the card-group builder, which reuses the resolved id.
        String contentId = getContentId(dto.getStat());
        if (TextUtils.isEmpty(contentId)) {
            contentId = ArtExtUtil.getContentKey(dto.getStat());
        }
        event = new ExposureRecord("banner", contentId);
        StatParams.create(event).setModuleKey(moduleKey).setPageKey(pageKey).setCardCode(exposureItem.row)
                .setCardKey(exposureItem.column).setPos(exposureItem.spanCount).setPosInCard(bannerItem.position)
                .setContentKey(ArtExtUtil.getContentKey(dto.getStat()));

        Map<String, String> newParams = new HashMap<>();

        // banner_type is set only when the item has a key. Both banner keys are gathered first and
        // merged before extraParams, so extra entries can still replace them.
        if (null != bannerItem.key) {
            newParams.put("banner_type", bannerItem.key);
        }

        putIfNotEmpty(newParams, "banner_name", dto.getTitle());
        event.getParams().putAll(newParams);

        if (null != extraParams && extraParams.size() > 0) {
            event.getParams().putAll(extraParams);
        }

        putDetailParams(bannerItem.statParams, event.getParams());

        return event;
    }

    /**
     * banner(卡片形式)曝光事件
     */
    public static ExposureRecord buildBannerCardEvent(ExposureData.CardGroupItem bannerItem, ExposureData exposureItem,
                                                      String moduleKey, String pageKey,
                                                      Map<String, String> extraParams) {
        ExposureRecord event = null;
        if (null == bannerItem || null == exposureItem || null == bannerItem.card) {
            return event;
        }
        ImageCard imageCard = bannerItem.card;
        String contentId = getContentId(imageCard.getExt());
        if (TextUtils.isEmpty(contentId)) {
            contentId = ArtExtUtil.getContentKey(imageCard.getExt());
        }
        event = new ExposureRecord("banner", contentId);
        // posInCard is fixed at 0 here, and the item's own position is not used.
        StatParams.create(event).setModuleKey(moduleKey).setPageKey(pageKey).setCardCode(exposureItem.row)
                .setCardKey(exposureItem.column).setPos(exposureItem.spanCount).setPosInCard(0)
                .setContentKey(contentId);

        Map<String, String> newParams = new HashMap<>();
        putIfNotEmpty(newParams, "banner_name", imageCard.getTitle());
        event.getParams().putAll(newParams);

        if (null != extraParams && extraParams.size() > 0) {
            event.getParams().putAll(extraParams);
        }

        putDetailParams(bannerItem.statParams, event.getParams());

        return event;
    }

    public static ExposureRecord buildRingEvent(ExposureData.ResourceItem resourceItem, ExposureData exposureItem,
                                                String moduleKey, String pageKey,
                                                Map<String, String> extraParams) {
        ExposureRecord event = null;
        if (null == exposureItem || null == resourceItem || null == resourceItem.ring) {
            return event;
        }
        event = new ExposureRecord("ring", resourceItem.ring.getRingId());
        StatParams.create(event).setModuleKey(moduleKey).setPageKey(pageKey).setCardCode(exposureItem.row)
                .setCardKey(exposureItem.column).setPos(exposureItem.spanCount).setPosInCard(resourceItem.position);

        if (null != extraParams && extraParams.size() > 0) {
            event.getParams().putAll(extraParams);
        }
        putDetailParams(resourceItem.statParams, event.getParams());
        return event;
    }

    public static ExposureRecord buildTextEvent(ExposureData.SearchWordItem searchWordItem, ExposureData exposureItem,
                                                String moduleKey, String pageKey,
                                                Map<String, String> extraParams) {
        ExposureRecord event = null;
        if (null == exposureItem || null == searchWordItem || null == searchWordItem.word) {
            return event;
        }
        event = new ExposureRecord("text", searchWordItem.word.getName());
        StatParams.create(event).setModuleKey(moduleKey).setPageKey(pageKey).setCardCode(exposureItem.row)
                .setCardKey(exposureItem.column).setPos(exposureItem.spanCount).setPosInCard(searchWordItem.position);
        // search_result_tab is written from the item's key without an emptiness check; extraParams
        // and then a non-empty context value can replace it.
        event.getParams().put("search_result_tab", searchWordItem.key);

        if (null != extraParams && extraParams.size() > 0) {
            event.getParams().putAll(extraParams);
        }
        putDetailParams(searchWordItem.statParams, event.getParams());

        return event;
    }

    public static ExposureRecord buildAppEvent(ExposureData.CategoryItem categoryItem, ExposureData exposureItem,
                                               String moduleKey, String pageKey,
                                               Map<String, String> extraParams) {
        ExposureRecord event = null;
        if (null == categoryItem || null == exposureItem || null == categoryItem.category) {
            return event;
        }

        // Category records always use id "0", with srcKey and charge also "0". The card key comes
        // from the category itself rather than from the card's column.
        String masterId = "0";
        event = new ExposureRecord("app", masterId);
        StatParams.create(event).setModuleKey(moduleKey).setPageKey(pageKey).setCardCode(exposureItem.row)
                .setCardKey(categoryItem.category.getKey()).setPos(exposureItem.spanCount).setPosInCard(categoryItem.position)
                .setSrcKey(masterId).setCharge("0");

        if (null != extraParams && extraParams.size() > 0) {
            event.getParams().putAll(extraParams);
        }
        putDetailParams(categoryItem.statParams, event.getParams());
        return event;
    }

    public static ExposureRecord buildMasterAppEvent(ExposureData.DownloadItem downloadItem, ExposureData exposureItem,
                                                     String moduleKey, String pageKey, Map<String, String> extraParams) {
        ExposureRecord event = null;
        if (null == downloadItem || null == exposureItem || null == downloadItem.item) {
            return event;
        }

        long productId = downloadItem.item.getMasterId();
        event = new ExposureRecord("app", String.valueOf(productId));
        // Download records set only card code and position, with no card key or posInCard.
        StatParams.create(event).setModuleKey(moduleKey).setPageKey(pageKey).setCardCode(exposureItem.row)
                .setPos(exposureItem.spanCount);

        if (null != extraParams && extraParams.size() > 0) {
            event.getParams().putAll(extraParams);
        }
        putDetailParams(downloadItem.statParams, event.getParams());
        return event;
    }

    public static ExposureRecord buildExtBannerEvent(ExposureData.VideoCardItem videoCardItem, ExposureData exposureItem,
                                                     String moduleKey, String pageKey, Map<String, String> extraParams) {
        ExposureRecord event = null;
        if (null == videoCardItem || null == exposureItem || null == videoCardItem.card) {
            return event;
        }

        Map<String, Object> ext = videoCardItem.card.getExt();
        String contentId = getContentId(ext);
        if (TextUtils.isEmpty(contentId)) {
            contentId = ArtExtUtil.getContentKey(ext);
        }
        // String.valueOf turns a null id into the text "null", whereas the other banner builders
        // pass the id through unchanged.
        event = new ExposureRecord("banner", String.valueOf(contentId));
        StatParams.create(event).setModuleKey(moduleKey).setPageKey(pageKey).setCardCode(exposureItem.row)
                .setCardKey(exposureItem.column).setPos(exposureItem.spanCount).setPosInCard(videoCardItem.position)
                .setContentKey(contentId);

        if (null != extraParams && extraParams.size() > 0) {
            event.getParams().putAll(extraParams);
        }
        putDetailParams(videoCardItem.statParams, event.getParams());
        return event;
    }

    public static ExposureRecord buildTopicEvent(ExposureData.CardItem cardItem, ExposureData exposureItem,
                                                 String moduleKey, String pageKey,
                                                 Map<String, String> extraParams) {
        ExposureRecord event = null;
        if (null == cardItem || null == exposureItem || null == cardItem.card) {
            return event;
        }
        TopicCard dto = cardItem.card;
        String contentId = getContentId(dto.getExt());
        if (TextUtils.isEmpty(contentId)) {
            contentId = ArtExtUtil.getContentKey(dto.getExt());
        }
        event = new ExposureRecord("topic", contentId);
        StatParams.create(event).setModuleKey(moduleKey).setPageKey(pageKey).setCardCode(exposureItem.row)
                .setCardKey(exposureItem.column).setPos(exposureItem.spanCount).setPosInCard(0)
                .setContentKey(contentId);

        Map<String, String> newParams = new HashMap<>();
        // Topic cards store their title as topic_name; an empty title adds nothing.
        putIfNotEmpty(newParams, "topic_name", dto.getTitle());
        event.getParams().putAll(newParams);

        if (null != extraParams && extraParams.size() > 0) {
            event.getParams().putAll(extraParams);
        }
        putDetailParams(cardItem.statParams, event.getParams());

        return event;
    }

    public static ExposureRecord buildTopicBannerEvent(ExposureData.ArtTopicItem topicCardItem, ExposureData exposureItem,
                                                       String moduleKey, String pageKey,
                                                       Map<String, String> extraParams) {
        ExposureRecord event = null;
        if (null == topicCardItem || null == exposureItem || null == topicCardItem.artTopic) {
            return event;
        }
        // The art topic id is both the record id and the topic_id value below.
        String content = String.valueOf(topicCardItem.artTopic.getId());
        event = new ExposureRecord("banner", content);
        StatParams.create(event).setModuleKey(moduleKey).setPageKey(pageKey).setCardCode(exposureItem.row)
                .setCardKey(exposureItem.column).setPos(exposureItem.spanCount).setPosInCard(0);

        if (null != extraParams && extraParams.size() > 0) {
            event.getParams().putAll(extraParams);
        }
        // These three keys are written after extraParams, so they win over same-named extra
        // entries, and putDetailParams never writes them.
        event.getParams().put("type", String.valueOf(topicCardItem.artTopic.getResType()));
        event.getParams().put("topic_id", String.valueOf(topicCardItem.artTopic.getId()));
        event.getParams().put("topic_period", String.valueOf(topicCardItem.artTopic.getPeriod()));
        putDetailParams(topicCardItem.statParams, event.getParams());

        return event;
    }

    /**
     * Copies search and page context into the record. Empty values are skipped, so earlier entries
     * stay in place. relative_pid and author_id prefer the pageInfo field and fall back to
     * pageInfo.extras only when that field is null.
     */
    private static void putDetailParams(com.nearme.themespace.stat.StatParams statContext, Map<String, String> newParams) {
        if (statContext == null || newParams == null) {
            return;
        }
        putIfNotEmpty(newParams, "custom_key_word", statContext.pageInfo.customKeyWord);
        putIfNotEmpty(newParams, "search_result_tab", statContext.pageInfo.searchResultTab);
        putIfNotEmpty(newParams, "search_type", statContext.pageInfo.searchType);
        putIfNotEmpty(newParams, "sh_flag", statContext.adInfo.shFlag);
        // A non-null but empty relativePid writes nothing and also skips the extras lookup:
        // relativePid "" with extras holding relative_pid "7" leaves relative_pid as it was.
        if (statContext.pageInfo.relativePid != null) {
            putIfNotEmpty(newParams, "relative_pid", statContext.pageInfo.relativePid);
        } else if (statContext.pageInfo.extras != null) {
            putIfNotEmpty(newParams, "relative_pid", statContext.pageInfo.extras.get("relative_pid"));
        }
        if (statContext.pageInfo.authorId != null) {
            putIfNotEmpty(newParams, "author_id", statContext.pageInfo.authorId);
        } else if (statContext.pageInfo.extras != null) {
            putIfNotEmpty(newParams, "author_id", statContext.pageInfo.extras.get("author_id"));
        }
        // The fallback to the previous page depends on extras being null, not on a missing label,
        // so extras without a label leave label untouched even when the previous page has one.
        if (statContext.pageInfo.extras != null) {
            putIfNotEmpty(newParams, "label", statContext.pageInfo.extras.get("label"));
        } else if (statContext.prePageInfo.extras != null) {// 如果本页面无p，取上层p
            putIfNotEmpty(newParams, "label", statContext.prePageInfo.extras.get("label"));
        }
    }

    /**
     * Copies, from a flat map, the same seven keys putDetailParams writes; absent or empty values
     * leave newParams as it was.
     */
    public static void copySearchParams(Map<String, String> old, Map<String, String> newParams) {
        if (old == null) {
            return;
        }

        putIfNotEmpty(newParams, "custom_key_word", old.get("custom_key_word"));
        putIfNotEmpty(newParams, "search_result_tab", old.get("search_result_tab"));
        putIfNotEmpty(newParams, "search_type", old.get("search_type"));
        putIfNotEmpty(newParams, "sh_flag", old.get("sh_flag"));
        putIfNotEmpty(newParams, "relative_pid", old.get("relative_pid"));
        putIfNotEmpty(newParams, "author_id", old.get("author_id"));
        putIfNotEmpty(newParams, "label", old.get("label"));
    }

    /**
     * Covers the keys the banner and art-topic builders write, plus res_id and ad_type, with the
     * same empty-value rule.
     */
    public static void copyBannerParams(Map<String, String> old, Map<String, String> newParams) {
        if (old == null) {
            return;
        }

        putIfNotEmpty(newParams, "banner_type", old.get("banner_type"));
        putIfNotEmpty(newParams, "banner_name", old.get("banner_name"));
        putIfNotEmpty(newParams, "res_id", old.get("res_id"));
        putIfNotEmpty(newParams, "type", old.get("type"));
        putIfNotEmpty(newParams, "ad_type", old.get("ad_type"));
        putIfNotEmpty(newParams, "topic_id", old.get("topic_id"));
        putIfNotEmpty(newParams, "topic_period", old.get("topic_period"));
    }

    /**
     * Null and empty strings are both skipped, so an existing entry for the key survives.
     */
    private static void putIfNotEmpty(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * String ids pass through as they are, and Long or Integer ids become decimal text, e.g. 42L
     * becomes "42". Any other type, such as a Double, or a missing entry gives null, so callers
     * fall back to the content key.
     */
    private static String getContentId(Map stat) {
        String result = null;
        if (stat != null) {
            Object object = stat.get("contentId");
            if (object instanceof String) {
                result = (String) object;
            } else if (object != null && (object instanceof Long || object instanceof Integer)) {
                result = String.valueOf(object);
            }
        }
        return result;
    }
}
