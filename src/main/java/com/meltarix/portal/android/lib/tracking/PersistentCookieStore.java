package com.meltarix.portal.android.lib.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Cookie store of the tracker that survives restarts: cookies are kept in memory and written to the app's private
 * preferences. While cookies are switched off it keeps and gives out none.
 */
class PersistentCookieStore implements CookieStore {

    private static final String PREFERENCES = "tracking_cookies";

    private final SharedPreferences preferences;
    private final CookieStore memory = new CookieManager().getCookieStore();
    private volatile boolean useCookies = true;

    PersistentCookieStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        for (String key : preferences.getAll().keySet()) {
            // Splits at the first "|" only, giving the URI part and the cookie name; an entry that
            // fails to parse is deleted from the file.
            String[] uriAndName = key.split("\\|", 2);
            try {
                for (HttpCookie cookie : HttpCookie.parse(preferences.getString(key, ""))) {
                    memory.add(URI.create(uriAndName[0]), cookie);
                }
            } catch (IllegalArgumentException ignored) {
                preferences.edit().remove(key).apply();
            }
        }
    }

    /**
     * Switching cookies off also drops the stored ones.
     */
    void setUseCookies(boolean useCookies) {
        this.useCookies = useCookies;
        if (!useCookies) {
            removeAll();
        }
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        if (!useCookies) {
            return;
        }
        memory.add(uri, cookie);
        // Only scheme and host form the key, so one cookie name set under two paths of one host
        // shares a single preferences entry.
        String key = uri.getScheme() + "://" + uri.getHost() + "|" + cookie.getName();
        if (cookie.hasExpired()) {
            preferences.edit().remove(key).apply();
        } else {
            // Only name, value, path and expiry are written; other cookie attributes are not kept
            // across restarts.
            preferences.edit().putString(key, cookie.getName() + "=" + cookie.getValue()
                    + (cookie.getPath() != null ? "; Path=" + cookie.getPath() : "")
                    + (cookie.getMaxAge() >= 0 ? "; Expires=" + expiryDate(cookie.getMaxAge()) : "")).apply();
        }
    }

    private static String expiryDate(long maxAge) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Max-age becomes an absolute date at the moment of adding, so a reload keeps the original
        // deadline: max-age 3600 stored at 12:00 GMT gives Expires 13:00 GMT.
        return format.format(new Date(System.currentTimeMillis() + maxAge * 1000L));
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return useCookies ? memory.get(uri) : Collections.emptyList();
    }

    @Override
    public List<HttpCookie> getCookies() {
        return useCookies ? memory.getCookies() : Collections.emptyList();
    }

    @Override
    public List<URI> getURIs() {
        return memory.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        preferences.edit().remove(uri.getScheme() + "://" + uri.getHost() + "|" + cookie.getName()).apply();
        return memory.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        preferences.edit().clear().apply();
        return memory.removeAll();
    }
}
