/*
 * Feeds lists of server card DTOs to CardFactory.buildCards and checks the cards that come out,
 * flattened by describe into one string. A list card becomes a title card followed by row cards
 * that split the items by app type. An untitled list with the same code is added to the rows
 * before it, and unknown codes are dropped. Two further tests build a topic card's gradient from
 * hex colours and bind a waterfall card into a laid-out view to read its exposure data.
 */
package com.nearme.themespace.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.cards.impl.StaggeredThemeCard;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.types.ProductListCard;
import com.nearme.themespace.cards.types.TitleCard;
import com.nearme.themespace.cards.types.TopicCard;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.ItemListCardDto;
import com.oppo.cdo.card.theme.dto.RichTopicCardDto;
import com.oppo.cdo.card.theme.dto.TopicListCardDto;
import com.oppo.cdo.card.theme.dto.WaterfallCardDto;
import com.nearme.themespace.exposure.ExposureData;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A page's card list built from the server's card DTOs, as the card list adapter does it. */
@RunWith(RobolectricTestRunner.class)
public class CardFactoryTest {

    /**
     * Every item gets a distinct masterId, code times 100 plus its index; for example, the third
     * item of code 1001 is 100102.
     */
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

    /**
     * Each card is its type, then ":title" for a title card or "x" and the item count for a row
     * card, joined by spaces; for example, "70001:Themes 70005x3".
     */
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
        // The first two app-type-0 items make one row; the three app-type-4 items are cut into
        // rows of two and one; the single app-type-1 item gets a row of its own.
        List<CardDto> dtos = new ArrayList<>(Arrays.<CardDto>asList(list(1002, "Mixed", 0, 0, 4, 4, 4, 1)));
        List<BaseCard> cards = CardFactory.buildCards(null, dtos, new CardFactory.CardMergeOptions());
        assertEquals("70001:Mixed 70005x2 70007x2 70007x1 70006x1", describe(cards));
    }

    @Test
    public void aCardOfAnotherKindWithTheImageCodeIsDroppedAndTheRestBuilt() {
        CardDto other = new CardDto();
        other.setKey(7000);
        // A plain CardDto with this code is not the DTO class that code expects, so it is dropped
        // and the following list is still built.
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
        // Parsing "#3A6EA5" adds a fully opaque alpha byte, giving 0xFF3A6EA5.
        assertEquals(0xFF3A6EA5, card.getGradientStart());
        assertEquals(0xFF8FB8DE, card.getGradientEnd());
    }

    /** A waterfall card's exposure reports each shown item at its place in the card's list. */
    @Test
    public void aWaterfallCardReportsEachShownItemAtItsPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WaterfallCardDto dto = new WaterfallCardDto();
        dto.setKey(7000);
        dto.setCode(1055);
        // The items come from the list helper, so their masterIds run from 105500 to 105503.
        dto.setItems(list(1055, null, 0, 0, 0, 0).getItems());
        List<BaseCard> cards = CardFactory.buildCards(null, new ArrayList<>(Arrays.<CardDto>asList(dto)), new CardFactory.CardMergeOptions());
        FrameLayout frame = new FrameLayout(activity);
        View view = CardFactory2.createCardView(LayoutInflater.from(activity), frame, null, cards.get(0));
        // Binding sets the view's card tag, which the next line reads.
        CardFactory2.bindCardView(view, cards.get(0), new CardManager(activity, null, null), null);
        StaggeredThemeCard card = (StaggeredThemeCard) view.getTag(R.id.tag_card);
        frame.addView(view);
        activity.setContentView(frame);
        // Adding the view to the content and running the main looper lets layout and the exposure
        // pass run, so shown items are recorded.
        ShadowLooper.idleMainLooper();

        List<ExposureData.PublishItem> reported = card.getExtraInfo().publishItems;
        assertFalse(reported.isEmpty());
        for (ExposureData.PublishItem item : reported) {
            // Each reported position has to equal that item's index in the DTO's own list.
            assertEquals(dto.getItems().indexOf(item.item), item.position);
        }
    }
}
