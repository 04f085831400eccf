// Stand-in for the store's web pages that the app opens in its web screens: served by the store server stand-in under /web/.
package com.nearme.themespace.storeserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The page /web/KIND.html (theme, wallpaper, font or ring) lists the catalogue's items of that kind,
 * each linking to its detail (an oaps link, as the store's pages do), and asks the app for its
 * version through the web bridge; any other path is 404.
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

    static String page(Catalogue catalogue, String path) {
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
