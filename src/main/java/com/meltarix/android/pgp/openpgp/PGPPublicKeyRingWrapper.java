/*
 * Builds a fixed snapshot of a public key ring. The constructor lets fillUserIdsAndGetMasterKey
 * fill userIds and yield the master key wrapper, then keeps each ring key that isKeyValid accepts
 * against it. Both lists are handed out unmodifiable.
 */
package com.meltarix.android.pgp.openpgp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;

/**
 * A public key ring; keys and user ids are the valid ones only.
 */
public class PGPPublicKeyRingWrapper extends PGPKeyRingWrapper {

    private final PGPPublicKeyRing ring;
    private final List<PGPKeyWrapper> keys = new ArrayList<>();
    private final List<String> userIds = new ArrayList<>();

    PGPPublicKeyRingWrapper(PGPPublicKeyRing ring) {
        super(ring);
        this.ring = ring;
        // Must come before the loop, since every key is checked against this master key.
        PGPPublicKeyWrapper masterKey = fillUserIdsAndGetMasterKey(ring, userIds);
        for (Iterator<PGPPublicKey> it = ring.getPublicKeys(); it.hasNext(); ) {
            PGPPublicKey key = it.next();
            if (isKeyValid(key, masterKey)) {
                // The master key reuses that same wrapper object; subkeys get a new one.
                keys.add(key.isMasterKey() ? masterKey : new PGPPublicKeyWrapper(key));
            }
        }
    }

    public PGPPublicKeyRing getRawPublicKeyRing() {
        return ring;
    }

    @Override
    public boolean isSecret() {
        return false;
    }

    @Override
    public List<PGPKeyWrapper> getKeys() {
        return Collections.unmodifiableList(keys);
    }

    @Override
    public List<String> getUserIds() {
        return Collections.unmodifiableList(userIds);
    }
}
