/*
 * Yields no body at all: build returns null, and the inherited zero parts and empty Parcel writing
 * apply.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import com.fasterxml.jackson.databind.node.ContainerNode;

/**
 * No body (GET and DELETE requests).
 */
public class EmptyBodyBuilder extends NonParcelableBodyBuilder {

    @Override
    public ContainerNode build() {
        return null;
    }
}
