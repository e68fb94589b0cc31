/*
 * Hosts the app's tabbed main screen. It settles which account and folder to show, loads the
 * ordered list of enabled modules, and places each module's main fragment into one of four tab
 * containers that a bottom navigation bar switches between. Tab changes go through
 * handleTabSelection, which shows the fragment, notifies the old and new tab, sends tracking
 * pixels and schedules the drawer toggle and navigation drawer for that module on a shared
 * Handler. Fragment references per position live in an activity-scoped ModuleFragmentCache view
 * model, and the selected positions are kept in the saved instance state. Intents are offered to
 * each module's intent resolver on resume and on new intents, and a "processed" extra stops an
 * intent from being handled twice.
 */
package com.meltarix.portal.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.meltarix.android.androiddesign.ui.SystemUiDecorator;
import com.meltarix.android.pcl.ui.PCLActionExecutor;
import com.meltarix.android.pcl.ui.PCLActionExecutorProvider;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.appmon.events.SingleDurationEvent;
import com.meltarix.portal.android.lib.brand.Brand;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountUiEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleActionBarDrawerToggle;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.lib.ott.OTTJump;
import com.meltarix.portal.android.lib.ott.OTTJumpProgressFragment;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager;
import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.android.rating.ui.RatingCallback;
import com.meltarix.portal.android.rating.ui.RatingCallbackProvider;
import com.meltarix.portal.animation.BurgerAnimationConductor;
import com.meltarix.portal.appmon.AppMonEvents;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.commands.DoAdditionalServiceCommand;
import com.meltarix.portal.consents.ConsentStorage;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.evernotejob.LocalPCLJob;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.interception.InterceptionController;
import com.meltarix.portal.manager.AgofConfigBlock;
import com.meltarix.portal.manager.ConfigHandler;
import com.meltarix.portal.modules.ModuleType;
import com.meltarix.portal.modules.ModulesAdapter;
import com.meltarix.portal.pcl.MailPCLActionExecutor;
import com.meltarix.portal.push.PushProblemTracker;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.stats.AppStats;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity;
import com.meltarix.portal.tracking.MailTrackerHelper;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutDialogFragment;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutHelper;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutLogicFragment;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutProgressFragment;
import com.meltarix.portal.ui.post.PostAviseWebviewActivity;
import com.meltarix.portal.ui.rating.RatingDialogManager;
import com.meltarix.portal.ui.view.AnimatedBottomNavigationView;
import com.meltarix.portal.upselling.UpsellingOttJump;
import com.meltarix.portal.util.TimeTracker;
import com.meltarix.portal.util.viewmodel.EventObserver;

import de.peltezo.lib.IRLSession;
import de.web.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * This is the app's main activity. It decides which UI to live on depending on what View component
 * is concerned and takes over as the context and Activity where View components get inflated, managed by FragmentManagers
 * and included into the design tree.
 *
 * It is essential to understand how UI components, in particular Fragments and LayoutInflaters work. Especially how
 * they interact through the FragmentManager infrastructure.
 *
 * DONT! touch anything in here unless you know what you are doing!
 * Setting one wrong property might totally destroy your day!
 */
