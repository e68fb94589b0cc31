/*
 * Keeps the mail list of one folder in memory and turns load requests into adapter updates for the
 * UI. loadMails pushes a folder id and filter set into a request processor. A pipeline started by
 * the constructor moves each request to an IO thread, queries the folder and its mails, rebuilds
 * the item map with selection, upsell and PCL state, and emits a MailListAdapterUpdate on the main
 * thread. Selection and upsell changes from the UI mutate the same cached map and emit a fresh
 * update at once. Separate processors report empty-view content and whether anything is selected.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import androidx.core.util.Pair;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.ui.PCLActionDelegate;
import com.meltarix.android.pcl.ui.UriBuilderWrapper;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.pcl.MailPclMessageProvider;
import com.meltarix.portal.pcl.PclLocation;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.data.EmptyViewData;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.data.MailListUpsellItem;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterFolderUpdate;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterUpdate;
import com.meltarix.portal.ui.maillist.view.ads.UpsellConfig;
import com.meltarix.portal.ui.maillist.viewmodel.converter.MailListInboxAdItemConverterFactory;

import io.reactivex.BackpressureOverflowStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.multimap.HashSetValuedHashMap;
import org.apache.commons.collections4.set.UnmodifiableSet;
import org.reactivestreams.Publisher;

import timber.log.Timber;

/**
 * Class is responsible for holding mail list data (list of mails with metadata of currently chosen folder) in an in-memory cache,
 * compiling it with state (like selected mails) and triggering mailListUpdateFlowable to emit updates.
 */
public class MailListProcessor {

    /**
     * Count of loaded items whose mail type equals the e-mail type text, ignoring case. It is
     * rebuilt on every load and excludes ads and other item types.
     */
    private int numberOfRealMails;
    /**
     * Written by loadMails and read on the IO thread when a request is processed; it is not
     * captured with the request itself.
     */
    private long accountId;

    /**
     * Input of the load pipeline. It is replaced with a new instance when the pipeline fails,
     * which is why loadMails reads it through the field on each call.
     */
    private PublishProcessor<Pair<Long, Set<MailFilter>>> processor = PublishProcessor.create();
    /**
     * Output of both the load pipeline and the selection and upsell methods. A PublishProcessor
     * does not replay, so a subscriber sees only updates emitted after it subscribes.
     */
    private PublishProcessor<MailListAdapterUpdate> mailListAdapterUpdateProcessor = PublishProcessor.create();
    private PublishProcessor<EmptyViewData> emptyViewDataPublishProcessor = PublishProcessor.create();
    private PublishProcessor<Boolean> hasSelectedMailIdsProcessor = PublishProcessor.create();
    /**
     * Handle of the running load pipeline, disposed by its own error handler before the pipeline
     * is rebuilt.
     */
    private Disposable mailListProcessorDisposable;

    /**
     * Map for caching mails metadata in the memory.
     */
    private volatile Map<Long, MailListItem> mailIdItemMap = new LinkedHashMap<>();

    /**
     * Selected mail Ids
     */
    private Set<Long> selectedMailIds = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private final FolderHelperWrapper folderHelper;
    private final ContactBadgeHelper contactBadgeHelper;
    private final FolderProviderClient folderProviderClient;
    private final MailPclMessageProvider mailPclMessageProvider;
    private final PCLActionDelegate pclActionDelegate;
    private final TrustedDialogRepo trustedDialogRepo;
    private final MailListActionProvider mailListActionProvider;

    /**
     * Upsell configs keyed by mail id. A mail listed here is rebuilt as a MailListUpsellItem on
     * every load instead of going through the converter; the map is cleared when the folder
     * changes.
     */
    private HashMap<Long, UpsellConfig> shownMailListUpsellItems = new HashMap<>();

    /**
     * Current folder on which actions are made currently
     */
    private MailListAdapterFolderUpdate currentFolderMetaInfo;

    /**
     * PCL message shown in the list. It is null when none is loaded or after onPclClosed, and it
     * is kept across loads unless updatePclState replaces it.
     */
    private PCLMessage pclMessage = null;

    /**
     * True when the last load saw any item whose type is not the e-mail type; it is sent with each
     * update.
     */
    private boolean containsAds = false;

    /**
     * Determines whether a new open of the maillist (with the same pcl) should trigger an increment of internal displayCount
     */
    private boolean shouldIncreaseCountIfPclPresent = true;

