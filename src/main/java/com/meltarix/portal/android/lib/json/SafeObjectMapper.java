/*
 * Jackson ObjectMapper whose only change is turning off the failure on JSON properties that have
 * no matching field.
 */
package com.meltarix.portal.android.lib.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Object mapper that ignores fields it does not know, so newer server answers still parse.
 */
public class SafeObjectMapper extends ObjectMapper {

    public SafeObjectMapper() {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
}
