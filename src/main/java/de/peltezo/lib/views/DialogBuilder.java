/*
 * Creates the invitation dialog for a SampleConfiguration, either as a plain AlertDialog or as a
 * DialogFragment. Both buttons go through answer, which sends an ACCEPT or DECLINE measure point
 * via the PeltezoService and writes the lock end time that DataValidator checks. The fragment
 * keeps only the configuration and builds a fresh DialogBuilder with a new PeltezoServiceImpl in
 * onCreateDialog, so a service passed to create is not used on that path.
 */
package de.peltezo.lib.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import de.peltezo.lib.MeasurePointType;
import de.peltezo.lib.model.MeasurePoint;
import de.peltezo.lib.model.SampleConfiguration;
import de.peltezo.lib.services.PeltezoService;
import de.peltezo.lib.services.PeltezoServiceImpl;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.DataValidator;

import java.util.concurrent.TimeUnit;

/**
 * Builds the survey invitation dialog. Either answer is reported as a measure point and locks the
 * user for the sample's lock days; accepting opens the survey in the browser.
 */
public class DialogBuilder {

    /**
     * Bundle key for the serialized configuration, shared by createAlertDialogFragment and the
     * fragment's onCreateDialog.
     */
    private static final String ARG_SAMPLE_CONFIGURATION = "sample_configuration";

    private final Context context;
    private final PeltezoService peltezoService;

    private DialogBuilder(Context context, PeltezoService peltezoService) {
        this.context = context;
        this.peltezoService = peltezoService;
    }

    public static DialogBuilder create(Context context, PeltezoService peltezoService) {
        return new DialogBuilder(context, peltezoService);
    }

    public AlertDialog createAlertDialog(final SampleConfiguration configuration) {
        // setCancelable(false) stops the back key and outside touches from dismissing it, so the
        // user has to press one of the two buttons.
        return new AlertDialog.Builder(context)
                .setTitle(configuration.getTitle())
                .setMessage(configuration.getText())
                .setCancelable(false)
                .setPositiveButton(configuration.getAcceptButton(), (dialog, which) -> {
                    // The answer is recorded before the browser starts, so the lock and measure
                    // point are in place even if starting the activity throws.
                    answer(MeasurePointType.ACCEPT, configuration);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(configuration.getSurveyUrl()));
                    // NEW_TASK is needed when context is not an Activity, as startActivity from
                    // such a context requires it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .setNegativeButton(configuration.getDeclineButton(),
                        (dialog, which) -> answer(MeasurePointType.DECLINE, configuration))
                .create();
    }

    public DialogFragment createAlertDialogFragment(SampleConfiguration configuration) {
        InvitationDialogFragment fragment = new InvitationDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_SAMPLE_CONFIGURATION, configuration);
        fragment.setArguments(arguments);
        // Set on the fragment as well, because a DialogFragment applies its own cancelable flag to
        // the dialog it shows.
        fragment.setCancelable(false);
        return fragment;
    }

    private void answer(MeasurePointType type, SampleConfiguration configuration) {
        peltezoService.sendMeasurePoint(MeasurePoint.createByType(type, context));
        // Example: lockDays 30 at time t stores t + 2,592,000,000 ms; lockDays 0 stores the
        // current time, so the user is unlocked again right away.
        DataStorage.setValue(context, DataValidator.KEY_LOCKED_UNTIL,
                System.currentTimeMillis() + TimeUnit.DAYS.toMillis(configuration.getLockDays()));
    }

    /**
     * Keeps the configuration in its arguments, so the dialog is built again after a recreation.
     */
    public static class InvitationDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Reads back the configuration that createAlertDialogFragment put in the arguments,
            // which the framework restores after a recreation.
            SampleConfiguration configuration =
                    (SampleConfiguration) getArguments().getSerializable(ARG_SAMPLE_CONFIGURATION);
            return DialogBuilder.create(getActivity(), new PeltezoServiceImpl(getActivity()))
                    .createAlertDialog(configuration);
        }
    }
}
