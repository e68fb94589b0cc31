/*
 * Holds one page of mail headers parsed by Jackson, plus two values that do not come from the JSON
 * body: the ETag and the modified flag. @JsonIgnore keeps those two out of binding in both
 * directions, so only code that calls their setters can change them.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of mail headers. The ETag and whether the list changed come from the HTTP response
 * (a 304 means not modified) and are set by the command that made the request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RestMessagesHeadersListResponse {
    /**
     * Never null: it starts empty and setMail swaps a null for a new empty list, so hasMails and
     * other callers can skip a null check.
     */
    private List<RestMessageHeaderResponse> mail = new ArrayList<>();
    private int totalCount;
    @JsonIgnore
    private String etag;
    @JsonIgnore
    private boolean modified = true;

    public List<RestMessageHeaderResponse> getMails() {
        return mail;
    }

    public void setMail(List<RestMessageHeaderResponse> mail) {
        this.mail = mail != null ? mail : new ArrayList<>();
    }

    public List<RestMessageHeaderResponse> getMail() {
        return mail;
    }

    public boolean hasMails() {
        return !mail.isEmpty();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @JsonIgnore
    public String getEtag() {
        return etag;
    }

    @JsonIgnore
    public void setEtag(String etag) {
        this.etag = etag;
    }

    @JsonIgnore
    public boolean isModified() {
        return modified;
    }

    @JsonIgnore
    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
