// Stand-in for the theme store's server: answers the main screen's requests on this machine from a Catalogue.
package com.nearme.themespace.storeserver;

import com.nearme.serial.holder.SerializerHolder;
import com.oppo.cdo.card.theme.dto.BellCardDto;
import com.oppo.cdo.card.theme.dto.BellDto;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.CategoryCardDto;
import com.oppo.cdo.card.theme.dto.ItemListCardDto;
import com.oppo.cdo.card.theme.dto.ModuleDto;
import com.oppo.cdo.card.theme.dto.RichTopicCardDto;
import com.oppo.cdo.card.theme.dto.StructureDto;
import com.oppo.cdo.card.theme.dto.SubCategoryDto;
import com.oppo.cdo.card.theme.dto.TopicCardDto;
import com.oppo.cdo.card.theme.dto.TopicListCardDto;
import com.oppo.cdo.card.theme.dto.ViewLayerDto;
import com.oppo.cdo.card.theme.dto.v1.RichImageCardDto;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;
import com.oppo.cdo.theme.domain.dto.request.ListProductItemDto;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;
import com.oppo.cdo.theme.domain.dto.request.ArtDetailReqDto;
import com.oppo.cdo.theme.domain.dto.request.CheckUpgradeRequestDto;
import com.oppo.cdo.theme.domain.dto.response.BulletinResponseDto;
import com.heytap.cdo.configx.domain.dto.ProtocolResult;
import com.oppo.cdo.theme.domain.dto.response.ArtProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.ArtTopicDto;
import com.oppo.cdo.theme.domain.dto.response.ArtTopicListDto;
import com.oppo.cdo.theme.domain.dto.response.ProductListResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.QuickSearchWordsItemDto;
import com.oppo.cdo.theme.domain.dto.response.QuickSearchWordsResponseDto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small HTTP server on 127.0.0.1 that serves, from its catalogue, the requests the main screen
 * sends to the store (HttpRequestHelper): the tab structure, the card pages of the tabs with their
 * paging, the category pages by type and the quick-search words. Bodies are the com.oppo.cdo DTOs,
 * written by the app's own serializer (protostuff). Whatever the catalogue has no answer for gets
 * 404, which the app takes as a failed request.
 */
public final class StoreServer {

    private static final String CONTENT_TYPE = "application/x-protostuff; charset=UTF-8";

    private final Catalogue catalogue;
    private final HttpServer server;
    private final List<String> served = Collections.synchronizedList(new ArrayList<String>());
    private final SearchAnswers search;
    private volatile boolean failing;
    private final ProductServer products;
    /** The ringtones' sounds as a file server sends them, with their "Content-Length" (see serveSounds). */
    private final ServerSocket sounds;

    public StoreServer(Catalogue catalogue, int port) throws IOException {
        this.catalogue = catalogue;
        search = new SearchAnswers(this, catalogue);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        products = new ProductServer(catalogue, this::baseUrl, served);
        products.register(server);
        sounds = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        products.users = new StoreUsers(catalogue, this::baseUrl, served, products::downloaded);
        products.users.register(server);
        // the search's "more" list, a POST under /theme/ that SearchAnswers answers
        server.createContext("/theme/pure/quality/products", this::handle);
        server.createContext("/theme/author/product", this::handle);
        server.createContext("/theme/check/upgrade", this::handle);
        server.createContext("/theme/bulletin", this::handle);
        server.createContext("/web/", exchange -> WebPages.serve(catalogue, exchange));
        addPaths();
    }

    /** While set, the store's page requests are answered with a server error (500), as a store that is down. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** While set, an item's file is sent up to its half, the rest once it is cleared: a download in its course. */
    public void setHoldingFiles(boolean holding) {
        products.hold(holding);
    }

