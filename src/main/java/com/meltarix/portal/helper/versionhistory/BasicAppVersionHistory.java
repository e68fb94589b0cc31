/*
 * AppVersionHistory that holds the two lists handed to it, exposing the codes as a read-only list
 * and the names as one comma-joined string.
 */
package com.meltarix.portal.helper.versionhistory;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public final class BasicAppVersionHistory implements AppVersionHistory {
    private final List<Integer> versionCodes;
    private final List<String> versionNames;

    public BasicAppVersionHistory(List<Integer> versionCodes, List<String> versionNames) {
        // unmodifiableList wraps without copying, so later changes to the passed lists still show
        // through, while callers only ever receive read-only views.
        this.versionCodes = Collections.unmodifiableList(versionCodes);
        this.versionNames = Collections.unmodifiableList(versionNames);
    }

    @Override
    public List<Integer> versionCodes() {
        return versionCodes;
    }

    @Override
    public String versionHistory() {
        // An empty name list gives an empty string; the names "6.1" and "6.2" give "6.1,6.2".
        return TextUtils.join(",", versionNames);
    }
}
