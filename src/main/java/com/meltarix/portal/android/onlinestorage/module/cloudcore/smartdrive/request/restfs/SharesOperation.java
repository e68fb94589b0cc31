/*
 * Fetches every share of an account with a GET on "share?option=thumbnails" and parses the reply
 * as an array of ResponseShareDetail. convertURLsToInternalIds rewrites each share's share and
 * resource URLs in place through convertToResourceId. syncLocalDB turns the result into one
 * ordered list of content-provider operations and runs them in a single execute call. That list
 * first clears all stored shares for the account. Then, for each share, it adds the resource, its
 * first parent and the container link when a parent exists, a thumbnail meta row for files, and
 * finally the share row. The operation keeps no state beyond the base class and a stateless insert
 * helper.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseMetaInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContainerHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Operation for get all shares.
 */
public class SharesOperation extends AbstractRestFSOperation<ResponseShareDetail[]> {

    /**
     * Resource path passed to the base constructor. The query string is added separately in
     * getSubstitutedPath.
     */
    public static final String PATH = "share";

    private static final String SHARES_OPERATION_QUERY_PARAMS = "?option=thumbnails";

    /**
     * Builds the resource insert for each share. It is recreated by the field initializer when the
     * operation is unparcelled.
     */
    private final ResourceInsertHelper resourceInsertHelper = new ResourceInsertHelper();

    /**
     * Creates an instance of the class.
     *
     * @param accountId id of the account, this operation is assigned to
     */
    public SharesOperation(final AccountId accountId) {
        super(PATH, Method.GET, null, accountId, "");
    }

    public SharesOperation(Parcel in) {
        super(in);
    }

    @Override
    protected String getSubstitutedPath() {
        return super.getSubstitutedPath() + SHARES_OPERATION_QUERY_PARAMS;
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        // The reply is parsed as a plain ResponseShareDetail[] array.
        return typeFactory.constructArrayType(ResponseShareDetail.class);
    }

    @Override
    public void convertURLsToInternalIds(ResponseShareDetail[] responseShareDetails) {
        // Skips a null array and null elements. Each remaining detail has both shareURI and
        // resourceURI replaced in place.
        if (responseShareDetails != null) {
            for (ResponseShareDetail responseShareDetail : responseShareDetails) {
                if (responseShareDetail != null) {
                    responseShareDetail.setShareURI(super.convertToResourceId(responseShareDetail.getShareURI()));
                    responseShareDetail.setResourceURI(super.convertToResourceId(responseShareDetail.getResourceURI()));
                }
            }
        }
    }

    @Override
    public AbstractBodyBuilder builder() {
        return new EmptyBodyBuilder();
    }   
    
    @Override
    public void syncLocalDB(Context context, ResponseShareDetail[] responseShareDetails,
                                 Map<String, String> resourceIdLookupTable)
            throws LocalDataSyncFailedException {
        ContentResolver contentResolver = context.getContentResolver();
        List<ContentProviderOperationWrapper> contentProviderOperations = new LinkedList<>();

        // With a null response the list stays empty, so existing share rows are left untouched.
        // With an empty array only the delete runs, which clears every share.
        if (responseShareDetails != null) {
            // The delete comes first so the share table ends up holding only the shares in this
            // response.
            contentProviderOperations.add(buildDeleteAllSharesOperation());

            for(ResponseShareDetail responseShareDetail : responseShareDetails) {
                contentProviderOperations.add(buildInsertResourceOperation(responseShareDetail));

                // Parent and container rows are added only when the info reports a parent. Both
                // use parents.get(0), so only the first parent is recorded.
                if (responseShareDetail.getResponseInfo().hasParent()) {
                    contentProviderOperations.add(buildInsertParentResourceOperation(responseShareDetail));
                    contentProviderOperations.add(buildUpsertContainerOperation(responseShareDetail));
                }

                ResourceType type = ResourceType.getEnum(responseShareDetail.getResponseInfo().info.resourceType);
                // Meta is written only for FILE resources whose meta is present and whose
                // thumbnailURI is non-empty.
                if (ResourceType.FILE.equals(type)) {
                    ResponseMetaInfo meta = responseShareDetail.getResponseInfo().meta;
                    if (meta != null && !StringUtils.isEmpty(meta.thumbnailURI)) {
                        contentProviderOperations.add(buildInsertResourceMetaOperation(responseShareDetail));
                    }
                }

                // Added last in each share's group, after the resource, parent, container and meta
                // rows, and keyed by the share's resource URI.
                contentProviderOperations.add(SharesHelper.buildInsertShareOperation(getAccountId(),
                        responseShareDetail.getResourceURI(), responseShareDetail));
            }
        }

        // Runs every collected operation in list order through one call, even when the list is
        // empty.
        execute(contentResolver, contentProviderOperations);
    }

