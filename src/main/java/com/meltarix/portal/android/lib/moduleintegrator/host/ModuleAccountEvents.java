/*
 * Lets a module tell the host that an account's token expired, with the response code, or that an
 * account should be deleted by name.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import android.app.Activity;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

/**
 * Account events that a module reports to the host.
 */
public interface ModuleAccountEvents {

    void onTokenExpired(Activity activity, HostAccount account, int responseCode);

    void deleteAccount(String name);
}
