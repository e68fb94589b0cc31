/*
 * Holds one backup-folder record: a media bucket's name, id and path, the last photo and video ids
 * recorded for it, and flags for enabled and include-subfolders. Records move between the database
 * and this object through MicroOrm, which uses each @Column name both when reading a Cursor in the
 * constructor and when writing in toContentValues. equals and hashCode cover all seven fields, so
 * two instances are equal only when every stored value matches.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Objects;

import org.chalup.microorm.MicroOrm;
import org.chalup.microorm.annotations.Column;

public class BackupFolder {

    /**
     * These column names must match the table's columns, because MicroOrm uses them for reading
     * and for writing.
     */
    @Column("name")
    private String bucketName;

    @Column("id")
    private long bucketID;

    @Column("path")
    private String path;

    @Column("last_photo_id")
    private long lastPhotoId;

    @Column("last_video_id")
    private long lastVideoId;

    @Column("is_enabled")
    private boolean isEnabled;

    @Column("include_subfolders")
    private boolean includeSubfolders;

    public BackupFolder(final String bucketName, final long bucketID, final String path, final long lastPhotoId, final long lastVideoId, final boolean isEnabled, final boolean includeSubfolders) {
        this.bucketName = bucketName;
        this.bucketID = bucketID;
        this.path = path;
        this.lastPhotoId = lastPhotoId;
        this.lastVideoId = lastVideoId;
        this.isEnabled = isEnabled;
        this.includeSubfolders = includeSubfolders;
    }

    /**
     * Fields start at their defaults (null, 0, false) and MicroOrm then fills them from the
     * cursor's current row, so the cursor must already be positioned on a row.
     */
    public BackupFolder(Cursor cursor) {
        new MicroOrm().fromCursor(cursor, this);
    }

    public ContentValues toContentValues() {
        // Gives one ContentValues entry per annotated field, named by its @Column value.
        return new MicroOrm().toContentValues(this);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The classes must match exactly rather than by instanceof, so a subclass instance is
        // never equal to a BackupFolder.
        if (BackupFolder.class != obj.getClass()) {
            return false;
        }

        BackupFolder backupFolder = (BackupFolder) obj;
        // The last photo and video ids are compared too, so a folder whose last id has moved on no
        // longer equals an earlier copy of itself.
        return this.getBucketID() == backupFolder.getBucketID() && this.getLastPhotoId() == backupFolder.getLastPhotoId()
                && this.getLastVideoId() == backupFolder.getLastVideoId() && this.isEnabled() == backupFolder.isEnabled()
                && this.includeSubfolders == backupFolder.includeSubfolders
                && Objects.equals(this.getBucketName(), backupFolder.getBucketName())
                && Objects.equals(this.getPath(), backupFolder.getPath());
    }

    @Override
    public int hashCode() {
        int result = bucketName != null ? bucketName.hashCode() : 0;
        // A long is folded into an int by XORing its high and low halves; for example, bucketID
        // 4294967297 (2^32 + 1) gives 1 XOR 1, which is 0.
        result = 31 * result + (int) (bucketID ^ (bucketID >>> 32));
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (int) (lastPhotoId ^ (lastPhotoId >>> 32));
        result = 31 * result + (int) (lastVideoId ^ (lastVideoId >>> 32));
        result = 31 * result + (isEnabled ? 1 : 0);
        result = 31 * result + (includeSubfolders ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BackupFolder{" +
                "bucketName='" + bucketName + '\'' +
                ", bucketID=" + bucketID +
                ", path='" + path + '\'' +
                ", lastPhotoId=" + lastPhotoId +
                ", lastVideoId=" + lastVideoId +
                ", isEnabled=" + isEnabled +
                ", includeSubfolders=" + includeSubfolders +
                '}';
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public long getBucketID() {
        return bucketID;
    }

    public void setBucketID(long bucketID) {
        this.bucketID = bucketID;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLastVideoId() {
        return lastVideoId;
    }

    public void setLastVideoId(long lastVideoId) {
        this.lastVideoId = lastVideoId;
    }

    public long getLastPhotoId() {
        return lastPhotoId;
    }

    public void setLastPhotoId(long lastPhotoId) {
        this.lastPhotoId = lastPhotoId;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    /**
     * This getter has no is or get prefix, unlike isEnabled; callers must use this exact name.
     */
    public boolean includeSubfolders() {
        return includeSubfolders;
    }

    public void setIncludeSubfolders(boolean includeSubfolders) {
        this.includeSubfolders = includeSubfolders;
    }
}
