/*
 * Asks the service whether the current user is invited to a survey. If a participant comes back,
 * it records a SHOW measure point and shows the survey dialog. doInBackground calls
 * checkMemberInvitation and parses the reply with JSONParser; onPostExecute then runs on the UI
 * thread with that participant and builds the dialog through DialogBuilder. A static flag lets
 * only one run query the service at a time across all instances, and the is_blocked value in
 * DataStorage marks a locked user or a parse failure.
 */
package de.peltezo.lib.model.tasks;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.WindowManager;

import de.peltezo.lib.MeasurePointType;
import de.peltezo.lib.model.MeasurePoint;
import de.peltezo.lib.model.Participant;
import de.peltezo.lib.services.PeltezoService;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.IRLogger;
import de.peltezo.lib.utils.JSONParser;
import de.peltezo.lib.views.DialogBuilder;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;

public class MemberInvitationTask extends AsyncTask<Void, Void, Participant> {

    private static final String TAG = MemberInvitationTask.class.getCanonicalName();
    /**
     * Shared by every instance. It is set before the service call and cleared in finally, so a
     * second task started meanwhile returns null at once instead of querying again.
     */
    private static boolean RUNNING_TASK = false;

    private WeakReference<Context> context;
    private PeltezoService peltezoService;

    public MemberInvitationTask(Context context, PeltezoService peltezoService) {
        this.context = new WeakReference<Context>(context);
        this.peltezoService = peltezoService;
    }

    @Override
    protected Participant doInBackground(Void... params) {

        Participant participant = null;
        String response = "";


        try {

            Context ctx = context.get();

            if (RUNNING_TASK || ctx == null) {
                return null;
            }

            RUNNING_TASK = true;
            response = peltezoService.checkMemberInvitation();

            IRLogger.logDebugMessage(TAG, "Response: " + response);

            try {
                participant = JSONParser.memberInvitationParser(ctx, response);
            } catch (Exception e) {
                IRLogger.logErrorMessage(TAG, e.getMessage());
                // Marks the user as blocked, so the check just below returns null and no dialog is
                // shown for a reply that could not be parsed.
                DataStorage.setValue(ctx, "is_blocked", true);
            }

            RUNNING_TASK = false;


            if (DataStorage.getBooleanValue(ctx, "is_blocked")) {
                IRLogger.logDebugMessage(TAG, "User is locked or not in the sample.");
                // The flag is reset right after it is read, so a blocked result holds for this run
                // only and the next run queries again.
                DataStorage.setValue(ctx, "is_blocked", false);
                return null;
            }

        } catch (UnknownHostException ex) {
            IRLogger.logDebugMessage(TAG, "Resolving host failed. You don't seem to be online.");
        } catch (Exception e) {
            IRLogger.logErrorMessage(TAG, e.getMessage());
        } finally {
            RUNNING_TASK = false;
        }

        return participant;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void onPostExecute(Participant participant) {
        super.onPostExecute(participant);


        Context _ctx = context.get();

        if (_ctx == null) {
            IRLogger.logErrorMessage(TAG, "No (valid) context provided.");
            return;
        }

        if (participant != null) {

            DialogBuilder dialogBuilder = DialogBuilder.create(_ctx, peltezoService);


            try {
                MeasurePoint mp = MeasurePoint.createByType(MeasurePointType.SHOW, _ctx);
                peltezoService.sendMeasurePoint(mp);

                if (Build.VERSION.SDK_INT >= 11) {
                    DialogFragment dialogFragment = dialogBuilder.createAlertDialogFragment(
                            participant.getSample().getSampleConfiguration()
                    );
                    // The cast requires the context to be an Activity; if it is not, the
                    // ClassCastException is caught by the generic handler below and only logged.
                    showDialogFragment(dialogFragment, (Activity) _ctx);

                } else {
                    dialogBuilder.createAlertDialog(
                            participant.getSample().getSampleConfiguration()
                    ).show();
                }

            } catch (WindowManager.BadTokenException e) {
                // This is reached when the activity's window is no longer valid, e.g. when it was
                // closed while the request ran.
                IRLogger.logErrorMessage(TAG, e.getMessage());
                IRLogger.logInfoMessage(TAG, "You have to close the Session, before you start a new one");

            } catch (Exception e) {
                IRLogger.logDebugMessage(TAG, e.getMessage());
            } finally {
                RUNNING_TASK = false;
            }
        }

    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @TargetApi(11)
    private void showDialogFragment(DialogFragment dialog, Activity ctx) {

        FragmentManager fm = ctx.getFragmentManager();

        if (fm == null) {
            return;
        }

        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // A dialog still showing under the same tag is dismissed first, so repeated runs leave
        // only one survey dialog. The new one is added to the back stack without a name.
        Fragment previousFragment = fm.findFragmentByTag("_ir_dialog_");

        if (previousFragment != null && previousFragment instanceof DialogFragment) {
            ((DialogFragment) previousFragment).dismiss();
        }

        fragmentTransaction.addToBackStack(null);

        dialog.show(fragmentTransaction, "_ir_dialog_");
    }


}
