/*
 * Read-only contract for the app's recorded versions, given as a list of codes and one joined
 * string of names.
 */
package com.meltarix.portal.helper.versionhistory;

import java.util.List;

/** The version codes (oldest first) and version names the app ran as on this device. */
public interface AppVersionHistory {
    List<Integer> versionCodes();

    /** The version names, comma separated, for reports. */
    String versionHistory();
}
