/*
 * Collects string pairs into an insertion-ordered map, emits them as one flat JSON object, and
 * carries the same map through a Parcel by copying it into a Bundle. Writing and reading mirror
 * each other: writeToParcel stores one Bundle, and the Parcel constructor reads that Bundle back
 * and copies every key into the map. One result part is always expected.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A flat JSON object of string values, kept through a Parcel.
 */
public class KeyValueBodyBuilder extends AbstractBodyBuilder {

    /**
     * LinkedHashMap keeps put order for build; a repeated key replaces its value in place.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    public KeyValueBodyBuilder() {
    }

    protected KeyValueBodyBuilder(Parcel in) {
        Bundle bundle = in.readBundle(getClass().getClassLoader());
        // A null Bundle leaves the map empty rather than failing.
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                values.put(key, bundle.getString(key));
            }
        }
    }

    public KeyValueBodyBuilder put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String get(String key) {
        return values.get(key);
    }

    @Override
    public ContainerNode build() {
        ObjectNode node = JsonNodeFactory.instance.objectNode();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // Jackson writes a null value as a JSON null, so a key put with null still appears in
            // the object.
            node.put(entry.getKey(), entry.getValue());
        }
        return node;
    }

    @Override
    public int getExpectedResultPartsCount() {
        return 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        dest.writeBundle(bundle);
    }

    public static final Parcelable.Creator<KeyValueBodyBuilder> CREATOR = new Parcelable.Creator<KeyValueBodyBuilder>() {
        @Override
        public KeyValueBodyBuilder createFromParcel(Parcel source) {
            return new KeyValueBodyBuilder(source);
        }

        @Override
        public KeyValueBodyBuilder[] newArray(int size) {
            return new KeyValueBodyBuilder[size];
        }
    };
}
