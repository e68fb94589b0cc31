/*
 * Foreground service that either syncs a PGP keyring or checks whether a sync is needed. The two
 * static starters put an action and extras into an Intent and start this service through
 * ServiceStarter. handleIntent passes each non-null Intent to performIntentAction, which reads the
 * extras back and calls PgpIntentServiceHelper. Any exception thrown on that path is logged and
 * swallowed. An account id missing from the Intent falls back to -333, and such Intents do
 * nothing.
 */
package com.meltarix.portal.service.pgp;

import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.service.ForegroundIntentService;
import com.meltarix.portal.service.ServiceStarter;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

/**
 * Foreground service that runs PGP keyring sync actions.
 */
public class PgpIntentService extends ForegroundIntentService {
    /**
     * Also passed to the superclass constructor.
     */
    public static final String TAG = PgpIntentService.class.getCanonicalName();

    /**
     * Each starter sets one of these actions, and performIntentAction switches on the same
     * constants.
     */
    private static final String ACTION_SYNC = "com.meltarix.portal.pgpintentservice.action.SYNC";
    private static final String ACTION_CHECK_IF_SYNC_NEEDED = "com.meltarix.portal.pgpintentservice.action.CHECK_IF_SYNC_NEEDED";

    private static final String EXTRA_FEEDBACK = "com.meltarix.portal.pgpintentservice.extra.FEEDBACK";
    private static final String EXTRA_PASSWORD = "com.meltarix.portal.pgpintentservice.extra.PASSWORD";
    private static final String EXTRA_ACCOUNT_ID = "com.meltarix.portal.pgpintentservice.extra.ACCOUNT_ID";

    /**
     * One helper instance serves every Intent handled by this service object.
     */
    private final PgpIntentServiceHelper mPgpIntentServiceHelper = new PgpIntentServiceHelper();

    /**
     * Starts {@link PgpIntentService} as a foreground service in order to
     * sync the keyring.
     *
     * @see PgpIntentServiceHelper#handleActionSync(String, long, boolean)
     */
    public static void startActionSync(Context context, String password, long accountId, boolean feedback) {
        Intent intent = new Intent(context, PgpIntentService.class);
        intent.setAction(ACTION_SYNC);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
        intent.putExtra(EXTRA_FEEDBACK, feedback);
        ServiceStarter.startServiceAsForeground(context, intent);
    }

    /**
     * Unlike the sync starter, this one puts no password extra.
     */
    public static void startActionCheckIfSyncNeeded(Context context, long accountId, boolean feedback) {
        Intent intent = new Intent(context, PgpIntentService.class);
        intent.setAction(ACTION_CHECK_IF_SYNC_NEEDED);
        intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
        intent.putExtra(EXTRA_FEEDBACK, feedback);
        ServiceStarter.startServiceAsForeground(context, intent);
    }


    public PgpIntentService() {
        super(TAG);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A null Intent is ignored.
        if (intent != null) {
            try {
                performIntentAction(intent);
            } catch (Exception e) {
                // suppress unexpected exceptions so they don't crash the service
                Timber.e(e, "Unexpected exception, suppressing");
            }
        }
    }

    @Override
    protected String getNotificationTitle() {
        return getString(R.string.pgp_intent_service_foreground_notification_title);
    }

    protected void performIntentAction(Intent intent){
        String action = intent.getAction();
        // A switch on a String throws NullPointerException when the action is null; handleIntent
        // catches it and logs it.
        switch (action){
            case ACTION_SYNC:
                final String password = intent.getStringExtra(EXTRA_PASSWORD);
                // -333 stands for a missing account id, so an Intent whose real id is -333 is
                // skipped as well; a missing password arrives as null and is passed to the helper
                // unchanged.
                final long accountId = intent.getLongExtra(EXTRA_ACCOUNT_ID, -333);
                if (accountId != -333) {
                    boolean feedback = intent.getBooleanExtra(EXTRA_FEEDBACK, false);
                    mPgpIntentServiceHelper.handleActionSync(password, accountId, feedback);
                }
                break;
            case ACTION_CHECK_IF_SYNC_NEEDED:
                final long accId = intent.getLongExtra(EXTRA_ACCOUNT_ID, -333);
                if (accId != -333) {
                    boolean feedback = intent.getBooleanExtra(EXTRA_FEEDBACK, false);
                    mPgpIntentServiceHelper.handleActionCheckIfSyncNeeded(accId, feedback);
                }
                break;
            // Any other action is only logged.
            default:
                Timber.w("Service was started with unknown ACTION");
                break;
        }
    }

}
