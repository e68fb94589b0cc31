/*
 * Holds one step of a breadcrumb path: a display name, a resource id and a scroll position, all
 * public and mutable. Segments come from the create factories or the no-argument constructor and
 * are filled by assignment. Only name and resourceId travel through a Parcel, while equals and
 * hashCode compare all three fields.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition;

import java.util.Objects;

public class BreadcrumbSegment implements Parcelable {

    public String name;
    public String resourceId;
    public ScrollPosition scrollPosition;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, name then resourceId, must match the reads in the Parcel constructor.
        // scrollPosition is not written, so a segment rebuilt from a parcel has a null
        // scrollPosition and equals the original only if the original's was null too.
        dest.writeString(this.name);
        dest.writeString(this.resourceId);
    }

    public BreadcrumbSegment() {
    }

    private BreadcrumbSegment(Parcel in) {
        name = in.readString();
        resourceId = in.readString();
    }

    public static final Creator<BreadcrumbSegment> CREATOR = new Creator<BreadcrumbSegment>() {
        @Override
        public BreadcrumbSegment createFromParcel(Parcel source) {
            return new BreadcrumbSegment(source);
        }

        @Override
        public BreadcrumbSegment[] newArray(int size) {
            return new BreadcrumbSegment[size];
        }
    };

    /**
     * Factory Method for creating a BreadcrumbSegment instance
     *
     */
    public  static BreadcrumbSegment create(String resourceId, String displayName) {
        BreadcrumbSegment breadcrumbSegment = new BreadcrumbSegment();
        breadcrumbSegment.name = displayName;
        breadcrumbSegment.resourceId = resourceId;
        return breadcrumbSegment;
    }

    /**
     * Factory Method for creating a BreadcrumbSegment instance; resourcePath is ignored.
     *
     */
    public static BreadcrumbSegment create(String resourceId, String displayName, String resourcePath) {
        // Delegates to the two-argument factory and drops resourcePath, so segments made with
        // different paths but the same id and name compare equal.
        return create(resourceId, displayName);
    }

    @Override
    public String toString() {
        // A null name prints as an empty string rather than the text null.
        return name == null ? "" : name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }else if(o == null || BreadcrumbSegment.class != o.getClass()) {
            return false;
        }

        BreadcrumbSegment that = (BreadcrumbSegment) o;

        if(!Objects.equals(name, that.name)) {
            return false;
        }else if(!Objects.equals(resourceId, that.resourceId)) {
            return false;
        }
        return Objects.equals(scrollPosition, that.scrollPosition);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, with the usual multiplier of 31 and
        // null counted as 0, so equal segments hash alike.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (resourceId != null ? resourceId.hashCode() : 0);
        result = 31 * result + (scrollPosition != null ? scrollPosition.hashCode() : 0);
        return result;
    }
}
