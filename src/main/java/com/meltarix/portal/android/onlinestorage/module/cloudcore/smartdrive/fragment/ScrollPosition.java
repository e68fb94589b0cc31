/*
 * Parcelable pair of list position and pixel offset, so a scroll spot can be saved in a Bundle and
 * restored.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a list was scrolled to: first visible item and its offset from the top.
 */
public class ScrollPosition implements Parcelable {

    public final int position;

    public final int offset;

    public ScrollPosition(int position, int offset) {
        this.position = position;
        this.offset = offset;
    }

    /**
     * Reads in the same order that writeToParcel writes, position then offset; changing one order
     * without the other would swap the two values.
     */
    private ScrollPosition(Parcel in) {
        position = in.readInt();
        offset = in.readInt();
    }

    public int getPosition() {
        return position;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeInt(offset);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ScrollPosition> CREATOR = new Parcelable.Creator<ScrollPosition>() {
        @Override
        public ScrollPosition createFromParcel(Parcel source) {
            return new ScrollPosition(source);
        }

        @Override
        public ScrollPosition[] newArray(int size) {
            return new ScrollPosition[size];
        }
    };
}
