/*
 * Creates body files per account, writes a downloaded body stream into one, and maps between file
 * URIs and File objects for reading and deleting. saveToFile reads the whole stream into memory
 * and decodes it with the charset from the content type, falling back to UTF-8. It then writes the
 * text back out as UTF-8.
 */
package com.meltarix.portal.core;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

import timber.log.Timber;

/**
 * Mail bodies live in files below the app's "bodies/<account id>" folder; the mail row keeps the
 * file's URI. HTML bodies are stored as UTF-8, whatever charset the server sent.
 */
public class BodyFileHelper {

    private static File accountDir(Context context, long accountId) {
        File dir = new File(new File(context.getFilesDir(), "bodies"), String.valueOf(accountId));
        // A failed mkdirs is only logged and the folder is returned anyway. Opening a file inside
        // it then fails with an IOException, which makes saveToFile return false.
        if (!dir.exists() && !dir.mkdirs()) {
            Timber.w("Could not create %s", dir);
        }
        return dir;
    }

    /** A new, not yet existing file for a body of the account. */
    public static File getNewFile(Context context, long accountId) {
        // The random UUID name keeps two calls from returning the same file.
        return new File(accountDir(context, accountId), UUID.randomUUID().toString());
    }

    /** The file for the downloaded body of one mail. */
    public static File getNewFileForMailBody(Context context, long accountId, long mailId) {
        // The same mail id always gives the same path, so a second download replaces the first.
        return new File(accountDir(context, accountId), "mail_" + mailId);
    }

    /**
     * Writes the stream to the file, converted to UTF-8 from the charset named in the content
     * type (PGP bodies are kept byte for byte). Returns whether the file was written.
     */
    public static boolean saveToFile(InputStream inputStream, File file, String contentType, boolean isPGP) {
        // Both streams are closed when the block ends, including on failure, so the caller's
        // stream is closed too. FileOutputStream truncates any existing file.
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(file)) {
            byte[] bytes = readAll(in);
            if (!isPGP) {
                // Decoding and then encoding changes byte counts: a character above 0x7F that
                // takes one byte in ISO-8859-1 takes two in UTF-8.
                bytes = new String(bytes, charsetOf(contentType)).getBytes(Charset.forName("UTF-8"));
            }
            out.write(bytes);
            return true;
        } catch (IOException e) {
            Timber.e(e, "Could not save body to %s", file);
            return false;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        // read returns -1 at the end of the stream; the buffer grows with the body size.
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return buffer.toByteArray();
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            // Traced: "text/html; Charset=\"utf-8\"" yields the part Charset="utf-8". It matches
            // after lowercasing, substring(8) drops the eight characters of the prefix, and
            // removing the quotes leaves utf-8.
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (IllegalArgumentException e) {
                        Timber.w(e, "Unknown charset in %s", contentType);
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }

    public static File getFileFromFileUri(Uri uri) {
        // Only the path is used, so the URI must have one; new File with a null path throws
        // NullPointerException.
        return new File(uri.getPath());
    }

    public static boolean deleteBodyFile(Uri uri) {
        File file = getFileFromFileUri(uri);
        // Returns false when the file is missing or cannot be deleted.
        return file.exists() && file.delete();
    }

    /** The URI in a mail row's body column, or null for an empty or unparseable value. */
    public Uri getUriFromString(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        Uri uri = Uri.parse(value);
        // An opaque URI such as "mailto:x" has no path and therefore yields null.
        return uri.getPath() != null ? uri : null;
    }
}
