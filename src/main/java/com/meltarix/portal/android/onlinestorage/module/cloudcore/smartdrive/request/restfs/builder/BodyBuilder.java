/*
 * Wraps one object and converts it with Jackson into a JSON tree each time the body is built; it
 * inherits zero expected parts and writes nothing to a Parcel.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ContainerNode;

/**
 * Body made of a plain object, turned into JSON by Jackson.
 */
public class BodyBuilder extends NonParcelableBodyBuilder {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Object body;

    public BodyBuilder(Object body) {
        this.body = body;
    }

    @Override
    public ContainerNode build() {
        return MAPPER.valueToTree(body);
    }
}
