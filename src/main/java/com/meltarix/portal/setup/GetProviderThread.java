/*
 * A volatile field carries the lookup result from run() to the thread that reads it.
 */
package com.meltarix.portal.setup;

import android.content.Context;

import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.ui.login.legacy.setup.Provider;

import java.io.IOException;

import timber.log.Timber;

/**
 * Looks up the mail provider of a domain off the calling thread (the lookup may ask DNS); the
 * result is read with {@link #getProvider()} after join().
 */
class GetProviderThread extends Thread {

    private final Context context;
    private final String domain;
    private final AccountProviderDetector detector;
    /**
     * Volatile, so a read from another thread sees the value that run() wrote. It stays null until
     * run() finds a provider.
     */
    private volatile Provider provider;

    GetProviderThread(final Context context, final String domain, final AccountProviderDetector detector) {
        this.context = context;
        this.domain = domain;
        this.detector = detector;
    }

    @Override
    public void run() {
        try {
            // The brand is detected on this thread, just before the lookup, and passed to the
            // detector together with the domain.
            provider = detector.findProviderForDomain(domain, BrandHelper.detectBrand(context));
        } catch (IOException e) {
            // An IOException is only logged and leaves provider null, so callers cannot tell a
            // failed lookup from a domain with no known provider.
            Timber.w(e, "Provider lookup failed for %s", domain);
        }
    }

    /** The provider found, or null (none found, lookup failed or not run yet). */
    Provider getProvider() {
        return provider;
    }
}
