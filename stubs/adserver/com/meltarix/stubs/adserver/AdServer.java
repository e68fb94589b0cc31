// Stand-in for the inbox ad server, written from its caller (InboxAdDownloader): it runs on loopback, answers every request with the ads it is given (none unless a run or test gives one) and records the requests' targeting.
package com.meltarix.stubs.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** GET with the targeting values as query parameters: the JSON list of the ads given. */
public final class AdServer {

    /** The query parameters of each request received, in order. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    private final List<String> ads = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private AdServer(HttpServer server) {
        this.server = server;
    }

    /** Port 0 picks a free port. */
    public static AdServer start(int port) throws IOException {
        AdServer adServer = new AdServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        adServer.server.createContext("/", adServer::handle);
        adServer.server.start();
        return adServer;
    }

    /** Serves the ad (one JSON object, as InboxAdDownloader reads it) to every later request. */
    public void addAd(String json) {
        ads.add(json);
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/inboxads";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        requests.add(query);
        byte[] body = ("[" + String.join(",", ads) + "]").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
