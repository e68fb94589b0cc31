/*
 * The mail tab screen feeds the LiveData of a MailListViewModel into a RecyclerView adapter, the
 * pull-to-refresh spinner, the contextual action bar, snackbars and the filter menu. It sends
 * scrolls, swipes, taps and menu picks back into the view model, or to persistentCommandEnqueuer
 * for starring and moving. Injection runs in onCreate, but the view model exists only from
 * onViewCreated, so methods the host may call earlier check viewModel for null. Selection is kept
 * in the view model; the actionMode field only tracks whether the bar is open, and every way out
 * goes through closeActionModeIfOpen.
 */
package com.meltarix.portal.ui.maillist.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.meltarix.android.pcl.ui.PCLActionDelegate;
import com.meltarix.android.pcl.ui.UriBuilderWrapper;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.ads.inboxad.InboxAdPreferences;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountUiEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleActionBarDrawerToggle;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.mail.compose.ui.dialog.AttachmentsPreviewMailListPreferences;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.android.mail.tracking.TrackerType;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import com.meltarix.portal.modules.MailIntentResolver;
import com.meltarix.portal.pcl.MailPclMessageProvider;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.EmptyView;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.NavigationDrawerFragment;
import com.meltarix.portal.ui.attachment.preview.AttachmentGalleryActivity;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment;
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences;
import com.meltarix.portal.ui.folder.FolderSelectedListener;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.MailListActionModeCallback;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.data.MailListContentItem;
import com.meltarix.portal.ui.maillist.data.MailListGoogleInboxAdItem;
import com.meltarix.portal.ui.maillist.data.MailListInboxAdItem;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.data.MailListUpsellItem;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapter;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellHelper;
import com.meltarix.portal.ui.maillist.view.ads.UpsellConfig;
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModel;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModelFactory;
import com.meltarix.portal.ui.maillist.viewmodel.MailUndoable;
import com.meltarix.portal.ui.search.SearchMailActivity;

import de.web.mobile.android.mail.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * The mail tab: the mails of the selected account and folder, with pull to refresh, load more, swipe to delete
 * (with undo), selection with the contextual action bar, and a button to write a mail.
 */