    private ContentProviderOperationWrapper buildDeleteAllSharesOperation() {
        final String debugpMessage = "DELETE ALL SHARES ";
        final ContentProviderOperation deleteSharesOperation =
                ContentProviderOperation.newDelete(Contract.getBaseResourceShareUri(getAccountId()))
                        .build();

        // Unlike the other wrappers here, this one is built with the extra arguments 0 and
        // Integer.MAX_VALUE.
        return new ContentProviderOperationWrapper(debugpMessage, deleteSharesOperation, 0, Integer.MAX_VALUE);
    }

    private ContentProviderOperationWrapper buildInsertResourceOperation(ResponseShareDetail responseShareDetail) {
        return resourceInsertHelper.buildInsertResourceOperation(getOrm(), getAccountId(),
                responseShareDetail.getResponseInfo());
    }

    private ContentProviderOperationWrapper buildInsertParentResourceOperation(
            ResponseShareDetail responseShareDetail) {
        // Targets the try-insert URI with only resourceURI and resourceType, giving a minimal
        // parent row.
        final ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(
                Contract.getResourceTryInsertUri(getAccountId()));

        String resourceUri = responseShareDetail.getResponseInfo().info.parents.get(0).info.resourceUri;
        builder.withValue("resourceURI", resourceUri);

        // A parent URI recognised as an alias container is stored as ALIASCONTAINER; any other
        // parent is stored as CONTAINER.
        if(ContainerHelper.isAliasContainer(resourceUri)) {
            builder.withValue("resourceType", ResourceType.ALIASCONTAINER.getValue());
        } else {
            builder.withValue("resourceType", ResourceType.CONTAINER.getValue());
        }

        return new ContentProviderOperationWrapper("INSERT parent resource " + resourceUri, builder.build());
    }

    private ContentProviderOperationWrapper buildUpsertContainerOperation(ResponseShareDetail responseShareDetail) {
        String resourceURI = responseShareDetail.getResourceURI();
        String parentId = responseShareDetail.getResponseInfo().info.parents.get(0).info.resourceUri;

        String message = "INSERT CHILD " + resourceURI + " into parent: " + parentId;
        // Posts to the base container URI with the path segment "upsert" appended, linking
        // parent_id to child_id.
        ContentProviderOperation operation =
                ContentProviderOperation
                        .newInsert(Contract.getBaseResourceContainerUri(getAccountId()).buildUpon()
                                .appendEncodedPath("upsert").build())
                        .withValue("parent_id", parentId)
                        .withValue("child_id", resourceURI)
                        .build();

        return new ContentProviderOperationWrapper(message, operation);
    }

    private ContentProviderOperationWrapper buildInsertResourceMetaOperation(ResponseShareDetail responseShareDetail) {
        ResponseMetaInfo meta = responseShareDetail.getResponseInfo().meta;
        ContentValues contentValues = new ContentValues();
        // The thumbnail is stored against resource_id through the meta upsert URI.
        contentValues.put("thumbnailURI", meta.thumbnailURI);
        contentValues.put("resource_id", responseShareDetail.getResourceURI());
        String message = "INSERT meta for " + responseShareDetail.getResourceURI();
        ContentProviderOperation operation =
                ContentProviderOperation.newInsert(Contract.getResourceMetaUpsertUri(getAccountId())).withValues(contentValues).build();

        return new ContentProviderOperationWrapper(message, operation);
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the base-class state, because this class adds no parcelled fields.
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<SharesOperation> CREATOR = new Parcelable.Creator<SharesOperation>() {
        public SharesOperation createFromParcel(Parcel in) {
            return new SharesOperation(in);
        }

        public SharesOperation[] newArray(int size) {
            return new SharesOperation[size];
        }
    };
}
