/*
 * Registers and unregisters every stored account with the push request handler for a given FCM
 * token, each time on the IO scheduler and without waiting for the result; success or failure is
 * only logged. The push-enabled preference is read once when the instance is created.
 * updatePushSubscriptionIfNeeded compares that snapshot with the current preference and either
 * asks the host to initialise Firebase or unregisters all accounts and asks the host to remove the
 * instance id.
 */
package com.meltarix.portal.android.onlinestorage.push

import android.annotation.SuppressLint

import com.google.firebase.iid.FirebaseInstanceId
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class CloudPush(
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val cloudPushRequestHandler: CloudPushRequestHandler,
    private val appSettingsPreferences: AppSettingsPreferences,
    private val hostApi: HostApi
) {
    /**
     * Snapshot taken once; if the setting is switched on and back off during this instance's
     * lifetime, updatePushSubscriptionIfNeeded sees no change and does nothing.
     */
    private val initialPushState: Boolean = appSettingsPreferences.pushEnabled

    @SuppressLint("CheckResult")
    fun registerAccountsForPush(token: String) {
        Completable.fromAction {
            // Accounts are registered one after another inside a single Completable, so an
            // exception from one register call stops the remaining accounts and reaches the error
            // callback.
            onlineStorageAccountManager.getListOfAccounts().forEach { account ->
                Timber.i("Setting up pushers for account %s", account.getLoginName())
                cloudPushRequestHandler.register(account, token)
            }
        }.subscribeOn(Schedulers.io())
            .subscribe({ Timber.i("Registering accounts for push successful!") },
                { Timber.e(it, "Registering accounts for push failed") })
    }

    @SuppressLint("CheckResult")
    private fun unregisterAllAccountsFromPush(registrationToken: String) {
        Completable.fromAction {
            for (account in onlineStorageAccountManager.getListOfAccounts()) {
                // Each call starts its own asynchronous subscription, so this loop only schedules
                // the unregistrations, and the outer success log fires before they have finished.
                unregisterAccountFromPush(registrationToken, account)
            }
        }.subscribeOn(Schedulers.io())
                .subscribe({ Timber.i("Unregistering FCM Token  successful!") },
                    { Timber.e(it, "Unregistering FCM Token failed") })
    }

    @SuppressLint("CheckResult")
    fun unregisterAccountFromPush(registrationToken: String, account: OnlineStorageAccount) {
        Completable.fromAction {
            cloudPushRequestHandler.unregister(account, registrationToken)
        }.subscribeOn(Schedulers.io())
            .subscribe({ Timber.i("Unregistering account from push successful!") },
                { Timber.e(it, "Unregistering account from push failed") })
    }

    fun isPushEnabled(): Boolean {
        return appSettingsPreferences.pushEnabled
    }

    fun setPushEnabled(enabled: Boolean) {
        appSettingsPreferences.pushEnabled = enabled
    }

    /**
     * Respects any push option changes the user made and sets up or reverts the push notification
     * services accordingly.
     */
    fun updatePushSubscriptionIfNeeded() {
        // Example: false at construction and true now requests Firebase initialisation; true then
        // false unregisters all accounts and requests instance id removal; unchanged does nothing.
        if (initialPushState != isPushEnabled()) {
            if (isPushEnabled()) {
                hostApi.requestFirebaseInitialization()
            } else {
                val instanceId = FirebaseInstanceId.getInstance()
                // Only the success listener is attached, so if the instance id lookup fails, no
                // unregistration or removal happens.
                instanceId.instanceId.addOnSuccessListener {
                    // unregister all accounts from push and remove this device's fcm instanceId
                    unregisterAllAccountsFromPush(it.token)
                    // Removal is requested right after the unregistrations are scheduled, so they
                    // may still be running on the IO thread.
                    hostApi.requestInstanceIdRemoval()
                }
            }
        }
    }
}
