/*
 * Registers the device's push URN with the server for each push account and records the URN it
 * sent under each account uuid in a private preferences file. registerCloudMessaging compares that
 * record with the current token and queues a background registration for every account that
 * differs. register stores the URN only after the command succeeds, so a failed attempt is
 * repeated on the next call. The constructor fills the injected fields before any other method can
 * use them.
 */
package com.meltarix.portal.core.restmail;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.contracts.AccountCleaningData;
import com.meltarix.portal.android.mail.contracts.AccountDataHolder;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.mail.rest.push.RegisterPushCommand;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Registers the device's Firebase push token as push receiver of every account that uses push,
 * and remembers per account that it did, so a registration is only repeated when forced or when
 * the token changed.
 */
public class RESTPushRegistrar implements AccountDataHolder {
    private static final String PREFS = "rest_push_registrations";
    /**
     * One worker thread shared by all instances, so registrations run one after another and never
     * on the caller's thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    @Inject
    Context context;

    @Inject
    PlayStoreAvailabilityHelper playStoreAvailabilityHelper;

    public RESTPushRegistrar() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    private SharedPreferences registrations() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The URN under which the push service knows this device, or null without a token. */
    public String getFirebaseMessagingURN() {
        String token = new FirebasePushPreferences().getPushToken();
        // An empty or missing token yields null, and every caller then stops early.
        return TextUtils.isEmpty(token) ? null : "urn:firebase:" + token;
    }

    public boolean isRegisteredForCloudMessaging() {
        String urn = getFirebaseMessagingURN();
        // True when any account's stored value equals the current URN, not only when every push
        // account has it.
        return urn != null && registrations().getAll().containsValue(urn);
    }

    /** Registers in the background every push account that is not yet registered with the token. */
    public void registerCloudMessaging(boolean force) {
        if (!playStoreAvailabilityHelper.isGooglePlayServiceAvailable()) {
            return;
        }
        final String urn = getFirebaseMessagingURN();
        if (urn == null) {
            return;
        }
        for (final Account account : ComponentProvider.getApplicationComponent().getPreferences().getAccounts()) {
            if (!account.isUsingPush()) {
                continue;
            }
            // Without force, an account whose stored URN already matches is skipped; a missing
            // entry never matches, so new accounts are always registered.
            if (force || !urn.equals(registrations().getString(account.getUuid(), null))) {
                EXECUTOR.execute(() -> register(account, urn));
            }
        }
    }

    private void register(Account account, String urn) {
        try {
            new RegisterPushCommand(account, urn).doCommand();
            // Written only after doCommand returns, so a failure keeps the old value and the next
            // run tries again.
            registrations().edit().putString(account.getUuid(), urn).apply();
        } catch (CommandException e) {
            Timber.w(e, "Push registration failed for %s", account);
        }
    }

    /** The removed account's push registration is forgotten. */
    @Override
    public void cleanAccountData(Context context, AccountCleaningData accountCleaningData) {
        registrations().edit().remove(accountCleaningData.getAccountUuid()).apply();
    }

    public void clearAllPushRegistrationStates() {
        // Clearing every entry makes the next registerCloudMessaging call register all push
        // accounts, as force would.
        registrations().edit().clear().apply();
    }
}
