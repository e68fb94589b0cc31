/*
 * Implements the app's crash-reporting interface on top of the static Sentry client and also
 * listens for Sentry send results. register initializes Sentry with the configured or built-in
 * endpoint and adds this object as the send callback. Handled crashes and breadcrumbs then go to
 * the global Sentry client. Each successfully sent fatal event stores its send time in the default
 * preferences, and hasCrashedSince later compares that time against a window.
 */
package com.meltarix.portal.trackingcrashes.sentry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.TimeHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;
import com.meltarix.portal.trackingcrashes.Level;
import com.meltarix.portal.trackingcrashes.Type;

import io.sentry.Sentry;
import io.sentry.connection.EventSendCallback;
import io.sentry.event.Breadcrumb;
import io.sentry.event.BreadcrumbBuilder;
import io.sentry.event.Event;
import io.sentry.event.EventBuilder;
import io.sentry.event.interfaces.ExceptionInterface;

import timber.log.Timber;

public class SentryCrashManager implements CrashManager, EventSendCallback {

    /**
     * Holds epoch milliseconds of the last fatal event Sentry reported as sent; the key is absent
     * until the first such event.
     */
    private static final String PREF_LAST_CRASH_TIME = "preference_crash_manager_last_crash_time";

    private final Context context;

    private final TimeHelper timeHelper;

    private final SharedPreferences defaultSharedPreferences;

    public SentryCrashManager(final Context context,
                              final TimeHelper timeHelper,
                              final SharedPreferences defaultSharedPreferences) {
        this.context = context;
        this.timeHelper = timeHelper;
        this.defaultSharedPreferences = defaultSharedPreferences;
    }

    @Override
    public void submitHandledCrash(final Throwable handledCrash, final String handledCrashDescription) {
        final EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.withMessage(handledCrash.getMessage());
        // Handled crashes are sent at WARNING level, so onSuccess never records them as crashes.
        eventBuilder.withLevel(Event.Level.WARNING);
        eventBuilder.withExtra("handled_crash_description", handledCrashDescription);
        // The exception interface carries the throwable's stack trace, while the message comes
        // from getMessage and may be null.
        eventBuilder.withSentryInterface(new ExceptionInterface(handledCrash));

        Sentry.capture(eventBuilder);
    }

    @Override
    public void register() {
        Timber.i("Registering Sentry");

        String sentryClientUrl = ComponentProvider.getApplicationComponent().getCrashTrackingConfigBlock()
                .getCrashTrackingUrl();

        // A configured URL that StringUtils considers empty falls back to the built-in endpoint.
        if (StringUtils.isEmpty(sentryClientUrl)) {
            sentryClientUrl = "https://SENTRY_PUBLIC_KEY@crash-tracking.example/sentry/2";
        }
        // Adding this object as callback is what lets onSuccess store crash times; otherwise
        // hasCrashedSince only ever sees the default 0.
        Sentry.init(sentryClientUrl, new CustomSentryClientFactory(context)).addEventSendCallback(this);
    }

    @Override
    @SuppressLint("HardwareIds")
    public String getDeviceIdentifier() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public boolean hasCrashedSince(final long timeStamp) {
        final long lastCrashTime = defaultSharedPreferences.getLong(PREF_LAST_CRASH_TIME, 0);
        // timeStamp is a window back from now, not an absolute time. With now at 10,000,000 and
        // timeStamp 3,600,000, the reference is 6,400,000. A crash stored at 7,000,000 returns
        // true, and one at 6,000,000 returns false.
        final long referenceTime = timeHelper.getCurrentTimeMillis() - timeStamp;
        return lastCrashTime > referenceTime;
    }

    @Override
    public void deregister() {
        Timber.i("Deregister SentryCrashManager");
        Sentry.close();
    }

    @Override
    public void addBreadcrumb(final GenericBreadcrumb genericBreadcrumb) {
        BreadcrumbBuilder builder = new BreadcrumbBuilder();
        builder.setTimestamp(genericBreadcrumb.getTimestamp());
        builder.setLevel(mapGenericToSentryLevel(genericBreadcrumb.getLevel()));
        builder.setType(mapGenericToSentryType(genericBreadcrumb.getType()));
        builder.setMessage(genericBreadcrumb.getMessage());
        builder.setCategory(genericBreadcrumb.getCategory());
        builder.setData(genericBreadcrumb.getData());

        Breadcrumb sentryBreadcrumb = builder.build();
        Timber.i("Record genericBreadcrumb %s - %s", sentryBreadcrumb.getCategory(), sentryBreadcrumb.getMessage());
        // Records into the current Sentry context, so the breadcrumb is attached to events
        // captured later in that context.
        Sentry.getContext().recordBreadcrumb(sentryBreadcrumb);
    }

    private Breadcrumb.Type mapGenericToSentryType(final Type type) {

        // Switching on a null type throws NullPointerException; any value not listed falls back to
        // DEFAULT.
        switch (type) {
            case HTTP:
                return Breadcrumb.Type.HTTP;
            case USER:
                return Breadcrumb.Type.USER;
            case NAVIGATION:
                return Breadcrumb.Type.NAVIGATION;
            default:
                return Breadcrumb.Type.DEFAULT;
        }
    }

    private Breadcrumb.Level mapGenericToSentryLevel(final Level level) {
        // Levels not listed map to DEBUG.
        switch (level) {
            case CRITICAL:
                return Breadcrumb.Level.CRITICAL;
            case ERROR:
                return Breadcrumb.Level.ERROR;
            case WARNING:
                return Breadcrumb.Level.WARNING;
            case INFO:
                return Breadcrumb.Level.INFO;
            default:
                return Breadcrumb.Level.DEBUG;
        }
    }

    @Override
    public void onSuccess(final Event event) {
        // Only fatal events count as crashes, and only after Sentry reports them delivered; a
        // failed send leaves the stored time unchanged.
        if (event.getLevel() == Event.Level.FATAL) {
            defaultSharedPreferences.edit()
                    .putLong(PREF_LAST_CRASH_TIME, System.currentTimeMillis())
                    .apply();
        }
    }

    @Override
    public void onFailure(final Event event, final Exception exception) {
        // don't do anything
    }
}
