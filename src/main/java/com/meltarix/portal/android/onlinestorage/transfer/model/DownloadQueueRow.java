/*
 * Maps a download_queue row in both directions. The Cursor constructor fills the annotated fields
 * through MicroOrm by column name, and toContentValues turns them back into values for an insert
 * or update. New rows come from createDownloadQueueRowForInternalResource, which copies a
 * Resource's fields and sets the PENDING status with no failures. The account is stored as its
 * string value and rebuilt as an AccountId on read; the resource type is stored as the
 * DownloadResourceType integer.
 */
package com.meltarix.portal.android.onlinestorage.transfer.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin;

import org.chalup.microorm.MicroOrm;
import org.chalup.microorm.annotations.Column;

/**
 * One resource of the download queue, as stored in download_queue.
 */
public class DownloadQueueRow {

    /**
     * Held as a String although the column is an INTEGER. It is null on rows built in memory,
     * which have not been inserted yet.
     */
    @Column("_id")
    private String id;
    @Column("account")
    private String account;
    @Column("parentKey")
    private String parentKey;
    @Column("status")
    private Integer status;
    @Column("failureType")
    private String failureType;
    @Column("failureCounter")
    private Integer failureCounter;
    @Column("name")
    private String name;
    /**
     * Named resourceId here but stored in the resourceKey column, the one declared UNIQUE.
     */
    @Column("resourceKey")
    private String resourceId;
    @Column("size")
    private Long size;
    /**
     * Holds DownloadResourceType's integer; isDirectory reads it back through fromInteger, so null
     * or an unknown value counts as a file.
     */
    @Column("resourceType")
    private Integer resourceType;
    @Column("downloadUrl")
    private String downloadUrl;
    @Column("etag")
    private String etag;
    @Column("shareOwnerId")
    private String shareOwnerId;
    @Column("shareHash")
    private String shareHash;
    @Column("sharePin")
    private String sharePin;

    /**
     * Reads the cursor's current row, so the cursor must already be positioned on a row.
     */
    public DownloadQueueRow(Cursor cursor) {
        new MicroOrm().fromCursor(cursor, this);
    }

    /**
     * account and resourceType are dereferenced here, so neither may be null. The id stays unset
     * until the row is read back from the database.
     */
    public DownloadQueueRow(AccountId account, String parentKey, String failureType, Integer failureCounter, String name,
                            String resourceId, Long size, DownloadResourceType resourceType, Integer status, String downloadUrl,
                            String etag, String shareOwnerId, String shareHash, String sharePin) {
        this.account = account.getValue();
        this.parentKey = parentKey;
        this.failureType = failureType;
        this.failureCounter = failureCounter;
        this.name = name;
        this.resourceId = resourceId;
        this.size = size;
        this.resourceType = resourceType.getValue();
        this.status = status;
        this.downloadUrl = downloadUrl;
        this.etag = etag;
        this.shareOwnerId = shareOwnerId;
        this.shareHash = shareHash;
        this.sharePin = sharePin;
    }

    /**
     * A pending row for a resource of the account (or of someone else's share, with its pin).
     */
    public static DownloadQueueRow createDownloadQueueRowForInternalResource(AccountId accountId, Resource resource,
                                                                             ExternalShareContextWithPin externalShareContext) {
        // A null failure type and a counter of 0 start the row with no failure history, and
        // isContainer turns a folder into DIRECTORY. The three share fields are filled only when a
        // share context is given; they are null for the account's own resources.
        return new DownloadQueueRow(accountId, resource.getParentResourceId(), null, 0, resource.getName(), resource.getResourceId(),
                resource.getSize(), DownloadResourceType.fromProperties(resource.isContainer()), Status.PENDING.getValue(),
                resource.getDownloadUri(), resource.getETag(),
                externalShareContext != null ? externalShareContext.getExternalShareContext().getOwnerId() : null,
                externalShareContext != null ? externalShareContext.getExternalShareContext().getShareHash() : null,
                externalShareContext != null ? externalShareContext.getPin() : null);
    }

    public ContentValues toContentValues() {
        // _id is removed so that an insert lets SQLite assign it and an update never rewrites the
        // key.
        ContentValues values = new MicroOrm().toContentValues(this);
        values.remove("_id");
        return values;
    }

    public String getId() {
        return id;
    }

    /**
     * Builds a new AccountId from the stored string on each call.
     */
    public AccountId getAccount() {
        return new AccountId(account);
    }

    public String getParentKey() {
        return parentKey;
    }

    public Integer getStatus() {
        return status;
    }

    public String getFailureType() {
        return failureType;
    }

    public Integer getFailureCounter() {
        return failureCounter;
    }

    public String getName() {
        return name;
    }

    public String getResourceId() {
        return resourceId;
    }

    public Long getSize() {
        return size;
    }

    /**
     * Example: a stored 1 gives true; 0, null or any other number gives false.
     */
    public boolean isDirectory() {
        return DownloadResourceType.fromInteger(resourceType) == DownloadResourceType.DIRECTORY;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getEtag() {
        return etag;
    }

    public String getShareOwnerId() {
        return shareOwnerId;
    }

    public String getShareHash() {
        return shareHash;
    }

    public String getSharePin() {
        return sharePin;
    }
}
