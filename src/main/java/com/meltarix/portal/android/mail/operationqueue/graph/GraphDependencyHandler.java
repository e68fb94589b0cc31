/*
 * Called once for each node already queued, in queue order, whenever a node is added.
 */
package com.meltarix.portal.android.mail.operationqueue.graph;

/**
 * Tells, for a new node and one node already in the graph, which of the two has to wait.
 */
public interface GraphDependencyHandler {
    NodeDependencies handleExistingNode(NodeParams nodeParams, Node existingNode);
}
