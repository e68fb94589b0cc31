/*
 * Local copy of a share, built either from the current row of a resource_share cursor or from
 * plain values. The share and resource ids are fixed, while the write flag, notifications, PIN and
 * expiry can be changed in place.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import android.database.Cursor;

/**
 * A share as stored in resource_share.
 */
public class ShareDetail {

    private final String shareId;
    private final String resourceId;
    private boolean writable;
    private boolean notificationsEnabled;
    private String pin;
    /**
     * Milliseconds, read from the expirationMillis column.
     */
    private long expirationDate;

    /**
     * Reads only the cursor's current row and does not move it. getColumnIndexOrThrow throws
     * IllegalArgumentException when a column is missing, and each flag is true only when stored as
     * exactly 1, so 2 or 0 both give false.
     */
    public ShareDetail(Cursor cursor) {
        shareId = cursor.getString(cursor.getColumnIndexOrThrow("shareUri"));
        resourceId = cursor.getString(cursor.getColumnIndexOrThrow("resource_id"));
        writable = cursor.getInt(cursor.getColumnIndexOrThrow("writable")) == 1;
        notificationsEnabled = cursor.getInt(cursor.getColumnIndexOrThrow("notificationsEnabled")) == 1;
        pin = cursor.getString(cursor.getColumnIndexOrThrow("pin"));
        expirationDate = cursor.getLong(cursor.getColumnIndexOrThrow("expirationMillis"));
    }

    public ShareDetail(String shareId, String resourceId, boolean writable, boolean notificationsEnabled, String pin,
                       long expirationDate) {
        this.shareId = shareId;
        this.resourceId = resourceId;
        this.writable = writable;
        this.notificationsEnabled = notificationsEnabled;
        this.pin = pin;
        this.expirationDate = expirationDate;
    }

    public String getShareId() {
        return shareId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public boolean getWritable() {
        return writable;
    }

    public void setWritable(boolean writable) {
        this.writable = writable;
    }

    public boolean getNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * A null PIN and an empty PIN both count as no PIN, so setPin("") makes this return false.
     */
    public boolean hasPin() {
        return pin != null && !pin.isEmpty();
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }
}
