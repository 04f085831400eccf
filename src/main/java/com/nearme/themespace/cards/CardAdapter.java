/*
 * Renders pages of CardDto data as cards in a RecyclerView. CardFactory turns each page into data
 * cards that the adapter keeps in dataList, renumbers and links by offset. CardFactory2 builds a
 * view card for each view type, and bindCardHolder fills it from the data card at that position.
 * updateData replaces the list and stores a position base in the bundle; appendData and
 * appendCards reuse that base, or 0 if none was stored. BizManager shares this adapter, the stat
 * context and the exposure helper, and the host forwards resume, pause, destroy and scroll state
 * so exposure checks stop while the list moves.
 */
package com.nearme.themespace.cards;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.player.ui.playback.Readiness;
import com.nearme.themespace.R;
import com.nearme.themespace.cards.types.FeatureCard;
import com.nearme.themespace.cards.types.HotWordCard;
import com.nearme.themespace.cards.types.ProductListCard;
import com.nearme.themespace.cards.types.SearchCard;
import com.nearme.themespace.exposure.ExposureHelper;
import com.nearme.themespace.exposure.listener.ExposureListener;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.CustomRecycleAdapter;
import com.nearme.themespace.util.ActivityUtil;
import com.nearme.themespace.util.LogUtil2;
import com.oppo.cdo.card.theme.dto.CardDto;

import java.util.HashMap;
import java.util.List;

/**
 * 为CustomRecycleAdapter添加自动创建多种Card(ViewType)功能，采用CardProvider创建View、以卡片式渲染。
 */
public class CardAdapter extends CustomRecycleAdapter<com.nearme.themespace.cards.types.BaseCard> {

    /**
     * Gates whether onResume and onPause reach the exposure helper; setStatInfo sets it to true.
     */
    private boolean exposureEnabled = true;
    private Activity activity;
    private Fragment fragment;
    private Readiness statListener;
    /**
     * Passed to the card view factory and to every bindCard call; updateData can swap it for a
     * caller's bundle.
     */
    protected Bundle bundle;
    /**
     * CardDto key of the last item of the most recent page passed to updateData or appendData, or
     * 0 for an empty page.
     */
    private int lastKey;

    /**
     * Built once from the construction bundle, so a bundle later given to updateData does not
     * change how cards are merged.
     */
    private final CardFactory.CardMergeOptions loadConfig;
    private ExposureHelper exposureHolder;
    public final BizManager bizManager;
    protected final RecyclerView recyclerView;

    public CardAdapter(FragmentActivity activity, RecyclerView recyclerView, Bundle givenBundle) {
        super(activity);
        // A null bundle becomes an empty one, so the getBoolean calls below and every later bundle
        // read work on a non-null bundle with false defaults.
        Bundle bundle = givenBundle;
        if (givenBundle == null) {
            bundle = new Bundle();
        }

        loadConfig = new CardFactory.CardMergeOptions();
        loadConfig.groupRows = bundle.getBoolean("filterNotEnough", false);
        loadConfig.limitBells = bundle.getBoolean("fromHomePage", false);
        this.bundle = bundle;
        this.recyclerView = recyclerView;
        this.activity = activity;

        // BizManager receives this adapter together with the list, so it is built last, once the
        // fields it might read are set.
        bizManager = new BizManager(activity, recyclerView, this);
    }

    public CardAdapter(FragmentActivity activity, Fragment fragment, RecyclerView recyclerView, Bundle bundle) {
        this(activity, recyclerView, bundle);
        this.fragment = fragment;
    }

    public final void setStatListener(Readiness listener) {
        this.statListener = listener;
    }

    public final void setStatInfo(StatContext statContext, int playerViewTypeId, ExposureListener exposureListener){
        bizManager.setStatContext(statContext);
        exposureEnabled = true;
        if(statContext != null) {
            HashMap<String, String> evenMap = new HashMap<>();
            if (statContext.mSrc != null) {
                statContext.mSrc.toStatMap(evenMap);
            }
            // The entity id is null when the context has no source, while mCurPage must be set
            // whenever statContext is non-null. A null statContext keeps any earlier helper.
            exposureHolder = new ExposureHelper(playerViewTypeId,
                    statContext.mSrc != null ? statContext.mSrc.r_ent_id : null,
                    statContext.mCurPage.moduleId,
                    statContext.mCurPage.pageId,
                    evenMap, recyclerView, exposureListener);
            // The same helper is handed to BizManager, so adapter lifecycle calls and BizManager
            // act on one exposure state.
            bizManager.setExposureHelper(exposureHolder);
        }
    }

