/*
 * Keeps the key store of one account and serves the keys that mail encryption, signing and
 * decryption need, on top of the static database calls in PGPProviderClient. Imports decode a
 * stream or take a ring, check it, merge it with any stored ring of the same master key, and store
 * the result together with a flag that marks it as a local change for sync. Each lookup decodes
 * the stored blobs through readRings, filtered by address and by private-only. It then scans rings
 * and keys in that order, and the first matching key wins. The account id is the only state, so
 * every call goes back to the database.
 */
package com.meltarix.android.pgp.controller.key;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.Loader;

import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyWrapper;
import com.meltarix.android.pgp.openpgp.PGPSecretKeyRingWrapper;
import com.meltarix.android.pgp.openpgp.PGPSecretKeyWrapper;
import com.meltarix.android.pgp.utils.SecurityProviderHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSecretKey;

/**
 * The keys of one account: import into the local key store and look-up of the keys that encrypt,
 * sign and decrypt.
 */
public class KeyManager {

    /**
     * Scopes every query and write; it is the instance's only state.
     */
    private final long accountId;

    private KeyManager(long accountId) {
        this.accountId = accountId;
    }

    /**
     * The constructor is private, so every instance passes through here and the BouncyCastle
     * provider is installed before any key is parsed or encoded.
     */
    public static KeyManager fromAccountId(long accountId) {
        SecurityProviderHelper.installBouncyCastle();
        return new KeyManager(accountId);
    }

    public long getAccountId() {
        return accountId;
    }

    /**
     * Stores the ring, merged with the stored ring of the same master key if there is one.
     *
     * @throws PrettyGoodException when the ring has no valid master key or user id
     */
    public void importKeyRing(Context context, PGPKeyRingWrapper ring) throws PrettyGoodException, IOException {
        // The public overload always counts as the user's own change, so storing writes an add
        // entry to the changelog.
        importKeyRing(context, ring, true);
    }

    /**
     * Imports every valid ring of a key file.
     *
     * @param localChange true when the import is the user's change, to be uploaded by the next sync
     * @throws PrettyGoodException when the file holds no valid key ring
     */
    public void importStream(Context context, InputStream inputStream, boolean localChange) throws PrettyGoodException, IOException {
        // Every ring of the stream is decoded before any is stored. Each ring is then stored in
        // its own transaction, so when a later ring fails validation the earlier ones stay stored.
        List<PGPKeyRingWrapper> rings = PGPKeyRingCollectionWrapper.read(inputStream).getKeyRings();
        if (rings.isEmpty()) {
            throw new PrettyGoodException("No valid key ring found");
        }
        for (PGPKeyRingWrapper ring : rings) {
            importKeyRing(context, ring, localChange);
        }
    }

    private void importKeyRing(Context context, PGPKeyRingWrapper ring, boolean localChange) throws PrettyGoodException, IOException {
        if (ring == null || !ring.isValid()) {
            throw new PrettyGoodException("Key ring is not valid");
        }
        // The master key id is the key_ring_id of the stored row, so this finds an earlier copy of
        // the same ring.
        byte[] stored = PGPProviderClient.getKeyRingData(context, accountId, ring.getMasterKey().getKeyId());
        PGPKeyRingWrapper merged = ring;
        if (stored != null) {
            // Only the first ring decoded from the stored blob is merged. When the blob decodes to
            // nothing, the incoming ring is stored as it is.
            List<PGPKeyRingWrapper> storedRings = PGPKeyRingCollectionWrapper.read(new ByteArrayInputStream(stored)).getKeyRings();
            if (!storedRings.isEmpty()) {
                merged = ring.mergeWith(storedRings.get(0));
            }
        }
        // storeKeyRing replaces the row of the same master key, so the merged ring overwrites the
        // old blob.
        PGPProviderClient.storeKeyRing(context, accountId, merged, localChange);
    }

    /**
     * Removes the key ring with the master key id from the account's keyring.
     */
    public void deleteKeyRing(Context context, long keyRingId) {
        // Deletions from here always count as local changes, so a delete entry reaches the
        // changelog and the next sync.
        PGPProviderClient.deleteKeyRing(context, accountId, keyRingId, true);
    }

    /**
     * The loader watches the account's key ring Uri, so every store or delete reloads it.
     */
    public Loader<Cursor> getKeyRingLoader(Context context) {
        return new KeyRingLoader(context, accountId);
    }

    public boolean hasPrivateKey(Context context) {
        return PGPProviderClient.hasPrivateKey(context, accountId);
    }

    /**
     * True while local key changes wait for the next sync.
     */
    public boolean isChangelogDirty(Context context) {
        return PGPProviderClient.isChangelogDirty(context, accountId);
    }

    /**
     * A key of a ring stored for the address that may encrypt: valid, not revoked, not expired.
     * Null when there is none.
     */
    public PGPPublicKey getValidPublicKeyForEncryption(Context context, String email) throws IOException, PrettyGoodException {
        // onlyPrivate is false, so both public and private rings that list the address are
        // scanned. A null return lets the caller tell that there is no key for the address.
        for (PGPKeyRingWrapper ring : readRings(context, email, false)) {
            for (PGPKeyWrapper key : ring.getKeys()) {
                if (key.isUsableForEncryption()) {
                    return key.getPublicKey();
                }
            }
        }
        return null;
    }

