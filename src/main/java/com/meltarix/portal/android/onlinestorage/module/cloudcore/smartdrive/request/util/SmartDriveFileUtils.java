package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util;

import android.database.Cursor;
import android.os.Environment;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import timber.log.Timber;

public class SmartDriveFileUtils {

    /**
     * Separates resource id from ETag in cache file names; e.g. id "abc" with ETag "7" and name
     * "a.pdf" gives "abc___7.pdf".
     */
    public static String ETAG_SPLITTER = "___";

    /**
     * Static per-account caches of created directories, also used as the allow-list when deleting
     * files; not synchronized.
     */
    private static final Map<AccountId, File> sUserPermanentDirectories = new HashMap<>();
    private static final Map<AccountId, File> sUserCacheDirectories = new HashMap<>();

    /**
     * Matches a slash-delimited UUID path segment such as
     * "/123e4567-e89b-12d3-a456-426614174000/".
     */
    private static final Pattern UUID_PATTERN =
            Pattern.compile("/[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}/");

    private SmartDriveFileUtils() {
        // just utils
    }

    /**
     * Get the offline file for the {@link Resource}.
     *
     * @deprecated Use {@link #getCacheFile(File, AccountId, Resource)} instead.
     *
     * @param filesDirectory The files directory of the app.
     * @param accountId The account id.
     * @param resource The resource.
     * @return The offline file.
     */
    @Deprecated
    public static File getOfflineFile(File filesDirectory, AccountId accountId, Resource resource) {
        return new File(getUserPermanentDirectory(filesDirectory, accountId), getFileName(resource));
    }

    /**
     * Get the offline file for the {@link Resource}.
     *
     * @deprecated Use {@link #getCacheFile(File, AccountId, Resource)} instead.
     *
     * @param filesDirectory The files directory of the app.
     * @param accountId The account id.
     * @param cursor The cursor with resource information.
     * @return The offline file.
     */
    @Deprecated
    public static File getOfflineFile(File filesDirectory, AccountId accountId, Cursor cursor) {
        return getOfflineFile(filesDirectory, accountId, new Resource(cursor));
    }

    /**
     * Get the offline file name for the {@link Resource}.
     *
     * @deprecated Use {@link #getFileName(Resource)} instead.
     *
     * @param resource The resource.
     * @return The file name.
     */
    @Deprecated
    public static String getDeprecatedOfflineFileName(Resource resource) {
        // Name without ETag, so a changed ETag maps to the same file; getFileName changes the name
        // per ETag.
        String extension = FilenameUtils.getExtension(resource.getName());
        return resource.getResourceId() + "." + extension;
    }

    /**
     * A resource name with no extension still yields a trailing dot, e.g. "abc___7.".
     */
    public static String getFileName(Resource resource) {
        String extension = FilenameUtils.getExtension(resource.getName());
        return resource.getResourceId() + ETAG_SPLITTER + resource.getETag() + "." + extension;
    }

    /**
     * Get the cache file for the {@link Resource}.
     *
     * @param filesDirectory The files directory of the app.
     * @param accountId The account id.
     * @param resource The resource.
     * @return The cache file.
     */
    public static File getCacheFile(File filesDirectory, AccountId accountId, Resource resource) {
        return new File(getUserCacheDirectory(filesDirectory, accountId), getFileName(resource));
    }

    public static File getUserCacheDirectory(File filesDirectory, AccountId accountId) {
        File userDirectory = sUserCacheDirectories.get(accountId);
        if (userDirectory == null) {
            // Same path as the permanent directory for the same account; the two maps differ only
            // in which getter filled them.
            userDirectory = new File(filesDirectory + "/" + accountId.getValue());
            // Creation failure is only logged; the file is still cached and returned.
            createDirectoryIfNeeded(userDirectory);
            sUserCacheDirectories.put(accountId, userDirectory);
        }

        return userDirectory;
    }

    public static File getUserPermanentDirectory(File filesDirectory, AccountId accountId) {
        File userDirectory = sUserPermanentDirectories.get(accountId);
        if (userDirectory == null) {
            userDirectory = new File(filesDirectory + "/" + accountId.getValue());
            createDirectoryIfNeeded(userDirectory);
            sUserPermanentDirectories.put(accountId, userDirectory);
        }

        return userDirectory;
    }

    public static boolean delete(File file) {
        assertFileInInternalDirectoryOrInDownloads(file);
        return file.delete();
    }

    public static void deleteIfExists(File file) {
        assertFileInInternalDirectoryOrInDownloads(file);
        if (file != null && file.exists() && !file.delete()) {
            Timber.e("Failed to delete file: %s", file);
        }
    }

    /**
     * Throws IllegalArgumentException unless the path contains ".mail" or ".onlinestorage", has a
     * UUID segment, or lies under a known account directory or Downloads. Null or empty paths
     * pass.
     */
    private static void assertFileInInternalDirectoryOrInDownloads(File file) {
        if (file != null) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.isEmpty() && !absolutePath.contains(".mail") && !absolutePath.contains(".onlinestorage")) {
                // paths containing a uuid directory are accepted
                if (UUID_PATTERN.matcher(absolutePath).find()) {
                    return;
                }

                // Only directories already resolved through the getters above count, so an account
                // whose directory was never requested in this process is not recognised here.
                if (isFileInAppDirectories(file)) {
                    return;
                }

                if (isFileInDownloadDirectory(file)) {
                    return;
                }

                throw new IllegalArgumentException("Trying to delete a file not from internal app storage or in download directory: " + absolutePath);
            }
        }
    }

    private static boolean isFileInAppDirectories(File file) {
        for (File directory : sUserPermanentDirectories.values()) {
            if (isSubDirectory(directory, file)) {
                return true;
            }
        }

        for (File directory : sUserCacheDirectories.values()) {
            if (isSubDirectory(directory, file)) {
                return true;
            }
        }

        return false;
    }

    private static boolean isFileInDownloadDirectory(File file) {
        return isSubDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file);
    }

    /**
     * Plain substring test on absolute paths: the parent may appear anywhere in the path, and the
     * trailing separator keeps "/a/b" from matching "/a/bc".
     */
    private static boolean isSubDirectory(File possibleParentDirectory, File file) {
        return file.getAbsolutePath().contains(possibleParentDirectory.getAbsolutePath() + File.separator);
    }

    public static void createDirectoryIfNeeded(File offlineDirectory) {
        if (!offlineDirectory.exists() && !offlineDirectory.mkdirs()) {
            Timber.e("Creation of directory failed: %s", offlineDirectory);
        }
    }

    /**
     * Checked before the recursive delete, which would otherwise remove the whole tree.
     */
    public static void deleteDirectory(File directory) throws IOException {
        assertFileInInternalDirectoryOrInDownloads(directory);
        FileUtils.deleteDirectory(directory);
    }

}
