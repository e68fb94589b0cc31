package com.meltarix.portal.workmanager;

import static com.meltarix.portal.evernotejob.BackgroundJobs.signIn;
import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.database.DatabaseModule;
import com.meltarix.portal.android.database.entities.PermissionEntity;
import com.meltarix.portal.consents.ConsentStorage;
import com.meltarix.portal.consents.GoogleConsentStorage;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.jobs.SmartInboxPermissionsReloadWorker;
import com.meltarix.portal.jobs.TracoUpdateWorker;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.push.SubscriptionType;
import com.meltarix.portal.ui.post.PostAviseUserState;
import com.meltarix.portal.ui.smartinbox.PermissionStatus;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The WorkManager workers, enqueued by their own scheduling calls (the Post-Avise and breaking-news
 * ones by the remote config that switches their features) and run by WorkManager: TRACO consents,
 * the Post-Avise user state, the breaking-news subscription and (after an app update) the Smart
 * Inbox permissions come from the servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class WorkersTest {

    private MailServer server;
    private MailServer.Mailbox box;

    @Before
    public void setUp() throws Exception {
        server = BackgroundJobs.startMailServer();
        box = server.addMailbox("anna@web.de", "secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tracoWorkerStoresTheAccountsConsents() throws Exception {
        Account account = signIn("anna@web.de", "secret");
        box.tracoConsents.put(ConsentStorage.TGP, false);
        box.tracoConsents.put(ConsentStorage.PERSONALIZED_ADS, true);

        TracoUpdateWorker.scheduleNow(context(), account.getId());
        runEnqueued("TracoUpdateWorker_" + account.getId());

        ConsentStorage consents = new ConsentStorage(ComponentProvider.getApplicationComponent().getPreferences(),
                new GoogleConsentStorage(context()));
        waitFor("the consents", () -> consents.getConsent(account.getId(), ConsentStorage.PERSONALIZED_ADS) != null);
        assertEquals(false, consents.getConsent(account.getId(), ConsentStorage.TGP));
        assertEquals(true, consents.getConsent(account.getId(), ConsentStorage.PERSONALIZED_ADS));
    }

    @Test
    public void postAviseWorkerStoresTheUserStateOfEnabledAccounts() throws Exception {
        Account account = signIn("anna@web.de", "secret");
        BackgroundJobs.enableFeatures("{\"features\":{\"postAvise\":true}}");
        box.postAviseState = "TAN_REQUESTED";
        box.postAviseReminder = true;

        runEnqueued("PostAviseUserStateUpdateWorker");

        waitFor("the post avise state", () -> ComponentProvider.getApplicationComponent().getPreferences()
                .getAccount(account.getUuid()).getPostAviseUserState() == PostAviseUserState.TAN_REQUESTED_SHOW_REMINDER);
        // periodic: once its run has ended it waits for the next one
        waitFor("the next run", () -> workState("PostAviseUserStateUpdateWorker") == WorkInfo.State.ENQUEUED);
    }

    @Test
    public void newsPushWorkerSubscribesTheDefaultAccountToBreakingNews() throws Exception {
        signIn("anna@web.de", "secret");
        BackgroundJobs.enableFeatures("{\"features\":{\"breakingNewsAlwaysSubscribed\":true}}");

        runEnqueued("NewsPushSubscriptionUpdateWorker");

        waitFor("the worker's end", () -> workState("NewsPushSubscriptionUpdateWorker") == WorkInfo.State.SUCCEEDED);
        String appInstallId = new MagazinePreferenceManager().getApplicationId();
        assertEquals("badge", box.newsSubscriptions.get(appInstallId));
        assertEquals(1, box.newsPushReceivers.size());
        assertEquals(SubscriptionType.NEWS_BADGE, new MagazinePreferenceManager().getSubscriptionType());
    }

    @Test
    public void permissionsReloadStoresTheAccountsSmartInboxPermission() throws Exception {
        Account account = signIn("anna@web.de", "secret");
        box.permissions.put("SI_SMART_INBOX", new ObjectMapper().readTree(
                "{\"permissionType\":\"SI_SMART_INBOX\",\"status\":\"VALID\",\"version\":\"1.1.0\"}"));

        SmartInboxPermissionsReloadWorker.schedule(context()); // as OnAppUpdatedReceiver does after an update
        runEnqueued("SmartInboxPermissionsReloadWorker");

        waitFor("the worker's end", () -> workState("SmartInboxPermissionsReloadWorker") == WorkInfo.State.SUCCEEDED);
        PermissionEntity stored = DatabaseModule.getDatabaseComponent().getAccountDao()
                .getPermissionForAccount(account.getUuid(), "SI_SMART_INBOX");
        assertEquals(PermissionStatus.VALID, PermissionStatus.fromInt(stored.getStatus()));
        assertEquals("1.1.0", stored.getVersion());
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }


    /**
     * Starts the enqueued work as the system's job service (SystemJobService) does once the network
     * constraint is met (Robolectric's job scheduler never starts it; its null process name keeps
     * WorkManager's in-process scheduler off).
     */
    private static void runEnqueued(String uniqueName) {
        waitFor(uniqueName + " enqueued", () -> workState(uniqueName) == WorkInfo.State.ENQUEUED);
        try {
            for (WorkInfo info : WorkManager.getInstance(context()).getWorkInfosForUniqueWork(uniqueName).get(5, TimeUnit.SECONDS)) {
                WorkManagerImpl.getInstance(context()).startWork(info.getId().toString());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static WorkInfo.State workState(String uniqueName) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(context()).getWorkInfosForUniqueWork(uniqueName).get(5, TimeUnit.SECONDS);
            return infos.isEmpty() ? null : infos.get(0).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
