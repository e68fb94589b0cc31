/*
 * Runs the check of the shared ForceUpdateController when the command executes, with the force
 * flag fixed at construction.
 */
package com.meltarix.portal.commands.forceupdate;

import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

import dagger.Lazy;

import timber.log.Timber;

/**
 * Checks whether this app version must be updated and shows the update dialog when it must (a soft
 * update once per delay period); with force the requirements are downloaded again before they are due.
 */
public class ForceUpdateCommand implements CompletableCommand {

    @Inject
    Lazy<ForceUpdateController> forceUpdateController;

    private final boolean force;

    public ForceUpdateCommand(boolean force) {
        // Injection runs inside the constructor, so the application component must exist before
        // any instance is built.
        ComponentProvider.getApplicationComponent().inject(this);
        this.force = force;
    }

    @Override
    public void doCommand() {
        // The first argument is always true here, and the returned state is only logged.
        ForceUpdateController.UpdateState state = forceUpdateController.get().check(true, force);
        Timber.d("Force update state: %s", state);
    }
}
