/*
 * Parcelable value holding an account uuid, an Android Account and a context endpoint, so the
 * three can travel in intents and bundles. equals and hashCode compare all three. The CREATOR
 * rebuilds an instance through the Parcel constructor.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * What the cloud picker needs to reach an account's online storage from the mail side: the
 * account's id, its Android account (for tokens) and its mobile context endpoint.
 */
public class SmartDriveCredentials implements Parcelable {

    private final String accountUuid;

    private final Account account;

    private final String contextEndpoint;

    public SmartDriveCredentials(String accountUuid, Account account, String contextEndpoint) {
        this.accountUuid = accountUuid;
        this.account = account;
        this.contextEndpoint = contextEndpoint;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other mixes up the values.
     */
    protected SmartDriveCredentials(Parcel in) {
        accountUuid = in.readString();
        // Account's own class loader is passed so its Parcelable creator can be found when
        // reading.
        account = in.readParcelable(Account.class.getClassLoader());
        contextEndpoint = in.readString();
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public Account getAccount() {
        return account;
    }

    public String getContextEndpoint() {
        return contextEndpoint;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountUuid);
        dest.writeParcelable(account, flags);
        dest.writeString(contextEndpoint);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this is 0.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also accepts subclasses, and null gives false here.
        if (!(o instanceof SmartDriveCredentials)) {
            return false;
        }
        SmartDriveCredentials that = (SmartDriveCredentials) o;
        return Objects.equals(accountUuid, that.accountUuid) && Objects.equals(account, that.account)
                && Objects.equals(contextEndpoint, that.contextEndpoint);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal credentials hash alike and work as map
        // keys.
        return Objects.hash(accountUuid, account, contextEndpoint);
    }

    /**
     * Android looks up this public static CREATOR field by name to unparcel the class.
     */
    public static final Parcelable.Creator<SmartDriveCredentials> CREATOR = new Parcelable.Creator<SmartDriveCredentials>() {
        @Override
        public SmartDriveCredentials createFromParcel(Parcel source) {
            return new SmartDriveCredentials(source);
        }

        @Override
        public SmartDriveCredentials[] newArray(int size) {
            return new SmartDriveCredentials[size];
        }
    };
}