    /**
     * The secret key that signs mail sent from the address.
     *
     * @throws PrettyGoodException when the account has no usable private key for the address
     */
    public PGPSecretKey getValidSigningKey(Context context, String email) throws IOException, PrettyGoodException {
        // The address filter keeps only private rings with a user id for this address, so a ring
        // of the account under another address never signs here.
        return signingKeyOf(readRings(context, email, true));
    }

    /**
     * The signing key of the account's own key ring, whatever its address.
     */
    public PGPSecretKey getOwnSigningKey(Context context) throws IOException, PrettyGoodException {
        // A null address means no address filter, so with several private rings the key comes from
        // the first ring the query returns.
        return signingKeyOf(readRings(context, null, true));
    }

    /**
     * The encryption key of the account's own key ring.
     *
     * @throws PrettyGoodException when the account has no private key ring that can be encrypted to
     */
    public PGPPublicKey getOwnEncryptionKey(Context context) throws IOException, PrettyGoodException {
        // This is the same first-match scan as for other addresses, limited to private rings. It
        // throws instead of returning null because the account must always be able to encrypt to
        // itself.
        for (PGPKeyRingWrapper ring : readRings(context, null, true)) {
            for (PGPKeyWrapper key : ring.getKeys()) {
                if (key.isUsableForEncryption()) {
                    return key.getPublicKey();
                }
            }
        }
        throw new PrettyGoodException("No own encryption key");
    }

    /**
     * The first key that passes wins. It must be a secret-key wrapper of type "private", its
     * secret key must be marked as signing, its public key must carry no revocation and it must
     * not be expired. When no ring has such a key, this throws.
     */
    private static PGPSecretKey signingKeyOf(List<PGPKeyRingWrapper> rings) throws PrettyGoodException {
        for (PGPKeyRingWrapper ring : rings) {
            for (PGPKeyWrapper key : ring.getKeys()) {
                if (key instanceof PGPSecretKeyWrapper && "private".equals(key.getType())
                        && ((PGPSecretKeyWrapper) key).getSecretKey().isSigningKey()
                        && !key.getPublicKey().hasRevocation() && !key.isExpired()) {
                    return ((PGPSecretKeyWrapper) key).getSecretKey();
                }
            }
        }
        throw new PrettyGoodException("No private signing key");
    }

    /**
     * The secret key with the id from the account's private rings, null when there is none.
     */
    public PGPSecretKey getSecretKey(Context context, long keyId) throws IOException {
        for (PGPKeyRingWrapper ring : readRings(context, null, true)) {
            // readRings with onlyPrivate true returns the rings of private rows, and the cast
            // takes them to be secret rings. A key whose private part is empty is skipped, so the
            // search goes on to the next ring.
            PGPSecretKey key = ((PGPSecretKeyRingWrapper) ring).getRawSecretKeyRing().getSecretKey(keyId);
            if (key != null && !key.isPrivateKeyEmpty()) {
                return key;
            }
        }
        return null;
    }

    /**
     * The valid key with the id from any stored ring, null when there is none.
     */
    public PGPPublicKey getPublicKey(Context context, long keyId) throws IOException {
        // Public and private rings are both searched, and the first ring that holds the id decides
        // the result.
        for (PGPKeyRingWrapper ring : readRings(context, null, false)) {
            PGPKeyWrapper key = ring.getKeyWrapperById(keyId);
            if (key != null) {
                return key.getPublicKey();
            }
        }
        return null;
    }

    /**
     * Writes the account's own public key, armored, to a file to attach to a mail.
     */
    public Uri getOwnPublicKeyFileUri(Context context) throws IOException {
        // Only the first private ring is exported. An account without one gets an IOException, so
        // the caller has nothing to attach.
        List<PGPKeyRingWrapper> rings = readRings(context, null, true);
        if (rings.isEmpty()) {
            throw new IOException("No private key for account " + accountId);
        }
        PGPSecretKeyRingWrapper ring = (PGPSecretKeyRingWrapper) rings.get(0);
        File dir = new File(context.getCacheDir(), "pgp");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // The file lives in the cache directory and is named after the master key fingerprint, so
        // exporting the same ring again overwrites its earlier file.
        File file = new File(dir, "publickey_" + ring.getMasterKey().getFingerprintEncoded() + ".asc");
        // Closing the ArmoredOutputStream writes the armor footer and closes the file stream; the
        // try block does both even when encoding fails.
        try (OutputStream out = new ArmoredOutputStream(new FileOutputStream(file))) {
            // the public keys one after the other form the public key ring
            for (Iterator<PGPPublicKey> it = ring.getRawSecretKeyRing().getPublicKeys(); it.hasNext(); ) {
                it.next().encode(out);
            }
        }
        // The Uri points at the file written above.
        return Uri.fromFile(file);
    }

    /**
     * One stored blob can decode to several rings, and all of them are kept in database row order.
     * When no row matches, the list is empty.
     */
    private List<PGPKeyRingWrapper> readRings(Context context, String email, boolean onlyPrivate) throws IOException {
        List<PGPKeyRingWrapper> rings = new ArrayList<>();
        for (byte[] data : PGPProviderClient.getKeyRingData(context, accountId, email, onlyPrivate)) {
            rings.addAll(PGPKeyRingCollectionWrapper.read(new ByteArrayInputStream(data)).getKeyRings());
        }
        return rings;
    }
}
