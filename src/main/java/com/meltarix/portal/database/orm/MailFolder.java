/*
 * Holds one mail folder's identity, its place in the folder tree, its message counters and its
 * sync state as a mutable bean. It is filled either through the all-fields constructor or by the
 * no-argument constructor followed by setters, and read through plain getters. isEmpty is the only
 * derived value. The fields are package-private, so code in this package can also read and write
 * them directly without the accessors.
 */
package com.meltarix.portal.database.orm;

/**
 * Domain Model representation for a folder object.
 */
public class MailFolder {

    /**
     * Leaves every field at its Java default (0, false or null) until setters fill it, so a folder
     * built this way reports isEmpty as true.
     */
    public MailFolder() {

    }

    /**
     * Copies each argument into the field of the same name; the assignment order doesn't matter
     * because no field depends on another. Callers must match the parameter order exactly, since
     * adjacent arguments of one type, such as unreadCount, starredCount and messageCount, still
     * compile when swapped.
     */
    public MailFolder(long id, String uid,
                      long accountId, String name, String path,
                      long unreadCount, long starredCount, long messageCount,
                      int type, boolean isSyncEnabled, long parentFolderId,
                      long lastSynced, long depth, boolean currentlyRefreshing,
                      String sortingPath, String etag, int expireDays, boolean isSmartInboxVirtualFolder) {
        this.accountId = accountId;
        this.currentlyRefreshing = currentlyRefreshing;
        this.depth = depth;
        this.etag = etag;
        this.id = id;
        this.isSyncEnabled = isSyncEnabled;
        this.lastSynced = lastSynced;
        this.messageCount = messageCount;
        this.name = name;
        this.parentFolderId = parentFolderId;
        this.path = path;
        this.sortingPath = sortingPath;
        this.starredCount = starredCount;
        this.type = type;
        this.uid = uid;
        this.unreadCount = unreadCount;
        this.expireDays = expireDays;
        this.isSmartInboxVirtualFolder = isSmartInboxVirtualFolder;
    }

    /**
     * Fields have no access modifier, so classes in this package see them directly. Because of the
     * primitive types, only the String fields can be null.
     */
    long id;
    String uid;
    long accountId;
    String name;
    String path;
    long unreadCount;
    long starredCount;
    long messageCount;
    int type;
    boolean isSyncEnabled;
    /**
     * Held as a primitive long, so a folder without a parent is marked by some number rather than
     * by null.
     */
    long parentFolderId;
    long lastSynced;
    long depth;
    boolean currentlyRefreshing;
    String sortingPath;
    String etag;
    int expireDays;
    boolean isSmartInboxVirtualFolder;

    public long getAccountId() {
        return accountId;
    }

    public boolean isCurrentlyRefreshing() {
        return currentlyRefreshing;
    }

    public long getDepth() {
        return depth;
    }

    public String getEtag() {
        return etag;
    }

    public long getId() {
        return id;
    }

    public boolean isSyncEnabled() {
        return isSyncEnabled;
    }

    public long getLastSynced() {
        return lastSynced;
    }

    public long getMessageCount() {
        return messageCount;
    }

    public String getName() {
        return name;
    }

    public long getParentFolderId() {
        return parentFolderId;
    }

    public String getPath() {
        return path;
    }

    public String getSortingPath() {
        return sortingPath;
    }

    public long getStarredCount() {
        return starredCount;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public boolean isSmartInboxVirtualFolder() {
        return isSmartInboxVirtualFolder;
    }

    /**
     * Derived from messageCount rather than stored: counts of 0 or below give true, so 0 gives
     * true and 1 gives false. unreadCount and starredCount play no part.
     */
    public boolean isEmpty() {
        return getMessageCount() < 1;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setCurrentlyRefreshing(boolean currentlyRefreshing) {
        this.currentlyRefreshing = currentlyRefreshing;
    }

    public void setDepth(long depth) {
        this.depth = depth;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSyncEnabled(boolean syncEnabled) {
        isSyncEnabled = syncEnabled;
    }

    public void setLastSynced(long lastSynced) {
        this.lastSynced = lastSynced;
    }

    public void setMessageCount(long messageCount) {
        this.messageCount = messageCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentFolderId(long parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSortingPath(String sortingPath) {
        this.sortingPath = sortingPath;
    }

    public void setStarredCount(long starredCount) {
        this.starredCount = starredCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public void setSmartInboxVirtualFolder(boolean smartInboxVirtualFolder) {
        isSmartInboxVirtualFolder = smartInboxVirtualFolder;
    }

    /**
     * Lists all fields, wrapping String fields in single quotes. A null String prints as 'null',
     * so in logs a null name looks the same as the text null.
     */
    @Override
    public String toString() {
        return "MailFolder{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", accountId=" + accountId +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", unreadCount=" + unreadCount +
                ", starredCount=" + starredCount +
                ", messageCount=" + messageCount +
                ", type=" + type +
                ", isSyncEnabled=" + isSyncEnabled +
                ", parentFolderId=" + parentFolderId +
                ", lastSynced=" + lastSynced +
                ", depth=" + depth +
                ", currentlyRefreshing=" + currentlyRefreshing +
                ", sortingPath='" + sortingPath + '\'' +
                ", etag='" + etag + '\'' +
                ", expireDays=" + expireDays +
                ", isSmartInboxVirtualFolder=" + isSmartInboxVirtualFolder +
                '}';
    }
}
