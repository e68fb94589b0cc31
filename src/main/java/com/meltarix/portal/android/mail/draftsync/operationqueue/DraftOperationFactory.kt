/*
 * Builds draft operations for the shared operation queue, either directly from typed data through
 * the two internal helpers or from a stored entity plus its decoded data. Dispatch is on the
 * stored operation type, and mapOperationDataClass and createOperation use the same two-way
 * mapping, so a stored type and its data class must stay paired.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue

import com.meltarix.portal.android.mail.draftsync.DraftRepo
import com.meltarix.portal.android.mail.draftsync.operationqueue.deletedrafts.DeleteDraftsOperation
import com.meltarix.portal.android.mail.draftsync.operationqueue.deletedrafts.DeleteDraftsOperationData
import com.meltarix.portal.android.mail.draftsync.operationqueue.uploaddraft.UploadDraftOperation
import com.meltarix.portal.android.mail.draftsync.operationqueue.uploaddraft.UploadDraftOperationData
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationData
import com.meltarix.portal.android.mail.operationqueue.OperationFactory
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStoreEntity

import dagger.Lazy

/**
 * The repository is held through a dagger Lazy, so it is only obtained at the first get call made
 * while creating an operation.
 */
class DraftOperationFactory(private val draftRepo: Lazy<DraftRepo>) : OperationFactory() {

    internal fun createUploadDraftOperation(data: UploadDraftOperationData) =
            UploadDraftOperation(data, draftRepo.get())

    internal fun createDeleteDraftOperation(data: DeleteDraftsOperationData) =
            DeleteDraftsOperation(data, draftRepo.get())

    /**
     * The data is cast to the class that matches the type, so an UPLOAD_DRAFT entity carrying
     * delete data throws ClassCastException, and any other type throws IllegalArgumentException.
     */
    override fun createOperation(operationStoreEntity: OperationStoreEntity, operationData: OperationData): Operation<out OperationData> =
            when {
                operationStoreEntity.operationType == DraftOperations.UPLOAD_DRAFT ->
                    UploadDraftOperation(operationData as UploadDraftOperationData, draftRepo.get())
                operationStoreEntity.operationType == DraftOperations.DELETE_DRAFT ->
                    DeleteDraftsOperation(operationData as DeleteDraftsOperationData, draftRepo.get())
                else -> throw IllegalArgumentException("Unknown operation type ${operationStoreEntity.operationType}")
            }

    /**
     * Reports which data class belongs to a stored type, with the same cases as createOperation.
     */
    override fun mapOperationDataClass(operationStoreEntity: OperationStoreEntity): Class<out OperationData> =
            when {
                operationStoreEntity.operationType == DraftOperations.UPLOAD_DRAFT ->
                    UploadDraftOperationData::class.java
                operationStoreEntity.operationType == DraftOperations.DELETE_DRAFT ->
                    DeleteDraftsOperationData::class.java
                else -> throw IllegalArgumentException("Unknown operation type ${operationStoreEntity.operationType}")
            }
}
