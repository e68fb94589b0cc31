/*
 * Models the rows of the own-shares list as two Parcelable subtypes that share one CREATOR. Each
 * subtype writes an int tag before its data, and the creator reads the tag to choose which subtype
 * to rebuild. Equality is by value: a section compares by its string resource and a resource row
 * by its model Resource, so rows still compare equal after a parcel round trip.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.Objects;

/**
 * A row of the user's shares list: a section title (active or expired shares) or a shared resource.
 */
public abstract class InternalShareListItem implements Parcelable {
    /**
     * Each parcel starts with one of these tags. The values must stay distinct and match what
     * createFromParcel checks.
     */
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_RESOURCE = 1;

    /** A section title. */
    public static final class Section extends InternalShareListItem {
        @StringRes
        private final int title;

        public Section(@StringRes int title) {
            this.title = title;
        }

        @StringRes
        public int getTitle() {
            return title;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(TYPE_SECTION);
            dest.writeInt(title);
        }

        @Override
        public boolean equals(Object o) {
            // Two sections are equal when they use the same string resource. hashCode returns that
            // resource id, which keeps equals and hashCode consistent.
            return o instanceof Section && ((Section) o).title == title;
        }

        @Override
        public int hashCode() {
            return title;
        }
    }

    /** A shared resource. */
    public static final class Resource extends InternalShareListItem {
        /**
         * Written out in full because this nested class is also named Resource and hides the model
         * type.
         */
        @NonNull
        private final com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource resource;

        public Resource(@NonNull com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource resource) {
            this.resource = resource;
        }

        @NonNull
        public com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource getResource() {
            return resource;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(TYPE_RESOURCE);
            // The model Resource is written as a nested Parcelable, so it has to be read back with
            // a class loader that can find its class.
            dest.writeParcelable(resource, flags);
        }

        @Override
        public boolean equals(Object o) {
            // Delegates to the model's equals; hashCode below uses the model's hashCode to match.
            return o instanceof Resource && Objects.equals(((Resource) o).resource, resource);
        }

        @Override
        public int hashCode() {
            return resource.hashCode();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InternalShareListItem> CREATOR = new Creator<InternalShareListItem>() {
        @Override
        public InternalShareListItem createFromParcel(Parcel source) {
            // Any tag other than TYPE_SECTION is read as a resource row.
            if (source.readInt() == TYPE_SECTION) {
                return new Section(source.readInt());
            }
            return new Resource(source.readParcelable(
                    com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource.class.getClassLoader()));
        }

        @Override
        public InternalShareListItem[] newArray(int size) {
            return new InternalShareListItem[size];
        }
    };
}
