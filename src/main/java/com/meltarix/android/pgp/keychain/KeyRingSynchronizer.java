/*
 * Keeps one account's keyring in step with a copy held through the PGP service controller. State
 * is shared through the key store's changelog, which records local changes. A SharedPreferences
 * entry per account holds the SHA-256 hex of the server keyring seen at the last successful sync.
 * isSyncNeeded compares these without a password; sync then downloads, decrypts and merges the
 * server copy, reapplies local deletions, uploads a new encrypted copy when needed and stores its
 * hash, mapping every failure onto the three result codes.
 */
package com.meltarix.android.pgp.keychain;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.android.pgp.controller.crypto.CryptoManager;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.model.CryptoResult;
import com.meltarix.android.pgp.trinity.TrinityPGPServiceController;
import com.meltarix.portal.android.lib.RequestException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.util.encoders.Hex;

import timber.log.Timber;

/**
 * Syncs an account's keyring with the PGP service. The keyring on the server is a message
 * encrypted to and signed by the account's own key, so only the owner's private key, unlocked by
 * its password, reads and writes it. Keys from the server are merged into the local keyring; when
 * local keys changed since the last sync, the merged keyring goes back to the server.
 */
public class KeyRingSynchronizer {

    public static final int RESULT_OK = 0;
    public static final int RESULT_WRONG_PASSWORD = 1;
    public static final int RESULT_FAILED = 2;

    private final Context context;
    private final KeyManager keyManager;
    private final TrinityPGPServiceController controller;
    private final CryptoManager cryptoManager = new CryptoManager();

    public KeyRingSynchronizer(Context context, KeyManager keyManager, TrinityPGPServiceController controller) {
        this.context = context;
        this.keyManager = keyManager;
        this.controller = controller;
    }

    /**
     * True when local keys changed or the server's keyring is not the one of the last sync; no
     * password is needed to find out.
     */
    public boolean isSyncNeeded() throws RequestException {
        // Downloads on every call; before the first sync the stored hash is null, which never
        // equals a computed hash, so a sync is reported as needed.
        return keyManager.isChangelogDirty(context) || !hash(controller.downloadKeyring()).equals(preferences().getString(hashKey(), null));
    }

    public int sync(String password) {
        try {
            byte[] serverKeyring = controller.downloadKeyring();
            // An empty download means no keyring is on the server yet; the merge is skipped and
            // the local keyring is uploaded below.
            if (serverKeyring.length > 0) {
                ByteArrayOutputStream keyring = new ByteArrayOutputStream();
                // true requires the signer to be one of the account's own keys, so a keyring
                // signed by anyone else fails the SIGNATURE_VERIFIED test below.
                CryptoResult result = cryptoManager.decrypt(context, new ByteArrayInputStream(serverKeyring), keyring,
                        keyManager, password.toCharArray(), true);
                if (result.getResultCode() == CryptoResult.RESULT_WRONG_PASSWORD) {
                    return RESULT_WRONG_PASSWORD;
                }
                // Nothing is imported unless decryption succeeded and the signature verified.
                if (result.getResultCode() != CryptoResult.RESULT_OK || result.getSignatureStatus() != CryptoResult.SIGNATURE_VERIFIED) {
                    Timber.w("Server keyring not readable: %d/%d", result.getResultCode(), result.getSignatureStatus());
                    return RESULT_FAILED;
                }
                keyManager.importStream(context, new ByteArrayInputStream(keyring.toByteArray()), false);
                // keys removed here since the last sync stay removed
                for (long keyRingId : PGPProviderClient.getDeletedKeyRingIds(context, keyManager.getAccountId())) {
                    PGPProviderClient.deleteKeyRing(context, keyManager.getAccountId(), keyRingId, false);
                }
            }
            // After a merge, the uploaded copy holds the server's keys plus the local changes.
            if (keyManager.isChangelogDirty(context) || serverKeyring.length == 0) {
                serverKeyring = encryptLocalKeyring(password);
                controller.uploadKeyring(serverKeyring);
                // Cleared only after the upload returned, so a failed upload leaves the changes
                // pending for the next sync.
                PGPProviderClient.clearChangelog(context, keyManager.getAccountId());
            }
            // The hash is of what is now on the server, the downloaded bytes or the uploaded ones,
            // and is what the next isSyncNeeded compares against.
            preferences().edit().putString(hashKey(), hash(serverKeyring)).apply();
            return RESULT_OK;
        } catch (PrettyGoodException e) {
            // Thrown by cryptoManager.encrypt when the own key cannot be unlocked for the upload;
            // decrypt reports a wrong password through its result code instead.
            Timber.w(e, "keyring sync: private key not usable");
            return RESULT_WRONG_PASSWORD;
        } catch (RequestException | IOException | PGPException e) {
            Timber.w(e, "keyring sync failed");
            return RESULT_FAILED;
        }
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("pgp_keyring_sync", Context.MODE_PRIVATE);
    }

    private String hashKey() {
        // One entry per account, e.g. server_keyring_5.
        return "server_keyring_" + keyManager.getAccountId();
    }

    private static String hash(byte[] data) {
        try {
            return Hex.toHexString(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] encryptLocalKeyring(String password) throws PrettyGoodException, IOException, PGPException {
        ByteArrayOutputStream keyring = new ByteArrayOutputStream();
        // All rings, private and public, go into one armored block of concatenated encodings.
        try (OutputStream armored = new ArmoredOutputStream(keyring)) {
            for (byte[] ring : PGPProviderClient.getKeyRingData(context, keyManager.getAccountId(), null, false)) {
                armored.write(ring);
            }
        }
        PGPSecretKey ownKey = keyManager.getOwnSigningKey(context);
        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        // Encrypted only to the account's own encryption key and signed with its signing key,
        // which is what sync checks after the next download.
        cryptoManager.encrypt(new ByteArrayInputStream(keyring.toByteArray()), encrypted,
                Collections.singleton(keyManager.getOwnEncryptionKey(context)), ownKey, password.toCharArray());
        return encrypted.toByteArray();
    }
}
