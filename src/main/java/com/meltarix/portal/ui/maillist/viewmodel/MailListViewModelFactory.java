/*
 * Builds MailListViewModel instances for the lifecycle framework from dependencies injected into
 * the factory itself. The constructor fills the @Inject fields from the application component and
 * creates one scheduler. create then passes those fields, plus a per-call ObserverProvider and the
 * inbox ads database instance, into the view model constructor. Every view model made by one
 * factory instance shares the same processor, scheduler and other injected objects.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabase;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.InboxAdTrackerHelper;
import com.meltarix.portal.ui.dialog.DeleteNotUndoableSwipesPreferences;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

import javax.inject.Inject;

import timber.log.Timber;

public class MailListViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Backed by a fixed pool of two threads, created once per factory instance and handed to every
     * view model this factory creates.
     */
    private Scheduler throttleScheduler;

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    MailListProcessor mailListProcessor;

    @Inject
    Preferences preferences;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    UserActionPerformer userActionPerformer;

    @Inject
    EndlessScrollDecider endlessScrollDecider;

    @Inject
    MailModuleTracker tracker;

    @Inject
    MailSyncer mailSyncer;

    @Inject
    AppMessageDispatcher messageDispatcher;

    @Inject
    MailSentEventDispatcher mailSentEventDispatcher;

    @Inject
    FolderHelperWrapper folderHelperWrapper;

    @Inject
    GoogleInboxAdLoader googleInboxAdLoader;

    @Inject
    Context context;

    @Inject
    DraftRepo draftRepo;

    @Inject
    MailListActionProvider mailListActionProvider;

    @Inject
    InboxAdTrackerHelper inboxAdTrackerHelper;

    @Inject
    DeleteNotUndoableSwipesPreferences deleteNotUndoableSwipesPreferences;

    /**
     * Injection has to run before create, since create reads every injected field. The component
     * comes from the static ComponentProvider.
     */
    public MailListViewModelFactory() {
        ComponentProvider.getApplicationComponent().inject(this);
        throttleScheduler = Schedulers.from(Executors.newFixedThreadPool(2));
    }

    /**
     * Accepts any class that MailListViewModel can be assigned to, such as MailListViewModel
     * itself or ViewModel, and throws IllegalArgumentException for anything else. That check is
     * what lets the unchecked cast to T hold.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (!modelClass.isAssignableFrom(MailListViewModel.class)) {
            throw new IllegalArgumentException("Only MailListViewModel can be created by this factory");
        }
        // A new ObserverProvider is built from the injected context on each call, while the
        // processor and the other fields are this factory's single instances.
        MailListViewModel mailListViewModel = new MailListViewModel(new ObserverProvider(context),
                folderProviderClient,
                mailProviderClient,
                mailListProcessor,
                preferences,
                userActionPerformer,
                endlessScrollDecider,
                tracker,
                rxCommandExecutor,
                mailSyncer,
                messageDispatcher,
                mailSentEventDispatcher,
                folderHelperWrapper,
                throttleScheduler,
                googleInboxAdLoader,
                InboxAdsDatabase.getInstance(context),
                inboxAdTrackerHelper,
                draftRepo, mailListActionProvider, deleteNotUndoableSwipesPreferences);
        Timber.i("Created new ViewModel %s", mailListViewModel);
        return (T) mailListViewModel;
    }
}
