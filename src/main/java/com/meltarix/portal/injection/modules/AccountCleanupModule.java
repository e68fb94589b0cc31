/*
 * Dagger module for the per-account cleanup subcomponent. It holds one account uuid, binds it as
 * the plain String of this graph and supplies the pieces AccountDataCleaner needs. Four methods
 * add AccountDataHolder entries into a set, which Dagger passes as Set<AccountDataHolder> to
 * provideAccountDataCleaner along with the other dependencies. Context, Preferences,
 * PayMailManager and the other remaining parameters are not bound here and must be resolvable from
 * the enclosing graph. No method is scoped, so each request builds a new object.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.contracts.AccountDataHolder;
import com.meltarix.portal.android.mail.draftsync.DraftSyncModule;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceModule;
import com.meltarix.portal.cleaning.AccountDataCleaner;
import com.meltarix.portal.cleaning.AccountDeletionHelper;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helpandfeedback.db.FeedbackDataRepository;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.manager.MobsiManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.NotificationChannelManager;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;

import java.util.Set;

/**
 * Everything needed to remove one account (given by its uuid) and the data the app keeps for it.
 */
@Module
public class AccountCleanupModule {
    /**
     * The uuid that the whole subcomponent works on; one module instance stands for one account.
     */
    private final String accountUuid;

    public AccountCleanupModule(final String accountUuid) {
        this.accountUuid = accountUuid;
    }

    @Provides
    public String provideAccountUuid() {
        return accountUuid;
    }

    @Provides
    @IntoSet
    public AccountDataHolder provideMobsiManager(final String accountUuid) {
        return new MobsiManager(accountUuid);
    }

    @Provides
    @IntoSet
    public AccountDataHolder provideRestPushRegistrar() {
        // Takes no account data; it joins the set only so the cleaner treats it like the other
        // holders.
        return new RESTPushRegistrar();
    }

    @Provides
    @IntoSet
    public AccountDataHolder provideTrackAndTraceDbCleaner() {
        // Reaches the track-and-trace cleaner through a static component accessor rather than
        // through a parameter of this graph.
        return TrackAndTraceModule.getTrackAndTraceComponent().getTrackAndTraceDbCleaner();
    }

    @Provides
    @IntoSet
    public AccountDataHolder provideDraftsDbCleaner() {
        // Same static-accessor pattern, this time for the draft sync component's cleaner.
        return DraftSyncModule.getDraftSyncComponent().getDraftsDbCleaner();
    }

    @Provides
    public NotificationManagerCompat provideNotificationManager(final Context context) {
        // Built from the injected Context on each request.
        return NotificationManagerCompat.from(context);
    }

    @Provides
    public MagazinePreferenceManager provideMagazinePreferenceManager() {
        // Plain construction with no dependencies, so a new manager is made on every request.
        return new MagazinePreferenceManager();
    }

    @Provides
    public AccountDeletionHelper provideAccountDeletionHelper() {
        return new AccountDeletionHelper();
    }

    @Provides
    public AccountDataCleaner provideAccountDataCleaner(final Context context, final Preferences preferences, final String accountUuid,
                                                        final Set<AccountDataHolder> accountDataHolders, final PayMailManager payMailManager,
                                                        final RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor,
                                                        final MagazinePushAccountManager magazinePushAccountManager,
                                                        final MagazinePreferenceManager magazinePreferenceManager,
                                                        final AccountProviderClient accountProviderClient,
                                                        final FeedbackDataRepository feedbackDataRepository,
                                                        final NotificationManagerCompat notificationManagerCompat,
                                                        final NotificationChannelManager notificationChannelManager,
                                                        final OAuth2LoginController oAuth2LoginController,
                                                        final AccountDeletionHelper accountDeletionHelper,
                                                        final KnownReceiversRepo knownReceiversRepo) {
        return new AccountDataCleaner(context, preferences, accountUuid, accountDataHolders, payMailManager,
                restNonPersistedCommandsExecutor, magazinePushAccountManager, magazinePreferenceManager, accountProviderClient,
                feedbackDataRepository, notificationManagerCompat, notificationChannelManager, oAuth2LoginController,
                accountDeletionHelper, knownReceiversRepo);
    }
}
