/*
 * Creates the Authenticator when the service is created and returns its binder for every bind
 * request. Android calls onCreate before onBind, so the field is set by then.
 */
package com.meltarix.portal.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binds the account {@link Authenticator} for AccountManager (declared in the manifest with
 * res/xml/authenticator.xml), so the sync adapters get tokens of the app's accounts.
 */
public class AuthenticatorService extends Service {

    private Authenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return authenticator.getIBinder();
    }
}
