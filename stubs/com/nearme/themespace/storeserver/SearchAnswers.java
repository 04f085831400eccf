// Stand-in for the theme store server's search: answers the search page's requests from the Catalogue.
package com.nearme.themespace.storeserver;

import com.nearme.serial.holder.SerializerHolder;
import com.oppo.cdo.card.theme.dto.BellCardDto;
import com.oppo.cdo.card.theme.dto.BellDto;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.HotWordCardDto;
import com.oppo.cdo.card.theme.dto.ItemListCardDto;
import com.oppo.cdo.card.theme.dto.SearchResultWrapDto;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;
import com.oppo.cdo.theme.domain.dto.request.ListProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.ProductListResponseDto;
import com.oppo.cdo.theme.domain.dto.response.SearchWordDto;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The search paths of the store: the search home page's hot words of a search source (tab 1 is
 * every kind, the others a kind's type code), the results of a word for a kind with paging, the
 * mixed results of every kind, and the recommended products of a resource type ("more"). An item
 * matches a word when its name, author or category holds it (case aside). Result cards carry the
 * code the app reads for their kind (2001 themes, 2002 fonts, 2003 ringtones, 2004 wallpapers: the
 * result tabs it selects by them); 2005 is the recommended list, whose "more" opens that list. A
 * result card with no items is the app's no-result tip.
 */
final class SearchAnswers {

    /** The search page's module and page (60, 6001), whose cards these are. */
    private static final Catalogue.Module SEARCH = new Catalogue.Module(60, "Search", 6001, null);
    private static final List<Catalogue.Kind> TAB_ORDER = Arrays.asList(Catalogue.Kind.THEME,
            Catalogue.Kind.FONT, Catalogue.Kind.RING, Catalogue.Kind.WALLPAPER);
    private static final int RECOMMENDED = 2005;
    /** Items a kind shows in the mixed results. */
    private static final int MIX_COUNT = 3;

    private final StoreServer server;
    private final Catalogue catalogue;

    SearchAnswers(StoreServer server, Catalogue catalogue) {
        this.server = server;
        this.catalogue = catalogue;
    }

    /** The answer to a GET of the search, or null. */
    Object answer(String path, Map<String, String> query) {
        String word = query.containsKey("keyword") ? query.get("keyword").trim() : "";
        Catalogue.Kind kind = Catalogue.Kind.ofTypeCode(StoreServer.intParam(query, "tab", 1));
        switch (path) {
            case "/search/theme/v1/homePage/card":
                return hotWords(kind);
            case "/search/theme/v1/search/card":
                return kind == null ? null : results(word, kind, Math.max(0, StoreServer.intParam(query, "start", 0)),
                        StoreServer.intParam(query, "size", 10));
            case "/search/theme/v1/mix/card":
                return mixed(word, kind);
            default:
                return null;
        }
    }

    /** A POST the search sends: the recommended products of a type, or null. */
    Object answerPost(String path, byte[] body) {
        if (!"/theme/pure/quality/products".equals(path)) {
            return null;
        }
        ListProductItemDto request = SerializerHolder.getSerializer().deserialize(body, ListProductItemDto.class, new ListProductItemDto());
        List<Catalogue.Item> all = new ArrayList<>();
        for (Catalogue.Item item : catalogue.items) {
            if (item.kind != Catalogue.Kind.RING && item.kind.appType == request.getResType()) {
                all.add(item);
            }
        }
        int start = Math.max(0, request.getStart());
        int end = Math.min(all.size(), start + Math.max(0, request.getSize()));
        ProductListResponseDto page = new ProductListResponseDto();
        page.setTotal(all.size());
        page.setStart(start);
        page.setEnd(end);
        page.setFsUrl(server.baseUrl());
        page.setResType(request.getResType());
        page.setProduct(start < end ? server.itemListCard(SEARCH, all.get(0).kind, null, all.subList(start, end)).getItems() : null);
        page.setIsEnd(end >= all.size() ? 1 : 0);
        return page;
    }

    /** The hot words of a source: the names of its kind's items (every item's for the home tab). */
    private ViewLayerWrapDto hotWords(Catalogue.Kind kind) {
        List<SearchWordDto> words = new ArrayList<>();
        for (Catalogue.Item item : kind == null ? catalogue.items : catalogue.itemsOf(Collections.singletonList(kind))) {
            SearchWordDto word = new SearchWordDto();
            word.setId((int) item.id);
            word.setName(item.name);
            word.setActionParam("oaps://theme/search?kw=" + URLEncoder.encode(item.name, StandardCharsets.UTF_8));
            words.add(word);
        }
        HotWordCardDto card = new HotWordCardDto();
        card.setKey(SEARCH.pageKey * 10);
        card.setCode(2006);
        card.setItems(words);
        return page(new ViewLayerWrapDto(), new ArrayList<CardDto>(Collections.singletonList(card)), true);
    }

