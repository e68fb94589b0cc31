/*
 * Works out, for a newly queued mail operation and one operation already in the graph, which of
 * the two has to wait for the other, using their source and destination folder ids and their node
 * ids. handleExistingNode picks a rule set by whether the new operation's type is in criticalTypes
 * and runs the matching predicates. It puts the existing node into the first set of the returned
 * NodeDependencies when an existing-waits predicate holds, and into the second when a new-waits
 * predicate holds. Each predicate casts both operations' data to MailOperationData, so every
 * operation passed in must carry it.
 */
package com.meltarix.portal.queue

import com.meltarix.portal.android.mail.operationqueue.OperationType
import com.meltarix.portal.android.mail.operationqueue.graph.GraphDependencyHandler
import com.meltarix.portal.android.mail.operationqueue.graph.Node
import com.meltarix.portal.android.mail.operationqueue.graph.NodeDependencies
import com.meltarix.portal.android.mail.operationqueue.graph.NodeParams

import dagger.Reusable
import javax.inject.Inject

/**
 * Decides which queued operations have to wait for others, so that operations touching
 * the same folders run in order.
 *
 * Move, delete and spam operations are treated as critical because they change the folder of a mail.
 */
@Reusable
class MailOperationQueueDependencyHandler @Inject constructor() : GraphDependencyHandler {

    /**
     * New operations of these three types get the folder-change rules below; existing nodes of
     * these types are also exempt from the same-source rule in
     * doesExistingNonMoveNodeNeedToWaitForNewMoveNode.
     */
    private val criticalTypes: List<OperationType> =
        listOf(MailOperations.MOVE, MailOperations.DELETE, MailOperations.SET_SPAM)

    override fun handleExistingNode(nodeParams: NodeParams, existingNode: Node): NodeDependencies {
        val newNodeData = nodeParams.operation.data as MailOperationData
        val existingNodeDependencies: MutableSet<Node> = mutableSetOf()

        val newNodeDependencies: MutableSet<Node> = mutableSetOf()

        // The three checks run independently and add to sets, so a node flagged twice is stored
        // once. The second check needs a lower existing id, while the other two need an equal or
        // higher one, so the existing node never ends up in both sets.
        if (criticalTypes.contains(nodeParams.operation.type)) {
            if (doesExistingNodeNeedToWaitForNewMoveNode(nodeParams, existingNode, newNodeData)) {
                existingNodeDependencies.add(existingNode)
            }
            if (doesNewMoveNodeNeedToWaitForExistingNode(nodeParams, existingNode, newNodeData)) {
                newNodeDependencies.add(existingNode)
            }
            if (doesExistingNonMoveNodeNeedToWaitForNewMoveNode(nodeParams, existingNode, newNodeData)) {
                existingNodeDependencies.add(existingNode)
            }
        } else {
            // Example: a new non-critical operation with id 8 and source folder 3, against an
            // existing operation with id 5 that moves mail into folder 3, matches through the
            // destination, so the new node depends on it. With an existing id of 9, nothing is
            // recorded.
            if (doesNewNodeNeedToWaitForExistingNode(nodeParams, existingNode, newNodeData)) {
                newNodeDependencies.add(existingNode)
            }
        }
        return NodeDependencies(existingNodeDependencies, newNodeDependencies)
    }

    private fun doesNewNodeNeedToWaitForExistingNode(
        newNode: NodeParams,
        existingNode: Node,
        newNodeData: MailOperationData
    ): Boolean {
        val existingNodeParams = existingNode.nodeParams
        val existingNodeData = existingNodeParams.operation.data as MailOperationData
        return (existingNodeData.sourceFolderId == newNodeData.sourceFolderId ||
            existingNodeData.destinationFolderId == newNodeData.sourceFolderId) &&
            existingNodeParams.id < newNode.id
    }

    /**
     * Example: a new MOVE with id 5 from folder 1 to folder 2, against an existing operation with
     * id 7 reading from folder 2, gives true. With an existing id of 4, it gives false.
     */
    private fun doesExistingNodeNeedToWaitForNewMoveNode(
        newNode: NodeParams,
        existingNode: Node,
        newNodeData: MailOperationData
    ): Boolean {
        val existingNodeParams = existingNode.nodeParams
        val existingNodeData = existingNodeParams.operation.data as MailOperationData
        return existingNodeData.sourceFolderId == newNodeData.destinationFolderId &&
            existingNodeParams.id >= newNode.id
    }

    private fun doesExistingNonMoveNodeNeedToWaitForNewMoveNode(
        newNode: NodeParams,
        existingNode: Node,
        newNodeData: MailOperationData
    ): Boolean {
        val existingNodeParams = existingNode.nodeParams
        val existingNodeData = existingNodeParams.operation.data as MailOperationData
        return existingNodeData.sourceFolderId == newNodeData.sourceFolderId &&
            !criticalTypes.contains(existingNodeParams.operation.type) &&
            existingNodeParams.id >= newNode.id
    }

    /**
     * Example: an existing operation with id 3 moving into folder 1, against a new MOVE with id 5
     * from folder 1, gives true.
     */
    private fun doesNewMoveNodeNeedToWaitForExistingNode(
        newNode: NodeParams,
        existingNode: Node,
        newNodeData: MailOperationData
    ): Boolean {
        val existingNodeParams = existingNode.nodeParams
        val existingNodeData = existingNodeParams.operation.data as MailOperationData
        return existingNodeData.destinationFolderId == newNodeData.sourceFolderId &&
            existingNodeParams.id < newNode.id
    }
}
