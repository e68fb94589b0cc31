/*
 * add asks the handler about every queued node and records the answers as waits; remove drops a
 * node and its waits; nextRunnable scans in insertion order. All methods lock the graph, so the
 * queue may call them from different threads.
 */
package com.meltarix.portal.android.mail.operationqueue.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * The queued nodes in queue order, with the waits the dependency handler decided.
 */
public final class OperationGraph {
    private final GraphDependencyHandler dependencyHandler;
    private final List<Node> nodes = new ArrayList<>();

    public OperationGraph(GraphDependencyHandler dependencyHandler) {
        this.dependencyHandler = dependencyHandler;
    }

    public synchronized Node add(NodeParams params) {
        Node node = new Node(params);
        for (Node existing : nodes) {
            NodeDependencies dependencies = dependencyHandler.handleExistingNode(params, existing);
            // The handler may name any nodes here, not only the existing one passed in.
            for (Node waiting : dependencies.getExistingNodeDependencies()) {
                waiting.getWaitsFor().add(node);
            }
            node.getWaitsFor().addAll(dependencies.getNewNodeDependencies());
        }
        // a node never waits for itself, and two nodes never wait for each other
        node.getWaitsFor().remove(node);
        // Example: if X must wait for the new node N and N must wait for X, N keeps waiting for X
        // and X no longer waits for N.
        for (Node other : node.getWaitsFor()) {
            other.getWaitsFor().remove(node);
        }
        nodes.add(node);
        return node;
    }

    public synchronized void remove(Node node) {
        nodes.remove(node);
        // Nodes that waited only for this one become runnable.
        for (Node other : nodes) {
            other.getWaitsFor().remove(node);
        }
    }

    /** The first node in queue order that waits for nothing and is not in the skip list. */
    public synchronized Node nextRunnable(List<Node> skip) {
        for (Node node : nodes) {
            if (node.isRunnable() && !skip.contains(node)) {
                return node;
            }
        }
        return null;
    }

    public synchronized int size() {
        return nodes.size();
    }
}
