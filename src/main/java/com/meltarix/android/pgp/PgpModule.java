/*
 * Holds the module's Dagger component in a static field. init builds it from the application
 * context and the host plugin, and the rest of the module reaches its dependencies through
 * getPgpInjectionComponent. The plugin is how the module reaches the host's mail decryption,
 * tracker and network communicators. init must run before anything calls the getter.
 */
package com.meltarix.android.pgp;

import android.content.Context;

import com.meltarix.android.pgp.di.DaggerPgpInjectionComponent;
import com.meltarix.android.pgp.di.PgpInjectionComponent;
import com.meltarix.android.pgp.di.PgpInjectionModule;
import com.meltarix.android.pgp.trinity.PgpNetworkCommunicator;
import com.meltarix.android.pgp.utils.SecurityProviderHelper;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.mail.tracking.Tracker;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Entry to the PGP module. The host app calls init once at start with the plugin that gives the
 * module what only the host has.
 */
public final class PgpModule {

    private static PgpInjectionComponent pgpInjectionComponent;

    private PgpModule() {
    }

    public static void init(Context context, PgpModulePlugin pgpModulePlugin) {
        // The BouncyCastle provider is installed before the component is built, so whatever the
        // component creates can use it from the start.
        SecurityProviderHelper.installBouncyCastle();
        // Calling init again replaces the component; objects already taken from the old one keep
        // using it.
        pgpInjectionComponent = DaggerPgpInjectionComponent.builder()
                .pgpInjectionModule(new PgpInjectionModule(context.getApplicationContext(), pgpModulePlugin))
                .build();
    }

    /**
     * @throws IllegalStateException before init
     */
    public static PgpInjectionComponent getPgpInjectionComponent() {
        // Fails loudly instead of returning null, so a missing init shows at the first use.
        if (pgpInjectionComponent == null) {
            throw new IllegalStateException("PgpModule.init was not called");
        }
        return pgpInjectionComponent;
    }

    /**
     * What the host app does for the module.
     */
    public interface PgpModulePlugin {

        /**
         * Decrypts the stored mail in the background. Exactly one of the callbacks is called, on
         * the main thread, unless the returned disposable is disposed first.
         */
        Disposable executeDecryptMail(long mailId, String privateKeyPassword,
                                      Function2<Long, String, Unit> onMailDecrypted,
                                      Function1<Integer, Unit> onDecryptionError);

        Tracker getTracker();

        /**
         * Access to the public key directory for the account.
         */
        PgpNetworkCommunicator getPgpDirectoryNetworkCommunicator(long accountId) throws RequestException;

        /**
         * Access to the PGP service (key safe, keyring sync) for the account.
         */
        PgpNetworkCommunicator getPgpServiceNetworkCommunicator(long accountId) throws RequestException;
    }
}
