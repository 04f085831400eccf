/*
 * Carries analytics context from one screen to the next: the previous page, the current page and
 * the traffic source. Each part is a set of string fields, and map() flattens all of them into one
 * key/value map for reporting. A screen fills its context from another one through the copy
 * constructor, initDetailBtnStatContext or initFromIntent, which moves the caller's current page
 * into the previous slot. It then sets card details with putCurrentPageInfo and reads map() or
 * prepareSaveStatToDB. The StatParams constructor and toStatParams convert field by field in
 * either direction.
 */
package com.nearme.themespace.stat;

import android.text.TextUtils;

import com.nearme.themespace.model.ProductDetailsInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面进入到统计的上下文参数
 */
public class StatContext implements Serializable {

    /**
     * A fixed id keeps serialized contexts readable after edits to the class; changing it makes
     * earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -4672591488316998444L;
    /**
     * Created lazily by sendToNextPage. It is read only by initFromIntent on another context,
     * where it becomes that context's current-page others.
     */
    private Map<String, String> mNextPage;

    /**
     * A later call with the same key replaces the earlier value. Returns this for chaining.
     */
    public StatContext sendToNextPage(String key, String value) {
        if (null == mNextPage) {
            mNextPage = new HashMap<String, String>();
        }
        mNextPage.put(key, value);
        return this;
    }


    /**
     * 来源的页面信息
     */
    public static class Page implements Serializable {
        /**
         * moduleId and pageId start as "0", so toMap writes module_id and page_id even on an
         * untouched page. They are omitted only if set to null.
         */
        public String moduleId = "0";
        public String pageId = "0";
        /**
         * Fields left null are skipped by toMap, so a field that was never set adds no key.
         */
        public String cardId;
        public String cardCode;
        public String cardPos;
        public String posInCard;
        public String recommendedAlgorithm;
        public String reqId;
        public String categoryId;
        public String categoryName;
        public String subCategoryId;
        public String subCategoryName;
        public String author;
        public String authorId;
        public String price;
        public String new_price;
        public String type;
        public String relativePid;
        public String res_id;
        public String topicId;
        public String category_tab_name;//分类标签名称

        /**
         * 搜索页面相关
         */
        public String searchResultTab;   // 搜索结果一级tab名称
        public String custom_key_word;   // 用户点击或输入的搜索词
        public String searchType;        // 搜索结果页面上的二级tab
        public String user_input_word;   // 用户输入的关键字
        /**
         * Unlike most fields, this one is emitted only when non-empty, and always without the
         * "pre_" prefix.
         */
        public String pre_ods_id;
        public String index;
        public String enter_scene;//入口场景

        public String vip_price;
        public String res_vip;
        public String detail_type;
        /**
         * 额外上报的键值对
         */
        public Map<String, String> others;

        /**
         * Only StatContext creates pages, so each context owns exactly its two Page instances.
         */
        private Page() {

        }

        /**
         * Copies the fields by assignment. The others map is shared by reference, so later changes
         * through either page show up in both.
         */
        public void cloneFrom(Page page) {
            // A null source leaves this page unchanged rather than clearing it.
            if (null == page) {
                return;
            }
            moduleId = page.moduleId;
            pageId = page.pageId;
            category_tab_name = page.category_tab_name;
            cardId = page.cardId;
            cardCode = page.cardCode;
            cardPos = page.cardPos;
            posInCard = page.posInCard;
            reqId = page.reqId;
            categoryId = page.categoryId;
            categoryName = page.categoryName;
            subCategoryId = page.subCategoryId;
            subCategoryName = page.subCategoryName;
            author = page.author;
            authorId = page.authorId;
            price = page.price;
            new_price = page.new_price;
            type = page.type;

            recommendedAlgorithm = page.recommendedAlgorithm;
            relativePid = page.relativePid;
            searchResultTab = page.searchResultTab;
            custom_key_word = page.custom_key_word;
            searchType = page.searchType;
            user_input_word = page.user_input_word;
            pre_ods_id = page.pre_ods_id;
            others = page.others;
            vip_price = page.vip_price;
            res_vip = page.res_vip;
            detail_type = page.detail_type;
            res_id = page.res_id;
            index = page.index;
            enter_scene=page.enter_scene;
        }

