/*
 * Decides the ordering between a newly queued draft operation and one node already in the
 * operation graph, and returns two sets of nodes. Only upload and delete draft operations are
 * considered; for other types both sets come back empty. An upload is compared with existing
 * uploads and deletes of the same draftId, and a delete only with existing uploads, so operations
 * on one draft run in revision order and a delete runs after pending uploads of that draft.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue

import com.meltarix.portal.android.mail.draftsync.di.DraftSyncScope
import com.meltarix.portal.android.mail.draftsync.operationqueue.deletedrafts.DeleteDraftsOperationData
import com.meltarix.portal.android.mail.draftsync.operationqueue.uploaddraft.UploadDraftOperationData
import com.meltarix.portal.android.mail.operationqueue.graph.GraphDependencyHandler
import com.meltarix.portal.android.mail.operationqueue.graph.Node
import com.meltarix.portal.android.mail.operationqueue.graph.NodeDependencies
import com.meltarix.portal.android.mail.operationqueue.graph.NodeParams

@DraftSyncScope
class DraftOperationQueueDependencyHandler : GraphDependencyHandler {
    private val criticalTypes = listOf(DraftOperations.UPLOAD_DRAFT, DraftOperations.DELETE_DRAFT)

    override fun handleExistingNode(nodeParams: NodeParams, existingNode: Node): NodeDependencies {
        val newNodeDependencies = mutableSetOf<Node>()
        val existingNodeDependencies = mutableSetOf<Node>()
        val newNodeOperationType = nodeParams.operation.type
        // The type check leads into a match on the data class, so a critical type whose data is
        // neither class adds nothing. The helpers cast the existing node's data according to its
        // type, so type and data class must agree.
        if (criticalTypes.contains(newNodeOperationType)) {

            when (nodeParams.operation.data) {
                is UploadDraftOperationData -> {
                    // Example: an existing upload of draftId 7 at revision 3 and a new upload of
                    // draftId 7 at revision 5 put the existing node in the new node's set, and
                    // equal revisions do too.
                    if (doesNewUploadOperationNeedToWaitForExistingNode(nodeParams, existingNode)) {
                        newNodeDependencies.add(existingNode)
                    }
                    // If the existing upload of draftId 7 is at revision 6, or an existing delete
                    // lists 7, the existing node goes into the set passed first to
                    // NodeDependencies.
                    if (doesExistingNodeNeedToWaitForNewUploadOperation(nodeParams, existingNode)) {
                        existingNodeDependencies.add(existingNode)
                    }
                }
                is DeleteDraftsOperationData -> {
                    val deleteDraftOperationData = nodeParams.operation.data as DeleteDraftsOperationData
                    // A new delete never waits for an existing delete, only for an existing upload
                    // whose draftId it lists; for example, deleting [7, 9] waits on a pending
                    // upload of 7.
                    if (doesNewDeleteOperationNeedToWaitForExistingNode(existingNode, deleteDraftOperationData)) {
                        newNodeDependencies.add(existingNode)
                    }
                }
            }
        }
        // The first argument collects existing-node entries and the second new-node entries, and
        // each set holds at most the one existing node.
        return NodeDependencies(existingNodeDependencies, newNodeDependencies)
    }

    /**
     * Newly created upload draft waits for upload draft with the same draftId and lower or equal revisionId.
     */
    private fun doesNewUploadOperationNeedToWaitForExistingNode(newUploadLoadParams: NodeParams, existingNode: Node) =
            existingNode.nodeParams.operation.type == DraftOperations.UPLOAD_DRAFT &&
            (newUploadLoadParams.operation.data as UploadDraftOperationData).let { newUploadData ->
                (existingNode.nodeParams.operation.data as UploadDraftOperationData).let { existingUploadData ->
                    existingUploadData.draftId == newUploadData.draftId &&
                            existingUploadData.revisionId <= newUploadData.revisionId
                }
            }


    /**
     * The existing node waits for the new upload draft if it is an upload draft with the same draftId and higher
     * revisionId, or a delete draft containing that draftId.
     */
    private fun doesExistingNodeNeedToWaitForNewUploadOperation(newUploadNodeParams: NodeParams, existingNode: Node) =
            (newUploadNodeParams.operation.data as UploadDraftOperationData).let { newUploadData ->
                when (existingNode.nodeParams.operation.type) {
                    DraftOperations.UPLOAD_DRAFT ->
                        (existingNode.nodeParams.operation.data as UploadDraftOperationData).let { existingUploadData ->
                            existingUploadData.draftId == newUploadData.draftId &&
                                    existingUploadData.revisionId > newUploadData.revisionId
                        }
                    DraftOperations.DELETE_DRAFT ->
                            (existingNode.nodeParams.operation.data as DeleteDraftsOperationData)
                                    .draftIds.contains(newUploadData.draftId)
                    else -> false
                }
            }


    /**
     * Newly created delete draft waits for upload draft with the same draftId.
     */
    private fun doesNewDeleteOperationNeedToWaitForExistingNode(existingNode: Node,
                                                                deleteDraftOperationData: DeleteDraftsOperationData): Boolean =
            when (existingNode.nodeParams.operation.type) {
                DraftOperations.UPLOAD_DRAFT -> {
                    val uploadDraftOperationData = existingNode.nodeParams.operation.data as UploadDraftOperationData
                    deleteDraftOperationData.draftIds.contains(uploadDraftOperationData.draftId)
                }
                else -> false
            }
}
