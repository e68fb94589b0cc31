/*
 * Cancels the news subscription, then the push registration, and clears the stored type and
 * receiver URN only when both succeed. The type is either fixed at construction or read from the
 * magazine preferences when the command runs. The install id and URN sent are the ones
 * RegisterNewsPushCommand stored.
 */
package com.meltarix.portal.magazine.push;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import javax.inject.Inject;

/**
 * Ends the breaking-news subscription of the account (of the given type, by default the one
 * stored) and removes the device's push registration. Answers false when the service refused.
 */
public class UnregisterNewsPushCommand implements Command<Boolean> {

    private final Account account;
    private final SubscriptionType subscriptionType;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    public UnregisterNewsPushCommand(Account account) {
        this(account, null);
    }

    public UnregisterNewsPushCommand(Account account, SubscriptionType subscriptionType) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.subscriptionType = subscriptionType;
    }

    @Override
    public Boolean doCommand() throws CommandException {
        MagazinePreferenceManager magazinePreferenceManager = new MagazinePreferenceManager();
        NewsPushTokenStore tokenStore =
                new NewsPushTokenStore(ComponentProvider.getApplicationComponent().getApplicationContext());
        SubscriptionType type = subscriptionType != null ? subscriptionType : magazinePreferenceManager.getSubscriptionType();
        try {
            MailCommunicator communicator = mailCommunicatorProvider.getMailCommunicator(account.getUuid());
            // NOT_SUBSCRIBED counts as success without any request. For any other type, the news
            // service is called with false, the opposite of registration.
            boolean success = type == SubscriptionType.NOT_SUBSCRIBED
                    || communicator.performNewsServiceRequest(false, type).isSuccessful();
            // The &= still runs the push unregistration when the first request failed, and success
            // stays false if either one failed. For example, true followed by a refusal gives
            // false.
            success &= communicator.unregisterNewsPush(tokenStore.getPushReceiverUrn(),
                    magazinePreferenceManager.getApplicationId()).isSuccessful();
            // A failed run keeps the stored type and URN, so a later run sends the same values
            // again. Exceptions are wrapped in CommandException and nothing is cleared.
            if (success) {
                magazinePreferenceManager.setBreakingNewsSubscriptionType(SubscriptionType.NOT_SUBSCRIBED);
                tokenStore.setPushReceiverUrn("");
            }
            return success;
        } catch (Exception e) {
            throw new CommandException("News push unregistration failed", e);
        }
    }
}
