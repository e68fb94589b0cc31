/*
 * Holds the summary of one key ring, taken from its master key and first user id, that
 * storeKeyRing writes into the key ring table's columns.
 */
package com.meltarix.android.pgp.openpgp;

import java.io.Serializable;
import java.util.Date;

/**
 * What the key screens show of a key ring: its master key id, first user id, fingerprint, dates
 * and type ("private" or "public").
 */
public class PGPKeyInfoWrapper implements Serializable {

    private final long keyRingId;
    private final String userId;
    private final String fingerprint;
    private final Date creationTime;
    private final Date expiryTime;
    private final String type;

    public PGPKeyInfoWrapper(long keyRingId, String userId, String fingerprint, Date creationTime, Date expiryTime, String type) {
        this.keyRingId = keyRingId;
        this.userId = userId;
        this.fingerprint = fingerprint;
        this.creationTime = creationTime;
        this.expiryTime = expiryTime;
        this.type = type;
    }

    public static PGPKeyInfoWrapper fromKeyRing(PGPKeyRingWrapper ring) {
        PGPKeyWrapper masterKey = ring.getMasterKey();
        // A ring with no user ids gets an empty user id rather than null.
        String userId = ring.getUserIds().isEmpty() ? "" : ring.getUserIds().get(0);
        // The expiry date is passed on as it is; storeKeyRing writes a null expiry as 0.
        return new PGPKeyInfoWrapper(masterKey.getKeyId(), userId, masterKey.getFingerprintEncoded(),
                masterKey.getCreationTime(), masterKey.getExpiryTime(), ring.getType());
    }

    public long getKeyRingId() {
        return keyRingId;
    }

    public String getUserId() {
        return userId;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public Date getExpiryTime() {
        return expiryTime;
    }

    public String getType() {
        return type;
    }
}
