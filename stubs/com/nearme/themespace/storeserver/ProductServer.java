// Stand-in for the theme store server's product paths: item details, download info, the purchase status (always unpaid) and the items' files.
package com.nearme.themespace.storeserver;

import com.nearme.serial.holder.SerializerHolder;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;
import com.oppo.cdo.theme.domain.dto.request.DownloadRequestDto;
import com.oppo.cdo.theme.domain.dto.request.GetPurchaseStatusRequestDto;
import com.oppo.cdo.theme.domain.dto.request.ListProductItemDto;
import com.oppo.cdo.theme.domain.dto.request.ProductDetailRequestDto;
import com.oppo.cdo.theme.domain.dto.response.DownloadProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.DownloadProductListResponseDto;
import com.oppo.cdo.theme.domain.dto.response.DownloadResponseItemDto;
import com.oppo.cdo.theme.domain.dto.response.DownloadResponseListDto;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.PurchaseStatusResponseDto;
import com.oppo.cdo.theme.domain.dto.response.TagDto;
import com.sun.net.httpserver.HttpExchange;
import com.oppo.usercenter.standin.AccountServer;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The store's answers about single products, from the catalogue: the detail pages' POST requests
 * (ProductDetailRequestDto by type path), the download info (the file's address, or the
 * "unpurchased" status 8 for a paid item that is not tried), the purchase status (never bought:
 * an order to pay, which the payment stand-in leaves unpaid) and the files themselves. The files are made here in the
 * form the app reads for each kind: a theme package (a zip with its themeinfo.xml, preview and wallpapers), a
 * wallpaper picture, a font package (sec-type 5: a zip with its font_info.xml, previews and a copy of a font of
 * this machine), a ringtone (a short WAV sound). A
 * file the catalogue names that cannot be made (its kind has no maker, or the machine has no font)
 * is 404, which the download takes as its failure.
 */
public final class ProductServer {

    /** Fonts looked for on this machine, the first found is served for every font item. */
    private static final String[] MACHINE_FONTS = {
            "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf",
            "/usr/share/fonts/truetype/liberation/LiberationSans-Regular.ttf",
            "/usr/share/fonts/truetype/freefont/FreeSans.ttf",
    };

    private final Catalogue catalogue;
    private final Supplier<String> baseUrl;
    private final List<String> served;
    private final AtomicInteger orders = new AtomicInteger();
    private volatile CountDownLatch held;
    /** Per signed-in user: the ids of the items whose file address the user was given, newest first. */
    private final Map<String, List<Long>> downloads = new HashMap<>();
    /** The users' paths: each user's favourites and the items' comments, which a detail reports. */
    StoreUsers users;

    ProductServer(Catalogue catalogue, Supplier<String> baseUrl, List<String> served) {
        this.catalogue = catalogue;
        this.baseUrl = baseUrl;
        this.served = served;
    }

    void register(HttpServer server) {
        for (String path : new String[] {"/theme/theme/detail", "/theme/font/detail", "/theme/screenlock/detail",
                "/theme/picture/detail", "/theme/live/wallpaper/detail", "/theme/download/info",
                "/theme/purchase/status/theme", "/theme/download/record"}) {
            server.createContext(path, this::handle);
        }
        server.createContext("/file/", this::handle);
        server.createContext("/pic/", this::handle);
    }

    /** While holding, an item's file is sent up to its half, and the rest once the hold ends: a download in its course. */
    void hold(boolean holding) {
        CountDownLatch was = held;
        held = holding ? new CountDownLatch(1) : null;
        if (was != null) {
            was.countDown();
        }
    }

