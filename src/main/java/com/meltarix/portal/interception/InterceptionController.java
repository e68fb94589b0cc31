/*
 * checkForInterceptions starts one url command for each account that isInterceptionAllowed accepts
 * and counts finished accounts in a shared AtomicInteger. A successful fetch stores its url and
 * fetch time in the account; isInterceptionOttAlive and areThereValidInterceptions later read
 * those values back.
 */
package com.meltarix.portal.interception;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.ads.GetInterceptionUrlCommand;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.ConfigHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * Asks the interception service of each account for a page to show over the app. A fetched page is stored in the
 * account and posted as a sticky {@link InterceptionFetchedEvent}; the open activity shows it. An account gets at
 * most one interception per frequency cap (hours, from the remote config), and a page is only shown while its
 * one-time login token lives.
 */
public final class InterceptionController {

    /** How long the one-time token in an interception url stays valid. */
    static final long OTT_LIFETIME_MILLIS = TimeUnit.MINUTES.toMillis(5);

    /** Told once every account has been checked. */
    public interface InterceptionUrlCheckedCallback {
        void onInterceptionUrlChecked();
    }

    private InterceptionController() {
    }

    public static void checkForInterceptions(InterceptionUrlCheckedCallback callback) {
        Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        RxCommandExecutor executor = ComponentProvider.getApplicationComponent().getRxCommandExecutor();
        Account[] accounts = preferences.getAccounts();
        // The count is one per account plus one for the loop itself. The closing done() drops the
        // extra one, so the callback can't fire while accounts are still being started, even if
        // commands answer synchronously. With two accounts the count starts at 3; with none it
        // starts at 1 and the callback fires at once.
        AtomicInteger pending = new AtomicInteger(accounts.length + 1);
        for (Account account : accounts) {
            // A skipped account still counts down; otherwise the total would never reach zero.
            if (!isInterceptionAllowed(account)) {
                done(pending, callback);
                continue;
            }
            String accountUuid = account.getUuid();
            executor.execute(new GetInterceptionUrlCommand(accountUuid), uri -> {
                // The same instant goes into the account and into the event, so both measure the
                // token's life from one time.
                long now = System.currentTimeMillis();
                account.storeInterceptionUrl(uri.toString());
                account.storeInterceptionOttTimestamp(now);
                EventBus.getDefault().postSticky(new InterceptionFetchedEvent(accountUuid, uri.toString(), now));
                done(pending, callback);
            }, throwable -> {
                Timber.d(throwable, "No interception for this account");
                done(pending, callback);
            });
        }
        done(pending, callback);
    }

    private static void done(AtomicInteger pending, InterceptionUrlCheckedCallback callback) {
        // Only the decrement that reaches zero calls back, so the callback runs once, on the
        // thread that makes that last call; a null callback is allowed.
        if (pending.decrementAndGet() == 0 && callback != null) {
            callback.onInterceptionUrlChecked();
        }
    }

    /**
     * True for an account of a brand with an interception service whose last interception is older than the
     * frequency cap.
     */
    public static boolean isInterceptionAllowed(Account account) {
        if (account == null || account.getOTTServiceId() == null) {
            return false;
        }
        long cap = TimeUnit.HOURS.toMillis(ConfigHandler.getInterceptionFrequencyCap());
        // With a cap of 24 the limit is 86,400,000 ms, so an interception shown 25 hours ago
        // allows another and one shown 23 hours ago does not.
        return System.currentTimeMillis() - account.getInterceptionShownTimestamp() >= cap;
    }

    public static boolean isInterceptionOttAlive(long ottTimestamp) {
        long age = System.currentTimeMillis() - ottTimestamp;
        // A negative age, meaning a stored time ahead of the clock, counts as dead; a token
        // fetched 4 minutes ago is alive, and one at exactly 5 minutes is not.
        return age >= 0 && age < OTT_LIFETIME_MILLIS;
    }

    /** True while some account holds a fetched interception page whose token still lives. */
    public static boolean areThereValidInterceptions() {
        for (Account account : ComponentProvider.getApplicationComponent().getPreferences().getAccounts()) {
            if (account.getInterceptionUrl() != null && isInterceptionOttAlive(account.getInterceptionOttTimestamp())) {
                return true;
            }
        }
        return false;
    }
}
