/*
 * Checks two message routes. AppMessageDispatcher hands a templated error only to subscribers
 * whose account supplier, location and category all match the publish call.
 * MailSentEventDispatcher forwards only the sent events of the account it was last set to. Both
 * tests subscribe before anything is published, so TestObserver records every delivered value.
 */
package com.meltarix.portal.event.stream;

import static org.junit.Assert.assertEquals;

import com.meltarix.portal.mail.R;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Messages of the operation queue and of sending reach only the screen of the account and place
 * they were published for.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMessageDispatcherTest {

    @Test
    public void templatedErrorReachesOnlyTheMailListOfItsAccount() {
        AppMessageDispatcher dispatcher = new AppMessageDispatcher(RuntimeEnvironment.getApplication());
        // The account is given as a supplier, so the dispatcher asks for the current account when
        // a message arrives rather than when subscribing.
        TestObserver<AppMessage> account7 = dispatcher
                .subscribe(() -> 7L, AppMessageLocation.MAIL_LIST, AppMessageCategory.ERROR).test();
        TestObserver<AppMessage> infoOnly = dispatcher
                .subscribe(() -> 7L, AppMessageLocation.MAIL_LIST, AppMessageCategory.INFO).test();

        // This error is published for account 8 on the same location and category, so the
        // account-7 subscriber must not receive it.
        dispatcher.publishTemplatedError(8L, AppMessageLocation.MAIL_LIST, new ErrorAppMessageTemplate(1,
                R.plurals.operation_queue_subject_mail, R.plurals.operation_queue_operation_move,
                R.string.operation_queue_server_error, R.string.operation_queue_user_action_retry_later));
        // The count 3 selects the plural forms of subject and operation. The expected text below
        // shows it as "move 3 mails", followed by the server-error and retry-later strings.
        dispatcher.publishTemplatedError(7L, AppMessageLocation.MAIL_LIST, new ErrorAppMessageTemplate(3,
                R.plurals.operation_queue_subject_mail, R.plurals.operation_queue_operation_move,
                R.string.operation_queue_server_error, R.string.operation_queue_user_action_retry_later));

        account7.assertValueCount(1);
        assertEquals("Could not move 3 mails: the server did not accept it. Please try again later.",
                account7.values().get(0).getText());
        // Same account and location but category INFO: an ERROR message must not reach it.
        infoOnly.assertNoValues();
    }

    @Test
    public void mailSentEventsFollowTheShownAccount() {
        MailSentEventDispatcher dispatcher = new MailSentEventDispatcher();
        TestObserver<MailSentEvent> events = dispatcher.subscribe().test();

        // Must be set before dispatching. Events whose first argument differs from this account
        // are dropped.
        dispatcher.setAccountId(1L);
        dispatcher.dispatch(2L, 10L, R.string.message_sent_failed, false);
        dispatcher.dispatch(1L, 11L, R.string.message_been_sent, true);

        // Mail 10 was dispatched for account 2 and was filtered out, so the only value is mail 11.
        events.assertValueCount(1);
        assertEquals(11L, events.values().get(0).getMailId());
    }
}