        /**
         * Writes into the given map, or into a new one if it is null, and returns that map.
         * isPrePage adds "pre_" to the prefixed keys: a previous page with moduleId "5" writes
         * pre_module_id=5, and the current page writes module_id.
         */
        public Map<String, String> toMap(Map<String, String> map, boolean isPrePage) {
            if (map == null) {
                map = new HashMap<String, String>();
            }
            String prefixString = isPrePage ? "pre_" : "";
            if (moduleId != null) {
                map.put(prefixString + "module_id", moduleId);
            }
            if (pageId != null) {
                map.put(prefixString + "page_id", pageId);
            }
            if (cardId != null) {
                map.put(prefixString + "card_id", cardId);
            }
            if (cardCode != null) {
                map.put(prefixString + "card_code", cardCode);
            }
            if (cardPos != null) {
                map.put(prefixString + "card_pos", cardPos);
            }
            if (posInCard != null) {
                map.put(prefixString + "pos_in_card", posInCard);
            }
            // 搜索结果页，pre_ods_id
            if (!TextUtils.isEmpty(pre_ods_id)) {
                map.put("pre_ods_id", pre_ods_id);
            }
            // 搜索页面，结果的一级tab
            if (null != searchResultTab) {
                map.put("search_result_tab", searchResultTab);
            }
            // 用户输入的搜索内容
            if (null != user_input_word) {
                map.put("user_input_word", user_input_word);
            }
            // 用户点击或输入的搜索词
            if (null != custom_key_word) {
                map.put(prefixString + "custom_key_word", custom_key_word);
            }
            // 搜索结果页面上的二级tab
            if (null != searchType) {
                map.put("search_type", searchType);
            }
            if (null != recommendedAlgorithm) {
                map.put(prefixString + "source_key", recommendedAlgorithm);
            }
            // Category, author, price and the keys after them are written only for the current
            // page. Here prefixString is always "", so these keys never carry "pre_".
            if (!isPrePage) {
                if (null != categoryId) {
                    map.put(prefixString + "category_id", categoryId);
                }
                if (null != categoryName) {
                    map.put(prefixString + "category_name", categoryName);
                }
                if (null != subCategoryId) {
                    map.put(prefixString + "category_sub_id", subCategoryId);
                }
                if (null != subCategoryName) {
                    map.put(prefixString + "category_sub_name", subCategoryName);
                }
                if (null != author) {
                    map.put(prefixString + "author", author);
                }
                if (null != authorId) {
                    map.put(prefixString + "author_id", authorId);
                }
                if (null != price) {
                    map.put(prefixString + "price", price);
                }
                if (null != new_price) {
                    map.put(prefixString + "new_price", new_price);
                }
                if (null != type) {
                    map.put(prefixString + "type", type);
                }

                if (null != reqId) {
                    map.put(prefixString + "req_id", reqId);
                }
                if (null != relativePid) {
                    map.put(prefixString + "relative_pid", relativePid);
                }
                if (null != vip_price) {
                    map.put(prefixString + "vip_price", vip_price);
                }
                if (null != detail_type) {
                    map.put(prefixString + "detail_type", detail_type);
                }
                if (null != res_vip) {
                    map.put(prefixString + "res_vip", res_vip);
                }
                if (null != res_id) {
                    map.put(prefixString + "res_id", res_id);
                }
                if (null != category_tab_name) {
                    map.put(prefixString + "category_tab_name", category_tab_name);
                }
                if (null != index) {
                    map.put(prefixString + "index", index);
                }
                if (null != enter_scene) {
                    map.put(prefixString + "enter_scene", enter_scene);
                }
            }
            // Keys in others are written as they stand, with no "pre_" prefix, even for the
            // previous page.
            if (null != others) {
                // others 中的同名键会覆盖前面写入的值
                map.putAll(others);
            }

            return map;
        }
    }

    /**
     * 页面来源
     */
    public static class Src implements Serializable {
        /**
         * Private for the same reason as Page: each context owns its single Src.
         */
        private Src() {

        }

