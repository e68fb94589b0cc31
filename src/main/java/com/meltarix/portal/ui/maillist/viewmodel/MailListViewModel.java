/*
 * Holds the state behind a mail list screen (selected account, folder and per-folder filters) and
 * exposes it as LiveData for the view. List loads go through a throttled, buffered trigger
 * processor that calls MailListProcessor on the main thread with the folder, filters and account
 * current at that moment. The processor's flowables feed the list, empty-state and selection
 * LiveData. Folder, folder-sync and unified-inbox observers call back into loadMails,
 * queryRefreshState and onFolderSyncDone, and reloadFolder re-registers them for each newly
 * selected folder. Swipes delete through the handler for the current folder type, and where undo
 * is allowed they queue MailUndoable entries that executeUndoableActions reverts, grouped by
 * source folder.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.view.Surface;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.AdPlacementLocation;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabase;
import com.meltarix.portal.android.lib.architecture.SingleLiveData;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.android.mail.tracking.TrackerType;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.commands.ads.TrackInboxAdDisplayedCommand;
import com.meltarix.portal.commands.mail.LoadMoreMailsCommand;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessage;
import com.meltarix.portal.event.stream.AppMessageCategory;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.event.stream.AppMessageLocation;
import com.meltarix.portal.event.stream.MailSentEvent;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.tracking.InboxAdTrackerHelper;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.trackingcrashes.HandledCrashCreator;
import com.meltarix.portal.ui.dialog.DeleteNotUndoableSwipesPreferences;
import com.meltarix.portal.ui.folder.FolderObserver;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.MailListObserver;
import com.meltarix.portal.ui.maillist.data.EmptyViewData;
import com.meltarix.portal.ui.maillist.data.MailListContentItem;
import com.meltarix.portal.ui.maillist.data.MailListGoogleInboxAdItem;
import com.meltarix.portal.ui.maillist.data.MailListInboxAdItem;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.data.MailListUpsellItem;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider;
import com.meltarix.portal.ui.maillist.view.SwipeUndoHandler;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterUpdate;
import com.meltarix.portal.ui.maillist.view.ads.UpsellConfig;
import com.meltarix.portal.ui.maillist.view.ads.UpsellType;
import com.meltarix.portal.ui.maillist.view.ads.UpsellViewType;

import io.reactivex.BackpressureOverflowStrategy;
import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;

import timber.log.Timber;

/**
 * Model class for the mail list.
 */
public class MailListViewModel extends ViewModel implements SwipeUndoHandler.SwipeUndoHandlerCallback<MailUndoable> {
    /**
     * Both the first delay and the repeat period of the last-sync timer: 60_000 ms, so the first
     * update comes after one minute and then one every minute.
     */
    private static final int LAST_SYNC_UPDATE_DELAY = 60_000;
    /**
     * throttleLast window for list reload triggers. Of several loadMails calls inside the same 30
     * ms window, only the last one passes through.
     */
    private static final int LIST_REFRESH_THRESHOLD = 30;
    /**
     * Buffer size after the throttle. With DROP_OLDEST, a third waiting trigger pushes out the
     * oldest. Each trigger is the same empty Optional and the load reads current state, so a
     * dropped trigger loses nothing.
     */
    private static final int LIST_UPDATE_BACKPRESSURE_QUEUE_SIZE = 2;
    /**
     * Window for adapter updates. Only the latest update per 100 ms reaches mailListLiveData, so
     * bursts from the processor collapse into one redraw.
     */
    private static final int MAIL_LIST_UPDATE_THRESHOLD = 100;
    /**
     * Premium campaign labels returned by getUpsellingCampaign: the inline label for INLINE views,
     * the bottom-sheet label for any other view type.
     */
    private static final String CAMPAIGN_PREMIUM_IBA_SWIPE_2_UPSELL_INLINE = "premium_iba_swipe2upsell";
    private static final String CAMPAIGN_PREMIUM_IBA_SWIPE_2_UPSELL_BOTTOMSHEET = "premium_iba_swipe2upsell_bottomsheet";
    private final FolderProviderClient folderProviderClient;
    private final MailProviderClient mailProviderClient;
    /**
     * Source of the list, empty-state and selection flowables. Also handles selected mail ids, the
     * virtual folder limit and shown upsell items through the calls below.
     */
    private final MailListProcessor mailListProcessor;
    private final DeleteNotUndoableSwipesPreferences deleteNotUndoableSwipesPreferences;

    /** Ad loading */
    private final GoogleInboxAdLoader googleInboxAdLoader;
    private InboxAdTrackerHelper inboxAdTrackHelper;

    /** Mail list data */
    private LiveData<MailListAdapterUpdate> mailListLiveData;
    private LiveData<EmptyViewData> emptyStateContentLiveData;
    private LiveData<Boolean> hasSelectedEmailIdsLiveData;

    /** Sync observers */
    private MailListObserver mailListObserver;
    private final MailListActionProvider mailListActionProvider;
    private final UnifiedInboxSyncObserver unifiedInboxSyncObserver;
    private final FolderObserver folderObserver;

    /** Last sync updater */
    private TimerTask lastSyncUpdater;
    /**
     * Created together with lastSyncUpdater in startUpdateSyncStateTimer and null until then, so
     * stopUpdateSyncStateTimer relies on a prior start.
     */
    private Timer timer;

