/*
 * Builds the intents and starts the activities for composing mail. New mail, reply, reply all and
 * forward go to whichever compose screen isNewComposeEnabled picks at the moment of the call.
 * Opening a draft and sharing the public key always use ComposeActivityCompose. The two screens
 * take different extras: the new one uses its own action and key constants, while the classic one
 * uses plain action names with the "mail_id" and "account_id" keys.
 */
package com.meltarix.portal.ui.maillist;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.meltarix.portal.android.mail.compose.ComposeActivityCompose;
import com.meltarix.portal.ui.compose.MailComposeActivity;

/**
 * Opens the compose screen for a new mail, a reply, a forward or a draft. Which screen is used follows the compose
 * toggle: the new compose activity when its share target is enabled (ComposeToggle switches it with the NEW_COMPOSE
 * feature), else the classic {@link MailComposeActivity}.
 */
public class MailComposeStarter {

    private static final String CLASSIC_EXTRA_MAIL_ID = "mail_id";
    private static final String CLASSIC_EXTRA_ACCOUNT_ID = "account_id";

    /**
     * Reads the current component state on every call with no caching, so a toggle change applies
     * from the next intent on.
     */
    public boolean isNewComposeEnabled(final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final ComponentName component = new ComponentName(context.getPackageName(),
            context.getPackageName() + ".NewComposeShareTarget");
        final int state = packageManager.getComponentEnabledSetting(component);
        // DEFAULT means there is no runtime override, so the manifest's enabled attribute decides.
        // If the component does not exist, new compose counts as off.
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            try {
                return packageManager.getActivityInfo(component, 0).enabled;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        // Any other explicit state, such as DISABLED or DISABLED_USER, gives false.
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /** A new mail from the given account. */
    public Intent createComposeIntent(final Context context, final long accountId) {
        if (isNewComposeEnabled(context)) {
            return new Intent(context, ComposeActivityCompose.class)
                .putExtra(ComposeActivityCompose.EXTRA_ACCOUNT_ID_KEY, accountId);
        }
        return new Intent(context, MailComposeActivity.class).putExtra(CLASSIC_EXTRA_ACCOUNT_ID, accountId);
    }

    /** Continues the given draft of the account in the new compose screen. */
    public void startCompose(final Activity activity, final long accountId, final long draftId) {
        // Does not check the toggle, so drafts open in the new screen even when new compose is
        // off.
        activity.startActivity(new Intent(activity, ComposeActivityCompose.class)
            .setAction(ComposeActivityCompose.INTENT_ACTION_OPEN_DRAFT)
            .putExtra(ComposeActivityCompose.EXTRA_ACCOUNT_ID_KEY, accountId)
            .putExtra(ComposeActivityCompose.EXTRA_DRAFT_ID_KEY, draftId));
    }

    public Intent getReplyMessageIntent(final Context context, final long mailId, final boolean fromNotification) {
        // The from-notification extra is added on both paths, so the classic screen also receives
        // it under the new screen's key.
        return createAnswerIntent(context, mailId, ComposeActivityCompose.INTENT_ACTION_REPLY, "reply")
            .putExtra(ComposeActivityCompose.EXTRA_FROM_NOTIFICATION, fromNotification);
    }

    public void startReplyMessage(final Activity activity, final long mailId) {
        activity.startActivity(getReplyMessageIntent(activity, mailId, false));
    }

    public void startReplyAllMessage(final Activity activity, final long mailId) {
        activity.startActivity(createAnswerIntent(activity, mailId, ComposeActivityCompose.INTENT_ACTION_REPLY_ALL,
            "reply_all"));
    }

    public void startForwardMessage(final Activity activity, final long mailId) {
        activity.startActivity(createAnswerIntent(activity, mailId, ComposeActivityCompose.INTENT_ACTION_FORWARD,
            "forward"));
    }

    /** A new mail of the account carrying the account's public PGP key (new compose screen). */
    public Intent createPublicKeyShareIntent(final Context context, final long accountId) {
        return new Intent(context, ComposeActivityCompose.class)
            .setAction(ComposeActivityCompose.INTENT_ACTION_SHARE_PUBLIC_KEY)
            .putExtra(ComposeActivityCompose.EXTRA_ACCOUNT_ID_KEY, accountId);
    }

    /**
     * Example: mail 42 with the toggle off and classicAction "reply_all" gives a
     * MailComposeActivity intent with action "reply_all" and extra mail_id 42. With the toggle on,
     * it gives a ComposeActivityCompose intent with INTENT_ACTION_REPLY_ALL and the mail id under
     * EXTRA_QUOTE_MAIL_ID_KEY.
     */
    private Intent createAnswerIntent(final Context context, final long mailId, final String newComposeAction,
                                      final String classicAction) {
        if (isNewComposeEnabled(context)) {
            return new Intent(context, ComposeActivityCompose.class)
                .setAction(newComposeAction)
                .putExtra(ComposeActivityCompose.EXTRA_QUOTE_MAIL_ID_KEY, mailId);
        }
        return new Intent(context, MailComposeActivity.class)
            .setAction(classicAction)
            .putExtra(CLASSIC_EXTRA_MAIL_ID, mailId);
    }
}
