/*
 * Serves a small CardDAV/CalDAV tree from memory on a loopback port the system picks, and lets
 * tests read and change the same data directly. All resources live in one insertion-ordered map
 * with a server-wide revision counter: put and remove raise the counter and stamp the entry, and
 * that stamp feeds the ETag, the calendar ctag and the sync-collection token. Each request first
 * has its bearer token checked, then is dispatched by method to PROPFIND discovery, REPORT, GET,
 * conditional PUT or DELETE, and every answer goes out through send. The test-side methods and the
 * request handler are synchronized on the instance, so test changes and request handling don't
 * interleave.
 */
package com.meltarix.davsync;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small CardDAV/CalDAV server on the loopback interface, for tests: principal and home-set discovery by PROPFIND,
 * sync-collection and calendar-multiget REPORTs, GET/PUT/DELETE of resources with ETags and sync tokens. Requests must
 * carry the bearer token.
 */
final class DavTestServer
{
    /**
     * Fixed paths of the principal, the two home sets and the one address book and one calendar
     * inside them; propfind answers discovery only at these exact paths.
     */
    static final String PRINCIPAL = "/principals/user/";
    static final String ADDRESSBOOK_HOME = "/dav/addressbooks/user/";
    static final String ADDRESSBOOK = ADDRESSBOOK_HOME + "contacts/";
    static final String CALENDAR_HOME = "/dav/calendars/user/";
    static final String CALENDAR = CALENDAR_HOME + "personal/";

    private final HttpServer server;
    private final String token;
    /**
     * Reported as a mailto: calendar user address in the principal's PROPFIND answer.
     */
    private final String userAddress;
    /**
     * The resources by path, with their revision; deleted ones stay with a null body.
     */
    private final Map<String, Resource> resources = new LinkedHashMap<>();
    /**
     * Last revision handed out; the first stored resource gets 2, because put and remove increment
     * before stamping.
     */
    private int revision = 1;
    /**
     * When not 0, every PUT is answered with this status and changes nothing.
     */
    volatile int putStatus;

    DavTestServer(String token, String userAddress) throws IOException
    {
        this.token = token;
        this.userAddress = userAddress;
        // Port 0 lets the system pick a free port, and backlog 0 means the system default; uri()
        // reads the bound port back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One context at the root sends every path to handle.
        server.createContext("/", this::handle);
        server.start();
    }

    URI uri()
    {
        // Base URI built from the bound address; the trailing slash lets paths resolve against the
        // root.
        return URI.create("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/");
    }

    void stop()
    {
        // Zero delay: stop at once without waiting for open exchanges.
        server.stop(0);
    }

    synchronized void put(String path, String contentType, String body)
    {
        // Incrementing first gives each write a revision higher than any sync token already handed
        // out.
        revision++;
        resources.put(path, new Resource(contentType, body, revision));
    }

    synchronized void remove(String path)
    {
        revision++;
        // Deletion leaves a tombstone with a null body and a new revision, so later
        // sync-collection reports can list the path as removed.
        resources.put(path, new Resource(null, null, revision));
    }

    synchronized String body(String path)
    {
        Resource resource = resources.get(path);
        // Null both for a path never stored and for a deleted one.
        return resource == null ? null : resource.body;
    }

