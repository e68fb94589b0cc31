/*
 * Refreshes an account's spam setting mode from the server, at most once per refresh timeout.
 * doCommand compares the current time with the account's stored next-check time and fetches only
 * once that time has passed. It then stores a new next-check time from getNextCheckTime. A
 * RequestException is logged and swallowed, so request failures do not surface as a
 * CommandException.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.core.restmail.SpamSetting;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.SpamSettingsConfigBlock;
import com.meltarix.portal.network.MailCommunicatorProvider;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

public class GetSpamSettingCommand implements CompletableCommand {

    @Inject
    Context context;

    @Inject
    Preferences preferences;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    SpamSettingsConfigBlock spamSettingsConfigBlock;

    private final Account account;

    public GetSpamSettingCommand(long accountId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = preferences.getAccount(accountId);
    }

    @Override
    public void doCommand() throws CommandException {
        try {
            if (account != null) {
                long nextCheck = account.getSpamSettingNextCheck();
                long currentTime = System.currentTimeMillis();
                // The test is strictly greater, so a call at exactly the stored time does not
                // fetch; a null account skips the whole check.
                if (currentTime > nextCheck) {
                    Response<SpamSetting> spamSettingResponse
                            = mailCommunicatorProvider.getMailCommunicator(account.getUuid()).getSpamSetting();

                    if (spamSettingResponse.isSuccessful()) {
                        account.setSpamSettingMode(spamSettingResponse.body().getSpamMode());
                    }
                    // Set whether or not the reply was successful, so an error status waits a full
                    // timeout before the next try; a RequestException skips this line, so the next
                    // call fetches again. For example, a timeout of 3600000 ms at now 1000 gives a
                    // next check of 3601000.
                    account.setSpamSettingNextCheck(getNextCheckTime());
                }
            }
        } catch (RequestException e) {
            Timber.e(e, "Error while getting Spam Settings");
        }
    }

    /**
     * Protected so a subclass can supply a different schedule; the result is absolute
     * milliseconds, matching the currentTimeMillis comparison in doCommand.
     */
    protected long getNextCheckTime() {
        return System.currentTimeMillis() + spamSettingsConfigBlock.getRefreshTimeout();
    }
}
