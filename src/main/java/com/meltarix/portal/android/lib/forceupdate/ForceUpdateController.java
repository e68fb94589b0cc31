/*
 * Decides at each check whether this build must, should or need not update. check downloads the
 * requirements through ForceUpdateBackend when they are due and keeps them in ForceUpdateStorage.
 * It then compares them with the version code passed in and, if asked, starts ForceUpdateActivity
 * with the outcome. All times and periods are milliseconds, compared against
 * System.currentTimeMillis.
 */
package com.meltarix.portal.android.lib.forceupdate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meltarix.portal.android.lib.forceupdate.network.ForceUpdateBackend;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Checks the app's version against the requirements document at the configured address, a JSON object with
 * "minVersionCode" (older versions must update: HARD) and "recommendedVersionCode" (older versions should update:
 * SOFT). The document is downloaded again once the refresh period has passed; a soft update is offered again only
 * after the delay period.
 */
public class ForceUpdateController {

    public enum UpdateState {
        NONE,
        SOFT,
        HARD
    }

    private final Context context;
    private final String url;
    private final long versionCode;
    private final long delayPeriod;
    private final long refreshPeriod;
    private final ForceUpdateBackend backend;
    private final ForceUpdateStorage storage;

    public ForceUpdateController(Context context, String url, long versionCode, long delayPeriod, long refreshPeriod,
                                 ForceUpdateBackend backend) {
        // The application context outlives any screen, and starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK, which check and openStorePage add.
        this.context = context.getApplicationContext();
        this.url = url;
        this.versionCode = versionCode;
        this.delayPeriod = delayPeriod;
        this.refreshPeriod = refreshPeriod;
        this.backend = backend;
        this.storage = new ForceUpdateStorage(this.context);
    }

    /**
     * The base address (scheme, host and port, with a closing slash) of a full address.
     */
    public static String getUrlEndpoint(String url) {
        Uri uri = Uri.parse(url);
        // Keeps only the scheme and the authority, dropping path, query and fragment, and adds the
        // closing slash.
        return uri.getScheme() + "://" + uri.getEncodedAuthority() + "/";
    }

    /**
     * Blocking; downloads the requirements when due. When an update is required or recommended and
     * {@code showDialogIfUpdateRequired} is set, the update dialog is shown ({@link ForceUpdateActivity}).
     */
    public UpdateState check(boolean showDialogIfUpdateRequired) {
        return check(showDialogIfUpdateRequired, false);
    }

    /** As {@link #check(boolean)}; with {@code download} the requirements are downloaded even before they are due. */
    public UpdateState check(boolean showDialogIfUpdateRequired, boolean download) {
        // One timestamp serves the due test, the delay test and whatever gets stored, so a single
        // check is consistent.
        long now = System.currentTimeMillis();
        // Before the first successful download the stored time is 0, so the first check downloads
        // at once.
        if (download || now - storage.getLastDownloadTime() >= refreshPeriod) {
            download(now);
        }
        // Example: version 100 with a stored minimum of 90 and a recommendation of 110 gives SOFT;
        // with a minimum of 120 it gives HARD. Stored defaults of 0 give NONE.
        UpdateState state = versionCode < storage.getMinVersionCode() ? UpdateState.HARD
                : versionCode < storage.getRecommendedVersionCode() ? UpdateState.SOFT : UpdateState.NONE;
        // Example: with a one-day delay and a soft prompt shown two hours ago, SOFT becomes NONE.
        // HARD is never held back.
        if (state == UpdateState.SOFT && now - storage.getLastSoftPromptTime() < delayPeriod) {
            state = UpdateState.NONE;
        }
        if (state != UpdateState.NONE && showDialogIfUpdateRequired) {
            if (state == UpdateState.SOFT) {
                // The prompt time is recorded only when the dialog is actually shown, so a silent
                // check does not start the delay.
                storage.setLastSoftPromptTime(now);
            }
            context.startActivity(new Intent(context, ForceUpdateActivity.class)
                    .putExtra(ForceUpdateActivity.EXTRA_REQUIRED, state == UpdateState.HARD)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return state;
    }

    private void download(long now) {
        try {
            // execute blocks on the network, so check must not run on the main thread.
            Response<ResponseBody> response = backend.getForceUpdateConfig(url).execute();
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                JSONObject json = new JSONObject(body.string());
                // A missing field counts as 0, which turns that requirement off.
                storage.storeRequirements(json.optLong("minVersionCode", 0), json.optLong("recommendedVersionCode", 0), now);
            } else {
                // The download time is not updated here or on an exception, so the next check
                // tries again.
                Timber.w("Force update check failed: %s", response.code());
            }
        } catch (IOException | JSONException e) {
            // the stored requirements stay in force
            Timber.w(e, "Force update check failed");
        }
    }

    static void openStorePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "No store app");
        }
    }
}
