/*
 * Holds a key without a secret part, always typed "public"; wrapPGPMasterKey refuses a subkey with
 * an IllegalArgumentException naming its id in hex.
 */
package com.meltarix.android.pgp.openpgp;

import org.bouncycastle.openpgp.PGPPublicKey;

/**
 * A key without secret material.
 */
public class PGPPublicKeyWrapper extends PGPKeyWrapper {

    private final PGPPublicKey publicKey;

    PGPPublicKeyWrapper(PGPPublicKey publicKey) {
        this.publicKey = publicKey;
    }

    static PGPPublicKeyWrapper wrapPGPMasterKey(PGPPublicKey masterKey) {
        if (!masterKey.isMasterKey()) {
            // toHexString prints the id unsigned, e.g. -1 as ffffffffffffffff.
            throw new IllegalArgumentException("Not a master key: " + Long.toHexString(masterKey.getKeyID()));
        }
        return new PGPPublicKeyWrapper(masterKey);
    }

    @Override
    public PGPPublicKey getPublicKey() {
        return publicKey;
    }

    @Override
    public String getType() {
        return "public";
    }
}
