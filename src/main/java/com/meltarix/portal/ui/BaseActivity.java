/*
 * Supplies the lifecycle behaviour shared by the app's activities. onCreate injects dependencies,
 * may block screenshots, and opens a Play Billing connection; the billing setup callback then
 * reconciles the subscription inventory. onResume registers on the EventBus, enters the account,
 * checks the pin lock and replays a still-valid interception event. Subscribers handle sticky
 * events (OTT jump, forced logout, no space, interception) and non-sticky ones (drafts over limit,
 * PGP key sync results). The PGP private-key password flow runs through onKeySync,
 * onPasswordEntered and one cached delegate, and prompts through a single tagged dialog.
 */
package com.meltarix.portal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.snackbar.Snackbar;
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordDelegate;
import com.meltarix.android.pgp.keychain.PublicKeySync;
import com.meltarix.android.pgp.view.dialogs.EnterPasswordDialogFragment;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.android.lib.brand.Brand;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.event.ForceLogoutEvent;
import com.meltarix.portal.android.lib.ott.OTTJump;
import com.meltarix.portal.android.lib.ott.OTTJumpProgressFragment;
import com.meltarix.portal.android.mail.dialog.GenericDialogFragment;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.billing.BillingProduct;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.consents.ConsentStatusProvider;
import com.meltarix.portal.event.DraftsAreOverLimitEvent;
import com.meltarix.portal.event.NoSpaceLeftEvent;
import com.meltarix.portal.helper.DeviceInfoHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.interception.InterceptionController;
import com.meltarix.portal.interception.InterceptionFetchedEvent;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.service.pgp.PgpIntentService;
import com.meltarix.portal.service.pgp.PgpKeySyncResultEvent;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;
import com.meltarix.portal.trackingcrashes.Level;
import com.meltarix.portal.trackingcrashes.Type;
import com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import de.web.mobile.android.mail.R;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

public abstract class BaseActivity extends AppCompatActivity implements SendToSettingsDialogFragment.SendToSettingsDialogInterface, PublicKeySync, BillingClientStateListener {
    /**
     * Request code that lets onActivityResult recognise the return from the interception dialog
     * and clear the in-progress flag.
     */
    private static final int INTERCEPTION_ACTIVITY_REQUEST_CODE = 6666;
    /**
     * Bundle key that carries interceptionHandlingInProgress across recreation, so a restored
     * activity still knows the interception dialog is open.
     */
    public static final String INTERCEPTION_IN_PROGRESS_KEY = "INTERCEPTION_IN_PROGRESS";
    /**
     * -333 acts as the "no account" value: enterAccount skips it, and
     * getPrivateKeyPasswordDelegate treats it as matching whatever delegate is cached.
     */
    protected long accountId = -333L;
    protected long folderId = FolderTypes.FOLDER_ID_INVALID;

    public abstract String getScreenName();

    @Inject
    LauncherBadge launcherBadge;
    @Inject
    ConsentStatusProvider consentStatusProvider;
    @Inject
    PayMailManager payMailManager;
    @Inject
    Preferences preferences;
    @Inject
    ReachTracker reachTracker;
    @Inject
    DeviceInfoHelper deviceInfoHelper;
    @Inject
    CrashManager crashManager;
    /**
     * Created in onCreate, then ended and set to null in onDestroy.
     */
    protected BillingClient billingClient;
    /**
     * Becomes true only when billing setup reports OK, and false again on disconnect.
     */
    protected boolean isBillingSupported;
    /**
     * Cached for the activity's lifetime and reused by onKeySync, onPasswordEntered and the
     * password getter and setter.
     */
    private PrivateKeyPasswordDelegate mPassHandlerDelegate;
    protected RxCommandExecutor rxCommandExecutor;
    protected UserActionPerformer userActionPerformer;
    /**
     * pinLockManager and trackerHelper are dereferenced in onResume without a null check, so they
     * must be assigned before the activity first resumes.
     */
    protected PinLockManager pinLockManager;
    protected Tracker trackerHelper;
    private Toolbar toolbar;

    /**
     * Read in onBillingSetupFinished without a null check, so it must be assigned before billing
     * setup reports OK.
     */
    protected BillingUserInventory billingUserInventory;