    public StoreServer start() {
        server.start();
        Thread thread = new Thread(this::serveSounds, "store-sounds");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        try {
            sounds.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /**
     * Serves the ringtones' files for listening, one request a connection. The JDK server names the
     * length header "Content-length", and the app's player (HttpUrlHelper) reads the length only as
     * "Content-Length" or "content-length", as a file server sends it.
     */
    private void serveSounds() {
        while (!sounds.isClosed()) {
            try (Socket client = sounds.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
                String[] request = String.valueOf(in.readLine()).split(" ");
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    // the request's headers
                }
                byte[] body = request.length > 1 ? products.file(request[1], null) : null;
                served.add(request[0] + " " + (request.length > 1 ? request[1] : "") + " " + (body != null ? 200 : 404));
                OutputStream out = client.getOutputStream();
                out.write(((body != null ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Type: audio/wav\r\nContent-Length: "
                        + (body != null ? body.length : 0) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                if (body != null) {
                    out.write(body);
                }
            } catch (IOException | RuntimeException e) {
                // the next connection, or the end when the socket is closed
            }
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the app's base url is set to, e.g. http://127.0.0.1:40123. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The requests answered so far ("GET /path?query 200"), oldest first. */
    public List<String> served() {
        synchronized (served) {
            return new ArrayList<>(served);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (failing) {
            served.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " 500");
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        Object dto = null;
        if ("GET".equals(exchange.getRequestMethod())) {
            dto = answer(path, query);
        } else if ("POST".equals(exchange.getRequestMethod())) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            dto = "/theme/author/product".equals(path) ? authorProducts(body)
                    : "/theme/topic".equals(path) ? topicProducts(body)
                    : "/theme/check/upgrade".equals(path) ? upgrades(body)
                    : "/theme/bulletin".equals(path) ? bulletin()
                    : "/theme/art/topic/detail".equals(path) ? artTopic(body) : search.answerPost(path, body);
        }
        int status = dto != null ? 200 : 404;
        served.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + status);
        byte[] body = dto != null ? SerializerHolder.getSerializer().serialize(dto) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", CONTENT_TYPE);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Answers the query of a path: the DTO to send, or null for 404. */
    public interface Answer {
        Object answer(Map<String, String> query, int start, int size);
    }

    /** The GET paths served, each with its answer; a path outside it gets 404. */
    final Map<String, Answer> paths = new HashMap<>();

    private void addPaths() {
        paths.put("/card/theme/v1/struct", (q, start, size) -> structure());
        paths.put("/search/theme/v1/quickSearchWord", (q, start, size) -> quickSearchWords());
        paths.put("/card/theme/v1/categories", (q, start, size) -> {
            Catalogue.Kind kind = Catalogue.Kind.ofTypeCode(intParam(q, "type", -1));
            return kind == null ? null : categoryPage(kind, start, size);
        });
        paths.put("/card/theme/cat", (q, start, size) -> category(intParam(q, "id", -1)));
        // ranks: hot by downloads, best the paid ones and free the free ones by downloads, new the latest first
        for (Catalogue.Kind kind : new Catalogue.Kind[] {Catalogue.Kind.THEME, Catalogue.Kind.FONT}) {
            String rank = "/card/rank/" + kind.name().toLowerCase();
            paths.put(rank + "/hot", (q, start, size) -> listPage(0, null, ranked(kind, item -> true), start, size));
            paths.put(rank + "/best", (q, start, size) -> listPage(0, null, ranked(kind, item -> item.price > 0), start, size));
            paths.put(rank + "/free", (q, start, size) -> listPage(0, null, ranked(kind, item -> item.price == 0), start, size));
            paths.put(rank + "/new", (q, start, size) -> {
                List<Catalogue.Item> items = catalogue.itemsOf(Collections.singletonList(kind));
                items.sort((a, b) -> Long.compare(b.id, a.id));
                return listPage(0, null, items, start, size);
            });
        }
        paths.put("/card/wallpaper/hot", (q, start, size) -> listPage(0, null, ranked(Catalogue.Kind.WALLPAPER, item -> true), start, size));
        paths.put("/card/wallpaper/rank", paths.get("/card/wallpaper/hot"));
        paths.put("/card/theme/rank/rings", (q, start, size) -> listPage(0, null, ranked(Catalogue.Kind.RING, item -> true), start, size));
        paths.put("/card/theme/cat/resource", (q, start, size) -> {
            List<Catalogue.Item> items = subCategoryItems(intParam(q, "id", -1));
            return items.isEmpty() ? null : listPage(0, null, items, start, size);
        });
        // the VIP area's list: the paid items, which a VIP member gets
        paths.put("/card/theme/vip/home", (q, start, size) -> listPage(0, null, filtered(catalogue.items, item -> item.price > 0), start, size));
        // a rank by its id, the type code of its kind: that kind's items, the most downloaded first
        paths.put("/card/theme/rank/resource", (q, start, size) -> {
            Catalogue.Kind kind = Catalogue.Kind.ofTypeCode(intParam(q, "rid", -1));
            return kind == null ? null : listPage(0, null, ranked(kind, item -> true), start, size);
        });
        paths.put("/card/theme/topics", (q, start, size) -> topicsPage(intParam(q, "type", 1), start, size));
        // the chosen ones of a type (2 themes, 3 fonts, 5 ringtones; titled as that type's topics): its topics
        paths.put("/card/theme/v1/beauty", paths.get("/card/theme/topics"));
        paths.put("/card/theme/topic/resource", (q, start, size) -> {
            Catalogue.Topic topic = topic(intParam(q, "tid", -1));
            return topic == null ? null : topicPage(topic, start, size);
        });
        // a label's items of a type: a label is a sub-category, by the id category() gives it
        paths.put("/card/tag/v2/resource", (q, start, size) -> {
            int type = intParam(q, "type", -1);
            List<Catalogue.Item> items = filtered(subCategoryItems(intParam(q, "tagId", -1)), item -> item.kind.typeCode == type);
            return listPage(0, null, items, start, size);
        });
        // the items recommended with one: the others of its type, those of its category first
        paths.put("/card/theme/v1/recommend", (q, start, size) -> {
            Catalogue.Item of = item(intParam(q, "mid", -1));
            int type = intParam(q, "type", -1);
            List<Catalogue.Item> items = filtered(catalogue.items, item -> item.kind.typeCode == type && item != of);
            if (of != null) {
                items.sort((a, b) -> Boolean.compare(!a.category.equals(of.category), !b.category.equals(of.category)));
            }
            return listPage(0, null, items, start, size);
        });
        // a detail's recommendations (type 2 for a theme, 3 for a font): as the recommendations of the item
        paths.put("/card/theme/detail/recommend", paths.get("/card/theme/v1/recommend"));
        // the ringtones of a ringtone category, by the id category() gives it
        paths.put("/card/theme/cat/rings", (q, start, size) -> {
            CategoryCardDto category = category(intParam(q, "id", -1));
            return category == null || category.getId() / 100 != Catalogue.Kind.RING.typeCode ? null
                    : listPage(0, null, catalogue.categoriesOf(Catalogue.Kind.RING).get(category.getName()), start, size);
        });
        paths.put("/card/art/home", (q, start, size) -> artTopics(start, size));
        // the video ring list other apps open: the catalogue holds no video rings (no built screen opens one)
        paths.put("/card/theme/videoring", (q, start, size) -> listPage(0, null, new ArrayList<>(), start, size));
        // the statement's pages: the user protocol first, then the privacy statement (WebPages)
        paths.put("/configx/v2/protocol", (q, start, size) -> {
            ProtocolResult result = new ProtocolResult();
            result.setProtocols(new ArrayList<>(java.util.Arrays.asList(baseUrl() + "/web/statement/user.html",
                    baseUrl() + "/web/statement/privacy.html")));
            return result;
        });
    }

    Object answer(String path, Map<String, String> query) {
        int start = intParam(query, "start", 0);
        int size = intParam(query, "size", 10);
        Answer answer = paths.get(path);
        if (answer != null) {
            return answer.answer(query, start, size);
        }
        if (path.startsWith("/search/")) {
            return search.answer(path, query);
        }
        if (path.startsWith("/card/theme/page/")) {
            // a page by its key (a card's "more", the wallpaper screen's selected tab): the answer of that page's path
            for (Catalogue.Module module : catalogue.modules) {
                if (module.path != null && path.equals("/card/theme/page/" + module.pageKey)) {
                    java.net.URI uri = java.net.URI.create(module.path);
                    Map<String, String> pageQuery = parseQuery(uri.getRawQuery());
                    pageQuery.putAll(query);
                    return answer(uri.getPath(), pageQuery);
                }
            }
        }
        Catalogue.Module module = catalogue.moduleByPath(path);
        return module == null ? null : productPage(module, start, size);
    }

    private static List<Catalogue.Item> filtered(List<Catalogue.Item> all, java.util.function.Predicate<Catalogue.Item> filter) {
        List<Catalogue.Item> items = new ArrayList<>();
        for (Catalogue.Item item : all) {
            if (filter.test(item)) {
                items.add(item);
            }
        }
        return items;
    }

    private Catalogue.Item item(long id) {
        for (Catalogue.Item item : catalogue.items) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    private Catalogue.Topic topic(long id) {
        for (Catalogue.Topic topic : catalogue.topics) {
            if (topic.id == id) {
                return topic;
            }
        }
        return null;
    }

    /** The topics of a type (1: all; else the type code of their kind), paged, in one topic list card. */
    private ViewLayerWrapDto topicsPage(int type, int start, int size) {
        List<Catalogue.Topic> topics = new ArrayList<>();
        for (Catalogue.Topic topic : catalogue.topics) {
            List<Catalogue.Item> items = catalogue.itemsOf(topic);
            if (!items.isEmpty() && (type == 1 || items.get(0).kind.typeCode == type)) {
                topics.add(topic);
            }
        }
        int end = Math.min(topics.size(), start + size);
        List<RichTopicCardDto> list = new ArrayList<>();
        for (Catalogue.Topic topic : topics.subList(Math.min(Math.max(0, start), end), end)) {
            RichTopicCardDto dto = new RichTopicCardDto();
            dto.setTitle(topic.name);
            dto.setSubTitle(topic.description);
            dto.setImage(baseUrl() + catalogue.itemsOf(topic).get(0).picture);
            dto.setActionParam("oaps://theme/topic?id=" + topic.id);
            dto.setGradientRgb1("#FF3A6EA5");
            dto.setGradientRgb2("#FF8FB8DE");
            list.add(dto);
        }
        TopicListCardDto card = new TopicListCardDto();
        card.setKey(type);
        card.setCode(1034);
        card.setTopicList(list);
        ViewLayerWrapDto page = new ViewLayerWrapDto();
        page.setCards(list.isEmpty() ? new ArrayList<CardDto>() : new ArrayList<CardDto>(Collections.singletonList(card)));
        page.setIsEnd(end >= topics.size() ? 1 : 0);
        return page;
    }

    /** A topic's items, paged; the first page begins with the topic's description. */
    private ViewLayerWrapDto topicPage(Catalogue.Topic topic, int start, int size) {
        ViewLayerWrapDto page = listPage((int) topic.id, topic.name, catalogue.itemsOf(topic), start, size);
        if (start == 0) {
            TopicCardDto head = new TopicCardDto();
            head.setKey((int) topic.id);
            head.setCode(1011);
            head.setTitle(topic.name);
            head.setDesc(topic.description);
            head.setImage(baseUrl() + catalogue.itemsOf(topic).get(0).picture);
            page.getCards().add(0, head);
        }
        return page;
    }

    /** The type a product request names a kind by (1 theme, 8 wallpaper, 5 font, 3 lock screen, 6 live wallpaper, 9 ringtone). */
    private static int serverResType(Catalogue.Kind kind) {
        return kind == Catalogue.Kind.THEME ? 1 : kind == Catalogue.Kind.WALLPAPER ? 8 : kind == Catalogue.Kind.FONT ? 5
                : kind == Catalogue.Kind.LOCK ? 3 : kind == Catalogue.Kind.LIVEWALLPAPER ? 6 : 9;
    }

    /** A topic's items (the request's extId) with its name, description and picture (the old topic page), paged. */
    private ProductListResponseDto topicProducts(byte[] body) {
        ListProductItemDto request = SerializerHolder.getSerializer().deserialize(body, ListProductItemDto.class, new ListProductItemDto());
        Catalogue.Topic topic = topic(request.getExtId());
        List<Catalogue.Item> items = topic == null ? new ArrayList<Catalogue.Item>() : catalogue.itemsOf(topic);
        if (items.isEmpty()) {
            return null;
        }
        ProductListResponseDto page = productList(request, items);
        page.setName(topic.name);
        page.setDesc(topic.description);
        page.setPic(baseUrl() + items.get(0).picture);
        return page;
    }

    /** An author's items of a type (the request's resource type), ten from the request's start. */
    private ProductListResponseDto authorProducts(byte[] body) {
        ListProductItemDto request = SerializerHolder.getSerializer().deserialize(body, ListProductItemDto.class, new ListProductItemDto());
        return productList(request, filtered(catalogue.items,
                item -> item.author.equals(request.getAuthor()) && serverResType(item.kind) == request.getResType()));
    }

    /** These items from the request's start, as many as its size (ten when it names none). */
    private ProductListResponseDto productList(ListProductItemDto request, List<Catalogue.Item> all) {
        int start = Math.min(all.size(), Math.max(0, request.getStart()));
        int end = Math.min(all.size(), start + (request.getSize() > 0 ? request.getSize() : 10));
        ProductListResponseDto page = new ProductListResponseDto();
        page.setTotal(all.size());
        page.setStart(start);
        page.setEnd(end);
        page.setFsUrl(baseUrl());
        page.setResType(request.getResType());
        page.setProduct(start < end ? itemListCard(0, all.get(0).kind, null, all.subList(start, end)).getItems() : null);
        page.setIsEnd(end >= all.size() ? 1 : 0);
        return page;
    }

    /** An art topic's detail (POST /theme/art/topic/detail): the topic as the art tab lists it, with its items. */
    private ArtTopicDto artTopic(byte[] body) {
        ArtDetailReqDto request = SerializerHolder.getSerializer().deserialize(body, ArtDetailReqDto.class, new ArtDetailReqDto());
        for (ArtTopicDto topic : artTopics(0, catalogue.topics.size()).getArtTopicList()) {
            if (topic.getId() == request.getTopicId()) {
                return topic;
            }
        }
        return null;
    }

    /** The art tab's topics, paged, each with its items. */
    private ArtTopicListDto artTopics(int start, int size) {
        List<ArtTopicDto> list = new ArrayList<>();
        int end = Math.min(catalogue.topics.size(), start + size);
        for (Catalogue.Topic topic : catalogue.topics.subList(Math.min(Math.max(0, start), end), end)) {
            List<Catalogue.Item> items = catalogue.itemsOf(topic);
            ArtTopicDto dto = new ArtTopicDto();
            dto.setId(topic.id);
            dto.setName(topic.name);
            dto.setDesc(topic.description);
            dto.setPeriod((int) topic.id);
            List<ArtProductItemDto> products = new ArrayList<>();
            if (!items.isEmpty()) {
                dto.setPicUrl(baseUrl() + items.get(0).picture);
                dto.setResType(items.get(0).kind.appType);
                List<PublishProductItemDto> listed = itemListCard(0, items.get(0).kind, null, items).getItems();
                for (int i = 0; i < listed.size(); i++) {
                    PublishProductItemDto item = listed.get(i);
                    ArtProductItemDto product = new ArtProductItemDto();
                    product.setId(item.getId());
                    product.setMasterId(item.getMasterId());
                    product.setName(item.getName());
                    // the name its share picture's file is kept by
                    product.setPackageName(ProductServer.packageName(items.get(i)));
                    product.setAuthor(item.getAuthor());
                    product.setPrice(item.getPrice());
                    product.setAppType(item.getAppType());
                    product.setFsUrl(item.getFsUrl());
                    product.setFilePath(item.getFilePath());
                    product.setPicUrl(item.getPicUrl());
                    // the picture in full, for the art detail's preview
                    product.setHdPicUrl(item.getPicUrl());
                    // the art detail's page picture and its screenshot strip's thumbnail
                    Map<String, Object> ext = new HashMap<>();
                    ext.put("picUrl", item.getPicUrl().get(0));
                    ext.put("resourceUrl", item.getPicUrl().get(0));
                    // the picture its share (分享) carries
                    ext.put(ExtConstants.SHARE_URL, item.getPicUrl().get(0));
                    product.setExt(ext);
                    products.add(product);
                }
            }
            dto.setArtProducts(products);
            list.add(dto);
        }
        ArtTopicListDto dto = new ArtTopicListDto();
        dto.setArtTopicList(list);
        dto.setEnd(end >= catalogue.topics.size());
        return dto;
    }

    /** The items of a kind that pass the filter, the most downloaded first. */
    private List<Catalogue.Item> ranked(Catalogue.Kind kind, java.util.function.Predicate<Catalogue.Item> filter) {
        List<Catalogue.Item> items = new ArrayList<>();
        for (Catalogue.Item item : catalogue.itemsOf(Collections.singletonList(kind))) {
            if (filter.test(item)) {
                items.add(item);
            }
        }
        items.sort((a, b) -> Long.compare(b.downloads, a.downloads));
        return items;
    }

    /** The tabs: the module lines of one key are one tab, each line with a path one of its pages. */
    private StructureDto structure() {
        Map<Integer, ModuleDto> modules = new LinkedHashMap<>();
        for (Catalogue.Module module : catalogue.modules) {
            ModuleDto dto = modules.get(module.key);
            if (dto == null) {
                dto = new ModuleDto();
                dto.setKey(module.key);
                dto.setName(module.name);
                dto.setViewLayers(new ArrayList<ViewLayerDto>());
                modules.put(module.key, dto);
            }
            if (module.path != null) {
                ViewLayerDto layer = new ViewLayerDto();
                layer.setKey(module.pageKey);
                layer.setName(module.name);
                layer.setPath(module.path);
                layer.setPageType(module.pageType);
                dto.getViewLayers().add(layer);
            }
        }
        StructureDto structure = new StructureDto();
        structure.setModules(new ArrayList<>(modules.values()));
        return structure;
    }

    /**
     * The page's items of its kinds, from start to start + size, one list card per run of a kind.
     * A card carries the title of its kind only where that kind's run begins, so the app joins a
     * run that goes on over the next page to the card before.
     */
    private ViewLayerWrapDto productPage(Catalogue.Module module, int start, int size) {
        ViewLayerWrapDto page = listPage(module.pageKey, module.name, catalogue.itemsOf(module.kinds), start, size);
        // on a page of several kinds, the title of a kind's run links ("more") to the tab page of that kind alone
        for (CardDto card : module.kinds.size() > 1 ? page.getCards() : new ArrayList<CardDto>()) {
            Catalogue.Module own = kindModule(Catalogue.Kind.values()[card.getKey() % 10]);
            String title = card instanceof ItemListCardDto ? ((ItemListCardDto) card).getTitle() : ((BellCardDto) card).getTitle();
            if (title != null && own != null) {
                card.setActionParam("oaps://theme/page?key=" + own.pageKey + "&title=" + URLEncoder.encode(own.name, StandardCharsets.UTF_8)
                        + "&path=" + URLEncoder.encode("/card/theme/page/" + own.pageKey, StandardCharsets.UTF_8));
            }
        }
        // the page's entries, banners at its head
        for (int i = catalogue.entries.size() - 1; i >= 0 && start == 0; i--) {
            Catalogue.Entry entry = catalogue.entries.get(i);
            Catalogue.Item item = item(entry.itemId);
            if (entry.pageKey == module.pageKey && item != null) {
                RichImageCardDto banner = new RichImageCardDto();
                banner.setKey(module.pageKey * 100 + i);
                banner.setCode(1017);
                banner.setTitle(entry.title);
                banner.setImage(baseUrl() + item.picture);
                banner.setActionParam(link(entry));
                page.getCards().add(0, banner);
            }
        }
        return page;
    }

    /**
     * An entry's link, its "module=KEY" given as the app reads a screen's pages: the entry's title and
     * the catalogue's pages of KEY, in focus the first of the link's kind ("rtp=KIND"), else the first.
     */
    private String link(Catalogue.Entry entry) {
        java.util.regex.Matcher named = java.util.regex.Pattern.compile("module=(\\d+)").matcher(entry.link);
        if (!named.find()) {
            return entry.link;
        }
        int key = Integer.parseInt(named.group(1));
        java.util.regex.Matcher kind = java.util.regex.Pattern.compile("rtp=(\\w+)").matcher(entry.link);
        String rtp = kind.find() ? kind.group(1) : "";
        java.util.function.Predicate<Catalogue.Module> ofKind = page -> page.kinds.stream().anyMatch(k -> k.name().equalsIgnoreCase(rtp));
        Catalogue.Module focused = null;
        for (Catalogue.Module module : catalogue.modules) {
            if (module.key == key && module.path != null && (focused == null || ofKind.test(module) && !ofKind.test(focused))) {
                focused = module;
            }
        }
        StringBuilder views = new StringBuilder();
        for (Catalogue.Module module : catalogue.modules) {
            if (module.key == key && module.path != null) {
                views.append(views.length() == 0 ? "{" : ",{").append("\"focus\":").append(module == focused ? 1 : 0).append(",\"key\":").append(module.pageKey)
                        .append(",\"name\":\"").append(module.name).append("\",\"path\":\"").append(module.path)
                        .append("\",\"pageType\":").append(module.pageType).append('}');
            }
        }
        String json = "{\"title\":\"" + entry.title + "\",\"views\":[" + views + "]}";
        return named.replaceFirst("module=" + URLEncoder.encode(json, StandardCharsets.UTF_8).replace("+", "%20"));
    }

    /**
     * The update check (POST /theme/check/upgrade): of the phone's items, those whose catalogue
     * version is above the one it has, marked new, with their version.
     */
    private ProductListResponseDto upgrades(byte[] body) {
        CheckUpgradeRequestDto request = SerializerHolder.getSerializer().deserialize(body, CheckUpgradeRequestDto.class,
                new CheckUpgradeRequestDto());
        List<PublishProductItemDto> products = new ArrayList<>();
        for (PublishProductItemDto asked : request.getProductList() != null ? request.getProductList()
                : new ArrayList<PublishProductItemDto>()) {
            for (Catalogue.Item item : catalogue.items) {
                if (ProductServer.packageName(item).equals(asked.getPackageName()) && item.version > asked.getApkVers()) {
                    PublishProductItemDto product = itemListCard(0, item.kind, null, Collections.singletonList(item)).getItems().get(0);
                    product.setPackageName(asked.getPackageName());
                    product.setApkVers(item.version);
                    product.setIsNew(1);
                    products.add(product);
                }
            }
        }
        ProductListResponseDto list = new ProductListResponseDto();
        list.setTotal(products.size());
        list.setFsUrl(baseUrl());
        list.setProduct(products);
        return list;
    }

    /** The bulletin (POST /theme/bulletin): the addresses of the store's notice pages (WebPages). */
    private BulletinResponseDto bulletin() {
        BulletinResponseDto bulletin = new BulletinResponseDto();
        bulletin.setBulletinId(1);
        bulletin.setBulletinUrl(baseUrl() + "/web/bulletin/notice.html");
        bulletin.setPointBulletinUrl(baseUrl() + "/web/bulletin/points.html");
        bulletin.setExplainIPUrl(baseUrl() + "/web/bulletin/ip.html");
        bulletin.setPurchaseWarningUrl(baseUrl() + "/web/bulletin/purchase.html");
        bulletin.setVipNotesUrl(baseUrl() + "/web/bulletin/vip.html");
        return bulletin;
    }

    /** The first tab page that holds this kind alone, or null. */
    private Catalogue.Module kindModule(Catalogue.Kind kind) {
        for (Catalogue.Module module : catalogue.modules) {
            if (module.kinds.size() == 1 && module.kinds.get(0) == kind) {
                return module;
            }
        }
        return null;
    }

    /** A page of these items, from start to start + size, one list card per run of a kind. */
    ViewLayerWrapDto listPage(int pageKey, String title, List<Catalogue.Item> all, int start, int size) {
        List<CardDto> cards = new ArrayList<>();
        int end = Math.min(all.size(), start + size);
        for (int i = Math.max(0, start); i < end; ) {
            Catalogue.Kind kind = all.get(i).kind;
            int runEnd = i;
            while (runEnd < end && all.get(runEnd).kind == kind) {
                runEnd++;
            }
            boolean runBegins = i == 0 || all.get(i - 1).kind != kind;
            String runTitle = runBegins ? kindTitle(kind) : null;
            List<Catalogue.Item> run = all.subList(i, runEnd);
            cards.add(kind == Catalogue.Kind.RING ? bellCard(pageKey, runTitle, run) : itemListCard(pageKey, kind, runTitle, run));
            i = runEnd;
        }
        ViewLayerWrapDto page = new ViewLayerWrapDto();
        page.setCards(cards);
        page.setPageKey(pageKey);
        page.setTitle(title);
        page.setIsEnd(end >= all.size() ? 1 : 0);
        return page;
    }

    /** The categories of a kind, paged, each with its sub-categories and the picture of its first item. */
    private ViewLayerWrapDto categoryPage(Catalogue.Kind kind, int start, int size) {
        int count = catalogue.categoriesOf(kind).size();
        List<CardDto> cards = new ArrayList<>();
        int end = Math.min(count, start + size);
        for (int i = Math.max(0, start); i < end; i++) {
            cards.add(category(kind.typeCode * 100 + i + 1));
        }
        ViewLayerWrapDto page = new ViewLayerWrapDto();
        page.setCards(cards);
        page.setTitle(kindTitle(kind));
        page.setIsEnd(end >= count ? 1 : 0);
        return page;
    }

    /**
     * The category of an id (its kind's type code * 100 + its place) or of one of its
     * sub-categories' ids (the category's id * 100 + the sub-category's place), or null.
     */
    private CategoryCardDto category(int id) {
        Catalogue.Kind kind = Catalogue.Kind.ofTypeCode(id >= 10000 ? id / 10000 : id / 100);
        int index = (id >= 10000 ? id / 100 : id) % 100 - 1;
        List<Map.Entry<String, List<Catalogue.Item>>> categories = kind == null ? new ArrayList<>()
                : new ArrayList<>(catalogue.categoriesOf(kind).entrySet());
        if (index < 0 || index >= categories.size()) {
            return null;
        }
        int categoryId = kind.typeCode * 100 + index + 1;
        CategoryCardDto card = new CategoryCardDto();
        card.setKey(categoryId);
        card.setCode(1006);
        card.setId(categoryId);
        card.setName(categories.get(index).getKey());
        card.setPic(baseUrl() + categories.get(index).getValue().get(0).picture);
        card.setActionParam("oaps://theme/cats?rtp=" + kind.name().toLowerCase());
        List<SubCategoryDto> subs = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Catalogue.Item item : categories.get(index).getValue()) {
            if (!names.contains(item.subCategory)) {
                names.add(item.subCategory);
                SubCategoryDto sub = new SubCategoryDto();
                sub.setId(categoryId * 100 + subs.size() + 1);
                sub.setName(item.subCategory);
                sub.setPic(baseUrl() + item.picture);
                sub.setPageKey(String.valueOf(kind.typeCode * 1000 + index + 1));
                subs.add(sub);
            }
        }
        card.setSubCategories(subs);
        return card;
    }

    /** The items of a sub-category, by the id category() gives it. */
    private List<Catalogue.Item> subCategoryItems(int id) {
        CategoryCardDto category = category(id);
        List<Catalogue.Item> items = new ArrayList<>();
        if (category != null) {
            int index = id >= 10000 ? id % 100 - 1 : 0;
            String sub = index < category.getSubCategories().size() ? category.getSubCategories().get(index).getName() : null;
            for (Catalogue.Item item : catalogue.items) {
                if (item.kind.typeCode == category.getId() / 100 && item.category.equals(category.getName())
                        && item.subCategory.equals(sub)) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    ItemListCardDto itemListCard(Catalogue.Module module, Catalogue.Kind kind, String title, List<Catalogue.Item> run) {
        return itemListCard(module.pageKey, kind, title, run);
    }

    private ItemListCardDto itemListCard(int pageKey, Catalogue.Kind kind, String title, List<Catalogue.Item> run) {
        ItemListCardDto card = new ItemListCardDto();
        card.setKey(pageKey * 10 + kind.ordinal());
        card.setCode(kind.cardCode);
        card.setTitle(title);
        List<PublishProductItemDto> items = new ArrayList<>();
        for (Catalogue.Item item : run) {
            PublishProductItemDto dto = new PublishProductItemDto();
            dto.setId(item.id);
            dto.setMasterId(item.id);
            dto.setName(item.name);
            dto.setPackageName(ProductServer.packageName(item));
            dto.setAuthor(item.author);
            dto.setPrice(item.price);
            dto.setAppType(kind.appType);
            dto.setCategoryId(categoryId(item));
            dto.setFsUrl(baseUrl());
            dto.setFilePath(item.file);
            dto.setPicUrl(new ArrayList<>(Collections.singletonList(baseUrl() + item.picture)));
            dto.setExt(ProductServer.ext(item));
            items.add(dto);
        }
        card.setItems(items);
        return card;
    }

    BellCardDto bellCard(Catalogue.Module module, String title, List<Catalogue.Item> run) {
        return bellCard(module.pageKey, title, run);
    }

    private BellCardDto bellCard(int pageKey, String title, List<Catalogue.Item> run) {
        BellCardDto card = new BellCardDto();
        card.setKey(pageKey * 10 + Catalogue.Kind.RING.ordinal());
        card.setCode(Catalogue.Kind.RING.cardCode);
        card.setTitle(title);
        List<BellDto> bells = new ArrayList<>();
        for (Catalogue.Item item : run) {
            BellDto bell = new BellDto();
            bell.setResno(String.valueOf(item.id));
            bell.setResname(item.name);
            bell.setRessinger(item.author);
            bell.setReslabel(item.category);
            bell.setResfileurl("http://127.0.0.1:" + sounds.getLocalPort() + item.file);
            bell.setListentimes(item.downloads);
            bells.add(bell);
        }
        card.setItems(bells);
        return card;
    }

    /** One entry per search source: the home tab (1) over all items, and each kind's tab. */
    private QuickSearchWordsResponseDto quickSearchWords() {
        List<QuickSearchWordsItemDto> entries = new ArrayList<>();
        entries.add(wordsEntry(1, catalogue.items));
        for (Catalogue.Kind kind : Catalogue.Kind.values()) {
            List<Catalogue.Item> items = catalogue.itemsOf(Collections.singletonList(kind));
            if (!items.isEmpty()) {
                entries.add(wordsEntry(kind.typeCode, items));
            }
        }
        QuickSearchWordsResponseDto dto = new QuickSearchWordsResponseDto();
        dto.setWordsItem(entries);
        return dto;
    }

    private static QuickSearchWordsItemDto wordsEntry(int source, List<Catalogue.Item> items) {
        List<String> words = new ArrayList<>();
        for (Catalogue.Item item : items) {
            words.add(item.name);
        }
        QuickSearchWordsItemDto entry = new QuickSearchWordsItemDto();
        entry.setSource(source);
        entry.setWord(words.isEmpty() ? null : words.get(0));
        entry.setWords(words);
        return entry;
    }

    /** The title of a kind: the name of the catalogue's tab that holds that kind alone. */
    String kindTitle(Catalogue.Kind kind) {
        for (Catalogue.Module module : catalogue.modules) {
            if (module.kinds.size() == 1 && module.kinds.get(0) == kind) {
                return module.name;
            }
        }
        return null;
    }

    private int categoryId(Catalogue.Item item) {
        return item.kind.typeCode * 100 + new ArrayList<>(catalogue.categoriesOf(item.kind).keySet()).indexOf(item.category) + 1;
    }

    static int intParam(Map<String, String> query, String name, int def) {
        try {
            return query.containsKey(name) ? Integer.parseInt(query.get(name)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
