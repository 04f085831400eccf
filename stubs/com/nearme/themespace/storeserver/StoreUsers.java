// Stand-in for the theme store server's per-user paths: the switches of the user's entries and the ke-coin notes page, account info, favourites, purchases, comments, vouchers and their notice, VIP use records, the ke-coin statement and the VIP area's user (no VIP); each user's data kept from requests carrying a token the account server stand-in issued.
package com.nearme.themespace.storeserver;

import com.nearme.serial.holder.SerializerHolder;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.ItemListCardDto;
import com.oppo.cdo.card.theme.dto.KebiConsumptionDto;
import com.oppo.cdo.card.theme.dto.KebiConsumptionRecordDto;
import com.oppo.cdo.card.theme.dto.KebiVoucherDto;
import com.oppo.cdo.card.theme.dto.KebiVoucherListDto;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;
import com.oppo.cdo.card.theme.dto.vip.VipConfigDto;
import com.oppo.cdo.card.theme.dto.vip.VipRecordDto;
import com.oppo.cdo.card.theme.dto.vip.VipPageDto;
import com.oppo.cdo.card.theme.dto.vip.VipRequestDto;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;
import com.oppo.cdo.theme.domain.dto.ButtonCardDto;
import com.oppo.cdo.theme.domain.dto.request.BatchCancelRequestDto;
import com.oppo.cdo.theme.domain.dto.request.CommentItemDto;
import com.oppo.cdo.theme.domain.dto.request.DldRecordReqDto;
import com.oppo.cdo.theme.domain.dto.request.FavoriteRequestDto;
import com.oppo.cdo.theme.domain.dto.request.ListCategoryProductItemDto;
import com.oppo.cdo.theme.domain.dto.request.ListProductItemDto;
import com.oppo.cdo.theme.domain.dto.request.RecordRequestDto;
import com.oppo.cdo.theme.domain.dto.request.UserReqDto;
import com.oppo.cdo.theme.domain.dto.response.AccountInfoResponseDto;
import com.oppo.cdo.theme.domain.dto.response.CommentListDto;
import com.oppo.cdo.theme.domain.dto.response.CommentResponseDto;
import com.oppo.cdo.theme.domain.dto.response.ConfigDto;
import com.oppo.cdo.theme.domain.dto.response.MultiCfDto;
import com.oppo.cdo.theme.domain.dto.response.NewUserWelfareDto;
import com.oppo.cdo.theme.domain.dto.response.OperationResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.ResponseDto;
import com.oppo.usercenter.standin.AccountServer;
import com.oppo.usercenter.standin.CreditsServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The store's answers that belong to a signed-in user, for the POST paths the app sends them on
 * (bodies are the app's request DTOs, read with its own serializer). Whose data a request touches
 * comes from its token, through the account server; a request without a valid token is refused as
 * each path's caller expects: an account balance of -1, operation result 4, comment grade -1, or
 * HTTP 412 (the app's "server error") for a record list.
 */
final class StoreUsers {

    /** The answer to a record list asked for without a valid token (HTTP 412). */
    private static final Object REFUSED = new Object();

    /** The paths answered here. */
    private static final String[] PATHS = {"/theme/config", "/theme/account/info", "/theme/favorite/", "/theme/purchase/record",
            "/theme/download/report", "/theme/comments", "/theme/add/comment", "/theme/newuser/gift", "/theme/voucher",
            "/theme/kebi/statement", "/vip/home", "/theme/vou/notice", "/theme/vip/apply/record", "/theme/my/config",
            "/theme/kebi/notes.html"};

    /** The new user's gift vouchers when the catalogue names none: 5 and 10 ke-coins, valid for 30 days from the gift. */
    private static final List<Catalogue.Voucher> GIFT = Arrays.asList(new Catalogue.Voucher(false, 5, 0, 30, 0),
            new Catalogue.Voucher(false, 10, 0, 30, 0));

    private static final int OPERATION_ADDED = 1;
    private static final int OPERATION_DONE = 2;
    private static final int OPERATION_SIGN_IN_AGAIN = 4;

    private final Catalogue catalogue;
    /** Per user: the favourite item ids, newest first. */
    private final Map<String, Set<Long>> favourites = new HashMap<>();
    /** Per user: the ids of the items the user owns (fetched free items), newest first. */
    private final Map<String, Set<Long>> owned = new HashMap<>();
    /** Per user: the ke-coin vouchers received. */
    private final Map<String, List<KebiVoucherDto>> vouchers = new HashMap<>();
    /** Per item: its comments, newest first. */
    private final Map<Long, List<CommentItemDto>> comments = new HashMap<>();

    private final Supplier<String> baseUrl;
    private final List<String> served;
    /** Per user: the items given to download, newest first (the product paths' download history). */
    private final Function<String, List<Long>> downloaded;

    StoreUsers(Catalogue catalogue, Supplier<String> baseUrl, List<String> served, Function<String, List<Long>> downloaded) {
        this.catalogue = catalogue;
        this.baseUrl = baseUrl;
        this.served = served;
        this.downloaded = downloaded;
    }

    void register(HttpServer server) {
        for (String path : PATHS) {
            server.createContext(path, this::handle);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object dto = null;
        if ("/theme/kebi/notes.html".equals(exchange.getRequestURI().getPath())) {
            byte[] page = kebiNotes().getBytes(StandardCharsets.UTF_8);
            served.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " 200");
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
            exchange.close();
            return;
        }
        if ("GET".equals(exchange.getRequestMethod()) && "/theme/config".equals(exchange.getRequestURI().getPath())) {
            dto = config(baseUrl.get());
        } else if ("GET".equals(exchange.getRequestMethod()) && "/theme/my/config".equals(exchange.getRequestURI().getPath())) {
            dto = myConfig(baseUrl.get());
        } else if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                dto = answer(exchange.getRequestURI().getPath(), in.readAllBytes(), baseUrl.get());
            }
        }
        int status = dto == REFUSED ? 412 : dto != null ? 200 : 404;
        served.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + status);
        byte[] body = status == 200 ? SerializerHolder.getSerializer().serialize(dto) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/x-protostuff; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The answer to a POST of this path, or null when the path is none of these. */
    synchronized Object answer(String path, byte[] body, String baseUrl) {
        switch (path) {
            case "/theme/account/info": {
                String user = AccountServer.userOf(read(body, ListProductItemDto.class).getUserToken());
                AccountInfoResponseDto info = new AccountInfoResponseDto();
                info.setBalance(user == null ? -1 : 0);
                if (user != null) {
                    info.setPoint(CreditsServer.creditsOf(user));
                    VipUserDto vip = new VipUserDto();
                    vip.setVipStatus(3); // an ordinary user: no VIP
                    info.setVipUserDto(vip);
                }
                return info;
            }
            case "/theme/favorite/operation": {
                FavoriteRequestDto request = read(body, FavoriteRequestDto.class);
                String user = AccountServer.userOf(request.getUserToken());
                if (user != null && find(request.getMasterId()) != null) {
                    Set<Long> ids = of(favourites, user);
                    ids.remove(request.getMasterId());
                    if (request.getOperation() == 1) {
                        putFirst(ids, request.getMasterId());
                        OperationResponseDto added = operation(user);
                        added.setResult(OPERATION_ADDED);
                        return added;
                    }
                }
                return operation(user);
            }
            case "/theme/favorite/operations": {
                BatchCancelRequestDto request = read(body, BatchCancelRequestDto.class);
                String user = AccountServer.userOf(request.getUserToken());
                if (user != null && request.getMasterIds() != null) {
                    for (Integer id : request.getMasterIds()) {
                        of(favourites, user).remove(id.longValue());
                    }
                }
                return operation(user);
            }
            case "/theme/favorite/record":
                return records(favourites, read(body, RecordRequestDto.class), baseUrl);
            case "/theme/purchase/record": {
                RecordRequestDto request = read(body, RecordRequestDto.class);
                String user = AccountServer.userOf(request.getUserToken());
                // a free item a signed-in user was given to download is the user's
                List<Long> fetched = user != null ? downloaded.apply(user) : Collections.<Long>emptyList();
                for (int i = fetched.size() - 1; i >= 0; i--) {
                    Catalogue.Item item = find(fetched.get(i));
                    if (item != null && item.price == 0 && !of(owned, user).contains(item.id)) {
                        putFirst(of(owned, user), item.id);
                    }
                }
                return records(owned, request, baseUrl);
            }
            case "/theme/download/report": {
                DldRecordReqDto request = read(body, DldRecordReqDto.class);
                String user = AccountServer.userOf(request.getToken());
                Catalogue.Item item = find(request.getMasterId());
                ResponseDto response = new ResponseDto();
                // a free item fetched by a signed-in user is the user's
                if (user != null && item != null && item.price == 0) {
                    putFirst(of(owned, user), item.id);
                }
                response.setCode(user != null ? 0 : -1);
                return response;
            }
            case "/theme/comments": {
                ListCategoryProductItemDto request = read(body, ListCategoryProductItemDto.class);
                List<CommentItemDto> all = comments.containsKey(request.getRelateId())
                        ? comments.get(request.getRelateId()) : Collections.<CommentItemDto>emptyList();
                CommentListDto list = new CommentListDto();
                list.setComment(new ArrayList<>(page(all, request.getStart(), request.getSize())));
                list.setTotal(all.size());
                return list;
            }
            case "/theme/add/comment":
                return comment(read(body, CommentItemDto.class));
            case "/theme/newuser/gift":
                return newUserGift(AccountServer.userOf(read(body, UserReqDto.class).getUserToken()));
            case "/theme/voucher": {
                RecordRequestDto request = read(body, RecordRequestDto.class);
                String user = AccountServer.userOf(request.getUserToken());
                if (user == null) {
                    return REFUSED;
                }
                // type 1: the vouchers in use; 2: the history (used or expired)
                List<KebiVoucherDto> all = vouchersOf(user, request.getType() == 1);
                KebiVoucherListDto list = new KebiVoucherListDto();
                list.setVouchers(new ArrayList<>(page(all, request.getStart(), request.getSize())));
                list.setTotal(all.size());
                return list;
            }
            case "/theme/vou/notice": {
                // the voucher notice: the vouchers the user holds (the app notifies those it has not seen)
                String user = AccountServer.userOf(read(body, RecordRequestDto.class).getUserToken());
                if (user == null) {
                    return REFUSED;
                }
                KebiVoucherListDto list = new KebiVoucherListDto();
                list.setVouchers(vouchersOf(user, true));
                list.setTotal(list.getVouchers().size());
                return list;
            }
            case "/theme/vip/apply/record": {
                // a VIP's use of a resource: taken from a signed-in user (code 0), refused without (-1)
                ResponseDto response = new ResponseDto();
                response.setCode(AccountServer.userOf(read(body, VipRecordDto.class).getToken()) != null ? 0 : -1);
                return response;
            }
            case "/vip/home": {
                // the VIP area's head: the page's settings, and the user, who is no VIP (no
                // payment ever goes through the payment stand-in)
                String user = AccountServer.userOf(read(body, VipRequestDto.class).getToken());
                VipConfigDto config = new VipConfigDto();
                config.setTitle("VIP");
                // the membership's page, on the VIP member server
                config.setVipUrl(AccountServer.address() != null ? AccountServer.address() + "/vip/join.html" : null);
                VipPageDto vip = new VipPageDto();
                vip.setConfig(config);
                if (user != null) {
                    VipUserDto ordinary = new VipUserDto();
                    ordinary.setVipStatus(3);
                    vip.setUser(ordinary);
                }
                return vip;
            }
            case "/theme/kebi/statement": {
                // the balance: no ke-coins are ever paid in (the payment stand-in takes no payment)
                String user = AccountServer.userOf(read(body, RecordRequestDto.class).getUserToken());
                KebiConsumptionDto statement = new KebiConsumptionDto();
                statement.setKebiBalance(user == null ? -1 : 0);
                statement.setRecords(new ArrayList<KebiConsumptionRecordDto>());
                statement.setEnd(true);
                return statement;
            }
            default:
                return null;
        }
    }

    /**
     * The new user's gift: the catalogue's vouchers (else GIFT), ke-coins (type 1, no minimum spend; count and
     * balance in hundredths) or a discount (type 5: its rate, its balance the most it deducts), given with
     * status 0 and valid between their days from the gift, to a signed-in user once (the first ask answers
     * them, later asks none).
     */
    private Object newUserGift(String user) {
        NewUserWelfareDto gift = new NewUserWelfareDto();
        if (user != null && !vouchers.containsKey(user)) {
            List<KebiVoucherDto> given = new ArrayList<>();
            LocalDate today = LocalDate.now();
            for (Catalogue.Voucher kind : catalogue.gift.isEmpty() ? GIFT : catalogue.gift) {
                int amount = (int) Math.round((kind.discount ? kind.most : kind.value) * 100);
                KebiVoucherDto voucher = new KebiVoucherDto();
                voucher.setId(given.size() + 1);
                voucher.setName("新人礼包");
                voucher.setType(kind.discount ? 5 : 1);
                voucher.setStatus(0);
                voucher.setCount(amount);
                voucher.setBalance(amount);
                voucher.setMaxCounteract(kind.discount ? amount : 0);
                voucher.setVouDiscount(kind.discount ? (float) kind.value : 0);
                voucher.setMinConsumption(0);
                voucher.setEffectiveTime(today.plusDays(kind.fromDay).toString());
                voucher.setExpireTime(today.plusDays(kind.toDay).toString());
                given.add(voucher);
            }
            vouchers.put(user, given);
            gift.setCouponItemDtoList(new ArrayList<>(given));
        }
        return gift;
    }

    /** The user's vouchers still valid (status 0), or else those used or expired: one past its expiry day is marked expired (status 1). */
    private List<KebiVoucherDto> vouchersOf(String user, boolean valid) {
        List<KebiVoucherDto> result = new ArrayList<>();
        for (KebiVoucherDto voucher : vouchers.containsKey(user) ? vouchers.get(user) : Collections.<KebiVoucherDto>emptyList()) {
            if (LocalDate.parse(voucher.getExpireTime()).isBefore(LocalDate.now())) {
                voucher.setStatus(1);
            }
            if ((voucher.getStatus() == 0) == valid) {
                result.add(voucher);
            }
        }
        return result;
    }

    /** Whether a user (null: signed out) has the item among the favourites. */
    synchronized boolean favourite(String user, long id) {
        return user != null && of(favourites, user).contains(id);
    }

    /** The number of comments written on an item. */
    synchronized int commentCount(long id) {
        return comments.containsKey(id) ? comments.get(id).size() : 0;
    }

    /** The ke-coin notes page (the config's kebiNotesUrl and couponNotesUrl): what ke-coins and the store's vouchers are. */
    private String kebiNotes() {
        StringBuilder amounts = new StringBuilder();
        for (Catalogue.Voucher kind : catalogue.gift.isEmpty() ? GIFT : catalogue.gift) {
            amounts.append(amounts.length() > 0 ? "、" : "").append(kind.discount ? kind.value * 10 + "折" : Math.round(kind.value) + "可币");
        }
        return "<html><head><meta charset=\"utf-8\"><title>可币说明</title></head><body><h3>可币说明</h3>"
                + "<p>可币用于购买付费主题、字体和壁纸，1可币等于1元，充值后不可退还。</p>"
                + "<p>可币券在有效期内购买时抵扣相应可币；新用户可获得" + amounts
                + "的可币券，在其有效期内使用，过期作废。</p></body></html>";
    }

    /**
     * The store's switches for a user's entries: purchased items, coins and tickets, comments, daily
     * sign-in; and the ke-coin and voucher notes' address, on this server.
     */
    private static ConfigDto config(String baseUrl) {
        Map<String, Object> switches = new HashMap<>();
        switches.put("kebiNotesUrl", baseUrl + "/theme/kebi/notes.html");
        switches.put("couponNotesUrl", baseUrl + "/theme/kebi/notes.html");
        switches.put("showBoughtRes", "true");
        switches.put("showMyKebi", "true");
        switches.put("commentSwitch", "true");
        switches.put("signSwitch", "true");
        ConfigDto config = new ConfigDto();
        config.setConfigMap(switches);
        return config;
    }

    /**
     * The Me tab's entries (key, name, link): the app's own three (downloads, the bulletin's notice page, help), then
     * the VIP area, credits, the credits mall, ke-coins.
     */
    private static MultiCfDto myConfig(String baseUrl) {
        String[][] entries = {{"507", "下载管理", "oap://theme/md"}, {"508", "通知", baseUrl + "/web/bulletin/notice.html"}, {"509", "帮助与反馈", "oap://theme/fb"},
                {"80", "会员专区", "oap://theme/vip"}, {"510", "积分", "oap://theme/credit"},
                {"512", "积分商城", "oap://theme/mall"}, {"511", "可币", "oap://theme/kecoin"}};
        List<ButtonCardDto> buttons = new ArrayList<>();
        for (String[] entry : entries) {
            ButtonCardDto button = new ButtonCardDto();
            button.setKey(Integer.parseInt(entry[0]));
            button.setName(entry[1]);
            button.setActionType("1");
            button.setActionParam(entry[2]);
            buttons.add(button);
        }
        MultiCfDto config = new MultiCfDto();
        config.setConfigs(buttons);
        return config;
    }

    private CommentResponseDto comment(CommentItemDto request) {
        CommentResponseDto response = new CommentResponseDto();
        String user = AccountServer.userOf(request.getUserToken());
        if (user == null) {
            response.setGradeNum(-1);
        } else if (request.getWord() == null || request.getWord().trim().isEmpty()) {
            response.setGradeNum(-3);
        } else if (find(request.getProductId()) == null) {
            response.setGradeNum(-4);
        } else {
            CommentItemDto comment = new CommentItemDto();
            comment.setUserNickName(request.getUserNickName() != null ? request.getUserNickName() : user);
            comment.setMobileName(request.getMobileName());
            comment.setProductId(request.getProductId());
            comment.setVersion(request.getVersion());
            comment.setUserGrade(request.getUserGrade());
            comment.setWord(request.getWord().trim());
            comment.setCreateTime(System.currentTimeMillis());
            List<CommentItemDto> list = comments.get(request.getProductId());
            if (list == null) {
                list = new ArrayList<>();
                comments.put(request.getProductId(), list);
            }
            list.add(0, comment);
            response.setGradeNum(list.size());
        }
        return response;
    }

    /** The user's items of the request's type (server resource types: 1 theme, 5 font, 8 wallpaper), paged. */
    private Object records(Map<String, Set<Long>> data, RecordRequestDto request, String baseUrl) {
        String user = AccountServer.userOf(request.getUserToken());
        if (user == null) {
            return REFUSED;
        }
        List<Catalogue.Item> items = new ArrayList<>();
        for (Long id : of(data, user)) {
            Catalogue.Item item = find(id);
            if (item != null && serverType(item.kind) == request.getType()) {
                items.add(item);
            }
        }
        int size = request.getSize() > 0 ? request.getSize() : 10;
        List<Catalogue.Item> shown = page(items, request.getStart(), size);
        List<CardDto> cards = new ArrayList<>();
        if (!shown.isEmpty()) {
            ItemListCardDto card = new ItemListCardDto();
            card.setKey(request.getType() * 100 + request.getStart() / size);
            card.setCode(shown.get(0).kind.cardCode);
            List<PublishProductItemDto> dtos = new ArrayList<>();
            for (Catalogue.Item item : shown) {
                dtos.add(itemDto(item, baseUrl));
            }
            card.setItems(dtos);
            cards.add(card);
        }
        ViewLayerWrapDto page = new ViewLayerWrapDto();
        page.setCards(cards);
        page.setIsEnd(request.getStart() + size >= items.size() ? 1 : 0);
        return page;
    }

    private static PublishProductItemDto itemDto(Catalogue.Item item, String baseUrl) {
        PublishProductItemDto dto = new PublishProductItemDto();
        dto.setId(item.id);
        dto.setMasterId(item.id);
        dto.setName(item.name);
        dto.setAuthor(item.author);
        dto.setPrice(item.price);
        dto.setAppType(item.kind.appType);
        dto.setFsUrl(baseUrl);
        dto.setFilePath(item.file);
        dto.setPicUrl(new ArrayList<>(Collections.singletonList(item.picture)));
        dto.setExt(ProductServer.ext(item));
        return dto;
    }

    /** The store's resource type of a kind, as the app's ThemePaths.toServerResType gives it. */
    static int serverType(Catalogue.Kind kind) {
        switch (kind) {
            case THEME:
                return 1;
            case WALLPAPER:
                return 8;
            case FONT:
                return 5;
            default:
                return -1;
        }
    }

    private static OperationResponseDto operation(String user) {
        OperationResponseDto response = new OperationResponseDto();
        response.setResult(user != null ? OPERATION_DONE : OPERATION_SIGN_IN_AGAIN);
        return response;
    }

    private Catalogue.Item find(long id) {
        for (Catalogue.Item item : catalogue.items) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    private static Set<Long> of(Map<String, Set<Long>> data, String user) {
        Set<Long> ids = data.get(user);
        if (ids == null) {
            ids = new LinkedHashSet<>();
            data.put(user, ids);
        }
        return ids;
    }

    private static void putFirst(Set<Long> ids, long id) {
        List<Long> rest = new ArrayList<>(ids);
        rest.remove(id);
        ids.clear();
        ids.add(id);
        ids.addAll(rest);
    }

    private static <T> List<T> page(List<T> all, int start, int size) {
        int from = Math.min(Math.max(0, start), all.size());
        return all.subList(from, Math.min(all.size(), from + Math.max(0, size)));
    }

    private static <T> T read(byte[] body, Class<T> type) {
        try {
            return SerializerHolder.getSerializer().deserialize(body, type, type.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