    /**
     * The paths of the existing resources in a collection.
     */
    synchronized List<String> members(String collection)
    {
        List<String> members = new ArrayList<>();
        for (Map.Entry<String, Resource> entry : resources.entrySet())
        {
            // Prefix match, so any path below the collection counts; tombstones are skipped.
            if (entry.getKey().startsWith(collection) && entry.getValue().body != null)
            {
                members.add(entry.getKey());
            }
        }
        return members;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException
    {
        // Read in full up front, because PROPFIND and REPORT inspect the request text.
        String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        // Exact comparison with the Authorization header; a missing header also fails and gets a
        // 401 with a bearer challenge.
        if (!("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization")))
        {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Bearer realm=\"dav\"");
            send(exchange, 401, null, "");
            return;
        }
        switch (exchange.getRequestMethod())
        {
            case "PROPFIND":
                propfind(exchange, path, body);
                break;
            case "REPORT":
                report(exchange, path, body);
                break;
            case "GET":
                // GET of a tombstone is handled like a path that was never stored.
                Resource resource = resources.get(path);
                if (resource == null || resource.body == null)
                {
                    send(exchange, 404, null, "");
                }
                else
                {
                    // The ETag lets the client make a conditional write later.
                    exchange.getResponseHeaders().add("ETag", resource.etag());
                    send(exchange, 200, resource.contentType, resource.body);
                }
                break;
            case "PUT":
                put(exchange, path, body);
                break;
            case "DELETE":
                Resource existing = resources.get(path);
                if (existing == null || existing.body == null)
                {
                    send(exchange, 404, null, "");
                }
                else if (!matches(exchange.getRequestHeaders().getFirst("If-Match"), existing))
                {
                    send(exchange, 412, null, "");
                }
                else
                {
                    // Goes through remove, so a tombstone stays instead of the entry being
                    // dropped.
                    remove(path);
                    send(exchange, 204, null, "");
                }
                break;
            default:
                // Any other method gets 405.
                send(exchange, 405, null, "");
        }
    }

    /**
     * Checks the write rules in order: forced status, create-only, target must exist, ETag must
     * match, and only then stores. For example, If-None-Match "*" on a live path gets 412, and
     * If-Match on a tombstone gets 404.
     */
    private void put(HttpExchange exchange, String path, String body) throws IOException
    {
        Resource existing = resources.get(path);
        boolean exists = existing != null && existing.body != null;
        String ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
        String ifMatch = exchange.getRequestHeaders().getFirst("If-Match");
        // The forced status takes precedence over all precondition checks and stores nothing.
        if (putStatus != 0)
        {
            send(exchange, putStatus, null, "");
            return;
        }
        // If-None-Match "*" means create only, so an existing live resource is refused.
        if ("*".equals(ifNoneMatch) && exists)
        {
            send(exchange, 412, null, "");
            return;
        }
        if (ifMatch != null && !exists)
        {
            // this server reports a missing resource before checking preconditions
            send(exchange, 404, null, "");
            return;
        }
        // 412 when the given ETag differs from the current one, for example after the resource was
        // rewritten on the server.
        if (ifMatch != null && !matches(ifMatch, existing))
        {
            send(exchange, 412, null, "");
            return;
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        // Parameters such as a charset are dropped from the stored content type; without the
        // header, text/plain is stored.
        put(path, contentType == null ? "text/plain" : contentType.split(";")[0].trim(), body);
        // Returns the new ETag so the client can send it with its next conditional request.
        exchange.getResponseHeaders().add("ETag", resources.get(path).etag());
        // 201 for a new or recreated resource, 204 for an overwrite.
        send(exchange, exists ? 204 : 201, null, "");
    }

    private void propfind(HttpExchange exchange, String path, String body) throws IOException
    {
        String depth = exchange.getRequestHeaders().getFirst("Depth");
        StringBuilder sb = new StringBuilder();
        // The principal answers with itself, both home sets and the user's calendar address.
        if (PRINCIPAL.equals(path))
        {
            response(sb, path, "<d:current-user-principal><d:href>" + PRINCIPAL + "</d:href></d:current-user-principal>"
                    + "<card:addressbook-home-set><d:href>" + ADDRESSBOOK_HOME + "</d:href></card:addressbook-home-set>"
                    + "<cal:calendar-home-set><d:href>" + CALENDAR_HOME + "</d:href></cal:calendar-home-set>"
                    + "<cal:calendar-user-address-set><d:href>mailto:" + userAddress + "</d:href></cal:calendar-user-address-set>");
        }
        else if (ADDRESSBOOK_HOME.equals(path))
        {
            response(sb, path, "<d:resourcetype><d:collection/></d:resourcetype>");
            // Children are listed only for Depth 1; Depth 0 or no header returns just the home
            // itself.
            if ("1".equals(depth))
            {
                response(sb, ADDRESSBOOK, "<d:resourcetype><d:collection/><card:addressbook/></d:resourcetype>");
            }
        }
        else if (CALENDAR_HOME.equals(path))
        {
            response(sb, path, "<d:resourcetype><d:collection/></d:resourcetype>");
            if ("1".equals(depth))
            {
                // The ctag carries the server-wide revision, so a write anywhere on the server
                // changes it; right after the first stored resource it reads ctag-2.
                response(sb, CALENDAR, "<d:resourcetype><d:collection/><cal:calendar/></d:resourcetype><d:displayname>Personal</d:displayname>"
                        + "<cs:getctag>ctag-" + revision + "</cs:getctag>"
                        + "<d:current-user-privilege-set><d:privilege><d:read/></d:privilege><d:privilege><d:write/></d:privilege></d:current-user-privilege-set>");
            }
        }
        else if (CALENDAR.equals(path) || ADDRESSBOOK.equals(path))
        {
            response(sb, path, "<d:resourcetype><d:collection/></d:resourcetype>");
            if ("1".equals(depth))
            {
                for (String member : members(path))
                {
                    // Each member gets its ETag and content type; data is added only if the
                    // request text names address-data or calendar-data.
                    resource(sb, member, body);
                }
            }
        }
        else
        {
            // any other resource (the server root) only tells the principal
            response(sb, path, "<d:current-user-principal><d:href>" + PRINCIPAL + "</d:href></d:current-user-principal>");
        }
        // PROPFIND answers carry no sync token.
        multistatus(exchange, sb, null);
    }

    private void report(HttpExchange exchange, String path, String body) throws IOException
    {
        StringBuilder sb = new StringBuilder();
        if (body.contains("sync-collection"))
        {
            // Takes the digits after the last slash of the client's token, so a token ending in
            // "/5" gives 5; an empty or missing token gives 0.
            Matcher matcher = Pattern.compile("<d:sync-token>(?:[^<]*/)?(\\d*)</d:sync-token>").matcher(body);
            int since = matcher.find() && !matcher.group(1).isEmpty() ? Integer.parseInt(matcher.group(1)) : 0;
            for (Map.Entry<String, Resource> entry : resources.entrySet())
            {
                // With since 0 (initial sync) only live resources are sent; with a token, every
                // path in the collection changed after it is sent, tombstones included.
                if (entry.getKey().startsWith(path) && entry.getValue().revision > since && (since > 0 || entry.getValue().body != null))
                {
                    if (entry.getValue().body == null)
                    {
                        // A tombstone is reported with status 404, which marks it as removed.
                        sb.append("<d:response><d:href>").append(entry.getKey()).append("</d:href><d:status>HTTP/1.1 404 Not Found</d:status></d:response>");
                    }
                    else
                    {
                        resource(sb, entry.getKey(), body);
                    }
                }
            }
            // The new token ends in the current revision, so the next report sends only what
            // changed after this one.
            multistatus(exchange, sb, "http://sync.example/token/" + revision);
        }
        else
        {
            // calendar-multiget
            Matcher matcher = Pattern.compile("<d:href>([^<]*)</d:href>").matcher(body);
            // Every href in the request is answered in turn, with 404 for unknown or deleted
            // paths.
            while (matcher.find())
            {
                if (resources.containsKey(matcher.group(1)) && resources.get(matcher.group(1)).body != null)
                {
                    resource(sb, matcher.group(1), body);
                }
                else
                {
                    sb.append("<d:response><d:href>").append(matcher.group(1)).append("</d:href><d:status>HTTP/1.1 404 Not Found</d:status></d:response>");
                }
            }
            multistatus(exchange, sb, null);
        }
    }

    private void resource(StringBuilder sb, String path, String request)
    {
        Resource resource = resources.get(path);
        // ETag and content type are always sent; address or calendar data only when the request
        // text asks for it.
        String props = "<d:getetag>" + resource.etag() + "</d:getetag><d:getcontenttype>" + resource.contentType + "</d:getcontenttype>";
        if (request.contains("address-data"))
        {
            // Escaped so the body can sit as text inside the XML.
            props += "<card:address-data>" + escape(resource.body) + "</card:address-data>";
        }
        if (request.contains("calendar-data"))
        {
            props += "<cal:calendar-data>" + escape(resource.body) + "</cal:calendar-data>";
        }
        response(sb, path, props);
    }

    private static void response(StringBuilder sb, String href, String props)
    {
        sb.append("<d:response><d:href>").append(href).append("</d:href><d:propstat><d:prop>").append(props)
                .append("</d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>");
    }

    private void multistatus(HttpExchange exchange, StringBuilder responses, String syncToken) throws IOException
    {
        // Declares the namespace prefixes the responses use and appends the token only when one is
        // given, which only sync-collection does.
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><d:multistatus xmlns:d=\"DAV:\" xmlns:card=\"urn:ietf:params:xml:ns:carddav\" "
                + "xmlns:cal=\"urn:ietf:params:xml:ns:caldav\" xmlns:cs=\"http://calendarserver.org/ns/\">" + responses
                + (syncToken == null ? "" : "<d:sync-token>" + syncToken + "</d:sync-token>") + "</d:multistatus>";
        send(exchange, 207, "application/xml; charset=utf-8", xml);
    }

    private static boolean matches(String ifMatch, Resource resource)
    {
        // Null and "*" always match; otherwise the header must equal the ETag exactly, quotes
        // included.
        return ifMatch == null || "*".equals(ifMatch) || ifMatch.equals(resource.etag());
    }

    private static String escape(String text)
    {
        // The ampersand is replaced first, so the entities added for < and > are not escaped
        // again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException
    {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (contentType != null)
        {
            exchange.getResponseHeaders().add("Content-Type", contentType);
        }
        // A length of -1 tells HttpServer there is no response body, while 0 would mean a chunked
        // body of unknown length.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0)
        {
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(bytes);
            }
        }
        // Closing ends the exchange even when no body stream was opened.
        exchange.close();
    }

    private static byte[] read(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // Reads until the stream reports its end.
        while ((read = in.read(buffer)) > 0)
        {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static final class Resource
    {
        final String contentType;
        final String body;
        final int revision;

        Resource(String contentType, String body, int revision)
        {
            this.contentType = contentType;
            this.body = body;
            this.revision = revision;
        }

        String etag()
        {
            // Quoted revision plus body hash, so every write changes the ETag even when the body
            // is the same; tombstones hash as 0.
            return "\"" + revision + "-" + (body == null ? 0 : body.hashCode()) + "\"";
        }
    }
}
