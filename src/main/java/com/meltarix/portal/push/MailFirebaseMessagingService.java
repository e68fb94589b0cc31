/*
 * Entry point for the Firebase messaging callbacks. A new token is saved first, then the server
 * registration and every module's push registration are redone with it. An incoming message is
 * offered to the enabled modules in their order, and only one module can claim it. A message left
 * unclaimed is resolved to an account and a local folder and ends in a refresh. Whether that
 * refresh started is reported to PushProblemTracker.
 */
package com.meltarix.portal.push;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.ModulesAdapter;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;

import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Receives Firebase push messages and token changes. A message whose "type" a module supports goes
 * to that module; any other is a mail push naming the mailbox ("mailbox": login name or address)
 * and the changed folder ("folder": its path; the inbox when absent), which is then refreshed.
 */
public class MailFirebaseMessagingService extends FirebaseMessagingService {

    static final String KEY_TYPE = "type";
    static final String KEY_MAILBOX = "mailbox";
    static final String KEY_FOLDER = "folder";

    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    MailApplication application;
    @Inject
    MailRefresherProvider mailRefresherProvider;
    @Inject
    PushProblemTracker pushProblemTracker;
    @Inject
    MessageNotificationBuilder messageNotificationBuilder;

    @Override
    public void onCreate() {
        super.onCreate();
        // The injected fields are filled here, after super.onCreate(). Both callbacks below depend
        // on them.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        Timber.d("New FCM token");
        new FirebasePushPreferences().storePushToken(token);
        // true is the value PushController passes as forceRegistration, so every token change
        // forces a new registration.
        new RESTPushRegistrar().registerCloudMessaging(true);
        application.getModulesManager().registerAllModulesForPush(token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        final Map<String, String> data = remoteMessage.getData();
        final String type = data.get(KEY_TYPE);
        // A missing or empty type skips the module search and goes straight to mail handling.
        if (!TextUtils.isEmpty(type)) {
            for (ModulesAdapter module : application.getModulesManager().getOrderedEnabledModules()) {
                // type is non-null here, and calling equals on it also tolerates modules whose
                // supported type is null.
                if (type.equals(module.getSupportedFCMType())) {
                    module.handlePushMessage(remoteMessage.toIntent());
                    // Only the first match in getOrderedEnabledModules order handles the message.
                    // Later modules with the same type never see it.
                    return;
                }
            }
        }
        // Reached for messages without a type and for types that no enabled module claims.
        handleMailPush(data);
    }

    private void handleMailPush(Map<String, String> data) {
        // The mailbox value is passed as is and may be null when the key is absent. Only a null
        // result is handled here.
        final Account account = ComponentProvider.getApplicationComponent().getPreferences()
                .getAccountByName(data.get(KEY_MAILBOX), null);
        // Pushes for unknown accounts or accounts with push turned off are logged and dropped
        // without touching PushProblemTracker.
        if (account == null || !account.isUsingPush()) {
            Timber.w("Push for an unknown mailbox or one without push");
            return;
        }
        final String folderPath = data.get(KEY_FOLDER);
        // An absent or empty folder path means the account's inbox, which is looked up by folder
        // type instead of by path.
        final MailFolder folder = TextUtils.isEmpty(folderPath)
                ? folderProviderClient.getMailFolderByType(account.getId(), FolderTypes.FOLDER_TYPE_INBOX)
                : folderProviderClient.getMailFolder(account.getId(), folderPath);
        // A folder that is not known locally is dropped without a tracker entry, so it never
        // counts as a failed push.
        if (folder == null) {
            Timber.w("Push for a folder that is not known locally");
            return;
        }
        final boolean refreshStarted = mailRefresherProvider
                .getRefresher(account.getId(), folder.getId(), true, false)
                .refresh();
        // The folder id, as text, is the tracker key. A started refresh clears that folder's
        // count; otherwise the count rises by one. For example, folder 42 with two unstarted
        // pushes is stored as "42" mapped to 2.
        pushProblemTracker.trackPush(String.valueOf(folder.getId()), refreshStarted);
    }
}
