package com.meltarix.portal.modules;

import android.content.pm.ApplicationInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleApi;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The app's start for tests of the mail side: MailApplication with a modules manager that holds
 * only the mail module (the registered application adds the news and online-storage modules).
 * Firebase and Play services get what the merged manifest and a google-services file would give
 * the build: the component registrars, the Play services version meta-data and the app options;
 * Picasso gets the context its manifest provider would hand it.
 */
public class MailOnlyApplication extends MailApplication {

    private static final String[] FIREBASE_REGISTRARS = {
        "com.google.firebase.messaging.FirebaseMessagingRegistrar", "com.google.firebase.iid.Registrar",
        "com.google.firebase.installations.FirebaseInstallationsRegistrar"};

    @Override
    public void onCreate() {
        ServiceInfo discovery = new ServiceInfo();
        discovery.name = "com.google.firebase.components.ComponentDiscoveryService";
        discovery.packageName = getPackageName();
        discovery.metaData = new Bundle();
        for (String registrar : FIREBASE_REGISTRARS) {
            discovery.metaData.putString("com.google.firebase.components:" + registrar,
                "com.google.firebase.components.ComponentRegistrar");
        }
        Shadows.shadowOf(getPackageManager()).addOrUpdateService(discovery);
        ApplicationInfo info = Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName())
            .applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putInt("com.google.android.gms.version", getResources().getInteger(
            com.google.android.gms.common.R.integer.google_play_services_version));
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder().setApplicationId("1:1:android:1")
                .setApiKey("test-key").setProjectId("test-project").setGcmSenderId("1").build());
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        super.onCreate();
    }

    @Override
    protected AbstractModulesManager createModulesManager() {
        return new AbstractModulesManager(this) {
            @Override
            protected ModuleApi createModule(final ModuleType moduleType) {
                return moduleType == ModuleType.MAIL ? new MailModule() : null;
            }
        };
    }
}
