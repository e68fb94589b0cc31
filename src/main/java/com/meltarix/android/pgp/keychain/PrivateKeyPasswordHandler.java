/*
 * The link between the password dialog and the screen that needs the key. get and set hold the
 * current password, and the two callbacks report whether the dialog ended with a password or
 * without one. PrivateKeyPasswordDelegate implements it.
 */
package com.meltarix.android.pgp.keychain;

/**
 * Holds the private key password of an account and receives the answers of the password dialog.
 */
public interface PrivateKeyPasswordHandler {

    String getPrivateKeyPassword();

    void setPrivateKeyPassword(String privateKeyPassword);

    /**
     * @param requestCode echoed from the dialog's request, -1 when none was given
     */
    void onPrivateKeyPasswordEntered(String password, boolean savePassword, boolean requestFeedback, int requestCode);

    void onNoPrivateKeyPasswordEntered(boolean requestFeedback);
}
