/*
 * Hosts a retained fragment with no view that runs ForceUpdateController's update check on a
 * background AsyncTask. doUpdate finds the fragment by its tag or adds it, then starts a new task
 * on each call. The task builds one controller per fragment instance on first use and calls check
 * with the showDialog flag.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.android.lib.forceupdate.network.ForceUpdateBackend;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;

import javax.inject.Inject;

public class ForceUpdateFragment extends Fragment {

    public static final String TAG = "ForceUpdateFragment";

    @Inject
    Context appContext;

    @Inject
    PackageInformation packageInformation;

    private ForceUpdateController forceUpdateController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the cached controller across configuration changes.
        setRetainInstance(true);
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public static void doUpdate(FragmentManager fragmentManager, boolean showDialog) {
        ForceUpdateFragment forceUpdateFragment = (ForceUpdateFragment) fragmentManager
                .findFragmentByTag(TAG);
        if (forceUpdateFragment == null) {
            forceUpdateFragment = new ForceUpdateFragment();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(forceUpdateFragment, TAG);
            ft.commitAllowingStateLoss();
            // Executing the add right away lets onCreate run, and with it the injection of
            // appContext and packageInformation, before runTask starts the task that reads them.
            fragmentManager.executePendingTransactions();
        }

        forceUpdateFragment.runTask(showDialog);
    }

    private void runTask(boolean showDialog) {
        // Each call starts another AsyncTask; repeated calls are not merged.
        new ForceUpdateAsyncTask().execute(showDialog);
    }

    private class ForceUpdateAsyncTask extends AsyncTask<Boolean, Void, Void> {

        /**
         * 6 h is 21,600,000 ms and 24 h is 86,400,000 ms; both fit in an int before being widened
         * to long. They are passed to the controller as the refresh and delay periods.
         */
        private static final long REFRESH_PERIOD = 6 * 60 * 60 * 1000; // 6 hours
        private static final long DELAY_PERIOD = 24 * 60 * 60 * 1000; // 24 hours

        @Override
        protected Void doInBackground(Boolean... args) {
            boolean showDialogIfUpdateRequired = args[0];
            getForceUpdateController().check(showDialogIfUpdateRequired);
            return null;
        }

        private ForceUpdateController getForceUpdateController() {

            // Built on the background thread on first use and reused afterwards. The backend
            // endpoint is derived from the same configured force-update URL that is also passed to
            // the controller.
            if (forceUpdateController == null) {
                ForceUpdateBackend forceUpdateBackend = new RetrofitServiceBuilder(appContext, ForceUpdateController.getUrlEndpoint(appContext.getResources().getString(R.string.cloud_force_update_url))).build(ForceUpdateBackend.class);
                forceUpdateController = new ForceUpdateController(appContext, appContext.getResources().getString(R.string.cloud_force_update_url), packageInformation.getVersionCode(), DELAY_PERIOD, REFRESH_PERIOD, forceUpdateBackend);
            }

            return forceUpdateController;
        }
    }
}
