/*
 * Feeds a RecyclerView from a single waterfall card. The item count is the number of image cards
 * present (up and down, zero to two) plus the number of entries in the card's item list. Every
 * position uses the same StaggeredItem view, and binding is left entirely to the CardBinder, which
 * receives the card and the raw position. setCard swaps the card, and its return value tells the
 * caller whether anything changed.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.cards.CardBinder;
import com.nearme.themespace.cards.types.IndexedCard;
import com.nearme.themespace.ui.StaggeredItem;
import com.oppo.cdo.card.theme.dto.WaterfallCardDto;

public final class WaterfallAdapter
  extends RecyclerView.Adapter
{
  private CardBinder<IndexedCard> cardBinder;
  private Context context;
  private String statPage;
  private IndexedCard card;
  
  public WaterfallAdapter(Context context, CardBinder cardBinder, String statPage)
  {
    this.context = context;
    this.cardBinder = cardBinder;
    this.statPage = statPage;
  }
  
  /**
   * Returns true when the new card is a different object from the old one, compared by reference,
   * not by content; the caller decides whether to refresh.
   */
  public final boolean setCard(IndexedCard card)
  {
    IndexedCard previousCard = this.card;
    this.card = card;
    return previousCard != card;
  }
  
  @Override
  public final int getItemCount()
  {
    // For example, a card with both image cards and 6 items gives 2 + 6 = 8 positions; a null card
    // or payload gives 0.
    return countImageCards() + getItemListCount();
  }
  
  // Number of up/down image cards present (0..2)
  private int countImageCards()
  {
    IndexedCard currentCard = this.card;
    int count = 0;
    if (currentCard != null)
    {
      // The payload is cast to WaterfallCardDto; a null payload counts as no image cards.
      WaterfallCardDto dto = (WaterfallCardDto)this.card.getCard();
      if (dto == null) {
        return 0;
      }
      if (dto.getUpImageCard() != null) {
        count = 1;
      }
      return dto.getDownImageCard() != null ? count + 1 : count;
    }
    return 0;
  }
  
  public final int getItemListCount()
  {
    if (this.card != null)
    {
      WaterfallCardDto dto = (WaterfallCardDto)this.card.getCard();
      if ((dto == null) || (dto.getItems() == null)) {
        return 0;
      }
      return dto.getItems().size();
    }
    return 0;
  }
  
  public final boolean hasImageCards()
  {
    return countImageCards() > 0;
  }
  
  public final boolean hasBothImageCards()
  {
    return countImageCards() == 2;
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // viewType is ignored; image cards and list items share one view class and are told apart only
    // inside the binder.
    StaggeredItem item = new StaggeredItem(parent.getContext(), this.statPage);
    return new WaterfallViewHolder(item);
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    WaterfallViewHolder holder = (WaterfallViewHolder)viewHolder;
    // The position is passed unadjusted, so the binder must map it onto image cards or list
    // entries itself.
    this.cardBinder.bindItem(holder.staggeredItem, this.card, position);
  }
  
  final class WaterfallViewHolder
    extends RecyclerView.ViewHolder
  {
    StaggeredItem staggeredItem;
    
    WaterfallViewHolder(StaggeredItem staggeredItem)
    {
      super(staggeredItem);
      this.staggeredItem = staggeredItem;
    }
  }
}
