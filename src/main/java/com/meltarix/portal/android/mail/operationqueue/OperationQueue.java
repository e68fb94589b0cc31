/*
 * The graph is the in-memory view of the queue and the store is its durable copy: each node's id
 * is its row id, and a finished node leaves both together. processQueue and restoreIfNeeded lock
 * the queue object, so a run and the single restore never overlap. addToQueue takes no lock of its
 * own here.
 */
package com.meltarix.portal.android.mail.operationqueue;

import com.meltarix.portal.android.mail.operationqueue.graph.GraphDependencyHandler;
import com.meltarix.portal.android.mail.operationqueue.graph.Node;
import com.meltarix.portal.android.mail.operationqueue.graph.NodeParams;
import com.meltarix.portal.android.mail.operationqueue.graph.OperationGraph;
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStore;
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStoreEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import timber.log.Timber;

/**
 * A persisted queue of operations. addToQueue applies the operation's local step, stores it and
 * starts the worker; the worker runs every node that waits for no other in queue order. A RETRY
 * keeps the operation stored and asks the RetryScheduler for a later run; SUCCESS and FAILED drop
 * it. Stored operations are restored on the first run after a restart.
 */
public class OperationQueue {
    private final OperationStore store;
    private final OperationFactory factory;
    private final OperationGraph graph;
    private final RetryScheduler retryScheduler;
    private final OperationQueueModuleAdapter moduleAdapter;
    private final Executor executor;
    private boolean restored;

    public OperationQueue(OperationStore store, OperationFactory factory, GraphDependencyHandler dependencyHandler,
                          RetryScheduler retryScheduler, OperationQueueModuleAdapter moduleAdapter, Executor executor) {
        this.store = store;
        this.factory = factory;
        this.graph = new OperationGraph(dependencyHandler);
        this.retryScheduler = retryScheduler;
        this.moduleAdapter = moduleAdapter;
        this.executor = executor;
    }

    public void addToQueue(Operation<? extends OperationData> operation) throws OperationQueueException {
        // Restoring before the insert matters. Otherwise loadAll would return the new row as well
        // and the operation would be added twice, and older stored operations would land after it
        // in the graph.
        restoreIfNeeded();
        try {
            // Runs on the calling thread; if it throws, nothing is stored or run.
            operation.preQueueStep();
        } catch (Exception e) {
            throw new OperationQueueException("Pre queue step failed for " + operation.getType(), e);
        }
        long id = store.insert(operation.getType(), operation.getData());
        graph.add(new NodeParams(id, operation));
        moduleAdapter.addBreadCrumb("Operation queued", "Operation Queue",
                Collections.singletonMap("type", operation.getType().getName()));
        triggerQueueWork();
    }

    /** Starts the worker on the queue's executor. */
    public void triggerQueueWork() {
        executor.execute(this::processQueue);
    }

    /**
     * Runs the runnable operations until none is left; operations that asked for a retry stay in
     * the queue for the next run.
     */
    public synchronized void processQueue() {
        restoreIfNeeded();
        List<Node> retryLater = new ArrayList<>();
        boolean waitForInternet = false;
        Node node;
        // Example: node 1 waits for nothing and node 2 waits for 1. If 1 succeeds it is removed, 2
        // becomes runnable and runs in this same loop. If 1 asks for a retry it is skipped, 2
        // stays blocked and the loop ends.
        while ((node = graph.nextRunnable(retryLater)) != null) {
            Operation<? extends OperationData> operation = node.getNodeParams().getOperation();
            OperationResult result;
            try {
                result = operation.onExecute();
            } catch (Exception e) {
                moduleAdapter.submitHandledCrash(e, "Operation " + operation.getType() + " threw");
                // A thrown exception counts as FAILED, so its row is deleted and it is not run
                // again.
                result = new OperationResult.FAILED("Operation threw", e);
            }
            if (result instanceof OperationResult.RETRY) {
                retryLater.add(node);
                // If any retried operation asks for a connection, the whole next run waits for
                // one.
                waitForInternet |= ((OperationResult.RETRY) result).getScheduleForInternet();
                operation.onError(result);
            } else {
                if (result instanceof OperationResult.FAILED) {
                    operation.onError(result);
                }
                store.delete(node.getNodeParams().getId());
                // Removing the node clears it from the other nodes' waits, which is what lets its
                // dependants run next.
                graph.remove(node);
            }
        }
        if (!retryLater.isEmpty()) {
            // There is one schedule per run, however many operations asked for a retry.
            retryScheduler.scheduleRetry(waitForInternet);
        }
    }

    public int size() {
        restoreIfNeeded();
        return graph.size();
    }

    private synchronized void restoreIfNeeded() {
        if (restored) {
            return;
        }
        // The flag is set before loading, so the load is attempted only once per queue object,
        // even when it throws an exception not caught below.
        restored = true;
        for (OperationStoreEntity entity : store.loadAll()) {
            try {
                OperationData data = OperationStore.deserialize(entity.getData(), factory.mapOperationDataClass(entity));
                graph.add(new NodeParams(entity.getId(), factory.createOperation(entity, data)));
            } catch (OperationQueueException | IllegalArgumentException e) {
                Timber.w(e, "Dropping stored operation %d", entity.getId());
                moduleAdapter.submitHandledCrash(e, "Could not restore operation " + entity.getOperationType());
                // The dropped row is deleted so it is not tried again at the next start.
                store.delete(entity.getId());
            }
        }
    }
}
