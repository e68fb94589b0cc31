package com.meltarix.portal.ui.utils;

import com.meltarix.portal.database.MailProviderBatchOperation;

/**
 * Hands out a fresh batch of mail provider operations.
 */
public class MailProviderBatchOperationProvider {
    public MailProviderBatchOperation provide() {
        return new MailProviderBatchOperation();
    }
}
