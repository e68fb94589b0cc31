/*
 * Shows a list of mails found either by a typed query (MANUAL mode) or by a fixed list of mail
 * uids passed in the launch intent (ORDER_MAILS mode); the mode is decided once in
 * initSavedInstanceState from whether the intent carries MAIL_UUIDS_KEY. A typed query goes to the
 * view model, which can answer with a (accountId, query) pair; that pair is stored in the
 * activity's fields and restarts a CursorLoader, whose selection onCreateLoader builds from those
 * fields. Each finished cursor is turned into MailListMailItem objects on a background thread and
 * then handed to the adapter on the main thread. selectedMessageIds is the single record of which
 * mails are selected: the adapter, the action mode menu, deletion and state saving all read it.
 */
package com.meltarix.portal.ui.search;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.compose.ui.dialog.AttachmentsPreviewMailListPreferences;
import com.meltarix.portal.android.mail.dialog.GenericDialogFragment;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.commands.NoNetworkCommandException;
import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.ShowPGPNotActivatedMessage;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.helper.PrimitivesUtils;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.EmptyView;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.attachment.preview.AttachmentGalleryActivity;
import com.meltarix.portal.ui.dialog.ConfirmDeleteMessageDialogFragment;
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences;
import com.meltarix.portal.ui.maillist.MailListActionModeCallback;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.data.EmptyViewData;
import com.meltarix.portal.ui.maillist.data.MailListInboxAdItem;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.data.MailListUpsellItem;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions;
import com.meltarix.portal.ui.maillist.view.MailListActionMode;
import com.meltarix.portal.ui.maillist.view.MailListAttachmentView;
import com.meltarix.portal.ui.maillist.view.MailSelectorInterface;
import com.meltarix.portal.ui.maillist.view.adapter.MailListItemAnimator;
import com.meltarix.portal.ui.pgp.ActivatePGPOnMobileDialogFragment;
import com.meltarix.portal.util.viewmodel.EventObserver;

import de.web.mobile.android.mail.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

import kotlin.Pair;

import org.apache.commons.collections4.set.UnmodifiableSet;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

/**
 * Acts as its own selection store, loader callback, search view listener and item click handler,
 * so the adapter, the action mode callback and the delete dialog all call back into this one
 * instance.
 */
