/*
 * Base of the request-body builders: each subclass turns its data into a Jackson container node,
 * says how many result parts to expect, and must also handle Parcel writing, since every builder
 * is Parcelable.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcelable;

import com.fasterxml.jackson.databind.node.ContainerNode;

import org.json.JSONException;

/**
 * Builds the JSON body of an operation. Builders travel with their operation through a Parcel.
 */
public abstract class AbstractBodyBuilder implements Parcelable {

    /**
     * The JSON body, or null for a request without body.
     */
    public abstract ContainerNode build() throws JSONException;

    /**
     * How many parts a multi-part answer should hold (one per resource named in the body).
     */
    public abstract int getExpectedResultPartsCount();

    /**
     * Every builder here sends JSON unless a subclass overrides this.
     */
    public String getContentType() {
        return "application/json";
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
