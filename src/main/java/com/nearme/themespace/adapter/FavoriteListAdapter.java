/*
 * Shows the favorite and purchased product lists as cards and keeps a selection for edit mode.
 * addCards flattens the items of each ItemListCardDto into one item list, and the select methods
 * fill a map keyed by master id from that list. setEditMode writes the mode into the shared bundle
 * before notifyDataSetChanged, so that rebound cards read the new flag. The hosting activity is
 * the SelectionCallback. buildCards changes the index of the leading cards on its first pass only
 * and appends cards marked first_in_recommend.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.activities.FavoriteActivity;
import com.nearme.themespace.activities.PurchasedActivity;
import com.nearme.themespace.cards.CardAdapter;
import com.nearme.themespace.cards.CardFactory;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.util.LogUtil2;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.ItemListCardDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FavoriteListAdapter extends CardAdapter {
    /**
     * Bundle key that setEditMode writes; the cards read the current mode from it.
     */
    public static String EDIT_MODE_KEY = "isInEditMode";

    private boolean isEditMode = false;
    /**
     * Keyed by String.valueOf(masterId), so items that share a master id take one entry. This is
     * why isAllSelected counts distinct ids rather than list size.
     */
    private Map<String, PublishProductItemDto> mSelectedItems = new HashMap<String, PublishProductItemDto>();
    /**
     * Filled only by addCards and emptied by a preload call or clearData; the selection methods
     * read it.
     */
    private List<PublishProductItemDto> mAllItemList = new ArrayList<PublishProductItemDto>();

    private SelectionCallback mListener;
    Context mContext;
    private int mDisplayType;

    /**
     * Set at the end of the first buildCards pass, so the index rewrite of the leading cards
     * happens once per adapter.
     */
    private boolean mFirstRecommend = false;

    public interface SelectionCallback {

        /**
         * 选中项改变时回调
         */
        void onSelectionChanged(FavoriteListAdapter adapter);
    }

    public FavoriteListAdapter(FragmentActivity context, RecyclerView recyclerView, Bundle extraArgs) {
        super(context, recyclerView, extraArgs);
        this.mContext = context;
        // The host must be a FavoriteActivity or a PurchasedActivity; any other FragmentActivity
        // fails the cast in the else branch.
        if (context instanceof FavoriteActivity) {
            mListener = (FavoriteActivity) context;
        } else {
            mListener = (PurchasedActivity) context;
        }
        // Cards built from the bundle read this flag. Without a bundle they are never told they sit
        // on the favorite page.
        if (this.bundle != null) {
            this.bundle.putBoolean("is_from_favorite_page", true);
        }

    }

    public final boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Only returns the listener chosen in the constructor; no card state is touched.
     */
    public final SelectionCallback refreshCardStates() {
        return mListener;
    }
    /**
     * Switching mode in either direction drops the selection, so no item stays selected into the
     * next session. The flag is written into the bundle before the rebind so that rebound cards see
     * the new mode.
     */
    public final void setEditMode(boolean isEditMode) {
        mSelectedItems.clear();
        this.isEditMode = isEditMode;
        if (bundle != null) {
            bundle.putBoolean(EDIT_MODE_KEY, this.isEditMode);
            bundle.putBoolean("is_from_favorite_page", true);
        }
        notifyDataSetChanged();
    }

    public final int getSelectedCount() {
        return mSelectedItems != null ? mSelectedItems.size() : 0;
    }

    public final Map<String, PublishProductItemDto> getSelectedItems() {
        return mSelectedItems;
    }

    /**
     * Rebuilds the selection from scratch, so items removed from the list since the last call do
     * not stay selected. With a duplicate master id the first item is kept: ids 5, 5, 7 give two
     * entries, and the one for 5 is the first item.
     */
    public final void selectAll() {
        if (mSelectedItems != null) {
            mSelectedItems.clear();
            for (int i = 0; i < mAllItemList.size(); i++) {
                String id = String.valueOf(mAllItemList.get(i).getMasterId());
                if (!mSelectedItems.containsKey(id)) {
                    mSelectedItems.put(id, mAllItemList.get(i));
                }
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Compares the selection count with the number of distinct master ids. With an empty item list this is true.
     */
    public final boolean isAllSelected() {
        Set<String> ids = new HashSet<String>();
        for (PublishProductItemDto item : mAllItemList) {
            ids.add(String.valueOf(item.getMasterId()));
        }
        // Example: ids 5, 5, 7 give 2 distinct ids, so the result is true once both 5 and 7 are
        // selected.
        return mSelectedItems.size() == ids.size();
    }

    public final void clearSelection() {
        mSelectedItems.clear();
        this.notifyDataSetChanged();
    }

    public final int getTotalCount() {
        return mAllItemList.size();
    }

    /**
     * Does not call notifyDataSetChanged; the caller must refresh the view after this.
     */
    public final void clearData() {
        mSelectedItems.clear();
        mAllItemList.clear();
    }

    public final void setDisplayType(int type) {
        mDisplayType = type;
    }

    public final int getDisplayType() {
        return mDisplayType;
    }

    public final void addCards(List<CardDto> list, boolean isPreLoad) {
        // A preload call replaces the list, and the list is cleared even when the new page is
        // empty.
        if (isPreLoad) {
            mAllItemList.clear();
        }
        if (list == null || list.isEmpty()) {
            LogUtil2.logE("FavoriteListAdapter", "addAllData, list = " + list);
            return;
        }
        // Items whose package name is a key in this map are left out, so they can never be
        // selected or counted.
        HashMap<String, String> retestMap = com.nearme.themespace.util.PreferenceUtil.getNotAvailableHideList();
        for (int i = 0; i < list.size(); i++) {
            CardDto cardDto = list.get(i);
            // Cards of other types add nothing to the item list. The selection is not touched
            // here.
            if (cardDto instanceof ItemListCardDto) {
                List<PublishProductItemDto> items = ((ItemListCardDto) cardDto).getItems();
                for (int j = 0; j < items.size(); j++) {
                    PublishProductItemDto item = items.get(j);
                    if (!retestMap.containsKey(item.getPackageName())) {
                        mAllItemList.add(item);
                    }
                }
            }
        }
    }

    @Override
    protected final List<BaseCard> buildCards(List<BaseCard> cardDtos) {
        // Falls back to the parent build when there is no data or no cards.
        if (dataList == null || dataList.isEmpty() || cardDtos == null || cardDtos.isEmpty()) {
            return super.buildCards(cardDtos);
        }

        if (!mFirstRecommend) {
            BaseCard cardDto1 = cardDtos.get(0);
            BaseCard cardDto2 = null;
            if (cardDtos.size() > 1) {
                cardDto2 = cardDtos.get(1);
            }

            // The banner check on the first card reads its index after it has been set to 20. The
            // second card is changed only when 20 and the second card's own index both count as a
            // banner for CardFactory.isBannerCard.
            if (cardDto1 != null) {
                cardDto1.setIndex(20);
                if (cardDto2 != null && CardFactory.isBannerCard(cardDto2.getIndex())
                        && CardFactory.isBannerCard(cardDto1.getIndex())) {
                    cardDto2.setIndex(20);
                }
            }
            mFirstRecommend = true;
        }

        // Runs on every build, not only the first pass. The cards picked are those whose ext map
        // has first_in_recommend equal to "1".
        List<BaseCard> recommendCardDto = CardFactory.filterCards(dataList, new CardFactory.CardFilter() {
            @Override
            public boolean matches(CardDto card) {
                return card.getExt() != null && "1".equals(card.getExt().get("first_in_recommend"));
            }
        });

        if (recommendCardDto == null || recommendCardDto.isEmpty()) {
            return super.buildCards(cardDtos);
        }

        // Appends to the caller's list and returns it without calling the parent build.
        cardDtos.addAll(recommendCardDto);
        return cardDtos;
    }

}
