package com.meltarix.portal.commands.forceupdate;

import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

import dagger.Lazy;

import timber.log.Timber;

/**
 * Checks whether this app version must be updated; with force the store page is shown when it
 * must.
 */
public class ForceUpdateCommand implements CompletableCommand {

    @Inject
    Lazy<ForceUpdateController> forceUpdateController;

    private final boolean force;

    public ForceUpdateCommand(boolean force) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.force = force;
    }

    @Override
    public void doCommand() {
        ForceUpdateController.UpdateState state = forceUpdateController.get().check(force);
        Timber.d("Force update state: %s", state);
    }
}
