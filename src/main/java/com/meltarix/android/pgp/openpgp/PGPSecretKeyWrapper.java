/*
 * Wraps a PGPSecretKey and gives the base class its public half, so all shared getters work on
 * secret keys too.
 */
package com.meltarix.android.pgp.openpgp;

import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSecretKey;

/**
 * A key with its secret material. A stub secret key (private part left out, as in exports of
 * subkeys only) counts as public.
 */
public class PGPSecretKeyWrapper extends PGPKeyWrapper {

    private final PGPSecretKey secretKey;

    PGPSecretKeyWrapper(PGPSecretKey secretKey) {
        this.secretKey = secretKey;
    }

    public PGPSecretKey getSecretKey() {
        return secretKey;
    }

    @Override
    public PGPPublicKey getPublicKey() {
        return secretKey.getPublicKey();
    }

    @Override
    public String getType() {
        // isPrivateKeyEmpty is true for a stub without private material, which is therefore typed
        // "public".
        return secretKey.isPrivateKeyEmpty() ? "public" : "private";
    }
}
