/*
 * Models a mail attachment while it is being composed and moves it between a database cursor, a
 * Parcel and the three concrete kinds. Both getAttachment and CREATOR read the uri first, let
 * forUri pick the subclass by scheme, and then fill the shared fields through setters.
 * writeToParcel and createFromParcel must keep the same field order, with each subclass's
 * writeExtra and readExtra data appended last.
 */
package com.meltarix.portal.model;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attachment of a mail being composed. The kind depends on where the file comes from: the
 * device ({@link GenericComposeAttachment}), the cloud ({@link SmartDriveComposeAttachment},
 * uri "smartdrive://…") or the mail server ({@link TrinityComposeAttachment}, uri "trinity://…").
 */
public abstract class ComposeAttachment implements Parcelable {

    static final String SMARTDRIVE_SCHEME = "smartdrive";
    static final String TRINITY_SCHEME = "trinity";

    private long id;
    private Uri uri;
    private Uri localUri;
    private String contentType;
    private String name;
    private long size;
    /**
     * Only getAttachment derives this value from size; the parcel carries it as stored.
     */
    private long base64EncodedSize;

    public static final Creator<ComposeAttachment> CREATOR = new Creator<ComposeAttachment>() {
        @Override
        public ComposeAttachment createFromParcel(final Parcel in) {
            // The uri was written first so that it can choose the subclass before any other field
            // is read.
            final Uri uri = Uri.parse(in.readString());
            final ComposeAttachment attachment = forUri(uri);
            attachment.setUri(uri);
            attachment.setId(in.readLong());
            final String localUri = in.readString();
            // localUri may have been written as null, so it is checked before parsing.
            attachment.setLocalUri(localUri == null ? null : Uri.parse(localUri));
            attachment.setContentType(in.readString());
            attachment.setName(in.readString());
            attachment.setSize(in.readLong());
            attachment.setBase64EncodedSize(in.readLong());
            // This runs last because writeExtra writes after all the common fields.
            attachment.readExtra(in);
            return attachment;
        }

        @Override
        public ComposeAttachment[] newArray(final int size) {
            return new ComposeAttachment[size];
        }
    };

    /**
     * Builds the attachment of the attachment-table row the cursor stands on.
     *
     * @return the attachment, or null when the row has no attachment uri
     */
    public static ComposeAttachment getAttachment(final Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a required column is absent;
        // only local_path_uri is optional.
        final String uriString = cursor.getString(cursor.getColumnIndexOrThrow("attachment_uri"));
        if (uriString == null) {
            return null;
        }
        final Uri uri = Uri.parse(uriString);
        final ComposeAttachment attachment = forUri(uri);
        attachment.setId(cursor.getLong(cursor.getColumnIndexOrThrow("attachment_id")));
        attachment.setUri(uri);
        // getColumnIndex returns -1 for a missing column, so both a missing column and a SQL NULL
        // leave localUri null.
        final int localIndex = cursor.getColumnIndex("local_path_uri");
        if (localIndex >= 0 && !cursor.isNull(localIndex)) {
            attachment.setLocalUri(Uri.parse(cursor.getString(localIndex)));
        }
        attachment.setContentType(cursor.getString(cursor.getColumnIndexOrThrow("content_type")));
        attachment.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        attachment.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
        // Base64 turns every 3 bytes into 4 characters: size 300 gives 400, and size 301 gives
        // 1204 / 3 = 401 by integer division.
        attachment.setBase64EncodedSize((int) (attachment.getSize() * 4 / 3));
        return attachment;
    }

    /**
     * Unknown or null schemes, such as "content" or "file", fall through to
     * GenericComposeAttachment.
     */
    private static ComposeAttachment forUri(final Uri uri) {
        if (SMARTDRIVE_SCHEME.equals(uri.getScheme())) {
            return new SmartDriveComposeAttachment();
        } else if (TRINITY_SCHEME.equals(uri.getScheme())) {
            return new TrinityComposeAttachment();
        }
        return new GenericComposeAttachment();
    }

    /** Writes what a kind of attachment adds to the common fields. */
    void writeExtra(final Parcel dest) {
    }

    /**
     * Reads what writeExtra wrote, in the same order; the base kind adds nothing.
     */
    void readExtra(final Parcel in) {
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The uri goes first and must be set, since createFromParcel parses it before anything
        // else to pick the subclass.
        dest.writeString(uri.toString());
        dest.writeLong(id);
        dest.writeString(localUri == null ? null : localUri.toString());
        dest.writeString(contentType);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeLong(base64EncodedSize);
        // Subclass fields come after the common ones, matching where readExtra runs in
        // createFromParcel.
        writeExtra(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(final Uri uri) {
        this.uri = uri;
    }

    /** A copy of the file on the device, or null. */
    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(final Uri localUri) {
        this.localUri = localUri;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(final long size) {
        this.size = size;
    }

    /** The size the attachment takes in the sent mail. */
    public long getBase64EncodedSize() {
        return base64EncodedSize;
    }

    public void setBase64EncodedSize(final long base64EncodedSize) {
        this.base64EncodedSize = base64EncodedSize;
    }
}
