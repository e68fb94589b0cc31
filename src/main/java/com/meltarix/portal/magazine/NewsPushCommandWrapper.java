/*
 * Runs one news-push registration and reports failure as an exception, so callers need not check a
 * boolean result.
 */
package com.meltarix.portal.magazine;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand;
import com.meltarix.portal.magazine.push.SubscriptionType;

/**
 * Runs the news push registration on the calling thread (blocking).
 */
public class NewsPushCommandWrapper {

    /** Throws when the registration did not go through. */
    public void registerForNewsPush(Account account, SubscriptionType subscriptionType) throws CommandException {
        // A new command is built for every call, and nothing is kept between registrations; a
        // false result from doCommand() becomes the exception below.
        if (!new RegisterNewsPushCommand(account, subscriptionType).doCommand()) {
            throw new CommandException("News push registration failed");
        }
    }
}
