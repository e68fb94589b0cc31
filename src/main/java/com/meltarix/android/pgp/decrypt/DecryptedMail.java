/*
 * Turns decrypted bytes into escaped or sanitized HTML for display. sanitizedBody treats the bytes
 * as a MIME entity only when a header block before the first blank line has a Content-Type.
 * Otherwise it escapes them as UTF-8 text. bestPart works recursively: headers and parameters
 * parse the entity, multipart bodies are split on their boundary, the first HTML part wins over
 * the first text part, and the chosen leaf is transfer-decoded and charset-decoded. HTML results
 * pass through Jsoup's relaxed whitelist, and text goes through textToHtml. Everything is static
 * and holds no state.
 */
package com.meltarix.android.pgp.decrypt;

import android.text.Html;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

/**
 * The readable body of decrypted mail content, as HTML safe to show. PGP/MIME content is a MIME
 * entity: its HTML part is taken, else its text part. Inline PGP content is plain text.
 */
public final class DecryptedMail {

    /**
     * Captures each "; name=value" or "; name="value"" parameter; the value ends at the first
     * quote or semicolon. Example: text/plain; charset="utf-8" yields charset -> utf-8.
     */
    private static final Pattern PARAMETER = Pattern.compile(";\\s*([A-Za-z-]+)=\"?([^\";]*)\"?");

    private DecryptedMail() {
    }

    public static String sanitizedBody(byte[] decrypted) {
        // ISO-8859-1 maps every byte to exactly one char, so parsing never fails on bytes. Later
        // getBytes(ISO_8859_1) in decode restores the original bytes before the real charset is
        // applied.
        String content = new String(decrypted, StandardCharsets.ISO_8859_1);
        int split = headerEnd(content);
        // Inline PGP text takes this path. For example, "Hi\n\nBye" has a blank line, but "Hi" has
        // no colon, so there are no headers and the whole input is escaped as UTF-8.
        if (split < 0 || !headers(content.substring(0, split)).containsKey("content-type")) {
            return textToHtml(new String(decrypted, StandardCharsets.UTF_8));
        }
        String[] best = bestPart(content);
        // A null result means no text or HTML part was found, and that gives an empty body.
        return best == null ? "" : "html".equals(best[0]) ? Jsoup.clean(best[1], Whitelist.relaxed()) : textToHtml(best[1]);
    }

    /**
     * {"html" or "text", decoded content} of the best part of the entity, null when it has none.
     */
    private static String[] bestPart(String entity) {
        int split = headerEnd(entity);
        Map<String, String> headers = headers(split < 0 ? "" : entity.substring(0, split));
        // With no blank line the whole entity is the body and has no headers. Otherwise the
        // separating blank line is stripped so the body starts at its first line.
        String body = split < 0 ? entity : entity.substring(split).replaceFirst("^\\r?\\n\\r?\\n", "");
        // A missing Content-Type is treated as text/plain.
        String contentType = headers.containsKey("content-type") ? headers.get("content-type") : "text/plain";
        String type = contentType.split(";")[0].trim().toLowerCase(Locale.ROOT);
        Map<String, String> parameters = parameters(contentType);
        if (type.startsWith("multipart/") && parameters.containsKey("boundary")) {
            String[] text = null;
            // Splits at "--boundary" found at the start or after a newline; Pattern.quote makes
            // boundary characters literal. Example with boundary b1:
            // "pre\n--b1\nA\n--b1\nB\n--b1--" gives ["pre", "\nA", "\nB", "--"].
            String[] parts = body.split("(^|\\r?\\n)--" + Pattern.quote(parameters.get("boundary")));
            // parts[0] is the preamble before the first boundary
            for (int i = 1; i < parts.length; i++) {
                String part = parts[i];
                // The closing delimiter "--boundary--" leaves a part that starts with "--". That
                // part and anything after it is epilogue.
                if (part.startsWith("--")) {
                    break;
                }
                // Blank parts are skipped. The newline after the boundary line is removed so the
                // part starts with its own headers, and nested multiparts recurse.
                String[] candidate = part.trim().isEmpty() ? null : bestPart(part.replaceFirst("^\\r?\\n", ""));
                // The first HTML part returns at once, even when a text part came earlier.
                if (candidate != null && "html".equals(candidate[0])) {
                    return candidate;
                }
                // Only the first text result is kept, as the fallback if no HTML appears.
                if (candidate != null && text == null) {
                    text = candidate;
                }
            }
            return text;
        }
        // Images, attachments and multiparts without a boundary parameter yield nothing.
        if (!type.equals("text/html") && !type.equals("text/plain")) {
            return null;
        }
        // The header may be absent; decode treats null as no transfer encoding.
        byte[] bytes = decode(body, headers.get("content-transfer-encoding"));
        Charset charset = StandardCharsets.UTF_8;
        try {
            // An unsupported or missing charset leaves UTF-8. A malformed name makes isSupported
            // throw an IllegalArgumentException subtype, which the catch absorbs.
            if (parameters.containsKey("charset") && Charset.isSupported(parameters.get("charset"))) {
                charset = Charset.forName(parameters.get("charset"));
            }
        } catch (IllegalArgumentException e) {
            // an unknown charset name leaves UTF-8
        }
        return new String[]{type.equals("text/html") ? "html" : "text", new String(bytes, charset)};
    }