public class MailListFragment extends Fragment implements ModuleFragmentApi, FolderSelectedListener, MailListItemActions,
        MailSelectorInterface, MailListActionMode, MailListActionModeCallback.OnActionModeClosed, AccountUiEvents,
        MailListAttachmentView.ClickListener, ChooseFolderDialogFragment.OnFolderChosenInterface {

    public static final String TAG = "MailListFragment";
    /**
     * Used both in the fragment arguments and as an intent extra in handleIntent, so both carry
     * the account the same way.
     */
    static final String ARG_ACCOUNT_ID = "MailListFragment.AccountId";
    static final String ARG_FOLDER_ID = "MailListFragment.FolderId";
    /**
     * Means no account was given. It is also passed as the fallback to getLastUsedAccountId, so a
     * missing last used account comes back as this value too.
     */
    private static final long NO_ACCOUNT = -333L;
    /**
     * Means no folder was given; selectAccountAndFolder then leaves the view model's folder as it
     * is.
     */
    private static final long NO_FOLDER = -300L;
    /** The filter menu's items and their select/deselect pixels, in the order of {@link MailFilter#values()}. */
    private static final int[] FILTER_ITEMS = {R.id.maillist_filter_unread, R.id.maillist_filter_attachments,
            R.id.maillist_filter_favorite};
    /**
     * Row i belongs to FILTER_ITEMS[i]. Column 0 is sent when that filter is switched on, column 1
     * when it is switched off; e.g. tapping the attachments item while its filter is off sends
     * SELECT_ATTACHMENT_FILTER_EVENT.
     */
    private static final TrackerSection[][] FILTER_EVENTS = {
            {MailTrackerSections.SELECT_UNREAD_FILTER_EVENT, MailTrackerSections.DESELECT_UNREAD_FILTER_EVENT},
            {MailTrackerSections.SELECT_ATTACHMENT_FILTER_EVENT, MailTrackerSections.DESELECT_ATTACHMENT_FILTER_EVENT},
            {MailTrackerSections.SELECT_FAVORITES_FILTER_EVENT, MailTrackerSections.DESELECT_FAVORITES_FILTER_EVENT}};

    /**
     * This and the other injected fields are filled in onCreate by the application component and
     * are null before it.
     */
    @Inject
    MailModuleTracker trackerHelper;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    Preferences preferences;
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;
    @Inject
    FeatureManager featureManager;
    @Inject
    MailRefresherProvider mailRefresherProvider;
    @Inject
    AdPlacementProvider adPlacementProvider;
    @Inject
    ContactBadgeHelper contactBadgeHelper;
    @Inject
    MailIntentResolver mailIntentResolver;
    @Inject
    ActionModeMenuActions actionModeMenuActions;
    @Inject
    MailPclMessageProvider mailPclMessageProvider;
    @Inject
    ConnectivityManagerWrapper connectivityManagerWrapper;
    @Inject
    MailComposeStarter mailComposeStarter;
    @Inject
    Swipe2UpsellConfigBlock swipe2UpsellConfigBlock;
    @Inject
    Swipe2UpsellDebugPreferences swipe2UpsellDebugPreferences;
    @Inject
    GoogleInboxAdLoader googleInboxAdLoader;
    @Inject
    AdFreeIAPConfigBlock adFreeIAPConfigBlock;
    @Inject
    InboxAdPreferences inboxAdPreferences;
    @Inject
    MailListActionProvider mailListActionProvider;
    @Inject
    PlayStoreAvailabilityHelper playStoreAvailabilityHelper;
    @Inject
    ConfirmDeletePreferences confirmDeletePreferences;
    @Inject
    AttachmentsPreviewMailListPreferences attachmentsPreviewMailListPreferences;

    /**
     * Created in onViewCreated and null before it, which getCurrentFolderId, getCurrentAccountId,
     * activeFilters and handleIntent allow for.
     */
    private MailListViewModel viewModel;
    private MailListAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EmptyView emptyView;
    private View rootView;
    /**
     * Non-null while the contextual bar is open; no row can be swiped then.
     */
    private ActionMode actionMode;
    /**
     * Last value of the refresh LiveData, passed to listScrolled with every downward scroll.
     */
    private boolean refreshing;
    private Swipe2UpsellHelper swipe2UpsellHelper;

    public static MailListFragment newInstance(@Nullable final Bundle savedInstance) {
        final MailListFragment fragment = new MailListFragment();
        // The caller's bundle is copied, so later putLong calls from handleIntent change only this
        // fragment's arguments. Null gives empty arguments, which lead to the last used account.
        fragment.setArguments(savedInstance != null ? new Bundle(savedInstance) : new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        // Without this the host would not call onCreateOptionsMenu; the tab callbacks switch it on
        // and off later.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mail_list_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.mail_list_recycler_view);
        swipeRefreshLayout = rootView.findViewById(R.id.mail_list_swipe_refresh);
        emptyView = rootView.findViewById(R.id.mail_list_empty_view);
        final FloatingActionButton composeButton = rootView.findViewById(R.id.mail_list_compose_button);
        // The view model is read only when the button is tapped, after onViewCreated has set it.
        composeButton.setOnClickListener(v -> startActivity(
                mailComposeStarter.createComposeIntent(requireContext(), viewModel.getAccountId())));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the same view model and its selection come back after a
        // configuration change.
        viewModel = new ViewModelProvider(this, new MailListViewModelFactory()).get(MailListViewModel.class);
        // Starts with the current account; inboxAdSwiped switches it to the swiped ad's account.
        swipe2UpsellHelper = new Swipe2UpsellHelper(requireContext(), viewModel.getAccountId(), featureManager,
                swipe2UpsellConfigBlock, swipe2UpsellDebugPreferences, adFreeIAPConfigBlock);

        final PCLActionDelegate pclActionDelegate = new PCLActionDelegate(mailPclMessageProvider.getPclProvider(),
                mailPclMessageProvider.getMailPclActionExecutor(), new UriBuilderWrapper());
        adapter = new MailListAdapter(requireActivity(), this, contactBadgeHelper, pclActionDelegate,
                mailListActionProvider, attachmentsPreviewMailListPreferences, this);
        layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                // Only downward scrolls are reported. Each report passes the last visible
                // position, the number of rows laid out on screen, the item count and the refresh
                // flag.
                if (dy > 0) {
                    viewModel.listScrolled(layoutManager.findLastVisibleItemPosition(), layoutManager.getChildCount(),
                            adapter.getItemCount(), refreshing);
                }
            }
        });
        // A pull starts refreshFolder, which hides the spinner again itself if no refresh starts.
        swipeRefreshLayout.setOnRefreshListener(this::refreshFolder);
        new ItemTouchHelper(new SwipeToDeleteCallback()).attachToRecyclerView(recyclerView);

        viewModel.getMailListLiveData().observe(getViewLifecycleOwner(), update -> {
            // a list at its top stays there: new mails inserted above its first row would stay out of sight
            final boolean atTop = !recyclerView.canScrollVertically(-1);
            adapter.updateMails(update);
            if (atTop) {
                recyclerView.scrollToPosition(0);
            }
            // Shown whenever the adapter reports that the new list holds no mails.
            showEmptyView(adapter.isListEmptyOfMails());
        });
        viewModel.getEmptyStateContentLiveData().observe(getViewLifecycleOwner(), emptyView::setEmptyViewData);
        viewModel.getRefreshStateLiveData().observe(getViewLifecycleOwner(), isRefreshing -> {
            // A null value counts as not refreshing; the adapter gets the same state as the
            // spinner.
            refreshing = Boolean.TRUE.equals(isRefreshing);
            swipeRefreshLayout.setRefreshing(refreshing);
            adapter.setLoading(refreshing);
        });
        viewModel.getHasSelectionLiveData().observe(getViewLifecycleOwner(), hasSelection -> {
            // A false value closes the bar only if it is open, finishing it and clearing any
            // selection left.
            if (Boolean.TRUE.equals(hasSelection)) {
                refreshActionMode();
            } else if (actionMode != null) {
                closeActionModeIfOpen(true);
            }
        });
        viewModel.getUndoablesLiveData().observe(getViewLifecycleOwner(), this::showUndo);
        // Delivers the mail id of a swipe that needs confirming before it deletes.
        viewModel.getUndoableSwipeConfirmDialogLiveData().observe(getViewLifecycleOwner(), this::confirmSwipeDeletion);
        viewModel.getAppMessageLiveData().observe(getViewLifecycleOwner(), message ->
                Snackbar.make(getViewForSnackbar(), message.getText(), Snackbar.LENGTH_LONG).show());
        viewModel.getMailSentEventLiveData().observe(getViewLifecycleOwner(), event ->
                Snackbar.make(getViewForSnackbar(), event.getResultStringId(), Snackbar.LENGTH_LONG).show());
        // Invalidating the menu makes onPrepareOptionsMenu tick the filter items again from the
        // new set.
        viewModel.getMailFilterLiveData().observe(getViewLifecycleOwner(), filters -> requireActivity().invalidateOptionsMenu());
        viewModel.getOnFolderSelectedLiveData().observe(getViewLifecycleOwner(), this::showFolder);
        viewModel.getOnAccountChangedLiveData().observe(getViewLifecycleOwner(), this::showAccount);

        // The account and folder come from the bundle given to newInstance or from a handleIntent
        // call made before the view existed; missing values become NO_ACCOUNT and NO_FOLDER.
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        selectAccountAndFolder(args.getLong(ARG_ACCOUNT_ID, NO_ACCOUNT), args.getLong(ARG_FOLDER_ID, NO_FOLDER));
    }

    @Override
    public void onResume() {
        // Each resume registers the sync observer, starts the sync state timer and loads the
        // mails; onPause stops the timer.
        super.onResume();
        viewModel.registerSyncObserver();
        viewModel.startUpdateSyncStateTimer();
        viewModel.loadMails();
    }

    @Override
    public void onPause() {
        viewModel.stopUpdateSyncStateTimer();
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        inflater.inflate(R.menu.options_maillist, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull final Menu menu) {
        // Ticks each filter item whose MailFilter is active. The index pairs FILTER_ITEMS with
        // MailFilter.values(), and an item missing from the menu is skipped.
        for (int i = 0; i < FILTER_ITEMS.length; i++) {
            final MenuItem item = menu.findItem(FILTER_ITEMS[i]);
            if (item != null) {
                item.setChecked(activeFilters().contains(MailFilter.values()[i]));
            }
        }
    }

    /** A filter item switches its filter on or off; "show all" drops every filter of the folder. */
    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        if (item.getItemId() == R.id.maillist_search) {
            startActivity(SearchMailActivity.newInstance(requireContext(), viewModel.getAccountId()));
            return true;
        }
        for (int i = 0; i < FILTER_ITEMS.length; i++) {
            if (item.getItemId() == FILTER_ITEMS[i]) {
                // The new state is the opposite of the current one: an inactive unread filter
                // becomes active, so column 0 of its row is tracked before the view model changes.
                final boolean active = !activeFilters().contains(MailFilter.values()[i]);
                trackerHelper.callTracker(FILTER_EVENTS[i][active ? 0 : 1]);
                viewModel.changeFilter(MailFilter.values()[i], active);
                return true;
            }
        }
        if (item.getItemId() == R.id.maillist_filter_clear) {
            trackerHelper.callTracker(MailTrackerSections.DESELECT_ALL_FILTERS_EVENT);
            viewModel.clearAllFilters();
            return true;
        }
        // Opening the filter menu is only tracked; the item is not consumed and goes on to the
        // default handling.
        if (item.getItemId() == R.id.maillist_filter) {
            trackerHelper.callTracker(MailTrackerSections.OPEN_FILTER_MENU_EVENT);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Never null: before onViewCreated, or while the filter LiveData has no value, an empty set
     * comes back, so preparing the menu and opening a mail still work.
     */
    private Set<MailFilter> activeFilters() {
        final Set<MailFilter> filters = viewModel != null ? viewModel.getMailFilterLiveData().getValue() : null;
        return filters != null ? filters : Collections.emptySet();
    }

    /**
     * Shows the given account and folder; an unknown account means the last used one, an unknown folder its inbox.
     */
    private void selectAccountAndFolder(final long accountId, final long folderId) {
        // Fallback order is the given id, then the last used account, then the default account; if
        // all are missing, NO_ACCOUNT reaches the view model. E.g. NO_ACCOUNT with a last used
        // account 7 shows account 7 and never looks at the default.
        long account = accountId;
        if (account == NO_ACCOUNT) {
            account = preferences.getLastUsedAccountId(NO_ACCOUNT);
        }
        if (account == NO_ACCOUNT && preferences.getDefaultAccount() != null) {
            account = preferences.getDefaultAccount().getId();
        }
        viewModel.setAccountId(account);
        // Without a folder the view model keeps its current one; reload runs either way.
        if (folderId != NO_FOLDER) {
            viewModel.setFolderId(folderId);
        }
        viewModel.reload();
    }

    /** Offers to bring back the mails deleted by swiping; once the offer is gone they stay deleted. */
    private void showUndo(final List<MailUndoable> undoables) {
        // A null or empty list shows nothing.
        if (undoables == null || undoables.isEmpty()) {
            return;
        }
        Snackbar.make(getViewForSnackbar(), getResources().getQuantityString(R.plurals.messages_deleted_toast,
                undoables.size()), Snackbar.LENGTH_LONG)
            .setAction(R.string.mail_list_undo, v -> viewModel.executeUndoableActions())
            .addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(final Snackbar snackbar, final int event) {
                    // Pending actions are dropped when the snackbar times out or is swiped away.
                    // Tapping undo has already run them, and a snackbar replaced by a newer one
                    // leaves them to that newer one.
                    if (event != DISMISS_EVENT_ACTION && event != DISMISS_EVENT_CONSECUTIVE) {
                        viewModel.resetUndoableActions();
                    }
                }
            })
            .show();
    }

    /** In folders without undo (trash, spam) a swipe deletes only after the user agreed. */
    private void confirmSwipeDeletion(final Long mailId) {
        new AlertDialog.Builder(requireContext())
            .setMessage(R.string.confirm_delete_mail_permanently)
            .setPositiveButton(R.string.mail_list_action_delete, (dialog, which) -> viewModel.deleteMail(mailId))
            .setNegativeButton(android.R.string.cancel, (dialog, which) -> adapter.notifyDataSetChanged())
            .show();
    }

    /** Swiping a mail row sideways deletes the mail; a swiped inbox ad gives way to an upsell when one is due. */
    private final class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {
        SwipeToDeleteCallback() {
            // No drag directions, so rows can't be reordered; swipes to either side are handled
            // the same way.
            super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        @Override
        public int getSwipeDirs(@NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder holder) {
            // The position is -1 (RecyclerView.NO_POSITION) while the row has no adapter position,
            // and the range check covers that too. Only content items can be swiped, and none
            // while the bar is open; returning 0 turns swiping off for that row.
            final int position = holder.getAdapterPosition();
            final boolean swipeable = position >= 0 && position < adapter.getMailList().size()
                && adapter.getMailList().get(position) instanceof MailListContentItem && actionMode == null;
            return swipeable ? super.getSwipeDirs(recyclerView, holder) : 0;
        }

        @Override
        public boolean onMove(@NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder holder,
                              @NonNull final RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull final RecyclerView.ViewHolder holder, final int direction) {
            // Ads take the upsell path with their view type; every other row is handed to the view
            // model.
            final MailListItem item = adapter.getMailList().get(holder.getAdapterPosition());
            if (item instanceof MailListInboxAdItem || item instanceof MailListGoogleInboxAdItem) {
                inboxAdSwiped((MailListContentItem) item, holder.getItemViewType());
            } else {
                viewModel.mailListItemSwiped(item);
            }
        }
    }

    /** Counts the swipe for swipe to upsell; an inline upsell that is due takes the ad's place, else the ad goes. */
    private void inboxAdSwiped(final MailListContentItem ad, final int viewType) {
        // The account is set from the ad first, so the swipe and the config belong to the ad's
        // account; the swipe is recorded before the config is read.
        swipe2UpsellHelper.setAccountId(ad.getAccountId());
        swipe2UpsellHelper.onInboxAdSwiped();
        final UpsellConfig config = swipe2UpsellHelper.getUpsellConfig(viewType);
        if (config.getShouldShowInlineUpsell()) {
            // The upsell row takes over the ad's account, folder, mail type and id.
            viewModel.setUpsellViewShown(new MailListUpsellItem(ad.getAccountId(), ad.getFolderId(), ad.getMailType(),
                    ad.getId(), config));
        } else {
            viewModel.mailListItemSwiped((MailListItem) ad);
        }
    }

    private void refreshFolder() {
        // When refresh() reports a started refresh, the view model marks the folder as refreshing;
        // otherwise the spinner shown by the pull is hidden at once.
        if (mailRefresherProvider.getRefresher(viewModel.getAccountId(), viewModel.getFolderId(), false, true).refresh()) {
            viewModel.setCurrentFolderIntoRefreshState();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showEmptyView(final boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /** The folder now selected: its mails in the list, its row marked in the drawer. */
    private void showFolder(final long folderId) {
        viewModel.loadMails();
        // The drawer is found by its tag and changed only when its view exists; otherwise nothing
        // happens.
        final Fragment drawer = requireActivity().getSupportFragmentManager().findFragmentByTag(NavigationDrawerFragment.TAG);
        if (drawer instanceof NavigationDrawerFragment && drawer.getView() != null) {
            ((NavigationDrawerFragment) drawer).setSelectedFolder(folderId);
        }
    }

    /** The account now shown: its folders in the drawer. */
    private void showAccount(final long accountId) {
        final Fragment drawer = requireActivity().getSupportFragmentManager().findFragmentByTag(NavigationDrawerFragment.TAG);
        if (drawer instanceof NavigationDrawerFragment && drawer.getView() != null) {
            ((NavigationDrawerFragment) drawer).update(accountId);
        }
    }

    public long getCurrentFolderId() {
        // Before onViewCreated this and getCurrentAccountId return NO_FOLDER and NO_ACCOUNT
        // instead of touching the null view model.
        return viewModel != null ? viewModel.getFolderId() : NO_FOLDER;
    }

    public long getCurrentAccountId() {
        return viewModel != null ? viewModel.getAccountId() : NO_ACCOUNT;
    }

    // region FolderSelectedListener / AccountUiEvents
    @Override
    public void onFolderSelected(final long folderId) {
        // Order: close the bar, which clears the old folder's selection; switch the folder and
        // reload; start a refresh; then jump to the top of the new list.
        closeActionModeIfOpen(true);
        viewModel.setFolderId(folderId);
        viewModel.reload();
        refreshFolder();
        recyclerView.scrollToPosition(0);
    }

    /** The folder chosen in the folder chooser of the action mode's "move": the selected mails go there. */
    @Override
    public void onFolderChosen(final long folderId) {
        // The ids are copied before closeActionModeIfOpen clears the selection, so the move still
        // gets every selected mail.
        persistentCommandEnqueuer.moveMessages(new HashSet<>(viewModel.getSelectedMailIds()), folderId);
        closeActionModeIfOpen(true);
    }

    @Override
    public void onAccountSelected(final HostAccount account) {
        closeActionModeIfOpen(true);
        // The host account is matched to a mail account by UUID. A null account, or one without a
        // mail account, goes through NO_ACCOUNT to the last used or default account, and the view
        // model keeps its folder.
        final com.meltarix.portal.account.Account mailAccount = account != null
                ? preferences.getAccount(account.getUuid())
                : null;
        selectAccountAndFolder(mailAccount != null ? mailAccount.getId() : NO_ACCOUNT, NO_FOLDER);
    }
    // endregion

    // region ModuleFragmentApi
    @Override
    public boolean onBackPressed() {
        // Back is consumed only to close an open bar; otherwise the host handles it.
        if (actionMode != null) {
            closeActionModeIfOpen(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean handleIntent(final Activity hostActivity, final Intent intent) {
        if (!mailIntentResolver.canHandleIntent(intent)) {
            return false;
        }
        // Missing extras become NO_ACCOUNT and NO_FOLDER and get the same fallbacks as arguments.
        final long accountId = intent.getLongExtra(ARG_ACCOUNT_ID, NO_ACCOUNT);
        final long folderId = intent.getLongExtra(ARG_FOLDER_ID, NO_FOLDER);
        // Before onViewCreated the ids are stored in the arguments, where onViewCreated reads
        // them; the intent counts as handled either way.
        if (viewModel != null) {
            selectAccountAndFolder(accountId, folderId);
        } else {
            final Bundle args = getArguments() != null ? getArguments() : new Bundle();
            args.putLong(ARG_ACCOUNT_ID, accountId);
            args.putLong(ARG_FOLDER_ID, folderId);
            setArguments(args);
        }
        return true;
    }

    @Override
    public void onTabSelected() {
        // the host keeps this fragment added on the other tabs: its search and filter show only on the mail tab
        setHasOptionsMenu(true);
        if (viewModel != null) {
            // Returning to the tab loads the mails again once the view model exists.
            viewModel.loadMails();
        }
    }

    @Override
    public void onTabUnselected() {
        // Leaving the tab hides the search and filter items and closes any open bar along with its
        // selection.
        setHasOptionsMenu(false);
        closeActionModeIfOpen(true);
    }

    /**
     * Nothing in the list reacts to the bottom navigation showing or hiding.
     */
    @Override
    public void onBottomNavigationShown() {
    }

    @Override
    public void onBottomNavigationHidden() {
    }

    @Override
    public ModuleActionBarDrawerToggle getActionBarDrawerToggle(final Activity activity, final DrawerLayout drawerLayout,
                                                                final Toolbar toolbar, final int openDrawerContentDescRes,
                                                                final int closeDrawerContentDescRes) {
        return new ModuleActionBarDrawerToggle(activity, drawerLayout, toolbar, openDrawerContentDescRes,
                closeDrawerContentDescRes);
    }

    @Override
    public AccountUiEvents getAccountEventListener() {
        return this;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
    // endregion

    // region MailListItemActions
    @Override
    public void itemClicked(final MailListItem item, final int position) {
        // Only mail rows react. With no selection a tap opens the mail with the active filters;
        // with a selection it toggles the row.
        if (!(item instanceof MailListMailItem)) {
            return;
        }
        final MailListMailItem mail = (MailListMailItem) item;
        if (noneSelected()) {
            Interactions.startViewMessage(requireActivity(), mail.getAccountId(), mail.getFolderId(), mail.getId(), null,
                    activeFilters(), null, featureManager);
        } else {
            setSelected(mail, !isSelected(mail.getId()));
        }
    }

    @Override
    public void itemLongPressed(final MailListMailItem item, final int position) {
        // A long press toggles selection whether or not a selection exists, so it can start the
        // first one.
        setSelected(item, !isSelected(item.getId()));
    }

    @Override
    public void itemChecked(final MailListMailItem item, final boolean checked, final int position) {
        setSelected(item, checked);
        adapter.animateContactBadge(position, !checked);
    }

    @Override
    public void itemStarredClicked(final MailListMailItem item, final boolean starredToBeSet) {
        // Starring goes straight to the persistent command queue, not through the view model.
        persistentCommandEnqueuer.toggleStar(item.getAccountId(), item.getId(), starredToBeSet);
    }

    @Override
    public void itemUpsellingCloseClicked(final MailListUpsellItem item) {
        // The upsell row is removed by its id, which for a swiped ad is the ad's id.
        viewModel.removeShownMailListUpsellItem(item.getId());
    }

    @Override
    public void loadMoreClicked() {
        viewModel.loadMoreMails(true);
    }

    @Override
    public void emptyFolderItemClicked() {
        // The dialog is shown in the child fragment manager under its TAG, so it belongs to this
        // fragment.
        EmptyFolderConfirmationDialog.newInstance(viewModel.getAccountId(), viewModel.getSelectedFolderType())
                .show(getChildFragmentManager(), EmptyFolderConfirmationDialog.TAG);
    }

    @Override
    public void changeExpireDaysClicked() {
        Interactions.startFolderManagementForExpireDayChange(requireActivity(), viewModel.getAccountId(),
                viewModel.getFolderId());
    }

    @Override
    public void inboxAdDisplayed(final MailListItem item) {
        viewModel.trackInboxAdDisplayed(item);
    }

    @Override
    public void inboxAdClicked(final MailListItem item) {
        viewModel.trackPixelsForInboxAd(item, TrackerType.CLICK);
    }

    @Override
    public void inboxAdTrustedBrandClicked(final MailListInboxAdItem item) {
        // itemClicked ignores the position, so -1 is passed; the tap acts only if the item is a
        // MailListMailItem.
        itemClicked(item, -1);
    }
    // endregion

    // region MailSelectorInterface
    @Override
    public boolean noneSelected() {
        // Selection lives in the view model; this and the following selector methods forward to
        // it.
        return viewModel.isNoneOfMailsSelected();
    }

    @Override
    public void setAllSelected(final boolean selected) {
        viewModel.setAllSelected(selected);
    }

    @Override
    public boolean isSelectionUnread() {
        return viewModel.isSelectionUnread();
    }

    @Override
    public int getSelectedCount() {
        return viewModel.getSelectedMailsCount();
    }

    @Override
    public Set<Long> getSelectedIds() {
        return viewModel.getSelectedMailIds();
    }

    @Override
    public boolean isSelectionStarred() {
        return viewModel.isSelectionStarred();
    }

    @Override
    public void deleteSelected() {
        // The delete is issued while the selection still exists; closing the bar afterwards clears
        // it.
        viewModel.deleteMails();
        closeActionModeIfOpen(true);
    }

    @Override
    public void setSelected(final MailListMailItem mailListMailItem, final boolean isChecked) {
        // The bar follows the selection: deselecting the last mail closes it, and any other change
        // opens or updates it.
        viewModel.setMailSelected(mailListMailItem, isChecked);
        if (noneSelected()) {
            closeActionModeIfOpen(true);
        } else {
            refreshActionMode();
        }
    }

    @Override
    public boolean isSelected(final long mailId) {
        return viewModel.isMailSelected(mailId);
    }

    @Override
    public boolean allSelected() {
        return viewModel.areAllMailsSelected();
    }
    // endregion

    // region MailListActionMode
    @Override
    public void closeActionModeIfOpen(final boolean finishActionMode) {
        // The field is cleared before finish, so a call that comes back while the mode is ending
        // finds no mode and doesn't finish it twice. With finishActionMode false only the field is
        // dropped. The selection is cleared only when something is selected.
        final ActionMode mode = actionMode;
        actionMode = null;
        if (mode != null && finishActionMode) {
            mode.finish();
        }
        if (viewModel != null && !viewModel.isNoneOfMailsSelected()) {
            viewModel.setAllSelected(false);
        }
    }

    @Override
    public void refreshActionMode() {
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Nothing happens while the fragment has no activity.
        if (activity == null) {
            return;
        }
        if (actionMode == null) {
            // startSupportActionMode may return null, hence the second check below.
            actionMode = activity.startSupportActionMode(
                    new MailListActionModeCallback(this, this, this, activity, true, true));
        }
        if (actionMode != null) {
            // invalidate runs first; prepareMenu then sets the mode's items for the current
            // account, folder and selection.
            actionMode.invalidate();
            actionModeMenuActions.prepareMenu(new UserActionPerformer(), this, viewModel.getAccountId(),
                    viewModel.getFolderId(), false, actionMode.getMenu());
        }
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        // Handling goes to actionModeMenuActions with the current account, folder and folder type;
        // the result says whether the tap was consumed.
        return actionModeMenuActions.onActionItemClicked(requireActivity(), this, this, this, viewModel.getAccountId(),
                viewModel.getFolderId(), viewModel.getSelectedFolderType(), item);
    }

    @Override
    public View getViewForSnackbar() {
        // Snackbars attach to the fragment's root view, which exists only from onCreateView on.
        return rootView;
    }

    @Override
    public void onActionModeClosed() {
        // Redraws every row, so selection marks disappear once the bar is gone.
        adapter.notifyDataSetChanged();
    }
    // endregion

    @Override
    public void onAttachmentItemClicked(final long attachmentId, final long mailId) {
        final Intent intent = new Intent(requireContext(), AttachmentGalleryActivity.class);
        // The gallery gets the mail, the account and the tapped attachment; the mail is always
        // marked as not encrypted here.
        intent.putExtra("mail_id", mailId);
        intent.putExtra("account_id", viewModel.getAccountId());
        intent.putExtra("selected_attachment_id", attachmentId);
        intent.putExtra("is_mail_encrypted", false);
        startActivity(intent);
    }

}
