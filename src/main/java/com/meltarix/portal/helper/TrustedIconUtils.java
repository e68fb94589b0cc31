/*
 * Keeps one instance per account id and turns a message header into the seal and brand logo URLs
 * of a mail whose header marks it as from a listed sender, or into null.
 */
package com.meltarix.portal.helper;

import com.meltarix.portal.model.TrustedIconUrl;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The seal and brand logo URLs of trusted-sender mails of one account, as the list shows them.
 */
public final class TrustedIconUtils {
    /**
     * The map grows by one entry per new account id and is never cleared. Access goes only through
     * the synchronized getInstance.
     */
    private static final Map<Long, TrustedIconUtils> INSTANCES = new HashMap<>();

    private final long accountId;

    private TrustedIconUtils(long accountId) {
        this.accountId = accountId;
    }

    public static synchronized TrustedIconUtils getInstance(long accountId) {
        TrustedIconUtils instance = INSTANCES.get(accountId);
        if (instance == null) {
            instance = new TrustedIconUtils(accountId);
            INSTANCES.put(accountId, instance);
        }
        return instance;
    }

    /** The inbox seal and brand logo of a trusted sender's mail, or null for any other mail. */
    public TrustedIconUrl initTrustedMailIcons(RestMessageHeaderResponse response) {
        // The response must be non-null, and for marked senders the header's security data is read
        // without a null check.
        if (!response.isTrustedSender()) {
            return null;
        }
        RestMessageHeaderResponse.MessageSecurity security = response.getSecurity();
        return new TrustedIconUrl(security.getTrustedSenderInboxMailSealURI(), security.getTrustedSenderInboxMailBrandURI());
    }
}