    private static int headerEnd(String entity) {
        // Finds the first LF-LF or CRLF-CRLF. It returns the start of that first newline, so
        // substring(0, split) is the header block without its trailing line break.
        Matcher matcher = Pattern.compile("\\r?\\n\\r?\\n").matcher(entity);
        return matcher.find() ? matcher.start() : -1;
    }

    /**
     * Header fields by lower-case name, folded lines joined.
     */
    private static Map<String, String> headers(String block) {
        Map<String, String> headers = new HashMap<>();
        // Unfolds continuation lines, where a newline is followed by a space or tab, into one
        // space. Lines with no colon, or starting with one, are ignored. A repeated header name
        // keeps the last value.
        for (String line : block.replaceAll("\\r?\\n[ \\t]+", " ").split("\\r?\\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static Map<String, String> parameters(String headerValue) {
        Map<String, String> parameters = new HashMap<>();
        Matcher matcher = PARAMETER.matcher(headerValue);
        while (matcher.find()) {
            // Names are lower-cased and values kept as written; a repeated parameter keeps its
            // last value.
            parameters.put(matcher.group(1).toLowerCase(Locale.ROOT), matcher.group(2));
        }
        return parameters;
    }

    private static byte[] decode(String body, String encoding) {
        String transferEncoding = encoding == null ? "" : encoding.toLowerCase(Locale.ROOT);
        if (transferEncoding.equals("base64")) {
            return Base64.decode(body, Base64.DEFAULT);
        }
        byte[] raw = body.getBytes(StandardCharsets.ISO_8859_1);
        // Absent, 7bit, 8bit and any other encoding return the bytes unchanged.
        if (!transferEncoding.equals("quoted-printable")) {
            return raw;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length; i++) {
            // A soft line break, "=" at a line end, is dropped together with its LF or CRLF. For
            // "ab=\r\ncd", i moves from 2 to 4 and the loop's i++ lands on 'c'.
            if (raw[i] == '=' && i + 1 < raw.length && (raw[i + 1] == '\r' || raw[i + 1] == '\n')) {
                i += raw[i + 1] == '\r' && i + 2 < raw.length && raw[i + 2] == '\n' ? 2 : 1;
            } else if (raw[i] == '=' && i + 2 < raw.length && isHex(raw[i + 1]) && isHex(raw[i + 2])) {
                // Example: "=3D" writes 0x3D. Lower-case hex digits are accepted too.
                out.write(Integer.parseInt(new String(raw, i + 1, 2, StandardCharsets.US_ASCII), 16));
                i += 2;
            } else {
                // An "=" not followed by two hex digits or a line break is copied literally.
                out.write(raw[i]);
            }
        }
        return out.toByteArray();
    }

    private static boolean isHex(byte b) {
        // The byte widens to an int; bytes from 0x80 up become negative and give -1, so they are
        // not hex.
        return Character.digit(b, 16) >= 0;
    }

    private static String textToHtml(String text) {
        StringBuilder html = new StringBuilder();
        // trim drops leading and trailing blank lines. The -1 limit keeps empty inner lines, so
        // "a\n\nb" becomes "a<br><br>b".
        for (String line : text.trim().split("\\r?\\n", -1)) {
            if (html.length() > 0) {
                html.append("<br>");
            }
            // Escaping makes markup characters in the text show literally instead of being
            // interpreted.
            html.append(Html.escapeHtml(line));
        }
        return html.toString();
    }
}