    /** Mail actions / undo actions */
    private final Preferences preferences;
    private final UserActionPerformer userActionPerformer;
    private final EndlessScrollDecider endlessScrollDecider;
    private MailModuleTracker tracker;
    private RxCommandExecutor rxCommandExecutor;
    private MailSyncer mailSyncer;
    private final AppMessageDispatcher messageDispatcher;
    private final MailSentEventDispatcher mailSentEventDispatcher;
    /**
     * Calls back into this model through isUndoUiCurrentlyShown and showUndoUi to drive the undo
     * UI.
     */
    private SwipeUndoHandler<MailUndoable> swipeUndoHandler;
    /**
     * Collects the long-lived subscriptions made here, which onCleared disposes together.
     */
    private CompositeDisposable compositeDisposable;

    /** State */
    private int selectedFolderType = FolderTypes.FOLDER_TYPE_DEFAULT;
    /**
     * Folder and account read by every query, loader and delete call here. Changed by setFolderId,
     * setAccountId, folder deletion and validation inside reloadFolder.
     */
    private long selectedFolderId;
    private long selectedAccountId;
    /**
     * Executor created here that runs the folder queries, reload and delete work. The injected
     * rxCommandExecutor is used only for LoadMoreMailsCommand.
     */
    private RxCommandExecutor commandExecutor = new RxCommandExecutor();

    /**
     * Written with postValue from executor lambdas and from loadMoreMails, so any thread may
     * update it.
     */
    private MutableLiveData<Boolean> refreshStateLiveDate = new MutableLiveData<>();
    private MutableLiveData<Long> lastSyncedLiveData = new MutableLiveData<>();
    private MutableLiveData<Long> onFolderSelectedLiveData = new MutableLiveData<>();
    private MutableLiveData<Long> onAccountChangedLiveData = new MutableLiveData<>();
    private MutableLiveData<List<MailUndoable>> undoablesLiveData = new MutableLiveData<>();
    private SingleLiveData<MailListAdConfiguration> adConfigurationLiveData = new SingleLiveData<>();
    private SingleLiveData<AppMessage> appMessageLiveData = new SingleLiveData<>();
    private SingleLiveData<MailSentEvent> mailSentEventSingleLiveData = new SingleLiveData<>();
    /**
     * Filter set of the selected folder. Posted after each reloadFolder and set after each filter
     * change.
     */
    private MutableLiveData<Set<MailFilter>> folderFilterLiveData = new MutableLiveData<>();
    /**
     * Carries the id of a swiped mail whose deletion cannot be undone and that waits for the
     * user's confirmation.
     */
    private SingleLiveData<Long> undoableSwipeConfirmDialogLiveData = new SingleLiveData<>();
    private final FolderHelperWrapper folderHelperWrapper;
    private final InboxAdsDatabase inboxAdDatabase;

    /**
     * Each item is only a trigger. The subscriber reads folder, filters and account when the item
     * arrives, so merged or dropped triggers still load the latest state.
     */
    private PublishProcessor<Optional> listRefreshProcessor = PublishProcessor.create();
    /**
     * True only when loadMoreMails was called with true. Scroll-triggered loads and
     * resetLoadMoreMailsButtonPressed set it back to false.
     */
    private boolean loadMoreMailsButtonPressed = false;

    /**
     * Filter sets keyed by folder id, created lazily by getFiltersForFolder and kept in memory
     * only. The sets handed out are the stored ones, so changing them changes the map.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Long, Set<MailFilter>> filtersPerFolder = new HashMap<>();

    /**
     * Starts at ROTATION_0. The view compares against it with isDeviceRotation and stores a new
     * value with setDeviceRotation.
     */
    private int deviceRotation = Surface.ROTATION_0;

