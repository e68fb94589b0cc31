/*
 * A single callback a module implements to learn which account the host's interface selected.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

/**
 * Account selection in the host's user interface.
 */
public interface AccountUiEvents {
    void onAccountSelected(HostAccount account);
}
