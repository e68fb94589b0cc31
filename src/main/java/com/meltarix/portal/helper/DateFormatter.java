/*
 * Turns timestamps into display text. A relative span shows anything under one minute as a
 * localized just-now string, and two methods give the current time as a UTC string at minute or
 * second precision.
 */
package com.meltarix.portal.helper;

import static android.text.format.DateUtils.MINUTE_IN_MILLIS;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.VisibleForTesting;

import de.web.mobile.android.mail.R;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {

    public String getRelativeTimeSpan(Context context, long valueInMillis, long nowInMillis) {
        // The difference is signed, so a value in the future also counts as just now.
        if (nowInMillis - valueInMillis < MINUTE_IN_MILLIS) {
            return getJustNowString(context);
        }

        return formatRelativeTimeSpan(valueInMillis, nowInMillis);
    }

    @VisibleForTesting
    String formatRelativeTimeSpan(long valueInMillis, long nowInMillis) {
        // Passing MINUTE_IN_MILLIS as the minimum resolution keeps seconds out of the result.
        return DateUtils.getRelativeTimeSpanString(valueInMillis, nowInMillis, MINUTE_IN_MILLIS).toString();
    }

    @VisibleForTesting
    String getJustNowString(Context context) {
        return context.getString(R.string.txtSyncJustNow);
    }


    public String getCurrentTimeFormattedISO8601WithTimeZone() {
        String utcPattern = "yyyy-MM-dd'T'HH:mm'Z'";
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe. UTC matches the literal Z at the end of the pattern.
        DateFormat df = new SimpleDateFormat(utcPattern, Locale.GERMAN);
        df.setTimeZone(timeZone);

        Date currentDate = new Date(System.currentTimeMillis());
        return df.format(currentDate);
    }

    public String getCurrentTimeFormattedISO8601() {
        // Like the UTC variant, the time zone is set to UTC to match the literal Z at the end
        // of the pattern. Milliseconds are always written as 000.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'", Locale.GERMAN);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date currentDate = new Date(System.currentTimeMillis());
        return df.format(currentDate);
    }
}