        /**
         * Copies all thirteen source fields. A null argument leaves this source unchanged.
         */
        public void cloneFrom(Src src) {
            if (null == src) {
                return;
            }
            bannerId = src.bannerId;
            bannerType = src.bannerType;
            odsId = src.odsId;
            activeId = src.activeId;
            splashId = src.splashId;
            pushId = src.pushId;
            pushScene = src.pushScene;
            pushTitle = src.pushTitle;
            searchFrom = src.searchFrom;
            srcTag = src.srcTag;
            r_ent_id = src.r_ent_id;
            column_id = src.column_id;
            author_id = src.author_id;
        }

        /**
         * Does nothing for a null map, unlike Page.toMap, which creates one. searchFrom is
         * reported as sh_flag, and odsId only when it is non-empty.
         */
        public void toStatMap(Map<String, String> map) {
            if (null == map) {
                return;
            }
            if (null != bannerId) {
                map.put("banner_id", bannerId);
            }
            if (null != bannerType) {
                map.put("banner_type", bannerType);
            }
            if (null != activeId) {
                map.put("active_id", activeId);
            }
            if (null != splashId) {
                map.put("splash_id", splashId);
            }
            if (null != pushId) {
                map.put("push_id", pushId);
            }
            if (null != pushScene) {
                map.put("push_scene", pushScene);
            }
            if (null != pushTitle) {
                map.put("push_title", pushTitle);
            }
            if (!TextUtils.isEmpty(odsId)) {
                map.put("ods_id", odsId);
            }
            if (null != searchFrom) {
                map.put("sh_flag", searchFrom);
            }
            if (null != srcTag) {
                map.put("src_tag", srcTag);
            }
            if (null != r_ent_id) {
                map.put("r_ent_id", r_ent_id);
            }
            if (null != column_id) {
                map.put("column_id", column_id);
            }
            // map() writes Src last, so a non-null author_id here replaces the current page's
            // author_id.
            if (null != author_id) {
                map.put("author_id", author_id);
            }

        }

        public String bannerId;
        public String bannerType;
        public String odsId;
        public String activeId;
        public String splashId;
        public String pushId;
        public String pushScene;
        public String pushTitle;
        public String searchFrom;
        public String srcTag;
        public String column_id;
        public String r_ent_id;
        public String author_id;

    }

    /**
     * The references are final but the pages stay mutable; the other methods change them in place.
     */
    public final Page mPrePage;
    public final Page mCurPage;

    /**
     * Initialised at the declaration, so it exists before any constructor body calls cloneFrom on
     * it.
     */
    public final Src mSrc = new Src();

    public StatContext() {
        mPrePage = new Page();
        mCurPage = new Page();
    }

    /**
     * A null argument gives the same result as the no-arg constructor. mNextPage is not copied, so
     * keys queued with sendToNextPage stay with the original.
     */
    public StatContext(StatContext fromStatContext) {
        if (null != fromStatContext) {
            mSrc.cloneFrom(fromStatContext.mSrc);
        }
        mPrePage = new Page();
        if (null != fromStatContext) {
            mPrePage.cloneFrom(fromStatContext.mPrePage);
        }
        mCurPage = new Page();
        if (null != fromStatContext) {
            mCurPage.cloneFrom(fromStatContext.mCurPage);
        }
    }

    /**
     * A context made from StatParams, the reverse of {@link #toStatParams}: the pages and the
     * source are copied over field by field.
     */
    public StatContext(StatParams params) {
        // Pages are created first so copyPageFrom always has a target. A null params leaves both
        // pages at their "0" defaults.
        mPrePage = new Page();
        mCurPage = new Page();
        if (params != null) {
            copyPageFrom(params.prePageInfo, mPrePage);
            copyPageFrom(params.pageInfo, mCurPage);
            // Src fields not set here (pushTitle, searchFrom, r_ent_id, column_id, author_id) stay
            // null.
            mSrc.bannerId = params.adInfo.bannerId;
            mSrc.bannerType = params.adInfo.bannerType;
            mSrc.odsId = params.adInfo.odsId;
            mSrc.activeId = params.adInfo.activeId;
            mSrc.splashId = params.adInfo.splashId;
            mSrc.pushId = params.adInfo.pushId;
            mSrc.pushScene = params.adInfo.pushScene;
            mSrc.srcTag = params.adInfo.srcTag;
        }
    }