    /** A kind's matches from start to start + size; the first page titles them, or holds the no-result tip and the kind's recommendations. */
    private SearchResultWrapDto results(String word, Catalogue.Kind kind, int start, int size) {
        List<Catalogue.Item> found = matches(word, kind);
        SearchResultWrapDto page = new SearchResultWrapDto();
        page.setTotal(found.size());
        List<CardDto> cards = new ArrayList<>();
        int end = Math.min(found.size(), start + size);
        if (found.isEmpty()) {
            cards.add(card(kind, code(kind), null, Collections.<Catalogue.Item>emptyList()));
            cards.add(recommended(kind));
        } else if (start < end) {
            cards.add(card(kind, code(kind), start == 0 ? server.kindTitle(kind) : null, found.subList(start, end)));
        }
        return page(page, cards, end >= found.size());
    }

    /** The first matches of each kind, titled, with "more" where the kind's tab holds more; or the no-result tip and recommendations. */
    private SearchResultWrapDto mixed(String word, Catalogue.Kind source) {
        List<CardDto> cards = new ArrayList<>();
        int total = 0;
        for (Catalogue.Kind kind : TAB_ORDER) {
            List<Catalogue.Item> found = matches(word, kind);
            total += found.size();
            if (!found.isEmpty()) {
                CardDto card = card(kind, code(kind), server.kindTitle(kind), found.subList(0, Math.min(MIX_COUNT, found.size())));
                card.setExtValue("more", found.size() > MIX_COUNT ? "1" : "0");
                cards.add(card);
            }
        }
        if (cards.isEmpty()) {
            cards.add(card(Catalogue.Kind.THEME, code(Catalogue.Kind.THEME), null, Collections.<Catalogue.Item>emptyList()));
            cards.add(recommended(source != null ? source : Catalogue.Kind.THEME));
        }
        SearchResultWrapDto page = new SearchResultWrapDto();
        page.setTotal(total);
        return page(page, cards, true);
    }

    /** The first items of a kind under the recommended code, its "more" opening the whole list. */
    private CardDto recommended(Catalogue.Kind kind) {
        List<Catalogue.Item> items = catalogue.itemsOf(Collections.singletonList(kind));
        CardDto card = card(kind, RECOMMENDED, "Recommended", items.subList(0, Math.min(MIX_COUNT, items.size())));
        card.setExtValue("more", kind != Catalogue.Kind.RING ? "1" : "0");
        return card;
    }

    private CardDto card(Catalogue.Kind kind, int code, String title, List<Catalogue.Item> items) {
        CardDto card = kind == Catalogue.Kind.RING ? server.bellCard(SEARCH, title, items) : server.itemListCard(SEARCH, kind, title, items);
        card.setKey(SEARCH.pageKey * 10 + code % 10);
        card.setCode(code);
        if (items.isEmpty() && card instanceof ItemListCardDto) {
            ((ItemListCardDto) card).setItems(null);
        } else if (card instanceof BellCardDto) {
            for (BellDto bell : ((BellCardDto) card).getItems()) {
                bell.setListentimes(0L);
            }
        }
        return card;
    }

    private List<Catalogue.Item> matches(String word, Catalogue.Kind kind) {
        String w = word.toLowerCase(Locale.ROOT);
        List<Catalogue.Item> found = new ArrayList<>();
        for (Catalogue.Item item : catalogue.itemsOf(Collections.singletonList(kind))) {
            if (!w.isEmpty() && (item.name.toLowerCase(Locale.ROOT).contains(w)
                    || item.author.toLowerCase(Locale.ROOT).contains(w) || item.category.toLowerCase(Locale.ROOT).contains(w))) {
                found.add(item);
            }
        }
        return found;
    }

    /** The result code of a kind: its tab's place after the mixed tab, as 2001..2004. */
    private static int code(Catalogue.Kind kind) {
        return 2001 + TAB_ORDER.indexOf(kind);
    }

    private static <T extends ViewLayerWrapDto> T page(T page, List<CardDto> cards, boolean end) {
        page.setCards(cards);
        page.setPageKey(SEARCH.pageKey);
        page.setIsEnd(end ? 1 : 0);
        return page;
    }
}
