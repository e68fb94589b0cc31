/*
 * Holds one row of the upload queue table and converts it to and from database form through
 * MicroOrm, which reads and writes the fields by their @Column names. New uploads are built with
 * createUploadQueueRow, which derives the conflict policy, the new-file flag and the share details
 * from its arguments. Rows read back use the Cursor constructor, the only path that fills id.
 * toContentValues produces the values to write without _id, and the setters change single fields
 * before the row is written again.
 */
package com.meltarix.portal.android.onlinestorage.transfer.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ConflictResolution;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin;

import java.util.Objects;

import org.chalup.microorm.MicroOrm;
import org.chalup.microorm.annotations.Column;

public class UploadQueueRow {

    /**
     * Row id; stays null for rows built by the field constructor and is filled only when MicroOrm
     * reads a cursor.
     */
    @Column("_id")
    private String id;
    /**
     * Stores the AccountId's string value; getAccount wraps it back into an AccountId.
     */
    @Column("account")
    private String account;
    @Column("status")
    private Integer status;
    @Column("failureType")
    private String failureType;
    @Column("failureCounter")
    private Integer failureCounter;
    @Column("name")
    private String name;
    @Column("size")
    private Long size;
    @Column("dataUri")
    private String dataUri;

    @Column("parentKey")
    private String parentResourceId;
    @Column("conflictResolution")
    private Integer conflictResolution;
    @Column("cacheDataUri")
    private String cacheResourceUri;

    @Column("resourceKey")
    private String resourceId;
    @Column("uploadUrl")
    private String uploadUrl;
    @Column("checksum")
    private String checksum;
    /**
     * Set true by createUploadQueueRow when no resource key was given.
     */
    @Column("is_new_file")
    private Boolean isNewFile;

    @Column("media_id")
    private Long mediaId;
    @Column("date_taken")
    private Long dateTaken;
    @Column("file_type")
    private Integer fileType;

    @Column("shareOwnerId")
    private String shareOwnerId;
    @Column("shareHash")
    private String shareHash;
    @Column("sharePin")
    private String sharePin;

    /**
     * Builds a fresh queue entry with no failure history: failure type, cache URI, upload URL and
     * checksum start null and the counter starts at 0. A mediaId of -1 selects OVERWRITE, while
     * any other value, for example 42, selects RENAME. dataUri must be non-null because toString
     * is called on it.
     */
    public static UploadQueueRow createUploadQueueRow(AccountId accountId, String parentResourceKey, Uri dataUri, String resourceKey, String name,
                                                      long size, Integer status, long mediaId, long dateTaken, int fileType,
                                                      ExternalShareContextWithPin externalShareContextWithPin) {

        // media uploads are renamed on conflict instead of being overwritten
        ConflictResolution conflictResolution = mediaId != -1 ? ConflictResolution.RENAME : ConflictResolution.OVERWRITE;
        boolean newFile = resourceKey == null;

        // The three share fields are all null when no share context is passed, and are all taken
        // from it otherwise.
        String shareOwnerId = externalShareContextWithPin != null ? externalShareContextWithPin.getExternalShareContext().getOwnerId() : null;
        String shareHash = externalShareContextWithPin != null ? externalShareContextWithPin.getExternalShareContext().getShareHash() : null;
        String sharePin = externalShareContextWithPin != null ? externalShareContextWithPin.getPin() : null;

        // Arguments follow the constructor's order, in which cacheResourceUri comes second and
        // conflictResolution third, not the field order.
        return new UploadQueueRow(accountId,
                                  null,
                                  conflictResolution.getValue(),
                                  null,
                                  0, // attempt counter initial value
                                  name,
                                  parentResourceKey,
                                  resourceKey,
                                  dataUri.toString(),
                                  size,
                                  status,
                                  null,
                                  null,
                                  newFile,
                                  mediaId,
                                  dateTaken,
                                  fileType,
                                  shareOwnerId,
                                  shareHash,
                                  sharePin);
    }

    /**
     * account must be non-null because its value is read at once; id is not set here, so the row
     * has no id until it is reloaded from a cursor.
     */
    public UploadQueueRow(AccountId account,
                   String cacheResourceUri,
                   Integer conflictResolution,
                   String failureType,
                   Integer failureCounter,
                   String name,
                   String parentResourceKey,
                   String resourceKey,
                   String dataUri,
                   Long size,
                   Integer status,
                   String uploadUrl,
                   String checksum,
                   Boolean isNewFile,
                   long mediaId,
                   Long dateTaken,
                   int fileType,
                   String shareOwnerId,
                   String shareHash,
                   String sharePin) {

        this.account = account.getValue();
        this.cacheResourceUri = cacheResourceUri;
        this.conflictResolution = conflictResolution;
        this.failureType = failureType;
        this.failureCounter = failureCounter;
        this.name = name;
        this.parentResourceId = parentResourceKey;
        this.resourceId = resourceKey;
        this.dataUri = dataUri;
        this.size = size;
        this.status = status;
        this.uploadUrl = uploadUrl;
        this.checksum = checksum;
        this.isNewFile = isNewFile;
        // The primitive mediaId is boxed into the Long field, so rows built here never hold a null
        // media id.
        this.mediaId = mediaId;
        this.dateTaken = dateTaken;
        this.fileType = fileType;
        this.shareHash = shareHash;
        this.sharePin = sharePin;
        this.shareOwnerId = shareOwnerId;

    }

    /**
     * Creates a MicroOrm for this call and lets it copy the row the cursor currently points at
     * into the annotated fields.
     */
    public UploadQueueRow(Cursor cursor) {
        MicroOrm microOrm = new MicroOrm();
        microOrm.fromCursor(cursor, this);
    }

