/*
 * Finds or creates the remote folders backups are uploaded into: a root backup folder under the
 * account's root alias, tagged with an index property, and inside it subfolders named after a
 * backup folder name, with a "#NN" suffix from index 1 on. getCurrentBackupSubfolder returns the
 * resource key cached for a name, or resolves it through the server and caches it. The root id
 * sits in a volatile field, and both lookups re-check under a lock on backupFolderCache so
 * concurrent callers don't create duplicate folders. When the server reports the folder-count
 * quota exceeded, a root folder with the next index is created and the subfolder lookup restarts
 * there.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseResourceInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class BackupFolderManager {

    private static final String RESOURCE_ALIAS_ROOT = "resourceAlias/ROOT";
    /**
     * Joins a subfolder base name to its index, and is also part of the pattern parseIndexFromName
     * matches.
     */
    private static final String SEPARATOR = "#";

    /**
     * SimpleDateFormat is not thread-safe.
     */
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM", Locale.US);

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    BackupFolderCache backupFolderCache;

    @Inject
    Context context;

    /**
     * Not injected; the constructor takes it from the autobackup account.
     */
    RestFSClient restFSClient;

    private final String androidBackupFolderName;

    /**
     * volatile for the double-checked locking in getRootBackupFolderResKey()
     */
    volatile String cachedRootBackupFolderId;

    /**
     * Injection has to come first because the account manager and context it fills are read right
     * after; with no autobackup account the constructor throws IllegalStateException.
     */
    public BackupFolderManager() {
        ComponentProvider.getApplicationComponent().inject(this);

        final OnlineStorageAccount account = onlineStorageAccountManager.getAutobackupAccount();
        if (account == null) {
            throw new IllegalStateException("No account -> no BackupFolderManager");
        }

        restFSClient = account.getRestFsClient();
        androidBackupFolderName = context.getString(R.string.cloud_autobackup_folder_name);
    }

    /**
     * Returns the cached subfolder key unless none is cached or forceRefresh is set; forceRefresh
     * advances to the next numbered subfolder.
     */
    public String getCurrentBackupSubfolder(String backupFolderName, boolean forceRefresh) throws SmartDriveException {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("BackupFolderManager.getCurrentBackupSubfolder()", "autobackup"));

        BackupSubfolder backupSubfolder = getCachedBackupSubfolder(backupFolderName);

        if (backupSubfolder == null || forceRefresh) {
            synchronized (backupFolderCache) {
                final BackupSubfolder localCachedBackupSubfolder = getCachedBackupSubfolder(backupFolderName);
                // The second read under the lock decides the work: with no cached entry a lookup
                // is done, and a forced refresh creates a new folder only if the cache still holds
                // the entry this thread saw before locking. If another thread has already replaced
                // it, that newer entry is reused rather than advancing the index twice.
                if (localCachedBackupSubfolder == null || (forceRefresh && localCachedBackupSubfolder.equals(backupSubfolder))) {
                    backupSubfolder = getBackupSubfolder(
                            getRootBackupFolderResKey(),
                            backupFolderName,
                            forceRefresh,
                            localCachedBackupSubfolder);
                    backupFolderCache.insert(backupFolderName, backupSubfolder);
                } else {
                    backupSubfolder = localCachedBackupSubfolder;
                }
            }
        }

        return backupSubfolder.getResKey();
    }

    /**
     * With no cached subfolder, the newest remote one is searched for, and index 0 is created if
     * none exists; a forced refresh then creates the next index after it. Errors other than the
     * folder-count quota propagate.
     */
    BackupSubfolder getBackupSubfolder(String rootBackupFolderId,
                                       String backupFolderName,
                                       boolean forceRefresh,
                                       BackupSubfolder cachedBackupSubfolder) throws SmartDriveException {
        BackupSubfolder backupSubfolder = cachedBackupSubfolder;
        try {
            if (backupSubfolder == null) {
                backupSubfolder = getLatestBackupSubfolder(rootBackupFolderId, backupFolderName);
                if (backupSubfolder == null) {
                    backupSubfolder = createBackupSubfolder(
                            rootBackupFolderId,
                            backupFolderName,
                            0);
                }
            }

            return forceRefresh
                    ? createNextBackupSubfolder(rootBackupFolderId, backupFolderName, backupSubfolder)
                    : backupSubfolder;

        } catch (SmartDriveException sde) {
            if (sde.getType() != ErrorType.QUOTA_EXCEEDED_FOLDER_COUNT) {
                throw sde;
            }
        }

        // The new root becomes the cached root, and the recursive call runs without forceRefresh
        // or a cached entry, so it searches and creates inside the new root.
        cachedRootBackupFolderId = createNextRootBackupFolder();
        return getBackupSubfolder(cachedRootBackupFolderId, backupFolderName, false, null);

    }

    protected BackupSubfolder createNextBackupSubfolder(String rootBackupFolderId,
                                                        String backupFolderName,
                                                        BackupSubfolder backupSubfolder) throws SmartDriveException {

        CrashInfo.addBreadcrumb(new GenericBreadcrumb("BackupFolderManager.createNextBackupFolder", "autobackup"));
        // Example: a name ending in "#03" parses to 3, so the next folder gets index 4 and suffix
        // "#04". A name the pattern rejects parses to -1, giving index 0 and the bare name.
        final int nextIndex = parseIndexFromName(backupSubfolder.getName()) + 1;
        return createBackupSubfolder(rootBackupFolderId, backupFolderName, nextIndex);
    }

    /**
     * @param name of the directory
     * @return Index found starting with 0 if new folder format is found but no #
     * or -1 if no index could be found at all
     */
    int parseIndexFromName(String name) {
        // The pattern has four groups: the month, the whole "#" suffix, and two nested groups
        // around its digits; groupCount() - 1 is group 3, the outer digit group. Capping the
        // digits at nine keeps Integer.parseInt within int range.
        final Pattern pattern = Pattern.compile("\\d{4}-([1-9]|0[1-9]|1[012])(" + SEPARATOR + "((\\d{2,9})))?");
        final Matcher matcher = pattern.matcher(name);

        int index = -1;
        // matches() needs the entire name to fit, so any extra text after the suffix yields -1.
        if (matcher.matches()) {
            final String groupString = matcher.group(matcher.groupCount() - 1);
            if (!StringUtils.isEmpty(groupString)) {
                index = Integer.parseInt(groupString);
            } else {
                index = 0;
            }
        }
        return index;
    }

    /**
     * @param index starting with 0 for the first folder
     */
    protected BackupSubfolder createBackupSubfolder(String rootBackupFolderId,
                                                    String backupFolderName,
                                                    int index) throws SmartDriveException {
        final String expectedFolderName = getBackupSubfolderName(backupFolderName, index);
        final Map<String, ResponsePartialInfoCompact> responsePartialInfoCompactMap =
                restFSClient.createContainer(rootBackupFolderId, expectedFolderName);

        // A null result is treated as a name clash with a file and the next index is tried,
        // recursing until a create succeeds.
        if (responsePartialInfoCompactMap != null) {
            // The key is the Location header of the first response entry with every "../" removed.
            final String resKey = responsePartialInfoCompactMap.values().toArray(new ResponsePartialInfoCompact[0])[0]
                    .getHeaders()
                    .getLocation()
                    .replace("../", "");

            return BackupSubfolder.create(resKey, expectedFolderName);
        } else {
            CrashInfo.addBreadcrumb(new GenericBreadcrumb("BackupFolderManager create next folder because of name conflict with file", "autobackup"));
            return createBackupSubfolder(rootBackupFolderId, backupFolderName, index + 1);
        }
    }


    /**
     * Returns null when the search finds nothing, which getBackupSubfolder takes as the signal to
     * create index 0.
     */
    protected BackupSubfolder getLatestBackupSubfolder(String rootBackupFolderId,
                                                       String backupFolderName) throws SmartDriveException {
        BackupSubfolder backupSubfolder = null;

        final ResponseSearch responseSearch = requestLatestBackupSubfolder(rootBackupFolderId, backupFolderName);
        if (responseSearch != null) {
            final ResponseResourceInfo uiFS = responseSearch.uiFS;
            backupSubfolder = BackupSubfolder.create(uiFS.resourceUri, uiFS.name);
        }

        return backupSubfolder;
    }

    protected ResponseSearch requestLatestBackupSubfolder(String rootBackupFolderId,
                                                          String backupFolderName) throws SmartDriveException {

        final List<ResponseSearch> responseSearches = restFSClient.searchForBackupFolders(rootBackupFolderId, backupFolderName);
        return responseSearches != null && responseSearches.size() > 0 ? findLatestBackupSubfolder(responseSearches) : null;
    }

    /**
     * Picks the entry with the highest parsed index. Starting from the first entry with a
     * threshold of 0, entries with index 0 or unparsable names never replace it, and on equal
     * indexes the earlier entry wins. E.g. bare name, "#02", "#05" in that order gives the "#05"
     * entry.
     */
    protected ResponseSearch findLatestBackupSubfolder(List<ResponseSearch> responseSearches) {
        int maxIndex = 0;
        ResponseSearch latestSearch = responseSearches.get(0);

        for (ResponseSearch search : responseSearches) {
            final int index = parseIndexFromName(search.uiFS.name);
            if (index > maxIndex) {
                maxIndex = index;
                latestSearch = search;
            }
        }

        return latestSearch;
    }

    /**
     * Double-checked: once a root id is known the volatile read skips the lock. Inside the lock an
     * existing root is searched for, and one with index 0 is created only if none is found.
     */
    public String getRootBackupFolderResKey() throws SmartDriveException {
        if (StringUtils.isEmpty(cachedRootBackupFolderId)) {
            synchronized (backupFolderCache) {
                if (StringUtils.isEmpty(cachedRootBackupFolderId)) {
                    final String folderId = requestRootBackupFolder();
                    cachedRootBackupFolderId = StringUtils.isEmpty(folderId) ? createRootBackupFolder(0) : folderId;
                }
            }
        }

        return cachedRootBackupFolderId;
    }

    /**
     * The new root's index is one above that of the last root found, or 0 when no root exists.
     */
    private String createNextRootBackupFolder() throws SmartDriveException {
        final ResponseSearch lastFolder = findLastBackupRootFolder();
        return lastFolder == null
                ? createRootBackupFolder(0)
                : createRootBackupFolder(lastFolder.uiClient.index + 1);
    }

    /**
     * Every root folder gets the same display name, so the index written as a custom property is
     * what tells them apart.
     */
    protected String createRootBackupFolder(int index) throws SmartDriveException {
        final Map<String, ResponsePartialInfoCompact> responsePartialInfoCompactMap =
                restFSClient.createContainer(RESOURCE_ALIAS_ROOT, androidBackupFolderName);

        final String rootFolderId = responsePartialInfoCompactMap.values().toArray(new ResponsePartialInfoCompact[0])[0]
                .getHeaders()
                .getLocation()
                .replace("../", "");

        restFSClient.setCustomProperties(rootFolderId, index);
        return rootFolderId;
    }

    protected String requestRootBackupFolder() throws SmartDriveException {
        final ResponseSearch lastSearch = findLastBackupRootFolder();
        if (lastSearch != null) {
            // folders without client properties get the index 0 assigned
            if (lastSearch.uiClient == null) {
                migrateOldRootBackupFolder(lastSearch.uiFS.resourceUri);
            }
            return lastSearch.uiFS.resourceUri;
        }
        return null;
    }

    private void migrateOldRootBackupFolder(String oldFolderResKey) throws SmartDriveException {
        restFSClient.setCustomProperties(oldFolderResKey, 0);
    }

    /**
     * The results are copied before sorting, so the list the client returned is not reordered; the
     * last element in ResponseSearch's natural order is taken as the current root. Null or empty
     * results give null.
     */
    private ResponseSearch findLastBackupRootFolder() throws SmartDriveException {
        final List<ResponseSearch> responseSearches = restFSClient.searchForRootBackupFolder();
        ResponseSearch result = null;
        if (responseSearches != null && !responseSearches.isEmpty()) {
            final LinkedList<ResponseSearch> responsesLinkedList = new LinkedList<>(responseSearches);
            Collections.sort(responsesLinkedList);
            result = responsesLinkedList.getLast();
        }
        return result;
    }


    protected BackupSubfolder getCachedBackupSubfolder(String backupFolderName) {
        return backupFolderCache.get(backupFolderName);
    }

    /**
     * Formats the timestamp in the default time zone as year and month, the base name form
     * parseIndexFromName expects.
     */
    public String createFolderName(long timeInMillis) {
        return dateFormatter.format(new Date(timeInMillis));
    }

    /**
     * Only subfolder entries are cleared; cachedRootBackupFolderId keeps its value.
     */
    public void cleanBackupFolderCache() {
        backupFolderCache.reset();
    }

    /**
     * Index 0 gives the bare name; higher indexes are zero-padded to at least two digits, e.g. 3
     * gives "#03" and 120 gives "#120", within the two-to-nine digit suffix parseIndexFromName
     * accepts.
     */
    String getBackupSubfolderName(String backupFolderName, int index) {
        return index > 0
                ? backupFolderName + SEPARATOR + String.format(Locale.US, "%02d", index)
                : backupFolderName;
    }
}