    /**
     * The order of steps matters. The folder observer is registered with the initial default
     * folder type, because selectedFolderType is not set yet, and reloadFolder replaces it later.
     * The initialize calls at the end need compositeDisposable and the dispatchers, which are
     * assigned just before them.
     */
    MailListViewModel(
            ObserverProvider observerProvider,
            FolderProviderClient folderProviderClient,
            MailProviderClient mailProviderClient,
            MailListProcessor mailListProcessor,
            Preferences preferences,
            UserActionPerformer userActionPerformer,
            EndlessScrollDecider endlessScrollDecider,
            MailModuleTracker tracker,
            RxCommandExecutor rxCommandExecutor,
            MailSyncer mailSyncer,
            AppMessageDispatcher messageDispatcher,
            MailSentEventDispatcher mailSentEventDispatcher,
            FolderHelperWrapper folderHelperWrapper,
            Scheduler pollingScheduler,
            GoogleInboxAdLoader googleInboxAdLoader,
            InboxAdsDatabase inboxAdDatabase,
            InboxAdTrackerHelper inboxAdTrackHelper,
            DraftRepo draftRepository,
            MailListActionProvider mailListActionProvider,
            DeleteNotUndoableSwipesPreferences deleteNotUndoableSwipesPreferences) {
        this.folderProviderClient = folderProviderClient;
        this.mailProviderClient = mailProviderClient;
        this.mailListProcessor = mailListProcessor;
        this.googleInboxAdLoader = googleInboxAdLoader;
        this.inboxAdTrackHelper = inboxAdTrackHelper;
        this.mailListActionProvider = mailListActionProvider;
        this.deleteNotUndoableSwipesPreferences = deleteNotUndoableSwipesPreferences;

        // LiveDataReactiveStreams subscribes to the flowable only while the LiveData has active
        // observers. Updates are throttled on the polling scheduler before they reach it.
        mailListLiveData = LiveDataReactiveStreams.fromPublisher(mailListProcessor.getMailListUpdateFlowable()
                .throttleLast(MAIL_LIST_UPDATE_THRESHOLD, TimeUnit.MILLISECONDS, pollingScheduler)
        );

        emptyStateContentLiveData = LiveDataReactiveStreams.fromPublisher(mailListProcessor.getEmptyViewDataFlowable());

        hasSelectedEmailIdsLiveData = LiveDataReactiveStreams.fromPublisher(mailListProcessor.getHasSelectedMailIdsFlowable());

        this.mailListObserver = mailListActionProvider.registerFolderUpdateObserver(getSelectedFolderType(), this::loadMails);
        // Every unified-inbox sync change re-queries the refresh state.
        this.unifiedInboxSyncObserver = observerProvider.provideUnifiedInboxSyncObserver(this::queryRefreshState);
        // The first callback resets to the account's default folder through onFolderDeleted. The
        // second refreshes both the last-sync date and the refresh state.
        this.folderObserver = observerProvider.provideFolderObserver(() -> {
            onFolderDeleted();
        }, this::onFolderSyncDone);
        this.preferences = preferences;
        this.userActionPerformer = userActionPerformer;
        this.endlessScrollDecider = endlessScrollDecider;
        this.tracker = tracker;
        this.rxCommandExecutor = rxCommandExecutor;
        this.mailSyncer = mailSyncer;
        this.messageDispatcher = messageDispatcher;
        this.mailSentEventDispatcher = mailSentEventDispatcher;
        this.swipeUndoHandler = new SwipeUndoHandler<>(this);
        this.compositeDisposable = new CompositeDisposable();
        this.folderHelperWrapper = folderHelperWrapper;
        this.inboxAdDatabase = inboxAdDatabase;

        draftRepository.getDraftUpdatesDisposable(null);

        initializeListRefreshProcessor(pollingScheduler);
        initializeAppMessageProcessor();
        initializeGoogleAdLoadedProcessor();
        subscribeToMailSentEventDispatcher();
    }

