/*
 * Describes one resource for an upload request, serialised by Jackson with null fields dropped and
 * passed between Android components as a Parcelable. The public constructors all lead into one
 * private constructor that turns a non-positive size into null, so size is either positive or
 * absent. The Parcel constructor reads fields back in exactly the order writeToParcel writes them,
 * and uses sentinel values to carry the nulls across.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResourceParameter implements Parcelable {

    @JsonProperty(value = "uploadType")
    private final UploadType uploadType;

    @JsonProperty(value = "forceOverwrite")
    private final Boolean forceOverwrite;

    @JsonProperty(value = "path")
    public final String name;

    @JsonProperty(value = "resourceType")
    public final ResourceType resourceType;

    @JsonProperty(value = "size")
    public final Long size;

    private ResourceParameter(
            String name,
            ResourceType resourceType,
            UploadType uploadType,
            Boolean forceOverwrite,
            long size
    ) {
        this.name = name;
        this.resourceType = resourceType;
        this.uploadType = uploadType;
        this.forceOverwrite = forceOverwrite;
        // A size of 0 or below becomes null, which the NON_NULL rule then leaves out of the JSON;
        // for example, size 0 sends no size key.
        this.size = size > 0 ? size : null;
    }

    public ResourceParameter(
            String name,
            ResourceType resourceType,
            UploadType uploadType,
            long size
    ) {
        // Leaves forceOverwrite null, so the flag is omitted from the JSON.
        this(
                name,
                resourceType,
                uploadType,
                null,
                size
        );
    }

    @SuppressWarnings("BooleanParameter")
    public ResourceParameter(String name, UploadType uploadType, boolean forceOverwrite, long size) {
        // Always describes a file and always sets forceOverwrite, so this form sends the flag
        // whether it is true or false.
        this(
                name,
                ResourceType.FILE,
                uploadType,
                Boolean.valueOf(forceOverwrite),
                size
        );
    }

    private ResourceParameter(Parcel parcel) {
        name = parcel.readString();
        String resourceTypeAsString = parcel.readString();
        // A null string stands for a missing resourceType and maps back to null instead of being
        // looked up.
        resourceType = resourceTypeAsString != null ? ResourceType.getEnum(resourceTypeAsString) : null;
        uploadType = UploadType.valueOf(parcel.readString());
        // -1 marks an unset forceOverwrite
        byte forceOverwriteAsByte = parcel.readByte();
        if (forceOverwriteAsByte != -1) {
            forceOverwrite = forceOverwriteAsByte == (byte) 1;
        } else {
            forceOverwrite = null;
        }
        long sizeAsLong = parcel.readLong();
        // Follows the private constructor's rule: the 0 written for an absent size, like any
        // non-positive value, reads back as null.
        size = sizeAsLong > 0 ? sizeAsLong : null;
    }

    public ResourceParameter(UploadType uploadType, long size) {
        // Sets neither path nor resourceType, so the JSON carries only uploadType and, when
        // positive, size.
        this(
                null,
                null,
                uploadType,
                size
        );
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // uploadType must be non-null here; a null resourceType is written as a null string.
        dest.writeString(resourceType != null ? resourceType.getValue() : null);
        // Written by constant name so that UploadType.valueOf can restore it in the Parcel
        // constructor.
        dest.writeString(uploadType.name());
        if (forceOverwrite != null) {
            // 1 means true and 0 means false; on the read side any byte other than -1 and 1
            // becomes false.
            dest.writeByte((byte) (forceOverwrite.booleanValue() ? 1 : 0));
        } else {
            dest.writeByte((byte) -1);
        }
        if (size == null) {
            // 0 stands for an absent size and cannot collide with a real size, because stored
            // sizes are always positive.
            dest.writeLong(0);
        } else {
            dest.writeLong(size.longValue());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ResourceParameter that = (ResourceParameter) o;
        // Enums are compared by identity; the other fields tolerate null on either side.
        return Objects.equals(name, that.name) &&
                resourceType == that.resourceType &&
                uploadType == that.uploadType &&
                Objects.equals(forceOverwrite, that.forceOverwrite) &&
                Objects.equals(size, that.size);
    }

    @Override
    public int hashCode() {
        int result = (name != null ? name.hashCode() : 0);
        result = 31 * result + (resourceType != null ? resourceType.hashCode() : 0);
        result = 31 * result + (uploadType != null ? uploadType.hashCode() : 0);
        result = 31 * result + (forceOverwrite != null ? forceOverwrite.hashCode() : 0);
        result = 31 * result + (size != null ? size.hashCode() : 0);
        return result;
    }

    public static final Parcelable.Creator<ResourceParameter> CREATOR =
            new Parcelable.Creator<ResourceParameter>() {
                @Override
                public ResourceParameter createFromParcel(Parcel source) {
                    return new ResourceParameter(source);
                }

                @Override
                public ResourceParameter[] newArray(int size) {
                    return new ResourceParameter[size];
                }
            };
}
