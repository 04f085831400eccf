// Stand-in for the store's web pages that the app opens in its web screens: served by the store server stand-in under /web/.
package com.nearme.themespace.storeserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The page /web/KIND.html (theme, wallpaper, font or ring) lists the catalogue's items of that kind,
 * each linking to its detail (an oaps link, as the store's pages do), and asks the app for its
 * version through the web bridge. The store's own documents: the statement's pages
 * (/web/statement/user.html, privacy.html) and the bulletin's (/web/bulletin/notice.html: the newest
 * themes, wallpapers and fonts, points.html, ip.html, purchase.html, vip.html). An item's share link
 * (/web/share/ID.html): its name and picture, linking to its detail. Any other path is 404.
 */
final class WebPages {

    private WebPages() {
    }

    static void serve(Catalogue catalogue, HttpExchange exchange) throws IOException {
        String html = page(catalogue, exchange.getRequestURI().getPath());
        byte[] body = html == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(html == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The store's documents by their path: a title, then paragraphs. */
    private static final java.util.Map<String, String[]> DOCUMENTS = java.util.Map.of(
            "/web/statement/user.html", new String[] {"用户协议", "本协议是你与主题商店之间关于使用主题、壁纸、字体和铃声的约定。",
                    "你下载的资源仅供本机个人使用，付费资源在购买后可用。"},
            "/web/statement/privacy.html", new String[] {"隐私政策", "主题商店仅收集提供服务所需的设备信息与账号信息。",
                    "你可以在设置中关闭消息与推荐。"},
            "/web/bulletin/points.html", new String[] {"积分说明", "签到和下载可获得积分，积分可在积分商城兑换。"},
            "/web/bulletin/ip.html", new String[] {"知识产权声明", "商店中的资源由其作者享有著作权，未经许可不得复制或传播。"},
            "/web/bulletin/purchase.html", new String[] {"购买须知", "付费资源购买后不支持退款，请在购买前试用。"},
            "/web/bulletin/vip.html", new String[] {"会员须知", "会员在有效期内可免费使用会员专区的资源。"});

    static String page(Catalogue catalogue, String path) {
        String[] document = DOCUMENTS.get(path);
        if (document != null) {
            StringBuilder html = new StringBuilder("<html><head><title>").append(document[0]).append("</title></head><body><h1>")
                    .append(document[0]).append("</h1>");
            for (int i = 1; i < document.length; i++) {
                html.append("<p>").append(document[i]).append("</p>");
            }
            return html.append("</body></html>").toString();
        }
        if ("/web/bulletin/notice.html".equals(path)) {
            // the notice: the newest themes, wallpapers and fonts, each linking to its detail
            StringBuilder html = new StringBuilder("<html><head><title>公告</title></head><body><h1>新上架</h1><ul>");
            List<Catalogue.Item> items = catalogue.itemsOf(java.util.Arrays.asList(Catalogue.Kind.THEME, Catalogue.Kind.WALLPAPER,
                    Catalogue.Kind.FONT));
            items.sort((a, b) -> Long.compare(b.id, a.id));
            for (Catalogue.Item item : items.subList(0, Math.min(5, items.size()))) {
                html.append("<li><a href=\"oaps://theme/detail?rtp=").append(item.kind.name().toLowerCase())
                        .append("&id=").append(item.id).append("\">").append(item.name).append("</a></li>");
            }
            return html.append("</ul></body></html>").toString();
        }
        for (Catalogue.Item item : catalogue.items) {
            if (path.equals("/web/share/" + item.id + ".html")) {
                // an item's share link: its name and picture, linking to its detail
                return "<html><head><title>" + item.name + "</title></head><body><h1>" + item.name + "</h1><img src=\"" + item.picture
                        + "\"><p><a href=\"oaps://theme/detail?rtp=" + item.kind.name().toLowerCase() + "&id=" + item.id + "\">"
                        + item.name + "</a></p></body></html>";
            }
        }
        if (!path.matches("/web/[a-z]+\\.html")) {
            return null;
        }
        Catalogue.Kind kind;
        try {
            kind = Catalogue.Kind.of(path.substring(5, path.length() - 5));
        } catch (IllegalArgumentException e) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><head><title>").append(kind.name().toLowerCase())
                .append("</title></head><body><ul>");
        for (Catalogue.Item item : catalogue.items) {
            if (item.kind == kind) {
                html.append("<li><a href=\"oaps://theme/detail?rtp=").append(kind.name().toLowerCase())
                        .append("&id=").append(item.id).append("\">").append(item.name).append("</a></li>");
            }
        }
        return html.append("</ul><script>var version = prompt(JSON.stringify({method: 'getEnv', args: {key: 'apkversion'}}));")
                .append("</script></body></html>").toString();
    }
}