    /**
     * A non-null newBundle replaces the current bundle and records the position base (1 when
     * resetPos, 0 otherwise), which appendData and appendCards reuse. A null dataList keeps the
     * current cards but still runs the exposure check. Returns whether any cards are held.
     */
    public final boolean updateData(List<CardDto> dataList, boolean resetPos, Bundle newBundle) {
        if(newBundle != null) {
            bundle = newBundle;
            if (resetPos) {
                bundle.putInt("card_pos_init_index", 1);
            } else {
                bundle.putInt("card_pos_init_index", 0);
            }
        }
        if(null != dataList){
            // The key comes from the raw DTO page before CardFactory merges or drops anything.
            lastKey = keyOfLast(dataList);
            // A null previous card makes the factory start fresh, unlike appendData, which passes
            // the current last card.
            List<com.nearme.themespace.cards.types.BaseCard> newList = CardFactory.buildCards(null, dataList, loadConfig);

            // 标记第一个资源块
            if(resetPos && newList.size() > 0 && newList.get(0) instanceof ProductListCard){
                // The first-card flag is set only on a reset load and only when a product list
                // card leads the page.
                newList.get(0).setFirstCard(true);
            }

            // An existing list instance is cleared and refilled rather than replaced, so anyone
            // holding it from getDataList sees the new cards.
            if(null == this.dataList){
                this.dataList = newList;
            }else {
                this.dataList.clear();
                this.dataList.addAll(newList);
            }
            CardFactory.renumberPositions(this.dataList, resetPos ? 1 : 0);
            // Offsets and search card states are fixed before the notify so rebinding views reads
            // the final values.
            refreshCardStates();
            notifyDataSetChanged();
        }
        if(exposureHolder != null){
            LogUtil2.d("exp","cardAdapter updateData doExposureCheck");
            exposureHolder.doExposureCheck();
        }
        return this.dataList != null && !this.dataList.isEmpty();
    }

