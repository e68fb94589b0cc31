/*
 * Keeps MediaStore content observers registered inside a long-running started service: one
 * triggers media backup, the other drives backup advertising. Callers use the static helpers,
 * which send an intent carrying one of four actions, and onStartCommand dispatches each action to
 * a register or unregister method. Two flags track which observer is registered, so repeated
 * starts never register twice. A stop action ends the service only once neither observer remains
 * registered. onCreate must inject the fields before it builds the MediaObserver, because the
 * MediaObserver takes the injected executor.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.MediaStore;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import javax.inject.Inject;

import timber.log.Timber;

public class MediaBackupService extends Service {

    /**
     * Action strings are set by the static helpers and matched in onStartCommand. The stop actions
     * also arrive as start commands, so the service itself decides whether it can stop.
     */
    private static final String DO_BACKUP_ACTION = "intent.action.DO_BACKUP_ACTION";
    private static final String STOP_BACKUP_ACTION = "intent.action.STOP_BACKUP_ACTION";

    private static final String ADVERTISE_BACKUP_ACTION = "intent.action.ADVERTISE_BACKUP_ACTION";

    private static final String STOP_ADVERTISE_BACKUP_ACTION =
            "intent.action.STOP_ADVERTISE_BACKUP_ACTION";

    /**
     * Both fields are filled in onCreate by the application component. The advertising observer is
     * registered directly, while the executor is handed to the MediaObserver.
     */
    @Inject
    AutoBackupAdvertisingContentObserver autoBackupAdvertisingContentObserver;

    @Inject
    MediaObserverExecutor mediaObserverExecutor;

    private ContentResolver contentResolver;

    private MediaObserver mediaObserver;

    /**
     * These flags mirror whether each observer is currently registered with the ContentResolver.
     * They block double registration and tell the stop methods whether the service is idle.
     */
    private boolean isAutoBackupObserverRegistered;
    private boolean isAutoBackupAdvertisingObserverRegistered;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must come before the MediaObserver is built below, since its constructor
        // receives the injected executor.
        ComponentProvider.getApplicationComponent().inject(this);
        contentResolver = getContentResolver();
        mediaObserver = new MediaObserver(this, mediaObserverExecutor);
    }

    public static void startServiceToDoBackup(final Context context) {
        startService(context, MediaBackupService.DO_BACKUP_ACTION);
    }

    public static void startServiceToAdvertiseBackup(final Context context) {
        startService(context, MediaBackupService.ADVERTISE_BACKUP_ACTION);
    }

    /**
     * Sends a stop action instead of stopping the service, so an advertising observer that is
     * still registered keeps the service alive.
     */
    public static void stopServiceToDoBackup(final Context context) {
        startService(context, MediaBackupService.STOP_BACKUP_ACTION);
    }

    public static void stopServiceToAdvertiseBackup(final Context context) {
        startService(context, MediaBackupService.STOP_ADVERTISE_BACKUP_ACTION);
    }

    /**
     * Stops the service outright, whatever is registered; onDestroy then unregisters the
     * observers.
     */
    public static void stopService(final Context context) {
        Intent intent = new Intent(context, MediaBackupService.class);
        context.stopService(intent);
    }

    private static void startService(final Context context, final String action) {
        final Intent intent = new Intent(context, MediaBackupService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY lets the system restart the service with a null intent. In that case
        // nothing is registered, the flags stay false and the service simply keeps running.
        if (intent != null) {
            if (MediaBackupService.DO_BACKUP_ACTION.equals(intent.getAction())) {
                initializeAutoBackup();
            } else if (MediaBackupService.ADVERTISE_BACKUP_ACTION.equals(intent.getAction())) {
                initializeAutoBackupAdvertisement();
            } else if (MediaBackupService.STOP_BACKUP_ACTION.equals(intent.getAction())) {
                stopAutoBackup(true);
            } else if (MediaBackupService.STOP_ADVERTISE_BACKUP_ACTION.equals(intent.getAction())) {
                stopAutoBackupAdvertisement(true);
            } else {
                Timber.e("Started MediaBackupService with unknown Action: %s", intent.getAction());
            }
        }

        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    /**
     * Registers a new MediaObserver to check if media has been added or updated Only required for
     * Android < 7.0 , see MediaContentObserverJobService
     */
    private void initializeAutoBackup() {
        // The flag makes repeated DO_BACKUP starts harmless. One MediaObserver instance is
        // registered for both the image and the video URI, and notifyForDescendants is false.
        if (!isAutoBackupObserverRegistered) {
            contentResolver.registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mediaObserver);
            contentResolver.registerContentObserver(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, mediaObserver);
            isAutoBackupObserverRegistered = true;
        }
    }

    /**
     * Registers the AutoBackupAdvertisingContentObserver to check if images have been added or
     * updated Only required for Android < 7.0 , see MediaContentObserverJobService
     */
    private void initializeAutoBackupAdvertisement() {
        // Only the image URI is watched for advertising, and the flag prevents a second
        // registration.
        if (!isAutoBackupAdvertisingObserverRegistered) {
            contentResolver.registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    false,
                    autoBackupAdvertisingContentObserver);
            isAutoBackupAdvertisingObserverRegistered = true;
        }
    }

    /**
     * Unregister the observer to check for media changes when not needed anymore Only required
     * for Android < 7.0 , see MediaContentObserverJobService
     *
     * @param stopServiceIfIdle stop the service if autoback isn't active
     */
    private void stopAutoBackupAdvertisement(final boolean stopServiceIfIdle) {
        if (isAutoBackupAdvertisingObserverRegistered) {
            contentResolver.unregisterContentObserver(autoBackupAdvertisingContentObserver);
            isAutoBackupAdvertisingObserverRegistered = false;
        }

        // The service stops only when the backup observer is also unregistered. For example,
        // STOP_ADVERTISE while backup is registered leaves the service running.
        if (!isAutoBackupObserverRegistered && stopServiceIfIdle) {
            stopSelf();
        }
    }

    /**
     * Unregister the MediaObserver to check for media changes when not needed anymore Only required
     * for Android < 7.0 , see MediaContentObserverJobService
     *
     * @param stopServiceIfIdle stop the service if autoback advertisement isn't active
     */
    private void stopAutoBackup(final boolean stopServiceIfIdle) {
        if (isAutoBackupObserverRegistered) {
            contentResolver.unregisterContentObserver(mediaObserver);
            isAutoBackupObserverRegistered = false;
        }

        // Symmetric to the advertising case: the service stops only if the advertising observer is
        // not registered either.
        if (!isAutoBackupAdvertisingObserverRegistered && stopServiceIfIdle) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // Passing false avoids calling stopSelf while the service is already being destroyed; both
        // observers are unregistered and their flags cleared.
        stopAutoBackupAdvertisement(false);
        stopAutoBackup(false);
        contentResolver.unregisterContentObserver(mediaObserver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven only by start commands.
        return null;
    }
}
