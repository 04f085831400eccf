/*
 * Handles the reply to a quick-search-words request for a ThemeMainActivity. On success it puts
 * each item's single word into the static recommendSearchWords map, keyed by the item's source. It
 * then saves a "source:words;" string under the "pref.all.search.keys" preference and asks the
 * activity to refresh its search hints. On error it rebuilds the map from that saved string,
 * picking one word at random for each source, and refreshes too. The map is static, so what is
 * written here is seen by every instance of the activity.
 */
package com.nearme.themespace.activities;

import android.text.TextUtils;

import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.oppo.cdo.theme.domain.dto.response.QuickSearchWordsItemDto;
import com.oppo.cdo.theme.domain.dto.response.QuickSearchWordsResponseDto;

import java.util.Random;

final class ThemeMainActivity$10 extends RequestBuilder
{
    /**
     * Gives the application context for the preference and receives the updateSearchWords call
     * after the map changes.
     */
    final ThemeMainActivity activity;

    ThemeMainActivity$10(final ThemeMainActivity activity, final RequestBuilder.ExecuteCallback executeCallback)
    {
        super(executeCallback);
        this.activity = activity;
    }

    @Override
    public final void onError(int status_code)
    {
        // fall back to the search words cached by the last successful request
        String keys = PreferenceUtil.getStringPref(this.activity.getApplicationContext(), "pref.all.search.keys");
        if (TextUtils.isEmpty(keys))
        {
            return;
        }
        // String.split drops trailing empty pieces, so a saved "1:a,b;2:c;" gives the two entries
        // "1:a,b" and "2:c".
        String[] searchKeys = keys.split(";");
        int lengthOfSearchKeys;
        if ((lengthOfSearchKeys = searchKeys.length) > 0)
        {
            for (String keyStr : searchKeys)
            {
                if (!TextUtils.isEmpty(keyStr))
                {
                    String[] ones = keyStr.split(":");
                    int lengthOfOnes;
                    // An entry that lacks a non-empty source or words part is skipped; "1:a,b"
                    // becomes ["1", "a,b"].
                    if ((lengthOfOnes = ones.length) >= 2 && !TextUtils.isEmpty(ones[0]) && !TextUtils.isEmpty(ones[1]))
                    {
                        try
                        {
                            String tmpWords = ones[1].trim();
                            String[] tmpWordsList = tmpWords.split(",");
                            int index;
                            // With "a,b" the hint for source 1 is "a" or "b", drawn afresh on each
                            // error. Words that are empty after trimming, or that split into
                            // nothing such as ",", store null.
                            String string = (StringUtil.isEmpty(tmpWords) || (index = tmpWordsList.length) <= 0) ? null : tmpWordsList[new Random()
                                    .nextInt(index)];
                            // A source that is not an integer throws NumberFormatException. That
                            // entry alone is logged and skipped, and the loop goes on.
                            ThemeMainActivity.recommendSearchWords.put(Integer.parseInt(ones[0].trim()), string);
                        } catch (NumberFormatException e)
                        {
                            TSpaceLog.logToFile("ThemeMainActivity", "getRecommendSearchWordList, e=" + e);
                        }
                    }
                }
            }
        }
        // This runs even when no entry parsed, so the fragment is re-titled from whatever the map
        // already held.
        this.activity.updateSearchWords();
    }

    @Override
    public final void onSuccess(Object object)
    {
        QuickSearchWordsResponseDto quickSearchWordsResponseDto = (QuickSearchWordsResponseDto) object;
        // A null response or a null item list leaves both the map and the saved string untouched,
        // and skips the refresh.
        if (quickSearchWordsResponseDto != null && quickSearchWordsResponseDto.getWordsItem() != null)
        {
            StringBuilder sb = new StringBuilder();
            for (QuickSearchWordsItemDto quickSearchWordsItemDto : quickSearchWordsResponseDto.getWordsItem())
            {
                if (quickSearchWordsItemDto != null)
                {
                    ThemeMainActivity.recommendSearchWords.put(quickSearchWordsItemDto.getSource(), quickSearchWordsItemDto.getWord());
                    sb.append(quickSearchWordsItemDto.getSource());
                    sb.append(":");
                    sb.append(quickSearchWordsItemDto.getWords());
                    sb.append(";");
                }
            }
            String strPref = sb.toString();
            // This replaces the earlier string, so sources absent from this reply leave the
            // fallback but stay in the in-memory map.
            PreferenceUtil.putStringPref(this.activity.getApplicationContext(), "pref.all.search.keys", strPref);

            this.activity.updateSearchWords();
        }
    }
}
