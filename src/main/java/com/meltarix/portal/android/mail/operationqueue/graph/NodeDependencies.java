/*
 * Holds a GraphDependencyHandler's two answers for one pair of nodes. OperationGraph copies their
 * members into the nodes' waits and keeps neither set.
 */
package com.meltarix.portal.android.mail.operationqueue.graph;

import java.util.Set;

/**
 * existingNodeDependencies: existing nodes that have to wait for the new node.
 * newNodeDependencies: existing nodes the new node has to wait for.
 */
public final class NodeDependencies {
    private final Set<Node> existingNodeDependencies;
    private final Set<Node> newNodeDependencies;

    /**
     * Neither set may be null, since the graph iterates both; either may be empty.
     */
    public NodeDependencies(Set<Node> existingNodeDependencies, Set<Node> newNodeDependencies) {
        this.existingNodeDependencies = existingNodeDependencies;
        this.newNodeDependencies = newNodeDependencies;
    }

    public Set<Node> getExistingNodeDependencies() {
        return existingNodeDependencies;
    }

    public Set<Node> getNewNodeDependencies() {
        return newNodeDependencies;
    }
}
