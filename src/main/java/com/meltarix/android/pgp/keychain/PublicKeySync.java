/*
 * Lets a host start a keyring sync for an account and receive the password dialog's outcome.
 */
package com.meltarix.android.pgp.keychain;

/**
 * Host of a keyring sync: starts the sync and receives the private key password asked for it.
 */
public interface PublicKeySync {

    void onKeySync(long accountId, boolean feedback);

    void onPasswordEntered(String password, boolean rememberPassword, boolean feedback);

    void onCancelPrivateKeyPassword(boolean feedback);
}
