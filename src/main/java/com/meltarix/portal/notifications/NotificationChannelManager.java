/*
 * Registers Android O notification channels: one mail channel per account, keyed by its UUID and
 * placed in a group named by its login, plus a shared high-importance news channel and a
 * minimum-importance misc channel without vibration, lights or badge. The constructor fills the
 * context and preferences fields by injection before fetching the system NotificationManager.
 * Callers can set up channels for one account or for every stored account, ask whether a channel
 * exists and is not blocked, and delete one. Below O, the setup and delete methods do nothing.
 */
package com.meltarix.portal.notifications;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;

import dagger.Reusable;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

@Reusable
public class NotificationChannelManager {

    Context context;

    Preferences preferences;

    private NotificationManager notificationManager;

    public static final String MISC_NOTIFICATION_CHANNEL_ID = "misc_channel";

    public static final String NEWS_NOTIFICATION_CHANNEL_ID = "breaking_news_channel";

    public NotificationChannelManager(){
        // Injection must run first: it sets context and preferences, which the next line and every
        // channel method read.
        ComponentProvider.getApplicationComponent().inject(this);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void initNotificationChannel(Account account){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            createMailNotificationChannel(account);
            // The shared channels are created again on every call; the platform accepts
            // re-creating an existing id.
            createBreakingNewsNotificationChannel();
            createDefaultNotificationChannel();

        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createDefaultNotificationChannel() {

        NotificationChannel channel = new NotificationChannel(MISC_NOTIFICATION_CHANNEL_ID,
                context.getString(R.string.default_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);

        channel.setDescription(context.getString(R.string.default_notification_channel_description));

        // Overrides the IMPORTANCE_DEFAULT passed to the constructor, so the channel is created at
        // minimum importance.
        channel.setImportance(NotificationManager.IMPORTANCE_MIN);
        channel.enableVibration(false);
        channel.enableLights(false);
        channel.setShowBadge(false);
        notificationManager.createNotificationChannel(channel);
    }

    public void initAllNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Timber.v("initAllNotificationChannels");
            Account[] accounts = preferences.getAccounts();
            for(Account account : accounts){
                // When a channel already exists, the platform updates only attributes such as name
                // and description, so changed ringtone, vibration or light settings do not reach
                // it here.
                createMailNotificationChannel(account);
            }
            createBreakingNewsNotificationChannel();
            createDefaultNotificationChannel();
        }
    }



    @TargetApi(Build.VERSION_CODES.O)
    private void createBreakingNewsNotificationChannel() {

        NotificationChannel channel = new NotificationChannel(NEWS_NOTIFICATION_CHANNEL_ID,
                        context.getString(R.string.breaking_news_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);

        channel.setDescription(
                context.getString(R.string.breaking_news_notification_channel_descrption));

        // Raises the importance from the constructor's default to high.
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(true);
        channel.enableLights(true);
        channel.setShowBadge(true);

        notificationManager.createNotificationChannel(channel);


    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createMailNotificationChannel(Account account) {
        NotificationSetting notificationSetting = account.getNotificationSetting();
        // The group and the channel both use the account's UUID as id, which is also the channel
        // id BaseNotificationBuilder posts to.
        NotificationChannelGroup channelGroup = new NotificationChannelGroup(account.getUuid(), account.getLoginName());

        NotificationChannel channel = new NotificationChannel(account.getUuid(),
                context.getString(R.string.mail_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);

        channel.setDescription(context.getString(R.string.mail_notification_channel_description));


        AudioAttributes att = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();

        // The ringtone is used only when shouldRing() is true, as on the pre-O path.
        Uri uri = notificationSetting.shouldRing() ? Uri.parse(notificationSetting.getRingtone()) : null;

        // A null uri leaves the channel without sound when the account should not ring.
        channel.setSound(uri, att);
        channel.setGroup(channelGroup.getId());
        channel.enableLights(true);

        channel.setLightColor(notificationSetting.getLedColor());

        channel.setVibrationPattern(notificationSetting.getVibration());

        // Must come after setVibrationPattern, which itself turns vibration on for a non-empty
        // pattern; this line lets shouldVibrate() decide in the end.
        channel.enableVibration(notificationSetting.shouldVibrate());

        // The group is registered before the channel that refers to it.
        notificationManager.createNotificationChannelGroup(channelGroup);
        notificationManager.createNotificationChannel(channel);

    }


    @TargetApi(Build.VERSION_CODES.O)
    public boolean isNotificationChannelEnabled(final String channelId) {
        // A null or empty id counts as not enabled.
        if (!TextUtils.isEmpty(channelId)) {
            final NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            // False when the channel was never created or was deleted, or when its importance is
            // none, as when the user has blocked it.
            return channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        return false;
    }

    public void removeNotificationChannel(String channel){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel(channel);
        }
    }

}
