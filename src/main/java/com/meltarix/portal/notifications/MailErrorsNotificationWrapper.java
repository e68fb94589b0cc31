/*
 * Chooses which error type an outbox failure maps to and hands the account and count to
 * MailErrorsNotificationHelper, which builds the notification. @Reusable lets Dagger share an
 * instance but does not promise a single one, so the class holds no state besides the helper.
 */
package com.meltarix.portal.notifications;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.commands.QueueException;

import javax.inject.Inject;

import dagger.Reusable;

/**
 * Turns a failed send of the outbox into the matching error notification.
 */
@Reusable
public class MailErrorsNotificationWrapper {

    private final MailErrorsNotificationHelper mailErrorsNotificationHelper;

    @Inject
    public MailErrorsNotificationWrapper(MailErrorsNotificationHelper mailErrorsNotificationHelper) {
        this.mailErrorsNotificationHelper = mailErrorsNotificationHelper;
    }

    public void showPermanentErrorNotification(Account account, QueueException exception, int failedMailsCount) {
        // The count is passed through unchanged; MessageSentErrorType later shows at least 1.
        mailErrorsNotificationHelper.showErrorNotification(account, MessageSentErrorType.PERMANENT, failedMailsCount);
    }

    public void showTemporaryErrorNotification(Account account, QueueException exception, int failedMailsCount) {
        mailErrorsNotificationHelper.showErrorNotification(account, MessageSentErrorType.TEMPORARY, failedMailsCount);
    }
}
