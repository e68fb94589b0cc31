// Stand-in for the config ("cocos") server, written from the app's cocos client (CocosRestInterface, PCLDownloader); it runs on loopback and serves one JSON document per bundle id.
package com.meltarix.stubs.cocosserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cocos lookups under /cocos/:
 * <ul>
 * <li>POST /cocos/{configType}/{bundleId} with the app's context as JSON body: the bundle's
 * document (404 for an unknown bundle, 400 for a body that is not JSON);</li>
 * <li>GET /cocos/?bundleId=...&amp;context=...: the bundle's document (the PCL bundles, and the cloud
 * module's app settings and FAQ bundles), {"pcls":[]} if none is set.</li>
 * </ul>
 * Version requirements under /forceupdate/: GET /forceupdate/{file} gives the document put for that file (404 if
 * none), as the app's forceUpdateUrl setting names it.
 * The last context received per bundle is kept so a run can check what the app sent.
 */
public final class CocosServer {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String PREFIX = "/cocos/";
    private static final String FORCE_UPDATE = "/forceupdate/";

    private final HttpServer server;
    private final Map<String, JsonNode> documents = new ConcurrentHashMap<>();
    private final Map<String, JsonNode> lastContexts = new ConcurrentHashMap<>();
    private final Map<String, JsonNode> forceUpdates = new ConcurrentHashMap<>();

    private CocosServer(HttpServer server) {
        this.server = server;
    }

    /** Port 0 picks a free port. */
    public static CocosServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        CocosServer cocosServer = new CocosServer(httpServer);
        httpServer.createContext(PREFIX, cocosServer::handle);
        httpServer.createContext(FORCE_UPDATE, cocosServer::handleForceUpdate);
        httpServer.start();
        return cocosServer;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The lookup url the app's cocosLookUpURL setting must name. */
    public String getLookupUrl() {
        return "http://127.0.0.1:" + getPort() + PREFIX;
    }

    public void putDocument(String bundleId, String json) throws IOException {
        documents.put(bundleId, MAPPER.readTree(json));
    }

    public JsonNode getLastContext(String bundleId) {
        return lastContexts.get(bundleId);
    }

    /** The version requirements served at /forceupdate/{file}, e.g. "mail.json". */
    public void putForceUpdate(String file, String json) throws IOException {
        forceUpdates.put(file, MAPPER.readTree(json));
    }

    private void handleForceUpdate(HttpExchange exchange) throws IOException {
        try {
            JsonNode document = forceUpdates.get(exchange.getRequestURI().getPath().substring(FORCE_UPDATE.length()));
            if (document == null) {
                send(exchange, 404, error("no version requirements"));
            } else {
                send(exchange, 200, document);
            }
        } finally {
            exchange.close();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            if ("GET".equals(exchange.getRequestMethod()) && path.isEmpty()) {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                String bundleId = query.getOrDefault("bundleId", "");
                if (query.containsKey("context")) {
                    lastContexts.put(bundleId, MAPPER.readTree(query.get("context")));
                }
                JsonNode document = documents.get(bundleId);
                send(exchange, 200, document != null ? document : MAPPER.createObjectNode().set("pcls", MAPPER.createArrayNode()));
                return;
            }
            String[] parts = path.split("/");
            if (!"POST".equals(exchange.getRequestMethod()) || parts.length != 2) {
                send(exchange, 404, error("unknown lookup"));
                return;
            }
            JsonNode context;
            try (InputStream body = exchange.getRequestBody()) {
                context = MAPPER.readTree(body);
            } catch (IOException e) {
                send(exchange, 400, error("context is not JSON"));
                return;
            }
            String bundleId = parts[1];
            if (context != null) {
                lastContexts.put(bundleId, context);
            }
            JsonNode document = documents.get(bundleId);
            if (document == null) {
                send(exchange, 404, error("unknown bundle " + bundleId));
            } else {
                send(exchange, 200, document);
            }
        } finally {
            exchange.close();
        }
    }

    private static JsonNode error(String message) {
        return MAPPER.createObjectNode().put("error", message);
    }

    private static void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
        byte[] bytes = MAPPER.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> result = new HashMap<>();
        if (rawQuery == null) {
            return result;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8.name());
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name());
            result.put(key, value);
        }
        return result;
    }

    /**
     * Runs the server: {@code CocosServer [port] [documentsDir]}; every {@code <bundleId>.json} of
     * the directory becomes that bundle's document. Default port 8091 (the app's cocosLookUpURL).
     */
    public static void main(String[] args) throws IOException {
        CocosServer cocosServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        if (args.length > 1) {
            File[] files = new File(args[1]).listFiles((dir, name) -> name.endsWith(".json"));
            if (files != null) {
                for (File file : files) {
                    cocosServer.documents.put(file.getName().replaceAll("\\.json$", ""), MAPPER.readTree(file));
                }
            }
        }
        System.out.println("Cocos stand-in on " + cocosServer.getLookupUrl());
    }
}