    public final void appendData(List<CardDto> dataList) {
        if(null != dataList){
            this.lastKey = keyOfLast(dataList);
            // The current last card is given to the factory as context for the new page; it is
            // null when nothing is loaded yet.
            com.nearme.themespace.cards.types.BaseCard lastCard = null;
            if (this.dataList != null && this.dataList.size() > 0) {
                lastCard = this.dataList.get(this.dataList.size() -1);
            }
            List<com.nearme.themespace.cards.types.BaseCard> newList = CardFactory.buildCards(
                    lastCard, dataList, loadConfig);
            // Subclasses may post-process the freshly built cards here; the base version returns
            // them unchanged.
            newList = buildCards(newList);

            // The count is read before the new cards are added, so it describes the list as it
            // was.
            int length = this.getItemCount();
            if(null != this.dataList){
                this.dataList.addAll(newList);
            }else{
                this.dataList = newList;
            }
            // Reuses the base stored by the last updateData that had a bundle. Example: after a
            // reset load it is 1, so numbering continues from 1 across the whole list.
            int pos = bundle != null ? bundle.getInt("card_pos_init_index",0) : 0;
            CardFactory.renumberPositions(this.dataList, pos);
            refreshCardStates();

            if (length > 0 && !newList.isEmpty()) {
                // Example: with a footer, 10 items and 3 new cards, the range starts at 8 and
                // covers 4 items; an empty list or empty page falls back to a full refresh.
                int insertIndex = hasFooter ? (length - 2) : (length - 1);
                int insertCount = newList.size() + (hasFooter ? 1 : 1);
                notifyItemRangeChanged(insertIndex, insertCount);
            }else {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 插入的newList中的元素已经是处理过的，无需再经过buildCards方法
     */
    public final void appendCards(List<com.nearme.themespace.cards.types.BaseCard> newList){
        if(newList != null){
            if(dataList != null){
                dataList.addAll(newList);
            }else {
                // The caller's list itself becomes the backing list, so later appends also add to
                // that list.
                dataList = newList;
            }
            int pos = bundle != null ? bundle.getInt("card_pos_init_index",0) : 0;
            CardFactory.renumberPositions(this.dataList, pos);
            refreshCardStates();
            notifyDataSetChanged();
        }
    }

    /**
     * A leading search card is disabled and marked finished. When the first card is a feature or
     * hot word card, the search card right after it is disabled instead.
     */
    private void refreshCardStates() {
        if (dataList != null && dataList.size() > 0) {
            // Only the first card, or the second after a leading feature or hot word card, is
            // checked for a search card.
            com.nearme.themespace.cards.types.BaseCard cardDto2 = dataList.get(0);
            if (cardDto2 instanceof SearchCard) {
                ((SearchCard) cardDto2).disable();
                ((SearchCard) cardDto2).markFinished();
            } else if (cardDto2 instanceof FeatureCard || cardDto2 instanceof HotWordCard) {
                if (dataList.size() > 1) {
                com.nearme.themespace.cards.types.BaseCard cardDto22 = dataList.get(1);
                    if (cardDto22 instanceof SearchCard) {
                        ((SearchCard) cardDto22).disable();
                    }
                }
            }
            // Each non-null card starts where the previous non-null card ends, and null entries
            // are skipped without resetting the chain. Example: ends of 120 and 300 give the
            // second card start 120 and the third start 300.
            int startOffset = 0;
            for (int i = 0; i < dataList.size(); i++) {
                com.nearme.themespace.cards.types.BaseCard dto = dataList.get(i);
                if (dto != null) {
                    dto.setStartOffset(startOffset);
                    // The end offset is read after the start is set, so each card's own end is
                    // carried forward to the next card.
                    startOffset = dto.getEndOffset();

                    if (i +1 < dataList.size() && dataList.get(i +1) != null) {
                        // The next card's end is read here, before that card gets its own start on
                        // the next pass of the loop.
                        dto.setNextStart(dataList.get(i +1).getEndOffset());
                    }
                }
            }
        }
    }

   @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCardHolder((BaseViewHolder) holder, position);
   }

    @Override
    public int getDataViewType(int dataPosition) {
        final Object dto = getItem(dataPosition);
        if(dto instanceof com.nearme.themespace.cards.types.BaseCard){
            // The data card's type doubles as the view type that createItemViewHolder hands to
            // CardFactory2.
            return ((com.nearme.themespace.cards.types.BaseCard) dto).getType();
        }
        LogUtil2.e("CardAdapter", "getItemViewType---invalid, pos = " + dataPosition +
                ", data.size = " + (dataList == null ? 0 : dataList.size()) +
                ", total count = " + getItemCount() +
                ", mHasHeader = " + hasHeader + ", mHasFooter = " + hasFooter
        );
        // -1 marks an item that is not a com.nearme.themespace.cards.types.BaseCard.
        return -1;
    }

    /**
     * 根据viewType, 自动创建BaseCard
     */
    @NonNull
    @Override
    public BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        //自动根据ViewType创建uikit; the view type is the card type, and the factory keeps the
        // inflated paddings and the holder under tag_card.
        View cardView = CardFactory2.createCardView(inflater, parent, bundle, viewType, null);
        // The view card stored under tag_card is the com.nearme.themespace.cards.BaseCard view
        // type, not the data card held in dataList.
        BaseCard emptyCard = cardView != null ? (BaseCard) cardView.getTag(R.id.tag_card) : null;
        LogUtil2.d("CardAdapter", "viewType:" + viewType + "; card:" + emptyCard);
        // A view type the factory cannot build gets a placeholder holder. bindCardHolder skips it
        // because it is not a CardHolder.
        if (null == emptyCard) {
            View emptyView = inflater.inflate(R.layout.empty_card_view, parent, false);
            return new EmptyHolder(emptyView);
        }
        return new CardHolder(emptyCard, viewType);
    }

    /**
     * 将位置对应的数据绑定到CardHolder中的卡片
     */
    public void bindCardHolder(@NonNull BaseViewHolder hold, int position) {
        // Placeholder EmptyHolders made for unknown view types are left unbound.
        if (!(hold instanceof CardHolder)) {
            return;
        }
        CardHolder holder = (CardHolder) hold;
        BaseCard card = holder.getCard();

        // The item is cast to the data card type, which getDataViewType also expects; a null item
        // is logged and the bind skipped.
        com.nearme.themespace.cards.types.BaseCard cardData = (com.nearme.themespace.cards.types.BaseCard) getItem(position);
        if(cardData == null) {
            LogUtil2.e("CardAdapter", "onBindViewHolder, dto null, position = " + position + ", card = " +card);
            return;
        }

        // onViewRecycled reads this position back to tell BizManager which slot the recycled card
        // last showed.
        card.rootView.setTag(R.id.tag_pos_in_listview, position);
        card.bindCard(cardData, bizManager, bundle);
    }

    public final void onResume() {
        bizManager.onResume();
        // Exposure is forwarded only after setStatInfo has created a helper and only while
        // exposureEnabled is set.
        if(exposureHolder != null){
            if(exposureEnabled) {
                exposureHolder.onResume();
            }
        }

    }

    public final void onPause() {
        bizManager.onPause();
        if(exposureHolder != null){
            if(exposureEnabled) {
                exposureHolder.onPause();
            }
        }
    }

    public void onDestroy() {
        bizManager.onHide();
        // the card helpers' download and VIP listeners go with the screen
        bizManager.cardManager.onDestroy();
        if(exposureHolder != null){
            exposureHolder.onDestroy();
        }
        this.fragment = null;
        ActivityUtil.release(activity);

        // Logs an error instead of cancelling when setStatInfo never created a helper.
        cancelExposureCheck();
    }

    public final List<com.nearme.themespace.cards.types.BaseCard> getDataList() {
        return dataList;
    }

    public final void dealExposureWhenScroll(int newState) {
        if (exposureHolder == null) {
            return;
        }

        // Dragging and settling stop pending exposure checks; reaching idle runs a new check on
        // the cards now visible.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                LogUtil2.d("exp","cardAdapter dealExposureWhenScroll cancelExposureCheck");
                exposureHolder.cancelExposureCheck();
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                LogUtil2.d("exp","cardAdapter dealExposureWhenScroll doExposureCheck");
                exposureHolder.doExposureCheck();
                break;
            default:
                break;
        }
    }

