/*
 * ViewModel for the internal shares list. It merges three sources into one InternalSharesState:
 * database change notifications, network sync runs and stop-share confirmation events. Each source
 * builds a new state on top of the last published one, and publishState, on the main thread,
 * compares it with the previous state and pushes only the changed parts to separate LiveData
 * streams. initialize must be called to start database and dialog observation; refreshShares
 * starts a sync, and onAccountChanged restarts the database stream.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meltarix.portal.android.lib.architecture.SingleLiveData;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository;
import com.meltarix.portal.android.onlinestorage.shares.list.LoadingState;
import com.meltarix.portal.android.onlinestorage.utils.Unique;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class InternalSharesViewModel extends ViewModel {

    private final SharesRepository sharesRepository;
    private MutableLiveData<List<InternalShareListItem>> sharesList = new MutableLiveData<>();
    private MutableLiveData<LoadingState> loadingState = new MutableLiveData<>();
    private SingleLiveData<Throwable> errorState = new SingleLiveData<>();
    /**
     * Last published state. publishState writes it on the main thread, while the mapping steps
     * read it on io threads as the base for the next state.
     */
    private InternalSharesState sharesState = new InternalSharesState();
    private final MutableLiveData<ConfirmationDialogFragment.ConfirmationDialogEvent> stopConfirmationDialogLiveData = new MutableLiveData<>();

    /**
     * Holds the dialog and refresh subscriptions; the database subscription is kept apart so it
     * can be replaced alone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Disposable dbUpdatesDisposable = null;
    private final ConfirmationDialogEventBus confirmationDialogEventBus;

    InternalSharesViewModel(SharesRepository sharesRepository,
                            ConfirmationDialogEventBus confirmationDialogEventBus) {

        this.sharesRepository = sharesRepository;

        this.confirmationDialogEventBus = confirmationDialogEventBus;
    }

    /**
     * Meant to run once, because each call adds another dialog subscription, while the database
     * one is replaced.
     */
    void initialize() {
        observeDatabaseChanges();
        observeStopSharesConfirmationDialog();
    }

    private void observeStopSharesConfirmationDialog() {
        // The tag must match the one used by whoever posts events on the bus.
        disposables.add(confirmationDialogEventBus
                .getEvents("STOP_SHARE_CONFIRMATION_TAG")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        event -> {
                            // The event only passes through state: publishState forwards it and
                            // then stores the state without it.
                            publishState(new InternalSharesState.Builder(sharesState).setDeleteShareConfirmationEvent(event).build());
                        },
                        Timber::e
                    )
        );
    }

    private void observeDatabaseChanges() {
        // Disposing the old subscription first keeps at most one database stream live.
        dispose(dbUpdatesDisposable);
        dbUpdatesDisposable = sharesRepository.observeDatabaseUpdates()
                .throttleLatest(100, TimeUnit.MILLISECONDS, true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(event -> sharesRepository.getSharesWithSectionFromDb())
                .map(listItems -> new InternalSharesState.Builder(sharesState)
                                                .setShares(listItems)
                                                .setState(LoadingState.DB_DONE)
                                                .build())
                .map(model -> {
                    Timber.d("getSharesFromDb: %s", model);
                    return model;
                })
                .onErrorReturn(e -> {
                    Timber.e(e, "Error in observeDatabaseChanges()");
                    CrashInfo.submitHandledCrash(e, "Error while observeDatabaseChanges()");
                    return new InternalSharesState.Builder(sharesState)
                                                .setState(LoadingState.DB_ERROR)
                                                .setException(new Unique<>(e))
                                                .build();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> Timber.e("doOnComplete"))
                .subscribe(this::publishState, e -> {
                    // Upstream errors are already mapped to an error state,
                    // so in normal conditions this shouldn't happen
                    Timber.w(e, "Error while observeDatabaseChanges(). It shouldn't happen");
                    CrashInfo.submitHandledCrash(e, "Error while observeDatabaseChanges()");
                });
    }

    /**
     * Each call adds a separate subscription, so overlapping refreshes run side by side.
     */
    public void refreshShares() {
        disposables.add(
                getSharesStateFromNetwork(sharesState)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::publishState, e -> {
                            // errors are mapped to an error state upstream, so it shouldn't happen
                            Timber.w(e, "Error while getSharesModelFromServer()");
                        })
        );
    }

    /**
     * Emits NETWORK_LOADING first, then NETWORK_DONE with shares re-read from the database once
     * the sync finishes, or NETWORK_ERROR with the exception. Both the loading and done states are
     * based on the state at call time, not at completion.
     */
    private Flowable<InternalSharesState> getSharesStateFromNetwork(InternalSharesState state) {
        return sharesRepository
                .performSyncShares()
                .toFlowable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(syncedEvent ->
                            new InternalSharesState.Builder(state)
                                    .setShares(sharesRepository.getSharesWithSectionFromDb())
                                    .setState(LoadingState.NETWORK_DONE)
                                    .build()
                        )
                .startWith(
                            new InternalSharesState.Builder(sharesState)
                                    .setState(LoadingState.NETWORK_LOADING)
                                    .build()
                          )
                .onErrorReturn(e -> {
                    Timber.w(e, "Error in getSharesModelFromServer()");
                    return new InternalSharesState.Builder(sharesState).setState(LoadingState.NETWORK_ERROR)
                                                                        .setException(new Unique<>(e))
                                                                        .build();
                });
    }

    /**
     * Only resource ids are handed to the repository; an empty collection passes an empty list.
     */
    public void deleteShares(Collection<Resource> sharesToDeleteList) {
        List<String> sharesToDeleteIds = new ArrayList<>(sharesToDeleteList.size());
        for (Resource share : sharesToDeleteList) {
            sharesToDeleteIds.add(share.getResourceId());
        }
        sharesRepository.requestDeleteShares(sharesToDeleteIds);
    }

    /**
     * Decides whether state should be published and then publishes it.
     *
     * This method is required because both
     * {@link InternalSharesViewModel#getSharesStateFromNetwork(InternalSharesState)} and
     * {@link InternalSharesViewModel#observeDatabaseChanges()}
     * push updates.
     *
     * @param publishingState state to be published
     */
    private void publishState(InternalSharesState publishingState) {
        // Example: the old state is DB_DONE with shares [a], and the new one is NETWORK_LOADING
        // with [a]; only the loading state is pushed.
        InternalSharesState oldState = sharesState;

        // An exception is pushed only when it is non-null and differs from the stored one, so
        // later states carrying the same exception do not report it again.
        if (!Objects.equals(oldState.getException(), publishingState.getException())
                && publishingState.getException() != null) {

            errorState.setValue(publishingState.getException().get());
        }

        if (!Objects.equals(oldState.getState(), publishingState.getState())) {
            loadingState.setValue(publishingState.getState());
        }

        // Loading states never replace the list. A changed list is pushed, and so is an empty list
        // even when unchanged: old [] and new [] with DB_DONE pushes, while old [a] and new [a]
        // does not.
        if (publishingState.getState() != LoadingState.DB_LOADING
                && publishingState.getState() != LoadingState.NETWORK_LOADING
                && (!Objects.equals(oldState.getShares(), publishingState.getShares())
                    || publishingState.getShares() != null && publishingState.getShares().isEmpty())) {

            sharesList.setValue(publishingState.getShares());
        }

        // setValue reaches active observers synchronously on the main thread, so resetting to null
        // right after still delivers the event while keeping later observers from receiving it
        // again.
        if (!Objects.equals(oldState.getDeleteShareConformationEvent(), publishingState.getDeleteShareConformationEvent())) {
            stopConfirmationDialogLiveData.setValue(publishingState.getDeleteShareConformationEvent());
            // set immediately to null, to consume the event
            stopConfirmationDialogLiveData.setValue(null);
        }

        // The stored state drops the dialog event, so an equal event arriving later still counts
        // as a change.
        sharesState = new InternalSharesState(
                                publishingState.getShares(),
                                publishingState.getState(),
                                publishingState.getException(),
                                null);

    }

    /**
     * true also starts a network refresh; the database stream is always resubscribed.
     */
    void onAccountChanged(boolean newAccountState) {
        if (newAccountState) {
            refreshShares();
        }
        observeDatabaseChanges();
    }

    @Override
    protected void onCleared() {
        // clear disposes all held subscriptions but leaves the container usable.
        disposables.clear();
        dispose(dbUpdatesDisposable);
    }

    /**
     * Null-safe, since the database subscription is null until it is first started.
     */
    private void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public LiveData<List<InternalShareListItem>> getSharesList() {
        return sharesList;
    }

    public LiveData<LoadingState> getLoadingState() {
        return loadingState;
    }

    public LiveData<Throwable> getErrorState() {
        return errorState;
    }

    public LiveData<ConfirmationDialogFragment.ConfirmationDialogEvent> getStopShareConfirmationDialogEvent() {
        return stopConfirmationDialogLiveData;
    }
}