public class SearchMailActivity extends BaseActivity implements MailListActionMode, View.OnClickListener,
        MailListActionModeCallback.OnActionModeClosed, MailSelectorInterface,
        LoaderManager.LoaderCallbacks<Cursor>, ConfirmDeleteMessageDialogFragment.OnDeleteDialogListener,
        SearchView.OnQueryTextListener, MailListItemActions, SearchView.OnSuggestionListener,
        MailListAttachmentView.ClickListener{

    private static final String SCREEN_NAME = "search_activity";

    /**
     * Taken from MailProvider so that this loader id does not collide with other loaders; the same
     * id is used to restart, destroy and identify the mail loader.
     */
    protected static final int LOADER_ID = MailProvider.getUniqueLoaderId();

    protected static final String SEARCH_KEY = "SearchMailActivity.SEARCH_KEY";

    /**
     * Saved state key for the set of selected mail ids, so that the selection survives recreation
     * of the activity.
     */
    protected static final String SELECTED_MAIL_IDS_KEY = "SearchMailActivity.SELECTED_MAIL_IDS.";

    public static final String TITLE_KEY = "SearchMailActivity.TITLE";

    public static final String MAIL_UUIDS_KEY = "SearchMailActivity.MAIL_UUIDS_KEY";

    public static final String ACCOUNT_KEY = "SearchMailActivity.ACCOUNT_KEY";

    /**
     * The %s is filled with one "?" per requested uid. With two uids it becomes "uid IN (?,?) AND
     * hidden = 0 AND mail_type = '...' AND account_id = ?", which takes three bound arguments: two
     * uids followed by the account id.
     */
    public static final String FORMATTABLE_SEARCH_BY_MAIL_UID_IN_SINGLE_ACCOUNT_FIELDS_SELECTION =
            "uid IN (%s) " +
            "AND hidden = 0 " +
                    "AND mail_type = '" + MessageType.EMAIL.getText() + "' " +
                    "AND account_id = ?";

    protected SearchView searchView;
    /**
     * Owned by this activity: it is closed when a newer suggestions cursor replaces it and again
     * in onDestroy.
     */
    private Cursor suggestionCursor;
    private RecyclerView recyclerView;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Null while no contextual action bar is shown; refreshActionMode creates it lazily and
     * closeActionModeIfOpen resets it to null.
     */
    protected ActionMode actionMode;
    private EmptyView emptyView;

    // The query
    private String searchQuery = "";
    // The IDS of mails which are the fields selected (CAB shown)
    protected Set<Long> selectedMessageIds = new HashSet<>();
    private LinearLayoutManager layoutManager;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    AttachmentProviderClient attachmentProviderClient;

    @Inject
    Tracker commonTracker;

    @Inject
    TrustedDialogRepo trustedDialogRepo;

    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    @Inject
    ActionModeMenuActions actionModeMenuActions;

    @Inject
    ConfirmDeletePreferences confirmDeletePreferences;

    @Inject
    ContactBadgeHelper contactBadgeHelper;

    @Inject
    MailListActionProvider mailListActionProvider;

    @Inject
    MailModuleTracker mailModuleTracker;

    @Inject
    AttachmentsPreviewMailListPreferences attachmentsPreviewMailListPreferences;

    @Inject
    FeatureManager featureManager;

    @Inject
    FolderNameExtractor folderNameExtractor;

    @Inject
    SearchActivityViewModelFactory searchActivityViewModelFactory;

    private SearchMailRecyclerViewAdapter adapter;
    /**
     * Holds the running cursor-to-items conversion so that a newer load can cancel it before its
     * results reach the adapter.
     */
    private Disposable dataConverterDisposable;

    private SearchActivityViewModel viewModel;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Builds an intent with only an account id and no uid list, so the activity opens in MANUAL
     * mode.
     */
    public static Intent newInstance(Context context, final long accountId){
        final Intent searchIntent = new Intent(context,SearchMailActivity.class);
        searchIntent.putExtra(SearchMailActivity.ACCOUNT_KEY,accountId);
        return searchIntent;
    }

    /**
     * Uids of the mails to show in ORDER_MAILS mode; null in MANUAL mode.
     */
    private List<String> searchMailIds;
    private SearchMode searchMode;

    public enum SearchMode{
        MANUAL,
        ORDER_MAILS
    }

    /**
     * Passing MAIL_UUIDS_KEY is what switches the activity into ORDER_MAILS mode. The ids are
     * copied into an ArrayList because putStringArrayListExtra only accepts that type.
     */
    public static Intent newInstance(Context context, final String title, final List<String> searchIds, long accountId){
        final Intent searchIntent = new Intent(context,SearchMailActivity.class);
        searchIntent.putExtra(SearchMailActivity.TITLE_KEY,title);
        searchIntent.putStringArrayListExtra(SearchMailActivity.MAIL_UUIDS_KEY,new ArrayList<>(searchIds));
        searchIntent.putExtra(SearchMailActivity.ACCOUNT_KEY,accountId);
        return searchIntent;
    }

    /**
     * Enabled follows the refreshing flag, so the swipe gesture is available only while a load is
     * shown; the user cannot pull to start a refresh by hand.
     */
    private void setRefreshing(boolean isRefreshing){
        swipeRefreshLayout.setRefreshing(isRefreshing);
        swipeRefreshLayout.setEnabled(isRefreshing);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must come before initSavedInstanceState and before the view model is created,
        // because the factory and the preferences used below are injected fields.
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(SearchMailActivity.this);
        // Runs before any observers are registered, because searchMode, searchQuery and accountId,
        // which it sets, decide which observers are added and what gets loaded.
        initSavedInstanceState(savedInstanceState);
        setContentView(R.layout.search_mail_activity);
        coordinatorLayout = findViewById(R.id.coordinator);
        recyclerView = findViewById(R.id.search_mail_list_view);
        swipeRefreshLayout = findViewById(R.id.search_swipe_refresh);
        emptyView = findViewById(R.id.empty_view);
        if(getIntent().hasExtra(SearchMailActivity.TITLE_KEY)){
            setTitle(getIntent().getStringExtra(SearchMailActivity.TITLE_KEY));
        }


        viewModel = new ViewModelProvider(SearchMailActivity.this,searchActivityViewModelFactory).get(SearchActivityViewModel.class);
        viewModel.getShowLoadingLiveData().observe(SearchMailActivity.this, new EventObserver<>(SearchMailActivity.this::setRefreshing));

        viewModel.getErrorLoadingLiveData().observe(SearchMailActivity.this,new EventObserver<>(SearchMailActivity.this::onErrorSearching));

        // These streams feed the search view and the local loader, and only MANUAL mode has a
        // search view. In ORDER_MAILS mode onCreateOptionsMenu never inflates one, so searchView
        // stays null.
        if(searchMode == SearchMode.MANUAL){
            viewModel.getSuggestionsLiveData().observe(SearchMailActivity.this,SearchMailActivity.this::suggestionUpdate);
            viewModel.getLocalUpdateLiveData().observe(SearchMailActivity.this,SearchMailActivity.this::startLocalUpdate);
            viewModel.getOpenUrlInChromeTabLiveData().observe(SearchMailActivity.this,new EventObserver<>(SearchMailActivity.this::openUrlInChromeTab));
            viewModel.getSearchQueryLiveData().observe(SearchMailActivity.this,new EventObserver<>(query -> {
                if (searchView != null) {
                    // Submitting with true sends the query through the SearchView listener, which
                    // makes onQueryTextSubmit save it in the view model.
                    searchView.setQuery(query, true);
                }
            }));
        }

        // Pull-to-refresh starts disabled and not spinning; only the view model's loading stream
        // turns it on, through setRefreshing.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setRefreshing(false);

        adapter = new SearchMailRecyclerViewAdapter(SearchMailActivity.this,
                SearchMailActivity.this, SearchMailActivity.this,
                contactBadgeHelper, mailListActionProvider,
                attachmentsPreviewMailListPreferences.getShowAttachmentsInMailList(), this);


        layoutManager = new LinearLayoutManager(this);
        recyclerView.setItemAnimator(new MailListItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        switch(searchMode) {
            case MANUAL:
                // After a restore with a non-empty query, the loader is restarted so the earlier
                // results come back without any new typing. A fresh start has an empty query and
                // shows the empty state until the user types.
                if(!TextUtils.isEmpty(searchQuery)) {
                    initMailList();
                }
                break;
            case ORDER_MAILS:
                // ORDER_MAILS asks the view model to fetch the listed mails from the remote side
                // and, at the same time, starts the local loader on the uids already stored.
                viewModel.doSearchMailIdsOnRemote(searchMailIds,accountId);
                initMailList();
                break;
            default:
                throw new IllegalStateException("Search mode not allowed: " + searchMode);
        }



        // The adapter has no items yet at this point, so this normally shows the empty view until
        // onLoadFinished submits a list.
        setEmptyState(adapter.isEmpty());

        commonTracker.callTracker(MailTrackerSections.SEARCH_SCREEN_ACCESSED);
    }

    /**
     * Only a missing network produces a message; every other error is ignored here. No snackbar is
     * shown if the coordinator layout has not been found.
     */
    private void onErrorSearching(Throwable throwable) {
        View view = getViewForSnackbar();
        if(throwable instanceof NoNetworkCommandException && view!=null){
            ColoredSnackbar.make(view, R.string.search_network_error, 0).show();
        }

    }

    private void suggestionUpdate(Cursor cursor) {
        if (searchView != null && cursor != null) {
            // The old cursor is closed before it is replaced, because a new adapter is built on
            // the new cursor and nothing else holds the old one.
            Io.closeQuietly(suggestionCursor);

            suggestionCursor = cursor;
            searchView.setSuggestionsAdapter(new SuggestionsCursorAdapter(this, suggestionCursor));

            // For an empty cursor, the new adapter is told its data changed so that the dropdown
            // refreshes to show no rows.
            if (suggestionCursor != null && suggestionCursor.getCount() <= 0 && searchView.getSuggestionsAdapter() != null) {
                searchView.getSuggestionsAdapter().notifyDataSetChanged();
            }
        }
    }

    private void openUrlInChromeTab(String url) {
        CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
        customTabsIntent.setToolbarColor(getResources().getColor(R.color.customChromeTabActionBarColor));

        CustomTabsIntent intent = customTabsIntent.build();
        // The value passed in is substituted into the external_search_url resource template with
        // String.format, and the resulting address opens in a Custom Tab coloured with the app's
        // action bar colour.
        intent.launchUrl(this, Uri.parse(String.format(getString(R.string.external_search_url), url)));
    }

    private void initSavedInstanceState(final Bundle savedInstanceState) {
        // Saved state wins over the intent, and the intent wins over the default. With no saved
        // state and no extras, the unified account id is used. A missing ACCOUNT_KEY in a bundle
        // that does exist gives getLong's default of 0.
        if (savedInstanceState != null) {
            if(savedInstanceState.containsKey(SearchMailActivity.SELECTED_MAIL_IDS_KEY)){
                // The cast matches onSaveInstanceState, which always stores a HashSet copy under
                // this key.
                HashSet<Long> mailIds = (HashSet<Long>) savedInstanceState.getSerializable(SearchMailActivity.SELECTED_MAIL_IDS_KEY);
                if(mailIds != null) {
                    selectedMessageIds.addAll(mailIds);
                }
            }

            searchQuery = savedInstanceState.getString(SearchMailActivity.SEARCH_KEY);
            accountId = savedInstanceState.getLong(SearchMailActivity.ACCOUNT_KEY);
        } else if(getIntent() != null && getIntent().getExtras()!=null){
            accountId = getIntent().getExtras().getLong(SearchMailActivity.ACCOUNT_KEY);
        }else{
            accountId = SearchMailSQLHelper.UNIFIED_ACCOUNT_ID;
        }

        // The mode is taken from the intent even after a restore, because the uid list is never
        // written to the saved state.
        if(getIntent().hasExtra(MAIL_UUIDS_KEY)){
            searchMode = SearchMode.ORDER_MAILS;
            searchMailIds = getIntent().getStringArrayListExtra(MAIL_UUIDS_KEY);
        }else{
            searchMode = SearchMode.MANUAL;
        }
    }

    @Override
    protected void onDestroy() {
        // Saves the current query before teardown, as onQueryTextSubmit does for submitted
        // queries.
        viewModel.saveQuery(searchQuery);
        super.onDestroy();
        // The loader is destroyed and the suggestion cursor closed here, because this activity
        // owns both.
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
        Io.closeQuietly(suggestionCursor);

    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putLong(ACCOUNT_KEY, accountId);
        bundle.putString(SEARCH_KEY, searchQuery);
        // A new HashSet is stored so that the saved value is a serializable snapshot that later
        // selection changes cannot alter.
        bundle.putSerializable(SELECTED_MAIL_IDS_KEY, new HashSet<>(selectedMessageIds));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // ORDER_MAILS shows a fixed list, so no menu is inflated and searchView stays null. Every
        // other use of searchView in this class checks for null.
        if(searchMode == SearchMode.ORDER_MAILS){
            return true;
        }
        getMenuInflater().inflate(R.menu.search_mail_list_options, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.search_option);
        searchView = (SearchView) searchMenuItem.getActionView();

        if (searchView != null) {
            // With MAX_VALUE as the maximum width and iconify turned off, the search field fills
            // the toolbar and stays expanded instead of collapsing into an icon.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setIconifiedByDefault(false);
            searchView.setIconified(false);
            searchView.setQueryHint(getString(R.string.search_action));

            searchView.setOnQueryTextListener(this);
            searchView.setOnSuggestionListener(this);

            ((ImageView) searchView.findViewById(R.id.search_mag_icon)).setImageDrawable(null);

            // The searchable configuration is looked up for this activity's own component, so a
            // submit from the search view comes back as an ACTION_SEARCH intent to onNewIntent.
            SearchManager searchManager = Objects.requireNonNull((SearchManager) getSystemService(Context.SEARCH_SERVICE));

            ComponentName componentName = new ComponentName(this, SearchMailActivity.class);
            SearchableInfo searchInfo = searchManager.getSearchableInfo(componentName);
            searchView.setSearchableInfo(searchInfo);

            final SearchView.SearchAutoComplete searchAutoComplete =
                    (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
            searchAutoComplete.setTextColor(getResources().getColor(R.color.search_text_color));
            searchAutoComplete.setHintTextColor(getResources().getColor(R.color.search_text_hint_color));
            // IME_FLAG_NO_EXTRACT_UI stops the keyboard from switching to a full-screen text
            // editor in landscape.
            searchAutoComplete.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

            // anchor the suggestions list to the full search view, not just the hint text
            final View dropDownAnchor = searchView.findViewById(searchAutoComplete.getDropDownAnchor());
            if (dropDownAnchor != null) {
                // The width is set again after every layout change of the anchor, so the dropdown
                // stays as wide as the screen after rotation.
                dropDownAnchor.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    // anchor to the whole view
                    searchAutoComplete.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
                });
            }

            // Only focus the search view when no mails are selected
            if (selectedMessageIds.isEmpty()) {
                searchView.requestFocus();
            }

            // Puts a restored or kept query back into the field; false means it is not submitted
            // again.
            searchView.setQuery(searchQuery, false);
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        viewModel.saveQuery(query);
        // Returning false lets SearchView go on with its default submit handling after the query
        // has been saved.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The trimmed text decides between searching and clearing, so a query of only spaces
        // counts as empty. The untrimmed text is still what gets passed to searchForQuery.
        searchQuery = newText.trim();

        if (!StringUtils.isEmpty(searchQuery)) {
            viewModel.searchForQuery(newText, accountId);
            viewModel.requestSuggestions(searchQuery);
        }else{
            setRefreshing(false);
            // Destroying the loader calls onLoaderReset, which clears the list and shows the empty
            // state. The view model then cancels any pending search and offers the initial
            // suggestions again.
            LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
            viewModel.cancelQuery();
            viewModel.requestInitialSuggestions();
        }

        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The mode check also ensures the menu was inflated: in ORDER_MAILS mode findItem would
        // find no search item.
        if (accountId != -333L && searchMode == SearchMode.MANUAL) {
            menu.findItem(R.id.search_option).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Any open selection is ended and cleared first, so the back press that follows leaves the
        // screen instead of only closing the action bar.
        closeActionModeIfOpen(true);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowPGPNotActivatedMessage event) {
        // The sticky event is removed once handled, so it is not delivered again the next time a
        // subscriber registers.
        EventBus.getDefault().removeStickyEvent(event);
        if (coordinatorLayout != null) {
            ColoredSnackbar.make(coordinatorLayout, R.string.pgp_not_activated_warning, 0).show();
        }
    }

    private void initMailList() {
        // Reloads from the local database with the activity's current account and query.
        startLocalUpdate(accountId,searchQuery);
    }

    private void startLocalUpdate(Pair<Long,String> pair){
        startLocalUpdate(pair.getFirst(),pair.getSecond());
    }

    /**
     * The fields must be written before restartLoader, because onCreateLoader builds the selection
     * from this.accountId and this.searchQuery and not from the loader arguments, which are null.
     */
    private void startLocalUpdate(long accountId, String searchQuery){
        this.accountId = accountId;
        this.searchQuery = searchQuery;
        LoaderManager.getInstance(SearchMailActivity.this).restartLoader(LOADER_ID, null, SearchMailActivity.this);
    }

    @Override
    public void closeActionModeIfOpen(boolean finishActionMode) {
        // When the caller passes false, the action mode is assumed to be finishing already, so
        // only the reference is dropped. Either way, setAllSelected(false) clears the selection
        // and redraws the list.
        if (actionMode != null && finishActionMode) {
            actionMode.finish();
        }
        actionMode = null;
        setAllSelected(false);
    }

    /**
     * Refreshes the Mailactions menu depending on the selected mail.
     */
    @Override
    public void refreshActionMode() {
        // Does nothing while there is no support action bar. Otherwise it starts the action mode
        // on the first selection and then rebuilds its menu for the current selection.
        if (getSupportActionBar() != null) {
            if (actionMode == null) {
                actionMode = startSupportActionMode(new MailListActionModeCallback(this, this,
                        this, SearchMailActivity.this,
                        false, false));
            }
            // Invalidating first and then preparing the menu lets the menu items reflect the
            // selection as it is now, for example after a mail is added or removed.
            actionMode.invalidate();
            actionModeMenuActions.prepareMenu(userActionPerformer,SearchMailActivity.this,
                    accountId, folderId, true, actionMode.getMenu());
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Item handling is passed to the shared menu actions, with this activity supplying the
        // selection and the callbacks.
        return actionModeMenuActions.onSearchActionItemClicked(this,this, this,item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Only search intents are handled. The extra may be null, and initMailList then loads with
        // a null query, which onCreateLoader treats as empty.
        if (Intent.ACTION_SEARCH.equals(action)) {
            searchQuery = intent.getStringExtra(SearchManager.QUERY);
            initMailList();
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onActionModeClosed() {
        // Only clears the ids and redraws; the action mode itself is already closing when this
        // callback runs.
        selectedMessageIds.clear();
        adapter.notifyDataSetChanged();
    }

    //region mailSelectorInterface Methods
    @Override
    public View getViewForSnackbar() {
        return coordinatorLayout;
    }

    @Override
    public void setSelected(final MailListMailItem item,
                            final boolean selected) {
        // The branch runs only when add or remove really changed the set, so selecting a mail that
        // is already selected, or deselecting one that is not, does nothing. Removing the last id
        // closes the action mode; any other change refreshes its menu.
        if (selected ? selectedMessageIds.add(item.getId()) : selectedMessageIds.remove(item.getId())) {
            if (selectedMessageIds.isEmpty()) {
                closeActionModeIfOpen(true);
            } else {
                refreshActionMode();
            }
        }

    }

    @Override
    public boolean isSelected(final long messageId) {
        return selectedMessageIds.contains(messageId);
    }

    @Override
    public boolean noneSelected() {
        return selectedMessageIds.isEmpty();
    }

    @Override
    public boolean allSelected() {
        // Compares the adapter's item count with the number of selected ids; for example, 12 items
        // with 12 ids selected counts as all selected.
        return adapter.getItemCount() == selectedMessageIds.size();
    }

    @Override
    public void setAllSelected(boolean selected) {
        // Badges are animated before the ids change, while each visible item still carries its old
        // selected flag.
        animateVisibleContactBadgesThatRequireIt(selected);

        if (selected) {
            // Only mail items can be selected, so any other item type in the list is skipped.
            final List<MailListItem> mailListItemList = adapter.extractList();
            for (int i = 0; i < mailListItemList.size(); ++i) {
                final MailListItem mailListItem = mailListItemList.get(i);
                if (mailListItem instanceof MailListMailItem) {
                    final MailListMailItem mailListMailItem = (MailListMailItem) mailListItem;
                    selectedMessageIds.add(mailListMailItem.getId());
                }
            }
        } else {
            selectedMessageIds.clear();
        }
        // A full redraw is needed because every row's check state may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Animates only the rows on screen, and only those whose selected flag differs from the target
     * state. For example, when selecting all with rows 3 to 7 visible and row 5 already selected,
     * rows 3, 4, 6 and 7 are animated.
     */
    private void animateVisibleContactBadgesThatRequireIt(final boolean animateToPictures) {
        final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        // NO_POSITION means nothing is laid out yet, so there are no badges to animate.
        if (firstVisibleItem == RecyclerView.NO_POSITION || lastVisibleItem == RecyclerView.NO_POSITION) {
            return;
        }

        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            final boolean addedOrRemovedInThisItem = adapter.getItemAt(i).isSelected() != animateToPictures;
            if (addedOrRemovedInThisItem) {
                adapter.animateContactBadge(i, animateToPictures);
            }
        }
    }
    //endregion

    @Override
    public int getSelectedCount() {
        return selectedMessageIds.size();
    }

    @Override
    public Set<Long> getSelectedIds() {
        // Returns a read-only view of the live set, not a copy; callers that keep it while the
        // selection changes will see those changes.
        return UnmodifiableSet.unmodifiableSet(selectedMessageIds);
    }

    @Override
    public boolean isSelectionUnread() {
        // Returns true as soon as one selected mail is unread, and false when the cursor is null
        // or has no unread row.
        boolean result = false;
        Cursor cursor = mailProviderClient.getMailsExtended(PrimitivesUtils.toPrimitiveArray(getSelectedIds()),
                new String[]{"_id", "unread"});
        if ( cursor != null) {
            while (cursor.moveToNext()) {
                result = cursor.getInt(cursor.getColumnIndex("unread")) == 1;
                if (result) {
                    break;
                }
            }
            cursor.close();
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied in onStart so that a changed attachment-preview setting takes effect when the
        // user returns to this screen.
        adapter.updateShowAttachmentsInMailList(attachmentsPreviewMailListPreferences.getShowAttachmentsInMailList());
    }

    @Override
    public void onAttachmentItemClicked(long attachmentId, long mailId) {
        // The click is tracked only when the mail is still in the database; the gallery is opened
        // either way.
        Mail mail = mailProviderClient.getMail(mailId);

        if (mail != null) {
            int folderServiceType = FolderHelper.getFolderServiceType(mail.getFolderId());
            String eventPixel = mailModuleTracker.folderTypeToPixelLabel(folderServiceType, mail.getAccountId());
            mailModuleTracker.callTracker(MailTrackerSections.MAILLIST_ATTACHMENT_CLICK, "foldername=" + eventPixel);
        }

        Bundle bundle = new Bundle();
        bundle.putLong("mail_id", mailId);
        // The activity's account id is passed here, not the mail's own account id, and the mail is
        // always marked as not encrypted.
        bundle.putLong("account_id", accountId);
        bundle.putLong("selected_attachment_id", attachmentId);
        bundle.putBoolean("is_mail_encrypted", false);

        Intent intent = new Intent(this, AttachmentGalleryActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean isSelectionStarred() {
        // Same approach as isSelectionUnread: true once any selected mail is starred.
        boolean result = false;
        Cursor cursor = mailProviderClient.getMailsExtended(PrimitivesUtils.toPrimitiveArray(getSelectedIds()),
                new String[]{"_id", "starred"});
        if ( cursor != null) {
            while (cursor.moveToNext()) {
                result = cursor.getInt(cursor.getColumnIndex("starred")) == 1;
                if (result) {
                    break;
                }
            }
            cursor.close();
        }
        return result;
    }

    @Override
    public void deleteSelected() {
        // When confirmation is on, the dialog goes on the back stack so that Back dismisses it.
        // Its listener, implemented by this class, then leads to the actual deletion.
        if (confirmDeletePreferences.getShowDeleteConfirmation()) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            final DialogFragment fragment = ConfirmDeleteMessageDialogFragment.newInstance(false, getApplicationContext(),
                    getSelectedCount() > 1);
            transaction.addToBackStack(null);
            fragment.show(transaction, "ConfirmDeleteMessageDialogFragment");

        } else {
            directlyDeleteSelectedMails();
        }
    }

    @Override
    public void directlyDeleteSelectedMails() {
        // The ids are copied because getSelectedIds is a live view, and closeActionModeIfOpen
        // below clears the set it wraps.
        persistentCommandEnqueuer.deleteMessageById(new HashSet<>(getSelectedIds()));
        // The count is read before the selection is cleared, so the plural matches the number of
        // mails deleted.
        Toast.makeText(this, getResources().getQuantityString(R.plurals.messages_deleted_toast, getSelectedIds().size()), Toast.LENGTH_LONG).show();
        closeActionModeIfOpen(true);
    }

    //region LoaderCallbacks
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final Uri uri = MailProvider.getMailExtendedViewUri(this);
        String selectionArgs[] = null;
        String selection = null;

        // MANUAL mode with a query wraps the query in % on both sides, so it matches anywhere in
        // the searched fields. For example, "inv" becomes "%inv%". MANUAL mode with no query
        // leaves the selection null.
        if (!TextUtils.isEmpty(searchQuery) && searchMode == SearchMode.MANUAL) {
            Timber.d("Query: %s", searchQuery);
            String searchQueryPattern = '%' + searchQuery + '%';
            SqlParamData searchSQLParamData = new SearchMailSQLHelper().getSearchSQLParamHelperFor(searchQueryPattern, accountId);

            selection = searchSQLParamData.getSelection();
            selectionArgs = searchSQLParamData.getSelectionArgs();
        } else if(searchMode == SearchMode.ORDER_MAILS){
            // one placeholder per mail uid, the account id is bound last
            List<String> placeholders = new ArrayList<>();
            List<String> argsList = new ArrayList<>();
            for(String uid:searchMailIds){
                placeholders.add("?");
                // Each uid is bound with the "../../Mail/" prefix, as the stored uid column holds
                // it; the account id is appended last to match the final "?" of the format string.
                argsList.add("../../Mail/" + uid);
            }
            argsList.add(String.valueOf(accountId));
            selection = String.format(FORMATTABLE_SEARCH_BY_MAIL_UID_IN_SINGLE_ACCOUNT_FIELDS_SELECTION,TextUtils.join(",",placeholders));
            selectionArgs = argsList.toArray(new String[0]);
        }

        // Every mode sorts by internal_date, newest first.
        return new CursorLoader(this, uri, MailProvider.getMailListProjection(),
                selection, selectionArgs, "internal_date DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        if(adapter != null) {

            // An earlier conversion that is still running is cancelled, so older results cannot
            // arrive after newer ones and replace them.
            if(dataConverterDisposable != null && ! dataConverterDisposable.isDisposed()){
                dataConverterDisposable.dispose();
                dataConverterDisposable = null;
            }

            dataConverterDisposable = Observable.fromCallable(()->cursor)
                    .map(c -> {
                        // Moving to the first row and then one step back leaves the cursor before
                        // its first row, wherever a previous reader left it, so the loop below
                        // starts at row 0.
                        c.moveToFirst();
                        c.moveToPrevious();

                        List<MailListMailItem> mailList = new ArrayList<>();

                        while (c.moveToNext()) {
                            MailListMailItem item = MailListMailItem.from(c);
                            item.setAttachments(attachmentProviderClient.getMailListAttachmentItems(item.getId()));
                            // The selected flag comes from selectedMessageIds, so selections made
                            // before a reload stay marked in the new items.
                            item.setSelected(isSelected(item.getId()));
                            item.setContactColor(contactBadgeHelper.generateContactColor(item.getFrom()));
                            item.setMailFolderName(folderNameExtractor.extractFromIds(item.getFolderId(),item.getAccountId()));
                            item.setTrustedConfiguration(trustedDialogRepo.createTrustedConfiguration(item));

                            mailList.add(item);
                        }

                        return mailList;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe(list -> {
                                setEmptyState(list.isEmpty());
                                adapter.submitList(list);
                        // After each new result, selected ids whose mails can no longer be found
                        // are dropped, and the action mode is refreshed or closed to match.
                        checkValidSelection();
                                Timber.i("Loading has finished!");
                            }
                            , throwable -> Timber.i(throwable,"Sometimes search closes cursors to fast")
                    );

            if(searchMode == SearchMode.MANUAL) {
                commonTracker.callTracker(MailTrackerSections.SEARCH_RESULTS_EVENT);
            }
        }
    }

    private void setEmptyState(boolean empty) {
        if (empty) {
            // INVISIBLE keeps the list's layout space while the empty view is shown; GONE removes
            // the empty view completely once there are results.
            recyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            setEmptyStateInfoFor(searchMode);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void setEmptyStateInfoFor(SearchMode mode) {
        EmptyViewData emptyViewData;

        switch (mode) {
            case MANUAL:
                // In MANUAL mode the empty view differs depending on whether no query was typed or
                // the query found nothing.
                emptyViewData = EmptyViewData.forSearch(TextUtils.isEmpty(searchQuery));
                break;
            case ORDER_MAILS:
                emptyViewData = EmptyViewData.forOrderMails();
                break;
            default:
                throw new IllegalStateException("Search mode not allowed: " + mode);
        }
        emptyView.setEmptyViewData(emptyViewData);
    }

    private void checkValidSelection() {
        Cursor cursor = null;
        try {
            String[] projection = new String[]{"_id", "account_id"};
            // Looks up the selected ids again and keeps only those the provider still returns; for
            // example, if {4, 9} are selected and mail 9 was deleted, the set becomes {4}.
            cursor = mailProviderClient.getMailsExtended(PrimitivesUtils.toPrimitiveArray(getSelectedIds()), projection);
            // The set is cleared only after the query has used it, because getSelectedIds wraps
            // the same set.
            selectedMessageIds.clear();

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    selectedMessageIds.add(cursor.getLong(cursor.getColumnIndex("_id")));
                }
            }

        } finally {
            Io.closeQuietly(cursor);
        }

        if (selectedMessageIds.size() > 0) {
            refreshActionMode();
        } else {
            // With nothing left selected, the action mode is finished, the selection cleared and
            // the list redrawn.
            closeActionModeIfOpen(true);
        }
    }
    //endregion

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Called when the loader is destroyed, for example after the query is cleared; the old
        // rows are dropped and the empty view is shown.
        if(adapter != null) {
            adapter.clearList();
            setEmptyState(true);
        }
    }

    //region MailListItemActions
    private void processClickIfSomethingSelected(MailListMailItem clickedItem, final int position) {
        // Inbox ads cannot be selected, so clicks on them are ignored here.
        if (!MailListItemTypeHelper.isInboxAd(clickedItem)) {
            // The badge animates towards the opposite of the item's current flag, and then
            // setSelected toggles the id in the set according to the set's own state.
            adapter.animateContactBadge(position, !clickedItem.isSelected());
            setSelected(clickedItem, !isSelected(clickedItem.getId()));
            adapter.notifyItemChanged(position);
        }
    }

    private void processClickNothingSelected(final MailListMailItem item) {
        final long folderId = item.getFolderId();
        final String pgpType = item.getPgpType();
        // This local variable holds the mail's own account and is used for the PGP checks. The
        // message view below is opened with this.accountId, the activity's account.
        final long accountId = item.getAccountId();

        boolean isMailPGPEncrypted = pgpType != null && (pgpType.contains("pgp/inline") ||
                pgpType.contains("pgp/mime"));
        long folderServiceType = FolderHelper.getFolderServiceType(folderId);
        boolean isDraftsFolder = folderServiceType == FolderTypes.FOLDER_TYPE_DRAFTS;

        // An encrypted mail in an account that has PGP turned off, but could set it up, offers PGP
        // setup instead of opening the mail.
        if (isMailPGPEncrypted && !accountProviderClient.isAccountPGPEnabled(accountId)
                && accountProviderClient.isPGPSetupPossible(accountId)) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final DialogFragment fragment = ActivatePGPOnMobileDialogFragment.newInstance(accountId, getApplicationContext());
            fragment.show(fragmentManager, "ActivatePGPOnMobileDialogFragment");
        } else if (isMailPGPEncrypted && isDraftsFolder) {

            GenericDialogFragment dialog = GenericDialogFragment.newInstance(R.string.pgp_draft_message_edit_dialog_title,
                    R.string.pgp_draft_message_edit_dialog_message,
                    android.R.string.ok, 0, true, getApplicationContext());

            dialog.show(getSupportFragmentManager(), "GenericDialogFragment");
        } else {
            // The query and the uid list are passed on, so the message view can relate to the same
            // search result.
            Interactions.startViewMessage(SearchMailActivity.this, this.accountId, folderId,
                    item.getId(), searchQuery, Collections.emptySet(),searchMailIds,featureManager);
        }
    }

    @Override
    public void itemClicked(MailListItem mailListMailItem, final int position) {
        if(mailListMailItem instanceof MailListMailItem) {
            MailListMailItem item = (MailListMailItem) mailListMailItem;

            // With no selection, a click opens the mail; once anything is selected, a click
            // toggles selection instead.
            if (noneSelected()) {
                processClickNothingSelected(item);
            } else {
                processClickIfSomethingSelected(item, position);
            }
        }else{
            Timber.w("clicking on MailListMailItem is only supported");
        }
    }

    @Override
    public void emptyFolderItemClicked() {
        //no action
    }

    @Override
    public void changeExpireDaysClicked() {
        //no action
    }

    @Override
    public void itemUpsellingCloseClicked(MailListUpsellItem item) {
        //no upselling
    }

    @Override
    public void loadMoreClicked() {
        //no load data action
    }

    @Override
    public void inboxAdDisplayed(MailListItem item) {
        // no ads
    }

    @Override
    public void inboxAdTrustedBrandClicked(MailListInboxAdItem item) {
        // no inbox ads
    }

    @Override
    public void itemLongPressed(MailListMailItem item, final int position) {
        // A long press toggles selection even when nothing is selected yet; this is how selection
        // mode starts.
        processClickIfSomethingSelected(item, position);
    }

    @Override
    public void itemStarredClicked(final MailListMailItem item,
                                   final boolean starredToBeSet) {
        // The star toggle is tracked and then enqueued as a persistent command. The list updates
        // only when the loader delivers the changed rows.
        ComponentProvider.getApplicationComponent().getTracker()
                .callTracker(MailTrackerSections.MAILLIST_TOGGLE_STAR_INLINE);
        persistentCommandEnqueuer.toggleStar(item.getAccountId(), item.getId(), starredToBeSet);
    }

    //endregion

    @Override
    public void itemChecked(MailListMailItem item,
                            final boolean checked,
                            final int position) {
        // Checking a box uses the same toggle as a click while selecting; the checked argument is
        // not used, and the current state in selectedMessageIds decides.
        processClickIfSomethingSelected(item, position);
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Returning true tells SearchView the selection is handled, so it does not apply its
        // default behaviour; the view model resolves the position.
        viewModel.suggestionClicked(position);
        return true;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        // The view model turns the clicked position into a query or another action, which comes
        // back through its streams observed in onCreate.
        viewModel.suggestionClicked(position);
        return true;
    }

    @NonNull
    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

}
