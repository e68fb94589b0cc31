/*
 * Drives the operation queue with one test operation type. Its result per name is scripted in the
 * static outcomes map, and its steps are written to the static log, which setUp clears before each
 * test. The queue is built from five parts: an OperationStore named "test", a factory that
 * rebuilds WorkOperation from stored entities, a handler that chains operations on the same
 * folder, a retry callback that records into retries, and an executor that only collects Runnables
 * into pending. Server steps therefore run only when runPending or processQueue is called. A
 * second newQueue over the same store shows what was persisted.
 */
package com.meltarix.portal.android.mail.operationqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.meltarix.portal.android.mail.operationqueue.graph.GraphDependencyHandler;
import com.meltarix.portal.android.mail.operationqueue.graph.Node;
import com.meltarix.portal.android.mail.operationqueue.graph.NodeDependencies;
import com.meltarix.portal.android.mail.operationqueue.graph.NodeParams;
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStore;
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStoreEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The operation queue the mail actions (move, delete, flag, spam, …) go through: order between
 * dependent operations, retries that survive a restart, and final failures.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationQueueTest {
    /**
     * The one type for all test operations; the factory ignores it and always builds
     * WorkOperation.
     */
    static final OperationType WORK = new OperationType("WORK");
    /**
     * Static because WorkOperation is a static nested class and can only reach static fields,
     * including from operations the factory rebuilds.
     */
    static final List<String> log = new ArrayList<>();
    /**
     * Maps an operation name to the results its runs return, in order. An absent or empty list
     * means SUCCESS. For example, "move" with one RETRY returns RETRY on its first run and SUCCESS
     * on its second.
     */
    static final Map<String, List<OperationResult>> outcomes = new java.util.HashMap<>();

    static class WorkData implements OperationData {
        final String name;
        final String folder;

        WorkData(String name, String folder) {
            this.name = name;
            this.folder = folder;
        }
    }

    static class WorkOperation extends Operation<WorkData> {
        WorkOperation(WorkData data) {
            super(data);
        }

        @Override
        public OperationType getType() {
            return WORK;
        }

        @Override
        public void preQueueStep() {
            // Runs during addToQueue, before any executor work; the first test sees only "pre"
            // lines before draining.
            log.add("pre " + getData().name);
        }

        @Override
        public OperationResult onExecute() {
            log.add("run " + getData().name);
            List<OperationResult> planned = outcomes.get(getData().name);
            // remove(0) consumes the scripted list, so tests wrap List.of in a new ArrayList; the
            // immutable list would throw on remove.
            return planned == null || planned.isEmpty() ? new OperationResult.SUCCESS() : planned.remove(0);
        }

        @Override
        public void onError(OperationResult operationResult) {
            // Logs the result's simple class name, so a FAILED result gives "error delete FAILED".
            log.add("error " + getData().name + " " + operationResult.getClass().getSimpleName());
        }
    }

    static class Factory extends OperationFactory {
        @Override
        public Operation<? extends OperationData> createOperation(OperationStoreEntity entity, OperationData data) {
            // Every stored entity is read back as WorkData, which holds because only WorkOperation
            // is ever queued here.
            return new WorkOperation((WorkData) data);
        }

        @Override
        public Class<? extends OperationData> mapOperationDataClass(OperationStoreEntity entity) {
            return WorkData.class;
        }
    }

    /** A new operation on a folder waits for every earlier one on the same folder. */
    static class SameFolderHandler implements GraphDependencyHandler {
        @Override
        public NodeDependencies handleExistingNode(NodeParams nodeParams, Node existingNode) {
            // The first set passed to NodeDependencies is always empty; the second holds the
            // earlier node when folders match. The tests rely on the second set meaning "wait
            // for".
            Set<Node> waitFor = new HashSet<>();
            WorkData newData = (WorkData) nodeParams.getOperation().getData();
            WorkData oldData = (WorkData) existingNode.getNodeParams().getOperation().getData();
            // Folders compare with equals, so "inbox" and "sent" operations never wait on each
            // other.
            if (newData.folder.equals(oldData.folder)) {
                waitFor.add(existingNode);
            }
            return new NodeDependencies(Collections.emptySet(), waitFor);
        }
    }

    /**
     * One entry per retry callback. The retry test expects [true], matching the true passed to
     * RETRY.
     */
    private final List<Boolean> retries = new ArrayList<>();
    /**
     * The queue's executor only collects tasks here; nothing runs until runPending drains the list
     * or the test drops it.
     */
    private final List<Runnable> pending = new ArrayList<>();
    private Context context;

    private OperationQueue newQueue() {
        // The same store name on the same application context is what lets a second queue read
        // back saved operations.
        return new OperationQueue(new OperationStore(context, "test"), new Factory(), new SameFolderHandler(),
                retries::add, new OperationQueueModuleAdapter() {
                    @Override
                    public void submitHandledCrash(Throwable throwable, String description) {
                        // Crash reports go into the log, so an unexpected crash breaks the exact
                        // log comparisons.
                        log.add("crash " + description);
                    }

                    @Override
                    public void addBreadCrumb(String message, String category, Map<String, String> data) {
                    }
                }, pending::add);
    }

    private void runPending() {
        // Takes from the front before running, so tasks scheduled during a run are picked up by
        // the same loop.
        while (!pending.isEmpty()) {
            pending.remove(0).run();
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        log.clear();
        outcomes.clear();
    }

    @Test
    public void runsLocalStepAtOnceAndServerStepsInQueueOrder() throws Exception {
        OperationQueue queue = newQueue();

        queue.addToQueue(new WorkOperation(new WorkData("move", "inbox")));
        queue.addToQueue(new WorkOperation(new WorkData("flag", "inbox")));
        // Only local steps have run, because the executor has not been drained.
        assertEquals(List.of("pre move", "pre flag"), log);

        runPending();

        // Server steps follow add order; flag after move is also required by the same-folder rule.
        assertEquals(List.of("pre move", "pre flag", "run move", "run flag"), log);
        assertEquals(0, queue.size());
    }

    @Test
    public void retryKeepsOperationAcrossRestartAndBlocksLaterOnesOnSameFolder() throws Exception {
        outcomes.put("move", new ArrayList<>(List.of(new OperationResult.RETRY("offline", new java.io.IOException(), true))));
        OperationQueue queue = newQueue();
        queue.addToQueue(new WorkOperation(new WorkData("move", "inbox")));
        queue.addToQueue(new WorkOperation(new WorkData("flag", "inbox")));
        queue.addToQueue(new WorkOperation(new WorkData("other", "sent")));
        // Drops the tasks the adds scheduled, so the explicit processQueue call is the only run.
        pending.clear();
        queue.processQueue();

        assertEquals(List.of(true), retries);
        // "other" is in the sent folder, so the move retrying in inbox does not block it.
        assertTrue(log.contains("run other"));
        assertTrue("flag must wait for the move", !log.contains("run flag"));

        log.clear();
        OperationQueue restarted = newQueue();
        // The restarted queue sees move, kept for retry, and flag, still waiting. "other" finished
        // and is gone.
        assertEquals(2, restarted.size());
        restarted.processQueue();

        // Move's single scripted RETRY was used up, so it now succeeds and flag runs after it.
        assertEquals(List.of("run move", "run flag"), log);
        assertEquals(0, restarted.size());
    }

    @Test
    public void finalFailureReportsErrorAndDropsOperation() throws Exception {
        outcomes.put("delete", new ArrayList<>(List.of(new OperationResult.FAILED("refused"))));
        OperationQueue queue = newQueue();
        queue.addToQueue(new WorkOperation(new WorkData("delete", "trash")));
        runPending();

        assertTrue(log.contains("error delete FAILED"));
        // A new queue over the same store finds nothing, so a final failure also removes the
        // stored operation, and no retry callback fires.
        assertEquals(0, newQueue().size());
        assertTrue(retries.isEmpty());
    }
}
