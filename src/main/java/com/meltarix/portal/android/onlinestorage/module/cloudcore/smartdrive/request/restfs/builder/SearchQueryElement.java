/*
 * Wraps one condition's JSON object so search conditions can nest; the node stays mutable and
 * toString prints it as compact JSON.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * One condition of a RestFS search query, as its JSON object.
 */
public class SearchQueryElement {

    public final ObjectNode node;

    public SearchQueryElement(ObjectNode node) {
        this.node = node;
    }

    @Override
    public String toString() {
        return node.toString();
    }
}
