/*
 * Turns UTF-8 JSON replies from the ring service into response objects for ring search results,
 * ring lists with optional ads, and ring categories. Each public byte-array entry point decodes
 * the bytes and passes the text to a private parser. That parser fills the shared header fields
 * and reads the item array only when the success flag is true. Ring items from both list parsers
 * get their play-count label from formatListenTimes. A JSON error stops parsing at the first
 * missing or mistyped key; the search parser then returns the partly filled response, while the
 * list and category parsers return null.
 */
package com.nearme.themespace.ring;

import com.nearme.themespace.model.ProductCategoryItem;
import com.nearme.themespace.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingJSonParsel {

    private static final String TAG = "RingJSonParsel";

    /**
     * JSON keys of one category entry, plus the two category ids that parseRingCategoryList drops
     * from its result.
     */
    public static class RingCategory {
        public final static String CATEGORY_ID = "progno";
        public final static String CATEGORY_NAME = "progname";
        public final static String CATEGORY_DESC = "progdesc";
        public final static String CATEGORY_IMAGE_URL = "progpic";
        public final static String RING_RANK_CATEGORY_ID = "052";
        public final static String RING_SPECIAL_CATEGORY_ID = "051";
    }

    /**
     * Counts of at least 100,000,000 or at least 10,000 are divided down and given the matching
     * unit suffix, and counts from 1 to 9,999 keep their value with the plain suffix. The "#.#"
     * pattern keeps at most one decimal and drops a trailing zero, so 123456 becomes 12.3456,
     * printed as "12.3", and 150000000 becomes "1.5", each followed by its suffix.
     */
    private static String formatListenTimes(long times) {
        DecimalFormat df = new DecimalFormat("#.#");
        String finalString = "";

        float num = times;

        if (times >= 100000000) {
            num = times / 100000000f;
            finalString = "亿次";
        } else if (times >= 10000) {
            num = times / 10000f;
            finalString = "万次";
        } else if (times <= 0) {
            return "抢先试听";
        } else {
            finalString = "次";
        }

        finalString = df.format(num) + finalString;
        return finalString;
    }

    /**
     * Returns null only if UTF-8 is reported as unsupported; otherwise the result is whatever
     * parseRingSearchList produces.
     */
    public static RingSearchListResponse parsSearchList(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            return parseRingSearchList(jsonStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static RingListResponse parsListList(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            return parseRingList(jsonStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a search reply whose items sit under RingSearchListResponse.RING_LIST, while the
     * header keys come from RingListResponse. Every item field except "listentimes" is required,
     * so one missing key throws out of the loop and leaves the ring list unset.
     */
    private static RingSearchListResponse parseRingSearchList(String jsonStr) {
        LogUtils.DMLogD(TAG, "parseRingSearchList jsonStr : " + jsonStr);
        RingSearchListResponse response = null;
        if (jsonStr == null) {
            LogUtils.DMLogW(TAG, "parseRingSearchList jsonStr == null");
            return response;
        }
        response = new RingSearchListResponse();
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
            // Header keys are read in this order, so a missing "totalcount" aborts before the
            // success flag is set, and the response comes back with isSuccess false.
            response.setTotalCount(json.getInt(RingListResponse.TOTAL_COUNT));
            response.setSuccess(json.getBoolean(RingListResponse.IS_SUCCESS));
            response.setRetValue(json.getString(RingListResponse.RET_VALUE));
            response.setDescription(json.getString(RingListResponse.DESCRIPTIOn));
            // The item array is required only on success; a failed reply with no array still
            // parses without error.
            if (response.isSuccess()) {
                JSONArray ringArray = json.getJSONArray(RingSearchListResponse.RING_LIST);
                List<RingItem> ringList = new ArrayList<RingItem>();
                for (int i = 0; i < ringArray.length(); i++) {
                    JSONObject ringInfo = ringArray.getJSONObject(i);
                    RingItem ringItem = new RingItem();
                    ringItem.setRingId(ringInfo.getString("resno"));
                    ringItem.setRingName(ringInfo.getString("resname"));
                    ringItem.setDownloadUrl(ringInfo.getString("resfileurl"));
                    ringItem.setRingDuration(ringInfo.getString("duration"));
                    ringItem.setRingLabel(ringInfo.getString("reslabel"));
                    ringItem.setRingAuthor(ringInfo.getString("ressinger"));
                    // Search items carry no "restype", so each one is given type 1, whereas
                    // parseRingList reads the type from the item.
                    ringItem.ringType = 1;
                    ringItem.setIconType(ringInfo.getInt("icontype"));

                    // Caught on its own so that a missing or non-numeric play count does not
                    // discard the item; the count stays 0 and gets the no-number label.
                    long listenTimes = 0;
                    try {
                        listenTimes = ringInfo.getLong("listentimes");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ringItem.setListenTimes(formatListenTimes(listenTimes));

                    ringItem.setIntroduction(ringInfo.getString("introduction"));
                    ringList.add(ringItem);
                }
                response.setRingList(ringList);
            }

        } catch (JSONException e) {
            // The response is not cleared here, so callers can receive a partly filled object,
            // possibly with isSuccess true and a null ring list.
            e.printStackTrace();
            LogUtils.DMLogW(TAG, "parseRingSearchList JSONException  jsonStr= "+ jsonStr);
        }
        return response;
    }

    /**
     * Same item layout as the search parser, except that each item's type comes from "restype" and
     * an optional ad array may follow.
     */
    private static RingListResponse parseRingList(String jsonStr) {
        LogUtils.DMLogD(TAG, "parseRingList jsonStr : " + jsonStr);
        RingListResponse response = null;
        if (jsonStr == null) {
            LogUtils.DMLogW(TAG, "parseRingList jsonStr == null");
            return response;
        }
        response = new RingListResponse();
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
            response.setTotalCount(json.getInt(RingListResponse.TOTAL_COUNT));
            response.setSuccess(json.getBoolean(RingListResponse.IS_SUCCESS));
            response.setRetValue(json.getString(RingListResponse.RET_VALUE));
            response.setDescription(json.getString(RingListResponse.DESCRIPTIOn));
            if (response.isSuccess()) {
                JSONArray ringArray = json.getJSONArray(RingListResponse.RING_LIST);
                List<RingItem> ringList = new ArrayList<RingItem>();
                for (int i = 0; i < ringArray.length(); i++) {
                    JSONObject ringInfo = ringArray.getJSONObject(i);
                    RingItem ringItem = new RingItem();
                    ringItem.setRingId(ringInfo.getString("resno"));
                    ringItem.setRingName(ringInfo.getString("resname"));
                    ringItem.setDownloadUrl(ringInfo.getString("resfileurl"));
                    ringItem.setRingDuration(ringInfo.getString("duration"));
                    ringItem.setRingLabel(ringInfo.getString("reslabel"));
                    ringItem.setRingAuthor(ringInfo.getString("ressinger"));
                    ringItem.ringType = ringInfo.getInt("restype");
                    ringItem.setIconType(ringInfo.getInt("icontype"));

                    long listenTimes = 0;
                    try {
                        listenTimes = ringInfo.getLong("listentimes");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ringItem.setListenTimes(formatListenTimes(listenTimes));

                    ringItem.setIntroduction(ringInfo.getString("introduction"));
                    ringList.add(ringItem);
                }
                response.setRingList(ringList);
                // Without this key the ad list stays null, but once the key is present every ad
                // needs all four fields.
                if (json.has(RingListResponse.RING_AD_LIST)) {
                    JSONArray ringAdArray = json.getJSONArray(RingListResponse.RING_AD_LIST);
                    List<RingAdItem> ringAdList = new ArrayList<RingAdItem>();
                    for (int i = 0; i < ringAdArray.length(); i++) {
                        JSONObject adInfo = ringAdArray.getJSONObject(i);
                        RingAdItem adItem = new RingAdItem();
                        adItem.setAdName(adInfo.getString("adName"));
                        adItem.setAdPicUrl(adInfo.getString("adPicUrl"));
                        adItem.setAdUrl(adInfo.getString("resUrl"));
                        adItem.setAdId(adInfo.getInt("adId"));
                        ringAdList.add(adItem);
                    }
                    response.setRingAdList(ringAdList);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.DMLogW(TAG, "parseRingList JSONException jsonStr= "+ jsonStr);
            // Any malformed reply gives null, including one that failed only in its ads.
            response = null;
        }
        return response;
    }

    public static RingCategoryListResponse parseRingCategoryList(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            return parseRingCategoryList(jsonStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Category replies carry no total count, so only the success flag, return value and
     * description are read before the "proginfos" array; as in parseRingList, a JSON error yields
     * null.
     */
    private static RingCategoryListResponse parseRingCategoryList(String jsonStr) {
        LogUtils.DMLogD(TAG, "parseRingCategoryList jsonStr : " + jsonStr);
        RingCategoryListResponse response = null;
        if (jsonStr == null) {
            LogUtils.DMLogW(TAG, "parseRingCategoryList jsonStr == null");
            return response;
        }
        response = new RingCategoryListResponse();
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
            response.setSuccess(json.getBoolean(RingListResponse.IS_SUCCESS));
            response.setRetValue(json.getString(RingListResponse.RET_VALUE));
            response.setDescription(json.getString(RingListResponse.DESCRIPTIOn));
            if (response.isSuccess()) {
                JSONArray categoryArray = json
                        .getJSONArray("proginfos");
                List<ProductCategoryItem> lCategories = new ArrayList<ProductCategoryItem>();
                for (int i = 0; i < categoryArray.length(); i++) {
                    JSONObject categoryInfo = categoryArray.getJSONObject(i);
                    ProductCategoryItem categoryItem = new ProductCategoryItem();
                    categoryItem.setCategoryRingId(categoryInfo
                            .getString(RingCategory.CATEGORY_ID));
                    // The id is checked before the other fields are read, so an excluded entry
                    // needs only its id and never reaches lCategories.
                    if (RingCategory.RING_RANK_CATEGORY_ID.equals(categoryItem.getCategoryRingId()) 
                            || RingCategory.RING_SPECIAL_CATEGORY_ID.equals(categoryItem.getCategoryRingId())) {
                        // the rank and special categories are not listed
                        continue;
                    }
                    categoryItem.setIconUrl(categoryInfo
                            .getString(RingCategory.CATEGORY_IMAGE_URL));
                    categoryItem.setCategoryName(categoryInfo
                            .getString(RingCategory.CATEGORY_NAME));
                    categoryItem.setCategoryDesc(categoryInfo
                            .getString(RingCategory.CATEGORY_DESC));
                    categoryItem.setCategoryType(7);
                    lCategories.add(categoryItem);
                }
                response.setCategoryList(lCategories);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.DMLogW(TAG, "parseRingCategoryList JSONException jsonStr= "+ jsonStr);
            response = null;
        }
        return response;
    }

}
