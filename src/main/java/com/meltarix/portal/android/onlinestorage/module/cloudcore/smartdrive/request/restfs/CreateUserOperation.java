/*
 * Builds the POST that creates the server-side user, sending the user's language as a key/value
 * body. The language is fixed once at construction, falling back to "de" when no locale is given.
 * It travels through a Parcel after the superclass fields, so the read order in the Parcel
 * constructor must mirror writeToParcel.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.KeyValueBodyBuilder;

import java.util.Locale;

/**
 * POST "userinfo" with the user's language: sets the user up on the server; answers the new user
 * info.
 */
public class CreateUserOperation extends UserinfoOperation {

    private final String language;

    public CreateUserOperation(Locale locale, AccountId accountId) {
        super(PATH, Method.POST, null, accountId);
        // locale.getLanguage() gives only the language part of the locale, so an English locale
        // yields "en" whatever its country.
        this.language = locale == null ? "de" : locale.getLanguage();
    }

    private CreateUserOperation(Parcel in) {
        super(in);
        language = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(language);
    }

    @Override
    public AbstractBodyBuilder builder() {
        // The body has a single key, "language", mapped to the code stored at construction.
        return new KeyValueBodyBuilder().put("language", language);
    }

    public static final Parcelable.Creator<CreateUserOperation> CREATOR = new Parcelable.Creator<CreateUserOperation>() {
        @Override
        public CreateUserOperation createFromParcel(Parcel source) {
            return new CreateUserOperation(source);
        }

        @Override
        public CreateUserOperation[] newArray(int size) {
            return new CreateUserOperation[size];
        }
    };
}
