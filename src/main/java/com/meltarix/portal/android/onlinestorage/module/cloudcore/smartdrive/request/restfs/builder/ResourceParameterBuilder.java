/*
 * Holds a growable list of resource parameters, serializes each with Jackson into one JSON array
 * in list order, and expects one result part per entry. The list travels through a Parcel as a
 * typed list, so the Parcel constructor rebuilds it with ResourceParameter's CREATOR in the same
 * order.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Body for creating resources: a JSON array with one entry per resource to create.
 */
public class ResourceParameterBuilder extends AbstractBodyBuilder {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final List<ResourceParameter> parameters;

    public ResourceParameterBuilder(ResourceParameter... parameters) {
        // Copying into an ArrayList is needed because Arrays.asList is fixed-size and add would
        // throw.
        this.parameters = new ArrayList<>(Arrays.asList(parameters));
    }

    protected ResourceParameterBuilder(Parcel in) {
        // createTypedArrayList returns an ArrayList, so add keeps working after unparceling.
        parameters = in.createTypedArrayList(ResourceParameter.CREATOR);
    }

    public void add(ResourceParameter parameter) {
        parameters.add(parameter);
    }

    public List<ResourceParameter> getParameters() {
        // Returns the live list: changes made through it alter the body and the part count.
        return parameters;
    }

    @Override
    public ContainerNode build() {
        ArrayNode array = MAPPER.createArrayNode();
        for (ResourceParameter parameter : parameters) {
            array.add(MAPPER.valueToTree(parameter));
        }
        return array;
    }

    @Override
    public int getExpectedResultPartsCount() {
        // Two parameters give two expected parts; a builder made with no arguments expects zero.
        return parameters.size();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(parameters);
    }

    public static final Parcelable.Creator<ResourceParameterBuilder> CREATOR = new Parcelable.Creator<ResourceParameterBuilder>() {
        @Override
        public ResourceParameterBuilder createFromParcel(Parcel source) {
            return new ResourceParameterBuilder(source);
        }

        @Override
        public ResourceParameterBuilder[] newArray(int size) {
            return new ResourceParameterBuilder[size];
        }
    };
}
