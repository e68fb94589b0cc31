/*
 * Builds a fixed snapshot of a secret key ring in the same way as the public one. User ids and the
 * master key come from the base class, and each secret key whose public half isKeyValid accepts is
 * kept. Both lists are handed out unmodifiable.
 */
package com.meltarix.android.pgp.openpgp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSecretKeyRing;

/**
 * A secret key ring; keys and user ids are the valid ones only.
 */
public class PGPSecretKeyRingWrapper extends PGPKeyRingWrapper {

    private final PGPSecretKeyRing ring;
    private final List<PGPKeyWrapper> keys = new ArrayList<>();
    private final List<String> userIds = new ArrayList<>();

    PGPSecretKeyRingWrapper(PGPSecretKeyRing ring) {
        super(ring);
        this.ring = ring;
        PGPPublicKeyWrapper masterKey = fillUserIdsAndGetMasterKey(ring, userIds);
        for (Iterator<PGPSecretKey> it = ring.getSecretKeys(); it.hasNext(); ) {
            PGPSecretKey key = it.next();
            if (isKeyValid(key.getPublicKey(), masterKey)) {
                // The master key is wrapped anew as a secret key, so masterKey serves only the
                // validity check here.
                keys.add(new PGPSecretKeyWrapper(key));
            }
        }
    }

    public PGPSecretKeyRing getRawSecretKeyRing() {
        return ring;
    }

    @Override
    public boolean isSecret() {
        return true;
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
