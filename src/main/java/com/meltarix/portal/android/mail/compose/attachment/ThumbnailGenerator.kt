/*
 * Makes small square JPEG previews for compose attachments and builds scaled thumbnail URLs for
 * cloud files. Local images are loaded through the content resolver, cropped to the icon size,
 * turned upright from EXIF and saved under the app cache, named by an MD5 of the uri path so one
 * path always maps to one file.
 */
package com.meltarix.portal.android.mail.compose.attachment

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore

import androidx.exifinterface.media.ExifInterface

import com.meltarix.portal.android.mail.compose.R

import dagger.Reusable

import java.io.File
import java.io.FileNotFoundException
import java.math.BigInteger
import java.security.MessageDigest

import timber.log.Timber

@Reusable
class ThumbnailGenerator(context: Context, private val contentResolver: ContentResolver) {

    private val thumbnailDir: File = File(context.cacheDir, "thumbnails")
    /**
     * Used as both width and height for local thumbnails and in the cloud scaling query.
     */
    private val thumbnailSize: Int = context.resources.getDimension(R.dimen.compose_attachment_item_icon_size).toInt()

    fun generateImageThumbnail(fileUri: Uri): Uri {
        val path = fileUri.path
        if (path.isNullOrEmpty()) {
            return Uri.EMPTY
        }

        return try {
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, fileUri)
            // Scales and center-crops to a square, so a 4000x3000 photo becomes 48x48 when the
            // size is 48.
            var thumbnail = ThumbnailUtils.extractThumbnail(bitmap, thumbnailSize, thumbnailSize)

            val rotation = exifOrientation(fileUri)
            if (rotation != ExifInterface.ORIENTATION_UNDEFINED) {
                thumbnail = rotate(thumbnail, rotation)
            }

            val thumbnailFile = createThumbnailFile(generateMd5(path))
            thumbnailFile.outputStream().use {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }

            Uri.fromFile(thumbnailFile)
        } catch (ex: Exception) {
            Timber.d("Couldn't find file for uri: $fileUri")
            // Only these two map to Uri.EMPTY; any other exception is rethrown after logging.
            if (ex is FileNotFoundException || ex is NullPointerException) {
                Uri.EMPTY
            } else {
                throw ex
            }
        }
    }

    private fun generateMd5(path: String): String {
        val messageDigest = MessageDigest.getInstance("MD5")
        // The positive BigInteger drops leading zeros in hex, so padStart restores a fixed
        // 32-character name.
        return BigInteger(1, messageDigest.digest(path.toByteArray())).toString(16).padStart(32, '0')
    }

    private fun createThumbnailFile(identifier: String): File {
        thumbnailDir.mkdirs()
        return File(thumbnailDir, "$identifier.jpg")
    }

    fun completeCloudThumbnailUrl(thumbUrl: String): Uri {
        // Joins the query thumbUrl already has; size 48 appends &cmd=scale&width=48&height=48.
        return Uri.parse("$thumbUrl&cmd=scale&width=$thumbnailSize&height=$thumbnailSize")
    }

    private fun rotate(source: Bitmap, exifRotation: Int): Bitmap {
        val matrix = Matrix()
        matrix.preRotate(exifRotationToDegrees(exifRotation))

        val result = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        // createBitmap may hand back the source itself, which must then stay alive.
        if (result != source) {
            source.recycle()
        }
        return result
    }

    private fun exifOrientation(uri: Uri): Int {
        return if (uri.path != null) {
            // A missing orientation tag counts as normal.
            ExifInterface(uri.path!!).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } else {
            ExifInterface.ORIENTATION_NORMAL
        }
    }

    private fun exifRotationToDegrees(exifRotation: Int): Float {
        return when (exifRotation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            // Flips and other values leave the image unrotated.
            ExifInterface.ORIENTATION_ROTATE_270 -> -90f
            else -> 0f
        }
    }
}
