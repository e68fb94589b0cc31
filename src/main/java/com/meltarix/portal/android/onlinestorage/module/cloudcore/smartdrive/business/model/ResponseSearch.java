/*
 * Represents one search result: two property sections bound to separate JSON keys, plus its
 * file-system info, with unknown keys ignored. Ordering looks only at the "ui:client" section,
 * while equality weighs all three sections.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseSearch implements Comparable<ResponseSearch> {

    @JsonProperty(value = "WEBDE:")
    public ResponseBackupProperties webde;

    @JsonProperty(value = "ui:client")
    public ResponseBackupProperties uiClient;

    @JsonProperty(value = "ui:fs")
    public ResponseResourceInfo uiFS;

    @Override
    public int compareTo(ResponseSearch o) {
        // entries without client properties come first, the rest by backup index
        int compareResult = 0;
        if (o.uiClient != null && uiClient == null) {
            compareResult = -1;
        } else if (o.uiClient == null && uiClient != null) {
            compareResult = 1;
        } else if (uiClient != null) {
            // Subtracts the indices, so index 3 against index 5 gives -2 and this result sorts
            // first; two results without client sections compare as 0.
            compareResult = uiClient.index - o.uiClient.index;
        }
        return compareResult;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than a class comparison, so an instance of a subclass can compare
        // equal.
        if (!(o instanceof ResponseSearch)) return false;
        ResponseSearch that = (ResponseSearch) o;
        if (!Objects.equals(webde, that.webde)) return false;
        if (!Objects.equals(uiClient, that.uiClient)) return false;
        return Objects.equals(uiFS, that.uiFS);
    }

    @Override
    public int hashCode() {
        int result = webde != null ? webde.hashCode() : 0;
        result = 31 * result + (uiClient != null ? uiClient.hashCode() : 0);
        result = 31 * result + (uiFS != null ? uiFS.hashCode() : 0);
        return result;
    }

}
