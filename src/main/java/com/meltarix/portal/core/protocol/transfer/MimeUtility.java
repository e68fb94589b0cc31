/*
 * Maps a file name to a MIME type through the platform's extension table, and falls back to the
 * generic binary type whenever there is no usable extension or no mapping.
 */
package com.meltarix.portal.core.protocol.transfer;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/** MIME types of attachments. */
public final class MimeUtility {
    public static final String DEFAULT_ATTACHMENT_MIME_TYPE = "application/octet-stream";

    private MimeUtility() {
    }

    /** The MIME type of a file name's extension, application/octet-stream when unknown. */
    public static String getMimeTypeByExtension(String filename) {
        if (filename != null) {
            int dot = filename.lastIndexOf('.');
            // Needs a dot that is not the last character, so "a.PDF" looks up "pdf", while "a." or
            // "noext" get the fallback.
            if (dot >= 0 && dot < filename.length() - 1) {
                String type = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(filename.substring(dot + 1).toLowerCase(Locale.US));
                if (type != null) {
                    return type;
                }
            }
        }
        return DEFAULT_ATTACHMENT_MIME_TYPE;
    }
}
