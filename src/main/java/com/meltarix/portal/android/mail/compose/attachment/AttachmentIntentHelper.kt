package com.meltarix.portal.android.mail.compose.attachment

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.meltarix.portal.android.mail.compose.ComposeModule

import dagger.Reusable

@Reusable
class AttachmentIntentHelper(private val composeModulePlugin: ComposeModule.ComposeModulePlugin) {

    fun selectLocalFileIntent(): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = MIME_TYPE_GENERIC
        // Assigning flags replaces any existing ones, so this is the only flag set on the intent.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        return intent
    }

    fun selectLocalImageIntent(): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = MIME_TYPE_IMAGE
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        return intent
    }

    fun startSmartDriveInSelectionMode(accountId: Long, activity: AppCompatActivity) {
        composeModulePlugin.startSmartDriveActivityInSelectMode(accountId, activity)
    }

    /**
     * Extracts a list of uris from a result intent.
     *
     * Depending on the contents of the intent, different extraction ways are used.
     *
     * @param intent the intent from which the uris are extracted.
     * @return a list of uris.
     */
    fun extractUrisFromResultIntent(intent: Intent): List<Uri> {
        // Sources are tried in order: clip data, then EXTRA_STREAM, then the data uri; an intent
        // with none of them yields an empty list.
        val uris: MutableList<Uri> = mutableListOf()
        val extras = intent.extras
        if (intent.clipData != null) {
            val itemCount = intent.clipData!!.itemCount
            for (i in 0 until itemCount) {
                val item = intent.clipData!!.getItemAt(i)
                item.uri?.let { uris.add(it) }
            }
            // Clip data whose items carry only text or intents adds nothing, so EXTRA_STREAM is
            // read as a fallback.
            if (uris.isEmpty()) {
                if (extras != null) {
                    extractUris(extras, uris)
                }
            }
        } else if (extras != null && intent.hasExtra(Intent.EXTRA_STREAM)) {
            extractUris(extras, uris)
        } else {
            intent.data?.let { uris.add(it) }
        }
        return uris
    }

    private fun extractUris(extras: Bundle, uris: MutableList<Uri>) {
        // EXTRA_STREAM may hold a list of uris or a single uri; the list form is checked first.
        val listUris = extras.getParcelableArrayList<Uri>(Intent.EXTRA_STREAM)
        if (listUris == null) {
            if (extras.containsKey(Intent.EXTRA_STREAM)) {
                val uri = extras.getParcelable<Uri>(Intent.EXTRA_STREAM)
                // A key present with a null value throws here rather than adding nothing.
                uris.add(uri!!)
            }
        } else {
            uris.addAll(listUris)
        }
    }

    fun hasTextInClipData(clipData: ClipData): Boolean {
        val itemCount = clipData.itemCount
        // Only a single clip item with a text or message/rfc822 type and no uri counts as text;
        // several items always return false.
        if (itemCount == 1) {
            val mimeType = clipData.description.getMimeType(0)
            if (MIME_TYPE_TEXT == mimeType || MIME_TYPE_RFC_822 == mimeType) {
                val clipItem = clipData.getItemAt(0)
                return clipItem.uri == null
            }
        }
        return false
    }

    /**
     * Checks if any of the uris contained in the intent has the [FILE_SCHEME] scheme.
     *
     * @param intent the intent to search uris from.
     * @return true if any of the uris has a file scheme.
     */
    fun hasFileUris(intent: Intent): Boolean {
        var containsFile = false
        // Uses the same extraction rules as a picker result, so any uri it would return is
        // checked.
        val uris: List<Uri> = extractUrisFromResultIntent(intent)
        for (uri in uris) {
            if (isFileUri(uri)) {
                containsFile = true
                break
            }
        }
        return containsFile
    }

    /**
     * Checks whether the uri has a file scheme or not.
     *
     * @param uri the uri to check.
     * @return true if the scheme is a file scheme.
     */
    private fun isFileUri(uri: Uri): Boolean {
        // A null scheme compares as not equal, so uris without a scheme are not file uris.
        return uri.scheme.equals(FILE_SCHEME, ignoreCase = true)
    }

    companion object {
        const val SMART_DRIVE_MODE_SELECT = 666
        const val SMART_DRIVE_KEY_RESULT_RESOURCE_KEY = "key_result_resource_key"
        const val SMART_DRIVE_KEY_RESULT_THUMBNAIL_URI = "key_result_thumbnail_url"
        const val SMART_DRIVE_KEY_RESULT_FILE_SIZE = "key_result_file_size"
        const val SMART_DRIVE_KEY_RESULT_NAME = "key_result_name"
        private const val MIME_TYPE_TEXT = "text/plain"
        private const val MIME_TYPE_IMAGE = "image/*"
        private const val MIME_TYPE_GENERIC = "*/*"
        private const val MIME_TYPE_RFC_822 = "message/rfc822"
        private const val FILE_SCHEME = "file"
    }
}
