package com.meltarix.portal.android.onlinestorage.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.SmartDriveFileUtils;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

/**
 * Where the module keeps the files of an account (downloads in the cache directory, files kept
 * offline in the files directory, copies made for uploads in a temporary folder of the cache
 * directory), and how they are opened, shared or handed back to the app that asked for them.
 */
public final class FileUtils {

    private static final String TEMPORARY_UPLOAD_DIRECTORY = "upload_tmp";
    public static final String FILE_PROVIDER_AUTHORITY_SUFFIX = ".onlinestorage.fileprovider";
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileUtils() {
    }

    private static Context context() {
        return ComponentProvider.getApplicationComponent().getContext();
    }

    public static File getResourceCacheDirectory(AccountId accountId) {
        return SmartDriveFileUtils.getUserCacheDirectory(context().getCacheDir(), accountId);
    }

    public static File getResourcePermanentDirectory(AccountId accountId) {
        return SmartDriveFileUtils.getUserPermanentDirectory(context().getFilesDir(), accountId);
    }

    public static File getTemporaryUploadDirectory(AccountId accountId) {
        File directory = new File(getResourceCacheDirectory(accountId), TEMPORARY_UPLOAD_DIRECTORY);
        SmartDriveFileUtils.createDirectoryIfNeeded(directory);
        return directory;
    }

    public static File getCacheFile(AccountId accountId, Resource resource) {
        return SmartDriveFileUtils.getCacheFile(context().getCacheDir(), accountId, resource);
    }

    /**
     * @return the local copy of the resource (downloaded or kept offline), or null when there is none.
     */
    @Nullable
    public static File getFileForUri(@Nullable AccountId accountId, Resource resource) {
        if (accountId == null) {
            return null;
        }
        File cacheFile = getCacheFile(accountId, resource);
        if (cacheFile.isFile()) {
            return cacheFile;
        }
        File offlineFile = new File(getResourcePermanentDirectory(accountId), SmartDriveFileUtils.getFileName(resource));
        return offlineFile.isFile() ? offlineFile : null;
    }

    public static boolean isTemporaryUpload(AccountId accountId, @Nullable Uri uri) {
        return uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null
                && isTemporaryUpload(accountId, new File(uri.getPath()));
    }

    private static boolean isTemporaryUpload(AccountId accountId, File file) {
        File temporaryDirectory = getTemporaryUploadDirectory(accountId).getAbsoluteFile();
        for (File parent = file.getAbsoluteFile().getParentFile(); parent != null; parent = parent.getParentFile()) {
            if (parent.equals(temporaryDirectory)) {
                return true;
            }
        }
        return false;
    }

    /** Deletes the file only when it is a copy made for an upload. */
    public static void deleteFileIfItsTemporaryUpload(AccountId accountId, @Nullable File file) {
        if (file != null && isTemporaryUpload(accountId, file)) {
            deleteIfExists(file);
        }
    }

    /** Deletes the local copies (downloaded and offline) of the resource. */
    public static void deleteCachedFiles(AccountId accountId, @Nullable Resource resource) {
        if (resource == null) {
            return;
        }
        deleteIfExists(getCacheFile(accountId, resource));
        deleteIfExists(new File(getResourcePermanentDirectory(accountId), SmartDriveFileUtils.getFileName(resource)));
    }

    public static void deleteIfExists(@Nullable File file) {
        SmartDriveFileUtils.deleteIfExists(file);
    }

    public static void createDirectoryIfNeeded(File directory) {
        SmartDriveFileUtils.createDirectoryIfNeeded(directory);
    }

    /** Deletes the account's files on the external storage of the app. */
    public static void deleteAllFiles(AccountId accountId) {
        File externalFilesDir = context().getExternalFilesDir(null);
        if (externalFilesDir != null) {
            deleteDirectory(new File(externalFilesDir, accountId.getValue()));
        }
    }

    public static void deleteCacheDirectory(AccountId accountId) {
        deleteDirectory(getResourceCacheDirectory(accountId));
    }

    public static void deleteFilesDirectory(AccountId accountId) {
        deleteDirectory(getResourcePermanentDirectory(accountId));
    }

    private static void deleteDirectory(File directory) {
        if (!directory.exists()) {
            return;
        }
        try {
            SmartDriveFileUtils.deleteDirectory(directory);
        } catch (IOException | IllegalArgumentException e) {
            Timber.e(e, "Deleting %s failed", directory);
        }
    }

    /** @return whether an installed app can view content of the mime type. */
    public static boolean canHandleMimeType(Context context, @Nullable String mimeType) {
        if (mimeType == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType(mimeType);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * @return the mime type when an app can view it, else the one the system knows for the file
     * name's extension, else the given mime type.
     */
    public static String tryGettingSystemSupportedMimeType(Context context, String mimeType, String fileName) {
        if (canHandleMimeType(context, mimeType)) {
            return mimeType;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(fileName));
        String fromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return fromExtension != null ? fromExtension : mimeType;
    }

    /** @return a content uri another app can read the resource's local copy through. */
    @Nullable
    public static Uri buildContentUriForResource(Context context, AccountId accountId, Resource resource) {
        File file = getFileForUri(accountId, resource);
        if (file == null) {
            return null;
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_AUTHORITY_SUFFIX, file);
    }

    /** Opens the resource's local copy in an app that views its mime type. */
    public static void open(Activity activity, AccountId accountId, Resource resource) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(buildContentUriForResource(activity, accountId, resource),
                tryGettingSystemSupportedMimeType(activity, resource.getMimeType(), resource.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(activity, intent);
    }

    /** Shares the resource's local copy with another app. */
    public static void exportFile(Activity activity, AccountId accountId, Resource resource) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(resource.getMimeType());
        intent.putExtra(Intent.EXTRA_STREAM, buildContentUriForResource(activity, accountId, resource));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(activity, Intent.createChooser(intent, resource.getName()));
    }

    /** Hands the resource's local copy back to the app that asked to pick a file, and finishes. */
    public static void returnFile(Activity activity, AccountId accountId, Resource resource) {
        Intent result = new Intent();
        result.setDataAndType(buildContentUriForResource(activity, accountId, resource), resource.getMimeType());
        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    private static void startActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "No app for %s", intent);
        }
    }

    public static String getDisplaySize(long size) {
        return FileSizeFormatter.formatSize(size);
    }

    /** E.g. "1.5 GB of 2 GB free". */
    public static String formatSpaceLeft(Context context, long remaining, long max) {
        return context.getString(R.string.cloud_space_left, FileSizeFormatter.formatSize(remaining), FileSizeFormatter.formatSize(max));
    }

    /**
     * @return the largest unit (0 = B, 1 = KB, 2 = MB, ...) not above maxOrdinal in which the size
     * is at least 1.
     */
    public static int getSizeUnitOrdinal(long size, int maxOrdinal) {
        int ordinal = 0;
        long value = size;
        while (ordinal < maxOrdinal && ordinal < UNITS.length - 1 && value >= 1024) {
            value /= 1024;
            ordinal++;
        }
        return ordinal;
    }

    public static long normalizeForUnit(long size, int unitOrdinal) {
        return size >> (10 * unitOrdinal);
    }

    public static String unitOrdinalToString(int unitOrdinal) {
        return UNITS[unitOrdinal];
    }
}
