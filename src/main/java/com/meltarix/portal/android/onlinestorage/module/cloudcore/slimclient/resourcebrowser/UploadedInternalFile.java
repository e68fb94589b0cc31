/*
 * Parcelable pair of a name and an id; the private Parcel constructor and CREATOR restore it after
 * writeToParcel.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mail attachment the picker saves to the cloud: its name and its id in the mail database.
 */
public class UploadedInternalFile implements Parcelable {

    private final String name;

    private final long id;

    public UploadedInternalFile(String name, long id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Reads the name and then the id, the same order writeToParcel uses. It is private, so only
     * CREATOR builds instances from a Parcel.
     */
    private UploadedInternalFile(Parcel in) {
        name = in.readString();
        id = in.readLong();
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // The id is written as a long, so the readLong on the other side must stay in step.
        dest.writeLong(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when unparcelling. With no equals override, two restored
     * copies compare by identity.
     */
    public static final Parcelable.Creator<UploadedInternalFile> CREATOR = new Parcelable.Creator<UploadedInternalFile>() {
        @Override
        public UploadedInternalFile createFromParcel(Parcel source) {
            return new UploadedInternalFile(source);
        }

        @Override
        public UploadedInternalFile[] newArray(int size) {
            return new UploadedInternalFile[size];
        }
    };
}
