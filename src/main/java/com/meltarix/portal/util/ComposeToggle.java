package com.meltarix.portal.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import javax.inject.Inject;

/**
 * Chooses which compose screen receives mails shared from other apps: the share targets of the
 * new compose and of the old compose are manifest activity-aliases, exactly one of them enabled.
 */
public class ComposeToggle {

    static final String NEW_COMPOSE_SHARE_TARGET = ".NewComposeShareTarget";
    static final String OLD_COMPOSE_SHARE_TARGET = ".ComposeShareTarget";

    private final Context context;

    @Inject
    public ComposeToggle(final Context context) {
        this.context = context;
    }

    public void toggleCompose(final boolean newCompose) {
        setEnabled(NEW_COMPOSE_SHARE_TARGET, newCompose);
        setEnabled(OLD_COMPOSE_SHARE_TARGET, !newCompose);
    }

    private void setEnabled(final String alias, final boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context.getPackageName(), context.getPackageName() + alias),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
