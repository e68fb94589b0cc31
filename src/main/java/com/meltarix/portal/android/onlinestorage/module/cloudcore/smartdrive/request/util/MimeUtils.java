/*
 * Derives a MIME type from a file name and classifies content types by their prefix.
 * guessContentTypeFromName asks Android's MimeTypeMap about the lowercased extension. Only when
 * that gives nothing does it fall back to a fixed exe type, and then to the wildcard.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import org.apache.commons.io.FilenameUtils;

import java.util.Locale;

public class MimeUtils {

    public static final String MIME_TYPE_UNDEFINED = "*/*";

    private static final String FILE_ENDING_EXE = "exe";
    private static final String MIME_TYPE_EXE = "application/x-msdownload";

    private MimeUtils() {
        // just utils
    }

    public static String guessContentTypeFromName(final String name) {
        if (name != null) {
            // Lowercasing lets "Setup.EXE" match "exe". A name without a dot gives an empty
            // extension.
            String extension = FilenameUtils.getExtension(name.toLowerCase(Locale.ROOT));

            final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String mime = mimeTypeMap.getMimeTypeFromExtension(extension);
            if (!TextUtils.isEmpty(mime)) {
                return mime;
            }

            if (FILE_ENDING_EXE.equals(extension)) {
                return MIME_TYPE_EXE;
            }
        }

        // Reached for null names and for extensions that neither lookup maps.
        return MIME_TYPE_UNDEFINED;
    }

    public static boolean isImage(String contentType) {
        return contentType != null && contentType.startsWith("image/");
    }

    public static boolean isVideo(String contentType) {
        return contentType != null && contentType.startsWith("video/");
    }
}
