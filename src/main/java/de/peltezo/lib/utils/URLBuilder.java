/*
 * Static builder of the survey server's endpoint URLs from one base address held in a static
 * field. init reads that base from the settings preferences or the app resource, and each build
 * method appends a path segment and, for the invitation, query parameters.
 */
package de.peltezo.lib.utils;

import android.content.Context;
import android.net.Uri;

import de.web.mobile.android.mail.R;

/**
 * Builds the survey server URLs. The server comes from the "server_url" setting in the
 * "de.peltezo.lib.settings" preferences, or else from R.string.peltezo_server_url; init must run first.
 */
public class URLBuilder {

    public static final String SETTINGS_NAME = "de.peltezo.lib.settings";
    public static final String KEY_SERVER_URL = "server_url";

    private static String serverUrl;

    public static void init(Context context) {
        // Each call reads the setting again, so a changed server_url takes effect at the next
        // init.
        serverUrl = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_SERVER_URL, context.getString(R.string.peltezo_server_url));
    }

    public static String buildMeasurePointUrl() {
        return Uri.parse(serverUrl).buildUpon().appendPath("measurepoint").build().toString();
    }

    public static String buildMemberInvitationUrl(String appIdentifier, String participantIdentifier) {
        // Uri.Builder percent-encodes the values; appIdentifier "a b" with participant "p" gives
        // .../invitation?appIdentifier=a%20b&participantIdentifier=p.
        Uri.Builder builder = Uri.parse(serverUrl).buildUpon()
                .appendPath("invitation")
                .appendQueryParameter("appIdentifier", appIdentifier);
        if (participantIdentifier != null) {
            builder.appendQueryParameter("participantIdentifier", participantIdentifier);
        }
        return builder.build().toString();
    }
}
