/*
 * Reads the draft repository and the draft operation enqueuer from DraftSyncModule's component.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.draftsync.DraftSyncModule;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer;

import dagger.Module;
import dagger.Provides;

/**
 * Bridges the draft sync module (initialised by MailApplication) into the app graph.
 */
@Module
public class DraftSyncDaggerModule {

    @Provides
    public DraftRepo provideDraftRepo() {
        // Each method fetches the component per call, so this module holds no state.
        return DraftSyncModule.getDraftSyncComponent().getDraftRepo();
    }

    @Provides
    public DraftOperationEnqueuer provideDraftSyncEnqueuer() {
        return DraftSyncModule.getDraftSyncComponent().getDraftOperationEnqueuer();
    }
}
