/*
 * Carries the statistic parameters that a screen passes along: a previous page, a current page and
 * ad or push source fields. It turns them into a flat string map for events. The copy constructor
 * and mergeFrom copy all three parts field by field, while copyFrom makes the source's current
 * page this object's previous page. toParams fills one HashMap in a fixed order: the previous page
 * under "pre_" keys, then the current page, then the ad fields, so later puts win when keys clash.
 */
package com.nearme.themespace.stat;

import android.text.TextUtils;

import com.nearme.themespace.model.ProductDetailsInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class StatParams implements Serializable {

    /**
     * Filled lazily by putExtra. toParams does not read it; it reaches a map only when another
     * StatParams runs copyFrom with this object, which hands it to that object's pageInfo.extras.
     */
    private Map<String, String> extras;

    public final PageInfo prePageInfo;
    public final PageInfo pageInfo;
    public final AdInfo2 adInfo = new AdInfo2();

    public StatParams() {
        prePageInfo = new PageInfo();
        pageInfo = new PageInfo();
    }

    /**
     * A null source leaves all three parts empty. The extras maps inside the pages are shared by
     * reference rather than duplicated.
     */
    public StatParams(StatParams statInfo) {
        if (statInfo != null) {
            adInfo.copyFrom(statInfo.adInfo);
        }
        prePageInfo = new PageInfo();
        if (statInfo != null) {
            prePageInfo.copyFrom(statInfo.prePageInfo);
        }
        pageInfo = new PageInfo();
        if (statInfo != null) {
            pageInfo.copyFrom(statInfo.pageInfo);
        }
    }

    /**
     * Moves one page forward. The source's current page becomes this previous page, and the
     * current page takes its module name from that page but keeps its own other fields. For
     * example, if the source's current page has module "m1" and page "p1", the result has pre
     * module "m1", pre page "p1" and module "m1".
     */
    public final void copyFrom(StatParams statInfo) {
        if (statInfo != null) {
            adInfo.copyFrom(statInfo.adInfo);
            prePageInfo.copyFrom(statInfo.pageInfo);
            pageInfo.moduleName = prePageInfo.moduleName;
            // Uses the source's putExtra map, replacing any earlier map reference. It becomes null
            // if the source never called putExtra.
            pageInfo.extras = statInfo.extras;
            // The source key belongs to the page it was set on, so it is not carried into the next
            // page.
            pageInfo.sourceKey = null;
        }
    }

    /**
     * Unlike copyFrom, this keeps the page roles: previous goes to previous and current goes to
     * current, as in the copy constructor.
     */
    public final void mergeFrom(StatParams statInfo) {
        if (statInfo != null) {
            adInfo.copyFrom(statInfo.adInfo);
            prePageInfo.copyFrom(statInfo.prePageInfo);
            pageInfo.copyFrom(statInfo.pageInfo);
        }
    }

    public final Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        // The order matters. search_result_tab, search_type and extras keys are written without a
        // prefix, so values from the current page overwrite those from the previous page.
        prePageInfo.fillMap(params, true);
        pageInfo.fillMap(params, false);
        adInfo.addTo(params);
        return params;
    }

    /**
     * source_key and req_id are put last, over the values toParams gave.
     */
    public final void fillDetailsInfo(ProductDetailsInfo dInfo) {
        if (dInfo == null) {
            return;
        }
        // The module and page ids are set directly; all other values go into the extras of dInfo.
        dInfo.moduleId = pageInfo.moduleName;
        dInfo.pageId = pageInfo.pageName;
        for (Map.Entry<String, String> entry : toParams().entrySet()) {
            if (entry != null) {
                dInfo.putExtra(entry.getKey(), entry.getValue());
            }
        }
        dInfo.putExtra("source_key", pageInfo.sourceKey);
        dInfo.putExtra("req_id", pageInfo.reqId);
    }

    /**
     * 添加一个额外的参数
     * @param key 键
     * @param value 值
     * @return 实例本身
     */
    public final StatParams putExtra(String key, String value) {
        // The map is created on first use, so objects that never call this keep a null map.
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
        return this;
    }

    public final Map<String, String> toParamsWith(String key, String value) {
        Map<String, String> params = toParams();
        // The given key overwrites any value of the same key already produced by toParams.
        params.put(key, value);
        return params;
    }

    public final Map<String, String> toParamsWithTwo(String key1, String value1, String key2, String value2) {
        Map<String, String> params = toParams();
        params.put(key1, value1);
        params.put(key2, value2);
        return params;
    }


    public final StatParams setPosition(int cardId, int cardCode, int cardPos, int posInCard) {
        // Passing nulls means this overload also clears any sourceKey and reqId set before.
        return setPosition(cardId, cardCode, cardPos, posInCard, null, null);
    }

    public final StatParams setPosition(int cardId, int cardCode, int cardPos, int posInCard, String sourceKey, String reqId) {
        // Negative values leave the previous field unchanged. For example, setPosition(5, -1, 2,
        // 0) sets cardId "5", cardPos "2" and posInCard "0", and keeps cardCode.
        if (cardId >= 0) {
            pageInfo.cardId = String.valueOf(cardId);
        }
        if (cardCode >= 0) {
            pageInfo.cardCode = String.valueOf(cardCode);
        }
        if (cardPos >= 0) {
            pageInfo.cardPos = String.valueOf(cardPos);
        }
        if (posInCard >= 0) {
            pageInfo.posInCard = String.valueOf(posInCard);
        }
        // A null or empty sourceKey or reqId clears the stored value instead of keeping the old
        // one.
        if (!TextUtils.isEmpty(sourceKey)) {
            pageInfo.sourceKey = sourceKey;
        } else {
            pageInfo.sourceKey = null;
        }
        if (!TextUtils.isEmpty(reqId)) {
            pageInfo.reqId = reqId;
        } else {
            pageInfo.reqId = null;
        }
        return this;
    }

    /**
     * The private constructor means instances exist only as the adInfo field of a StatParams.
     */
    public static final class AdInfo2 implements Serializable {
        public String bannerId;
        public String bannerType;
        public String activeId;
        public String splashId;
        public String pushId;
        public String pushScene;
        public String shFlag;
        public String srcTag;
        public String odsId;
        public String extraId;

        private AdInfo2() {
        }

        /**
         * Every field is overwritten, including with null, so the source fully replaces this
         * object's ad data.
         */
        public final void copyFrom(AdInfo2 adInfo) {
            if (adInfo == null) {
                return;
            }
            bannerId = adInfo.bannerId;
            bannerType = adInfo.bannerType;
            odsId = adInfo.odsId;
            activeId = adInfo.activeId;
            splashId = adInfo.splashId;
            pushId = adInfo.pushId;
            pushScene = adInfo.pushScene;
            shFlag = adInfo.shFlag;
            srcTag = adInfo.srcTag;
            extraId = adInfo.extraId;
        }

        /**
         * Null fields are skipped. odsId is also skipped when empty, while the other fields are
         * put even as empty strings.
         */
        public final void addTo(Map<String, String> params) {
            if (bannerId != null) {
                params.put("banner_id", bannerId);
            }
            if (bannerType != null) {
                params.put("banner_type", bannerType);
            }
            if (activeId != null) {
                params.put("active_id", activeId);
            }
            if (splashId != null) {
                params.put("splash_id", splashId);
            }
            if (pushId != null) {
                params.put("push_id", pushId);
            }
            if (pushScene != null) {
                params.put("push_scene", pushScene);
            }
            if (!TextUtils.isEmpty(odsId)) {
                params.put("ods_id", odsId);
            }
            if (shFlag != null) {
                params.put("sh_flag", shFlag);
            }
            if (srcTag != null) {
                params.put("src_tag", srcTag);
            }
            if (extraId != null) {
                params.put("extra_id", extraId);
            }
        }
    }

    /**
     * The private constructor limits creation to StatParams, which always builds both of its
     * pages.
     */
    public static final class PageInfo implements Serializable {
        public String moduleName;
        public String pageName;
        public String posInCard;//卡位
        public String cardPos;//卡片位置
        public String cardCode;//前端卡片类型
        public String cardId;//卡片ID
        public String reqId;//请求 ID
        public String extraTag;
        public String categoryId;
        public String categoryName;
        public String categorySubId;
        public String categorySubName;
        public String author;
        public String authorId;
        public String price;
        public String newPrice;
        public String productType;
        public String sourceKey;
        public String customKeyWord;
        public String searchType;
        public String relativePid;
        public String detailType;
        public String vipPrice;
        public String resVip;

        public String searchResultTab;
        public String pageType;
        public String topicId;
        /** The detail page's product: whether it has a video, its recommendation and its id. */
        public String hasVideo;
        public String recommendId;
        public String masterId;
        /** The page's wallpaper description and preview path, handed on to the products it opens. */
        public String description;
        public String previewPath;
        public Map<String, String> extras;

        private PageInfo() {
        }

        /**
         * This is a field-by-field copy in which extras is shared by reference. A null page leaves
         * this one unchanged.
         */
        public final void copyFrom(PageInfo page) {
            if (page == null) {
                return;
            }
            moduleName = page.moduleName;
            pageName = page.pageName;
            cardId = page.cardId;
            cardCode = page.cardCode;
            cardPos = page.cardPos;
            posInCard = page.posInCard;
            reqId = page.reqId;
            extraTag = page.extraTag;
            categoryId = page.categoryId;
            categoryName = page.categoryName;
            categorySubId = page.categorySubId;
            categorySubName = page.categorySubName;
            author = page.author;
            authorId = page.authorId;
            price = page.price;
            newPrice = page.newPrice;
            productType = page.productType;
            sourceKey = page.sourceKey;
            relativePid = page.relativePid;
            searchResultTab = page.searchResultTab;
            customKeyWord = page.customKeyWord;
            searchType = page.searchType;
            extras = page.extras;
            vipPrice = page.vipPrice;
            detailType = page.detailType;
            resVip = page.resVip;
            pageType = page.pageType;
            topicId = page.topicId;
            hasVideo = page.hasVideo;
            recommendId = page.recommendId;
            masterId = page.masterId;
            description = page.description;
            previewPath = page.previewPath;
        }

        /**
         * 把资源信息填充到一个map中
         * @param params 待填充的map，如果是null，则新建
         * @param isPre 是否为前一页面的参数，是则键名加前缀pre_
         * @return 填充完成的map
         */
        public final Map<String, String> fillMap(Map<String, String> params, boolean isPre) {
            if (params == null) {
                params = new HashMap<>();
            }

            String prefix;

            // The prefix applies only to the keys that use it below; some keys are always written
            // without it.
            if (isPre) {
                prefix = "pre_";
            } else {
                prefix = "";
            }

            if (moduleName != null) {
                params.put(prefix + "module_id", moduleName);
            }
            if (pageName != null) {
                params.put(prefix + "page_id", pageName);
            }
            if (cardId != null) {
                params.put(prefix + "card_id", cardId);
            }
            if (cardCode != null) {
                params.put(prefix + "card_code", cardCode);
            }
            if (cardPos != null) {
                params.put(prefix + "card_pos", cardPos);
            }
            if (posInCard != null) {
                params.put(prefix + "pos_in_card", posInCard);
            }
            // search_result_tab and search_type never take the prefix. When both pages set them,
            // the current page wins because toParams fills it second.
            if (searchResultTab != null) {
                params.put("search_result_tab", searchResultTab);
            }
            if (customKeyWord != null) {
                params.put(prefix + "custom_key_word", customKeyWord);
            }
            if (searchType != null) {
                params.put("search_type", searchType);
            }

            // 以下参数只对当前页面上报
            if (!isPre) {
                if (categoryId != null) {
                    params.put(prefix + "category_id", categoryId);
                }
                if (categoryName != null) {
                    params.put(prefix + "category_name", categoryName);
                }
                if (categorySubId != null) {
                    params.put(prefix + "category_sub_id", categorySubId);
                }
                if (categorySubName != null) {
                    params.put(prefix + "category_sub_name", categorySubName);
                }
                if (author != null) {
                    params.put(prefix + "author", author);
                }
                if (authorId != null) {
                    params.put(prefix + "author_id", authorId);
                }
                if (price != null) {
                    params.put(prefix + "price", price);
                }
                if (newPrice != null) {
                    params.put(prefix + "new_price", newPrice);
                }
                if (productType != null) {
                    params.put(prefix + "type", productType);
                }

                // The source key and request id are reported only for the current page.
                if (sourceKey != null) {
                    params.put(prefix + "source_key", sourceKey);
                }
                if(reqId != null) {
                    params.put(prefix + "req_id", reqId);
                }

                if (relativePid != null) {
                    params.put(prefix + "relative_pid", relativePid);
                }
                //vipPrice
                if (vipPrice != null) {
                    params.put(prefix + "vip_price", vipPrice);
                }
                //detailType
                if (detailType != null) {
                    params.put(prefix + "detail_type", detailType);
                }
                //resvip
                if (resVip != null) {
                    params.put(prefix + "res_vip", resVip);
                }
                if (pageType != null) {
                    params.put(prefix + "page_type", pageType);
                }
                if (topicId != null) {
                    params.put(prefix + "topic_id", topicId);
                }
                if (hasVideo != null) {
                    params.put(prefix + "has_video", hasVideo);
                }
                if (recommendId != null) {
                    params.put(prefix + "recommend_id", recommendId);
                }
                if (masterId != null) {
                    params.put(prefix + "master_id", masterId);
                }
            }

            // Extras are added last and without a prefix, so they overwrite any key of the same
            // name written above. description and previewPath never reach the map.
            if (extras != null) {
                params.putAll(extras);
            }

            return params;
        }
    }
}