public class HostActivity extends BaseActivity implements
    View.OnClickListener,
    HostActivityApi,
    UpsellingOttJump,
    AccountUiEvents,
    RatingCallbackProvider,
    PCLActionExecutorProvider,
    MailPCLActionExecutor.PCLActionExecutorCallback,
    AnimatedBottomNavigationView.BottomNavigationStateListener {

    /**
     * Public request code for callers; any activity result reaches only the current main fragment,
     * through onActivityResult below.
     */
    public static final int REQUEST_CODE_MAIL_VIEW = 1234;

    /**
     * Preference file and key read by suppressAgofSurvey; when the stored boolean is true, onStart
     * does not open a survey session.
     */
    public static final String SUPPRESS_AGOF_SURVEY_DIALOG = "suppressAgofSurveyDialog";
    public static final String AGOF_SURVEY_PREFERENCE = "AgofSurveyPreference";

    /**
     * Keys for onSaveInstanceState and the restore branch of onCreate; both must use the same
     * constants or restored positions fall back to their defaults.
     */
    protected static final String PREVIOUSLY_SELECTED_TAB = "HostActivity.PREVIOUSLY_SELECTED_TAB";
    protected static final String CURRENTLY_SELECTED_POSITION = "HostActivity.CURRENTLY_SELECTED_POSITION";
    protected static final String POSITION_BY_FRAGMENT_TAG = "HostActivity.POSITION_BY_FRAGMENT_TAG";
    protected static final String ACCOUNT_KEY = "HostActivity.ACCOUNT_KEY";
    protected static final String FOLDER_KEY = "HostActivity.FOLDER_KEY";
    /**
     * Extra set on an intent once a module fragment has handled it, and copied into the saved
     * state so that a recreated activity does not deliver the same intent again.
     */
    protected static final String INTENT_HANDLED = "processed";
    /**
     * Delay in milliseconds before drawer toggle setup and burger/arrow switching run, so several
     * quick requests are applied as one later step.
     */
    private static final int BURGER_STATE_THROTTLE_TIME = 100; // ms

    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private DrawerLayout navigationDrawer;
    private AnimatedBottomNavigationView animatedBottomNavigationView;
    private FrameLayout frameLayoutTabOne;
    private FrameLayout frameLayoutTabTwo;
    private FrameLayout frameLayoutTabThree;
    private FrameLayout frameLayoutTabFour;

    // Sometimes the ActionBarDrawerToggle wants to know if it is in burger state. As there is no public method to retrieve
    // this information, we have to keep track of it our own.
    private boolean isInBurgerState = true;

    /**
     * Built by the current module's main fragment inside LoadedFragmentInitializer; it stays null
     * until that runnable first runs, which onPostCreate, showHamburger and onMainFragmentLoaded
     * all check.
     */
    private ModuleActionBarDrawerToggle actionBarDrawerToggle;
    private HashMap<Integer, String> positionByFragmentTag = new HashMap<>(4);
    /**
     * Index in this list is the tab position, the bottom navigation item id and the key in
     * ModuleFragmentCache; initModules replaces the list on each create.
     */
    private List<ModulesAdapter> orderedEnabledModules = new ArrayList<>(4);
    /**
     * -1 means no tab yet; shouldSendClickTabPixel relies on this to skip the click pixel for the
     * very first selection.
     */
    private int previouslySelectedPosition = -1;
    /**
     * Tab whose fragment counts as current for back handling, results, the rating dialog and
     * bottom navigation callbacks; onCreate clamps -1 to tab 0.
     */
    private int currentlySelectedPosition = -1;
    /**
     * Position the drawer toggle was last built for; onMainFragmentLoaded compares against it to
     * skip rebuilding the toggle for the same tab.
     */
    private int currentDrawerFragmentPosition = -1;
    /**
     * Set only after a survey session has started, so onStop terminates only a session that
     * onStart really opened.
     */
    private boolean surveyWasInitialized = false;

    /**
     * Handler bound to the looper of the thread that constructs the activity; it runs both delayed
     * runnables, and onDestroy drops every pending message.
     */
    private Handler handler = new Handler();
    /**
     * Single instances reused for every post, so the values they hold when they run are the latest
     * ones written before the delay ends.
     */
    private LoadedFragmentInitializer loadedFragmentInitializer = new LoadedFragmentInitializer();
    private DrawerIndicatorChanger drawerIndicatorChanger = new DrawerIndicatorChanger();

    /**
     * Injected fields are filled by the inject call in onCreate, which runs before super.onCreate
     * so that fragments restored by the FragmentManager can already reach them.
     */
    @Inject
    RatingDialogManager ratingDialogManager;
    @Inject
    PermissionPlayOutHelper permissionPlayOutHelper;
    @Inject
    MailAppMonProxy mailAppMonProxy;

    @Inject
    TimeTracker timeTracker;

    @Inject
    AgofConfigBlock agofConfigBlock;

    @Inject
    AppStats appStats;

    @Inject
    PushProblemTracker pushProblemTracker;

    @Inject
    MailPCLActionExecutor mailPclActionExecutor;

    @Inject
    FeatureManager featureManager;

    @Inject
    ConsentStorage consentStorage;

    @Inject
    AccountProviderClient accountProviderClient;

    /**
     * Created in onCreate from viewModelFactory; its LiveData start the smart inbox wizard and add
     * or clear bottom navigation badges.
     */
    private HostActivityViewModel viewModel;

    @SuppressWarnings("WeakerAccess")
    @Inject
    HostActivityViewModelFactory viewModelFactory;

    /**
     * The four tab containers in tab order; showFragment uses the index as the position when
     * switching which container is visible.
     */
    private List<FrameLayout> tabLayouts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme and full-screen window setup happen before super.onCreate and setContentView, so
        // the inflated layout picks up the transparent toolbar theme.
        setTheme(R.style.Theme_Android_Mail_Material_TransparentToolbar);
        SystemUiDecorator.prepareForFullScreen(getWindow().getDecorView());
        getWindow().setStatusBarColor(getResources().getColor(R.color.navigation_drawer_header_background_color));

        ComponentProvider.getApplicationComponent().getMailApplication().initAfterOnCreate();
        // Injection has to be performed before super#onCreate() as the fragments managed by the
        // FragmentManager try to access injected fields too.
        ComponentProvider.getApplicationComponent().inject(this);
        // Starts the timer under the key that checkForInterceptions later reads for its
        // elapsed-time report.
        timeTracker.trackStart("HostActivity.onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_activity);

        viewModel = new ViewModelProvider(this, viewModelFactory).get(HostActivityViewModel.class);
        // The wizard activity is started only from this observer, after
        // jumpToOnBoardingWizardIfNecessary asks the view model to trigger it.
        viewModel.getShouldShowSmartInboxWizard().observe(this, new EventObserver<>(this::startOnBoardingWizardActivity));
        viewModel.getShowBadgeLiveData().observe(this, moduleType ->
            showBottomNavigationBadge(moduleType)
        );
        // Both badge observers map a module type to its tab index through orderedEnabledModules,
        // so badges only land on tabs once initModules has filled that list.
        viewModel.getClearBadgeLiveData().observe(this, this::removeBottomNavigationBadge);
        navigationDrawer = findViewById(R.id.drawer_layout);
        appBarLayout = findViewById(R.id.container_toolbar);
        toolbar = findViewById(R.id.toolbar);
        frameLayoutTabOne = findViewById(R.id.tab_one);
        frameLayoutTabTwo = findViewById(R.id.tab_two);
        frameLayoutTabThree = findViewById(R.id.tab_three);
        frameLayoutTabFour = findViewById(R.id.tab_four);
        animatedBottomNavigationView = findViewById(R.id.bottom_navigation_linear_layout);

        // Must come before any getSupportActionBar call, otherwise those calls get no action bar
        // and the title and hamburger updates are skipped.
        setSupportActionBar(toolbar);

        // Restore path: -333 acts as "no account" throughout this class and is resolved further
        // down by initAccountId.
        if (savedInstanceState != null) {
            accountId = savedInstanceState.getLong(ACCOUNT_KEY, -333L);
            folderId = savedInstanceState.getLong(FOLDER_KEY, FolderTypes.FOLDER_ID_INVALID);
            currentlySelectedPosition = savedInstanceState.getInt(CURRENTLY_SELECTED_POSITION, -1);
            previouslySelectedPosition = savedInstanceState.getInt(PREVIOUSLY_SELECTED_TAB, -1);
            //noinspection unchecked
            positionByFragmentTag = (HashMap<Integer, String>)
                savedInstanceState.getSerializable(POSITION_BY_FRAGMENT_TAG);
            // Puts the saved handled flag back onto the intent so handleIntent in onResume skips
            // an intent that was delivered before recreation.
            getIntent().putExtra(INTENT_HANDLED, savedInstanceState.getBoolean(INTENT_HANDLED));
        } else {
            // Fresh start: account and folder come from the same extras MailListFragment uses;
            // missing extras give the sentinels that the init steps below replace.
            Intent intent = getIntent();
            accountId = intent.getLongExtra("MailListFragment.AccountId", -333L);
            folderId = intent.getLongExtra("MailListFragment.FolderId", FolderTypes.FOLDER_ID_INVALID);
        }

        // initAccountId finishes the activity when no account can be found; returning here keeps
        // the rest of setup from running without an account.
        if (!initAccountId()) {
            return;
        }
        // Order matters: the default folder needs the resolved account, tabs need the module list,
        // and switchToTab needs both the tabs and the modules.
        initFolderId();
        initModules();
        initTabs();
        checkForInterceptions();
        doAdditionalServiceCalls();
        // The push problem pixel runs as a command on rxCommandExecutor rather than inline in
        // onCreate.
        rxCommandExecutor.execute(this::submitPushProblemPixel);
        // Math.max turns -1 into tab 0 on a fresh start; a restored position, for example 2, is
        // selected again with animation, which runs handleTabSelection directly.
        switchToTab(Math.max(currentlySelectedPosition, 0), true);
        appStats.incrementAppStartCount();
        // Registered here and cleared in onDestroy after super.onDestroy.
        mailPclActionExecutor.setPCLActionExecutorCallback(this);
        animatedBottomNavigationView.addBottomNavigationStateListener(this);
        // Runs after switchToTab because isMailModuleSelected reads the position that the switch
        // just set.
        jumpToOnBoardingWizardIfNecessary();

        // After recreation the FragmentManager restores the tagged headless fragment itself, so it
        // is added only when the tag lookup finds nothing.
        if (getSupportFragmentManager().findFragmentByTag("PermissionPlayOutLogicFragment")
            == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(PermissionPlayOutLogicFragment.newInstance(accountId),
                "PermissionPlayOutLogicFragment");
            fragmentTransaction.commit();
        }
    }

    /**
     * Every tab whose module type matches gets a badge, not just the first match.
     */
    private void showBottomNavigationBadge(ModuleType moduleType) {
        for (int i = 0; i < orderedEnabledModules.size(); i++) {
            if (orderedEnabledModules.get(i).getModuleType() == moduleType) {
                animatedBottomNavigationView.addBadgeAt(i);
            }
        }
    }

    private void removeBottomNavigationBadge(ModuleType moduleType) {
        for (int i = 0; i < orderedEnabledModules.size(); i++) {
            if (orderedEnabledModules.get(i).getModuleType() == moduleType) {
                animatedBottomNavigationView.removeBadgeAt(i);
            }
        }
    }

    private Account getAccount() {
        return preferences.getAccount(accountId);
    }

    /**
     * All four conditions must hold: a stored account, the tab at position 0 selected, a MAIN
     * action on getIntent(), and the feature active with track-and-trace off; onNewIntent does not
     * call setIntent, so the action checked is the one from the starting intent.
     */
    private void jumpToOnBoardingWizardIfNecessary() {
        Account account = preferences.getAccount(accountId);
        if (account != null
            && isMailModuleSelected()
            && isLaunchIntent()
            && isSmartInboxWizardPossible(account)) {

            viewModel.triggerSmartInboxWizard(account.getUuid());
        }
    }

    private void startOnBoardingWizardActivity(String accountUuid) {
        Intent onBoardingWizardIntent = OnboardingActivity.getIntent(this, accountUuid);
        // Adds a campaign extra with a fixed value to the onboarding intent.
        onBoardingWizardIntent.putExtra("info.layer.pcl.campaign", "onboarding_appstart");
        startActivity(onBoardingWizardIntent);
    }

    /**
     * Requires the feature flag for this account and an account on which track-and-trace is not
     * already active.
     */
    private boolean isSmartInboxWizardPossible(Account account) {
        return featureManager.isFeatureActivatedForAccount(account,
            FeatureEnum.SMART_INBOX_WIZARD_SHOW_ON_APPSTART)
            && !account.isTrackAndTraceActive();
    }

    /**
     * A null action counts as not a launch intent instead of failing on equals.
     */
    private boolean isLaunchIntent() {
        return getIntent().getAction() != null
            && getIntent().getAction().equals("android.intent.action.MAIN");
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback, so neither delayed runnable touches views
        // or the drawer after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        animatedBottomNavigationView.removeBottomNavigationStateListener(this);
        super.onDestroy();
        mailPclActionExecutor.setPCLActionExecutorCallback(null);
    }

    /**
     * Reports the time since onCreate started to both app monitoring and the tracker, then starts
     * an interception check only when config enables it and none is already in progress.
     */
    private void checkForInterceptions() {
        long l = timeTracker.trackIntermediate("HostActivity.onCreate");
        mailAppMonProxy.sendEvent(new SingleDurationEvent("ppp_duration_from_activity_create_to_check_interceptions", l));
        trackerHelper.callTracker(accountId, MailTrackerSections.HOSTACTIVITY_CHECK_FOR_INTERCEPTIONS, "durationsincecreate=" + l);
        if (ConfigHandler.isInterceptionEnabled() && !interceptionHandlingInProgress()) {
            Timber.d("Checking for potential interceptions");
            InterceptionController.checkForInterceptions(() -> Timber.d("onInterceptionUrlChecked done"));
        }
    }

    /**
     * Sends one tracker call per folder entry, with its push count; any exception is logged and
     * swallowed so it does not escape the command.
     */
    private void submitPushProblemPixel() {
        try {
            for (Map.Entry<String, Integer> entry : pushProblemTracker.getFolderIdSet().entrySet()) {
                trackerHelper.callTracker(MailTrackerSections.NO_REFRESH_FOR_PUSH_HAPPENED_UNTIL_APP_START,
                    "folderId=" + entry.getKey() + "&numberOfPushes=" + entry.getValue());
            }
        } catch (Exception e) {
            Timber.e(e, "Error while submitting push problem pixel");
        }
    }

    /**
     * Runs the additional service command with a null argument; its completion is only logged.
     */
    private void doAdditionalServiceCalls() {
        rxCommandExecutor.execute(new DoAdditionalServiceCommand(null), ()
            -> Timber.d("finished additionalServiceCalls"));
    }

    /**
     * Only an invalid folder id is replaced by the account's default folder, so this must run
     * after accountId is resolved.
     */
    private void initFolderId() {
        if (folderId == FolderTypes.FOLDER_ID_INVALID) {
            folderId = FolderHelper.getDefaultFolderId(accountId);
        }
    }

    /**
     * Initialize accountId from savedInstance, preferences, or database content.
     *
     * @return False if no account can be associated to the app. The caller should close the Activity gracefully.
     */
    private boolean initAccountId() {
        // With no incoming id, falls back to the last used account and then checks it: it resets
        // to -333 when the provider gives no cursor (unless the id is -100), when the cursor has
        // no row, or when the accounts table is empty. Example: last used id 5 with an empty
        // cursor becomes -333, and selectAccount then picks the first stored account.
        if (accountId == -333L) {
            accountId = preferences.getLastUsedAccountId(-333L);
            if (accountId != -333L) {
                Cursor cursor = null;
                try {

                    cursor = accountProviderClient.getAccount(accountId);
                    if ((cursor == null && accountId != -100L)
                        || selectedAccountNotFound(cursor)
                        || noAccountsInDB()) {
                        accountId = -333L;
                    }

                } catch (Exception e) {
                    // Any failure during the lookup also drops back to -333 so that selectAccount
                    // gets a chance.
                    Timber.i(e, "Exception while account id initialization");
                    accountId = -333L;
                } finally {
                    // Runs on every path, including the exception path.
                    Io.closeQuietly(cursor);
                }
            }
        }

        // selectAccount returns false only after it has started account creation; the caller must
        // then stop its setup.
        if (accountId == -333L && !selectAccount()) {
            Timber.e("Wow some bad stuff is going on, there is no account");
            finish();
            return false;
        }

        return true;
    }

    /**
     * A null cursor is not treated as "not found" here; only a cursor whose moveToFirst fails is.
     */
    private boolean selectedAccountNotFound(Cursor cursor) {
        return cursor != null && !cursor.moveToFirst();
    }

    /**
     * Starts as true so that a null cursor and a cursor with zero rows both count as "no
     * accounts".
     */
    private boolean noAccountsInDB() {
        boolean result = true;
        Cursor cursor = null;
        try {
            cursor = accountProviderClient.getAllAccounts();
            if (cursor != null) {
                int numberOfAccountsInDb = cursor.getCount();
                if (numberOfAccountsInDb > 0) {
                    result = false;
                }
            }
        } finally {
            if (cursor != null) {
                Io.closeQuietly(cursor);
            }
        }
        return result;
    }

    void initTabs() {
        // Item ids equal tab positions because initModules adds each menu item with its index as
        // the id; a tap counts as a user interaction.
        animatedBottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            handleTabSelection(item.getItemId(), true);
            return true;
        });

        // Fills the list in the same order as positions 0 to 3, which showFragment depends on.
        tabLayouts.clear(); // clear to avoid duplicates if initTabs is called twice
        tabLayouts.add(frameLayoutTabOne);
        tabLayouts.add(frameLayoutTabTwo);
        tabLayouts.add(frameLayoutTabThree);
        tabLayouts.add(frameLayoutTabFour);

        // After recreation the FragmentManager reattaches tab fragments on its own; caching them
        // here lets getFragmentForPosition find them before any new fragment is created.
        findFragmentAndCache(R.id.tab_one, 0);
        findFragmentAndCache(R.id.tab_two, 1);
        findFragmentAndCache(R.id.tab_three, 2);
        findFragmentAndCache(R.id.tab_four, 3);
    }

    /**
     * Any fragment sitting in a tab container is cast to ModuleFragmentApi, so every module's main
     * fragment must implement it.
     */
    private void findFragmentAndCache(int tabID, int fragmentPosition) {
        ModuleFragmentApi moduleFragment =
            (ModuleFragmentApi) getSupportFragmentManager().findFragmentById(tabID);
        if(moduleFragment != null) {
            // ViewModelProvider returns the same activity-scoped cache instance on each call, so
            // entries added here are visible to every later lookup.
            ModuleFragmentCache cache = new ViewModelProvider(this).get(ModuleFragmentCache.class);
            cache.addFragmentApi(fragmentPosition, moduleFragment);
        }
    }

    /**
     * Always shows the fragment; only user interactions then update state, notify fragments and
     * send pixels. With interactionSource false, as from handleModuleIntent, neither
     * previouslySelectedPosition nor currentlySelectedPosition changes.
     */
    private void handleTabSelection(final int selectedPosition, boolean interactionSource) {

        setToolbarElevation(7);
        displayFragmentForPosition(selectedPosition, interactionSource);

        if (interactionSource) {
            TrackerSection selectedPixelSection;
            TrackerSection clickPixelSection;
            String followUpStateValue;

            boolean hasEnqueuedFollowupActions = false;

            // Computed before previouslySelectedPosition is overwritten below, since the decision
            // compares against the old value.
            boolean shouldSendClickTabPixel = shouldSendClickTabPixel(selectedPosition, previouslySelectedPosition);

            // Guards the module lookup used for the tab title and for dismissing that module's
            // attention message.
            if (selectedPosition < orderedEnabledModules.size()) {
                ModulesAdapter selectedModule = orderedEnabledModules.get(selectedPosition);
                setTitle(selectedModule.getTabName());

                // The returned flag goes into the label of both the selected and the click pixels.
                hasEnqueuedFollowupActions =
                    viewModel.dismissAttentionMessageForModule(selectedModule.getModuleType());
            }

            // On a real change the old tab is told it lost selection and the toolbar title is
            // cleared, so the new tab can set its own title.
            if (previouslySelectedPosition != selectedPosition) {
                ModuleFragmentApi fragmentApi = getFragmentForPosition(previouslySelectedPosition);
                if (fragmentApi != null) {
                    fragmentApi.onTabUnselected();
                }
                previouslySelectedPosition = selectedPosition;
                resetToolbarTitle();
            }
            // Drawer setup is asked for on every selection; onMainFragmentLoaded itself skips the
            // work when the toggle is already built for this position.
            ModuleFragmentApi fragmentApi = getFragmentForPosition(selectedPosition);
            if (fragmentApi != null) {
                onMainFragmentLoaded(fragmentApi, selectedPosition);

                // onTabSelected and the selected pixel fire only when the current position really
                // changes, so reselecting the same tab sends neither.
                if (currentlySelectedPosition != selectedPosition) {
                    currentlySelectedPosition = selectedPosition;
                    fragmentApi.onTabSelected();

                    selectedPixelSection =
                        MailTrackerHelper.getSelectedPixelForTab(orderedEnabledModules.get(selectedPosition).getModuleType());
                    followUpStateValue = MailTrackerHelper.clickSelectionPixelLabel(hasEnqueuedFollowupActions);
                    trackerHelper.callTracker(selectedPixelSection, followUpStateValue);
                }
            }

            // Sent when a previous tab existed and it differs from the chosen one; see
            // shouldSendClickTabPixel.
            if (shouldSendClickTabPixel) {
                clickPixelSection =
                    MailTrackerHelper.getClickPixelForTab(orderedEnabledModules.get(selectedPosition).getModuleType());
                followUpStateValue = MailTrackerHelper.clickSelectionPixelLabel(hasEnqueuedFollowupActions);
                trackerHelper.callTracker(clickPixelSection, followUpStateValue);
            }
        }
    }

    /**
     * Clears both title and subtitle; without an action bar nothing happens.
     */
    private void resetToolbarTitle() {
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("");
            actionBar.setSubtitle("");
        }
    }

    /**
     * Only position 0 receives account and folder arguments, using the MailListFragment keys;
     * positions outside 0 to 3 do nothing.
     */
    private void displayFragmentForPosition(final int position, boolean animate) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (position == 0) {
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putLong("MailListFragment.AccountId", accountId);
            fragmentArgs.putLong("MailListFragment.FolderId", folderId);
            showFragment(position, R.id.tab_one, fragmentManager, fragmentArgs, animate);
        } else if (position == 1) {
            Bundle fragmentArgs = new Bundle();
            showFragment(position, R.id.tab_two, fragmentManager, fragmentArgs, animate);
        } else if (position == 2) {
            Bundle fragmentArgs = new Bundle();
            showFragment(position, R.id.tab_three, fragmentManager, fragmentArgs, animate);
        } else if (position == 3) {
            Bundle fragmentArgs = new Bundle();
            showFragment(position, R.id.tab_four, fragmentManager, fragmentArgs, animate);
        }
    }

    /**
     * Creates the module's main fragment only when its container is empty, otherwise it reuses the
     * fragment already there and re-caches it under this position.
     */
    private void showFragment(int position, int tabId, FragmentManager fm, Bundle fragmentArgs, boolean animate) {
        Fragment fragment = fm.findFragmentById(tabId);
        ModuleFragmentCache cache = new ViewModelProvider(this).get(ModuleFragmentCache.class);

        if (fragment == null && !orderedEnabledModules.isEmpty()) {
            ModuleFragmentApi moduleFragmentApi = orderedEnabledModules.get(position).getMainFragment(fragmentArgs);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(tabId, moduleFragmentApi.getFragment());
            // Commits synchronously so the fragment is attached before it is cached and before
            // handleTabSelection asks the cache for it right after.
            ft.commitNowAllowingStateLoss();
            cache.addFragmentApi(position, moduleFragmentApi);
        } else {
            cache.addFragmentApi(position, (ModuleFragmentApi) fragment);
        }
        // When animate is false, the container visibility is left as it is, so the fragment can be
        // prepared without being shown.
        if (animate && !tabLayouts.isEmpty()) {
            for (FrameLayout frameLayout : tabLayouts) {
                frameLayout.setVisibility(View.GONE);
            }
            tabLayouts.get(position).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Everything is written before super.onSaveInstanceState, and onCreate reads back the same
        // keys.
        outState.putLong(ACCOUNT_KEY, accountId);
        outState.putLong(FOLDER_KEY, folderId);
        outState.putInt(PREVIOUSLY_SELECTED_TAB, previouslySelectedPosition);
        outState.putInt(CURRENTLY_SELECTED_POSITION, currentlySelectedPosition);
        outState.putSerializable(POSITION_BY_FRAGMENT_TAG, positionByFragmentTag);
        // Copies the intent's handled flag, false when absent, into the saved state.
        if (getIntent() != null) {
            outState.putBoolean(INTENT_HANDLED, getIntent().getBooleanExtra(INTENT_HANDLED, false));
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Set as the toolbar navigation click listener in LoadedFragmentInitializer, so a tap on the
     * toolbar's navigation icon acts like back.
     */
    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    /**
     * Back is offered in a fixed order: permission dialog, permission progress screen, open
     * drawer, then the current module fragment. If the current main fragment is not a
     * ModuleFragmentApi, back does nothing.
     */
    @Override
    public void onBackPressed() {
        //Hide keyboard when press back button
        SoftwareKeyboardManager.hideSoftwareKeyboard(this);
        PermissionPlayOutDialogFragment permissionPlayOutDialogFragment =
            (PermissionPlayOutDialogFragment) getSupportFragmentManager().findFragmentByTag(
                PermissionPlayOutDialogFragment.class.getSimpleName()
            );

        PermissionPlayOutProgressFragment permissionPlayOutFragment =
            (PermissionPlayOutProgressFragment) getSupportFragmentManager().findFragmentByTag("PermissionPlayOutProgressFragment");

        if (permissionPlayOutDialogFragment != null) {
            // The dialog's true result lets back continue: first the fragment back stack, then the
            // default activity behavior.
            if (permissionPlayOutDialogFragment.onBackPressed()) {
                if (!getSupportFragmentManager().popBackStackImmediate()) {
                    super.onBackPressed();
                }
            }
        } else if (permissionPlayOutFragment != null) {
            // While the progress fragment forbids leaving, back is ignored and only logged.
            if (permissionPlayOutFragment.isLeavingByBackAllowed()) {
                super.onBackPressed();
            } else {
                Timber.wtf("You shall not exit!");
            }
        } else if (isDrawerOpened()) {
            closeDrawer();
        } else {
            Fragment mainFragment = getCurrentMainFragment();

            if (mainFragment instanceof ModuleFragmentApi) {
                // A fragment that returns true has consumed back; otherwise the back stack is
                // popped, and only an empty back stack falls through to the default.
                if (!((ModuleFragmentApi) mainFragment).onBackPressed()) {
                    if (!getSupportFragmentManager().popBackStackImmediate()) {
                        super.onBackPressed();
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        initSurveyLib();
        // Rechecks attention messages for all modules each time the activity becomes visible,
        // passing the current tab's module type.
        ModulesAdapter currentModule = orderedEnabledModules.get(currentlySelectedPosition);
        viewModel.checkForAttentionMessageInModules(orderedEnabledModules, getAccount(),
            currentModule.getModuleType());
    }

    @Override
    protected void onStop() {
        super.onStop();
        terminateSurveyLib();
    }

    /**
     * Opens a survey session only when isAgofSurveyEnabled holds; any exception is logged and the
     * flag stays false.
     */
    private void initSurveyLib() {
        try {
            if (isAgofSurveyEnabled()) {
                IRLSession.initIRLSession(HostActivity.this, getString(R.string.agof_appname), false);
                IRLSession.startSession();
                surveyWasInitialized = true;
            }
        } catch (Exception e) {
            Timber.i(e, "Agof Survey could not be initialized");
        }
    }

    /**
     * Needs survey config on, a brand with a survey app name, no user suppression, and no user
     * opted out through the consent provider.
     */
    private boolean isAgofSurveyEnabled() {
        return agofConfigBlock.isSurveyEnabled() && brandSupportsSurvey() && !suppressAgofSurvey()  && !consentStatusProvider.hasAnyUserTgpOptedOut();
    }

    private boolean suppressAgofSurvey() {
        SharedPreferences surveyPreferences = getSharedPreferences(AGOF_SURVEY_PREFERENCE, MODE_PRIVATE);
        return surveyPreferences.getBoolean(SUPPRESS_AGOF_SURVEY_DIALOG, false);
    }

    /**
     * A non-empty app name resource is what marks the build's brand as supporting the survey.
     */
    private boolean brandSupportsSurvey() {
        return getString(R.string.agof_appname).length() > 0;
    }

    /**
     * Terminates only a session this activity opened, then clears the flag so the next onStart can
     * start over.
     */
    private void terminateSurveyLib() {
        try {
            if (surveyWasInitialized) {
                IRLSession.terminateSession();
                surveyWasInitialized = false;
            }
        } catch (Exception e) {
            Timber.i(e, "Agof Survey could not be terminated");
        }
    }

    /**
     * This method initializes the UI DB and creates accounts in it if any were previously saved in the
     * TB side DB (preferences).
     *
     * @return boolean false if there is no account that could be used and the UI was not initialized
     *                 correctly. The caller should gracefully close the Activity on this case
     */
    private boolean selectAccount() {
        Timber.v("Migrating accounts to UI DB");
        Cursor accountsCursor = null;
        // Migration is needed when the provider returns no cursor or no rows.
        boolean needsMigration = true;
        try {
            accountsCursor = accountProviderClient.getAllAccounts();
            if (accountsCursor != null) {
                int numberOfAccounts = accountsCursor.getCount();
                if (numberOfAccounts != 0) {
                    needsMigration = false;
                }
            }
        } finally {
            Io.closeQuietly(accountsCursor);
        }

        long defaultAccountId = -333L;

        if (needsMigration) {
            Account[] accountList = preferences.getAccounts();
            // With no accounts in preferences either, the user is sent to account creation and
            // this activity finishes.
            if (accountList.length <= 0) {
                Interactions.startCreateNewAccount(this, true, null);
                this.finish();
                return false;
            }

            for (Account account : accountList) {
                int brandCode = account.getBrand();

                // The new row id is parsed from the last path segment of the Uri that addAccount
                // returns, and a folder listing is queued for each account.
                long accountId = Long.parseLong(
                    accountProviderClient.addAccount(account.getUuid(), account.getLoginName(), brandCode)
                        .getLastPathSegment());
                defaultAccountId = accountId;
                new PersistentCommandEnqueuer().listFolders(accountId, true);
            }
        }

        // The provider's first row always wins when there is one, replacing the id from the loop.
        // Example: migrating accounts A and B adds two rows and two folder listings, then the
        // first row's _id becomes the default.
        try {
            accountsCursor = accountProviderClient.getAllAccounts();
            if (accountsCursor != null && accountsCursor.moveToFirst()) {
                defaultAccountId =
                    accountsCursor.getLong(accountsCursor.getColumnIndex("_id"));
            }
        } finally {
            Io.closeQuietly(accountsCursor);
        }

        accountId = defaultAccountId;

        // Tells the current module fragment about the chosen account when one is already shown;
        // during onCreate the cache is usually still empty.
        if (getCurrentMainFragment() instanceof ModuleFragmentApi) {
            Account defaultAccount = ComponentProvider.getApplicationComponent().getPreferences()
                .getAccount(defaultAccountId);
            ((ModuleFragmentApi) getCurrentMainFragment()).getAccountEventListener().onAccountSelected(defaultAccount);
        }
        return true;
    }

    @Override
    public boolean isDrawerOpened() {
        // Returns false instead of failing while the drawer view is not yet bound.
        return (navigationDrawer != null) && navigationDrawer.isDrawerOpen(GravityCompat.START);
    }

    @Override
    public void closeDrawer() {
        navigationDrawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public void openDrawer() {
        navigationDrawer.openDrawer(GravityCompat.START);
    }

    /**
     * Reuses a drawer fragment the FragmentManager restored; otherwise builds one and replaces the
     * drawer container content, tagged with the fragment's class name.
     */
    private void initNavigationDrawer(int position) {
        Fragment navigationDrawerFragment = findRestoredNavigationDrawerFragment(position);
        if (navigationDrawerFragment == null) {
            navigationDrawerFragment = getNavigationDrawerFragment(position);
            if (navigationDrawerFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.navigation_drawer_container,
                    navigationDrawerFragment, navigationDrawerFragment.getClass().getCanonicalName());
                // Commits allowing state loss because this runs from a delayed runnable, which may
                // fire after the state has been saved.
                transaction.commitAllowingStateLoss();
            } else {
                Timber.wtf("some bad stuff happened. This should not ever happen omg.");
            }
        }
    }

    /**
     * Find navigation drawer fragment. In case of configuration change, activity's fragment manager loads previously attached fragment.
     * This method helps to load this fragment instead of loading from scratch.
     *
     * @param position module position.
     * @return module drawer fragment
     */
    private Fragment findRestoredNavigationDrawerFragment(int position) {
        // A null list entry is logged and yields null, which makes initNavigationDrawer build
        // nothing.
        ModulesAdapter moduleAdapter = orderedEnabledModules.get(position);
        if (moduleAdapter == null) {
            Timber.e("orderedEnabledModules.get(position) returned NULL");
            return null;
        }
        String tag = moduleAdapter.getNavigationDrawerFragmentTag();
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    private Fragment getNavigationDrawerFragment(int position) {
        ModulesAdapter moduleAdapter = orderedEnabledModules.get(position);
        if (moduleAdapter == null) {
            Timber.e("orderedEnabledModules.get(position) returned NULL");
            return null;
        }

        // For the mail module, the activity's account and folder are first synced from the shown
        // MailListFragment, so the drawer opens on the same account and folder and later uses of
        // these fields see them too.
        if (moduleAdapter.getModuleType() == ModuleType.MAIL) {
            Fragment currentFragment = getCurrentMainFragment();

            if (currentFragment instanceof MailListFragment) {
                MailListFragment mailListFragment = (MailListFragment) currentFragment;
                this.folderId = mailListFragment.getCurrentFolderId();
                this.accountId = mailListFragment.getCurrentAccountId();
            } else {
                Timber.e("getNavigationDrawerFragment: getCurrentMainFragment() did not return an instance of MailListFragment");
            }
            Bundle navDrawerFragmentArgs = new Bundle();
            navDrawerFragmentArgs.putLong("NavigationDrawerFragment.AccountId", accountId);
            navDrawerFragmentArgs.putLong("NavigationDrawerFragment.FolderId", folderId);
            return moduleAdapter.getNavigationDrawerFragment(navDrawerFragmentArgs);
        } else {
            // Non-mail modules get their drawer fragment with empty arguments.
            return moduleAdapter.getNavigationDrawerFragment(new Bundle());
        }
    }

    /**
     * Load initially enabled modules and add it to the bottomNavigation.
     */
    private void initModules() {
        // With two or more modules each gets a menu item whose id is its index; with one, the
        // bottom bar is hidden and no items are added.
        orderedEnabledModules = ComponentProvider.getApplicationComponent().getMailApplication()
            .getModulesManager().getOrderedEnabledModules();
        if (isInMultiModuleMode()) {
            Menu menu = animatedBottomNavigationView.getMenu();
            for (int i = 0; i < orderedEnabledModules.size(); i++) {
                ModulesAdapter moduleAdapter = orderedEnabledModules.get(i);
                menu.add(Menu.NONE, i, Menu.NONE, moduleAdapter.getTabName());
                menu.getItem(i).setIcon(moduleAdapter.getTabIcon());
            }
        } else {
            animatedBottomNavigationView.setVisibility(View.GONE);
        }
    }

    /**
     * Checking for visibility and showing bottomNavigation is needed when there are at least 2 modules.
     *
     * @return true if there are at least 2 modules otherwise false.
     */
    public boolean isInMultiModuleMode() {
        // Example: one enabled module gives false, so showBottomNavigation and
        // hideBottomNavigation do nothing.
        return orderedEnabledModules.size() >= 2;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

        if (actionBarDrawerToggle != null) {
            // Syncs the toggle after restore when one already exists; on first creation it is
            // still null and LoadedFragmentInitializer syncs it later.
            actionBarDrawerToggle.syncState();
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Hides the default up indicator and empties the title; the toggle and the module
            // fragments manage both from here on.
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle("");
        }

        navigationDrawer.setClickable(true);
        navigationDrawer.setDrawerShadow(R.drawable.nine_patch_slide_in_shadow, GravityCompat.START);
        navigationDrawer.setScrimColor(getResources().getColor(R.color.navDrawerScrimColor));
        navigationDrawer.setStatusBarBackgroundColor(getResources().getColor(R.color.statusBarColor));
    }

    /**
     * Schedules the drawer toggle and navigation drawer setup for the loaded main fragment with a short
     * delay, unless the drawer is already set up for this position.
     */
    private void onMainFragmentLoaded(ModuleFragmentApi mainFragment, int fragmentPosition) {

        // Nothing to do when a toggle already exists for this very position, so repeated
        // selections of the same tab do not rebuild it.
        if (actionBarDrawerToggle != null && currentDrawerFragmentPosition == fragmentPosition) {
            return;
        }

        // The shared runnable keeps only the latest fragment and position; whatever is stored when
        // it finally runs is used.
        loadedFragmentInitializer.setLoadedFragment(mainFragment);
        loadedFragmentInitializer.setLoadedFragmentPosition(fragmentPosition);

        handler.removeCallbacksAndMessages(loadedFragmentInitializer);
        handler.postDelayed(loadedFragmentInitializer, BURGER_STATE_THROTTLE_TIME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handled flag keeps an intent from being delivered again on each later resume.
        handleIntent(getIntent());
        displayRatingDialog();
        scheduleLocalPclJob();
        mailAppMonProxy.sendEvent(AppMonEvents.HOST_ACTIVITY_RESUMED);
        // Restarts the timer under a separate key each time the activity resumes.
        timeTracker.trackStart("HostActivity.onResume");
    }

    protected void scheduleLocalPclJob() {
        LocalPCLJob.schedule();
    }

    @Override
    public RatingCallback getRatingCallback() {
        return ratingDialogManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go only to the current main fragment; nothing happens when none is cached.
        Fragment currentMainFragment = getCurrentMainFragment();
        if (currentMainFragment != null) {
            currentMainFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is handled directly and not stored with setIntent, so onResume's
        // handleIntent still sees the original intent.
        handleIntent(intent);
        jumpToOnBoardingWizardIfNecessary();
    }

    /**
     * Hands the given Intent over to the enabled modules.
     *
     * @param intent The Intent to handle
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        Timber.d("Received new Intent action: %s", intent.getAction());

        handleModuleIntent(intent);
    }

    /**
     * Check each module for intent resolvers that can handle the given intent. It marks the intent as processed.
     *
     * @param intent the intent to be process from notifications or other sources.
     */
    private void handleModuleIntent(Intent intent) {
        for (int index = 0; index < orderedEnabledModules.size(); index++) {
            IntentResolver moduleResolver = orderedEnabledModules.get(index).getIntentResolver();
            // Skip if intent is already processed
            if (!intent.getBooleanExtra(INTENT_HANDLED, false) && moduleResolver.canHandleIntent(intent)) {
                // With the do.not.open.tab extra, the module's fragment is prepared without
                // changing the selected tab or its visibility.
                if (intent.hasExtra("do.not.open.tab")) {
                    handleTabSelection(index, false);
                } else {
                    switchToTab(index);
                }
                // Deliver the intent to the Fragment
                ModuleFragmentApi moduleFragment = getFragmentForPosition(index);
                // The flag is set only when the fragment confirms; otherwise later modules may
                // still receive the intent.
                if (moduleFragment != null && moduleFragment.handleIntent(this, intent)) {
                    intent.putExtra(INTENT_HANDLED, true);
                }
            }
        }
    }

    protected void switchToTab(int position) {
        switchToTab(position, false);
    }

    /**
     * Always marks the item as selected; only withAnimation runs handleTabSelection directly as a
     * user selection.
     */
    protected void switchToTab(int position, boolean withAnimation) {
        animatedBottomNavigationView.setSelectedItemId(position);
        if (withAnimation) {
            handleTabSelection(position, true);
        }
    }

    private void displayRatingDialog() {
        // Shown only on the tab at position 0 and never while the activity is finishing.
        if (!isFinishing() && isMailModuleSelected()) {
            ratingDialogManager.displayRatingDialog(getSupportFragmentManager());
        }
    }

    boolean isMailModuleSelected() {
        // Position 0 is the tab that receives the mail list arguments in
        // displayFragmentForPosition.
        return currentlySelectedPosition == 0;
    }

    @Override
    public Fragment getCurrentMainFragment() {
        // Null when no fragment is cached for the current position, for example while it is still
        // -1.
        ModuleFragmentApi moduleFragmentApi = getFragmentForPosition(currentlySelectedPosition);
        return moduleFragmentApi != null ? moduleFragmentApi.getFragment() : null;
    }

    private ModuleFragmentApi getFragmentForPosition(int position) {
        ModuleFragmentCache cache = new ViewModelProvider(this).get(ModuleFragmentCache.class);
        return cache.getModuleApi(position);
    }

    @Override
    public void enableDrawer(boolean enable) {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and stops it from being swiped open.
        if (enable) {
            navigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            navigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void updateToolbarTitle(String newTitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(newTitle);
        }
    }

    @Override
    public void updateToolbarTitle(String toolbarTitle, String toolbarSubTitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(toolbarTitle);
            actionBar.setSubtitle(toolbarSubTitle);
        }
    }

    /**
     * Stores the requested icon state and, once a toggle exists, schedules DrawerIndicatorChanger
     * to apply it after the delay; without a toggle, LoadedFragmentInitializer reads the stored
     * value later.
     */
    @Override
    public void showHamburger(boolean showHamburgerIcon) {
        if (getSupportActionBar() == null) {
            return;
        }
        drawerIndicatorChanger.setDrawerIndicatorEnabledIntermediate(showHamburgerIcon);
        if (actionBarDrawerToggle != null) {
            handler.removeCallbacksAndMessages(drawerIndicatorChanger);
            handler.postDelayed(drawerIndicatorChanger, BURGER_STATE_THROTTLE_TIME);
        }
        // else: will be applied by LoadedFragmentInitializer once the drawer toggle exists
    }

    @Override
    public void setToolbarElevation(float elevation) {
        // Drops the state list animator first so the fixed elevation set next is not replaced by
        // animated elevation changes.
        appBarLayout.setStateListAnimator(null);
        ViewCompat.setElevation(appBarLayout, elevation);
    }

    @Override
    public void doOttJumpForPCLMailUpselling(String mailBrand, String campaign, String campaignCode) {
        // An empty brand means no jump; a null campaign gives a brand-only jump; both use the
        // current account.
        if (!StringUtils.isEmpty(mailBrand)) {
            final OTTJump ottJump;
            if (campaign != null) {
                ottJump = new OTTJump(mailBrand, campaign, campaignCode);
            } else {
                ottJump = new OTTJump(mailBrand);
            }
            Account account = preferences.getAccount(accountId);

            ottJump(account, ottJump);
        }
    }

    @Override
    public void ottJump(Account account, OTTJump ottJump) {
        // Jumps only for an account whose brand name matches the brand detected for this app; a
        // null account does nothing.
        if (account == null
            || !TextUtils.equals(Brand.getAppBrandName(account.getBrand()), Brand.getAppBrandName(BrandHelper.detectBrand(getApplication())))) {
            return;
        }

        payMailManager.setAdvertisementStatus(2, account);
        OTTJumpProgressFragment fragment = OTTJumpProgressFragment.newInstance(
            account.getAndroidAccount(this),
            account.getOTTLoginUrl(),
            ottJump, R.color.customChromeTabActionBarColor, R.string.txtLoading, R.string.txtLoading);
        // The progress fragment is shown as a dialog under the tag "OTTJumpProgress".
        fragment.show(getSupportFragmentManager(), "OTTJumpProgress");
    }

    /**
     * Passes the account to every cached module fragment, then clears and rechecks attention
     * messages; only a non-null account updates accountId, the permission logic fragment and the
     * consent storage.
     */
    @Override
    public void onAccountSelected(HostAccount account) {
        for (int i = 0; i < orderedEnabledModules.size(); i++) {
            ModuleFragmentApi moduleFragmentApi = getFragmentForPosition(i);
            if (moduleFragmentApi != null) {
                moduleFragmentApi.getAccountEventListener().onAccountSelected(account);
            }
        }
        viewModel.clearAttentionMessage();
        ModulesAdapter currentModule = orderedEnabledModules.get(currentlySelectedPosition);
        viewModel.checkForAttentionMessageInModules(orderedEnabledModules, account, currentModule.getModuleType());
        if (account != null) {
            // The preferences account is looked up by the host account's uuid to get the local id
            // kept in accountId.
            Account preferencesAccount = preferences.getAccount(account.getUuid());
            accountId = preferencesAccount.getId();
            PermissionPlayOutLogicFragment permissionPlayOutLogicFragment =
                (PermissionPlayOutLogicFragment) getSupportFragmentManager().findFragmentByTag("PermissionPlayOutLogicFragment");
            if (permissionPlayOutLogicFragment != null) {
                permissionPlayOutLogicFragment.accountChanged(accountId);
            }
            consentStorage.updateGoogleConsentStorage(accountId);
        }
    }

    @Override
    public PCLActionExecutor getPCLActionExecutor() {
        return mailPclActionExecutor;
    }

    @Override
    public void showBottomNavigation() {
        if (isInMultiModuleMode()) {
            animatedBottomNavigationView.show();
        }
    }

    @Override
    public void hideBottomNavigation() {
        if (isInMultiModuleMode()) {
            animatedBottomNavigationView.hide();
        }
    }

    @Override
    public void startActivityIntent(Intent intent) {
        // A missing target activity is logged instead of crashing the host.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "No activity found");
        }
    }

    @Override
    public void startPostAviseActivity(String link) {
        Intent intent = PostAviseWebviewActivity.getIntent(HostActivity.this, accountId, link);
        startActivity(intent);
    }

    @Override
    public void bottomNavigationHidden() {
        // Navigation bar callbacks are passed on to the current tab's fragment only.
        ModuleFragmentApi moduleFragmentApi = getFragmentForPosition(currentlySelectedPosition);
        if (moduleFragmentApi != null) {
            moduleFragmentApi.onBottomNavigationHidden();
        }
    }

    @Override
    public void bottomNavigationShown() {
        ModuleFragmentApi moduleFragmentApi = getFragmentForPosition(currentlySelectedPosition);
        if (moduleFragmentApi != null) {
            moduleFragmentApi.onBottomNavigationShown();
        }
    }

    /**
     * Example: first selection with previous -1 sends nothing; going from 0 to 1 sends it; tapping
     * 1 again sends nothing.
     */
    private boolean shouldSendClickTabPixel(int selectedPosition, int previouslySelectedPosition) {
        boolean hadPreviousSelection = previouslySelectedPosition != -1;
        boolean selectedTabChanged = selectedPosition != previouslySelectedPosition;
        return hadPreviousSelection && selectedTabChanged;
    }

    @Override
    public String getScreenName() {
        return "host_activity";
    }

    public AccountUiEvents getUiAccountEventListener() {
        return this;
    }

    /**
     * Builds the drawer toggle for the loaded fragment, swapping the drawer listener, choosing the
     * icon state, syncing, and then attaching the module's drawer fragment; it records the
     * position last so onMainFragmentLoaded can skip repeats.
     */
    private class LoadedFragmentInitializer implements Runnable {
        private ModuleFragmentApi loadedFragment;
        private int loadedFragmentPosition;

        @Override
        public void run() {

            if (actionBarDrawerToggle != null) {
                // Removes the old toggle as a drawer listener before replacing it, so only one
                // toggle receives drawer events.
                navigationDrawer.removeDrawerListener(actionBarDrawerToggle);
            }
            actionBarDrawerToggle = loadedFragment.getActionBarDrawerToggle(HostActivity.this, navigationDrawer, toolbar, R.string.drawer_open, R.string.drawer_close);
            actionBarDrawerToggle.setToolbarNavigationClickListener(HostActivity.this);

            // Three cases: from burger with an arrow now requested, the arrow is scheduled through
            // showHamburger(false); with neither flag set the indicator is turned off directly;
            // otherwise burger stays or is requested.
            if (isInBurgerState && drawerIndicatorChanger.drawerIndicatorEnabled
                && !drawerIndicatorChanger.drawerIndicatorEnabledIntermediate) {
                isInBurgerState = true;
                showHamburger(false);
            } else if (!drawerIndicatorChanger.drawerIndicatorEnabled
                && !drawerIndicatorChanger.drawerIndicatorEnabledIntermediate) {
                isInBurgerState = false;
                actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
                showHamburger(false);
            } else {
                isInBurgerState = true;
                showHamburger(true);
            }
            actionBarDrawerToggle.syncState();
            navigationDrawer.addDrawerListener(actionBarDrawerToggle);
            initNavigationDrawer(loadedFragmentPosition);

            HostActivity.this.currentDrawerFragmentPosition = loadedFragmentPosition;
        }

        private void setLoadedFragment(ModuleFragmentApi loadedFragment) {
            this.loadedFragment = loadedFragment;
        }

        private void setLoadedFragmentPosition(int loadedFragmentPosition) {
            this.loadedFragmentPosition = loadedFragmentPosition;
        }
    }

    /**
     * Ensures that the correct burger state is only applied after we are sure that the current one
     * was applied.
     */
    private class DrawerIndicatorChanger implements Runnable {
        private boolean drawerIndicatorEnabled = true; // Burger is initial state
        private boolean drawerIndicatorEnabledIntermediate = true;

        @Override
        public void run() {
            drawerIndicatorEnabled = drawerIndicatorEnabledIntermediate;
            if (drawerIndicatorEnabled) {
                if (!isInBurgerState) {
                    // Animate to burger
                    isInBurgerState = true;
                    BurgerAnimationConductor.animateToBurger(navigationDrawer, actionBarDrawerToggle);
                }
            } else {
                if (isInBurgerState) {
                    isInBurgerState = false;
                    BurgerAnimationConductor.animateToArrow(getSupportActionBar(), navigationDrawer, actionBarDrawerToggle);
                }
            }
        }

        /**
         * Only records the request; the change takes effect when run executes after the delay.
         */
        public void setDrawerIndicatorEnabledIntermediate(boolean drawerIndicatorEnabled) {
            this.drawerIndicatorEnabledIntermediate = drawerIndicatorEnabled;
        }
    }
}