    /**
     * Triggers hop to io, are throttled to the last one per 30 ms, buffered (at most two waiting),
     * then delivered on the main thread. For example, loadMails calls at 0, 10 and 20 ms give a
     * single processor load at the end of the window.
     */
    private void initializeListRefreshProcessor(Scheduler pollingScheduler) {
        Disposable disposable =
                listRefreshProcessor
                .observeOn(Schedulers.io())
                .throttleLast(LIST_REFRESH_THRESHOLD, TimeUnit.MILLISECONDS, pollingScheduler)
                .onBackpressureBuffer(
                        (long) LIST_UPDATE_BACKPRESSURE_QUEUE_SIZE,
                        () -> Timber.w("listRefreshProcessor got a back pressure! Omg!"),
                        BackpressureOverflowStrategy.DROP_OLDEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(optional -> {
                    // Folder, filters and account are read here, on the main thread, at delivery
                    // time. A folder or filter change made after the trigger is therefore still
                    // honored.
                    Timber.d("loadMails() is called to load some emails");
                    // we could listen on updates from selectedFolderId LiveData
                    // and move whole loadMails logic to Processor
                    mailListProcessor.loadMails(selectedFolderId, getFiltersForFolder(selectedFolderId), selectedAccountId);
                });
        compositeDisposable.add(disposable);
    }
    private void initializeAppMessageProcessor() {
        // Only INFO and ERROR messages for the mail-list location reach the view. The account id
        // is passed as a method reference, not a value, so it is not fixed at subscription time.
        // postValue is used because no thread switch happens before this subscriber.
        Disposable disposable = messageDispatcher.subscribe(this::getAccountId, AppMessageLocation.MAIL_LIST,
                AppMessageCategory.INFO, AppMessageCategory.ERROR)
                .subscribe(message -> appMessageLiveData.postValue(message));
        compositeDisposable.add(disposable);
    }

    private void initializeGoogleAdLoadedProcessor() {
        // Any ad update from the loader queues an ordinary list reload on the main thread, so the
        // new ad shows up in the next list build.
        Disposable disposable = googleInboxAdLoader.subscribe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    Timber.d("Reloading list due to Google Ad update");
                    loadMails();
                }
        );
        compositeDisposable.add(disposable);
    }

    /**
     * The dispatcher passes on the events of the account shown; setAccountId keeps it in step.
     */
    private void subscribeToMailSentEventDispatcher() {
        mailSentEventDispatcher.setAccountId(getAccountId());
        Disposable disposable = mailSentEventDispatcher.subscribe()
                .subscribe(event -> mailSentEventSingleLiveData.postValue(event));
        compositeDisposable.add(disposable);
    }

    @Override
    protected void onCleared() {
        Timber.i("Viewmodel cleared %s", this);
        mailListObserver.unregister();
        folderObserver.unregister();
        unifiedInboxSyncObserver.unregister();
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        googleInboxAdLoader.cleanUp(false);
        super.onCleared();
    }

    public LiveData<MailListAdapterUpdate> getMailListLiveData() {
        return mailListLiveData;
    }

    public LiveData<EmptyViewData> getEmptyStateContentLiveData() {
        return emptyStateContentLiveData;
    }

    /**
     * Essentially whether we are currently refreshing mails (false if not)
     * @return A live data wrapper for determining whether some type of email refreshing is occurring
     */
    public LiveData<Boolean> getRefreshStateLiveData() {
        return refreshStateLiveDate;
    }

    public MutableLiveData<Long> getLastSyncedLiveData() {
        return lastSyncedLiveData;
    }

    public MutableLiveData<Long> getOnFolderSelectedLiveData() {
        return onFolderSelectedLiveData;
    }
    public MutableLiveData<Long> getOnAccountChangedLiveData() {
        return onAccountChangedLiveData;
    }

    public LiveData<Boolean> getHasSelectionLiveData() {
        return hasSelectedEmailIdsLiveData;
    }

    public LiveData<AppMessage> getAppMessageLiveData() {
        return appMessageLiveData;
    }

    public LiveData<MailSentEvent> getMailSentEventLiveData() {
        return mailSentEventSingleLiveData;
    }

    public LiveData<MailListAdConfiguration> getAdConfigurationLiveData() {
        return adConfigurationLiveData;
    }

    public LiveData<Set<MailFilter>> getMailFilterLiveData() {
        return folderFilterLiveData;
    }

    public LiveData<Long> getUndoableSwipeConfirmDialogLiveData() {
        return undoableSwipeConfirmDialogLiveData;
    }

    /**
     * Runs on commandExecutor, hence postValue. For account -100, the result is true if any
     * unified-inbox folder is refreshing. Otherwise it is the selected folder's own flag, or false
     * if that folder no longer exists.
     */
    private void queryRefreshState() {
        commandExecutor.execute(() -> {
            if (-100L == selectedAccountId) {
                boolean result = getRefreshStateFromCursor();
                refreshStateLiveDate.postValue(result);
            } else {
                MailFolder mailFolder = folderProviderClient.getMailFolder(selectedFolderId);
                if (mailFolder != null) {
                    refreshStateLiveDate.postValue(mailFolder.isCurrentlyRefreshing());
                } else {
                    refreshStateLiveDate.postValue(false);
                }
            }
        });
    }

    /**
     * Account -100 or folder service type 4 posts null. For any other case with a missing folder
     * nothing is posted, and the previous date stays visible.
     */
    private void queryLastSyncedDate() {
        commandExecutor.execute(() -> {
            MailFolder mailFolder = folderProviderClient.getMailFolder(selectedFolderId);
            int serviceType = folderHelperWrapper.getFolderServiceType(mailFolder);

            if (-100L == selectedAccountId || 4 == serviceType) {
                lastSyncedLiveData.postValue(null);
            } else if (mailFolder != null){
                lastSyncedLiveData.postValue(mailFolder.getLastSynced());
            }
        });
    }

    /**
     * Stops at the first row whose currently_refreshing column equals 1. A null or empty cursor
     * yields false. The finally block closes the cursor even when reading throws.
     */
    private boolean getRefreshStateFromCursor() {
        boolean result = false;

        Cursor cursor = null;
        try {
            cursor = folderProviderClient.getAllFoldersForUnifiedInbox();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (1 == cursor
                            .getInt(cursor.getColumnIndex("currently_refreshing"))) {
                        result = true;
                        break;
                    }
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        return result;
    }

    public void resetVirtualFolderLimit() {
        mailListProcessor.resetVirtualFolderLimit();
    }

    /**
     * The unified-inbox folder id sets the unified flag as a whole; any other id sets only that
     * folder's flag. Both writes run on commandExecutor.
     */
    public void setCurrentFolderIntoRefreshState() {
        commandExecutor.execute(() -> {
            if (selectedFolderId == FolderTypes.UNIFIED_INBOX_FOLDER_ID) {
                folderProviderClient
                        .updateUnifiedInboxRefreshing(true);
            } else {
                folderProviderClient
                        .updateFolderCurrentlyRefreshing(selectedFolderId, true);
            }
        });
    }

    public long getFolderId() {
        return selectedFolderId;
    }

    public void setFolderId(long folderId) {
        this.selectedFolderId = folderId;
    }

    public void setFolderType(int type) {
        this.selectedFolderType = type;
    }

    /**
     * The folder type is read from the id after that id is validated. Both observers are
     * unregistered before the id may change, and they are registered again afterwards. This keeps
     * them bound to the folder that is finally selected, not the old one. The selection is cleared
     * because selected ids belong to the previous folder.
     */
    private void reloadFolder() {
        mailListObserver.unregister();
        folderObserver.unregister();
        mailListProcessor.clearSelectedMailIds();

        validateAndSetSelectedFolderId();
        selectedFolderType = folderHelperWrapper.getFolderServiceType(selectedFolderId);
        onFolderSelectedLiveData.postValue(selectedFolderId);
        folderFilterLiveData.postValue(getFiltersForFolder(selectedFolderId));
        mailListObserver = mailListActionProvider.registerFolderUpdateObserver(getSelectedFolderType(), this::loadMails);
        registerFolderObserver();
        // The unified-inbox observer is re-registered only for account -100. For other accounts it
        // is left untouched here.
        if (-100L == selectedAccountId) {
            registerUnifiedInboxSyncObserver();
        }
        // Built from the validated folder id, so the placement matches the folder that was finally
        // selected.
        MailListAdConfiguration mailListAdConfiguration = createAdConfiguration(selectedFolderId);
        adConfigurationLiveData.postValue(mailListAdConfiguration);
    }

    /**
     * Account -100 uses the unified placement. A folder id of 0 or higher takes the placement for
     * its service type, e.g. folder 12 looks up its type and then that type's placement. Ids of -1
     * or lower use the inbox-folder placement. Inbox ads are allowed only if the mail provider
     * reports ads in the folder.
     */
    private MailListAdConfiguration createAdConfiguration(long selectedFolder) {
        AdPlacementLocation adPlacementLocation;

        if (-100L == selectedAccountId) {
            adPlacementLocation = AdPlacementLocation.MAILLIST_UNIFIED;
        } else if (selectedFolder > -1) {
            int serviceType = folderHelperWrapper.getFolderServiceType(selectedFolder);
            adPlacementLocation = folderHelperWrapper.getAdPlacementForFolder(serviceType);
        } else {
            // all other folders
            adPlacementLocation = AdPlacementLocation.MAILLIST_INBOX_FOLDER;
        }
        boolean allowInboxAd = mailProviderClient.hasInboxAdsInFolder(selectedFolder);
        return new MailListAdConfiguration(adPlacementLocation, allowInboxAd);
    }

    public long getAccountId() {
        return selectedAccountId;
    }

    /**
     * Setting the same id again does nothing, so a folder chosen through setFolderId survives. A
     * new id resets the folder to that account's default and updates the sent-event dispatcher.
     * Nothing is reloaded here.
     */
    public void setAccountId(long accountId) {
        if (selectedAccountId != accountId) {
            selectedAccountId = accountId;
            selectedFolderId = folderHelperWrapper.getDefaultFolderId(accountId);
            mailSentEventDispatcher.setAccountId(accountId);
        }
    }

    /**
     * Every id except -333 is reported as entered, including -100.
     */
    private void enterAccount(long accountId) {
        if (accountId != -333L) {
            userActionPerformer.accountEntered(accountId);
        }
    }

    /**
     * The whole sequence runs on commandExecutor: report the account, store it as last used,
     * announce it, then reselect the folder. The LiveData writes inside use postValue for that
     * reason.
     */
    public void reload() {
        Timber.d("reload() is called");
        commandExecutor.execute(() -> {
            enterAccount(selectedAccountId);
            preferences.setLastUsedAccountId(selectedAccountId);
            onAccountChangedLiveData.postValue(selectedAccountId);

            reloadFolder();
        });
    }

    /**
     * Only queues a trigger. The actual load happens after the throttle set up in
     * initializeListRefreshProcessor, using the state current at that point.
     */
    public void loadMails() {
        Timber.d("loadMails() is called");
        listRefreshProcessor.onNext(Optional.empty());
    }

    /**
     * Account -100 watches all unified-inbox folders; any other account watches only the selected
     * folder.
     */
    public void registerSyncObserver() {
        if (-100L == selectedAccountId) {
            registerUnifiedInboxSyncObserver();
        } else {
            registerFolderObserver();
        }
    }

    /**
     * Unregisters before registering again, so repeated calls leave at most one registration. A
     * null cursor leaves the observer unregistered.
     */
    private void registerUnifiedInboxSyncObserver() {
        unifiedInboxSyncObserver.unregister();
        Cursor cursor = folderProviderClient.getAllFoldersForUnifiedInbox();
        if (cursor != null) {
            unifiedInboxSyncObserver.register(cursor);
        }
    }

    /**
     * Unregisters first so that only the current selectedFolderId is observed.
     */
    private void registerFolderObserver() {
        folderObserver.unregister();
        folderObserver.register(selectedFolderId);
    }

    /**
     * Update only last sync value.
     */
    public void updateLastSync() {
        queryLastSyncedDate();
    }

    /**
     * Update last sync value and refresh state.
     */
    private void onFolderSyncDone() {
        Timber.v("Triggered last sync observer callback for %s", selectedFolderId);
        updateLastSync();
        queryRefreshState();
    }

    /**
     * Start a timer that updates last sync value each minute.
     */
    public void startUpdateSyncStateTimer() {
        // Each call creates a new Timer whose task runs on the Timer's own thread. updateLastSync
        // only hands work to commandExecutor from there.
        lastSyncUpdater = new TimerTask() {
            @Override
            public void run() {
                updateLastSync();
            }
        };
        timer = new Timer();
        timer.scheduleAtFixedRate(lastSyncUpdater, LAST_SYNC_UPDATE_DELAY, LAST_SYNC_UPDATE_DELAY);
    }

    /**
     * Stops update timer for last sync status.
     */
    public void stopUpdateSyncStateTimer() {
        // Both fields are set only in startUpdateSyncStateTimer, so that method has to run before
        // this one.
        lastSyncUpdater.cancel();
        timer.cancel();
        timer.purge();
    }

    /**
     * Check for current selected folder after its deletion.
     */
    private void onFolderDeleted() {
        // The default folder of the current account replaces the deleted one, and reloadFolder
        // then re-registers the observers and posts the new folder.
        commandExecutor.execute(() -> {
            selectedFolderId = folderHelperWrapper.getDefaultFolderId(selectedAccountId);
            reloadFolder();
        });
    }

    /**
     * Marks a mail as selected or not selected.
     */
    public void setMailSelected(MailListMailItem mailListMailItem, boolean selected) {
        // The selection itself lives in mailListProcessor; this only forwards the id in either
        // direction.
        Timber.d("setMailSelected() an email [%s] is selected %s ", mailListMailItem.getId(), selected);
        if(selected){
            mailListProcessor.addSelectedMailId(mailListMailItem.getId());
        } else{
            mailListProcessor.removeSelectedMailId(mailListMailItem.getId());
        }
    }

    /**
     * Used to keep track of which upsell items have already been shown.
     * @param mailListUpsellItem to which upsell-item was shown
     */
    public void setUpsellViewShown(MailListUpsellItem mailListUpsellItem) {
        mailListProcessor.addShownMailListUpsellItem(mailListUpsellItem);
    }

    public boolean isMailSelected(long mailId) {
        Timber.d("isMailSelected() is called");
        return mailListProcessor.getSelectedMailIds().contains(mailId);
    }

    public boolean isNoneOfMailsSelected() {
        Timber.d("isNoneOfMailsSelected() is called");
        return mailListProcessor.getSelectedMailIds().isEmpty();
    }

    public boolean areAllMailsSelected() {
        Timber.d("areAllMailsSelected() is called");
        // Compares the selection size with getNumberOfRealMails, which must be equal. For example,
        // 5 and 5 gives true and 4 and 5 gives false. An empty folder with no selection (0 and 0)
        // also gives true.
        return mailListProcessor.getSelectedMailIds().size() == mailListProcessor.getNumberOfRealMails();
    }

    public void setAllSelected(boolean isSelected) {
        if (isSelected) {
            mailListProcessor.selectAllMailIds();
        } else {
            mailListProcessor.clearSelectedMailIds();
        }
    }

    public int getSelectedMailsCount() {
        return mailListProcessor.getSelectedMailIds().size();
    }

    public Set<Long> getSelectedMailIds() {
        return mailListProcessor.getSelectedMailIds();
    }

    /**
     * Runs on the io scheduler. Failures are reported as handled crashes and do not reach the
     * caller. The selected ids are copied at the call: closing the action mode clears the selection before it runs.
     */
    public void deleteMails() {
        final Set<Long> selectedMailIds = new HashSet<>(mailListProcessor.getSelectedMailIds());
        Completable.fromAction(() -> mailListActionProvider.provideMailDeleteActionHandler(getSelectedFolderType())
                        .deleteMails(selectedMailIds, getAccountId()))
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.EMPTY_ACTION,
                        e -> HandledCrashCreator.submitHandledCrash(e, "Deletion of Mails failed"));
    }

    /**
     * Uses the last list delivered to the LiveData, so only mails currently in the list count.
     * Returns true at the first selected mail item that is unread. For example, with selected ids
     * 3 (read) and 7 (unread) the result is true. An empty or missing list gives false.
     */
    public boolean isSelectionUnread() {
        MailListAdapterUpdate mailListAdapterUpdate = mailListLiveData.getValue();
        List<MailListItem> newListItems = mailListAdapterUpdate != null
                ? mailListAdapterUpdate.getNewListItems()
                : Collections.emptyList();

        boolean isUnread = false;

        for (MailListItem item : newListItems) {
            if (mailListProcessor.getSelectedMailIds().contains(item.getId()) && item instanceof MailListMailItem) {
                isUnread = ((MailListMailItem) item).isUnread();
                if (isUnread) {
                    break;
                }
            }
        }

        return isUnread;
    }

    /**
     * Same scan as isSelectionUnread, using the starred flag. True as soon as any selected mail in
     * the current list is starred.
     */
    public boolean isSelectionStarred() {
        MailListAdapterUpdate mailListAdapterUpdate = mailListLiveData.getValue();
        List<MailListItem> newListItems = mailListAdapterUpdate != null
                ? mailListAdapterUpdate.getNewListItems()
                : Collections.emptyList();

        boolean isStarred = false;

        for (MailListItem item : newListItems) {
            if (mailListProcessor.getSelectedMailIds().contains(item.getId()) && item instanceof MailListMailItem) {
                isStarred = ((MailListMailItem) item).isStarred();
                if (isStarred) {
                    break;
                }
            }
        }

        return isStarred;
    }

    public LiveData<List<MailUndoable>> getUndoablesLiveData() {
        return undoablesLiveData;
    }

    /**
     * Non-content items are ignored. Outside spam and trash, or when the user chose direct
     * deletion, the item is deleted at once. Otherwise only a confirmation request with its id is
     * sent and nothing is deleted yet. Only mail items outside spam and trash are queued for undo,
     * so direct deletions in spam or trash cannot be undone.
     */
    public void mailListItemSwiped(MailListItem mailListItem) {
        if (mailListItem instanceof MailListContentItem) {
            MailListContentItem mailListContentItem = (MailListContentItem) mailListItem;

            if (isDeletionUndoable() || deleteNotUndoableSwipesPreferences.getDirectlyDeleteNotUndoableSwipes()) {
                setMailListItemHiddenAndTriggerDeletion(mailListContentItem);
            } else {
                undoableSwipeConfirmDialogLiveData.setValue(mailListItem.getId());
            }

            if(mailListItem instanceof MailListMailItem && isDeletionUndoable()) {
                // Reads starred state and folder from the captured swiped item, which gives undo
                // the folder the mail came from.
                swipeUndoHandler.addUndoable(new MailUndoable() {
                    @Override
                    public boolean isStarred() {
                        return ((MailListMailItem) mailListItem).isStarred();
                    }

                    @Override
                    public long getId() {
                        return mailListItem.getId();
                    }

                    @Override
                    public long getSourceFolderId() {
                        return ((MailListContentItem) mailListItem).getFolderId();
                    }
                });
            }
        }
    }

    /**
     * Spam and trash are the only folder types whose deletions are treated as not undoable.
     */
    private boolean isDeletionUndoable() {
        return selectedFolderType != FolderTypes.FOLDER_TYPE_SPAM && selectedFolderType != FolderTypes.FOLDER_TYPE_TRASH;
    }

    /**
     * Changes the stored set in place, because getFiltersForFolder returns the map's own set. The
     * selection is then cleared and a reload queued. setValue needs a main-thread caller.
     */
    public void changeFilter(MailFilter filterToChange, boolean active) {
        Set<MailFilter> filters = getFiltersForFolder(selectedFolderId);
        if (active) {
            filters.add(filterToChange);
        } else {
            filters.remove(filterToChange);
        }

        mailListProcessor.clearSelectedMailIds();
        listRefreshProcessor.onNext(Optional.empty());
        folderFilterLiveData.setValue(filtersPerFolder.get(selectedFolderId));
    }

    /**
     * Replaces the set instead of clearing it, so a set handed out earlier keeps its old contents.
     */
    public void clearAllFilters() {
        filtersPerFolder.put(selectedFolderId, new HashSet<>());
        mailListProcessor.clearSelectedMailIds();
        listRefreshProcessor.onNext(Optional.empty());
        folderFilterLiveData.setValue(filtersPerFolder.get(selectedFolderId));
    }

    public void removeShownMailListUpsellItem(long mailId) {
        mailListProcessor.removeShownMailListUpsellItem(mailId);
    }

    /**
     * Creates an empty set for a folder seen for the first time. The returned set is the one
     * stored in the map.
     */
    private Set<MailFilter> getFiltersForFolder(long folderId) {
        if (!filtersPerFolder.containsKey(folderId)) {
            filtersPerFolder.put(folderId, new HashSet<>());
        }

        return filtersPerFolder.get(folderId);
    }

    /**
     * Reverts one folder's batch through the handler of the current folder type. Failures become
     * handled crashes instead of reaching the caller.
     */
    private void setMailListItemNotHidden(final Long folderId, final List<Long> mailIds, List<Long> starredIds) {
        commandExecutor.execute(
                () -> mailListActionProvider.provideMailDeleteActionHandler(getSelectedFolderType())
                        .undoDeletion(mailIds, folderId, starredIds),
                Functions.EMPTY_ACTION,
                e -> HandledCrashCreator.submitHandledCrash(e, "Un-hiding of Mails failed"));
    }

    private void setMailListItemHiddenAndTriggerDeletion(final MailListContentItem mailEntry) {
        deleteMail(mailEntry.getId());
    }

    /**
     * Wraps the single id in a set so the bulk delete handler of the current folder type can be
     * reused. Failures become handled crashes.
     */
    public void deleteMail(final Long mailId) {
        commandExecutor.execute(
                () -> {
                    Set<Long> mailIds = new HashSet<>();
                    mailIds.add(mailId);
                    mailListActionProvider.provideMailDeleteActionHandler(getSelectedFolderType())
                            .deleteMails(mailIds, getAccountId());
                },
                Functions.EMPTY_ACTION,
                e -> HandledCrashCreator.submitHandledCrash(e, "Deletion of Mails failed"));
    }

    @Override
    public boolean isUndoUiCurrentlyShown() {
        // this check could also be done inside the SwipeUndoHandler, since the caller doesn't have
        // anything to do with this check; it could just ask if there is someUndoUiCurrentlyShown
        return undoablesLiveData.getValue() != null &&
                !undoablesLiveData.getValue().isEmpty();
    }

    @Override
    public void showUndoUi(List<MailUndoable> mails) {
        undoablesLiveData.setValue(mails);
    }

    /**
     * Discards pending undos in the handler, then groups the shown undoables by source folder, one
     * undoDeletion call per folder. For example, mails 1 and 2 from folder 10 (2 starred) and mail
     * 3 from folder 20 give (10, [1,2], [2]) and (20, [3], []). The list is emptied in every case.
     */
    public void executeUndoableActions() {
        swipeUndoHandler.discardUndos();
        if (undoablesLiveData.getValue() != null) {
            MultiValuedMap<Long, Long> idsToUndoByFolderId = new ArrayListValuedHashMap<>();
            MultiValuedMap<Long, Long> starredIdsByFolderId = new ArrayListValuedHashMap<>();
            for (MailUndoable undoable : undoablesLiveData.getValue()) {
                idsToUndoByFolderId.put(undoable.getSourceFolderId(), undoable.getId());
                if (undoable.isStarred()) {
                    starredIdsByFolderId.put(undoable.getSourceFolderId(), undoable.getId());
                }
            }
            for (Long folderId : idsToUndoByFolderId.keySet()) {
                setMailListItemNotHidden(
                        folderId,
                        new ArrayList<>(idsToUndoByFolderId.get(folderId)),
                        new ArrayList<>(starredIdsByFolderId.get(folderId)));
            }
        }

        undoablesLiveData.setValue(Collections.emptyList());
    }

    public void resetUndoableActions() {
        undoablesLiveData.setValue(Collections.emptyList());
    }

    /**
     * In case the end of the visible list is reached and there are further data pending, initiate
     * loading of the next chunk.
     * @param selectedItem index of item in focus
     * @param pageSize number of items visible at the same time
     * @param totalSize total number of items
     * @param loading whether updates are in progress
     */
    public void listScrolled(int selectedItem, int pageSize, int totalSize, boolean loading) {
        // Acts only when not already loading. Each trigger runs LoadMoreMailsCommand and also
        // raises the virtual folder limit, so locally held mails beyond the old limit are shown
        // too.
        if (endlessScrollDecider.shouldLoadMoreMails(selectedItem, pageSize, totalSize)) {
            Timber.i("Reached endless scroll load more point.");
            if (!loading) {
                tracker.callTracker(
                        MailTrackerSections.LOAD_MORE_MAILS_SCROLL,
                        "foldername=" + tracker.folderTypeToPixelLabel(getSelectedFolderType(), getAccountId()));
                loadMoreMails(false);
                mailListProcessor.increaseVirtualFolderLimit();
            }
        }
    }

    /**
     * The argument records whether the button triggered the load; scroll passes false. The folder
     * is then flagged as refreshing and true is posted right away instead of waiting for
     * queryRefreshState.
     */
    public void loadMoreMails(boolean shouldBeSetToTrue) {
        loadMoreMailsButtonPressed = shouldBeSetToTrue;
        rxCommandExecutor.execute(new LoadMoreMailsCommand(
                mailSyncer,
                getAccountId(),
                preferences,
                folderProviderClient,
                getFolderId()));
        setCurrentFolderIntoRefreshState();
        refreshStateLiveDate.postValue(true);
    }

    public boolean isLoadMoreMailsButtonPressed() {
        return loadMoreMailsButtonPressed;
    }

    public void resetLoadMoreMailsButtonPressed() {
        loadMoreMailsButtonPressed = false;
    }

    /**
     * Adds to the current selection rather than replacing it.
     */
    public void setSelectedMailIds(final long[] selectedMails) {
        for (long mail : selectedMails) {
            mailListProcessor.addSelectedMailId(mail);
        }
    }

    public int getSelectedFolderType() {
        return selectedFolderType;
    }

    /**
     * Falls back to the account default when the id is the invalid marker or no folder with that
     * id exists.
     */
    private void validateAndSetSelectedFolderId() {
        MailFolder selectedFolder = folderProviderClient.getMailFolder(selectedFolderId);
        selectedFolderId = selectedFolderId == FolderTypes.FOLDER_ID_INVALID || selectedFolder == null
            ? FolderHelper.getDefaultFolderId(getAccountId())
            : selectedFolderId;
    }

    public void onPclClosed() {
        mailListProcessor.onPclClosed();
    }

    public boolean isDeviceRotation(int newRotation) {
        return deviceRotation == newRotation;
    }

    public void setDeviceRotation(int deviceRotation) {
        this.deviceRotation = deviceRotation;
    }

    public void increasePclDisplayCountNextTimeIfPresent() {
        mailListProcessor.increasePclDisplayCountNextUpdate();
    }

    /** call this method to track that an inbox ad has been shown **/
    public void trackInboxAdDisplayed(MailListItem mailListItem) {
        String uuid = null;
        if (mailListItem instanceof MailListGoogleInboxAdItem) {
            uuid = ((MailListGoogleInboxAdItem) mailListItem).getUuid();
        } else if (mailListItem instanceof MailListInboxAdItem) {
            uuid = ((MailListInboxAdItem) mailListItem).getUuid();
        }

        if (uuid != null) {
            TrackInboxAdDisplayedCommand displayAdCommand = new TrackInboxAdDisplayedCommand(inboxAdDatabase, tracker, uuid);

            compositeDisposable.add(
                Completable.fromAction(displayAdCommand::doCommand)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        () -> Timber.d("tracked DisplayPixel of IBAs"),
                        e -> Timber.w(e, "An error happened while tracking IBA")
                    )
            );
        }

        trackPixelsForInboxAd(mailListItem, TrackerType.VIEW);
    }

    /**
     * Upsell items also carry a campaign derived from their config; all other items are tracked
     * without one.
     */
    public void trackPixelsForInboxAd(MailListItem mailListItem, TrackerType trackerType) {
        if (mailListItem instanceof MailListUpsellItem) {
            UpsellConfig upsellConfig = ((MailListUpsellItem) mailListItem).getUpsellConfig();
            String campaign = getUpsellingCampaign(upsellConfig.getUpsellType(), upsellConfig.getUpsellViewType());
            inboxAdTrackHelper.track(mailListItem, trackerType, campaign);
        } else {
            inboxAdTrackHelper.track(mailListItem, trackerType);
        }

    }
  
    public void trackPixelsForUpsellBottomSheet(
            TrackerSection trackerSection, UpsellType upsellType, UpsellViewType upsellViewType) {
        String campaign = getUpsellingCampaign(upsellType, upsellViewType);
        inboxAdTrackHelper.track(trackerSection, upsellType, campaign);
    }

    /**
     * INLINE gets the inline label and any other view type the bottom-sheet label. Upsell types
     * other than PREMIUM and IAP_AD_FREE give UNDEFINED. For example, IAP_AD_FREE with a bottom
     * sheet gives iap_maillist_bottomsheet.
     */
    public String getUpsellingCampaign(UpsellType upsellType, UpsellViewType upsellViewType) {
        switch (upsellType) {
            case PREMIUM:
                return upsellViewType == UpsellViewType.INLINE
                        ? CAMPAIGN_PREMIUM_IBA_SWIPE_2_UPSELL_INLINE
                        : CAMPAIGN_PREMIUM_IBA_SWIPE_2_UPSELL_BOTTOMSHEET;
            case IAP_AD_FREE:
                return upsellViewType == UpsellViewType.INLINE
                        ? "iap_maillist" : "iap_maillist_bottomsheet";
            default:
                return "UNDEFINED";
        }
    }
}
