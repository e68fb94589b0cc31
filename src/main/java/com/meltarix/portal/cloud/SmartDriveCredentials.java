/*
 * Subclass that adds nothing but its own Parcelable CREATOR and constructors, so values read back
 * from a parcel have this mail-side type.
 */
package com.meltarix.portal.cloud;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The mail side's name for the cloud picker credentials; the same values as the online-storage
 * module's SmartDriveCredentials, which it is.
 */
public class SmartDriveCredentials extends com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveCredentials {

    public SmartDriveCredentials(String accountUuid, Account account, String contextEndpoint) {
        super(accountUuid, account, contextEndpoint);
    }

    /**
     * Private because only CREATOR uses it; the base constructor does all the reading from the
     * parcel.
     */
    private SmartDriveCredentials(Parcel in) {
        super(in);
    }

    /**
     * Android finds this public static CREATOR through the class recorded in the parcel, so
     * instances come back as this subclass and not as the base type.
     */
    public static final Parcelable.Creator<SmartDriveCredentials> CREATOR = new Parcelable.Creator<SmartDriveCredentials>() {
        @Override
        public SmartDriveCredentials createFromParcel(Parcel source) {
            return new SmartDriveCredentials(source);
        }

        @Override
        public SmartDriveCredentials[] newArray(int size) {
            // Array factory the Parcelable contract requires for typed array unparcelling.
            return new SmartDriveCredentials[size];
        }
    };
}
