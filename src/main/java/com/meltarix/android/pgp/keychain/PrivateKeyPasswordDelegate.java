/*
 * Caches one account's password in memory and loads it lazily from PGPProviderClient's stored
 * password on the first get. Dialog answers update the memory copy and store it only when asked
 * to. setPrivateKeyPassword(null) clears both copies. onNoPrivateKeyPasswordEntered clears only
 * memory, so the next get reloads the stored one.
 */
package com.meltarix.android.pgp.keychain;

import android.content.Context;

import com.meltarix.android.pgp.db.PGPProviderClient;

/**
 * Keeps the private key password of one account for the life of a screen, and remembers it in the
 * key store when the user asks for it.
 */
public class PrivateKeyPasswordDelegate implements PrivateKeyPasswordHandler {

    private final Context context;
    private final long accountId;
    /**
     * Null means not known yet, and getPrivateKeyPassword looks up the stored value again.
     */
    private String privateKeyPassword;

    public PrivateKeyPasswordDelegate(Context context, long accountId) {
        this(context, accountId, null);
    }

    /**
     * @param privateKeyPassword a password entered earlier on the screen, or null to use the one
     *                           remembered for the account
     */
    public PrivateKeyPasswordDelegate(Context context, long accountId, String privateKeyPassword) {
        // The application context outlives any screen, so keeping it does not hold a screen in
        // memory.
        this.context = context.getApplicationContext();
        this.accountId = accountId;
        this.privateKeyPassword = privateKeyPassword;
    }

    public long getAccountId() {
        return accountId;
    }

    @Override
    public String getPrivateKeyPassword() {
        if (privateKeyPassword == null) {
            // If nothing is stored the field stays null, and the lookup repeats on every call.
            privateKeyPassword = PGPProviderClient.getStoredPassword(context, accountId);
        }
        return privateKeyPassword;
    }

    /**
     * Null forgets the password, also the remembered one, so the user is asked again.
     */
    @Override
    public void setPrivateKeyPassword(String privateKeyPassword) {
        this.privateKeyPassword = privateKeyPassword;
        if (privateKeyPassword == null) {
            // A non-null value is kept only in memory; only null reaches the store.
            PGPProviderClient.storePassword(context, accountId, null);
        }
    }

    @Override
    public void onPrivateKeyPasswordEntered(String password, boolean savePassword, boolean requestFeedback, int requestCode) {
        privateKeyPassword = password;
        if (savePassword) {
            // The stored password is written only on request; otherwise it lives as long as this
            // object.
            PGPProviderClient.storePassword(context, accountId, password);
        }
    }

    @Override
    public void onNoPrivateKeyPasswordEntered(boolean requestFeedback) {
        // After a cancelled dialog the next get falls back to the stored password, if any.
        privateKeyPassword = null;
    }
}
