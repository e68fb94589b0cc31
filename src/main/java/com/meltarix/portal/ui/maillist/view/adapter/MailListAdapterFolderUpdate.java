/*
 * Immutable value for the folder settings that travel with a mail list update. Equality and
 * hashing both use exactly id, type and expiry days, so two updates for the same folder with the
 * same settings compare equal.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import java.util.Objects;

/**
 * The folder a mail list update belongs to: its id, service type and the days after which its mails expire.
 */
public class MailListAdapterFolderUpdate {
    private final long folderId;
    private final int folderType;
    private final int folderExpiryDays;

    public MailListAdapterFolderUpdate(final long folderId, final int folderType, final int folderExpiryDays) {
        this.folderId = folderId;
        this.folderType = folderType;
        this.folderExpiryDays = folderExpiryDays;
    }

    public long getFolderId() {
        return folderId;
    }

    public int getFolderType() {
        return folderType;
    }

    public int getFolderExpiryDays() {
        return folderExpiryDays;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, and it lets subclass instances compare equal on the same
        // three fields.
        if (!(o instanceof MailListAdapterFolderUpdate)) {
            return false;
        }
        final MailListAdapterFolderUpdate that = (MailListAdapterFolderUpdate) o;
        return folderId == that.folderId && folderType == that.folderType && folderExpiryDays == that.folderExpiryDays;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal instances always give equal
        // hash codes.
        return Objects.hash(folderId, folderType, folderExpiryDays);
    }
}
