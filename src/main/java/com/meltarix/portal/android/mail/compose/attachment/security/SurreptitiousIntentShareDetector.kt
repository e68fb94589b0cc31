/*
 * Checks each shared uri by its canonical path against the private data roots, and a single match
 * flags the whole list.
 */
package com.meltarix.portal.android.mail.compose.attachment.security

import android.net.Uri
import java.io.File
import java.io.IOException

/**
 * Detects shared "file" uris that point into an app's private data folder (also through "..", or links): another
 * app could share such a uri to make the mail app attach its own private files, so these are refused.
 */
class SurreptitiousIntentShareDetector {

    fun containsSurreptitiousFileUri(uris: List<Uri>): Boolean = uris.any { isSurreptitious(it) }

    private fun isSurreptitious(uri: Uri): Boolean {
        // Content uris and other non-file uris pass unchecked, while a uri without a scheme counts
        // as a file path.
        if (uri.scheme != null && uri.scheme != "file") return false
        val path = uri.path ?: return false
        val canonical = try {
            File(path).canonicalPath
        } catch (e: IOException) {
            // A path that cannot be resolved cannot be checked either.
            return true
        }
        // The trimmed comparison catches a root itself. For example, /data/data/../user/0/x
        // resolves to /data/user/0/x and matches.
        return PRIVATE_DATA_FOLDERS.any { canonical == it.trimEnd('/') || canonical.startsWith(it) }
    }

    private companion object {
        val PRIVATE_DATA_FOLDERS = listOf("/data/data/", "/data/user/", "/data/user_de/")
    }
}
