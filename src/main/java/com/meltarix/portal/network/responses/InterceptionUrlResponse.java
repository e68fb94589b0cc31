/*
 * Deserialization target with public fields that Jackson fills directly; reply properties not
 * declared here are skipped instead of failing the parse.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** One interception page the server wants shown: its front-end URL and type. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InterceptionUrlResponse {
    public String interceptionFrontendUrl;
    public String interceptionType;
}
