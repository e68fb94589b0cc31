/*
 * Holds a named queue's parts until getQueue first runs. It then builds one OperationQueue, with a
 * store named after the queue, and hands out that same instance from then on.
 */
package com.meltarix.portal.android.mail.operationqueue;

import android.content.Context;

import com.meltarix.portal.android.mail.operationqueue.graph.GraphDependencyHandler;
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStore;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Everything one named queue is made of. The queue itself is built once, on the first call of
 * getQueue, and runs its operations on one worker thread.
 */
public class OperationQueueHandle {
    private final Context context;
    private final String name;
    private final OperationFactory factory;
    private final GraphDependencyHandler dependencyHandler;
    private final RetryScheduler retryScheduler;
    private final OperationQueueModuleAdapter moduleAdapter;
    private final Executor executor;
    /**
     * Null until the first getQueue.
     */
    private OperationQueue queue;

    public OperationQueueHandle(Context context, String name, OperationFactory factory,
                                GraphDependencyHandler dependencyHandler, RetryScheduler retryScheduler,
                                OperationQueueModuleAdapter moduleAdapter) {
        // The default executor has one thread, so queue runs never overlap and never run on the
        // caller's thread.
        this(context, name, factory, dependencyHandler, retryScheduler, moduleAdapter, Executors.newSingleThreadExecutor());
    }

    public OperationQueueHandle(Context context, String name, OperationFactory factory,
                                GraphDependencyHandler dependencyHandler, RetryScheduler retryScheduler,
                                OperationQueueModuleAdapter moduleAdapter, Executor executor) {
        this.context = context;
        this.name = name;
        this.factory = factory;
        this.dependencyHandler = dependencyHandler;
        this.retryScheduler = retryScheduler;
        this.moduleAdapter = moduleAdapter;
        this.executor = executor;
    }

    /**
     * Synchronized, so two simultaneous first calls still build a single queue and store.
     */
    public synchronized OperationQueue getQueue() {
        if (queue == null) {
            // The store's database file is "operation_queue_" + name + ".db", so handles with the
            // same name share one file.
            queue = new OperationQueue(new OperationStore(context, name), factory, dependencyHandler, retryScheduler,
                    moduleAdapter, executor);
        }
        return queue;
    }
}
