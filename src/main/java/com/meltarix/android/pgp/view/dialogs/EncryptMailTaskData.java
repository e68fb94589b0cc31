/*
 * Serializable bundle of the inputs of one mail encryption. Everything but the private key
 * password is fixed at construction, and the password alone can be replaced through its setter.
 */
package com.meltarix.android.pgp.view.dialogs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What one encryption needs: the private key password, the account, the recipients, the sender
 * and the path of the unencrypted MIME message.
 */
public class EncryptMailTaskData implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String privateKeyPassword;
    private final long accountId;
    /**
     * Declared as ArrayList, a Serializable type, whatever list the caller passed.
     */
    private final ArrayList<String> addresses;
    private final String senderEmail;
    private final String mimeMessagePath;

    public EncryptMailTaskData(String privateKeyPassword, long accountId, List<String> addresses, String senderEmail, String mimeMessagePath) {
        this.privateKeyPassword = privateKeyPassword;
        this.accountId = accountId;
        // Copied, so later changes to the caller's list do not reach this object.
        this.addresses = new ArrayList<>(addresses);
        this.senderEmail = senderEmail;
        this.mimeMessagePath = mimeMessagePath;
    }

    public String getPrivateKeyPassword() {
        return privateKeyPassword;
    }

    public void setPrivateKeyPassword(String privateKeyPassword) {
        this.privateKeyPassword = privateKeyPassword;
    }

    public long getAccountId() {
        return accountId;
    }

    public List<String> getAddresses() {
        // Returns the internal list, so a caller's changes do show up here.
        return addresses;
    }

    public String getSenderEmail() {
        return senderEmail;
    }

    public String getMimeMessagePath() {
        return mimeMessagePath;
    }
}
