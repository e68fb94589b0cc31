/*
 * Builds MailViewFragmentViewModel for one mail. The constructor has the application component
 * fill the @Inject fields and keeps the mail. create then passes the mail, a selection of those
 * fields and a new MailObserver for the mail's id into the view model's constructor. Each factory
 * therefore serves exactly one mail, and every view model it makes watches that mail's row for
 * changes.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.ads.inboxad.InboxAdsDatabaseProviderClient;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.InlineAttachmentDownloader;
import com.meltarix.portal.helper.Rfc822TokenizerWrapper;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.attachment.AttachmentRepo;
import com.meltarix.portal.ui.attachment.preview.SaveAttachmentToFile;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;

import javax.inject.Inject;

/**
 * Builds the view model of one opened mail from the injected collaborators.
 */
public class MailViewFragmentViewModelFactory implements ViewModelProvider.Factory {

    /**
     * All fields are package-private so the member injector can assign them directly.
     */
    @Inject
    MailModuleTracker trackerHelper;
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    InboxAdsDatabaseProviderClient inboxAdsDatabaseProviderClient;
    @Inject
    Context context;
    @Inject
    KnownReceiversRepo knownReceiversRepo;
    @Inject
    MailBodyDownloader messageBodyDownloader;
    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    ExternalContentManager externalContentManager;
    @Inject
    ConnectivityManagerWrapper connectivityManagerWrapper;
    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    InlineResourceConverter inlineResourceConverter;
    @Inject
    PgpInviteDelegate pgpInviteDelegate;
    @Inject
    MailRefresherProvider mailRefreshProvider;
    @Inject
    FeatureManager featureManager;
    @Inject
    PgpBodyDelegate pgpBodyDelegate;
    @Inject
    Rfc822TokenizerWrapper rfc822TokenizerWrapper;
    @Inject
    InlineAttachmentDownloader inlineAttachmentDownloader;
    @Inject
    FolderHelperWrapper folderHelperWrapper;
    @Inject
    MailPrinter mailPrinter;
    @Inject
    MailViewItemConverter mailViewItemConverter;
    @Inject
    CrashManager crashManager;
    @Inject
    NewsletterUnsubscribeCommandProvider newsletterUnsubscribeCommandProvider;
    @Inject
    AttachmentProviderClient attachmentProviderClient;
    @Inject
    CommandFactory commandFactory;
    @Inject
    SaveAttachmentToFile saveAttachmentToFile;
    @Inject
    AttachmentRepo attachmentRepo;
    @Inject
    SmartInboxPermissionStore smartInboxPermissionStore;

    /**
     * Fixed for the factory's lifetime, so create always builds for this mail.
     */
    private final Mail mail;

    /**
     * The mail must not be null, because create reads its id.
     */
    public MailViewFragmentViewModelFactory(final Mail mail) {
        // Injection must finish before create reads the fields. It runs here, ahead of storing the
        // mail, which it does not need.
        ComponentProvider.getApplicationComponent().inject(this);
        this.mail = mail;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
        // Accepts MailViewFragmentViewModel or one of its supertypes, such as ViewModel. Any other
        // class throws IllegalArgumentException.
        if (!modelClass.isAssignableFrom(MailViewFragmentViewModel.class)) {
            throw new IllegalArgumentException("Only MailViewFragmentViewModel can be created by this factory");
        }
        // Arguments go by position, and their order differs from the field order above, so a new
        // dependency must go into the exact slot the view model's constructor expects. Each call
        // builds its own MailObserver, which injects its Context in its own constructor, so two
        // create calls give two view models with separate observers.
        return (T) new MailViewFragmentViewModel(mail, trackerHelper, persistentCommandEnqueuer, mailProviderClient,
            inboxAdsDatabaseProviderClient, mailViewItemConverter, accountProviderClient, knownReceiversRepo,
            rxCommandExecutor, messageBodyDownloader, externalContentManager, connectivityManagerWrapper,
            inlineResourceConverter, pgpInviteDelegate, pgpBodyDelegate, new MailObserver(mail.getId()),
            rfc822TokenizerWrapper, inlineAttachmentDownloader, folderHelperWrapper, mailPrinter,
            newsletterUnsubscribeCommandProvider, attachmentRepo, smartInboxPermissionStore);
    }
}
