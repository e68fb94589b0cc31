// Stand-in for the mail provider's servers (OAuth2 token endpoint, mobile context, mail REST API, account info, push registration), written from the app's Retrofit interfaces and MailCommunicator; it runs on loopback and keeps seeded mailboxes in memory.
package com.meltarix.stubs.mailserver;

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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

/**
 * Paths: /oauth2/token and /oauth2/authorize (sign-in), /context/MobileMailContext (mobile
 * context naming every service below), /mail/ (folders, mails, search, drafts, send),
 * /accountinfo/ (quota, addresses, spam setting), /push/, /mobsi/, /interceptions, /permission/,
 * /tnt/ (orders), /traco/, /postavise/, /ott (one-time tokens), /newspush/ and /news/ (breaking news), /pgp/ (PGP
 * service: settings, private key safe, keyring), /pgpdirectory/ (public keys).
 */
public final class MailServer {
    static final String[] FOLDER_TYPES = {"INBOX", "DRAFTS", "SENT", "TRASH", "SPAM"};

    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private final Map<String, Mailbox> mailboxes = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    /** The public key directory: armored public key by lower-case address. */
    public final Map<String, byte[]> publicKeys = new ConcurrentHashMap<>();
    /** One-time web sign-in tokens handed out at /ott (the brands' login address), by token: the user. */
    public final Map<String, String> oneTimeTokens = new ConcurrentHashMap<>();
    /** The online-storage (RestFS) server the mobile context names, when one runs beside this one. */
    public volatile String restFsServiceUri;
    /** The legacy (COMS) contacts service the mobile context names as address book, when one runs beside this one. */
    public volatile String addressBookUri;
    /** While set, every request is cut off unanswered, as by a server that can't be reached. */
    public volatile boolean unreachable;

    public static final class Attachment {
        public final String filename;
        public final String contentType;
        public final byte[] content;

        public Attachment(String filename, String contentType, byte[] content) {
            this.filename = filename;
            this.contentType = contentType;
            this.content = content;
        }
    }

    public static final class Mail {
        public final String id;
        public volatile String folderId;
        public String from;
        public List<String> to = new ArrayList<>();
        public List<String> cc = new ArrayList<>();
        public String subject = "";
        public String html = "";
        public String text = "";
        public long date;
        public boolean read;
        public boolean flagged;
        public boolean replied;
        public boolean forwarded;
        public boolean dispositionRequested;
        /** Set once the reader sent the read receipt (not on a denial). */
        public volatile boolean receiptSent;
        public List<String> tags = new ArrayList<>();
        public final List<Attachment> attachments = new ArrayList<>();
        /** The PGP type the server reports ("pgp/inline", "pgp/mime"), null for a plain mail. */
        public String pgpType;
        volatile long revision;

        Mail(String id) {
            this.id = id;
        }

        public String uri() {
            return "Mail/" + id;
        }
    }

    public static final class Folder {
        public final String id;
        public String name;
        public String type;
        public int expireDays;

        Folder(String id, String name, String type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }
    }

    public static final class Mailbox {
        public final String user;
        final String password;
        public String displayName;
        public final Map<String, Folder> folders = new LinkedHashMap<>();
        public final Map<String, Mail> mails = new ConcurrentHashMap<>();
        public final List<String> pushReceivers = Collections.synchronizedList(new ArrayList<>());
        public String spamMode = "3way";
        /** PGP key safe: the armored private key ring released by the code; the synced keyring. */
        public volatile byte[] pgpPrivateKey;
        public volatile String pgpCode;
        public volatile byte[] pgpKeyring = new byte[0];
        /** Track-and-trace orders (JSON as the service gives them) by order id. */
        public final Map<String, ObjectNode> orders = new ConcurrentHashMap<>();
        /** Permissions (consents) of the account by permission type, as last sent. */
        public final Map<String, JsonNode> permissions = new ConcurrentHashMap<>();
        /** TRACO tracking consents by name; the Post-Avise user state and whether a reminder is due. */
        public final Map<String, Boolean> tracoConsents = new ConcurrentHashMap<>();
        public volatile String postAviseState = "UNKNOWN";
        public volatile boolean postAviseReminder;
        /** Breaking-news push: push token by receiver URN; news subscription type by app installation. */
        public final Map<String, String> newsPushReceivers = new ConcurrentHashMap<>();
        public final Map<String, String> newsSubscriptions = new ConcurrentHashMap<>();
        /** Set for a multi-factor account: the password grant is refused, it signs in with a code at this brand. */
        public volatile String mfaBrand;
        /** The interception page (interceptionFrontendUrl, interceptionType) the service offers, or null for none. */
        public volatile ObjectNode interception;
        /** Whether the account's context (PAC) says it gets advertising; false: an ad-free account. */
        public volatile boolean showAdvertising;
        final AtomicLong revision = new AtomicLong(1);

        Mailbox(String user, String password) {
            this.user = user;
            this.password = password;
            this.displayName = user.substring(0, user.indexOf('@'));
        }

        public Folder folder(String type) {
            for (Folder folder : folders.values()) {
                if (folder.type.equals(type)) {
                    return folder;
                }
            }
            return null;
        }

        public synchronized List<Mail> mailsIn(String folderType) {
            Folder folder = folder(folderType);
            return mails.values().stream().filter(m -> folder != null && folder.id.equals(m.folderId))
                    .sorted(Comparator.comparingLong((Mail m) -> m.date).reversed()).collect(Collectors.toList());
        }

