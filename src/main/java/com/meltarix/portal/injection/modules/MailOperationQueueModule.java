/*
 * Builds the main operation queue handle from a Context and four queue collaborators under the
 * name "main", and exposes the queue the handle owns. provideMainOperationQueue takes a handle, so
 * a request for OperationQueue first resolves an OperationQueueHandle.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.android.mail.operationqueue.OperationQueueHandle;
import com.meltarix.portal.evernotejob.RetryCommandsScheduler;
import com.meltarix.portal.queue.MailOperationFactory;
import com.meltarix.portal.queue.MailOperationQueueDependencyHandler;
import com.meltarix.portal.queue.MailOperationQueueModuleAdapter;

import dagger.Module;
import dagger.Provides;

/**
 * The app's main mail operation queue (flags, moves, deletes...), stored in operation_queue_main.db.
 */
@Module
public class MailOperationQueueModule {
    /**
     * Used as the queue name for every handle this module builds.
     */
    public static final String MAIN_QUEUE_NAME = "main";

    @Provides
    public OperationQueueHandle provideMainOperationQueueHandle(Context context, MailOperationFactory operationFactory,
                                                                MailOperationQueueDependencyHandler dependencyHandler,
                                                                RetryCommandsScheduler retryScheduler,
                                                                MailOperationQueueModuleAdapter moduleAdapter) {
        // A new handle is constructed on each call; the module keeps no reference to it.
        return new OperationQueueHandle(context, MAIN_QUEUE_NAME, operationFactory, dependencyHandler, retryScheduler, moduleAdapter);
    }

    @Provides
    public OperationQueue provideMainOperationQueue(OperationQueueHandle operationQueueHandle) {
        // The queue comes from whatever handle the graph supplies, so it is tied to that handle's
        // instance.
        return operationQueueHandle.getQueue();
    }
}
