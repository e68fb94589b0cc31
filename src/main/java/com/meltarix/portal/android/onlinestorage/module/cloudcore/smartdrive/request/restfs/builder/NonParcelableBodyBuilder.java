/*
 * Defaults subclasses to zero expected result parts and to a writeToParcel that writes no bytes,
 * so a subclass need override only build.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcel;

/**
 * A builder whose body is rebuilt from the operation's own fields, so it writes nothing to a
 * Parcel.
 */
public abstract class NonParcelableBodyBuilder extends AbstractBodyBuilder {

    @Override
    public int getExpectedResultPartsCount() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
