package de.peltezo.lib;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import de.peltezo.lib.model.tasks.LocalSavedRequestTask;
import de.peltezo.lib.model.tasks.MemberInvitationTask;
import de.peltezo.lib.services.PeltezoServiceImpl;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.DataValidator;
import de.peltezo.lib.utils.IRLogger;

/**
 * Static entry point of the survey library; all session state is kept in the static mContext.
 */
public class IRLSession {

    private static final String TAG = IRLSession.class.getCanonicalName();
    protected static Context mContext = null;

    /**
     * Must be called once to load the informations for the Library. <p>
     * No requests are executed.
     *
     * @param activity      For the Callbacks you have to pass your activity.
     * @param isDebugMode Set to true to enable debug logging.
     *
     */
    public static void initIRLSession(Activity activity, String applicationIdentifier, boolean isDebugMode) {
        // Both arguments are checked before the try block, so these exceptions reach the caller
        // instead of being logged.
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null.");
        }

        if (applicationIdentifier == null) {
            throw new IllegalArgumentException("ApplicationIdentifier must not be null.");
        }

        // Any failure after the checks is only logged, so the caller cannot tell whether the
        // identifier was saved.
        try {
            IRLogger.mode = isDebugMode ? DebugMode.ON : DebugMode.OFF;

            IRLogger.logDebugMessage(TAG, "IRLSession Version Number: 1.4.0");

            IRLogger.logDebugMessage(TAG, "run initIRLSession");

            // The activity itself is kept, not its application context, because the invitation
            // dialog later casts it to Activity.
            mContext = activity;

            IRLogger.logDebugMessage(TAG, "save app identifier: " + applicationIdentifier);
            DataStorage.setValue(mContext, "appIdentifier", applicationIdentifier);
        } catch (Exception e) {
            IRLogger.logErrorMessage(TAG, e.getMessage());
        }
    }

    /**
     * Starts a Session.
     * - If the user is eligible for a survey it requests the configuration of the sample and displays a
     *   dialog.
     *
     * @return returns a boolean, which ist set to true if there is a valid session
     */
    public static boolean startSession() {
        // Without initIRLSession or after terminateSession, mContext is null and no work is
        // started.
        if (mContext == null) {
            IRLogger.logDebugMessage(TAG, "Missing ApplicationContext.");
            return false;
        }

        try {
            IRLogger.logDebugMessage(TAG, "start Session");

            // On API 11 and above, execute() runs tasks one after another, so the thread pool is
            // picked to let them run side by side.
            if (Build.VERSION.SDK_INT >= 11) {
                new LocalSavedRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[] {mContext});
            } else {
                new LocalSavedRequestTask().execute(mContext);
            }

            // Pending requests are resent first, even when the user is locked and no invitation is
            // checked.
            if (DataValidator.isUserCurrentlyLocked(mContext)) {
                return false;
            }


            if (Build.VERSION.SDK_INT >= 11) {
                new MemberInvitationTask(mContext, new PeltezoServiceImpl(mContext))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new MemberInvitationTask(mContext, new PeltezoServiceImpl(mContext)).execute();
            }

            return true;
        } catch (Exception e) {
            IRLogger.logErrorMessage(TAG, e.getMessage());
            return false;
        }
    }


    /**
     * Terminates a Session
     *
     * @return returns true, if the session has been terminated properly
     */
    public static boolean terminateSession() {
        // Always returns true, even when clearing the stored data fails.
        IRLogger.logDebugMessage(TAG, "terminating Session");

        try {
            clearSession();
        } catch (Exception e) {
            IRLogger.logInfoMessage(TAG, "DataStorage couldn't be cleared");
        }

        IRLogger.logDebugMessage(TAG, "Session terminated");

        return true;
    }


    private static void clearSession() {
        if (mContext != null) {
            DataStorage.clearData(mContext);
        }
        // Cleared in every case, so startSession returns false until initIRLSession runs again.
        mContext = null;
    }


}
