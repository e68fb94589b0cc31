/*
 * Jackson bean for the top level of the folder tree. The list starts empty, and setFolder swaps a
 * null for a new empty list, so reading getFolder after deserialization doesn't need a null check.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/** The top level of the server's folder tree. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RestFolderListResponse {
    private List<RestFolderResponse> folder = new ArrayList<>();

    public List<RestFolderResponse> getFolder() {
        return folder;
    }

    public void setFolder(List<RestFolderResponse> folder) {
        this.folder = folder != null ? folder : new ArrayList<>();
    }
}
