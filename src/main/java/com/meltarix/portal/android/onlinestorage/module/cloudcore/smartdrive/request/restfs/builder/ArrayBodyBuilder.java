/*
 * Turns each given object into a JSON tree with Jackson and collects the trees, in argument order,
 * into one array; the expected part count follows the element count.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ContainerNode;

/**
 * Body that is a JSON array of the given objects, one part expected per element.
 */
public class ArrayBodyBuilder extends NonParcelableBodyBuilder {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Object[] elements;

    public ArrayBodyBuilder(Object... elements) {
        // Stores the varargs array itself, not a copy.
        this.elements = elements;
    }

    @Override
    public ContainerNode build() {
        ArrayNode array = MAPPER.createArrayNode();
        for (Object element : elements) {
            array.add(MAPPER.valueToTree(element));
        }
        return array;
    }

    @Override
    public int getExpectedResultPartsCount() {
        // Overrides the inherited zero: three elements mean three expected parts, and a call with
        // no arguments means zero.
        return elements.length;
    }
}