    public ContentValues toContentValues() {
        MicroOrm microOrm = new MicroOrm();
        ContentValues contentValues = microOrm.toContentValues(this);
        // _id is dropped so the values never carry the row id, whether this row was built with a
        // null id or read back from a cursor with one.
        contentValues.remove("_id");
        return contentValues;
    }

    public String getCacheResourceUri() {
        return cacheResourceUri;
    }

    public void setCacheResourceUri(String cacheResourceUri) {
        this.cacheResourceUri = cacheResourceUri;
    }

    public Integer getConflictResolution() {
        return conflictResolution;
    }

    public void setConflictResolution(Integer conflictResolution) {
        this.conflictResolution = conflictResolution;
    }

    public String getFailureType() {
        return failureType;
    }

    public void setFailureType(String failureType) {
        this.failureType = failureType;
    }

    /**
     * The counter has no setter; in this class it changes only through the constructor or a cursor
     * read.
     */
    public Integer getFailureCounter() {
        return failureCounter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentResourceId() {
        return parentResourceId;
    }

    public void setParentResourceId(String parentResourceKey) {
        this.parentResourceId = parentResourceKey;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceKey) {
        this.resourceId = resourceKey;
    }

    public String getDataUri() {
        return dataUri;
    }

    public void setDataUri(String dataUri) {
        this.dataUri = dataUri;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getId() {
        return id;
    }

    public Boolean isNewFile() {
        return this.isNewFile;
    }

    public void setNewFile(Boolean newFile) {
        this.isNewFile = newFile;
    }

    public Long getMediaId() {
        return mediaId;
    }

    public Long getDateTaken() {
        return dateTaken;
    }

    /**
     * Wraps the stored string in a new AccountId on every call rather than returning a cached one.
     */
    public AccountId getAccount() {
        return new AccountId(account);
    }

    /**
     * Unboxes the Integer field, so a row whose fileType is null throws NullPointerException here.
     */
    public int getFiletype() {
        return fileType;
    }

    public String getShareOwnerId() {
        return shareOwnerId;
    }

    public void setShareOwnerId(String shareOwnerId) {
        this.shareOwnerId = shareOwnerId;
    }

    public String getShareHash() {
        return shareHash;
    }

    public void setShareHash(String shareHash) {
        this.shareHash = shareHash;
    }

    public String getSharePin() {
        return sharePin;
    }

    public void setSharePin(String sharePin) {
        this.sharePin = sharePin;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        // Uses exact class comparison, so an instance of a subclass never equals an
        // UploadQueueRow.
        if (o == null || UploadQueueRow.class != o.getClass()) {
            return false;
        }

        UploadQueueRow that = (UploadQueueRow) o;

        // Compares all twenty-one fields including id, so a row built by createUploadQueueRow with
        // a null id does not equal the same row read back once that copy has an id.
        return Objects.equals(id, that.id)
               && Objects.equals(account, that.account)
               && Objects.equals(status, that.status)
               && Objects.equals(failureType, that.failureType)
               && Objects.equals(failureCounter, that.failureCounter)
               && Objects.equals(name, that.name)
               && Objects.equals(size, that.size)
               && Objects.equals(dataUri, that.dataUri)
               && Objects.equals(parentResourceId, that.parentResourceId)
               && Objects.equals(conflictResolution, that.conflictResolution)
               && Objects.equals(cacheResourceUri, that.cacheResourceUri)
               && Objects.equals(resourceId, that.resourceId)
               && Objects.equals(uploadUrl, that.uploadUrl)
               && Objects.equals(checksum, that.checksum)
               && Objects.equals(isNewFile, that.isNewFile)
               && Objects.equals(mediaId, that.mediaId)
               && Objects.equals(dateTaken, that.dateTaken)
               && Objects.equals(fileType, that.fileType)
               && Objects.equals(shareOwnerId, that.shareOwnerId)
               && Objects.equals(shareHash, that.shareHash)
               && Objects.equals(sharePin, that.sharePin);
    }

    @Override
    public int hashCode() {

        // Hashes the same fields as equals, so equal rows hash alike; a setter call changes the
        // hash, so a row held in a hash-based collection must not be modified there.
        return Objects.hash(id, account, status, failureType, failureCounter, name, size, dataUri, parentResourceId, conflictResolution, cacheResourceUri,
                            resourceId, uploadUrl, checksum, isNewFile, mediaId, dateTaken, fileType, shareOwnerId, shareHash, sharePin);
    }

    @Override
    public String toString() {
        // Labels parentResourceId and resourceId as parentResourceKey and resourceKey, which match
        // neither the field names nor the column names.
        return "UploadQueueRow{"
               + "id='" + id + '\''
               + ", account='" + account + '\''
               + ", status=" + status
               + ", failureType='" + failureType + '\''
               + ", failureCounter=" + failureCounter
               + ", name='" + name + '\''
               + ", size=" + size
               + ", dataUri='" + dataUri + '\''
               + ", parentResourceKey='" + parentResourceId + '\''
               + ", conflictResolution=" + conflictResolution
               + ", cacheResourceUri='" + cacheResourceUri + '\''
               + ", resourceKey='" + resourceId + '\''
               + ", uploadUrl='" + uploadUrl + '\''
               + ", checksum='" + checksum + '\''
               + ", isNewFile=" + isNewFile
               + ", mediaId=" + mediaId
               + ", dateTaken=" + dateTaken
               + ", fileType=" + fileType
               + ", shareOwnerId='" + shareOwnerId + '\''
               + ", shareHash='" + shareHash + '\''
               + ", sharePin='" + sharePin + '\''
               + '}';
    }
}
