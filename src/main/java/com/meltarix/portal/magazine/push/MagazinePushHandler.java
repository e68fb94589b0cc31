/*
 * Implements the Push interface for news. registerPush compares a new FCM token with the one in
 * NewsPushTokenStore, saves it, and then registers or unregisters the push account through the
 * command executor. handlePushMessage reads the subscription type from MagazinePreferenceManager
 * and either shows a notification that opens HostActivity with the article URL or stores the
 * message for the badge. The constructor fills all dependencies, and every method relies on them.
 */
package com.meltarix.portal.magazine.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.module.Push;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.HostActivity;

import javax.inject.Inject;

import de.web.mobile.android.mail.R;
import timber.log.Timber;

/**
 * Breaking-news push of the magazine module: keeps the device registered with the current FCM
 * token and turns incoming news into a notification (subscribed to notifications) or into a badge
 * on the news tab (subscribed to the badge only).
 */
public class MagazinePushHandler implements Push {

    static final String FCM_TYPE = "NEWS";
    private static final String CHANNEL_ID = "breaking_news";
    /**
     * A single fixed id, so a newer breaking-news notification replaces one that is still shown;
     * the same number serves as the PendingIntent request code.
     */
    private static final int NOTIFICATION_ID = 4242;

    @Inject
    Context context;
    @Inject
    Tracker trackerHelper;
    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    MagazinePushAccountManager magazinePushAccountManager;
    @Inject
    FeatureManager featureManager;

    /**
     * Field injection runs here, so an instance made with plain new is ready to use.
     */
    public MagazinePushHandler() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void registerPush(String pushToken) {
        NewsPushTokenStore tokenStore = new NewsPushTokenStore(context);
        // A null token, or the token already stored, ends the call, so repeated token refreshes
        // send nothing.
        if (pushToken == null || pushToken.equals(tokenStore.getPushToken())) {
            return;
        }
        // The token is saved before the account and subscription checks, so a token seen while not
        // subscribed is skipped when it comes again.
        tokenStore.setPushToken(pushToken);
        MagazinePreferenceManager preferenceManager = new MagazinePreferenceManager();
        SubscriptionType type = preferenceManager.getSubscriptionType();
        // The id comes from MagazinePushAccountManager (the stored id, else the magazine account)
        // and is turned into an Account through the application Preferences.
        Account account = ComponentProvider.getApplicationComponent().getPreferences()
                .getAccount(magazinePushAccountManager.getMagazinePushAccountId(preferenceManager));
        if (account == null || type == SubscriptionType.NOT_SUBSCRIBED) {
            return;
        }
        // An empty token leads to unregistration for this account and type, and any other token
        // leads to registration. Success results are ignored, and errors are only logged through
        // LogErrorAction.
        if (pushToken.isEmpty()) {
            rxCommandExecutor.execute(new UnregisterNewsPushCommand(account, type), success -> { },
                    new RxCommandExecutor.LogErrorAction(this));
        } else {
            rxCommandExecutor.execute(new RegisterNewsPushCommand(account, type), success -> { },
                    new RxCommandExecutor.LogErrorAction(this));
        }
    }

    @Override
    public void handlePushMessage(Intent intent) {
        // Receipt is tracked before the subscription check, so it is counted even when nothing is
        // shown.
        trackerHelper.callTracker(MailTrackerSections.NEWS_PUSH_RECEIVED);
        MagazinePreferenceManager preferenceManager = new MagazinePreferenceManager();
        switch (preferenceManager.getSubscriptionType()) {
            case NOTIFICATION:
                showNotification(intent);
                break;
            case NEWS_BADGE:
                // For badge subscribers the intent goes to the preference manager instead of
                // becoming a notification.
                preferenceManager.storeBreakingNewsAttentionMessage(intent);
                break;
            default:
                Timber.d("News push received while not subscribed");
        }
    }

    private void showNotification(Intent pushIntent) {
        String url = pushIntent.getStringExtra("event-url");
        String title = pushIntent.getStringExtra("title");
        // The URL and title extras are both required, and a message missing either shows nothing;
        // a missing text extra only leaves the body empty.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
            return;
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; because of the existence check, the channel is
        // created with the first notification and left as is afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.magazine_breaking_news_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK is needed because the start comes from a non-activity context; CLEAR_TOP brings
        // an existing HostActivity forward with the URL extra.
        Intent openIntent = new Intent(context, HostActivity.class)
                .putExtra("URL_EXTRA", url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With the fixed request code and FLAG_UPDATE_CURRENT, each new notification updates the
        // existing PendingIntent's extras to the latest URL.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_single)
                .setContentTitle(title)
                .setContentText(pushIntent.getStringExtra("text"))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public String getSupportedFCMType() {
        return FCM_TYPE;
    }

    @Override
    public boolean isFCMRequired() {
        // Reads the stored subscription again on each call; NOTIFICATION and NEWS_BADGE both need
        // FCM.
        return new MagazinePreferenceManager().getSubscriptionType() != SubscriptionType.NOT_SUBSCRIBED;
    }
}
