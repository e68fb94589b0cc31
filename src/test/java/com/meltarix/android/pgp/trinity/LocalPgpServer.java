/*
 * Serves a small PGP service over HTTP on a free loopback port using the JDK HttpServer. It also
 * implements PgpNetworkCommunicator, so client code builds Retrofit services against it and runs
 * their calls with a fixed bearer token. Every request goes through handle, which first checks the
 * token. It then stores or returns the keyring, returns fixed settings, or returns the private key
 * when the query carries the right code. Tests read keyring directly to see what a client
 * uploaded, and close must be called to stop the server.
 */
package com.meltarix.android.pgp.trinity;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.auth.NetworkCallable;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A PGP service on 127.0.0.1 for tests: it keeps the keyring it is given and hands out a private
 * key for the right code. The communicator reaches it the way the host app's communicator does.
 */
public final class LocalPgpServer implements PgpNetworkCommunicator, AutoCloseable {

    /**
     * The token that execute sends and handle requires; any other Authorization value gets 401.
     */
    public static final String TOKEN = "Bearer test-token";

    private final HttpServer server;
    private final String code;
    private final byte[] privateKey;
    /**
     * The last uploaded keyring, written on the server's handler thread and read by tests, hence
     * volatile; it starts empty.
     */
    public volatile byte[] keyring = new byte[0];

    public LocalPgpServer(String code, byte[] privateKey) throws IOException {
        this.code = code;
        this.privateKey = privateKey;
        // Port 0 lets the system pick a free port, which createService reads back from getAddress.
        // A backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context on "/" routes every path to handle.
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        // The token is checked before the path, so an unauthenticated request gets 401 on every
        // path.
        if (!TOKEN.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, new byte[0]);
        } else if (path.equals("/keyring") && "PUT".equals(exchange.getRequestMethod())) {
            keyring = read(exchange.getRequestBody());
            send(exchange, 204, null);
        } else if (path.equals("/keyring")) {
            send(exchange, 200, keyring);
        } else if (path.equals("/settings")) {
            // Fixed settings JSON with both features switched on, plus an extra field "other".
            send(exchange, 200, "{\"keyringSyncActive\":true,\"privateKeySafeActive\":true,\"other\":1}".getBytes("UTF-8"));
        } else if (path.equals("/privatekey") && ("code=" + code).equals(query)) {
            send(exchange, 200, privateKey);
        } else {
            send(exchange, 403, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        // sendResponseHeaders takes -1 for "no body", and an empty array is also sent as -1,
        // because a length of 0 would announce a chunked body.
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length == 0 ? -1 : body.length);
        // Closing the response body stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // Copies the request body in 8 KB chunks until read reports end of stream.
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    @Override
    public <S> S createService(Class<S> serviceClass) {
        // The base URL uses the port actually bound, so each instance targets its own server.
        return new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        // Returning null leaves ResponseBody results to Retrofit's built-in
                        // converter, so raw bodies such as the keyring arrive unparsed.
                        if (type == ResponseBody.class) {
                            return null;
                        }
                        // Every other response type is read as JSON by Jackson into the declared
                        // type.
                        return body -> new ObjectMapper().readValue(body.charStream(), new ObjectMapper().constructType(type));
                    }
                })
                .build().create(serviceClass);
    }

    @Override
    public <T> Response<T> execute(NetworkCallable<T> networkCallable) throws RequestException {
        try {
            // The callable builds its request with the token, and the call runs synchronously. An
            // IOException is rethrown wrapped in a RequestException.
            return networkCallable.doRequest(TOKEN).execute();
        } catch (IOException e) {
            throw new RequestException(e);
        }
    }

    @Override
    public void close() {
        // Stops at once, without waiting for exchanges in progress.
        server.stop(0);
    }
}
