/*
 * Periodic background job that rebuilds the PCL configuration, asks the PCL downloader to refresh
 * its layers, then recomputes three local display filters. The application component writes the
 * job's collaborators into package-private fields in the no-argument constructor, so they are set
 * before onRunJob runs. The configuration combines app resources, package info, the default
 * WebView user agent, an app header, paid-mail and ad-free state, and the accounts from
 * Preferences. schedule() registers the job only while no request with its tag exists, as a
 * periodic job that needs a connected network.
 */
package com.meltarix.portal.pcl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.android.pcl.controller.PCLDownloaderFactory;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.billing.BillingProduct;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.evernotejob.HandledCrashJobScheduleCallback;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;

import de.web.mobile.android.mail.R;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class RequestPCLJob extends Job {
    /**
     * Serves both as the job request tag and as the key for the duplicate check in schedule.
     */
    public static final String TAG = "request_pcl_job";

    // TODO Use constructor injection
    Context context;

    // TODO Use constructor injection
    PayMailManager payMailManager;

    // TODO Use constructor injection
    Preferences preferences;

    // TODO Use constructor injection
    VersionCodeProvider versionCodeProvider;

    // TODO Use constructor injection
    AccountProviderClient accountProviderClient;

    // TODO Use constructor injection
    SmartInboxViewCounter smartInboxViewCounter;

    // TODO Use constructor injection
    CrashManager crashManager;

    // TODO Use constructor injection
    CocosBucketProvider cocosBucketProvider;

    // TODO Use constructor injection
    PclLocalDisplayFilterManager pclLocalDisplayFilterManager;

    // TODO Use constructor injection
    BillingUserInventory billingUserInventory;

    /**
     * Injection happens at construction, so every field is filled before onRunJob can use it.
     */
    public RequestPCLJob() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected Result onRunJob(Params params) {
        // The breadcrumb comes first so that a crash during the refresh still shows the job had
        // started.
        crashManager.addBreadcrumb(new GenericBreadcrumb("Starting RequestPCLJob", "Job"));
        CocosPCLConfiguration pclConfig = getPclConfiguration(
                this.context,
                payMailManager,
                preferences.getAccounts()
        );

        // A new downloader is created on each run from the configuration just built.
        new PCLDownloaderFactory()
                .createCocosInstance(pclConfig, this.context)
                .refreshProductCommunicationLayers();
        // The three filters are updated only after the refresh call returns; an exception from the
        // refresh skips them.
        pclLocalDisplayFilterManager.updateMailUpsellPclDisplayFilter();
        pclLocalDisplayFilterManager.updatePostAviseSunrisePclDisplayFilter();
        pclLocalDisplayFilterManager.updatePostAviseTanReminderPclDisplayFilter();

        // SUCCESS is returned whenever no exception escapes; this method never returns any other
        // result.
        return Result.SUCCESS;
    }

    private CocosPCLConfiguration getPclConfiguration(
            Context context,
            PayMailManager payMailManager,
            Account[] accounts) {
        String mCocosLookupUrl = context.getString(R.string.cocosLookUpURL);
        String deviceClass = context.getResources().getString(R.string.deviceclass);
        PackageInfo packageInfo;
        try {
            // Flags 0 asks for no optional package fields.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "Could not retrieve package info of our app");
            // A failed lookup is logged and null is passed on as the package info, so the
            // configuration receives null in that case.
            packageInfo = null;
        }

        // Context and PayMailManager come from the parameters, while the other dependencies are
        // read from the injected fields.
        return new MailPclConfiguration(
                WebSettings.getDefaultUserAgent(context),
                new HeaderProvider(context).getXuiAppHeader(),
                mCocosLookupUrl,
                deviceClass,
                payMailManager.isPayMailCustomer(),
                billingUserInventory.hasProduct(BillingProduct.ADFREE),
                accounts,
                packageInfo,
                versionCodeProvider,
                accountProviderClient,
                preferences,
                smartInboxViewCounter,
                cocosBucketProvider
        );
    }

    private static void schedule(long period, long flex) {
        // Scheduling is skipped while any request with this tag exists, so repeated calls do not
        // stack periodic jobs and the first period and flex stay in force.
        if (JobManager.instance().getAllJobRequestsForTag(TAG).isEmpty()) {
            // TODO Use constructor injection
            ComponentProvider.getApplicationComponent().getCrashManager()
                    .addBreadcrumb(new GenericBreadcrumb("Schedule RequestPCLJob", "Job"));

            // With requirements enforced, the job is not run unless the network is connected.
            new JobRequest.Builder(TAG)
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .setRequirementsEnforced(true)
                    .setPeriodic(period, flex)
                    .build()
                    .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK);
        }
    }

    public static void schedule() {
        // Period 3 hours = 10,800,000 ms, flex 1 hour = 3,600,000 ms.
        schedule(TimeUnit.HOURS.toMillis(3), TimeUnit.HOURS.toMillis(1));
    }

    public static void scheduleNow() {
    }
}
