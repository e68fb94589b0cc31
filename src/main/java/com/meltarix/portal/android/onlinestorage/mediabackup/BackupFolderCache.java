package com.meltarix.portal.android.onlinestorage.mediabackup;

import androidx.collection.LruCache;
import androidx.core.util.Pair;

/**
 * Maps device folder ids to backup subfolders, dropping entries by least recent use once maxSize
 * is reached and by age on lookup.
 */
public class BackupFolderCache {

    private final LruCache<String, Pair<Long, BackupSubfolder>> deviceFolderIdCache;
    private final long lifetimeMillis;

    /**
     * Constructor
     * @param maxSize the maximum number of entries which will be cached
     * @param lifetimeMillis the maximum time, the items will be cached
     */
    public BackupFolderCache(int maxSize, long lifetimeMillis){
        deviceFolderIdCache = new LruCache<>(maxSize);
        this.lifetimeMillis = lifetimeMillis;
    }

    /**
     * This method inserts an item into the cache
     * @param key device folder id
     * @param value local backup subfolder
     */
    public void insert(String key, BackupSubfolder value) {
        // Storing the insertion time with the value lets get judge expiry; re-inserting a key
        // restarts its lifetime.
        deviceFolderIdCache.put(key, Pair.create(System.currentTimeMillis(), value));
    }

    /**
     * This method returns a BackupSubfolder from the cache for a given key, if available.
     * @param key device folder id
     * @return the backup subfolder or null
     */
    public BackupSubfolder get(String key) {
        BackupSubfolder backupSubfolder = null;
        Pair<Long, BackupSubfolder> cachedItem = deviceFolderIdCache.get(key);
        if (cachedItem != null) {
            Long insertionTime = cachedItem.first;
            backupSubfolder = cachedItem.second;
            // An entry is still valid at exactly lifetimeMillis old: inserted at 1000 with
            // lifetime 500, it is served at 1500 and removed at 1501.
            boolean isExpired = (System.currentTimeMillis() - insertionTime) > lifetimeMillis;
            if (isExpired) {
                // Expired entries are removed only when looked up, so stale entries can hold cache
                // slots until then or until evicted.
                deviceFolderIdCache.remove(key);
                backupSubfolder = null;
            }
        }
        return backupSubfolder;
    }

    /**
     * This method removes all items from the cache
     */
    public void reset() {
        deviceFolderIdCache.evictAll();
    }
}