    /**
     * moduleName and pageName replace the "0" defaults only when non-null. Every other listed
     * field is overwritten even with null. res_id, category_tab_name, user_input_word, pre_ods_id,
     * index and enter_scene are not copied, and extras is shared by reference.
     */
    private static void copyPageFrom(StatParams.PageInfo info, Page page) {
        if (info == null) {
            return;
        }
        if (info.moduleName != null) {
            page.moduleId = info.moduleName;
        }
        if (info.pageName != null) {
            page.pageId = info.pageName;
        }
        page.cardId = info.cardId;
        page.cardCode = info.cardCode;
        page.cardPos = info.cardPos;
        page.posInCard = info.posInCard;
        page.recommendedAlgorithm = info.sourceKey;
        page.reqId = info.reqId;
        page.categoryId = info.categoryId;
        page.categoryName = info.categoryName;
        page.subCategoryId = info.categorySubId;
        page.subCategoryName = info.categorySubName;
        page.author = info.author;
        page.authorId = info.authorId;
        page.price = info.price;
        page.new_price = info.newPrice;
        page.type = info.productType;
        page.relativePid = info.relativePid;
        page.searchResultTab = info.searchResultTab;
        page.custom_key_word = info.customKeyWord;
        page.searchType = info.searchType;
        page.vip_price = info.vipPrice;
        page.res_vip = info.resVip;
        page.detail_type = info.detailType;
        page.topicId = info.topicId;
        page.others = info.extras;
    }

    /**
     * Same copy as the copy constructor, applied to an existing context. A null argument changes
     * nothing.
     */
    public void initDetailBtnStatContext(StatContext fromCxt) {
        if (null != fromCxt) {
            mSrc.cloneFrom(fromCxt.mSrc);
            mPrePage.cloneFrom(fromCxt.mPrePage);
            mCurPage.cloneFrom(fromCxt.mCurPage);
        }
    }

    /**
     * Moves the caller's current page into this previous page. Example: the caller's current page
     * has moduleId "7" and pageId "100". Afterwards this previous page is 7/100, this current page
     * gets moduleId "7" and keeps its own pageId, its others become the caller's queued next-page
     * map (possibly null), and its source key is cleared.
     */
    public void initFromIntent(StatContext fromCxt) {
        if (null != fromCxt) {
            mSrc.cloneFrom(fromCxt.mSrc);
            mPrePage.cloneFrom(fromCxt.mCurPage);
            mCurPage.moduleId = mPrePage.moduleId;
            mCurPage.others = fromCxt.mNextPage;
            mCurPage.recommendedAlgorithm = null;
        }
    }

    /**
     * The order matters because the map is shared: previous page, then current page, then source,
     * with the later write winning on any common key. Always returns a new map.
     */
    public Map<String, String> map() {
        Map<String, String> m = new HashMap<>();
        mPrePage.toMap(m, true);
        mCurPage.toMap(m, false);
        mSrc.toStatMap(m);
        return m;
    }

    /**
     * This context for pages that read theirs as {@link StatParams}: the current page, the
     * previous page and the source are copied over field by field.
     */
    public StatParams toStatParams() {
        // Copies the previous page, the current page and eight source fields. It writes the same
        // six page fields that copyPageFrom skips, so a round trip loses them.
        StatParams params = new StatParams();
        copyPage(mPrePage, params.prePageInfo);
        copyPage(mCurPage, params.pageInfo);
        Src src = mSrc;
        params.adInfo.bannerId = src.bannerId;
        params.adInfo.bannerType = src.bannerType;
        params.adInfo.odsId = src.odsId;
        params.adInfo.activeId = src.activeId;
        params.adInfo.splashId = src.splashId;
        params.adInfo.pushId = src.pushId;
        params.adInfo.pushScene = src.pushScene;
        params.adInfo.srcTag = src.srcTag;
        return params;
    }

