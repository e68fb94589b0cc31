/*
 * Wraps a non-empty account identifier string as a value type that can pass through an Android
 * Parcel and serve as a map key. Equality and hashing use only the wrapped string. It is built
 * from a raw string, from the first path segment of a URI, or from a parcel.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.lib.string.StringUtils;

import java.util.List;

public class AccountId implements Parcelable {

    private final String value;

    public AccountId(String value) {
        if (StringUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Value cannot be empty");
        }

        this.value = value;
    }

    public AccountId(Uri resourceAccessUri) {
        List<String> pathSegments = resourceAccessUri.getPathSegments();

        // Only the first segment is used. For a URI whose path is /abc/files/x, the segments are
        // abc, files and x, so the value becomes abc. An empty path throws instead.
        if (pathSegments.isEmpty() || StringUtils.isEmpty(pathSegments.get(0))) {
            throw new IllegalArgumentException("Provided uri " +
                    "parameter doesn't have accountId segment");
        }

        value = pathSegments.get(0);
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }

    /**
     * Reads the one string that writeToParcel wrote, without the emptiness check the other two
     * constructors make.
     */
    public AccountId(Parcel in) {
        value = in.readString();
    }

    public static final Creator<AccountId> CREATOR = new Creator<AccountId>() {
        @Override
        public AccountId createFromParcel(Parcel in) {
            return new AccountId(in);
        }

        @Override
        public AccountId[] newArray(int size) {
            return new AccountId[size];
        }
    };

    @Override
    public String toString() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof AccountId)) {
            return false;
        }

        AccountId other = (AccountId) obj;

        return this.value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
