/*
 * Stores the outcome of a request whose answer maps each key to a per-resource part, such as a
 * create, copy, move or rename. The answer is read as a map of ResponsePartialInfoCompact, and
 * convertURLsToInternalIds rewrites each part's resourceUri into an internal id before syncLocalDB
 * runs, so the rows and links built afterwards all use those ids. syncLocalDB gathers the
 * operations from addPartOperations for every successful part and applies them in one batch
 * through execute. Subclasses pick the link parent through getTargetContainerId and may override
 * addPartOperations to add more operations per part.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Parcel;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A create, copy, move or rename whose answer maps each resource to its part. Successful parts are
 * stored, linked under the container the operation targets (if any).
 */
public abstract class AbstractPartsOperation extends AbstractChildrenOperation<ResponsePartialInfoCompact> {

    /**
     * Builds the resource, meta and link insert operations; it keeps no per-request state of its
     * own.
     */
    private final ResourceInsertHelper insertHelper = new ResourceInsertHelper();

    protected AbstractPartsOperation(String path, Method method, String eTag, AccountId accountId, String resourceId) {
        super(path, method, eTag, accountId, resourceId);
    }

    protected AbstractPartsOperation(Parcel in) {
        super(in);
    }

    /**
     * The container the resulting resources belong to, or null to leave their links alone.
     */
    protected abstract String getTargetContainerId();

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        // The JSON answer is an object keyed per part, so it is read into a Map from String to
        // ResponsePartialInfoCompact.
        return typeFactory.constructMapType(Map.class, String.class, ResponsePartialInfoCompact.class);
    }

    @Override
    public void convertURLsToInternalIds(Map<String, ResponsePartialInfoCompact> parts) {
        for (ResponsePartialInfoCompact part : parts.values()) {
            if (part != null && part.info != null) {
                part.info.resourceUri = convertToResourceId(part.info.resourceUri);
            }
        }
    }

    @Override
    public void syncLocalDB(Context context, Map<String, ResponsePartialInfoCompact> parts, Map<String, String> headers)
            throws LocalDataSyncFailedException {
        // A null parse result, for example from an empty body, writes nothing.
        if (parts == null) {
            return;
        }
        List<ContentProviderOperationWrapper> operations = new ArrayList<>();
        for (Map.Entry<String, ResponsePartialInfoCompact> entry : parts.entrySet()) {
            ResponsePartialInfoCompact part = entry.getValue();
            // Parts that are null or whose isSuccessful is false add no operations, so only
            // accepted resources reach the database.
            if (part == null || !part.isSuccessful()) {
                continue;
            }
            addPartOperations(entry.getKey(), part, operations);
        }
        // All parts go into one batch; when every part failed the list is empty and execute
        // returns without touching the provider.
        execute(context.getContentResolver(), operations);
    }

    protected void addPartOperations(String key, ResponsePartialInfoCompact part, List<ContentProviderOperationWrapper> operations) {
        // Without info there is no resource id to insert or link, so the part is dropped.
        if (part.info == null) {
            return;
        }
        // The insert helper takes a ResponseInfo, so the part's info and meta are copied into one.
        ResponseInfo info = new ResponseInfo();
        info.info = part.info;
        info.meta = part.meta;
        operations.add(insertHelper.buildInsertResourceOperation(getOrm(), getAccountId(), info));
        // A meta row is added only when the server sent meta.
        if (part.meta != null) {
            operations.add(insertHelper.buildInsertMetaOperation(getAccountId(), info));
        }
        // The link uses the resourceUri already converted by convertURLsToInternalIds, so it
        // points at the same id as the resource row inserted above.
        String target = getTargetContainerId();
        if (target != null) {
            operations.add(insertHelper.buildInsertContainerLinkOperation(getAccountId(), target, part.info.resourceUri));
        }
    }

    /**
     * Deletes every container link of childId whose parent is not keptParentId, leaving the child
     * under that parent only. The row-count bounds 0 and Integer.MAX_VALUE let the delete remove
     * any number of links, including none, without execute's count check failing.
     */
    protected ContentProviderOperationWrapper buildUnlinkFromOtherParentsOperation(String childId, String keptParentId) {
        return new ContentProviderOperationWrapper("UNLINK " + childId,
                ContentProviderOperation.newDelete(Contract.getBaseResourceContainerUri(getAccountId()))
                        .withSelection("child_id = ? AND parent_id != ?", new String[] {childId, keptParentId}).build(),
                0, Integer.MAX_VALUE);
    }
}