    public final void cancelExposureCheck(){
        if (exposureHolder == null) {
            LogUtil2.e("exp", "cancelExposureCheck, mExposureHolder null");
            return;
        }

        exposureHolder.cancelExposureCheck();
    }

    protected List<com.nearme.themespace.cards.types.BaseCard> buildCards(List<com.nearme.themespace.cards.types.BaseCard> dtos) {
        return dtos;
    }

    /**
     * An empty page yields 0, which also becomes the stored last key.
     */
    private static int keyOfLast(List<CardDto> cardDtos){
        CardDto lastCard;
        int count = cardDtos.size();
        int lastKey = 0;
        if(count > 0 ){
            lastCard = cardDtos.get(count - 1);
            lastKey = lastCard.getKey();
        }
        return lastKey;
    }

    public final int getLastKey() {
        return lastKey;
    }

    public static class CardHolder extends BaseViewHolder {
        private BaseCard card;

        /**
         * Private, so only this adapter creates holders, and each one wraps the card's root view
         * with the card's view type.
         */
        private CardHolder(@NonNull BaseCard card, int viewType) {
            super(card.rootView, viewType);
            this.card = card;
        }

        public final BaseCard getCard() {
            return card;
        }
    }

    public final Fragment getFragment() {
        return fragment;
    }

    public final View getFooterView() {
        return footerView;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        if (holder instanceof CardHolder) {
            BaseCard card = ((CardHolder) holder).getCard();
            if (card.rootView != null) {
                // The tag exists only once bindCardHolder has run, so a card that was never bound
                // is not reported. The position is the one from the last bind.
                Object obj = card.rootView.getTag(R.id.tag_pos_in_listview);
                if (obj instanceof Integer) {
                    bizManager.onCardRecycled(card, (int) obj);
                }
                LogUtil2.d("CardAdapter", "onViewRecycled card " + card);
            }
        }

        // The base adapter's recycling still runs for every holder, including empty placeholders.
        super.onViewRecycled(holder);
    }
}
