/*
 * Turns one decoded resource answer into content provider insert operations aimed at upsert URIs
 * of the given account. Each operation is wrapped with a readable label that names the resource or
 * the link. The three builders are independent of each other, and a caller picks and batches the
 * ones it needs. None of them runs anything itself; they only build operations.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.ContentValues;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import org.chalup.microorm.MicroOrm;

/**
 * Database operations that store a resource answer: its resource_info row, its link under a parent
 * and its meta row.
 */
class ResourceInsertHelper {

    /**
     * Starts from the ORM mapping of info, then sets extra columns from other parts of the answer,
     * overriding any column of the same name from the mapping. Both responseInfo and
     * responseInfo.info must be non-null.
     */
    ContentProviderOperationWrapper buildInsertResourceOperation(MicroOrm orm, AccountId accountId, ResponseInfo responseInfo) {
        ContentValues values = orm.toContentValues(responseInfo.info);
        values.put("name_normalized", ResourceHelper.normalizeFileName(responseInfo.info.name));
        // mimetype is set only when metaResource has a non-null entry for it; otherwise whatever
        // the ORM mapping produced stays.
        if (responseInfo.metaResource != null && responseInfo.metaResource.get("mimetype") != null) {
            values.put("mimetype", responseInfo.metaResource.get("mimetype"));
        }
        // When a description object exists, its "description" entry is stored even if that entry
        // is null.
        if (responseInfo.description != null) {
            values.put("description", responseInfo.description.get("description"));
        }
        ContentProviderOperation operation = ContentProviderOperation.newInsert(Contract.getResourceUpsertUri(accountId))
                .withValues(values).build();
        return new ContentProviderOperationWrapper("UPSERT resource " + responseInfo.info.resourceUri, operation);
    }

    ContentProviderOperationWrapper buildInsertContainerLinkOperation(AccountId accountId, String parentId, String childId) {
        // Targets the container URI with "upsert" appended and pairs parentId with childId.
        // Nothing here checks that either resource row exists.
        ContentProviderOperation operation = ContentProviderOperation
                .newInsert(Contract.getBaseResourceContainerUri(accountId).buildUpon().appendEncodedPath("upsert").build())
                .withValue("parent_id", parentId)
                .withValue("child_id", childId)
                .build();
        return new ContentProviderOperationWrapper("LINK " + childId + " into " + parentId, operation);
    }

    ContentProviderOperationWrapper buildInsertMetaOperation(AccountId accountId, ResponseInfo responseInfo) {
        // Writes only the resource id and the three addresses; responseInfo.meta must be non-null,
        // or these lines fail.
        ContentValues values = new ContentValues();
        values.put("resource_id", responseInfo.info.resourceUri);
        values.put("downloadURI", responseInfo.meta.downloadURI);
        values.put("uploadURI", responseInfo.meta.uploadURI);
        values.put("thumbnailURI", responseInfo.meta.thumbnailURI);
        ContentProviderOperation operation = ContentProviderOperation.newInsert(Contract.getResourceMetaUpsertUri(accountId))
                .withValues(values).build();
        return new ContentProviderOperationWrapper("UPSERT meta " + responseInfo.info.resourceUri, operation);
    }
}