    private final MailListInboxAdItemConverterFactory converterFactory;
    /**
     * Display limit passed to the mail getter, used for virtual folders only. It starts at 50,
     * grows by 25 per increaseVirtualFolderLimit (50, 75, 100, ...), and returns to 50 on reset or
     * when a load switches folder.
     */
    private int virtualFolderLimit = 50;

    /**
     * Starts with a placeholder folder update of id 0 and subscribes the load pipeline at once, so
     * loadMails works right after construction.
     */
    public MailListProcessor(FolderHelperWrapper folderHelper,
                             ContactBadgeHelper contactBadgeHelper,
                             FolderProviderClient folderProviderClient,
                             MailPclMessageProvider mailPclMessageProvider,
                             MailListInboxAdItemConverterFactory converterFactory,
                             TrustedDialogRepo trustedDialogRepo, MailListActionProvider mailListActionProvider) {
        this.folderHelper = folderHelper;
        this.contactBadgeHelper = contactBadgeHelper;
        this.folderProviderClient = folderProviderClient;
        this.mailPclMessageProvider = mailPclMessageProvider;
        this.pclActionDelegate = new PCLActionDelegate(mailPclMessageProvider.getPclProvider(),
                mailPclMessageProvider.getMailPclActionExecutor(),
                new UriBuilderWrapper());
        this.trustedDialogRepo = trustedDialogRepo;
        this.mailListActionProvider = mailListActionProvider;
        currentFolderMetaInfo = new MailListAdapterFolderUpdate(0L, 0, 0);
        this.converterFactory = converterFactory;
        initMailProcessor();
    }

