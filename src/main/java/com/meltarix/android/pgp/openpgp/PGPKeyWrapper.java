/*
 * Wraps one OpenPGP key, master or subkey. Each subclass supplies the Bouncy Castle PGPPublicKey,
 * and this class derives the shown values from it: id, upper-case fingerprint, creation and expiry
 * dates, and whether the key may encrypt. Every getter reads getPublicKey() afresh, so a subclass
 * only decides where that key comes from and what getType reports.
 */
package com.meltarix.android.pgp.openpgp;

import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.bouncycastle.bcpg.SignatureSubpacketTags;
import org.bouncycastle.bcpg.sig.KeyFlags;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureSubpacketVector;
import org.bouncycastle.util.encoders.Hex;

/**
 * One key (master or subkey) of a key ring, public or secret.
 */
public abstract class PGPKeyWrapper {

    public abstract PGPPublicKey getPublicKey();

    /**
     * "private" for a key with secret material, "public" otherwise.
     */
    public abstract String getType();

    public long getKeyId() {
        return getPublicKey().getKeyID();
    }

    public boolean isMasterKey() {
        return getPublicKey().isMasterKey();
    }

    /**
     * Upper-case hex fingerprint.
     */
    public String getFingerprintEncoded() {
        return Hex.toHexString(getPublicKey().getFingerprint()).toUpperCase(Locale.ROOT);
    }

    public Date getCreationTime() {
        return getPublicKey().getCreationTime();
    }

    /**
     * Null when the key never expires.
     */
    public Date getExpiryTime() {
        long seconds = getPublicKey().getValidSeconds();
        // getValidSeconds counts from creation, and 0 means no expiry. For example, 86400 seconds
        // times 1000 puts the expiry 86,400,000 ms, one day, after creation.
        return seconds > 0 ? new Date(getCreationTime().getTime() + seconds * 1000) : null;
    }

    public boolean isExpired() {
        Date expiry = getExpiryTime();
        return expiry != null && expiry.before(new Date());
    }

    /**
     * An encryption algorithm, not revoked, not expired, and, when its signatures state key flags,
     * flagged for encryption.
     */
    public boolean isUsableForEncryption() {
        PGPPublicKey key = getPublicKey();
        if (!key.isEncryptionKey() || key.hasRevocation() || isExpired()) {
            return false;
        }
        // Set once any hashed signature states key flags; from then on only a signature with an
        // encryption bit makes the key usable, while a key with no stated flags at all passes.
        boolean hasFlags = false;
        for (Iterator<PGPSignature> it = key.getSignatures(); it.hasNext(); ) {
            PGPSignatureSubpacketVector hashed = it.next().getHashedSubPackets();
            if (hashed != null && hashed.hasSubpacket(SignatureSubpacketTags.KEY_FLAGS)) {
                hasFlags = true;
                if ((hashed.getKeyFlags() & (KeyFlags.ENCRYPT_COMMS | KeyFlags.ENCRYPT_STORAGE)) != 0) {
                    return true;
                }
            }
        }
        return !hasFlags;
    }
}
