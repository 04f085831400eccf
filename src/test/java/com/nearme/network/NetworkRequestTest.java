/*
 * Starts a loopback HTTP server on a free port and fetches from it through the app's network
 * component, checking the decoded page, a redirect, a 404 and a closed port. setUp serializes one
 * page, registers three handlers and starts the server before each test, and tearDown stops it.
 * The three handlers are a protostuff body at /page, a bodiless 404 at /missing, and a relative
 * 302 to /page for every other path.
 */
package com.nearme.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.nearme.ComponentManager;
import com.nearme.common.util.AppUtil;
import com.nearme.network.engine2.NetworkComponent;
import com.nearme.network.error2.NetworkException;
import com.nearme.network.request.DefaultTypedRequest;
import com.nearme.network.request.ResponseException;
import com.nearme.serial.protostuff.ProtostuffSerializer;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.HotWordCardDto;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTest {

    private HttpServer server;
    private String base;
    private NetworkComponent network;

    @Before
    public void setUp() throws Exception {
        // The page is serialized once here, so every /page answer writes the same bytes, and the
        // tests check the decoded values against these: code 1012, key 7 and the two titles.
        HotWordCardDto card = new HotWordCardDto();
        card.setCode(1012);
        card.setTitle("hot words");
        List<CardDto> cards = new ArrayList<>();
        cards.add(card);
        ViewLayerWrapDto page = new ViewLayerWrapDto();
        page.setCards(cards);
        page.setPageKey(7);
        page.setTitle("home");
        final byte[] body = new ProtostuffSerializer().serialize(page);

        // Port 0 lets the system pick a free port, so base is built from the address the started
        // server reports rather than a fixed number.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            // The response is labelled with the protostuff content type, which matches how the
            // body was encoded in the line above.
            exchange.getResponseHeaders().add("Content-Type", "application/x2-protostuff; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 tells HttpServer no body follows, and close ends the exchange because
            // no stream is written.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        // HttpServer routes a path to the longest matching context, so "/" catches the root and
        // any other path, and its Location is relative.
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Location", "/page");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        Context context = RuntimeEnvironment.getApplication();
        AppUtil.setApplicationContext(context);
        // The application context is handed to AppUtil before the component is looked up by its
        // key.
        network = (NetworkComponent) ComponentManager.getInstance(context).getComponent("netengine");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void typedRequestReadsTheCardPageTheServerSent() throws Exception {
        DefaultTypedRequest<ViewLayerWrapDto> request = new DefaultTypedRequest<>(base + "/page");
        request.setClazz(ViewLayerWrapDto.class);

        ViewLayerWrapDto page = network.executeForData(request);

        assertEquals(7, page.getPageKey());
        assertEquals("home", page.getTitle());
        assertEquals(1, page.getCards().size());
        // The cast checks that the list element decodes as the HotWordCardDto subclass that was
        // sent, not only as CardDto.
        HotWordCardDto card = (HotWordCardDto) page.getCards().get(0);
        assertEquals(1012, card.getCode());
        assertEquals("hot words", card.getTitle());
    }

    @Test
    public void relativeRedirectFromTheRootPathReachesThePage() throws Exception {
        DefaultTypedRequest<ViewLayerWrapDto> request = new DefaultTypedRequest<>(base + "/");
        request.setClazz(ViewLayerWrapDto.class);

        ViewLayerWrapDto page = network.executeForData(request);

        // Getting the page key back from a request for "/" shows the 302 was followed to "/page".
        assertEquals(7, page.getPageKey());
    }

    @Test
    public void notFoundIsThrownAsResponseExceptionWithItsStatus() throws Exception {
        DefaultTypedRequest<ViewLayerWrapDto> request = new DefaultTypedRequest<>(base + "/missing");
        request.setClazz(ViewLayerWrapDto.class);
        try {
            network.executeForData(request);
            fail("a 404 gave data");
        } catch (ResponseException e) {
            assertEquals(404, e.getStatusCode());
        }
    }

    @Test
    public void deadPortIsThrownAsNetworkException() throws Exception {
        // The server is stopped before the request, so the port no longer answers and the failure
        // comes from the connection rather than a status code.
        server.stop(0);
        DefaultTypedRequest<ViewLayerWrapDto> request = new DefaultTypedRequest<>(base + "/page");
        request.setClazz(ViewLayerWrapDto.class);
        try {
            network.executeForData(request);
            fail("a dead port gave data");
        } catch (NetworkException e) {
            // The failure must not be the status-carrying ResponseException that the 404 test
            // expects.
            assertTrue(!(e instanceof ResponseException));
        }
    }
}
