/*
 * Wires the draft sync objects by hand at startup. The preferences and the network executor feed
 * the repository, the repository feeds the operation factory, and the factory and the retry
 * scheduler build the named operation queue. The repository and the enqueuer need each other, so
 * the repository gets the enqueuer through a lazy lambda that is resolved only after both exist.
 * init must run before draftSyncComponent is read, and a second call replaces every instance.
 */
package com.meltarix.portal.android.mail.draftsync

import android.content.Context
import com.meltarix.portal.android.mail.contracts.AccountDataHolder
import com.meltarix.portal.android.mail.draftsync.database.DraftStore
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import com.meltarix.portal.android.mail.draftsync.helper.DraftSyncPreference
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationFactory
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationQueueDependencyHandler
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationQueueModuleAdapter
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftRetryScheduler
import com.meltarix.portal.android.mail.draftsync.rest.DraftNetworkExecutor
import com.meltarix.portal.android.mail.operationqueue.OperationQueueHandle

/**
 * Entry of the draft sync module: init builds its parts once at application start; the component is read from
 * there (reading it before init throws).
 */
object DraftSyncModule {

    private const val QUEUE_NAME = "draft_operations"

    @JvmStatic
    lateinit var draftSyncComponent: DraftSyncComponent
        private set

    @JvmStatic
    fun init(context: Context, draftSyncModuleAdapter: DraftSyncModuleAdapter) {
        // Uses the application context so the long-lived objects built here hold no activity; the
        // elvis covers a context whose applicationContext is null.
        val appContext = context.applicationContext ?: context
        val preference = DraftSyncPreference(appContext)
        val networkExecutor = DraftNetworkExecutor(draftSyncModuleAdapter, preference)
        // Declared before the repository so its lazy lambda can capture it; reading it through
        // that lambda before the assignment further down throws
        // UninitializedPropertyAccessException.
        lateinit var enqueuer: DraftOperationEnqueuer
        val repo = DraftRepo(appContext, DraftStore(appContext), networkExecutor, dagger.Lazy { enqueuer }, draftSyncModuleAdapter)
        val factory = DraftOperationFactory(dagger.Lazy { repo })
        val retryScheduler = DraftRetryScheduler()
        val queueHandle = OperationQueueHandle(appContext, QUEUE_NAME, factory, DraftOperationQueueDependencyHandler(),
            retryScheduler, DraftOperationQueueModuleAdapter(draftSyncModuleAdapter))
        // The scheduler needs the handle it helps to build, so it is set right after construction;
        // its lateinit field throws if a retry reads it before this.
        retryScheduler.queueHandle = queueHandle
        enqueuer = DraftOperationEnqueuer(queueHandle, factory)
        val cleaner = DraftsDbCleaner(repo, preference)
        draftSyncComponent = object : DraftSyncComponent {
            override val draftRepo = repo
            override val draftOperationEnqueuer = enqueuer
            override val draftsDbCleaner: AccountDataHolder = cleaner
            override val addressParser = AddressParser()
        }
    }
}
