/*
 * ListView adapter for server-sent cards. setCards and appendCards turn CardDto groups into card
 * models through CardFactory.buildCards, renumber them, and link each card to the type of the card
 * before it. getView reuses a scrap view only when its tagged holder matches the card, and
 * otherwise builds a new one through CardFactory2. The adapter owns a CardManager, which holds the
 * click and stats helpers and reacts to data and VIP changes. bindLayout creates an
 * ExposureReporter that follows the pause, resume and scroll calls the host forwards.
 */
package com.nearme.themespace.cards;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nearme.player.ui.playback.Readiness;
import com.nearme.themespace.R;
import com.nearme.themespace.cards.types.FeatureCard;
import com.nearme.themespace.cards.types.HotWordCard;
import com.nearme.themespace.cards.types.ProductListCard;
import com.nearme.themespace.cards.types.SearchCard;
import com.nearme.themespace.exposure.ExposureReporter;
import com.nearme.themespace.exposure.provider.ItemFilter;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.RecycledViewPoolCache;
import com.oppo.cdo.card.theme.dto.CardDto;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends BaseAdapter implements AbsListView.RecyclerListener {
    public final CardManager cardManager; // 卡片管理类

    protected LayoutInflater inflater;
    protected Bundle extras;

    /**
     * Card models in display order; getCards returns this same list object.
     */
    private final List<com.nearme.themespace.cards.types.BaseCard> cards = new ArrayList<>();
    private final ListView listView;
    /**
     * Merge options for buildCards, set once in the constructor from the bundle flags.
     */
    private final CardFactory.CardMergeOptions filter;
    private Readiness playerCallback;
    private ExposureReporter statCallback;
    private Activity activity;

    public CardListAdapter(Activity context, ListView lv, Bundle bundle) {
        // A null bundle is replaced with an empty one, so both flags default to false and extras
        // starts non-null.
        if (bundle == null) {
            bundle = new Bundle();
        }
        filter = new CardFactory.CardMergeOptions();
        filter.groupRows = bundle.getBoolean("filterNotEnough", false);
        filter.limitBells = bundle.getBoolean("fromHomePage", false);

        extras = bundle;
        listView = lv;
        activity = context;
        // Registering as the recycler listener makes onMovedToScrapHeap run for each view the
        // ListView scraps.
        listView.setRecyclerListener(this);
        cardManager = new CardManager(context, this.listView, this);
    }

    public final void setPlayerCallback(Readiness callback) {
        playerCallback = callback;
    }

    /**
     * Passes the page's StatParams to every CardManager helper. With a non-null layout it also
     * builds the exposure reporter for this page and list, which the pause, resume and scroll
     * methods then drive.
     */
    public final void bindLayout(StatParams layout, int transfering, ItemFilter filter) {
        cardManager.applyLayout(layout);

        if (layout != null) {
            statCallback = new ExposureReporter(transfering
                    , layout.pageInfo.pageName,
                    layout.pageInfo.moduleName, listView, filter);
            cardManager.setStatHelper(statCallback);
        }
    }


    /**
     * Replaces all cards. card_pos_init_index stores the numbering base (1 after a clearing load,
     * 0 otherwise) so that appendCards and addCards keep counting from the same base. Null groups
     * keep the current list but still start exposure reporting. The return value tells whether the
     * adapter holds any card afterwards.
     */
    public final boolean setCards(List<CardDto> groups, boolean clear, Bundle bundle) {
        if (bundle != null) {
            extras = bundle;
            if (clear) {
                extras.putInt("card_pos_init_index", 1);
            } else {
                extras.putInt("card_pos_init_index", 0);
            }
        }

        if (groups != null) {

            List<com.nearme.themespace.cards.types.BaseCard> cards = CardFactory.buildCards(null, groups, filter);

            if (clear && cards.size() > 0 && cards.get(0) instanceof ProductListCard) {
                cards.get(0).markExposed();
            }
            this.cards.clear();
            this.cards.addAll(cards);

            CardFactory.renumberPositions(this.cards, clear ? 1 : 0);
            refreshPositions();
            notifyDataSetChanged();
        }

        if (statCallback != null) {
            statCallback.start();
        }

        return !cards.isEmpty();
    }

    public final void appendCards(List<CardDto> groups) {
        if (groups != null) {
            // The current last card, or null when the list is empty, goes to buildCards together
            // with the new groups; the whole list is then renumbered from the stored base and
            // relinked.
            List<com.nearme.themespace.cards.types.BaseCard> cards = CardFactory.buildCards(
                    this.cards.size() > 0
                            ? this.cards.get(this.cards.size() - 1)
                            : null, groups, filter);

            this.cards.addAll(cards);

            // This is the base stored by setCards, and 0 if setCards never received a bundle.
            int i0 = extras != null ? extras.getInt("card_pos_init_index", 0) : 0;
            CardFactory.renumberPositions(this.cards, i0);
            refreshPositions();

            notifyDataSetChanged();
        }
    }


    /**
     * Works like appendCards but takes ready-made card models and skips buildCards.
     */
    public final void addCards(List<com.nearme.themespace.cards.types.BaseCard> cards) {
        if (cards != null) {
            this.cards.addAll(cards);

            int i1 = extras != null ? extras.getInt("card_pos_init_index", 0) : 0;
            CardFactory.renumberPositions(this.cards, i1);
            refreshPositions();

            notifyDataSetChanged();
        }
    }


    /**
     * A SearchCard at the top of the list is disabled and marked finished; a SearchCard directly
     * after a leading FeatureCard or HotWordCard is only disabled. Then each card's index becomes
     * the type of the previous non-null card, with 0 for the first: types 5, 7, 9 give indices 0,
     * 5, 7. BaseCard reads this index when it works out the top spacing.
     */
    private void refreshPositions() {
        if (cards.size() > 0) {

            com.nearme.themespace.cards.types.BaseCard first = cards.get(0);

            if (first instanceof SearchCard) {
                ((SearchCard) first).disable();
                ((SearchCard) first).markFinished();
            } else if (first instanceof FeatureCard || first instanceof HotWordCard) {

                if (this.cards.size() > 1) {
                    com.nearme.themespace.cards.types.BaseCard second = cards.get(1);
                    if (second instanceof SearchCard) {
                        ((SearchCard) second).disable();
                    }
                }
            }

            int preIndex = 0;

            for (int i = 0; i < this.cards.size(); ++i) {
                com.nearme.themespace.cards.types.BaseCard card = this.cards.get(i);
                if (card != null) {
                    // 记录前一张卡片的类型
                    card.setIndex(preIndex);
                    preIndex = card.getType();
                }
            }
        }
    }


    @Override
    public void onMovedToScrapHeap(View view) {
        Object tag = view.getTag(R.id.tag_card);
        Object pos = view.getTag(R.id.tag_pos_in_listview);
        if (tag instanceof BaseCard && pos != null) {
            cardManager.onRecycleCard((BaseCard) tag, (int) pos);
        }
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs this count to stay fixed, and every getItemViewType value must fall below
        // it.
        return CardFactory.getCardTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return CardFactory.indexOfType(((com.nearme.themespace.cards.types.BaseCard) getItem(position)));
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list return null instead of throwing.
        if (position < 0 || position > getCount() - 1) {//非法位置
            return null;
        }
        return this.cards.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        com.nearme.themespace.cards.types.BaseCard dto = (com.nearme.themespace.cards.types.BaseCard) this.getItem(position);

        // A scrap view is reused only if its holder matches this card; otherwise a new view and
        // holder are built.
        if (!CardFactory2.isSameCard(view, dto)) {
            view = CardFactory2.createCardView(inflater, parent, extras, dto);
        }
        CardFactory2.bindCardView(view, dto, cardManager, extras);

        Object tag = view.getTag(R.id.tag_card);
        // Video cards receive the readiness callback on every bind once one has been set.
        if (tag instanceof CardVideoPlayer && playerCallback != null) {
            ((CardVideoPlayer) tag).setIFragmentVisible(playerCallback);
        }

        // The position tag lets onMovedToScrapHeap tell CardManager where the recycled card sat.
        view.setTag(R.id.tag_pos_in_listview, position);
        return view;
    }

    public final void onPause() {
        cardManager.onPause();
        if (statCallback != null) {
            statCallback.cancel();
        }
    }

    public final void onResume() {
        cardManager.onResume();
        if (statCallback != null) {
            statCallback.restart();
        }
    }

    public final void onDestroy() {
        cardManager.onDestroy();
        // Releases the recycled view pools cached for this activity.
        RecycledViewPoolCache.releaseRecycledViewPool(activity);
    }


    public final List<com.nearme.themespace.cards.types.BaseCard> getCards() {
        return cards;
    }

    public final void handleScrollState(int state) {
        if (statCallback == null) {
            return;
        }

        // Exposure counting starts once scrolling stops; while the list is moving it is only
        // scheduled.
        switch (state) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                statCallback.start();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                statCallback.schedule();
                break;
            default:
                break;
        }
    }

}
