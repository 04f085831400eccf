package com.nearme.themespace.cards;

import static org.junit.Assert.assertEquals;

import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.types.ProductListCard;
import com.nearme.themespace.cards.types.TitleCard;
import com.nearme.themespace.cards.types.TopicCard;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.ItemListCardDto;
import com.oppo.cdo.card.theme.dto.RichTopicCardDto;
import com.oppo.cdo.card.theme.dto.TopicListCardDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A page's card list built from the server's card DTOs, as the card list adapter does it. */
@RunWith(RobolectricTestRunner.class)
public class CardFactoryTest {

    private static ItemListCardDto list(int code, String title, int... appTypes) {
        ItemListCardDto dto = new ItemListCardDto();
        dto.setKey(7000);
        dto.setCode(code);
        dto.setTitle(title);
        List<PublishProductItemDto> items = new ArrayList<>();
        for (int i = 0; i < appTypes.length; i++) {
            PublishProductItemDto item = new PublishProductItemDto();
            item.setMasterId(code * 100 + i);
            item.setAppType(appTypes[i]);
            items.add(item);
        }
        dto.setItems(items);
        return dto;
    }

    private static String describe(List<BaseCard> cards) {
        StringBuilder text = new StringBuilder();
        for (BaseCard card : cards) {
            text.append(card.getType());
            if (card instanceof TitleCard) {
                text.append(':').append(((TitleCard) card).getMainText());
            } else if (card instanceof ProductListCard) {
                text.append('x').append(((ProductListCard) card).getItemList().size());
            }
            text.append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void anUntitledFollowOnListJoinsTheListBeforeItAndUnknownCardsAreDropped() {
        List<CardDto> dtos = new ArrayList<>(Arrays.<CardDto>asList(
                list(1001, "Themes", 0, 0, 0, 0), list(1001, null, 0, 0), list(999, "Unknown", 0)));
        List<BaseCard> cards = CardFactory.buildCards(null, dtos, new CardFactory.CardMergeOptions());
        assertEquals("70001:Themes 70005x3 70005x3", describe(cards));
    }

    @Test
    public void itemsAreCutIntoRowsByTheirType() {
        List<CardDto> dtos = new ArrayList<>(Arrays.<CardDto>asList(list(1002, "Mixed", 0, 0, 4, 4, 4, 1)));
        List<BaseCard> cards = CardFactory.buildCards(null, dtos, new CardFactory.CardMergeOptions());
        assertEquals("70001:Mixed 70005x2 70007x2 70007x1 70006x1", describe(cards));
    }

    @Test
    public void aCardOfAnotherKindWithTheImageCodeIsDroppedAndTheRestBuilt() {
        CardDto other = new CardDto();
        other.setKey(7000);
        other.setCode(1054);
        List<CardDto> dtos = new ArrayList<>(Arrays.<CardDto>asList(other, list(1001, "Themes", 0, 0, 0)));
        List<BaseCard> cards = CardFactory.buildCards(null, dtos, new CardFactory.CardMergeOptions());
        assertEquals("70001:Themes 70005x3", describe(cards));
    }

    @Test
    public void aTopicsSixDigitColoursMakeItsGradient() {
        RichTopicCardDto topic = new RichTopicCardDto();
        topic.setTitle("Sea");
        topic.setGradientRgb1("#3A6EA5");
        topic.setGradientRgb2("#8FB8DE");
        TopicListCardDto dto = new TopicListCardDto();
        dto.setCode(1034);
        dto.setTopicList(new ArrayList<>(Arrays.asList(topic)));
        List<BaseCard> cards = CardFactory.buildCards(null, new ArrayList<>(Arrays.<CardDto>asList(dto)), new CardFactory.CardMergeOptions());
        TopicCard card = (TopicCard) cards.get(0);
        assertEquals(0xFF3A6EA5, card.getGradientStart());
        assertEquals(0xFF8FB8DE, card.getGradientEnd());
    }
}
