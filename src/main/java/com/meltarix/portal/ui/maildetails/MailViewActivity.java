/*
 * Shows a swipeable pager of mail detail pages, one MailViewFragment per mail, starting at the
 * mail that was clicked. onCreate injects dependencies, builds the pager adapter, then fills a
 * view model from saved state or launch extras and asks it to load mails. The view model's mail
 * list LiveData feeds the adapter through an observer that also jumps to the selected mail. Pager
 * callbacks drive prefetching of neighbouring mail bodies, swipe tracking and cancelling of a
 * running decryption. Private key password prompts are answered through a per-account delegate and
 * then forwarded to the visible page.
 */
package com.meltarix.portal.ui.maildetails;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.meltarix.android.pgp.decrypt.DecryptMailTaskFragment;
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordDelegate;
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordHandler;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.maillist.MailComposeStarter;

import de.web.mobile.android.mail.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import timber.log.Timber;

public class MailViewActivity extends BaseActivity implements MailViewFragment.MailViewFragmentCallback,
        PrivateKeyPasswordHandler, ViewPager.OnPageChangeListener {

    /**
     * Returned by getScreenName as this screen's analytics name.
     */
    public static final String ANALYTICS_SCREEN_NAME_MAIL_VIEW = "mail_view";

    /**
     * Boolean extra, read only on a fresh launch; when true the screen calls the tracker and
     * preloads inbox ads for the account.
     */
    public static final String OPENED_FROM_NOTIFICATION_KEY = "MailViewActivity.OpenedFromNotification";
    public static final String PRIVATE_KEY_PASSWORD_KEY = "PRIVATE_KEY_PASSWORD";
    /**
     * The keys below are read from the launch extras on a fresh start and from saved state after
     * recreation, and onSaveInstanceState writes each value back under the same key, so renaming
     * one breaks restoring.
     */
    public static final String CLICKED_ACCOUNT_ID_KEY = "MailViewActivity.AccountId";
    public static final String FOLDER_ID_KEY = "MailViewActivity.FolderId";
    public static final String CLICKED_MAIL_ID_KEY = "MailViewActivity.ClickedMailId";
    public static final String PAGER_SELECTION_FOLDER_ID_KEY = "MailViewActivity.pagerSelectionFolderId";
    public static final String QUERY_KEY = "MailViewActivity.Query";
    public static final String FILTER_KEY = "MailViewActivity.Filters";
    public static final String UUID_LIST_KEY = "MailViewActivity.Uuids";

    /**
     * Holds selection, filters, query and mail list; obtained through ViewModelProvider, so the
     * same instance outlives configuration changes of this activity.
     */
    MailViewActivityViewModel viewModel;

    private ViewPager pager;

    /**
     * Position seen by the last onPageSelected, compared with the new one to tell a swipe to the
     * next mail from one to the previous.
     */
    private int previousPage = 0;
    /**
     * Set from a drag that turns into settling until the pager goes idle again, so jumps made by
     * setCurrentItem are not tracked as swipes.
     */
    private boolean userSwiped = false;
    /**
     * State passed to the last onPageScrollStateChanged; starts as 0, the value of
     * SCROLL_STATE_IDLE.
     */
    private int previousPagerState;
    /**
     * True only while the finger is dragging the pager; onPageScrolled prefetches neighbours only
     * then.
     */
    private boolean pagerSwiping = false;

    @Inject
    GoogleInboxAdLoader googleInboxAdLoader;
    @Inject
    Tracker trackerHelper;
    @Inject
    PersistentCommandEnqueuer commandEnqueuer;
    @Inject
    MailComposeStarter mailComposeStarter;
    @Inject
    MailProviderClient mailProviderClient;

    /**
     * Built once in onCreate; its mail list is replaced by mailListUpdateObserver on every
     * non-empty update.
     */
    private MailViewFragmentPagerAdapter adapter;


    public MailViewActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initViewModel, which already uses trackerHelper and
        // googleInboxAdLoader.
        ComponentProvider.getApplicationComponent().inject(this);

        setContentView(R.layout.mail_view_activity);
        pager = (ViewPager) findViewById(R.id.mail_fragment_pager);

        // The pager and adapter must exist before initViewModel registers the observer that fills
        // them.
        initFragmentPagerAdapter();
        initViewModel(savedInstanceState);
    }

    private void initFragmentPagerAdapter() {

        // Gap of 20 dp between pages, converted to pixels for this screen's density.
        pager.setPageMargin(DeviceUtils.dpToPx(this, 20.0F));

        adapter = new MailViewFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
    }

    private void initViewModel(Bundle savedInstanceState) {
        MailViewActivityViewModelFactory modelFactory = new MailViewActivityViewModelFactory();
        viewModel = new ViewModelProvider(this, modelFactory).get(MailViewActivityViewModel.class);

        // After recreation the saved state wins over the intent extras, so the restored selection
        // is the last mail shown, which onMailLoaded keeps updated, not the one first clicked.
        if (savedInstanceState != null) {
            viewModel.setSelectedMailId(savedInstanceState.getLong(CLICKED_MAIL_ID_KEY));
            viewModel.setAccountId(savedInstanceState.getLong(CLICKED_ACCOUNT_ID_KEY));
            viewModel.setFolderId(savedInstanceState.getLong(FOLDER_ID_KEY));
            viewModel.setPagerSelectedFolderId(savedInstanceState.getLong(PAGER_SELECTION_FOLDER_ID_KEY));
            viewModel.setSearchQuery(savedInstanceState.getString(QUERY_KEY));
            // The private key password is kept in memory across configuration changes, never in
            // saved state. A fresh launch never carries one in its extras.
            viewModel.setPrivateKeyPassword((String) getLastCustomNonConfigurationInstance());
            viewModel.setMailFilters(savedInstanceState.getStringArrayList(FILTER_KEY));

            viewModel.setMailUuids(savedInstanceState.getStringArrayList(UUID_LIST_KEY));
        } else {
            Bundle extras = getIntent().getExtras();

            // Throws NullPointerException when the activity is started without extras; absent long
            // keys read as 0, absent string and list keys as null.
            viewModel.setSelectedMailId(Objects.requireNonNull(extras).getLong(CLICKED_MAIL_ID_KEY));
            viewModel.setAccountId(extras.getLong(CLICKED_ACCOUNT_ID_KEY));
            viewModel.setFolderId(extras.getLong(FOLDER_ID_KEY));
            viewModel.setPagerSelectedFolderId(extras.getLong(PAGER_SELECTION_FOLDER_ID_KEY));
            viewModel.setSearchQuery(extras.getString(QUERY_KEY));
            viewModel.setMailFilters(extras.getStringArrayList(FILTER_KEY));
            viewModel.setMailUuids(extras.getStringArrayList(UUID_LIST_KEY));

            // Only a fresh launch from a notification preloads ads; restored instances take the
            // branch above and skip it.
            if (extras.getBoolean(OPENED_FROM_NOTIFICATION_KEY, false)) {
                trackerHelper.callTracker(MailTrackerSections.GOOGLE_ADS_PRELOAD_FROM_MAILVIEW_NOTIFICATION);
                googleInboxAdLoader.preloadGoogleAds(viewModel.getAccountId());
            }
        }

        // Observed with this activity as lifecycle owner, so updates arrive only while it is
        // started and stop once it is destroyed.
        viewModel.getMailList().observe(this, mailListUpdateObserver);

        // The delegate starts with the password set above; getLastCustomNonConfigurationInstance
        // returns null when nothing was retained, for example after the process was killed.
        setPrivateKeyPasswordDelegate(new PrivateKeyPasswordDelegate(this, accountId, viewModel.getPrivateKeyPassword()));

        viewModel.loadMails();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.mail_view_options, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem lockApp = menu.findItem(R.id.lock_app);
        // Runs each time the menu is prepared, so the lock item follows the current locking
        // setting.
        lockApp.setVisible(pinLockManager.isLockingEnabled());

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only when the activity really ends; on a configuration change the cache files stay for
        // the recreated instance.
        if (isFinishing()){
            cleanCacheDirectory();
        }
    }

    private void cleanCacheDirectory() {
        Timber.d("cleanCacheDirectory");
        // listFiles returns null if the cache directory is missing or cannot be read, hence the
        // check below.
        File[] files = getApplicationContext().getCacheDir().listFiles();
        if (files != null) {
            for (File file: files) {
                // Only files with these two name prefixes are removed, other cache files are left
                // alone; a failed delete is just logged.
                if (file.getName().startsWith("secure_attachment") || file.getName().startsWith("inlined_body_")) {
                    boolean result = file.delete();
                    Timber.v("Clean up file %s, result: %s ", file.toString(), result);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Unhandled items return false so the framework can pass them on to other handlers.
        boolean wasHandled = true;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                handleOnBackPressed();
                break;
            case R.id.lock_app:
                pinLockManager.setLocked();
                trackerHelper.callTracker(MailTrackerSections.MAILVIEW_LOCK_APP);
                checkIsLocked();
                break;
            default:
                wasHandled = false;
        }

        return wasHandled;
    }


    /**
     * Stops a decryption still running for the page being left: the task fragment is found by tag,
     * cancelled first, then removed; commit only schedules the removal.
     */
    private void removeDecryptMailTaskFragment() {
        DecryptMailTaskFragment decryptMailTaskFragment = (DecryptMailTaskFragment)
                getSupportFragmentManager().findFragmentByTag("DecryptMailTaskFragment");
        if (decryptMailTaskFragment != null) {
            decryptMailTaskFragment.cancelDecryption();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(decryptMailTaskFragment);
            fragmentTransaction.commit();
        }
    }

    private void handleOnBackPressed() {
        onBackPressed();
    }

    /**
     * The class of the Android toobar is used {@link BaseActivity#setupToolbar()}
     * but its titles should not be displayed, so it is set to empty.
     */
    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        getToolbar().setTitle("");
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowCustomEnabled(true);
    }


    // region MailViewFragment.MailViewFragmentCallback
    @Override
    public void onMailLoaded(boolean multiFolderMails, long serverId, long accountId, long folderId,
                             boolean hasAttachments, String subject, boolean hasUnreadMail, boolean conversationMode) {

        // Records the shown mail so saved state and the next list update reselect it.
        viewModel.setSelectedMailId(serverId);

        // A mail from another account gets a fresh delegate created without a password, unlike the
        // one built in initViewModel.
        if (accountId != this.accountId) {
            setPrivateKeyPasswordDelegate(new PrivateKeyPasswordDelegate(this, accountId));
        }

        // Updated only after the comparison above, which needs the previous account.
        this.accountId = accountId;
        this.folderId = folderId;
    }
    // endregion


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong(CLICKED_MAIL_ID_KEY, viewModel.getSelectedMailId());
        outState.putLong(CLICKED_ACCOUNT_ID_KEY, viewModel.getAccountId());
        outState.putLong(FOLDER_ID_KEY, viewModel.getFolderId());
        outState.putLong(PAGER_SELECTION_FOLDER_ID_KEY, viewModel.getPagerSelectedFolderId());
        outState.putString(QUERY_KEY, viewModel.getSearchQuery());
        outState.putStringArrayList(FILTER_KEY, viewModel.getMailFilterStringList());
        // Copied into an ArrayList because Bundle.putStringArrayList takes only that type. The
        // private key password is never written to this bundle.
        outState.putStringArrayList(UUID_LIST_KEY, new ArrayList<>(viewModel.getDatabaseMailUuids()));
    }

    /**
     * Keeps the password from the delegate, not the view model, in memory across configuration
     * changes, so that a password entered during this session survives recreation.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return getPrivateKeyPassword();
    }


    @Override
    public void onPrivateKeyPasswordEntered(String password, boolean wantsToDecrypt, boolean rememberPassword,
                                            int attachmentIndexForImmediateSaving) {
        // The delegate for the current account handles the password first, then only the visible
        // page restarts decryption with it; pages off screen are not told.
        getPrivateKeyPasswordDelegate(accountId).onPrivateKeyPasswordEntered(password, wantsToDecrypt,
                rememberPassword, attachmentIndexForImmediateSaving);

        MailViewFragment currentFragament = getCurrentFragment();
        if (currentFragament != null) {
            currentFragament.restartDecrypting(password, wantsToDecrypt);
        }
    }

    @Override
    public void onNoPrivateKeyPasswordEntered(boolean rememberPassword) {
        // Without a password only the visible page shows the missing-key error.
        getPrivateKeyPasswordDelegate(accountId).onNoPrivateKeyPasswordEntered(rememberPassword);

        MailViewFragment currentFragament = getCurrentFragment();
        if (currentFragament != null) {
            currentFragament.showNoPrivateKeyError();
        }
    }

    /**
     * Null only while the pager is not set; otherwise whatever the adapter holds for the current
     * position.
     */
    MailViewFragment getCurrentFragment() {
        if (pager !=  null) {
            return adapter.getFragment(pager.getCurrentItem());
        }
        return null;
    }

    /**
     * Neighbours of the current position, used for prefetching while dragging and for telling
     * pages they scrolled away.
     */
    private MailViewFragment getNextFragment() {
        if (pager !=  null) {
            return adapter.getFragment(pager.getCurrentItem() + 1);
        }
        return null;
    }

    private MailViewFragment getPreviousFragment() {
        if (pager !=  null) {
            return adapter.getFragment(pager.getCurrentItem() - 1);
        }
        return null;
    }

    @Override
    public View getViewForSnackbar() {
        return this.getCurrentFragment().getCoordinatorLayout();
    }

    protected void setUserActionPerformer(UserActionPerformer userActionPerformer) {
        this.userActionPerformer = userActionPerformer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int currentPosition = pager.getCurrentItem();
        Timber.v("onPageScrolled(position = %s, positionOffset = %s, positionOffsetPixels = %s), currentPosition = %s",
                position, positionOffset, positionOffsetPixels, currentPosition);
        // Only while dragging; the settling after release and programmatic jumps do not prefetch.
        if (pagerSwiping) {
            PageToLoad pageToLoad = PageToLoad.CURRENT;

            // position is the page at the left edge and positionOffset how far it has moved out.
            // With current page 3, position 2 at offset 0.6 leaves 40% of page 2 visible, so
            // PREVIOUS; position 3 at offset 0.3 shows 30% of page 4, so NEXT. A neighbour is
            // prepared once at least a quarter of it shows.
            if (position < currentPosition && positionOffset <= 0.75) {
                pageToLoad = PageToLoad.PREVIOUS;
            } else if (position == currentPosition && positionOffset >= 0.25) {
                pageToLoad = PageToLoad.NEXT;
            }

            MailViewFragment mailViewFragment = null;
            switch (pageToLoad) {
                case NEXT:
                    mailViewFragment = getNextFragment();
                    break;
                case PREVIOUS:
                    mailViewFragment = getPreviousFragment();
                    break;
                case CURRENT:
                    Timber.d("Current page - no loading needed");
                    break;
                default:
                    break;
            }
            if (mailViewFragment != null) {
                Timber.v("onPageScrolled %s - mail body not shown, page to load %s", position, pageToLoad);
                // Schedules loading of that page's mail body; this runs on every scroll frame past
                // the threshold, so the same fragment can be asked many times.
                mailViewFragment.scheduleWebViewLoadingUrl();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

        Timber.v("onPageSelected %s", position);
        // Any decryption started for the page that was left is cancelled as soon as another page
        // is selected.
        removeDecryptMailTaskFragment();

        // Tracked only for user swipes: previousPage 4 and position 5 count as a swipe to the next
        // mail, 5 to 4 as one to the previous.
        if (userSwiped) {
            if (previousPage < position) {
                trackerHelper.callTracker(MailTrackerSections.MAILVIEW_SWIPE_TO_NEXT_MAIL);
            } else {
                trackerHelper.callTracker(MailTrackerSections.MAILVIEW_SWIPE_TO_PREVIOUS_MAIL);
            }
        }

        // Must be updated after the comparison above, or every swipe would look like going back.
        previousPage = position;

        // Both neighbours of the newly selected page are told they have scrolled away.
        MailViewFragment mailViewFragmentAfterNext = getNextFragment();

        if (mailViewFragmentAfterNext != null) {
            mailViewFragmentAfterNext.mailScrolledAway();
        }

        MailViewFragment mailViewFragmentBeforePrevious = getPreviousFragment();
        if (mailViewFragmentBeforePrevious != null) {
            mailViewFragmentBeforePrevious.mailScrolledAway();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // DRAGGING followed by SETTLING marks a user swipe; SETTLING followed by IDLE ends it.
        // Every other transition leaves userSwiped unchanged.
        pagerSwiping = state == ViewPager.SCROLL_STATE_DRAGGING;
        if (previousPagerState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
            userSwiped = true;
        } else if (previousPagerState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
            userSwiped = false;
        }
        previousPagerState = state;
    }

    @Override
    public String getScreenName() {
        return ANALYTICS_SCREEN_NAME_MAIL_VIEW;
    }

    /**
     * Which page onPageScrolled should prepare; CURRENT needs no loading.
     */
    private enum PageToLoad {
        CURRENT,
        NEXT,
        PREVIOUS
    }

    /**
     * Initialized with the instance, before onCreate runs, so it is ready when initViewModel
     * registers it.
     */
    private final Observer<List<Mail>> mailListUpdateObserver = mailList -> {

        // An empty list is ignored, so the pages shown before stay in place.
        if (mailList.size() > 0) {
            // Listeners are cleared while the adapter swaps its data and re-added before jumping
            // to the selection; clearing first also keeps this activity registered once across
            // repeated updates.
            pager.clearOnPageChangeListeners();
            adapter.setMailList(mailList);
            adapter.setSelectedMail(viewModel.getSelectedMailId());
            adapter.notifyDataSetChanged();
            pager.addOnPageChangeListener(this);

            int selectedPosition = adapter.getSelectedPosition();
            Timber.v("updateAdapter, setCurrentItem %s", selectedPosition);
            // false jumps without animation; onPageSelected may still fire, but userSwiped stays
            // false, so no swipe is tracked.
            pager.setCurrentItem(selectedPosition, false);
        }
    };

}
