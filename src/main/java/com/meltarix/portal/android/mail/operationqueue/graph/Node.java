/*
 * Nodes use identity equality, because equals is not overridden. getWaitsFor returns the live,
 * insertion-ordered set that OperationGraph edits.
 */
package com.meltarix.portal.android.mail.operationqueue.graph;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A queued operation and the nodes it waits for. A node may run once it waits for none.
 */
public final class Node {
    private final NodeParams nodeParams;
    private final Set<Node> waitsFor = new LinkedHashSet<>();

    public Node(NodeParams nodeParams) {
        this.nodeParams = nodeParams;
    }

    public NodeParams getNodeParams() {
        return nodeParams;
    }

    public Set<Node> getWaitsFor() {
        return waitsFor;
    }

    /**
     * A node becomes runnable once OperationGraph.remove has taken every node it waited for out of
     * this set.
     */
    public boolean isRunnable() {
        return waitsFor.isEmpty();
    }
}
