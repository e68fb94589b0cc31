/*
 * Builds NotificationCompat builders for an account's mail notifications, posting to the channel
 * whose id is the account's UUID. buildBaseNotification either takes sound, vibration and LED from
 * the account's NotificationSetting through configureNotificationBuilder or uses a bare builder,
 * then adds shared icons, colour, category and count. Before Android O, quiet time is checked and
 * initBuilder drops all alerts inside it. generateNotificationId gives different accounts separate
 * ranges of ids.
 */
package com.meltarix.portal.notifications;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Time;

import androidx.core.app.NotificationCompat;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.injection.ComponentProvider;

import dagger.Reusable;

import de.web.mobile.android.mail.R;

@Reusable
public class BaseNotificationBuilder {

    public NotificationCompat.Builder buildBaseNotification(final Context context, final Account account,
                                                            final int count, final boolean includeAccountSettings) {


        final NotificationSetting notificationSetting = account.getNotificationSetting();


        NotificationCompat.Builder builder;

        if(includeAccountSettings){
            // An alert whose switch is off becomes null, which initBuilder turns into no sound, a
            // zero vibration pattern or no lights.
            String ringtone = notificationSetting.shouldRing() ? notificationSetting.getRingtone() : null;
            long[] vibration = notificationSetting.shouldVibrate() ? notificationSetting.getVibration() : null;
            Integer ledColor = notificationSetting.isLed() ? notificationSetting.getLedColor() : null;


            builder = configureNotificationBuilder(ringtone,vibration, ledColor,true, account.getUuid(), context);
        }else{
            // No sound, vibration or lights are set here, but the channel id is still the
            // account's UUID.
            builder = getDefaultBuilder(account.getUuid());
        }

        builder.setSmallIcon(R.drawable.ic_notification_single);
        builder.setColor(notificationSetting.getLedColor());
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setCategory(NotificationCompat.CATEGORY_EMAIL);
        // A count of 0 or 1 leaves the number unset, so only stacked notifications show one.
        if (count > 1) {
            builder.setNumber(count);
        }
        return builder;
    }

    public NotificationCompat.Builder configureNotificationBuilder(String notificationSoundString,final long[] vibrationPattern,
                                                                          final Integer ledColor, final boolean alarmCondition,
                                                                          final String channelId, final Context context){
        // Stays false on O and later, so quiet time never suppresses alerts there.
        boolean inQuietTime = false;
        // From Android O on, sound and vibration are governed by the notification channel
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            QuietTimeManager mQuietTimeManager =
                    new QuietTimeManager(PreferenceManager.getDefaultSharedPreferences(context), ComponentProvider.getApplicationComponent().getPreferences());
            Time currTime = new Time();
            currTime.setToNow();
            QuietTime quietTime = new QuietTime(mQuietTimeManager.getQuietTimeStarts(), mQuietTimeManager.getQuietTimeEnds());
            // Quiet time applies only when enabled in preferences and the current time lies in the
            // start-to-end window.
            inQuietTime = mQuietTimeManager.getQuietTimeEnabled() && quietTime.isActive(currTime);
        }

        return initBuilder(notificationSoundString, vibrationPattern, ledColor, alarmCondition, channelId, inQuietTime);
    }

    NotificationCompat.Builder initBuilder(final String notificationSound, long[] vibrationPattern, Integer ledColor,
                                                     final boolean alarmCondition, final String channelId, boolean inQuietTime) {

        NotificationCompat.Builder builder = getDefaultBuilder(channelId);
        // Inside quiet time the bare builder is returned with no sound, vibration or lights,
        // whatever the other arguments say.
        if (inQuietTime) {
            return builder;
        }

        if (alarmCondition) {
            if (!TextUtils.isEmpty(notificationSound)) {
                builder.setSound(Uri.parse(notificationSound));
            }

            if(vibrationPattern == null){
                // A missing pattern becomes a single zero delay, so an explicit pattern is set
                // that never turns vibration on.
                vibrationPattern =  new long[]{0L};
            }

            builder.setVibrate(vibrationPattern);

        }

        if (ledColor != null) {
            // The LED blinks in the given colour, 500 ms on and 2000 ms off.
            builder.setLights(ledColor, 500, 2000);
        }

        return builder;
    }

    NotificationCompat.Builder getDefaultBuilder(String channelId){
        return new NotificationCompat.Builder(ComponentProvider.getApplicationComponent().getApplicationContext(), channelId);
    }

    public int generateNotificationId(final Account account, final int baseNotificationId) {
        // For example, account number 3 with base id 17 gives 30017; ids of different accounts
        // stay apart only while base ids are below 10000.
        return (account.getAccountNumber() * 10000) + baseNotificationId;
    }
}