    /**
     * Unlike copyPageFrom, moduleId and pageId are copied even when null.
     */
    private static void copyPage(Page page, StatParams.PageInfo info) {
        if (page == null) {
            return;
        }
        info.moduleName = page.moduleId;
        info.pageName = page.pageId;
        info.cardId = page.cardId;
        info.cardCode = page.cardCode;
        info.cardPos = page.cardPos;
        info.posInCard = page.posInCard;
        info.sourceKey = page.recommendedAlgorithm;
        info.reqId = page.reqId;
        info.categoryId = page.categoryId;
        info.categoryName = page.categoryName;
        info.categorySubId = page.subCategoryId;
        info.categorySubName = page.subCategoryName;
        info.author = page.author;
        info.authorId = page.authorId;
        info.price = page.price;
        info.newPrice = page.new_price;
        info.productType = page.type;
        info.relativePid = page.relativePid;
        info.searchResultTab = page.searchResultTab;
        info.customKeyWord = page.custom_key_word;
        info.searchType = page.searchType;
        info.vipPrice = page.vip_price;
        info.resVip = page.res_vip;
        info.detailType = page.detail_type;
        info.topicId = page.topicId;
        info.extras = page.others;
    }

    /**
     * The map is written first. source_key and req_id are then rewritten from the current page,
     * when set, replacing any value that others put there.
     */
    public void prepareSaveStatToDB(ProductDetailsInfo info) {
        // moduleId and pageId are set directly on info, besides going into the extras as module_id
        // and page_id.
        if (info != null) {
            info.moduleId = mCurPage.moduleId;
            info.pageId = mCurPage.pageId;
            Map<String, String> map = map();
            if (null != map) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (entry != null) {
                        info.putExtra(entry.getKey(), entry.getValue());
                    }
                }
            }
            // putExtra is called for these two even when the value is null.
            info.putExtra("source_key", mCurPage.recommendedAlgorithm);
            info.putExtra("req_id", mCurPage.reqId);
        }
    }

    /**
     * The pair is added after the whole context map, so it replaces any context key with the same
     * name.
     */
    public Map<String, String> map(String key, String value) {
        Map<String, String> m = map();
        m.put(key, value);
        return m;
    }


    /**
     * Null keys are skipped here, unlike the single-pair overload. If both keys are equal, value2
     * wins.
     */
    public Map<String, String> map(String key1, String value1, String key2, String value2) {
        Map<String, String> m = map();
        if (null != key1) {
            m.put(key1, value1);
        }
        if (null != key2) {
            m.put(key2, value2);
        }
        return m;
    }

    public StatContext putCurrentPageInfo(int cardId, int cardCode, int cardPos,
                                          int posInCard, String recommendedAlgorithm) {
        // Passes a null reqId, which clears any reqId set earlier.
        return putCurrentPageInfo(cardId, cardCode, cardPos, posInCard, recommendedAlgorithm, null);
    }

    /**
     * Negative ints mean "leave unchanged", but posInCard also accepts -1. Example: (12, -1, 3,
     * -1, "", null) sets cardId "12", cardPos "3" and posInCard "-1", keeps cardCode, and clears
     * recommendedAlgorithm and reqId to null.
     */
    public StatContext putCurrentPageInfo(int cardId, int cardCode, int cardPos,
                                          int posInCard, String recommendedAlgorithm, String reqId) {
        if (cardId >= 0) {
            mCurPage.cardId = String.valueOf(cardId);
        }
        if (cardCode >= 0) {
            mCurPage.cardCode = String.valueOf(cardCode);
        }
        if (cardPos >= 0) {
            mCurPage.cardPos = String.valueOf(cardPos);
        }
        if (posInCard >= -1) {
            mCurPage.posInCard = String.valueOf(posInCard);
        }
        if (!TextUtils.isEmpty(recommendedAlgorithm)) {
            mCurPage.recommendedAlgorithm = recommendedAlgorithm;
        } else {
            mCurPage.recommendedAlgorithm = null;
        }
        if (!TextUtils.isEmpty(reqId)) {
            mCurPage.reqId = reqId;
        } else {
            mCurPage.reqId = null;
        }
        return this;
    }

}
