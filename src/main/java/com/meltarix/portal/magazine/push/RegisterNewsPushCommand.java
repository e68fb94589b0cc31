/*
 * Registers a push token and then a news subscription for one account, and only when both requests
 * succeed stores the type, account id and time in the magazine preferences. The install id comes
 * from those preferences and is created once if it is empty. The text returned by the push
 * registration is kept in the token store as the receiver URN, which UnregisterNewsPushCommand
 * later sends back.
 */
package com.meltarix.portal.magazine.push;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.util.UUID;

import javax.inject.Inject;

import okhttp3.ResponseBody;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Registers this device for breaking news of the account: the FCM token at the news push service,
 * then the subscription type at the news service. On success the type and the push account are
 * remembered. Answers false when either request fails.
 */
public class RegisterNewsPushCommand implements Command<Boolean> {

    private final Account account;
    private final SubscriptionType subscriptionType;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    public RegisterNewsPushCommand(Account account, SubscriptionType subscriptionType) {
        // Injection runs first, so mailCommunicatorProvider is already set when doCommand runs.
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.subscriptionType = subscriptionType;
    }

    @Override
    public Boolean doCommand() throws CommandException {
        MagazinePreferenceManager magazinePreferenceManager = new MagazinePreferenceManager();
        NewsPushTokenStore tokenStore =
                new NewsPushTokenStore(ComponentProvider.getApplicationComponent().getApplicationContext());
        String appInstallId = magazinePreferenceManager.getApplicationId();
        // The new random id is saved before any request, so later runs reuse it, including retries
        // after a failure.
        if (appInstallId.isEmpty()) {
            appInstallId = UUID.randomUUID().toString();
            magazinePreferenceManager.setApplicationId(appInstallId);
        }
        try {
            MailCommunicator communicator = mailCommunicatorProvider.getMailCommunicator(account.getUuid());
            Response<ResponseBody> registration = communicator.registerNewsPush(new NewsPushRegistrationBody(
                    tokenStore.getPushToken(), appInstallId, subscriptionType.getStringType()));
            if (!registration.isSuccessful()) {
                Timber.w("News push registration failed: %s", registration.code());
                return false;
            }
            ResponseBody body = registration.body();
            if (body != null) {
                // The body is read and trimmed, so an empty body stores an empty URN. A missing
                // body leaves the old URN in place.
                tokenStore.setPushReceiverUrn(body.string().trim());
            }
            // This call passes true, where unregistration passes false. If the service refuses,
            // the result is false, and the URN stored above stays.
            if (!communicator.performNewsServiceRequest(true, subscriptionType).isSuccessful()) {
                return false;
            }
        } catch (Exception e) {
            // Any failure, such as a network error or an unreadable body, becomes a
            // CommandException, and none of the preferences below is written.
            throw new CommandException("News push registration failed", e);
        }
        magazinePreferenceManager.setBreakingNewsSubscriptionType(subscriptionType);
        magazinePreferenceManager.setPushUserAccountId(account.getId());
        magazinePreferenceManager.setLastPushRegisterDate(System.currentTimeMillis());
        return true;
    }
}