        /** Marks a mail as changed, as a change made by another client would. */
        public synchronized long touch(Mail mail) {
            mail.revision = revision.incrementAndGet();
            return mail.revision;
        }
    }

    private MailServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the loopback address; port 0 picks a free port. */
    public static MailServer start(int port) throws IOException {
        return new MailServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A mailbox with the folders Inbox, Drafts, Sent, Trash and Spam. */
    public Mailbox addMailbox(String user, String password) {
        Mailbox box = new Mailbox(user.toLowerCase(Locale.ROOT), password);
        int n = 1;
        for (String type : FOLDER_TYPES) {
            String name = type.charAt(0) + type.substring(1).toLowerCase(Locale.ROOT);
            box.folders.put(String.valueOf(n), new Folder(String.valueOf(n++), name, type));
        }
        mailboxes.put(box.user, box);
        return box;
    }

    /** A user folder in the user's mailbox; {@link #addMail} puts a mail there with the folder type USER_DEFINED. */
    public Folder addFolder(String user, String name) {
        Folder folder = new Folder(String.valueOf(ids.incrementAndGet()), name, "USER_DEFINED");
        mailbox(user).folders.put(folder.id, folder);
        return folder;
    }

    /** The user an access token was issued to, null for a token this server did not issue. */
    public String userOf(String accessToken) {
        return tokens.get(accessToken);
    }

    public Mailbox mailbox(String user) {
        return mailboxes.get(user.toLowerCase(Locale.ROOT));
    }

    public Mail addMail(String user, String folderType, String from, String subject, String text) {
        Mailbox box = mailbox(user);
        Mail mail = new Mail(String.valueOf(ids.incrementAndGet()));
        mail.folderId = box.folder(folderType).id;
        mail.from = from;
        mail.to.add(box.user);
        mail.subject = subject;
        mail.text = text;
        mail.html = "<html><body><p>" + text + "</p></body></html>";
        mail.date = System.currentTimeMillis() - (1000 - ids.get() % 1000) * 60_000L;
        box.mails.put(mail.id, mail);
        box.touch(mail);
        return mail;
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        if (unreachable) {
            ex.close();
            return;
        }
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/oauth2/token")) {
                token(ex, method);
            } else if (path.startsWith("/oauth2/authorize")) {
                authorize(ex);
            } else {
                Mailbox box = authorized(ex);
                if (box == null) {
                    send(ex, 401, "text/plain", "invalid_token".getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/context/")) {
                    send(ex, 200, "application/xml", mobileContext(box).getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/mail/")) {
                    mail(ex, box, method, path.substring("/mail/".length()));
                } else if (path.startsWith("/accountinfo/")) {
                    accountInfo(ex, box, method, path.substring("/accountinfo/".length()));
                } else if (path.startsWith("/push/PushReceiver")) {
                    push(ex, box, method, path);
                } else if (path.startsWith("/mobsi/userdata")) {
                    json(ex, 200, JSON.createObjectNode().set("contact", JSON.createObjectNode().put("firstName", box.displayName).put("gender", "UNKNOWN")));
                } else if (path.startsWith("/permission/permissions")) {
                    permissions(ex, box, method);
                } else if (path.startsWith("/tnt/orders")) {
                    orders(ex, box, method, path.substring("/tnt/orders".length()));
                } else if (path.startsWith("/pgp/")) {
                    pgp(ex, box, method, path.substring("/pgp/".length()));
                } else if (path.startsWith("/pgpdirectory/publickey")) {
                    byte[] key = publicKeys.get(String.valueOf(form(ex.getRequestURI().getRawQuery()).get("email")).toLowerCase(Locale.ROOT));
                    send(ex, key == null ? 404 : 200, "application/pgp-keys", key == null ? new byte[0] : key);
                } else if (path.startsWith("/traco/consents")) {
                    json(ex, 200, JSON.createObjectNode().set("consents", JSON.valueToTree(box.tracoConsents)));
                } else if (path.startsWith("/traco/nextForcedLayer")) {
                    json(ex, 200, JSON.createObjectNode());
                } else if (path.startsWith("/postavise/userstate")) {
                    json(ex, 200, JSON.createObjectNode().put("state", box.postAviseState).put("showReminder", box.postAviseReminder));
                } else if (path.startsWith("/newspush/subscriptions") || path.startsWith("/news/subscriptions/")) {
                    news(ex, box, method, path);
                } else if (path.startsWith("/ott") && method.equals("POST")) {
                    String ott = UUID.randomUUID().toString();
                    oneTimeTokens.put(ott, box.user);
                    send(ex, 200, "text/plain", ott.getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/interceptions")) {
                    json(ex, 200, box.interception == null ? JSON.createArrayNode() : JSON.createArrayNode().add(box.interception));
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- sign-in

    private void token(HttpExchange ex, String method) throws IOException {
        if ("DELETE".equals(method)) {
            String refresh = ex.getRequestHeaders().getFirst("refresh_token");
            if (refresh != null) {
                tokens.remove(refresh);
            }
            send(ex, 204, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> form = form(body(ex));
        String user = null;
        switch (String.valueOf(form.get("grant_type"))) {
            case "password":
                Mailbox box = mailbox(String.valueOf(form.get("username")));
                if (box != null && box.password.equals(form.get("password")) && box.mfaBrand != null) {
                    json(ex, 400, JSON.createObjectNode().put("error", "invalid_grant")
                            .put("error_description", "Perm.USE_AUTHORIZATION_CODE_GRANT:" + box.mfaBrand));
                    return;
                }
                if (box != null && box.password.equals(form.get("password"))) {
                    user = box.user;
                }
                break;
            case "refresh_token":
                user = tokens.get("r:" + form.get("refresh_token"));
                break;
            // The code is redeemed with no check of client_id or redirect_uri. An OAuth2 token
            // endpoint refuses a code whose redirect_uri differs from the one sent to the
            // authorization step. Removing the code keeps it single-use, as in OAuth2.
            case "authorization_code":
                user = codes.remove(String.valueOf(form.get("code")));
                break;
            default:
                break;
        }
        if (user == null) {
            json(ex, 400, JSON.createObjectNode().put("error", "invalid_grant")
                    .put("error_description", "Perm.INVALID_CREDENTIALS"));
            return;
        }
        String access = UUID.randomUUID().toString();
        String refresh = form.containsKey("refresh_token") ? form.get("refresh_token") : UUID.randomUUID().toString();
        // The access token is reported with expires_in 3600, but no code here removes access
        // tokens from the map. It is therefore accepted until the server stops, whereas an OAuth2
        // server refuses a token once its lifetime has passed.
        tokens.put(access, user);
        tokens.put("r:" + refresh, user);
        json(ex, 200, JSON.createObjectNode().put("access_token", access).put("token_type", "Bearer")
                .put("expires_in", 3600).put("refresh_token", refresh)
                .put("scope", form.containsKey("scope") ? form.get("scope") : "mailapi"));
    }

    /** The browser step of the authorization-code grant: signs in with login_hint and redirects. */
    private void authorize(HttpExchange ex) throws IOException {
        // Any known login_hint gets a code at once, with no password asked and no consent page
        // shown. An OAuth2 authorization endpoint authenticates the user before it redirects with
        // a code. An unknown address comes back with error=access_denied, and redirect_uri is used
        // as given, without checking it against a registered client.
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        Mailbox box = mailbox(String.valueOf(query.get("login_hint")));
        String redirect = query.get("redirect_uri") + "?state=" + query.get("state");
        if (box == null) {
            redirect += "&error=access_denied";
        } else {
            String code = UUID.randomUUID().toString();
            codes.put(code, box.user);
            redirect += "&code=" + code;
        }
        ex.getResponseHeaders().add("Location", redirect);
        send(ex, 302, "text/plain", new byte[0]);
    }

    private Mailbox authorized(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null) {
            return null;
        }
        String token = header.startsWith("Bearer ") ? header.substring(7) : header;
        String user = tokens.get(token.trim());
        return user != null ? mailboxes.get(user) : null;
    }

    /** The mobile context; the Smart Inbox services show as active while the account's consent to them is valid. */
    private String mobileContext(Mailbox box) {
        String base = baseUrl();
        String smartInbox = String.valueOf(consented(box, "SI_SMART_INBOX"));
        StringBuilder xml = new StringBuilder("<MobileMailContext>");
        String[][] entries = {
                {"mailServiceBaseUri", base + "mail/"}, {"mailServiceAtHint", "mail"},
                {"accountInfoBaseUri", base + "accountinfo/"}, {"accountInfoAtHint", "mail"},
                {"mailPushBaseUri", base + "push/"}, {"mailPushAtHint", "mail"},
                {"mobsiBaseUri", base + "mobsi/"}, {"mobsiAtHint", "mail"},
                {"interceptionUri", base + "interceptions/"}, {"interceptionAtHint", "mail"},
                {"pgpServiceUri", base + "pgp/"}, {"pgpServiceAtHint", "mail"},
                {"magazineUri", base + "magazine/"}, {"magazineAtHint", "mail"},
                {"permissionServiceUri", base + "permission/"}, {"permissionServiceAtHint", "mail"},
                {"trackAndTraceV2Uri", base + "tnt/"}, {"trackAndTraceV2AtHint", "mail"},
                {"pgpDirectoryUri", base + "pgpdirectory/"}, {"pgpDirectoryAtHint", "mail"},
                {"tracoUri", base + "traco/"}, {"tracoAtHint", "mail"},
                {"postAviseStatusUri", base + "postavise/"}, {"postAviseAtHint", "mail"},
                {"permissionPlayOutUri", base + "ppp/&lt;mobileOs&gt;/"}, {"permissionPlayOutAtHint", "mail"},
                {"newsPushBaseUri", base + "newspush/"}, {"newsPushAtHint", "mail"},
                {"newsBaseUri", base + "news/"}, {"newsAtHint", "mail"},
                {"payMail", "false"}, {"showAdvertising", String.valueOf(box.showAdvertising)},
                {"trackAndTraceV2IsActive", String.valueOf(consented(box, "SI_TRACK_AND_TRACE"))},
                {"newslettersIsActive", smartInbox}, {"socialMediaIsActive", smartInbox}, {"conversationIsActive", smartInbox}};
        for (String[] entry : entries) {
            xml.append("<entry key=\"").append(entry[0]).append("\">").append(entry[1]).append("</entry>");
        }
        if (restFsServiceUri != null) {
            xml.append("<entry key=\"restFSServiceUri\">").append(restFsServiceUri)
                    .append("</entry><entry key=\"restFSAtHint\">restfs</entry><scope id=\"restfs\">restfs</scope>");
        }
        if (addressBookUri != null) {
            xml.append("<entry key=\"addressBookUri\">").append(addressBookUri).append("</entry>");
        }
        return xml.append("<scope id=\"mail\">mailapi</scope></MobileMailContext>").toString();
    }

    private static boolean consented(Mailbox box, String permission) {
        return box.permissions.containsKey(permission) && "VALID".equals(box.permissions.get(permission).path("status").asText());
    }

    // ---------------------------------------------------------------- mail API

    private void mail(HttpExchange ex, Mailbox box, String method, String path) throws IOException {
        String[] parts = path.split("/");
        synchronized (box) {
            if (parts[0].equals("Folder")) {
                folderRequest(ex, box, method, parts);
            } else if (parts[0].equals("Outbox") && "POST".equals(method)) {
                sendMail(ex, box, JSON.readTree(body(ex)));
            } else if (parts[0].equals("Mail") && parts.length == 2 && "POST".equals(method)) {
                mailBatch(ex, box, parts[1], JSON.readTree(body(ex)), form(ex.getRequestURI().getRawQuery()));
            } else if (parts[0].equals("Mail") && parts.length >= 2) {
                Mail mail = box.mails.get(parts[1]);
                if (mail == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    mailRequest(ex, box, method, mail, parts);
                }
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        }
    }

    private void folderRequest(HttpExchange ex, Mailbox box, String method, String[] parts) throws IOException {
        if (parts.length == 1 && "GET".equals(method)) {
            String etag = "\"f" + box.revision.get() + "\"";
            if (etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
                send(ex, 304, "text/plain", new byte[0]);
                return;
            }
            ArrayNode list = JSON.createArrayNode();
            for (Folder folder : box.folders.values()) {
                list.add(folderJson(box, folder));
            }
            ex.getResponseHeaders().add("ETag", etag);
            json(ex, 200, JSON.createObjectNode().set("folder", list));
        } else if (parts.length == 1 && "POST".equals(method)) {
            JsonNode request = JSON.readTree(body(ex));
            String id = String.valueOf(ids.incrementAndGet());
            box.folders.put(id, new Folder(id, request.path("folderName").asText(), "USER_DEFINED"));
            box.revision.incrementAndGet();
            ex.getResponseHeaders().add("Location", "Folder/" + id);
            send(ex, 201, "text/plain", new byte[0]);
        } else if (parts.length == 2) {
            Folder folder = box.folders.get(parts[1]);
            if (folder == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else if ("DELETE".equals(method)) {
                box.folders.remove(folder.id);
                box.mails.values().removeIf(m -> m.folderId.equals(folder.id));
                box.revision.incrementAndGet();
                send(ex, 204, "text/plain", new byte[0]);
            } else {
                JsonNode request = JSON.readTree(body(ex));
                if (request.has("folderName")) {
                    folder.name = request.path("folderName").asText();
                }
                if (request.has("expire")) {
                    folder.expireDays = request.path("expire").asInt();
                }
                box.revision.incrementAndGet();
                send(ex, 200, "text/plain", new byte[0]);
            }
        } else if (parts.length == 3 && "Mail".equals(parts[2])) {
            Folder folder = box.folders.containsKey(parts[1]) ? box.folders.get(parts[1]) : box.folder(parts[1]);
            if (folder == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else if ("DELETE".equals(method)) {
                box.mails.values().removeIf(m -> m.folderId.equals(folder.id));
                box.revision.incrementAndGet();
                send(ex, 204, "text/plain", new byte[0]);
            } else if ("POST".equals(method)) {
                Mail draft = storeMessage(box, new Mail(String.valueOf(ids.incrementAndGet())), JSON.readTree(body(ex)));
                draft.folderId = folder.id;
                draft.read = true;
                box.mails.put(draft.id, draft);
                box.touch(draft);
                ex.getResponseHeaders().add("Location", "../../" + draft.uri());
                send(ex, 201, "text/plain", draft.uri().getBytes(StandardCharsets.UTF_8));
            } else {
                listMails(ex, box, folder);
            }
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private void listMails(HttpExchange ex, Mailbox box, Folder folder) throws IOException {
        Map<String, List<String>> query = multiQuery(ex.getRequestURI().getRawQuery());
        String etag = String.valueOf(box.revision.get());
        String accept = String.valueOf(ex.getRequestHeaders().getFirst("Accept"));
        List<Mail> mails = box.mailsIn(folder.type);
        long revisionMin = -1;
        for (String condition : query.getOrDefault("condition", Collections.emptyList())) {
            String value = condition.substring(condition.indexOf(':') + 1);
            if (condition.startsWith("mail.internaldate.before:")) {
                mails.removeIf(m -> m.date >= Long.parseLong(value));
            } else if (condition.startsWith("mail.internaldate.after:")) {
                mails.removeIf(m -> m.date < Long.parseLong(value));
            } else if (condition.startsWith("mail.revision.min:")) {
                revisionMin = parseLong(value, -1);
            }
        }
        if (accept.contains("mailids")) {
            ex.getResponseHeaders().add("ETag", etag);
            send(ex, 200, "text/plain", mails.stream().map(Mail::uri).collect(Collectors.joining("\n"))
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
            send(ex, 304, "text/plain", new byte[0]);
            return;
        }
        int total = mails.size();
        if (revisionMin >= 0) {
            final long min = revisionMin;
            mails.removeIf(m -> m.revision <= min);
        }
        List<String> amount = query.get("amount");
        if (amount != null && !amount.isEmpty()) {
            mails = mails.subList(0, Math.min(mails.size(), Integer.parseInt(amount.get(0))));
        }
        ex.getResponseHeaders().add("ETag", etag);
        json(ex, 200, mailList(box, mails, total));
    }

    private void mailRequest(HttpExchange ex, Mailbox box, String method, Mail mail, String[] parts) throws IOException {
        String sub = parts.length > 2 ? parts[2] : "";
        String accept = String.valueOf(ex.getRequestHeaders().getFirst("Accept"));
        if ("PUT".equals(method)) {
            storeMessage(box, mail, JSON.readTree(body(ex)));
            box.touch(mail);
            send(ex, 200, "text/plain", mail.uri().getBytes(StandardCharsets.UTF_8));
        } else if (sub.isEmpty()) {
            json(ex, 200, header(box, mail));
        } else if (sub.equals("Body")) {
            boolean html = accept.contains("html");
            send(ex, 200, (html ? "text/html" : "text/plain") + ";charset=utf-8",
                    (html ? mail.html : mail.text).getBytes(StandardCharsets.UTF_8));
        } else if (sub.equals("Header")) {
            // This raw header has only From, To, Subject and a Message-ID built from the mail id;
            // Cc and Date are left out. A real message header always carries a Date field and the
            // mail's Cc line.
            String header = "From: " + mail.from + "\r\nTo: " + String.join(", ", mail.to) + "\r\nSubject: "
                    + mail.subject + "\r\nMessage-ID: <" + mail.id + "@mailserver.stub>\r\n";
            send(ex, 200, "text/plain", header.getBytes(StandardCharsets.UTF_8));
        } else if (sub.endsWith("DispositionNotification")) {
            // Sending a receipt here only clears the request and marks receiptSent. No
            // disposition-notification message is delivered to the sender, even when the sender's
            // mailbox is held by this server. A server answering such a submission sends that
            // receipt mail.
            mail.dispositionRequested = false;
            mail.receiptSent |= sub.equals("DispositionNotification");
            box.touch(mail);
            send(ex, 200, "text/plain", new byte[0]);
        } else if (sub.equals("Attachment") && parts.length == 4) {
            int index = Integer.parseInt(parts[3]) - 1;
            if (index < 0 || index >= mail.attachments.size()) {
                send(ex, 404, "text/plain", new byte[0]);
            } else if (accept.contains("thumbnail")) {
                send(ex, 406, "text/plain", new byte[0]);
            } else if (accept.contains("fetchuri")) {
                send(ex, 200, "text/plain", (baseUrl() + "mail/" + mail.uri() + "/Attachment/" + parts[3])
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                Attachment attachment = mail.attachments.get(index);
                send(ex, 200, attachment.contentType, attachment.content);
            }
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** batchUpdate (flags), move, spam, delete and search on lists of mail URIs. */
    private void mailBatch(HttpExchange ex, Mailbox box, String action, JsonNode request, Map<String, String> query)
            throws IOException {
        if (action.equals("search")) {
            search(ex, box, request);
            return;
        }
        JsonNode uris = request.isArray() ? request : request.path("mailURIs");
        ArrayNode result = JSON.createArrayNode();
        for (JsonNode uri : uris) {
            Mail mail = box.mails.get(mailId(uri.asText()));
            result.add(JSON.createObjectNode().put("mailURI", uri.asText()).put("status", mail == null ? 404 : 200));
            if (mail == null) {
                continue;
            }
            switch (action) {
                case "batchUpdate":
                    mail.read = request.path("read").asBoolean(mail.read);
                    mail.flagged = request.path("flagged").asBoolean(mail.flagged);
                    mail.replied = request.path("replied").asBoolean(mail.replied);
                    mail.forwarded = request.path("forwarded").asBoolean(mail.forwarded);
                    break;
                case "move":
                    mail.folderId = request.path("targetFolderIdentifier").asText();
                    break;
                case "spam":
                    mail.folderId = box.folder("SPAM").id;
                    break;
                case "delete":
                    Folder trash = box.folder("TRASH");
                    if ("true".equals(query.get("moveToTrash")) && !trash.id.equals(mail.folderId)) {
                        mail.folderId = trash.id;
                    } else {
                        box.mails.remove(mail.id);
                    }
                    break;
                default:
                    break;
            }
            box.touch(mail);
        }
        if (action.equals("spam")) {
            json(ex, 200, mailList(box, Collections.emptyList(), 0));
        } else {
            json(ex, 200, JSON.createObjectNode().set("result", result));
        }
    }

    private void search(HttpExchange ex, Mailbox box, JsonNode request) throws IOException {
        List<String> excluded = new ArrayList<>();
        request.path("excludeFolderTypes").forEach(t -> excluded.add(t.asText()));
        List<Mail> found = new ArrayList<>();
        for (Mail mail : box.mails.values()) {
            Folder folder = box.folders.get(mail.folderId);
            if (folder != null && !excluded.contains(folder.type) && matches(mail, request.path("conditions"))) {
                found.add(mail);
            }
        }
        found.sort(Comparator.comparingLong((Mail m) -> m.date).reversed());
        int total = found.size();
        int offset = Math.min(request.path("offset").asInt(0), found.size());
        int amount = request.path("amount").isNumber() ? request.path("amount").asInt() : found.size();
        json(ex, 200, mailList(box, found.subList(offset, Math.min(found.size(), offset + amount)), total));
    }

    private static boolean matches(Mail mail, JsonNode conditions) {
        for (JsonNode node : conditions) {
            String condition = node.asText();
            if (condition.isEmpty()) {
                continue;
            }
            String value = condition.substring(condition.indexOf(':') + 1);
            List<String> values = java.util.Arrays.asList(value.split(","));
            boolean ok;
            if (condition.startsWith("mail.id.in:")) {
                ok = values.contains(mail.id);
            } else if (condition.startsWith("mail.attribute.tag:")) {
                ok = values.stream().anyMatch(mail.tags::contains);
            } else if (condition.startsWith("mail.attribute.without-tag:")) {
                ok = values.stream().noneMatch(mail.tags::contains);
            } else if (condition.startsWith("mail.attribute.isFlagged:")) {
                ok = mail.flagged == Boolean.parseBoolean(value);
            } else if (condition.startsWith("mail.attribute.isRead:")) {
                ok = mail.read == Boolean.parseBoolean(value);
            } else {
                ok = (mail.subject + " " + mail.text + " " + mail.from).toLowerCase(Locale.ROOT)
                        .contains(value.toLowerCase(Locale.ROOT));
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** Sending files the mail in Sent and delivers it to the Inbox of every seeded recipient. */
    private void sendMail(HttpExchange ex, Mailbox box, JsonNode message) throws IOException {
        Mail sent = storeMessage(box, new Mail(String.valueOf(ids.incrementAndGet())), message);
        if (sent.to.isEmpty() && sent.cc.isEmpty()) {
            send(ex, 200, "text/event-stream", "event: error\ndata: code:400\ndata: reason:INVALID_ADDRS\n\n"
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        sent.folderId = box.folder("SENT").id;
        sent.read = true;
        sent.from = box.displayName + " <" + box.user + ">";
        box.mails.put(sent.id, sent);
        box.touch(sent);
        List<String> recipients = new ArrayList<>(sent.to);
        recipients.addAll(sent.cc);
        for (String recipient : recipients) {
            Mailbox target = mailbox(bareAddress(recipient));
            if (target != null) {
                synchronized (target) {
                    Mail delivered = storeMessage(box, new Mail(String.valueOf(ids.incrementAndGet())), message);
                    delivered.from = sent.from;
                    delivered.folderId = target.folder("INBOX").id;
                    target.mails.put(delivered.id, delivered);
                    target.touch(delivered);
                }
            }
        }
        send(ex, 200, "text/event-stream", ("event: success\ndata: id:" + sent.id + "\n\n").getBytes(StandardCharsets.UTF_8));
    }

    private Mail storeMessage(Mailbox box, Mail mail, JsonNode message) {
        mail.from = message.path("from").asText(box.user);
        mail.to = addresses(message.path("to").asText(""));
        mail.cc = addresses(message.path("cc").asText(""));
        mail.subject = message.path("subject").asText("");
        mail.html = message.path("body").asText("");
        mail.text = mail.html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim().replace("&lt;", "<")
                .replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
        mail.date = System.currentTimeMillis();
        mail.dispositionRequested = message.path("dispositionNotification").asBoolean(false);
        List<Attachment> attachments = new ArrayList<>(); // a replaced draft may refer to its own attachments
        for (JsonNode part : message.path("attachments")) {
            String reference = part.path("reference").asText("");
            byte[] content = part.hasNonNull("content") ? Base64.getDecoder().decode(part.path("content").asText())
                    : reference.startsWith("http") && !reference.startsWith(baseUrl()) ? download(reference)
                    : !reference.startsWith("http") && reference.contains("/Attachment/") ? attachment(box, reference) : new byte[0];
            attachments.add(new Attachment(part.path("filename").asText("attachment"),
                    part.path("contentType").asText("application/octet-stream"), content));
        }
        mail.attachments.clear();
        mail.attachments.addAll(attachments);
        return mail;
    }

    /** The content of the box's stored attachment a reference names (a forwarded one, or a replaced draft's own) ("[../../Mail/]<mail id>/Attachment/<n>"). */
    private static byte[] attachment(Mailbox box, String reference) {
        Mail mail = box.mails.get(mailId(reference));
        int index = Integer.parseInt(reference.substring(reference.lastIndexOf('/') + 1)) - 1;
        if (mail == null || index < 0 || index >= mail.attachments.size()) {
            throw new IllegalArgumentException("no attachment " + reference);
        }
        return mail.attachments.get(index).content;
    }

    /** The content behind an attachment's download URI (a cloud file), fetched as the server does when sending. */
    private static byte[] download(String uri) {
        try (InputStream in = new java.net.URL(uri).openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalArgumentException("attachment not downloadable: " + uri, e);
        }
    }

    // ---------------------------------------------------------------- account info, push

    private void accountInfo(HttpExchange ex, Mailbox box, String method, String path) throws IOException {
        if (path.startsWith("Quota")) {
            // usedBytes adds the character counts of the html and text with the attachment byte
            // lengths, so it is not the stored size. totalBytes (1 GiB) and maxMailSizeBytes (20
            // MiB) are the same fixed values for every account.
            long used = box.mails.values().stream().mapToLong(m -> m.html.length() + m.text.length()
                    + m.attachments.stream().mapToLong(a -> a.content.length).sum()).sum();
            json(ex, 200, JSON.createObjectNode().put("usedBytes", used).put("totalBytes", 1L << 30)
                    .put("maxMailSizeBytes", 20L << 20));
        } else if (path.startsWith("emailaddresses")) {
            ArrayNode list = JSON.createArrayNode();
            ObjectNode address = JSON.createObjectNode().put("address", box.user).put("displayName", box.displayName)
                    .put("defaultReceiverAddress", true).put("defaultSenderAddress", true).put("type", "PRIMARY")
                    .put("pgpEnabled", box.pgpPrivateKey != null).put("deletable", false).put("entryDate", "2020-01-01");
            address.putObject("links").putObject("self").put("href", "EmailAddress/" + box.user);
            list.add(address);
            json(ex, 200, JSON.createObjectNode().set("addressList", list));
        } else if (path.startsWith("EmailAddress/") && "PUT".equals(method)) {
            box.displayName = JSON.readTree(body(ex)).path("displayName").asText(box.displayName);
            send(ex, 204, "text/plain", new byte[0]);
        } else if (path.startsWith("Setting")) {
            ObjectNode setting = JSON.createObjectNode();
            setting.putArray("@spam").add(box.spamMode);
            json(ex, 200, setting);
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** Permissions: GET of the named ones the account has, PUT stores each one sent. */
    private void permissions(HttpExchange ex, Mailbox box, String method) throws IOException {
        if ("PUT".equals(method)) {
            JSON.readTree(body(ex)).path("content").forEach(p -> box.permissions.put(p.path("permissionType").asText(), p));
            send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ArrayNode content = JSON.createArrayNode();
        for (String name : String.valueOf(form(ex.getRequestURI().getRawQuery()).get("names")).split(",")) {
            if (box.permissions.containsKey(name)) {
                content.add(box.permissions.get(name));
            }
        }
        if (content.size() == 0) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            json(ex, 200, JSON.createObjectNode().set("content", content));
        }
    }

    /** Orders of the mailbox (all, or those of ?mailId=), archive and restore of one order. */
    private void orders(HttpExchange ex, Mailbox box, String method, String path) throws IOException {
        if ("GET".equals(method)) {
            String mailId = form(ex.getRequestURI().getRawQuery()).get("mailId");
            ArrayNode list = JSON.createArrayNode();
            box.orders.values().stream().filter(o -> mailId == null || o.path("mailUids").toString().contains("\"" + mailId + "\""))
                    .forEach(list::add);
            json(ex, 200, list);
            return;
        }
        String[] parts = path.split("/");
        ObjectNode order = parts.length == 3 ? box.orders.get(parts[1]) : null;
        if (order == null || !"POST".equals(method) || !parts[2].matches("archive|restore")) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        order.put("visibility", "archive".equals(parts[2]) ? "ARCHIVED" : "VISIBLE");
        send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
    }

    /** The PGP service: settings, the private key for the right code, the keyring kept as given. */
    private void pgp(HttpExchange ex, Mailbox box, String method, String path) throws IOException {
        if (path.startsWith("settings")) {
            json(ex, 200, JSON.createObjectNode().put("keyringSyncActive", box.pgpPrivateKey != null)
                    .put("privateKeySafeActive", box.pgpPrivateKey != null));
        } else if (path.startsWith("privatekey")) {
            boolean ok = box.pgpPrivateKey != null && String.valueOf(box.pgpCode).equals(form(ex.getRequestURI().getRawQuery()).get("code"));
            send(ex, ok ? 200 : 403, "application/pgp-keys", ok ? box.pgpPrivateKey : new byte[0]);
        } else if (path.startsWith("keyring") && "PUT".equals(method)) {
            box.pgpKeyring = body(ex).getBytes(StandardCharsets.UTF_8);
            send(ex, 204, "text/plain", new byte[0]);
        } else if (path.startsWith("keyring")) {
            send(ex, 200, "application/pgp-keys", box.pgpKeyring);
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** News push registration (POST answers the receiver URN, DELETE by URN) and news subscriptions (PUT/DELETE by app id and type). */
    private void news(HttpExchange ex, Mailbox box, String method, String path) throws IOException {
        String[] parts = path.split("/");
        if (path.startsWith("/newspush/") && "POST".equals(method)) {
            String urn = "urn:newspush:" + UUID.randomUUID();
            box.newsPushReceivers.put(urn, JSON.readTree(body(ex)).path("pushToken").asText());
            send(ex, 201, "text/plain", urn.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/newspush/") && "DELETE".equals(method) && parts.length == 4) {
            boolean known = box.newsPushReceivers.remove(URLDecoder.decode(parts[3], "UTF-8")) != null;
            send(ex, known ? 204 : 404, "text/plain", new byte[0]);
        } else if (path.startsWith("/news/") && parts.length == 5 && "PUT".equals(method)) {
            box.newsSubscriptions.put(parts[3], parts[4]);
            send(ex, 204, "text/plain", new byte[0]);
        } else if (path.startsWith("/news/") && parts.length == 5 && "DELETE".equals(method)) {
            send(ex, box.newsSubscriptions.remove(parts[3], parts[4]) ? 204 : 404, "text/plain", new byte[0]);
        } else {
            send(ex, 405, "text/plain", new byte[0]);
        }
    }

    private void push(HttpExchange ex, Mailbox box, String method, String path) throws IOException {
        if ("POST".equals(method)) {
            box.pushReceivers.add(JSON.readTree(body(ex)).path("pushReceiverUrn").asText());
            send(ex, 201, "text/plain", new byte[0]);
        } else if ("DELETE".equals(method)) {
            String urn = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
            send(ex, box.pushReceivers.remove(urn) ? 204 : 404, "text/plain", new byte[0]);
        } else {
            send(ex, 405, "text/plain", new byte[0]);
        }
    }

    // ---------------------------------------------------------------- JSON shapes

    private static ObjectNode folderJson(Mailbox box, Folder folder) {
        ObjectNode node = JSON.createObjectNode().put("folderIdentifier", folder.id);
        node.putObject("attribute").put("folderName", folder.name).put("folderFullname", folder.name)
                .put("folderType", folder.type).put("expireDays", folder.expireDays);
        long total = box.mails.values().stream().filter(m -> m.folderId.equals(folder.id)).count();
        long unread = box.mails.values().stream().filter(m -> m.folderId.equals(folder.id) && !m.read).count();
        node.putObject("quota").put("unreadMessages", unread).put("totalMessages", total);
        node.putObject("folders").putArray("folder");
        return node;
    }

    private static ObjectNode mailList(Mailbox box, List<Mail> mails, int total) {
        ObjectNode node = JSON.createObjectNode().put("totalCount", total);
        ArrayNode list = node.putArray("mail");
        for (Mail mail : mails) {
            list.add(header(box, mail));
        }
        return node;
    }

    private static ObjectNode header(Mailbox box, Mail mail) {
        ObjectNode node = JSON.createObjectNode().put("mailURI", mail.uri()).put("mailBodyURI", mail.uri() + "/Body");
        if (mail.dispositionRequested) {
            node.put("dispositionNotificationSubmissionUri", mail.uri() + "/DispositionNotification");
            node.put("denyDispositionNotificationSubmissionUri", mail.uri() + "/DenyDispositionNotification");
        }
        ObjectNode header = node.putObject("mailHeader").put("from", mail.from).put("subject", mail.subject)
                .put("date", mail.date).put("priority", 3);
        mail.to.forEach(header.putArray("to")::add);
        mail.cc.forEach(header.putArray("cc")::add);
        ObjectNode attribute = node.putObject("attribute").put("folderIdentifier", mail.folderId)
                .put("internalDate", mail.date).put("read", mail.read).put("spam", "5".equals(mail.folderId))
                .put("replied", mail.replied).put("forwarded", mail.forwarded).put("flagged", mail.flagged)
                .put("hasHtmlDisplayPart", true).put("hasDisplayParts", true)
                .put("newsletter", mail.tags.contains("newsletter")).put("shoppingTag", mail.tags.contains("shopping"));
        mail.tags.forEach(attribute.putArray("tags")::add);
        if (mail.pgpType != null) {
            attribute.putObject("pgpType").put("value", mail.pgpType);
        }
        ArrayNode attachments = node.putObject("attachments").putArray("attachment");
        for (int i = 0; i < mail.attachments.size(); i++) {
            Attachment attachment = mail.attachments.get(i);
            attachments.add(JSON.createObjectNode().put("contentType", attachment.contentType)
                    .put("filename", attachment.filename).put("attachmentURI", mail.id + "/Attachment/" + (i + 1))
                    .put("estimatedSize", attachment.content.length).put("inline", false));
        }
        return node;
    }

    // ---------------------------------------------------------------- plumbing

    static String mailId(String uri) {
        String rest = uri.replace("../", "");
        rest = rest.startsWith("Mail/") ? rest.substring(5) : rest;
        int slash = rest.indexOf('/');
        return slash >= 0 ? rest.substring(0, slash) : rest;
    }

    static String bareAddress(String address) {
        int lt = address.indexOf('<');
        int gt = address.indexOf('>');
        return (lt >= 0 && gt > lt ? address.substring(lt + 1, gt) : address).trim().toLowerCase(Locale.ROOT);
    }

    private static List<String> addresses(String list) {
        List<String> result = new ArrayList<>();
        for (String part : list.split(",")) {
            if (!part.trim().isEmpty()) {
                result.add(part.trim());
            }
        }
        return result;
    }

    private static long parseLong(String value, long fallback) {
        try {
            return Long.parseLong(value.replace("\"", ""));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : multiQuery(encoded).entrySet()) {
            values.put(entry.getKey(), entry.getValue().get(0));
        }
        return values;
    }

    private static Map<String, List<String>> multiQuery(String encoded) throws IOException {
        Map<String, List<String>> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
                String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
                values.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
        return values;
    }

    private static void json(HttpExchange ex, int status, JsonNode node) throws IOException {
        send(ex, status, "application/json", JSON.writeValueAsBytes(node));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean empty = body.length == 0 || status == 204 || status == 304;
        ex.sendResponseHeaders(status, empty ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!empty) {
                out.write(body);
            }
        }
    }

    /** Runs a seeded server: {@code java MailServer [port]}; the seeded users sign in with "secret". */
    public static void main(String[] args) throws IOException {
        MailServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.addMailbox("anna@example.org", "secret");
        server.addMailbox("bob@example.org", "secret");
        server.addMail("anna@example.org", "INBOX", "Bob <bob@example.org>", "Welcome", "Hello Anna, welcome!");
        server.addMail("anna@example.org", "INBOX", "News <news@example.org>", "Weekly news", "This week's news.")
                .tags.add("newsletter");
        System.out.println("mail server at " + server.baseUrl());
    }
}
