/*
 * Reacts to host account events for the magazine module: deletion, token refresh and selection are
 * only logged at warn level, while adding an account may also subscribe it to breaking news push.
 * The subscription path looks the added account up by UUID in Preferences, compares its id with
 * the magazine push account id from MagazinePushAccountManager, and only on a match records a
 * tracking event and registers through NewsPushCommandWrapper. All collaborators are passed in
 * through the constructor and held in final fields.
 */
package com.meltarix.portal.magazine;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountEvents;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.magazine.push.SubscriptionType;
import com.meltarix.portal.tracking.MailTrackerSections;

import timber.log.Timber;

public class AccountEventHandler implements AccountEvents {
    private final Preferences preferences;
    private final MagazinePushAccountManager magazinePushAccountManager;
    private final FeatureManager featureManager;
    private final NewsPushCommandWrapper newsPushCommandWrapper;
    private final Tracker trackerHelper;

    public AccountEventHandler(FeatureManager featureManager, MagazinePushAccountManager magazinePushAccountManager,
                               Preferences preferences, NewsPushCommandWrapper newsPushCommandWrapper, Tracker trackerHelper) {
        this.featureManager = featureManager;
        this.magazinePushAccountManager = magazinePushAccountManager;
        this.preferences = preferences;
        this.newsPushCommandWrapper = newsPushCommandWrapper;
        this.trackerHelper = trackerHelper;
    }

    @Override
    public void onAccountDeleted(HostAccount deletedAccount) {
        if (deletedAccount != null) {
            Timber.w("Called onAccountDeleted - deleted account is %s", deletedAccount.toString());
        }
    }

    @Override
    public void onAccountAdded(HostAccount addedAccount) {
        if (addedAccount != null) {
            Timber.w("Called onAccountAdded - added account is %s", addedAccount.toString());
        }
        // Runs even when the added account is null; a null account is not subscribed.
        subscribeToBreakingNewsPush(addedAccount);
    }

    /**
     * Three checks must all pass: a non-null account, the BREAKING_NEWS_ALWAYS_SUBSCRIBED feature
     * enabled, and a local Account found for the UUID; if any fails the method returns without
     * doing anything.
     */
    private void subscribeToBreakingNewsPush(HostAccount addedAccount) {
        if (addedAccount != null && featureManager.isFeatureEnabled(FeatureEnum.BREAKING_NEWS_ALWAYS_SUBSCRIBED)) {
            final MagazinePreferenceManager preferenceManager = new MagazinePreferenceManager();
            Account account = preferences.getAccount(addedAccount.getUuid());
            if (account != null) {
                // A new MagazinePreferenceManager is built on each call and handed to the manager
                // to read the push account id. Example: if the manager returns 3 and the added
                // account's id is 3, registration starts; for an account with id 5 nothing
                // happens.
                long magazinePushAccountId = magazinePushAccountManager.getMagazinePushAccountId(preferenceManager);
                Timber.d("Check for news push capability of %s and find existing magazinePushAccountId %s", account, magazinePushAccountId);
                if (magazinePushAccountId == account.getId()) {
                    Timber.d("New account is matching for news push -> start registering");
                    try {
                        // Tracking fires before registration, so a CommandException from
                        // registerForNewsPush still leaves the NEWS_PUSH_ON_AUTO event recorded;
                        // the exception is only logged and not rethrown, so onAccountAdded returns
                        // normally.
                        trackerHelper.callTracker(MailTrackerSections.NEWS_PUSH_ON_AUTO);
                        newsPushCommandWrapper.registerForNewsPush(account, SubscriptionType.NEWS_BADGE);
                    } catch (CommandException e) {
                        Timber.e(e, "Error while registering for news push");
                    }
                }
            }
        }
    }

    @Override
    public void onTokenRefreshed(HostAccount refreshedAccount) {
        if (refreshedAccount != null) {
            Timber.w("Called onTokenRefreshed - refreshed account is %s", refreshedAccount.toString());
        }
    }

    @Override
    public void onAccountSelected(HostAccount selectedAccount) {
        if (selectedAccount != null) {
            Timber.w("Called onAccountSelected - refreshed account is %s", selectedAccount.toString());
        }
    }
}
