/*
 * Makes the provider registered as BC the full Bouncy Castle provider at top priority;
 * synchronized so concurrent callers cannot both replace it.
 */
package com.meltarix.android.pgp.utils;

import java.security.Provider;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * The key and crypto code asks for the "BC" provider by name. Android ships a cut-down provider
 * under that name, so the full Bouncy Castle provider replaces it once.
 */
public final class SecurityProviderHelper {

    private SecurityProviderHelper() {
    }

    public static synchronized void installBouncyCastle() {
        Provider installed = Security.getProvider(BouncyCastleProvider.PROVIDER_NAME);
        if (installed instanceof BouncyCastleProvider) {
            return;
        }
        Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
        // Position 1 puts it before every other provider, so lookups without a provider name find
        // it first.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }
}
