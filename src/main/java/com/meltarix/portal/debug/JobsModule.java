/*
 * Builds a debug drawer panel of buttons that each start a background job, run a config command or
 * open an activity on demand, mostly confirming with a toast. Most buttons call a job's static
 * scheduleNow; the config download instead runs a command from the injected command provider
 * through the injected executor. The lifecycle callbacks do nothing, so the module keeps no state
 * beyond the context and the two injected objects.
 */
package com.meltarix.portal.debug;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.evernotejob.DownloadFAQConfigJob;
import com.meltarix.portal.evernotejob.DownloadOnboardingWizardConfigJob;
import com.meltarix.portal.evernotejob.DownloadTrustedDialogConfigJob;
import com.meltarix.portal.evernotejob.LocalPCLJob;
import com.meltarix.portal.evernotejob.RatingDialogJob;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.pcl.RequestPCLJob;

import de.web.mobile.android.mail.R;

import io.palaima.debugdrawer.base.DebugModule;

public class JobsModule implements DebugModule {

    /**
     * Package-private fields set by the injection call in the constructor; startConfigDownload
     * uses both.
     */
    CocosCommandProvider cocosCommandProvider;
    RxCommandExecutor rxCommandExecutor;

    private Context context;

    public JobsModule(final Context context) {
        this.context = context;
        // Must complete before any button is tapped, since startConfigDownload dereferences the
        // injected fields.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent) {
        final View view = inflater.inflate(R.layout.debug_module_jobs, parent, false);

        view.findViewById(R.id.start_pcl_job).setOnClickListener(v -> startPCLJob());
        view.findViewById(R.id.start_rating_dialog_job).setOnClickListener(v -> startRatingDialogJob());
        view.findViewById(R.id.start_config_dl_job).setOnClickListener(v -> startConfigDownload());
        view.findViewById(R.id.start_onboarding_wizard_config_dl_job).setOnClickListener(v -> startOnboardingWizardConfigDownload());
        view.findViewById(R.id.start_local_pcl_job).setOnClickListener(v -> startLocalPclJob());
        view.findViewById(R.id.start_smart_wizard_config).setOnClickListener(v -> startSmartInboxWizardConfig());
        view.findViewById(R.id.start_faq_config).setOnClickListener(v -> startFaqConfig());
        view.findViewById(R.id.start_trusted_dialog_config).setOnClickListener(v -> startTrustedDialogConfig());

        return view;
    }

    private void startPCLJob() {
        RequestPCLJob.scheduleNow();
        // The toast confirms only that scheduling was requested; the job itself is not awaited.
        Toast.makeText(context, "PCL Job running right now...", Toast.LENGTH_SHORT).show();
    }

    private void startRatingDialogJob() {
        RatingDialogJob.scheduleNow();
        Toast.makeText(context, "Rating dialog job running right now...", Toast.LENGTH_SHORT).show();
    }

    private void startConfigDownload() {
        // Runs the config command through the executor instead of scheduling a job.
        rxCommandExecutor.execute(cocosCommandProvider.getCocosConfigCommand());
        Toast.makeText(context, "Download config job running right now...", Toast.LENGTH_SHORT).show();
    }

    private void startOnboardingWizardConfigDownload() {
        DownloadOnboardingWizardConfigJob.scheduleNow();
        Toast.makeText(context, "Download onboarding wizard config job running right now...", Toast.LENGTH_SHORT).show();
    }

    private void startLocalPclJob() {
        LocalPCLJob.scheduleNow();
        Toast.makeText(context, "Local PCL job running right now...", Toast.LENGTH_SHORT).show();
    }

    private void startSmartInboxWizardConfig() {
        // Opens a debug config screen instead of starting a job, so no toast is shown.
        final Intent intent = new Intent( context, DebugSmartInboxWizardConfigActivity.class);
        context.startActivity(intent);
    }

    public void startFaqConfig() {
        DownloadFAQConfigJob.scheduleNow();
        Toast.makeText(context, "Download FAQ config job running right now...", Toast.LENGTH_SHORT).show();
    }

    private void startTrustedDialogConfig() {
        // Here the toast is shown before scheduling, the reverse of the other starters.
        Toast.makeText(context, "Starting Trusted Dialog Config...", Toast.LENGTH_SHORT).show();
        DownloadTrustedDialogConfigJob.scheduleNow();
    }

    @Override
    public void onOpened() {
        //nop
    }

    @Override
    public void onClosed() {
        //nop
    }

    @Override
    public void onStart() {
        //nop
    }

    @Override
    public void onResume() {
        //nop
    }

    @Override
    public void onPause() {
        //nop
    }

    @Override
    public void onStop() {
        //nop
    }
}
