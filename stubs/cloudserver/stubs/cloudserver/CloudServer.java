// A stand-in for the online-storage (RestFS) server, written from the calls of the online-storage module's client.
package stubs.cloudserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * An online-storage server on the loopback address holding a tree of folders and files in memory.
 * <ul>
 * <li>{@code /restfs/}: the RestFS API: {@code userinfo}; GET of a resource ({@code resource/N} or
 * {@code resourceAlias/ROOT|TRASH}, children with {@code option=children}, 304 for a matching
 * If-None-Match); POST to a container creates files and folders (one part per name, with an upload
 * address for files); {@code ID/move}, {@code ID/copy} (conflict=rename|overwrite); PATCH renames and sets the "ui:photoalbum" description;
 * DELETE removes from the trash; {@code TRASH/children} empties it; {@code ID/upload}; {@code search}
 * (exact_match, prefix_match, like_match, ancestor, range, and, or, not; sorted by {@code sort}, paged by
 * {@code offset} and {@code length}); {@code search/facets} (per facet property, the number of hits of each value);
 * {@code ID/share} and {@code share}; {@code guest/OWNER/HASH/ID} (a share opened through its link, with its pin in
 * X-UI-SHARE-PIN; {@code trash} moves into the owner's trash); {@code connectedshare} (the shares of others kept).</li>
 * <li>{@code /transfer/upload/ID} (PUT or POST of the bytes; chunks carry Content-Range; a JSON {@code {"uri": ...}}
 * uploads the content behind that address, read through {@link #externalContent}) and
 * {@code /transfer/download/ID}.</li>
 * <li>{@code /context/NAME}: a mobile context whose restFSServiceUri points at {@code /restfs/}.</li>
 * </ul>
 * Seed it with {@link #createFolder} and {@link #createFile}; start and stop it around a run.
 */
public class CloudServer {

    public static final String ROOT = "resourceAlias/ROOT";
    public static final String TRASH = "resourceAlias/TRASH";
    public static final String REST_FS_SCOPE = "restfs";
    /** The account's online-storage service id (userinfo), which the cloud pushes name. */
    public static final String OS_SERVICE_ID = "os-service-1";

    private static final ObjectMapper JSON = new ObjectMapper();

    private final Map<String, Node> nodes = new LinkedHashMap<>();
    private final Map<String, ObjectNode> shares = new LinkedHashMap<>();
    /** The shares of others the user keeps, by their "connectedshare/N" id. */
    private final Map<String, ObjectNode> connectedShares = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(100);
    private final AtomicLong clock = new AtomicLong(1_600_000_000_000L);
    private HttpServer server;
    private long quotaMax = 2L * 1024 * 1024 * 1024;
    /** Push token to the urn it was subscribed for. */
    private final Map<String, String> pushSubscriptions = new LinkedHashMap<>();
    /** Reads the content behind an address an upload by URI names (null: not found); by default a plain GET. */
    public volatile java.util.function.Function<String, byte[]> externalContent = CloudServer::fetch;

    /** One resource of the tree. */
    public static final class Node {
        public final String id;
        public String name;
        public final String type;
        public String parent;
        public byte[] content = new byte[0];
        public long created;
        public long modified;
        public long version = 1;
        public String description;
        /** The "ui:client" properties the app set, e.g. the backup folder flag and index. */
        public ObjectNode client;
        /** A photo's or video's capture time (GMT millis; 0: unknown, its upload time counts) and pixel width. */
        public long taken;
        public int width;

        Node(String id, String name, String type, String parent, long now) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.parent = parent;
            this.created = now;
            this.modified = now;
        }

        boolean isFile() {
            return "file".equals(type);
        }

        String eTag() {
            return "\"" + id.hashCode() + "-" + version + "\"";
        }
    }

    public CloudServer() {
        nodes.put(ROOT, new Node(ROOT, "ROOT", "aliasContainer", null, clock.get()));
        nodes.put(TRASH, new Node(TRASH, "TRASH", "aliasContainer", null, clock.get()));
    }

    public synchronized CloudServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public String restFsUri() {
        return baseUrl() + "restfs/";
    }

    /** Endpoint the module's mobile context is read from (the document names it, e.g. "MobileMailContext"). */
    public String contextEndpoint() {
        return baseUrl() + "context/";
    }

    // ---- seeding and inspection

    public synchronized String createFolder(String parentId, String name) {
        return add(parentId, name, "container", null).id;
    }

    public synchronized String createFile(String parentId, String name, byte[] content) {
        return add(parentId, name, "file", content).id;
    }

    /** A photo or video taken at the given time, with its pixel width, as the server's media analysis records it. */
    public synchronized String createMedia(String parentId, String name, byte[] content, long taken, int width) {
        Node node = add(parentId, name, "file", content);
        node.taken = taken;
        node.width = width;
        return node.id;
    }

    public synchronized Node get(String id) {
        return nodes.get(id);
    }

    public synchronized List<Node> children(String parentId) {
        List<Node> result = new ArrayList<>();
        for (Node node : nodes.values()) {
            if (parentId.equals(node.parent)) {
                result.add(node);
            }
        }
        return result;
    }

    public synchronized Node childNamed(String parentId, String name) {
        for (Node node : children(parentId)) {
            if (node.name.equalsIgnoreCase(name)) {
                return node;
            }
        }
        return null;
    }

    private Node add(String parentId, String name, String type, byte[] content) {
        if (!nodes.containsKey(parentId)) {
            throw new IllegalArgumentException("no container " + parentId);
        }
        Node node = new Node("resource/" + ids.incrementAndGet(), name, type, parentId, clock.addAndGet(1000));
        if (content != null) {
            node.content = content;
        }
        nodes.put(node.id, node);
        touch(parentId);
        return node;
    }

    private void touch(String id) {
        Node node = nodes.get(id);
        if (node != null) {
            node.version++;
            node.modified = clock.addAndGet(1000);
        }
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith("/restfs/")) {
                synchronized (this) {
                    restFs(exchange, URLDecoder.decode(path.substring("/restfs/".length()), "UTF-8"));
                }
            } else if (path.startsWith("/transfer/upload/")) {
                synchronized (this) {
                    upload(exchange, path.substring("/transfer/upload/".length()));
                }
            } else if (path.startsWith("/transfer/download/")) {
                Node node = get(path.substring("/transfer/download/".length()));
                if (node == null) {
                    send(exchange, 404, null);
                } else {
                    sendBytes(exchange, 200, node.content, "application/octet-stream");
                }
            } else if (path.startsWith("/context/")) {
                String xml = "<MobileMailContext>"
                        + "<entry key=\"restFSServiceUri\">" + restFsUri() + "</entry>"
                        + "<entry key=\"restFSAtHint\">" + REST_FS_SCOPE + "</entry>"
                        + "<scope id=\"" + REST_FS_SCOPE + "\">" + REST_FS_SCOPE + "</scope>"
                        + "</MobileMailContext>";
                sendBytes(exchange, 200, xml.getBytes(StandardCharsets.UTF_8), "application/xml");
            } else {
                send(exchange, 404, null);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, error(500, e.toString()));
        } finally {
            exchange.close();
        }
    }

    private void restFs(HttpExchange exchange, String path) throws IOException {
        String method = exchange.getRequestMethod();
        Map<String, String> query = query(exchange.getRequestURI());
        if (path.equals("userinfo")) {
            send(exchange, 200, userinfo());
        } else if (path.equals("quota/increase") && "POST".equals(method)) {
            // the all-in-one offer: one more GiB of storage
            quotaMax += 1024L * 1024 * 1024;
            send(exchange, 200, userinfo());
        } else if (path.equals("push/subscriptions") && "POST".equals(method)) {
            JsonNode subscription = body(exchange);
            pushSubscriptions.put(subscription.path("token").asText(), subscription.path("urn").asText());
            send(exchange, 201, null);
        } else if (path.startsWith("push/subscriptions/") && "DELETE".equals(method)) {
            boolean known = pushSubscriptions.remove(path.substring("push/subscriptions/".length())) != null;
            send(exchange, known ? 204 : 404, null);
        } else if (path.equals("search")) {
            search(exchange);
        } else if (path.equals("search/facets")) {
            facets(exchange);
        } else if (path.equals("share")) {
            ArrayNode list = JSON.createArrayNode();
            for (ObjectNode share : shares.values()) {
                ObjectNode copy = share.deepCopy();
                Node node = nodes.get(share.get("resourceURI").asText());
                if (node != null) {
                    copy.set("resource", info(node, false, false));
                }
                list.add(copy);
            }
            send(exchange, 200, list);
        } else if (path.startsWith("share/")) {
            ObjectNode share = shares.get(path);
            if (share == null) {
                send(exchange, 404, error(404, "SHARE_NOT_FOUND"));
            } else if ("DELETE".equals(method)) {
                shares.remove(path);
                send(exchange, 204, null);
            } else {
                share.setAll((ObjectNode) body(exchange));
                send(exchange, 200, share);
            }
        } else if (path.startsWith("guest/")) {
            guest(exchange, method, path.substring("guest/".length()), query);
        } else if (path.equals("connectedshare") || path.startsWith("connectedshare/")) {
            connectedShare(exchange, method, path);
        } else {
            resource(exchange, method, path, query);
        }
    }

    private void resource(HttpExchange exchange, String method, String path, Map<String, String> query) throws IOException {
        String id = resourceIdOf(path);
        String action = path.length() > id.length() ? path.substring(id.length() + 1) : "";
        Node node = nodes.get(id);
        if (node == null) {
            send(exchange, 404, error(404, "HTTP_NOT_FOUND"));
            return;
        }
        switch (method + " " + action) {
            case "GET ": {
                String ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
                exchange.getResponseHeaders().add("ETag", node.eTag());
                if (node.eTag().equals(ifNoneMatch)) {
                    send(exchange, 304, null);
                } else {
                    send(exchange, 200, info(node, query.containsKey("option=children"), true));
                }
                break;
            }
            case "POST ":
                send(exchange, 200, create(node, (ArrayNode) body(exchange)));
                break;
            case "POST move":
            case "POST copy":
                send(exchange, 200, moveOrCopy(node, (ArrayNode) body(exchange), "copy".equals(action), query.get("conflict")));
                break;
            case "PATCH ":
                send(exchange, 200, patch(node, body(exchange)));
                break;
            case "DELETE ": {
                ObjectNode parts = JSON.createObjectNode();
                if (!isInTrash(node)) {
                    parts.set(id, part(409, null));
                } else {
                    delete(node);
                    parts.set(id, part(204, null));
                }
                send(exchange, 200, parts);
                break;
            }
            case "DELETE children":
                for (Node child : children(id)) {
                    delete(child);
                }
                touch(id);
                send(exchange, 200, info(node, false, true));
                break;
            case "POST upload": {
                ObjectNode link = JSON.createObjectNode();
                link.put("uploadURI", baseUrl() + "transfer/upload/" + id);
                send(exchange, 200, link);
                break;
            }
            case "GET share": {
                ArrayNode list = JSON.createArrayNode();
                for (ObjectNode share : shares.values()) {
                    if (id.equals(share.get("resourceURI").asText())) {
                        list.add(share);
                    }
                }
                send(exchange, 200, list);
                break;
            }
            case "POST share": {
                ObjectNode request = (ObjectNode) ((ArrayNode) body(exchange)).get(0);
                ObjectNode share = JSON.createObjectNode();
                String shareId = "share/" + ids.incrementAndGet();
                share.put("shareURI", shareId);
                share.put("resourceURI", id);
                share.put("writable", request.path("permission").path("write").asBoolean(false));
                share.put("notificationsEnabled", request.path("notificationsEnabled").asBoolean(true));
                share.put("hasPin", request.hasNonNull("pin"));
                if (request.hasNonNull("pin")) {
                    share.put("pin", request.get("pin").asText());
                }
                share.set("expirationMillis", request.get("expirationMillis"));
                shares.put(shareId, share);
                ObjectNode entry = JSON.createObjectNode();
                entry.put("status", 201);
                ObjectNode entity = share.deepCopy();
                entity.set("resource", info(node, false, true));
                entry.set("entity", entity);
                ObjectNode answer = JSON.createObjectNode();
                answer.set(request.path("guestEmail").asText("!ano"), entry);
                send(exchange, 200, answer);
                break;
            }
            default:
                send(exchange, 405, error(405, "HTTP_NOT_ALLOWED"));
        }
    }

    // ---- guest API: a share opened by someone else through its link "OWNER/HASH", with its pin in X-UI-SHARE-PIN

    /** Shares a resource as a link (pin and expiration may be null); returns the hash the guest API names it by. */
    public synchronized String createShare(String resourceId, String pin, Long expirationMillis, boolean writable) {
        ObjectNode share = JSON.createObjectNode();
        String shareId = "share/" + ids.incrementAndGet();
        share.put("shareURI", shareId);
        share.put("resourceURI", resourceId);
        share.put("writable", writable);
        share.put("hasPin", pin != null);
        if (pin != null) {
            share.put("pin", pin);
        }
        share.put("expirationMillis", expirationMillis);
        shares.put(shareId, share);
        return shareId.substring("share/".length());
    }

    /** The owner changes the pin of a share (null: none). */
    public synchronized void setSharePin(String shareHash, String pin) {
        ObjectNode share = shares.get("share/" + shareHash);
        share.put("hasPin", pin != null);
        share.put("pin", pin);
    }

    /** The share of a resource as the server keeps it (null: not shared). */
    public synchronized ObjectNode shareOf(String resourceId) {
        for (ObjectNode share : shares.values()) {
            if (resourceId.equals(share.get("resourceURI").asText())) {
                return share.deepCopy();
            }
        }
        return null;
    }

    /** The connected shares the app created, as the server keeps them. */
    public synchronized List<ObjectNode> connectedShares() {
        return new ArrayList<>(connectedShares.values());
    }

    private void guest(HttpExchange exchange, String method, String path, Map<String, String> query) throws IOException {
        String[] segments = path.split("/", 3);
        ObjectNode share = segments.length < 3 ? null : shares.get("share/" + segments[1]);
        if (share == null) {
            send(exchange, 404, error(404, "SHARE_NOT_FOUND"));
            return;
        }
        long expiration = share.path("expirationMillis").asLong(0);
        String pin = exchange.getRequestHeaders().getFirst("X-UI-SHARE-PIN");
        if (expiration > 0 && expiration <= System.currentTimeMillis()) {
            send(exchange, 410, error(410, "SHARE_EXPIRED"));
        } else if (share.hasNonNull("pin") && pin == null) {
            send(exchange, 403, error(403, "SHARE_PIN_REQUIRED"));
        } else if (share.hasNonNull("pin") && !share.get("pin").asText().equals(pin)) {
            send(exchange, 403, error(403, "SHARE_WRONG_PIN"));
        } else if (!"GET".equals(method) && !share.path("writable").asBoolean(false)) {
            send(exchange, 403, error(403, "HTTP_FORBIDDEN"));
        } else {
            String rootId = share.get("resourceURI").asText();
            String rest = segments[2].startsWith(ROOT) ? rootId + segments[2].substring(ROOT.length()) : segments[2];
            if (rest.equals("trash")) {
                ArrayNode inShare = JSON.createArrayNode();
                for (JsonNode id : body(exchange)) {
                    if (isWithin(id.asText(), rootId)) {
                        inShare.add(id);
                    }
                }
                send(exchange, 200, moveOrCopy(nodes.get(TRASH), inShare, false, null));
            } else if (!isWithin(resourceIdOf(rest), rootId)) {
                send(exchange, 404, error(404, "HTTP_NOT_FOUND"));
            } else if ("GET".equals(method)) {
                Node node = nodes.get(resourceIdOf(rest));
                ObjectNode info = info(node, true, false);
                // each child names the listed folder as its parent; the share's root has none the guest may see
                ((ObjectNode) info.get("ui:fs")).putArray("parents");
                for (JsonNode child : info.get("ui:fs").get("children")) {
                    ((ObjectNode) child.get("ui:fs")).putArray("parents").add(info(node, false, false));
                }
                ObjectNode detail = share.deepCopy();
                detail.remove("pin");
                detail.putObject("resourcePermission").put("writable", share.path("writable").asBoolean(false));
                info.putObject("ui:share").putArray("share").add(detail);
                send(exchange, 200, info);
            } else {
                resource(exchange, method, rest, query);
            }
        }
    }

    private boolean isWithin(String id, String rootId) {
        for (Node current = nodes.get(id); current != null; current = nodes.get(current.parent)) {
            if (current.id.equals(rootId)) {
                return true;
            }
        }
        return false;
    }

    private void connectedShare(HttpExchange exchange, String method, String path) throws IOException {
        if (path.equals("connectedshare") && "POST".equals(method)) {
            ObjectNode entry = (ObjectNode) body(exchange);
            for (ObjectNode existing : connectedShares.values()) {
                if (existing.path("shareURI").equals(entry.path("shareURI"))) {
                    send(exchange, 409, error(409, "HTTP_CONFLICT"));
                    return;
                }
            }
            String id = "connectedshare/" + ids.incrementAndGet();
            entry.put("connectedShareURI", id);
            entry.put("creationMillis", clock.addAndGet(1000));
            connectedShares.put(id, entry);
            send(exchange, 201, entry);
        } else if (path.equals("connectedshare")) {
            ArrayNode list = JSON.createArrayNode();
            connectedShares.values().forEach(list::add);
            send(exchange, 200, list);
        } else if (!connectedShares.containsKey(path)) {
            send(exchange, 404, error(404, "HTTP_NOT_FOUND"));
        } else if ("DELETE".equals(method)) {
            connectedShares.remove(path);
            send(exchange, 204, null);
        } else {
            ObjectNode entry = connectedShares.get(path);
            entry.setAll((ObjectNode) body(exchange));
            entry.put("connectedShareURI", path);
            send(exchange, 200, entry);
        }
    }

    private static String resourceIdOf(String path) {
        String[] segments = path.split("/");
        return segments.length >= 2 ? segments[0] + "/" + segments[1] : path;
    }

    private ObjectNode userinfo() {
        ObjectNode userinfo = JSON.createObjectNode();
        ObjectNode aliases = userinfo.putObject("aliases");
        aliases.put("ROOT", ROOT);
        aliases.put("TRASH", TRASH);
        long used = 0;
        for (Node node : nodes.values()) {
            used += node.content.length;
        }
        ObjectNode contentSize = userinfo.putObject("quotas").putObject("contentSize");
        contentSize.put("current", used);
        contentSize.put("max", quotaMax);
        userinfo.putObject("account").put("language", "de").put("osServiceId", OS_SERVICE_ID);
        return userinfo;
    }

    public synchronized Map<String, String> getPushSubscriptions() {
        return new LinkedHashMap<>(pushSubscriptions);
    }

    public synchronized long getQuotaMax() {
        return quotaMax;
    }

    public synchronized void setQuotaMax(long quotaMax) {
        this.quotaMax = quotaMax;
    }

    private ObjectNode create(Node container, ArrayNode requests) {
        ObjectNode parts = JSON.createObjectNode();
        for (JsonNode request : requests) {
            String name = request.path("path").asText();
            String type = "container".equalsIgnoreCase(request.path("resourceType").asText("file")) ? "container" : "file";
            Node existing = childNamed(container.id, name);
            if (existing != null && !(request.path("forceOverwrite").asBoolean(false) && existing.isFile() && "file".equals(type))) {
                parts.set(name, part(409, null));
                continue;
            }
            Node node = existing != null ? existing : add(container.id, name, type, null);
            ObjectNode part = part(201, node);
            if (node.isFile()) {
                part.putObject("ui:link").put("uploadURI", baseUrl() + "transfer/upload/" + node.id);
            }
            parts.set(name, part);
        }
        return parts;
    }

    private ObjectNode moveOrCopy(Node target, ArrayNode ids, boolean copy, String conflict) {
        ObjectNode parts = JSON.createObjectNode();
        for (JsonNode idNode : ids) {
            Node node = nodes.get(idNode.asText());
            if (node == null) {
                parts.set(idNode.asText(), part(404, null));
                continue;
            }
            String name = node.name;
            Node clash = childNamed(target.id, name);
            if (clash != null && clash != node) {
                if ("overwrite".equals(conflict)) {
                    delete(clash);
                } else if ("rename".equals(conflict) || TRASH.equals(target.id)) {
                    name = freeName(target.id, name);
                } else {
                    parts.set(node.id, part(409, null));
                    continue;
                }
            }
            Node result = copy ? copyTree(node, target.id) : node;
            touch(result.parent);
            result.parent = target.id;
            result.name = name;
            result.version++;
            touch(target.id);
            parts.set(node.id, part(200, result));
        }
        return parts;
    }

    private Node copyTree(Node node, String parentId) {
        Node copy = add(parentId, node.name, node.type, node.content.clone());
        for (Node child : children(node.id)) {
            copyTree(child, copy.id);
        }
        return copy;
    }

    private String freeName(String parentId, String name) {
        int dot = name.lastIndexOf('.');
        String stem = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            String candidate = stem + " (" + i + ")" + extension;
            if (childNamed(parentId, candidate) == null) {
                return candidate;
            }
        }
    }

    private ObjectNode patch(Node node, JsonNode changes) {
        ObjectNode parts = JSON.createObjectNode();
        if (changes.has("name")) {
            String name = changes.get("name").asText();
            Node clash = node.parent == null ? null : childNamed(node.parent, name);
            if (name.isEmpty() || (clash != null && clash != node)) {
                parts.set(node.id, part(409, null));
                return parts;
            }
            node.name = name;
            touch(node.parent);
        }
        if (changes.path("ui:photoalbum").has("description")) {
            node.description = changes.get("ui:photoalbum").get("description").asText();
        }
        if (changes.path("ui:client").isObject()) {
            if (node.client == null) {
                node.client = JSON.createObjectNode();
            }
            node.client.setAll((ObjectNode) changes.get("ui:client"));
        }
        node.version++;
        node.modified = clock.addAndGet(1000);
        parts.set(node.id, part(200, node));
        return parts;
    }

    private void delete(Node node) {
        for (Node child : children(node.id)) {
            delete(child);
        }
        nodes.remove(node.id);
        shares.values().removeIf(share -> node.id.equals(share.get("resourceURI").asText()));
        touch(node.parent);
    }

    private boolean isInTrash(Node node) {
        for (Node current = node; current != null; current = nodes.get(current.parent)) {
            if (TRASH.equals(current.parent)) {
                return true;
            }
        }
        return false;
    }

    private void upload(HttpExchange exchange, String id) throws IOException {
        Node node = nodes.get(id);
        if (node == null || !node.isFile()) {
            send(exchange, 404, error(404, "HTTP_NOT_FOUND"));
            return;
        }
        byte[] bytes = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json") && JSON.readTree(bytes).hasNonNull("uri")) {
            bytes = externalContent.apply(JSON.readTree(bytes).get("uri").asText());
            if (bytes == null) {
                send(exchange, 400, error(400, "HTTP_BAD_REQUEST"));
                return;
            }
        }
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        if (range != null && range.startsWith("bytes ") && !range.startsWith("bytes */")) {
            // a chunk "bytes FROM-TO/TOTAL" lands at its offset; the file grows to TOTAL
            long from = Long.parseLong(range.substring(6, range.indexOf('-')));
            int total = Integer.parseInt(range.substring(range.indexOf('/') + 1));
            byte[] content = java.util.Arrays.copyOf(node.content, total);
            System.arraycopy(bytes, 0, content, (int) from, bytes.length);
            node.content = content;
        } else {
            node.content = bytes;
        }
        node.version++;
        node.modified = clock.addAndGet(1000);
        touch(node.parent);
        send(exchange, 201, info(node, false, true));
    }

    // ---- search

    private List<Node> hits(JsonNode query, String base) {
        List<Node> hits = new ArrayList<>();
        for (Node node : nodes.values()) {
            if (node.parent != null && matches(node, query, base)) {
                hits.add(node);
            }
        }
        return hits;
    }

    private void search(HttpExchange exchange) throws IOException {
        List<Node> hits = hits(body(exchange), "search");
        // "sort=ui:meta:user.created-d,creationMillis-d": keys in order, "-a" ascending, "-d" descending, "ui:fs"
        // when no namespace is named; "offset" and "length" cut the page, "hitCount" counts all hits
        Map<String, String> params = query(exchange.getRequestURI());
        if (params.containsKey("sort")) {
            List<String> keys = new ArrayList<>(List.of(URLDecoder.decode(params.get("sort"), "UTF-8").split(",")));
            java.util.Collections.reverse(keys);
            for (String key : keys) {
                int dot = key.lastIndexOf('.');
                String namespace = dot < 0 ? "ui:fs" : key.substring(0, dot);
                String property = key.substring(dot + 1, key.length() - 2);
                int direction = key.endsWith("-d") ? -1 : 1;
                hits.sort((a, b) -> {
                    String x = property(a, namespace, property);
                    String y = property(b, namespace, property);
                    return x == null || y == null ? compare(x, y) : compare(x, y) * direction;
                });
            }
        }
        int total = hits.size();
        int offset = Math.min(total, Integer.parseInt(params.getOrDefault("offset", "0")));
        int length = Integer.parseInt(params.getOrDefault("length", String.valueOf(total)));
        hits = new ArrayList<>(hits.subList(offset, Math.min(total, offset + length)));
        ArrayNode results = JSON.createArrayNode();
        for (Node hit : hits) {
            results.add(info(hit, false, true));
        }
        String accept = exchange.getRequestHeaders().getFirst("Accept");
        if (accept != null && accept.contains("searchresult-v2")) {
            ObjectNode paged = JSON.createObjectNode();
            paged.put("hitCount", total);
            paged.set("results", results);
            send(exchange, 200, paged);
        } else {
            send(exchange, 200, results);
        }
    }

    /**
     * Sorting runs key by key from the last to the first (a stable sort), so the first key decides first; a missing
     * value sorts after all others.
     */
    private static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        try {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /** {"query": ..., "facets": {namespace: {property: {...}}}}: for each property, value: {"count": hits}. */
    private void facets(HttpExchange exchange) throws IOException {
        JsonNode request = body(exchange);
        List<Node> hits = hits(request.get("query"), "search/facets");
        ObjectNode answer = JSON.createObjectNode();
        Iterator<Map.Entry<String, JsonNode>> spaces = request.path("facets").fields();
        while (spaces.hasNext()) {
            Map.Entry<String, JsonNode> space = spaces.next();
            ObjectNode namespace = answer.putObject(space.getKey());
            Iterator<String> properties = space.getValue().fieldNames();
            while (properties.hasNext()) {
                String property = properties.next();
                ObjectNode counts = namespace.putObject(property);
                for (Node hit : hits) {
                    String value = property(hit, space.getKey(), property);
                    if (value != null) {
                        int count = counts.path(value).path("count").asInt();
                        counts.putObject(value).put("count", count + 1);
                    }
                }
            }
        }
        send(exchange, 200, answer);
    }

    /** base: the request's path below /restfs/, against which the query's relative resource URIs resolve. */
    private boolean matches(Node node, JsonNode query, String base) {
        if (query == null || query.isNull() || query.size() == 0) {
            return true;
        }
        Iterator<Map.Entry<String, JsonNode>> fields = query.fields();
        Map.Entry<String, JsonNode> condition = fields.next();
        JsonNode value = condition.getValue();
        switch (condition.getKey()) {
            case "and":
                for (JsonNode element : value) {
                    if (!matches(node, element, base)) {
                        return false;
                    }
                }
                return true;
            case "or":
                for (JsonNode element : value) {
                    if (matches(node, element, base)) {
                        return true;
                    }
                }
                return value.size() == 0;
            case "not":
                return !matches(node, value, base);
            case "ancestor": {
                String ancestor = URI.create("/restfs/" + base).resolve(value.path("ref").path("ui:fs").path("resourceURI").asText())
                        .getPath().substring("/restfs/".length());
                if ("true".equals(value.path("onlyParent").asText())) {
                    return ancestor.equals(node.parent);
                }
                for (Node current = nodes.get(node.parent); current != null; current = nodes.get(current.parent)) {
                    if (current.id.equals(ancestor)) {
                        return true;
                    }
                }
                return false;
            }
            case "exact_match":
            case "prefix_match":
            case "like_match":
            case "range":
                return matchesProperties(node, condition.getKey(), value);
            default:
                return false;
        }
    }

    private boolean matchesProperties(Node node, String operator, JsonNode namespaces) {
        Iterator<Map.Entry<String, JsonNode>> spaces = namespaces.fields();
        while (spaces.hasNext()) {
            Map.Entry<String, JsonNode> space = spaces.next();
            Iterator<Map.Entry<String, JsonNode>> properties = space.getValue().fields();
            while (properties.hasNext()) {
                Map.Entry<String, JsonNode> property = properties.next();
                String actual = property(node, space.getKey(), property.getKey());
                if (actual == null) {
                    return false;
                }
                JsonNode expected = property.getValue();
                String wanted = expected.asText().toLowerCase(Locale.ROOT);
                String have = actual.toLowerCase(Locale.ROOT);
                boolean ok;
                switch (operator) {
                    case "exact_match":
                        ok = have.equals(wanted);
                        break;
                    case "prefix_match":
                        ok = have.startsWith(wanted);
                        break;
                    case "like_match":
                        ok = have.contains(wanted);
                        break;
                    default:
                        ok = inRange(actual, expected);
                }
                if (!ok) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean inRange(String actual, JsonNode bounds) {
        try {
            double value = Double.parseDouble(actual);
            return (!bounds.has("from") || value >= Double.parseDouble(bounds.get("from").asText()))
                    && (!bounds.has("to") || value <= Double.parseDouble(bounds.get("to").asText()));
        } catch (NumberFormatException e) {
            return (!bounds.has("from") || actual.compareTo(bounds.get("from").asText()) >= 0)
                    && (!bounds.has("to") || actual.compareTo(bounds.get("to").asText()) <= 0);
        }
    }

    private String property(Node node, String namespace, String property) {
        if ("ui:fs".equals(namespace)) {
            switch (property) {
                case "name":
                    return node.name;
                case "resourceType":
                    return node.type;
                case "resourceURI":
                    return node.id;
                case "contentETag":
                    return node.eTag();
                case "creationMillis":
                    return String.valueOf(node.created);
                case "modificationMillis":
                    return String.valueOf(node.modified);
                case "size":
                    return String.valueOf(node.content.length);
                default:
                    return null;
            }
        }
        if ("ui:meta:resource".equals(namespace) && "mimetype".equals(property)) {
            return mimeType(node.name);
        }
        boolean media = node.isFile() && (mimeType(node.name).startsWith("image/") || mimeType(node.name).startsWith("video/"));
        if ("ui:media".equals(namespace) && "visual".equals(property)) {
            return String.valueOf(media);
        }
        if ("ui:meta:document".equals(namespace) && "width".equals(property)) {
            return media && node.width > 0 ? String.valueOf(node.width) : null;
        }
        if ("ui:meta:user".equals(namespace) && media) {
            // the capture time, as a date-time without zone (GMT), and its day
            String created = java.time.Instant.ofEpochMilli(captured(node)).toString().replace("Z", "");
            created = created.length() == 19 ? created + ".000" : created;
            return "created".equals(property) ? created : "createdate".equals(property) ? created.substring(0, 10) : null;
        }
        if ("ui:client".equals(namespace) && node.client != null && node.client.has(property)) {
            return node.client.get(property).asText();
        }
        return null;
    }

    private static long captured(Node node) {
        return node.taken > 0 ? node.taken : node.created;
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        } else if (lower.endsWith(".txt")) {
            return "text/plain";
        }
        return "application/octet-stream";
    }

    // ---- JSON

    private ObjectNode fs(Node node) {
        ObjectNode fs = JSON.createObjectNode();
        fs.put("resourceURI", node.id);
        fs.put("name", node.name);
        fs.put("resourceType", node.type);
        fs.put("size", node.content.length);
        fs.put("creationMillis", node.created);
        fs.put("modificationMillis", node.modified);
        fs.put("version", node.version);
        if (node.isFile()) {
            fs.put("contentETag", node.eTag());
        }
        fs.put("metaETag", node.eTag());
        return fs;
    }

    private ObjectNode info(Node node, boolean withChildren, boolean withParents) {
        ObjectNode info = JSON.createObjectNode();
        ObjectNode fs = fs(node);
        info.set("ui:fs", fs);
        if (node.isFile()) {
            ObjectNode link = info.putObject("ui:link");
            link.put("downloadURI", baseUrl() + "transfer/download/" + node.id);
            info.putObject("ui:meta:resource").put("mimetype", mimeType(node.name));
            String created = property(node, "ui:meta:user", "created");
            if (created != null) {
                info.putObject("ui:meta:user").put("created", created).put("creationTimeGMT", captured(node));
            }
            if (property(node, "ui:meta:document", "width") != null) {
                info.putObject("ui:meta:document").put("width", node.width);
            }
        }
        if (node.description != null) {
            info.putObject("ui:photoalbum").put("description", node.description);
        }
        if (node.client != null) {
            info.set("ui:client", node.client.deepCopy());
        }
        for (ObjectNode share : shares.values()) {
            if (node.id.equals(share.get("resourceURI").asText())) {
                info.putObject("ui:share").putArray("share").add(share);
                break;
            }
        }
        if (withParents && node.parent != null) {
            fs.putArray("parents").add(info(nodes.get(node.parent), false, false));
        }
        if (withChildren) {
            ArrayNode children = fs.putArray("children");
            for (Node child : children(node.id)) {
                children.add(info(child, false, false));
            }
        }
        return info;
    }

    private ObjectNode part(int status, Node node) {
        ObjectNode part = JSON.createObjectNode();
        part.put("status", status);
        if (node != null) {
            part.set("ui:fs", fs(node));
            part.putObject("headers").put("Location", "../" + node.id);
        }
        return part;
    }

    private static ObjectNode error(int status, String errorType) {
        ObjectNode error = JSON.createObjectNode();
        error.put("status", status);
        error.put("errorType", errorType);
        return error;
    }

    // ---- plumbing

    private static Map<String, String> query(URI uri) {
        Map<String, String> query = new LinkedHashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                // "option" repeats; each option is kept as "option=value"
                if (pair.startsWith("option=")) {
                    query.put(pair, "");
                } else if (eq > 0) {
                    query.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return query;
    }

    private static JsonNode body(HttpExchange exchange) throws IOException {
        byte[] bytes = readAll(exchange.getRequestBody());
        return bytes.length == 0 ? JSON.createObjectNode() : JSON.readTree(bytes);
    }

    private static byte[] fetch(String uri) {
        try (InputStream in = new java.net.URL(uri).openStream()) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        sendBytes(exchange, status, JSON.writeValueAsBytes(body), "application/json");
    }

    private static void sendBytes(HttpExchange exchange, int status, byte[] bytes, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