    /**
     * True from showInterception until the interception request returns; restored from the saved
     * state in onCreate.
     */
    private boolean interceptionHandlingInProgress;

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A fresh start (null bundle) or a missing key yields false.
        interceptionHandlingInProgress = savedInstanceState != null && savedInstanceState.getBoolean(INTERCEPTION_IN_PROGRESS_KEY, false);
        super.onCreate(savedInstanceState);
        // Fills the @Inject fields; deviceInfoHelper and the other injected fields are used only
        // after this line.
        ComponentProvider.getApplicationComponent().inject(this);
        // FLAG_SECURE makes the system treat the window content as secure, which blocks
        // screenshots while the app-wide setting disables them.
        if (!MailApplication.isScreenshotsEnabled()){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        BillingClient.Builder builder = BillingClient.newBuilder(getApplicationContext());
        // The billing library requires pending purchases to be enabled before build().
        builder.enablePendingPurchases();
        // The listener comes from an overridable hook, so subclasses can receive purchase updates;
        // the default ignores them.
        builder.setListener(getPurchaseUpdateListener());
        billingClient = builder.build();
        // The connection is asynchronous; its outcome arrives in onBillingSetupFinished or
        // onBillingServiceDisconnected on this activity.
        billingClient.startConnection(this);
        userActionPerformer = new UserActionPerformer();

        deviceInfoHelper.calculateDeviceInfo(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate has completed, so a layout set there already contains
        // R.id.toolbar.
        setupToolbar();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reach tracking runs only with the feature flag on and no user opted out; onStop checks
        // the same condition before stopping.
        if (useAGOFTracking()) {
            reachTracker.onActivityStart();
        }
    }

    protected void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        // Layouts without a toolbar leave the field null, which onKeyUp checks before handling the
        // menu key.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        // greenrobot EventBus rejects a second registration of the same subscriber, so it checks
        // first; onPause unregisters again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        enterAccount();
        trackerHelper.callIndexPixel(this);

        checkIsLocked();
        launcherBadge.resetShortcutBadgeCount();

        // Re-runs the interception handler for a sticky event whose OTT is still alive. The
        // handler removes the event once it is shown, so an interception that has already been
        // shown is not found here again.
        InterceptionFetchedEvent interceptionFetchedEvent = EventBus.getDefault().getStickyEvent(InterceptionFetchedEvent.class);
        if (interceptionFetchedEvent != null && InterceptionController.isInterceptionOttAlive(interceptionFetchedEvent.getOttTimestamp())) {
            onEventMainThread(interceptionFetchedEvent);
        }
        userActionPerformer.doAppConfigUpdate(false);
        addBreadcrumb();
    }

    /**
     * Records a navigation breadcrumb with the subclass's screen name on every resume, so crash
     * reports show the screens visited.
     */
    private void addBreadcrumb() {
        GenericBreadcrumb breadcrumb = new GenericBreadcrumb(Level.INFO,
            new Date(),
            Type.NAVIGATION,
            getScreenName(),
            "Activity#onResume()");
        crashManager.addBreadcrumb(breadcrumb);
    }

    protected void enterAccount() {
        if (accountId != -333L) {
            userActionPerformer.accountEntered(accountId);
        }
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume. Sticky events posted while paused stay stored
        // and are delivered when the activity registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (useAGOFTracking()) {
            reachTracker.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the billing connection opened in onCreate.
        billingClient.endConnection();
        billingClient = null;
    }

