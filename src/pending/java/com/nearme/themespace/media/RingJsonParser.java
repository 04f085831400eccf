/*
 * Turns the JSON text carried in ring responses into result objects: a ring list with optional
 * ads, a category list, and a search list. Each public method reads the top-level status fields
 * first and walks the item array only when the success flag is true. Each item is built in its own
 * try block, so one malformed entry is logged and dropped while the rest are kept. Listen counts
 * become short display strings through formatListenCount. The methods share no state and can be
 * called in any order.
 */
package com.nearme.themespace.media;

import com.nearme.themespace.model.ItemExtra;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ThemeLog;
import com.oppo.cdo.protocol.theme.dto.response.RingResponse;
import com.oppo.cdo.protocol.theme.dto.response.RingListResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RingJsonParser {

    
    
    /**
     * Parses a ring list response ("progresinfo" rings and optional "bellAd" ads).
     * Returns null when the response is empty or cannot be parsed.
     */
    public static RingListResult parseRingList(RingListResponse response){
        // The response is checked before getJson is called on it, so a null response returns null
        // instead of throwing.
        if (response == null || StringUtils2.isEmpty(response.getJson())) {
            ThemeLog.logWarn("RingJSonParser", "parseRingList jsonStr == null");
            return null;
        }
        
        String jsonStr = response.getJson();
        ThemeLog.logDebug("RingJSonParser", "parseRingList jsonStr : " + jsonStr);
        
        RingListResult listResult = new RingListResult();
        // The ad list response is copied over before parsing starts, but any later parse failure
        // still discards the whole result.
        listResult.setResponse(response.getAdListResponse());
            try {
                JSONObject root = new JSONObject(jsonStr);
                // Each getX call throws when its key is missing or has the wrong type. That lands
                // in the outer catch and makes the method return null, so all four top-level keys
                // are required.
                listResult.setTotalCount(root.getInt("totalcount"));
                listResult.setSuc(root.getBoolean("suc"));
                listResult.setRet(root.getString("ret"));
                listResult.setDesc(root.getString("desc"));
                
                // When suc is false, rings and ads stay null rather than becoming empty lists.
                if (listResult.isSuc()) {
                    JSONArray ringArray = root.getJSONArray("progresinfo");                    
                    List<RingItem2> ringList =  new ArrayList<RingItem2>();
                    
                    for (int i = 0; i < ringArray.length(); i++) {
                        try {
                            JSONObject itemObj = ringArray.getJSONObject(i);
                            RingItem2 item = new RingItem2();
                            // Server keys map onto RingItem2 fields exactly as written here:
                            // duration goes into the ring tag, reslabel into the author, ressinger
                            // into the description, restype into the download status and
                            // introduction into the MD5 field.
                            item.setRingId(itemObj.getString("resno"));
                            item.setRingName(itemObj.getString("resname"));
                            item.setRingPath(itemObj.getString("resfileurl"));
                            item.setRingTag(itemObj.getString("duration"));
                            item.setRingAuthor(itemObj.getString("reslabel"));
                            item.setRingDesc(itemObj.getString("ressinger"));
                            item.setDownloadStatus(itemObj.getInt("restype"));
                            item.setRingType(itemObj.getInt("icontype"));
                            // The ring URL field receives the formatted listen count, so it holds
                            // one of the display strings built by formatListenCount.
                            item.setRingUrl(formatListenCount(itemObj.getLong("listentimes")));
                            item.setRingMd5(itemObj.getString("introduction"));
           
                            // Only items whose every key parsed reach this add; a failure on any
                            // key skips just this item.
                            ringList.add(item);
                        } catch (Exception e) {
                            ThemeLog.logWarn("RingJSonParser", "parseRingList, RingList Exception, e="+e);
                        }                    
                    }
               
                    listResult.setRings(ringList);
                    
                    // Ads are optional. Without a bellAd key the ads list stays null, and ads are
                    // read only on the success path.
                    if (root.has("bellAd")) {
                        JSONArray adsArray = root.getJSONArray("bellAd");
                        
                        List<ResourceInfo> adsList =  new ArrayList<ResourceInfo>();
                        
                        for (int i = 0; i < adsArray.length(); i++) {
                            try {
                                JSONObject itemObj = adsArray.getJSONObject(i);
                                ResourceInfo item = new ResourceInfo();
                                item.setName(itemObj.getString("adName"));
                                item.setCoverUrl(itemObj.getString("adPicUrl"));
                                item.setPath(itemObj.getString("resUrl"));
                                // The numeric adId is stored as the resource type.
                                item.setType(itemObj.getInt("adId"));
                               
                                adsList.add(item);
                            } catch (Exception e) {
                                ThemeLog.logWarn("RingJSonParser", "parseRingList, RingAdList Exception, e="+e);
                            }                    
                        }
                    
                        listResult.setAds(adsList);
                    }
                
                }
                
            } catch (Exception e) {
               ThemeLog.logWarn("RingJSonParser", "parseRingList, e="+e);
               // Any top-level failure, including a missing progresinfo array when suc is true,
               // returns null instead of a partly filled result.
               listResult = null;
            }
            
            
        
        return listResult;
        
    }
    
    /**
     * Builds a short display string from a listen count, choosing the unit by threshold. A count
     * of at least 100000000 is divided by 100000000, a count of at least 10000 is divided by
     * 10000, and 1 to 9999 is used as is. The quotient is printed with the "#.#" pattern, which
     * gives at most one decimal and no trailing zero. So 15000 gives "1.5" plus the ten-thousands
     * unit, 20000 gives "2" plus that unit, and 9999 gives "9999" plus the plain unit.
     */
    private static String formatListenCount(long count) {
        StringBuilder builder = null;
        String unit = null;
        // Converting to float before dividing keeps the fractional part. A float holds only about
        // seven significant digits, so 123456789 becomes 1.2345679 after division and prints as
        // "1.2".
        float number = count;
        if (count >= 100000000) {
            unit = "亿次";
            number = number / 100000000;
            
        } else if (count >= 10000) {
            unit = "万次";
            number = number / 10000;
        } else if (count <=0 ) {
            return "抢先试听";
        } else {
            unit = "次";
        }
        
        builder = new StringBuilder();
        return builder.append(new DecimalFormat("#.#").format(number)).append(unit)
                .toString();
        
        
        
    }
    

    
    
    /**
     * Parses a ring category list response ("proginfos").
     * Returns null when the JSON is missing or cannot be parsed.
     */
    public static RingItemList parseRingCategoryList(RingResponse response) {
        
        // The response itself must not be null, because getJson is called on it with no check. An
        // empty string passes this test but fails in the JSONObject constructor, which also ends
        // in a null return.
        String jsonStr = response.getJson();
        if (jsonStr == null) {
            ThemeLog.logWarn("RingJSonParser", "parseRingCategoryList jsonStr == null");
            return null;
        }
        
        ThemeLog.logDebug("RingJSonParser", "parseRingCategoryList jsonStr : " + jsonStr);
        
        RingItemList itemList = new RingItemList();
        
        try {
        
            JSONObject root = new JSONObject(jsonStr);    
     
            // The suc flag is stored as the list's loading flag, and ret and desc become the title
            // and subtitle. isLoading then decides whether the proginfos array is read.
            itemList.setLoading(root.getBoolean("suc"));
            itemList.setTitle(root.getString("ret"));
            itemList.setSubtitle(root.getString("desc"));
                        
            if (itemList.isLoading()) {
                JSONArray ringArray = root.getJSONArray("proginfos");
               
                List<ItemExtra> ringList =  new ArrayList<ItemExtra>();
                
                for (int i = 0; i < ringArray.length(); i++) {
                    try {
                        JSONObject itemObj = ringArray.getJSONObject(i);
                        ItemExtra item = new ItemExtra();
                        // progno is read first and kept in the subtitle, so the category check
                        // below runs before any other field is read.
                        item.setSubtitle(itemObj.getString("progno"));
                        
                        // categories 051 and 052 are skipped
                        if ("051".equals(item.getSubtitle()) || "052".equals(item.getSubtitle())) {
                            // The continue runs inside the try, so a skipped category is neither
                            // logged nor added.
                            continue;
                        }
                        item.setTag(itemObj.getString("progpic"));
                        item.setTitle(itemObj.getString("progname"));
                        item.setExtra(itemObj.getString("progdesc"));
                        // Every kept category gets the fixed rank 7.
                        item.setRank(7);
                        ringList.add(item);
                    } catch (Exception e) {
                        ThemeLog.logWarn("RingJSonParser", "parseRingCategoryList, RingCategoryList, e="+e);
                    }                    
                }
                
                // Skipped or failed categories leave no gap; the list holds only the parsed ones,
                // in source order.
                itemList.setRingItems(ringList);
            }
        
        } catch (Exception e) {
            
           ThemeLog.logWarn("RingJSonParser", "parseRingCategoryList, e"+e+", jsonStr= "+jsonStr);
           // As in parseRingList, a top-level failure returns null, and the log line also records
           // the raw JSON.
           itemList= null;
        }
        return itemList;
    
        
    }
    
    /**
     * Parses a ring search response ("rings").
     * Returns null only when the JSON is missing; a parse error returns the partly filled result.
     */
    
    public static RingSearchResult parseRingSearchList(RingResponse response) {

        // Same precondition as parseRingCategoryList: the response is dereferenced unchecked, and
        // only a null JSON string is rejected here.
        String jsonStr = response.getJson();
        if (jsonStr == null) {
            ThemeLog.logWarn("RingJSonParser", "parseRingSearchList jsonStr == null");
            return null;
        }

        ThemeLog.logDebug("RingJSonParser", "parseRingSearchList jsonStr : " + jsonStr);

        RingSearchResult searchResult = new RingSearchResult();

        try {

            JSONObject root = new JSONObject(jsonStr);

            // Fields are set one at a time, so the result keeps every value set before a missing
            // key. For instance, a missing desc leaves totalCount, suc and ret filled and rings
            // null.
            searchResult.setTotalCount(root.getInt("totalcount"));
            searchResult.setSuc(root.getBoolean("suc"));
            searchResult.setRet(root.getString("ret"));
            searchResult.setDesc(root.getString("desc"));

            if (searchResult.isSuc()) {
                JSONArray ringArray = root.getJSONArray("rings");

                List<RingItem2> ringList = new ArrayList<RingItem2>();

                for (int i = 0; i < ringArray.length(); i++) {
                    try {
                        JSONObject itemObj = ringArray.getJSONObject(i);
                        RingItem2 item = new RingItem2();
                        item.setRingId(itemObj.getString("resno"));
                        item.setRingName(itemObj.getString("resname"));
                        item.setRingPath(itemObj.getString("resfileurl"));
                        item.setRingTag(itemObj.getString("duration"));
                        item.setRingAuthor(itemObj.getString("reslabel"));
                        item.setRingDesc(itemObj.getString("ressinger"));
                        // Unlike parseRingList, the download status is fixed at 1 and restype is
                        // not read.
                        item.setDownloadStatus(1);
                        item.setRingType(itemObj.getInt("icontype"));
                        item.setRingUrl(formatListenCount(itemObj.getLong("listentimes")));
                        item.setRingMd5(itemObj.getString("introduction"));

                        ringList.add(item);
                    } catch (Exception e) {
                        ThemeLog.logWarn("RingJSonParser", "parseRingSearchList, RingAdList Exception, e="
                                + e);
                    }
                }

                searchResult.setRings(ringList);

            }

        } catch (Exception e) {

            // No null assignment follows the log, so the caller must check isSuc and a null
            // getRings itself.
            ThemeLog.logWarn("RingJSonParser", "parseRingSearchList e=" + e + ", jsonStr= " + jsonStr);
        }
        return searchResult;

    }

    
    
}