    /**
     * The package name of an item: a theme's UUID, a font's package; a wallpaper's is its id, the
     * name the app keeps a wallpaper's record under (PathUtil's scan of the wallpapers folder finds it by that).
     */
    public static String packageName(Catalogue.Item item) {
        if (item.kind == Catalogue.Kind.WALLPAPER) {
            return String.valueOf(item.id);
        }
        return "store." + item.kind.name().toLowerCase() + "." + item.id;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/x-protostuff; charset=UTF-8";
        if ("POST".equals(exchange.getRequestMethod())) {
            byte[] request;
            try (InputStream in = exchange.getRequestBody()) {
                request = in.readAllBytes();
            }
            Object dto = answer(path, request, exchange.getRequestHeaders().getFirst("ThemeOSVersion"));
            body = dto == null ? null : SerializerHolder.getSerializer().serialize(dto);
        } else {
            String query = exchange.getRequestURI().getQuery();
            body = file(path, query != null && query.startsWith("os=") ? query.substring(3) : null);
            type = "application/octet-stream";
        }
        // a file's range from byte N (the engine asks "bytes=N-"; N above 0 resumes a download): 206 with the rest
        // from byte N and its Content-Range, as a file server answers (the upgrade stand-in's, UpgradeServer, too)
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = body != null && range != null && path.startsWith("/file/")
                ? Math.min(Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1")), body.length) : 0;
        int status = body == null ? 404 : from > 0 ? 206 : 200;
        served.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + status + (from > 0 ? " " + range : ""));
        exchange.getResponseHeaders().set("Content-Type", type);
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
        }
        exchange.sendResponseHeaders(status, body == null || body.length == from ? -1 : body.length - from);
        CountDownLatch hold = held;
        if (hold != null && body != null && path.startsWith("/file/")) {
            OutputStream out = exchange.getResponseBody();
            byte[] file = body;
            int half = Math.max(from, file.length / 2 - 1);
            int last = Math.min(half + 1, file.length);
            // the half's last bytes a moment after its first, as a network's: the engine's speed (on SystemClock,
            // which the test moves as it waits) reports progress once time has passed since the download's start
            out.write(file, from, half - from);
            out.flush();
            // the rest on a thread of its own: the server's one thread goes on answering
            new Thread(() -> {
                try (OutputStream rest = out) {
                    Thread.sleep(500);
                    rest.write(file, half, last - half);
                    rest.flush();
                    hold.await();
                    rest.write(file, last, file.length - last);
                } catch (IOException | InterruptedException e) {
                    // the download let the connection go
                }
                exchange.close();
            }).start();
            return;
        }
        if (body != null && body.length > from) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        }
        exchange.close();
    }

    /** themeOs: the theme engine version of the phone that asks (its ThemeOSVersion header). */
    Object answer(String path, byte[] request, String themeOs) {
        if (path.endsWith("/detail") && path.startsWith("/theme/")) {
            ProductDetailRequestDto dto = read(request, new ProductDetailRequestDto());
            return detail(item(dto.getMasterId()), AccountServer.userOf(dto.getUserToken()));
        }
        if ("/theme/download/info".equals(path)) {
            return downloadInfo(read(request, new DownloadRequestDto()), themeOs);
        }
        if ("/theme/download/record".equals(path)) {
            return downloadRecords(read(request, new ListProductItemDto()));
        }
        if ("/theme/purchase/status/theme".equals(path)) {
            GetPurchaseStatusRequestDto dto = read(request, new GetPurchaseStatusRequestDto());
            Catalogue.Item item = item(dto.getProductId());
            if (item == null) {
                return null;
            }
            PurchaseStatusResponseDto status = new PurchaseStatusResponseDto();
            status.setProductId(item.id);
            status.setMasterId(item.id);
            status.setPackagename(packageName(item));
            // 0: not bought, may be bought: an order to pay (in cents). 4 (bought) is never
            // answered: the payment stand-in takes no payment.
            status.setUserStatus(0);
            status.setOrderNum("order-" + item.id + "-" + orders.incrementAndGet());
            status.setPurchaseCost((int) Math.round(item.price * 100));
            // where the payment service would tell the store of the payment (it never does here)
            status.setCallback(baseUrl.get() + "/theme/pay/notify");
            return status;
        }
        return null;
    }

    private static <T> T read(byte[] request, T dto) {
        return SerializerHolder.getSerializer().deserialize(request, (Class<T>) dto.getClass(), dto);
    }

    private Catalogue.Item item(long id) {
        for (Catalogue.Item item : catalogue.items) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    /** The font's sec-type the app installs with its own font installer (a font package, .crf). */
    static final int FONT_PACKAGE = 5;

    /** An item's label: its sub-category, by the id the store's label list takes (its category's id * 100 + its place). */
    private TagDto label(Catalogue.Item item) {
        List<String> categories = new ArrayList<>(catalogue.categoriesOf(item.kind).keySet());
        LinkedHashSet<String> subs = new LinkedHashSet<>();
        for (Catalogue.Item other : catalogue.categoriesOf(item.kind).get(item.category)) {
            subs.add(other.subCategory);
        }
        TagDto tag = new TagDto();
        tag.setId((item.kind.typeCode * 100 + categories.indexOf(item.category) + 1) * 100L
                + new ArrayList<>(subs).indexOf(item.subCategory) + 1);
        tag.setName(item.subCategory);
        return tag;
    }

    /** The detail of an item for a user (null: signed out): with its label, counts, date and the user's favourite state. */
    private ProductDetailResponseDto detail(Catalogue.Item item, String user) {
        if (item == null) {
            return null;
        }
        PublishProductItemDto product = new PublishProductItemDto();
        product.setId(item.id);
        product.setMasterId(item.id);
        product.setName(item.name);
        product.setAuthor(item.author);
        product.setPrice(item.price);
        product.setAppType(item.kind.appType);
        product.setPackageName(packageName(item));
        product.setApkVers(item.version);
        product.setDescription(description(item));
        byte[] file = file(item.file, null);
        // in KB, as the detail page reads it
        product.setFileSize(file == null ? 0 : (file.length + 1023) / 1024);
        product.setFsUrl(baseUrl.get());
        // no filePath: the detail page takes it for the local path; the download info gives the
        // file's address
        product.setPicUrl(new ArrayList<>(Collections.singletonList(baseUrl.get() + item.picture)));
        product.setHdPicUrl(new ArrayList<>(Collections.singletonList(baseUrl.get() + item.picture)));
        if (item.kind == Catalogue.Kind.WALLPAPER) {
            // its original picture, which the wallpaper detail shares: the wallpaper's file
            product.setRawPicUrl(new ArrayList<>(Collections.singletonList(baseUrl.get() + item.file)));
        }
        product.setIsTrial(item.kind == Catalogue.Kind.THEME && item.price > 0);
        Map<String, Object> ext = ext(item) != null ? ext(item) : new HashMap<>();
        // the link its share (分享) carries: the item's page on this server (WebPages)
        ext.put(ExtConstants.SHARE_URL, baseUrl.get() + "/web/share/" + item.id + ".html");
        product.setExt(ext);
        product.setDownSpan(String.valueOf(item.downloads));
        product.setReleaseTime(item.date);
        product.setUpdateTime(item.date);
        product.setMarkNum(users == null ? 0 : users.commentCount(item.id));
        product.setFavoriteStatus(users != null && users.favourite(user, item.id) ? 1 : 0);
        ProductDetailResponseDto dto = new ProductDetailResponseDto();
        dto.setProduct(product);
        if (item.kind.typeCode > 0) {
            dto.setTags(new ArrayList<>(Collections.singletonList(label(item))));
        }
        return dto;
    }

    /**
     * The extras of an item as the store's lists and details carry them: a font's sub-type, a DIY
     * font's 2001, another's FONT_PACKAGE; none for others.
     */
    public static Map<String, Object> ext(Catalogue.Item item) {
        return item.diy || item.kind == Catalogue.Kind.FONT
                ? new HashMap<>(Collections.singletonMap(ExtConstants.SEC_TYPE, (Object) (item.diy ? 2001 : FONT_PACKAGE))) : null;
    }

    public static String description(Catalogue.Item item) {
        return item.name + " by " + item.author + ", in " + item.category + ".";
    }

    /**
     * The first product asked for: its file's address, or status 8 (not bought) for a paid item
     * downloaded for keeps rather than for its trial.
     */
    private DownloadResponseListDto downloadInfo(DownloadRequestDto request, String themeOs) {
        List<Long> ids = request.getProductIds();
        Catalogue.Item item = ids == null || ids.isEmpty() ? null : item(ids.get(0));
        DownloadResponseListDto list = new DownloadResponseListDto();
        if (item == null) {
            return list;
        }
        DownloadResponseItemDto dto = new DownloadResponseItemDto();
        dto.setId(item.id);
        dto.setMasterId(item.id);
        dto.setName(item.name);
        dto.setPackageName(packageName(item));
        dto.setType(item.kind.appType);
        if (item.price > 0 && !request.getIsTrail()) {
            dto.setStatus(8);
        } else {
            // a theme package is made for the phone's theme engine version
            String user = AccountServer.userOf(request.getUserToken());
            if (user != null) {
                synchronized (downloads) {
                    List<Long> history = downloads.computeIfAbsent(user, u -> new ArrayList<>());
                    history.remove(item.id);
                    history.add(0, item.id);
                }
            }
            dto.setUnEncryptUrl(baseUrl.get() + item.file + (themeOs != null && item.kind == Catalogue.Kind.THEME ? "?os=" + themeOs : ""));
        }
        list.setDownload(new ArrayList<>(Collections.singletonList(dto)));
        return list;
    }

    /** The ids of the items a user was given to download, newest first. */
    List<Long> downloaded(String user) {
        synchronized (downloads) {
            return new ArrayList<>(downloads.getOrDefault(user, Collections.<Long>emptyList()));
        }
    }

    /** A signed-in user's download history (the items given to download), paged; none without a valid token. */
    private DownloadProductListResponseDto downloadRecords(ListProductItemDto request) {
        String user = AccountServer.userOf(request.getUserToken());
        if (user == null) {
            return null;
        }
        List<Long> ids;
        synchronized (downloads) {
            ids = new ArrayList<>(downloads.getOrDefault(user, Collections.<Long>emptyList()));
        }
        List<DownloadProductItemDto> page = new ArrayList<>();
        for (int i = Math.max(0, request.getStart()); i < ids.size() && page.size() < request.getSize(); i++) {
            Catalogue.Item item = item(ids.get(i));
            DownloadProductItemDto dto = new DownloadProductItemDto();
            dto.setMasterId(item.id);
            dto.setPackageName(packageName(item));
            dto.setProductName(item.name);
            dto.setResourceType(StoreUsers.serverType(item.kind));
            dto.setStatus(1);
            page.add(dto);
        }
        DownloadProductListResponseDto list = new DownloadProductListResponseDto();
        list.setDownloadProducts(page);
        list.setHasMore(Math.max(0, request.getStart()) + page.size() < ids.size());
        return list;
    }

    /**
     * The bytes of a catalogue item's file or picture; null when there is none. A theme package is
     * made for the theme engine version themeOs (none: any).
     */
    byte[] file(String path, String themeOs) {
        if (!path.startsWith("/file/") && !path.startsWith("/pic/")) {
            return null;
        }
        for (Catalogue.Item item : catalogue.items) {
            try {
                // the image loader asks for a picture with its size after it (PICTURE.w324-h0-q35.webp)
                if (path.equals(item.picture) || path.startsWith(item.picture + ".")) {
                    return picture(item);
                }
                if (path.equals(item.file)) {
                    switch (item.kind) {
                        case THEME:
                            return themePackage(item, themeOs);
                        case WALLPAPER:
                            return picture(item);
                        case FONT:
                            // a DIY font (sub-type 2001) is served as its font file, as DiyFontTest takes it
                            return item.diy ? machineFont() : fontPackage(item);
                        case RING:
                            return ringtone();
                        case LOCK:
                        case LIVEWALLPAPER:
                            return apkPackage(item);
                        default:
                            return null;
                    }
                }
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /** A small JPEG of one colour drawn from the item's id, with its name written on it. */
    private static byte[] picture(Catalogue.Item item) throws IOException {
        BufferedImage image = new BufferedImage(108, 192, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((item.id % 7) / 7f, 0.5f, 0.8f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        // the name in dark letters above the middle (the middle itself keeps the item's colour), a line a word
        // where it is too wide; the lines end at the middle band that a wide card's crop shows
        g.setColor(new Color(0x212121));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 13));
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        FontMetrics metrics = g.getFontMetrics();
        List<String> lines = new ArrayList<>();
        for (String word : item.name.split(" ")) {
            int last = lines.size() - 1;
            if (last >= 0 && metrics.stringWidth(lines.get(last) + " " + word) < image.getWidth() - 8) {
                lines.set(last, lines.get(last) + " " + word);
            } else {
                lines.add(word);
            }
        }
        for (int i = 0; i < lines.size(); i++) {
            int baseline = image.getHeight() / 2 - 6 - (lines.size() - 1 - i) * metrics.getHeight();
            g.drawString(lines.get(i), (image.getWidth() - metrics.stringWidth(lines.get(i))) / 2, baseline);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** A theme package as the app's installer reads it: themeinfo.xml and a preview picture. */
    private static byte[] themePackage(Catalogue.Item item, String themeOs) throws IOException {
        String info = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<theme>\n"
                + "<PackageName>" + packageName(item) + "</PackageName>\n"
                + "<UUID>" + packageName(item) + "</UUID>\n"
                + "<Summary>" + item.name + "</Summary>\n"
                + "<Author>" + item.author + "</Author>\n"
                + "<Description>" + description(item) + "</Description>\n"
                + (themeOs != null ? "<EditorVersion>" + themeOs + "</EditorVersion>\n" : "")
                + "<VersionCode>1</VersionCode>\n</theme>\n";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("themeinfo.xml"));
            zip.write(info.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("picture/res/preview_0.jpg"));
            zip.write(picture(item));
            zip.closeEntry();
            // its one resource: the wallpapers of the home and lock screens, in a zip of their own
            zip.putNextEntry(new ZipEntry("wallpaper"));
            zip.write(wallpapers(item));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static byte[] wallpapers(Catalogue.Item item) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : new String[] {"oppo_default_wallpaper", "oppo_default_keyguard_wallpaper"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(picture(item));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /**
     * A lock screen's or live wallpaper's package as the phone's installer takes it: an APK's zip
     * with its manifest (package name, the live wallpaper's service) and a preview; the manifest is
     * plain text, as nothing on this host parses it (Robolectric's installer keeps the bytes).
     */
    private static byte[] apkPackage(Catalogue.Item item) throws IOException {
        String manifest = "<manifest package=\"" + packageName(item) + "\"><application>"
                + (item.kind == Catalogue.Kind.LIVEWALLPAPER ? "<service android:name=\".Wallpaper\"><intent-filter>"
                + "<action android:name=\"android.service.wallpaper.WallpaperService\"/></intent-filter></service>" : "")
                + "</application></manifest>\n";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(manifest.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("res/drawable/preview.jpg"));
            zip.write(picture(item));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * A font package (sec-type 5) as the app's font installer reads it: font_info.xml (its UUID the
     * package name), a preview and thumbnail, and the font; null when the machine has no font.
     */
    private static byte[] fontPackage(Catalogue.Item item) throws IOException {
        byte[] font = machineFont();
        if (font == null) {
            return null;
        }
        String info = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<font>\n"
                + "<UUID>" + packageName(item) + "</UUID>\n"
                + "<name>" + item.name + "</name>\n"
                + "<author>" + item.author + "</author>\n"
                + "<decription>" + description(item) + "</decription>\n"
                + "<version>" + item.version + "</version>\n</font>\n";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("font_info.xml"));
            zip.write(info.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            for (String name : new String[] {"preview_0.jpg", "thumbnail_0.jpg"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(picture(item));
                zip.closeEntry();
            }
            zip.putNextEntry(new ZipEntry(packageName(item) + ".ttf"));
            zip.write(font);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static byte[] machineFont() throws IOException {
        for (String font : MACHINE_FONTS) {
            Path path = Paths.get(font);
            if (Files.isRegularFile(path)) {
                return Files.readAllBytes(path);
            }
        }
        return null;
    }

    /** Half a second of a 440 Hz tone, 8 kHz 8-bit mono WAV. */
    private static byte[] ringtone() {
        int samples = 4000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, 8000);
        writeInt(out, 8000);
        writeShort(out, 1);
        writeShort(out, 8);
        writeAscii(out, "data");
        writeInt(out, samples);
        for (int i = 0; i < samples; i++) {
            out.write(128 + (int) (60 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        writeShort(out, v & 0xffff);
        writeShort(out, v >>> 16);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
    }
}