    @CallSuper
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the flag that onCreate reads back on recreation.
        outState.putBoolean(INTERCEPTION_IN_PROGRESS_KEY, interceptionHandlingInProgress);
    }

    public boolean useAGOFTracking() {
        // Requires both the build resource flag and that no user has opted out through consent.
        return hasAgofFeature() && !consentStatusProvider.hasAnyUserTgpOptedOut();
    }

    public boolean hasAgofFeature() {
        // Read from a boolean resource, so the value follows the resource configuration.
        return getResources().getBoolean(R.bool.feature_reach_tracking);
    }

    protected void checkIsLocked() {
        pinLockManager.showPinLockIfNeeded(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OTTJump ottJump) {
        // Removed at once so the same jump is not delivered again on the next registration, even
        // when the brand check below fails.
        EventBus.getDefault().removeStickyEvent(ottJump);

        Account account = preferences.getDefaultAccount();
        // Proceeds only when the default account's app brand name equals the brand detected for
        // the running application; otherwise the jump is dropped.
        if (account != null && TextUtils.equals(Brand.getAppBrandName(account.getBrand()),
                Brand.getAppBrandName(BrandHelper.detectBrand(this.getApplication())))) {
            payMailManager.setAdvertisementStatus(2, account);

            OTTJumpProgressFragment
                    .newInstance(
                            account.getAndroidAccount(this),
                            account.getOTTLoginUrl(),
                            ottJump,
                            R.color.customChromeTabActionBarColor,
                            R.string.txtLoading,
                            R.string.txtLoading)
                    .show(getSupportFragmentManager(), "OTTJumpProgress");
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ForceLogoutEvent forceLogoutEvent) {
        // Removed before handling so the logout is not replayed to another registering activity.
        EventBus.getDefault().removeStickyEvent(forceLogoutEvent);
        reactOnForceLogoutEvent(forceLogoutEvent);
    }

    public void reactOnForceLogoutEvent(final ForceLogoutEvent forceLogoutEvent) {
        userActionPerformer.reactOnForceLogout(forceLogoutEvent, this);
    }

    @Override
    public void resetWrongPasswordDialogInstance() {
        userActionPerformer.resetWrongPasswordInstance();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoSpaceLeftEvent noSpaceLeftEvent) {
        // Removed before the view check, so the notice is dropped rather than kept when no view
        // has focus.
        EventBus.getDefault().removeStickyEvent(noSpaceLeftEvent);
        View v = getViewForSnackbar();
        if (v == null) {
            return;
        }
        // Indefinite duration keeps the notice visible until the user dismisses it.
        Snackbar snackbar = ColoredSnackbar.make(v, R.string.yourDeviceHasNoStorageLeft, Snackbar.LENGTH_INDEFINITE);

        snackbar.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DraftsAreOverLimitEvent draftsAreOverLimitEvent) {
        // Adding the transaction to the back stack lets the back key pop the dialog.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        GenericDialogFragment
                .newInstance(
                        R.string.over_quota,
                        R.string.drafts_over_mailbox_freespace,
                        android.R.string.ok,
                        0,
                        true,
                        getApplicationContext()
                ).show(ft, "GenericDialogFragment")
        ;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PgpKeySyncResultEvent event) {
        performKeySyncEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InterceptionFetchedEvent interceptionFetchedEvent) {
        Timber.d("InterceptionFetchedEvent is triggered");
        // The event stays sticky if any condition fails, so a later resume or
        // interceptionHandlingInProgress() can still see it.
        if (InterceptionController.isInterceptionAllowed(preferences.getAccount(interceptionFetchedEvent.getAccountUuid()))
                && InterceptionController.isInterceptionOttAlive(interceptionFetchedEvent.getOttTimestamp())
                && !isFinishing()) {
            Timber.d("Showing the interception");
            showInterception(interceptionFetchedEvent.getInterceptionUrl(), interceptionFetchedEvent.getAccountUuid());
            // Removed only after the dialog is launched.
            EventBus.getDefault().removeStickyEvent(interceptionFetchedEvent);
        }
    }

    private void showInterception(String uri, String accountUuid) {
        // Set before the launch so interceptionHandlingInProgress() reports true while the dialog
        // is up.
        interceptionHandlingInProgress = true;
        Intent intent = new Intent(this, InterceptionDialogActivity.class);
        intent.putExtra("com.meltarix.portal.ui.WebViewDialogActivity.EXTRA_URL", uri);
        intent.putExtra("com.meltarix.portal.ui.WebViewDialogActivity.ACCOUNT_UUID", accountUuid);
        startActivityForResult(intent, INTERCEPTION_ACTIVITY_REQUEST_CODE);
        // Zero for both animations suppresses the transition into the dialog activity.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTERCEPTION_ACTIVITY_REQUEST_CODE) {
            // Cleared for any result code, including a cancelled dialog.
            interceptionHandlingInProgress = false;
        }
    }

    /**
     * Also true when a sticky interception with a live OTT has arrived but has not yet been shown,
     * so callers can hold back other UI.
     */
    protected boolean interceptionHandlingInProgress() {
        InterceptionFetchedEvent stickyEvent = EventBus.getDefault().getStickyEvent(InterceptionFetchedEvent.class);
        return interceptionHandlingInProgress
                || (stickyEvent != null && InterceptionController.isInterceptionOttAlive(stickyEvent.getOttTimestamp()));
    }

    protected void performKeySyncEvent(final PgpKeySyncResultEvent event) {
        // Action 1 prompts with isRetry true and action 3 with isRetry false. Any other action
        // shows the message as a snackbar only if it is not -1 and feedback was requested or the
        // message equals 1; for example, action 0 with feedback false and message 5 shows nothing.
        if (1 == event.getAction()) {
            onAskForPrivateKeyPassword(true, true);

        } else if (3 == event.getAction()) {
            onAskForPrivateKeyPassword(false, true);

        } else if (event.getMessage() != -1 && (event.getFeedbackRequested() || event.getMessage() == 1)) {
            showErrorSnackbar(null, event.getMessage());
        }
    }

    /**
     * A null listener gives a snackbar without a retry action, which is how performKeySyncEvent
     * calls it.
     */
    private void showErrorSnackbar(View.OnClickListener listener, int resId) {
        View v = getViewForSnackbar();
        if (v == null) {
            return;
        }
        Snackbar snackbar = ColoredSnackbar.make(v, resId, Snackbar.LENGTH_LONG);
        if (listener != null) {
            snackbar.setAction(R.string.retry_action, listener);
        }
        snackbar.show();
    }


    public View getViewForSnackbar() {
        // Returns the focused view, which may be null; every snackbar caller then shows nothing.
        // Subclasses can override this to supply a steadier anchor.
        return getCurrentFocus();
    }


    public long getAccountId() {
        return accountId;
    }

    public void onAskForPrivateKeyPassword(final boolean isRetry, final boolean feedback) {
        // Looking up the tag keeps a single password dialog on screen; requests that arrive while
        // one exists are ignored.
        final Fragment existingFragment =
                getSupportFragmentManager().findFragmentByTag("EnterPasswordDialogFragment");
        if (existingFragment == null) {
            final FragmentManager fm = getSupportFragmentManager();
            final EnterPasswordDialogFragment dialogFragment = EnterPasswordDialogFragment.newInstance(
                    accountId, isRetry, true, feedback);
            dialogFragment.show(fm, "EnterPasswordDialogFragment");
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key is consumed only when a toolbar exists; otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_MENU && this.toolbar != null) {
            // The menu key toggles the toolbar's overflow menu
            if (this.toolbar.isOverflowMenuShowing()) {
                this.toolbar.hideOverflowMenu();
            } else {
                this.toolbar.showOverflowMenu();
            }

            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onKeySync(final long accountId, final boolean feedback) {
        // Only the first call creates the delegate; later calls reuse it even when a different
        // accountId is passed.
        if (mPassHandlerDelegate == null) {
            mPassHandlerDelegate = getPrivateKeyPasswordDelegate(accountId);
        }
        // With no cached password the user is prompted; otherwise the PGP sync service starts with
        // that password.
        if (mPassHandlerDelegate.getPrivateKeyPassword() == null) {
            onAskForPrivateKeyPassword(false, feedback);
        } else {
            PgpIntentService.startActionSync(
                    BaseActivity.this,
                    mPassHandlerDelegate.getPrivateKeyPassword(),
                    accountId,
                    feedback);
        }
    }

    @Override
    public void onPasswordEntered(String password, boolean rememberPassword, boolean feedback) {
        // A null password reopens the prompt instead of syncing.
        if (password == null) {
            onAskForPrivateKeyPassword(false, feedback);
        } else {
            if (mPassHandlerDelegate == null) {
                mPassHandlerDelegate = getPrivateKeyPasswordDelegate(accountId);
            }
            // The password is handed to the delegate, then onKeySync runs again for this
            // activity's account.
            mPassHandlerDelegate.onPrivateKeyPasswordEntered(
                    password, rememberPassword, feedback, -1);
            onKeySync(getAccountId(), feedback);
        }
    }

    @Override
    public void onCancelPrivateKeyPassword(final boolean feedback) {
        Timber.w("showNoPasswordSnackbar");
        final View v = getViewForSnackbar();
        if (v == null) {
            return;
        }
        final Snackbar snackbar =
                ColoredSnackbar.make(v, R.string.pgp_error_wrong_password, Snackbar.LENGTH_INDEFINITE);
        // Retry clears any cached password before reopening the dialog, so the next sync asks
        // again.
        snackbar.setAction(
                R.string.retry_action,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPassHandlerDelegate != null) {
                            mPassHandlerDelegate.setPrivateKeyPassword(null);
                        }
                        onAskForPrivateKeyPassword(false, feedback);
                    }
                });
        snackbar.show();
    }

    /**
     * Returns the current PrivateKeyDelegate if it belongs to that account, otherwise a new one.
     */
    protected PrivateKeyPasswordDelegate getPrivateKeyPasswordDelegate(final long accountId) {
        // Example: with a delegate cached for account 5, a request for -333 or 5 returns it, while
        // a request for 7 builds a new delegate.
        if (mPassHandlerDelegate != null
                && (accountId == -333L
                || mPassHandlerDelegate.getAccountId() == accountId)) {
            return mPassHandlerDelegate;
        }
        // The new delegate is not cached here; the callers assign it to mPassHandlerDelegate.
        return new PrivateKeyPasswordDelegate(this, accountId);
    }

    public String getPrivateKeyPassword() {
        // Null until a delegate exists.
        if (mPassHandlerDelegate != null) {
            return mPassHandlerDelegate.getPrivateKeyPassword();
        }
        return null;
    }

    public void setPrivateKeyPassword(final String privateKeyPassword) {
        // No-op before a delegate exists.
        if (mPassHandlerDelegate != null) {
            mPassHandlerDelegate.setPrivateKeyPassword(privateKeyPassword);
        }
    }

    protected void setPrivateKeyPasswordDelegate(final PrivateKeyPasswordDelegate passwordDelegate) {
        mPassHandlerDelegate = passwordDelegate;
    }

    protected PurchasesUpdatedListener getPurchaseUpdateListener() {
        // Default no-op; subclasses override it to act on purchase updates.
        return (billingResult, purchases) -> {
            // Purchase updates are ignored by default
        };
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Non-OK responses leave isBillingSupported and the inventory unchanged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            isBillingSupported = true;
            // Reconciliation runs only when the inventory reports it is stale; setUpdatedNow at
            // the end marks it fresh.
            if (billingUserInventory.needsUpdate()) {
                Purchase.PurchasesResult response = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                List<Purchase> purchases = response.getPurchasesList();
                if (purchases != null && !purchases.isEmpty()) {
                    // Each product is added when some PURCHASED purchase's first SKU matches it,
                    // and removed otherwise. Example: products A and B with purchases [A
                    // purchased] adds and acknowledges A and removes B.
                    for (BillingProduct billingProduct : BillingProduct.values()) {
                        boolean purchased = false;
                        for (Purchase purchase : purchases) {
                            // Only the first SKU of each purchase is compared, and pending
                            // purchases do not count as purchased.
                            if (billingProduct.matches(purchase.getSkus().get(0)) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                billingUserInventory.addProduct(billingProduct);
                                billingUserInventory.setPurchasedSku(purchase.getSkus().get(0));
                                acknowledgePurchaseIfNeeded(purchase);
                                purchased = true;
                            }
                        }
                        if (!purchased) {
                            billingUserInventory.removeProduct(billingProduct);
                        }
                    }
                } else {
                    // A null or empty purchase list clears every product.
                    billingUserInventory.removeAllProducts();
                }
                billingUserInventory.setUpdatedNow();
            }
        }
    }

    private void acknowledgePurchaseIfNeeded(Purchase purchase) {
        // Purchases that are already acknowledged are skipped.
        if (!purchase.isAcknowledged()) {
            Timber.d("acknowledgePurchaseIfNeeded - not acknowledged yet");
            AcknowledgePurchaseParams.Builder acknowledgePurchaseParamsBuilder = AcknowledgePurchaseParams.newBuilder();
            acknowledgePurchaseParamsBuilder.setPurchaseToken(purchase.getPurchaseToken());
            AcknowledgePurchaseParams acknowledgePurchaseParams = acknowledgePurchaseParamsBuilder.build();
            // The acknowledgement is asynchronous; the inventory is marked done only when the
            // response is OK.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                Timber.d("Purchase acknowledgement result: %s - %s", billingResult.getResponseCode(), billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingUserInventory.setAcknowledgementDone();
                }
            });
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only clears the flag; no reconnection is attempted here.
        isBillingSupported = false;
    }
}
