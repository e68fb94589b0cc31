package com.meltarix.portal.tracking;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * The tracking addresses the app's settings name on this machine (brain batch, AppMon, the crash server the remote
 * config names: loopback port 8092) as one stand-in that records each request it receives ("METHOD path?query" and
 * the body) and answers 204. A test run beside this one may hold the port for a moment, so starting waits for it.
 */
public final class TrackingEndpoints {

    public final List<String> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private TrackingEndpoints(HttpServer server) {
        this.server = server;
        server.createContext("/", exchange -> {
            InputStream body = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = new GZIPInputStream(body);
            }
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n" + read(body));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
    }

    public static TrackingEndpoints start() throws Exception {
        long end = System.currentTimeMillis() + 120_000;
        while (true) {
            try {
                return new TrackingEndpoints(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8092), 0));
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /** How many requests came to the method and path given (e.g. "POST /appmon/") holding the content given. */
    public long count(String methodAndPath, String content) {
        return received.stream().filter(r -> r.startsWith(methodAndPath) && r.contains(content)).count();
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
