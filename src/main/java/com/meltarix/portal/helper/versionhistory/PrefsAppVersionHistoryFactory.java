/*
 * Keeps a rolling record of the app versions seen on this device in the private "app_versions"
 * SharedPreferences file and returns it as a BasicAppVersionHistory. appVersionHistoryInfo reads
 * the stored integer codes and appends the current build's code unless it is already the newest
 * entry. It keeps at most ten codes and writes the list back. getFormattedVersionHistory does the
 * same for version-name strings under a second key, so each call also records a new version.
 */
package com.meltarix.portal.helper.versionhistory;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.ads.ApplicationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dmfs.iterables.CsvIterable;

/**
 * Stores version history in SharedPreferences.
 *
 */
public final class PrefsAppVersionHistoryFactory implements AppVersionHistoryFactory {

    private static final String KEY_VERSIONS = "version_history";

    private static final String KEY_VERSIONS_FORMATTED = "formatted_version_history";

    /**
     * Max number of versions to store in the history.
     */
    private static final int MAX_VERSIONS = 10;

    /**
     * Separator character for the version history String.
     */
    private static final char SEPARATOR = ',';

    @Override
    public AppVersionHistory appVersionHistoryInfo(final Context context) {
        ApplicationHelper applicationHelper = new ApplicationHelper();

        SharedPreferences sp = context.getSharedPreferences("app_versions", 0);

        // A missing key reads as "0", so a first run starts from the list [0].
        String versions = sp.getString(KEY_VERSIONS, "0");

        List<Integer> versionList = new ArrayList<>(MAX_VERSIONS);

        for (String versionKey : new CsvIterable(versions, SEPARATOR)) {
            // Dropping the oldest entry before each add keeps at most MAX_VERSIONS codes, even if
            // the stored string holds more.
            if (versionList.size() == MAX_VERSIONS) {
                versionList.remove(0);
            }

            try {
                versionList.add(Integer.parseInt(versionKey));
            } catch (NumberFormatException ex) {
                // One unparsable entry aborts the call before anything is written back.
                throw new RuntimeException("Illegal number in version history.", ex);
            }
        }
        int versionCode = applicationHelper.generateVersionCodeInt("6.18.6");
        // Writes only when the newest stored code differs; e.g. a first run with a nonzero current
        // code turns [0] into [0, code] and saves "0,code".
        if (versionList.size() == 0 || versionList.get(versionList.size() - 1) != versionCode) {

            if (versionList.size() == MAX_VERSIONS) {
                versionList.remove(0);
            }

            versionList.add(versionCode);

            int size = versionList.size() * 7;
            StringBuilder sb = new StringBuilder(size);

            boolean first = true;
            for (Integer i : versionList) {
                if (!first) {
                    sb.append(SEPARATOR);
                } else {
                    first = false;
                }
                sb.append(i.toString());
            }

            sp.edit().putString(KEY_VERSIONS, sb.toString()).apply();
        }



        return new BasicAppVersionHistory(versionList, getFormattedVersionHistory(sp));
    }

    private List<String> getFormattedVersionHistory(SharedPreferences preferences) {
        String stored = preferences.getString(KEY_VERSIONS_FORMATTED, "");
        // split drops the empty piece after the trailing comma, so "a,b," yields [a, b].
        List<String> historyList = new ArrayList<>(Arrays.asList(stored.split(",")));
        String internalAppVersionName = "6.18.6";

        // This is a substring test; when the name is missing it is stored with a trailing comma
        // and added to the returned list, so both agree.
        if(!stored.contains(internalAppVersionName)) {
            stored = stored + internalAppVersionName + ",";
            preferences.edit().putString(KEY_VERSIONS_FORMATTED, stored).apply();
            historyList.add(internalAppVersionName);
        }

        return historyList;
    }
}
