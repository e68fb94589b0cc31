/*
 * Callbacks a module implements to hear about host account changes: deletion, addition, selection
 * and a refreshed token, each passing the account.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

/**
 * Account changes of the host that a module reacts to.
 */
public interface AccountEvents {

    void onAccountDeleted(HostAccount account);

    void onAccountAdded(HostAccount account);

    void onAccountSelected(HostAccount account);

    void onTokenRefreshed(HostAccount account);
}