    private void initMailProcessor() {
        /*
          onBackpressureBuffer with a buffer size of 1 keeps only the newest pending load request and drops older ones.
          On error the pipeline is disposed and rebuilt with a fresh processor.
         */
            mailListProcessorDisposable = processor
                    .onBackpressureBuffer(1, () -> {
                        Timber.i("Dropped loading mails");
                    }, BackpressureOverflowStrategy.DROP_OLDEST)
                    .observeOn(Schedulers.io())
                    .doOnNext(folderMetadataPair -> {
                        Timber.d("New Update is incoming for folderId %s", folderMetadataPair.first);
                        if (folderChanged(folderMetadataPair.first)) {
                            Timber.d("folder changed, clear mailIdItemMap and manage empty state.");
                            mailIdItemMap = new LinkedHashMap<>();
                            shownMailListUpsellItems.clear();
                        }
                    })
                    .flatMap((Function<Pair<Long, Set<MailFilter>>, Publisher<MailListAdapterUpdate>>) folderMetadataPair -> Flowable.fromCallable(
                            new ProcessorInitializingCallable(generateMailListFolderUpdate(folderMetadataPair.first), folderMetadataPair.second)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mailListAdapterUpdate -> mailListAdapterUpdateProcessor.onNext(mailListAdapterUpdate),
                            throwable -> {
                                Timber.e(throwable,"Something went wrong while processing new update");
                                // After disposal the old processor has no subscriber. Only
                                // requests sent through loadMails after the rebuild are processed.
                                mailListProcessorDisposable.dispose();
                                processor = PublishProcessor.create();
                                initMailProcessor();
                            });



    }

    /**
     * Compares the requested id with the folder of the last completed update. It is used both
     * before loading and inside the callable, before currentFolderMetaInfo is replaced.
     */
    private boolean folderChanged(Long folderId) {
        return currentFolderMetaInfo.getFolderId() != folderId;
    }

    /**
     * Maps the folder's service type to empty-view content and publishes it; it is called only
     * when a load switches folder.
     */
    private void manageEmptyStateContent(Long folderId) {
        int folderServiceType = folderHelper.getFolderServiceType(folderId);
        EmptyViewData emptyViewData = EmptyViewData.Companion.fromFolderType(folderServiceType);
        emptyViewDataPublishProcessor.onNext(emptyViewData);
    }

    /**
     * Gets the backpressure strategy implementation of mail list update processor and returns it as a {@link Flowable}.
     * @return flowable of type {@link Flowable<MailListAdapterUpdate>}
     */
    Flowable<MailListAdapterUpdate> getMailListUpdateFlowable() {
        // Each call wraps the same processor in a new flowable that keeps at most one pending
        // update. When a slow subscriber falls behind, the older pending update is dropped.
        return mailListAdapterUpdateProcessor
                .onBackpressureBuffer(1,
                        () -> Timber.i("Dropped MailListUpdate"),
                        BackpressureOverflowStrategy.DROP_OLDEST);
    }

    /**
     * Gets the backpressure strategy implementation of emptyViewData processor and returns it as a {@link Flowable}.
     * @return flowable of type {@link Flowable<EmptyViewData>}
     */
    Flowable<EmptyViewData> getEmptyViewDataFlowable() {
        // Uses the same one-slot, drop-oldest buffer; values arrive only when a load switches
        // folder.
        return emptyViewDataPublishProcessor
                .onBackpressureBuffer(1,
                        () -> Timber.i("Dropped EmptyViewData"),
                        BackpressureOverflowStrategy.DROP_OLDEST);
    }

    /**
     * Gets the backpressure strategy implementation of selected mailIds processor and returns it as a {@link Flowable}.
     * @return flowable of type {@link Flowable<Boolean>}
     */
    Flowable<Boolean> getHasSelectedMailIdsFlowable() {
        // Values come from the selection methods and from validateSelection after a load.
        return hasSelectedMailIdsProcessor
                .onBackpressureBuffer(1,
                        () -> Timber.i("Dropped HasSelectedMailIds"),
                        BackpressureOverflowStrategy.DROP_OLDEST);
    }

    /**
     * Gets a set of all selected mailIds.
     * @return {@link Set}
     */
    Set<Long> getSelectedMailIds() {
        // The returned view is read-only but backed by the live concurrent set, so it reflects
        // later selection changes.
        return UnmodifiableSet.unmodifiableSet(selectedMailIds);
    }

    /**
     * Value from the most recent completed load; zero before the first one.
     */
    int getNumberOfRealMails() {
        return numberOfRealMails;
    }

    /**
     * Adds a mailId to the list of selected mailIds.
     * @param mailId
     *
     * @return true, if the item wasn't already selected
     */
    boolean addSelectedMailId(long mailId) {
        // A duplicate add returns false and emits nothing. An id missing from the cached map is
        // still recorded as selected, with no item to flag.
        boolean selectedMailId = selectedMailIds.add(mailId);
        if (selectedMailId) {
            MailListItem item = mailIdItemMap.get(mailId);
            if (item != null) {
                item.setSelected(true);
            }
            // Emits true directly, since a successful add means the set is non-empty, then pushes
            // a full copy of the list.
            hasSelectedMailIdsProcessor.onNext(true);
            mailListAdapterUpdateProcessor.onNext(generateMailListAdapterUpdate(mailIdItemMap,
                    currentFolderMetaInfo,
                    pclMessage,
                    containsAds));
        }
        return selectedMailId;
    }

    /**
     * Stores the config first so later loads keep the mail as an upsell item. The cached entry is
     * swapped only if the mail id is currently in the map, but an update is emitted in both cases.
     */
    void addShownMailListUpsellItem(MailListUpsellItem upsellItem) {
        shownMailListUpsellItems.put(upsellItem.getId(), upsellItem.getUpsellConfig());

        MailListItem mailListItem = mailIdItemMap.get(upsellItem.getId());
        if(mailListItem != null) {
            mailIdItemMap.put(upsellItem.getId(), upsellItem);
        }
        mailListAdapterUpdateProcessor.onNext(generateMailListAdapterUpdate(mailIdItemMap,
                currentFolderMetaInfo,
                pclMessage,
                containsAds));
    }

    /**
     * Removes a mail id from the list of selected mails
     *
     * @param mailId
     */
    void removeSelectedMailId(long mailId) {
        // Nothing is emitted when the id was not selected.
        boolean itemWasSelected = selectedMailIds.remove(mailId);
        if (itemWasSelected) {
            MailListItem selectedItem = mailIdItemMap.get(mailId);
            if (selectedItem != null) {
                selectedItem.setSelected(false);
            }
            // Reports whether other selections remain; removing the last one emits false.
            hasSelectedMailIdsProcessor.onNext(!selectedMailIds.isEmpty());
            mailListAdapterUpdateProcessor.onNext(generateMailListAdapterUpdate(mailIdItemMap,
                    currentFolderMetaInfo,
                    pclMessage,
                    containsAds));
        }
    }

    /**
     * Selects only MailListMailItem entries whose type equals the e-mail type text, so ads and
     * upsell items stay unselected. Both streams emit even when nothing new was added.
     */
    void selectAllMailIds() {
        for (MailListItem mailListItem : mailIdItemMap.values()) {
            if (mailListItem instanceof MailListMailItem && StringUtils.areEqual(((MailListMailItem) mailListItem).getMailType(), MessageType.EMAIL.getText())) {
                selectedMailIds.add(mailListItem.getId());
                mailListItem.setSelected(true);
            }
        }
        hasSelectedMailIdsProcessor.onNext(!selectedMailIds.isEmpty());
        mailListAdapterUpdateProcessor.onNext(generateMailListAdapterUpdate(mailIdItemMap,
                currentFolderMetaInfo,
                pclMessage,
                containsAds));
    }

    /**
     * Does nothing on an empty selection. Otherwise it clears the flag on every cached item, not
     * only on the ones that were selected.
     */
    void clearSelectedMailIds() {
        if (!selectedMailIds.isEmpty()) {
            selectedMailIds.clear();

            for (MailListItem mailListItem : mailIdItemMap.values()) {
                mailListItem.setSelected(false);
            }
            hasSelectedMailIdsProcessor.onNext(false);
            mailListAdapterUpdateProcessor.onNext(generateMailListAdapterUpdate(mailIdItemMap,
                    currentFolderMetaInfo,
                    pclMessage,
                    containsAds));
        }
    }

    /**
     * Only the stored config is dropped. The cached entry is left as it is, and the next load
     * builds this mail through the converter.
     */
    void removeShownMailListUpsellItem(long mailId) {
        if(shownMailListUpsellItems.containsKey(mailId)) {
            shownMailListUpsellItems.remove(mailId);
            mailListAdapterUpdateProcessor.onNext(generateMailListAdapterUpdate(mailIdItemMap,
                    currentFolderMetaInfo,
                    pclMessage,
                    containsAds));
        }
    }


    /**
     * Hands the adapter the items' clone() results in map insertion order, rather than the cached
     * instances the processor keeps mutating.
     */
    private List<MailListItem> getMapDeepCopyAsList(Map<Long, MailListItem> source) {
        List<MailListItem> copy = new ArrayList<>();
        for (MailListItem item : source.values()) {
            copy.add(item.clone());
        }

        return copy;
    }

    /**
     * Triggers the building of a new MailListAdapterUpdate for the given folder.
     *
     * @param accountId id of the current account.
     * @param folderId of the folder to load.
     */
    void loadMails(long folderId, Set<MailFilter> filters, long accountId) {
        // The account id is stored before the request is emitted because the callable reads it
        // from this field.
        this.accountId = accountId;
        processor.onNext(new Pair<>(folderId, filters));
    }

    /**
     * Removes selected mail ids that are no longer among the current mail ids.
     */
    private void validateSelection(HashSetValuedHashMap<Long, Long> mailIdsByAccounts) {
        // Fast path: when every selected id is among the loaded ids, nothing is emitted. Ids from
        // all accounts are pooled for the check. Example: selected {1, 2} and loaded {2, 3}
        // removes 1 and emits true.
        if (!mailIdsByAccounts.values().containsAll(selectedMailIds)) {
            Timber.d("validateSelection() updates the selected ids with the existing mail ids");
            for (Long selectedMailId : selectedMailIds) {
                if (!mailIdsByAccounts.containsValue(selectedMailId)) {
                    selectedMailIds.remove(selectedMailId);
                }
            }
            hasSelectedMailIdsProcessor.onNext(!selectedMailIds.isEmpty());
        }
    }

    /**
     * Each update wraps a fresh copy of the given map's items together with the folder, PCL
     * message and ads flag passed in.
     */
    private MailListAdapterUpdate generateMailListAdapterUpdate(Map<Long, MailListItem> mailIdItemList,
                                                                MailListAdapterFolderUpdate currentFolderMetaInfo,
                                                                PCLMessage pclMessage,
                                                                boolean containsAds) {
        return new MailListAdapterUpdate(getMapDeepCopyAsList(mailIdItemList), currentFolderMetaInfo, pclMessage, containsAds);
    }

    /**
     * If the provider has no folder for the id, the requested id is kept with a fixed default type
     * and zero expire days, so the load still proceeds.
     */
    private MailListAdapterFolderUpdate generateMailListFolderUpdate(long folderId) {
        MailFolder mailFolder = folderProviderClient.getMailFolder(folderId);
        if (mailFolder == null) {
            return new MailListAdapterFolderUpdate(folderId, 7, 0);
        } else {
            return new MailListAdapterFolderUpdate(mailFolder.getId(), mailFolder.getType(), mailFolder.getExpireDays());
        }
    }

    /**
     * Clears the held message, so the next load adopts whatever PCL the database returns without
     * comparing it to the previous id.
     */
    public void onPclClosed() {
        pclMessage = null;
    }

    /**
     * Asks the next completed load to count a display of the current PCL; the callable resets the
     * flag after every load.
     */
    public void increasePclDisplayCountNextUpdate() {
        shouldIncreaseCountIfPclPresent = true;
    }

    /**
     * Takes effect on the next load of a virtual folder.
     */
    public void increaseVirtualFolderLimit() {
        virtualFolderLimit = virtualFolderLimit + 25;
    }

    public void resetVirtualFolderLimit() {
        virtualFolderLimit = 50;
    }

    /**
     * Inner class, so it reads and writes the processor's fields; each instance runs one load
     * request on the IO thread.
     */
    private class ProcessorInitializingCallable implements Callable<MailListAdapterUpdate> {
        private MailListAdapterFolderUpdate folderUpdate;
        private Set<MailFilter> filters;

        private ProcessorInitializingCallable(MailListAdapterFolderUpdate folderUpdate, Set<MailFilter> filters) {
            this.folderUpdate = folderUpdate;
            this.filters = filters;
        }

        /**
         * Fetches the folder's mails through the getter chosen for its type, passing either the
         * virtual folder limit or 0, then merges them into a new update.
         */
        @Override
        public MailListAdapterUpdate call(){
            int folderType = folderUpdate.getFolderType();
            int displayLimit = getFolderDisplayLimit(folderType);
            Timber.d("FolderType: %s", folderType);
            List<MailListMailItem> mailsMetaInformation = mailListActionProvider.provideMailListGetter(folderType)
                    .getMailListMailItems(accountId, folderUpdate, MailProvider.getMailListProjection(), filters, displayLimit);
            return getMailListAdapterUpdate(mailsMetaInformation);
        }

        /**
         * Builds a new insertion-ordered map in the getter's order and then swaps it in whole, so
         * the volatile field never points at a half-built map.
         */
        private MailListAdapterUpdate getMailListAdapterUpdate(List<MailListMailItem> mailListMailItems) {
            Map<Long, MailListItem> updatedMailIdItemMap = new LinkedHashMap<>();
            HashSetValuedHashMap<Long, Long> mailIdsByAccount = new HashSetValuedHashMap<>();
            int newRealMailCount = 0;
            containsAds = false;
            for (MailListMailItem listItem : mailListMailItems) {
                // Selection is restored only for mails already in the previous cache. A mail
                // loaded for the first time keeps whatever flag the getter gave it.
                if (mailIdItemMap.get(listItem.getId()) != null) {
                    listItem.setSelected(selectedMailIds.contains(listItem.getId()));
                }

                int contactColor = getContactColor(listItem);

                listItem.setTrustedConfiguration(trustedDialogRepo.createTrustedConfiguration(listItem));

                // A mail with a recorded upsell config becomes an upsell item; other mails go
                // through the inbox ad converter. A null converter result leaves the mail out of
                // both the map and the id set used by validateSelection.
                if(shownMailListUpsellItems.containsKey(listItem.getId())) {
                    UpsellConfig upsellConfig = shownMailListUpsellItems.get(listItem.getId());
                    MailListUpsellItem upsellItem = new MailListUpsellItem(listItem.getAccountId(), listItem.getFolderId(), listItem.getMailType(), listItem.getId(), upsellConfig);
                    mailIdsByAccount.put(listItem.getAccountId(), upsellItem.getId());
                    updatedMailIdItemMap.put(listItem.getId(), upsellItem);
                } else {
                    MailListItem result = converterFactory.getConverter().convert(listItem, contactColor);
                    if(result != null) {
                        mailIdsByAccount.put(listItem.getAccountId(), listItem.getId());
                        updatedMailIdItemMap.put(listItem.getId(), result);
                    }
                }

                // Counting uses the raw item, so a non-email item still sets containsAds even when
                // the converter dropped it.
                if (MessageType.EMAIL.getText().equalsIgnoreCase(listItem.getMailType())) {
                    newRealMailCount++;
                } else {
                    containsAds = true;
                }

            }

            Timber.d("Calculated adapter update: old number of items: %s; new number of items: %s", mailIdItemMap.size(), updatedMailIdItemMap.size());
            mailIdItemMap = updatedMailIdItemMap;
            numberOfRealMails = newRealMailCount;
            // Runs after the swap so that selections of mails that vanished are removed.
            validateSelection(mailIdsByAccount);

            // Update PCL
            boolean folderChanged = folderChanged(folderUpdate.getFolderId());
            // On a folder change, the new folder becomes current, its empty-view content is
            // published and the virtual limit returns to 50. This has to follow the check above,
            // which needs the old folder.
            if (folderChanged) {
                currentFolderMetaInfo = folderUpdate;
                manageEmptyStateContent(folderUpdate.getFolderId());
                virtualFolderLimit = 50;
            }
            updatePclState(folderChanged);
            // Display counting requested through increasePclDisplayCountNextUpdate applies to one
            // load only.
            shouldIncreaseCountIfPclPresent = false;
            return generateMailListAdapterUpdate(updatedMailIdItemMap, folderUpdate, pclMessage, containsAds);
        }

        /**
         * Example: a favorites folder after two increases asks for 100 mails; any non-virtual type
         * gets 0.
         */
        private int getFolderDisplayLimit(int folderType) {
            return isVirtualFolder(folderType) ? virtualFolderLimit : 0;
        }

        /**
         * Inbox ads are coloured by sender. Drafts and sent folders use the To address, and all
         * other folders use the From address.
         */
        private int getContactColor(MailListMailItem item) {
            String contactAddress;
            int folderType = folderUpdate.getFolderType();
            if(MailListItemTypeHelper.isInboxAd(item)) {
                contactAddress = item.getSender();
            } else {
                contactAddress = isRecipientImportant(folderType) ? item.getTo() : item.getFrom();
            }

            return contactBadgeHelper.generateContactColor(contactAddress);
        }

        /**
         * The database message replaces the held one when none is held, when the ids match, or
         * when a display count is due. Example: with nothing held and message A loaded, A is
         * adopted; because the pending flag starts true, setShown is called and A's counter goes
         * up by one.
         */
        private void updatePclState(boolean folderChanged) {
            PCLMessage newPclMessage = getPclMessageOrNull(folderUpdate.getFolderType());
            if (!shouldIgnoreDBPclMessage(newPclMessage) || isValidStateForDisplayCounterIncrement(folderChanged)) {
                pclMessage = newPclMessage;
            }
            // Re-evaluated after the assignment above, so it checks the message now held.
            if (isValidStateForDisplayCounterIncrement(folderChanged)) {
                pclActionDelegate.setShown(pclMessage);
                pclMessage.setDisplayCounter(pclMessage.getDisplayCounter() + 1);
            }
        }

        /**
         * True when a message is already held and the database returns none, or returns one with
         * another id.
         */
        private boolean shouldIgnoreDBPclMessage(PCLMessage newPclMessage) {
            return pclMessage != null && (newPclMessage == null || !pclMessage.getId().equals(newPclMessage.getId()));
        }

        /**
         * Example: on the same folder with the flag cleared, a held message with counter 3 is not
         * counted again, while a counter of 0 or a folder change counts it.
         */
        private boolean isValidStateForDisplayCounterIncrement(boolean folderChanged) {
            return pclMessage != null && (folderChanged || pclMessage.getDisplayCounter() == 0 || shouldIncreaseCountIfPclPresent);
        }

        /**
         * Returns null for folder types where PCL is not allowed, without querying the database.
         */
        private PCLMessage getPclMessageOrNull(int folderType) {
            if (FolderHelper.isPclAllowedInFolder(folderType)) {
                Optional<PCLMessage> foundPclMessage = mailPclMessageProvider.loadPclFromLocalDatabase(accountId, PclLocation.MAIL_LIST);
                if (foundPclMessage.isPresent()) {
                    return foundPclMessage.getValue();
                }
            }

            return null;
        }

        private boolean isRecipientImportant(int folderType) {
            return folderType == FolderTypes.FOLDER_TYPE_DRAFTS || folderType == FolderTypes.FOLDER_TYPE_SENT;
        }

        private boolean isVirtualFolder(int folderType) {
            return folderType == FolderTypes.FOLDER_TYPE_FAVORITES
                    || folderType == FolderTypes.FOLDER_TYPE_NEWSLETTER
                    || folderType == FolderTypes.FOLDER_TYPE_GENERAL;
        }
    }
}
