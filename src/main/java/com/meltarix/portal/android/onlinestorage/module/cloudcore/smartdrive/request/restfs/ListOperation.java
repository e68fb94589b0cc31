/*
 * Lists a container, or fetches one resource, from the server and mirrors the answer into the
 * local resource, meta, share and container tables. getHeaders picks an eTag for If-None-Match,
 * and getSubstitutedPath adds the query options. convertURLsToInternalIds rewrites the URIs of the
 * resource, its parents and its children, and syncLocalDB then builds one batch of content
 * provider operations and runs it. Children are compared by ListOperationDiffTool, whose callbacks
 * append only inserts, rewrites and unlinks. Syncing can be held back with setShouldSync(false)
 * and done later from the kept result.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ETagResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContainerHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists a container: GET of the resource with its children, meta, shares and parents. The answer
 * replaces the stored children of the container; an unchanged container (304 for the eTag sent as
 * If-None-Match) leaves the database as it is.
 */
public class ListOperation extends AbstractRestFSOperation<ResponseInfo> {

    /**
     * Sent with every request; the children option is placed in front of them only when
     * isListingChildren is true.
     */
    protected static final String OPTIONS = "option=thumbnails&option=shares&option=parents&option=metadata&option=props";

    /**
     * May be null; getHeaders may then fall back to the stored header ETag, depending on
     * eTagResolution.
     */
    private final String requestETag;

    private final ETagResolution eTagResolution;

    /**
     * Kept as a path string so it can be parceled; getExternalFolder builds a new File from it on
     * each call.
     */
    private final String externalFolder;

    /**
     * Parceled with the rest of the state, so a deferred sync survives the trip through a Parcel.
     */
    private boolean shouldSync = true;

    /**
     * Not parceled; every instance, including one read from a Parcel, creates its own.
     */
    private final ResourceInsertHelper insertHelper = new ResourceInsertHelper();

    public ListOperation(String resourceId, String eTag, ETagResolution eTagResolution, AccountId accountId, File externalFolder) {
        super(RESOURCE_ID_PLACEHOLDER, Method.GET, null, accountId, resourceId);
        this.requestETag = eTag;
        this.eTagResolution = eTagResolution;
        this.externalFolder = externalFolder.getAbsolutePath();
    }

    protected ListOperation(Parcel in) {
        super(in);
        requestETag = in.readString();
        // The enum travels by its name(), and valueOf throws if the name read back is unknown or
        // null.
        eTagResolution = ETagResolution.valueOf(in.readString());
        externalFolder = in.readString();
        shouldSync = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(requestETag);
        dest.writeString(eTagResolution.name());
        dest.writeString(externalFolder);
        dest.writeByte((byte) (shouldSync ? 1 : 0));
    }

    /**
     * Subclasses answer false to fetch one resource without children, as GetResourceOperation
     * does.
     */
    protected boolean isListingChildren() {
        return true;
    }

    @Override
    protected String getSubstitutedPath() {
        // With children the result is the super path plus
        // "?option=children&option=thumbnails...&option=props"; without children it is the super
        // path plus "?option=thumbnails...&option=props".
        return super.getSubstitutedPath() + "?" + (isListingChildren() ? "option=children&" : "") + OPTIONS;
    }

    @Override
    public Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = super.getHeaders(context);
        String eTag = requestETag;
        // A passed eTag always wins. The stored header ETag is looked up only when none was passed
        // and the resolution is ETAG_FROM_DB_AS_FALLBACK. If neither yields a value, no
        // If-None-Match header is sent.
        if (eTag == null && eTagResolution == ETagResolution.ETAG_FROM_DB_AS_FALLBACK) {
            eTag = queryStoredHeaderETag(context);
        }
        if (eTag != null) {
            headers.put("If-None-Match", eTag);
        }
        return headers;
    }

    private String queryStoredHeaderETag(Context context) {
        try (Cursor cursor = context.getContentResolver().query(Contract.getBaseResourceUri(getAccountId()),
                new String[] {"headerETag"}, "resourceURI = ?", new String[] {getResourceId()}, null)) {
            // Only the first matching row is read. No row or a null cursor gives null, and a
            // RuntimeException from the query is also turned into null, so the request simply goes
            // out without the header.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        return typeFactory.constructType(ResponseInfo.class);
    }

    @Override
    public void convertURLsToInternalIds(ResponseInfo responseInfo) {
        // The resource, its parents and its children are all converted; convert and convertAll
        // skip nulls at every level.
        convert(responseInfo);
        if (responseInfo.info != null) {
            convertAll(responseInfo.info.parents);
            convertAll(responseInfo.info.children);
        }
    }

    private void convertAll(List<ResponseInfo> infos) {
        if (infos != null) {
            for (ResponseInfo info : infos) {
                convert(info);
            }
        }
    }

    private void convert(ResponseInfo info) {
        if (info != null && info.info != null) {
            info.info.resourceUri = convertToResourceId(info.info.resourceUri);
        }
    }

    @Override
    public AbstractBodyBuilder builder() {
        return new EmptyBodyBuilder();
    }

    @Override
    protected boolean shouldSyncAfterResponse() {
        return shouldSync;
    }

    public boolean getShouldSync() {
        return shouldSync;
    }

    public void setShouldSync(boolean shouldSync) {
        this.shouldSync = shouldSync;
    }

    public File getExternalFolder() {
        return new File(externalFolder);
    }

    /**
     * Writes the answer kept from an earlier request whose sync was put off (shouldSync false).
     */
    public void syncLocalDbBasedOnPreviousResult(Context context) throws LocalDataSyncFailedException {
        // Does nothing unless a result is held and shouldSync is true, so a caller that deferred
        // syncing must call setShouldSync(true) first. It then writes the kept answer and sends
        // the sync notification.
        if (getResult() != null && shouldSync) {
            syncLocalDB(context, getResult(), getResponseHeaders());
            notifySyncUri(context);
        }
    }

    @Override
    public void syncLocalDB(Context context, ResponseInfo responseInfo, Map<String, String> headers) throws LocalDataSyncFailedException {
        // With no info there is nothing to store, and the method returns without running a batch.
        if (responseInfo == null || responseInfo.info == null) {
            return;
        }
        List<ContentProviderOperationWrapper> operations = new ArrayList<>();
        final String resourceId = responseInfo.info.resourceUri;
        // The resource row is added first, so the header-ETag update and the links below find it
        // within the same batch.
        operations.add(insertHelper.buildInsertResourceOperation(getOrm(), getAccountId(), responseInfo));
        if (responseInfo.meta != null) {
            operations.add(insertHelper.buildInsertMetaOperation(getAccountId(), responseInfo));
        }
        // headers may be null, and the name is matched ignoring case. The header ETag is stored
        // only when listing children, so a single-resource fetch never overwrites the listing ETag
        // that getHeaders reads back.
        String headerETag = headers == null ? null : headerValue(headers, "ETag");
        if (headerETag != null && isListingChildren()) {
            operations.add(new ContentProviderOperationWrapper("STORE header eTag of " + resourceId,
                    ContentProviderOperation.newUpdate(Contract.getBaseResourceUri(getAccountId()))
                            .withSelection("resourceURI = ?", new String[] {resourceId})
                            .withValue("headerETag", headerETag).build()));
        }
        if (responseInfo.hasParent()) {
            // Only the first parent is used. The parent row gets just its id and a type:
            // ALIASCONTAINER when ContainerHelper reports an alias container, otherwise CONTAINER.
            // It is written through the try-insert URI before the link that points at it.
            String parentId = responseInfo.info.parents.get(0).info.resourceUri;
            operations.add(new ContentProviderOperationWrapper("TRY INSERT parent " + parentId,
                    ContentProviderOperation.newInsert(Contract.getResourceTryInsertUri(getAccountId()))
                            .withValue("resourceURI", parentId)
                            .withValue("resourceType", (ContainerHelper.isAliasContainer(parentId)
                                    ? ResourceType.ALIASCONTAINER : ResourceType.CONTAINER).getValue())
                            .build()));
            operations.add(insertHelper.buildInsertContainerLinkOperation(getAccountId(), parentId, resourceId));
        }
        if (isListingChildren()) {
            addChildrenOperations(context, responseInfo, operations);
        }
        // All operations run in one execute call, in the order they were added.
        execute(context.getContentResolver(), operations);
    }

    private void addChildrenOperations(Context context, ResponseInfo responseInfo, final List<ContentProviderOperationWrapper> operations) {
        final String parentId = responseInfo.info.resourceUri;
        // Keyed by internal resource id; if two children share an id, the later one wins. Without
        // children the map stays empty.
        final Map<String, ResponseInfo> children = new HashMap<>();
        if (responseInfo.hasChildren()) {
            for (ResponseInfo child : responseInfo.info.children) {
                children.put(child.info.resourceUri, child);
            }
        }
        // The callbacks only append to operations. Because execute runs right after findDiff
        // returns, only callbacks made before that return end up in the batch.
        new ListOperationDiffTool(new ListOperationDiffTool.DiffCallback() {
            @Override
            public void onItemInserted(String itemKey, int position) {
                // A new child needs both its own row and the link to this container.
                store(children.get(itemKey), true);
            }

            @Override
            public void onItemModified(String itemKey, int position) {
                // An existing child is already linked, so only its rows are rewritten; the meta
                // and share callbacks below work the same way.
                store(children.get(itemKey), false);
            }

            @Override
            public void onResourceMetaModified(String itemKey, int position) {
                store(children.get(itemKey), false);
            }

            @Override
            public void onResourceShareModified(String itemKey, int position) {
                store(children.get(itemKey), false);
            }

            @Override
            public void onItemRemoved(String itemKey) {
                // Only the container link is removed; the child's resource row itself is not
                // deleted.
                operations.add(new ContentProviderOperationWrapper("UNLINK " + itemKey + " from " + parentId,
                        ContentProviderOperation.newDelete(Contract.getBaseResourceContainerUri(getAccountId()))
                                .withSelection("parent_id = ? AND child_id = ?", new String[] {parentId, itemKey}).build()));
            }

            private void store(ResponseInfo child, boolean link) {
                operations.add(insertHelper.buildInsertResourceOperation(getOrm(), getAccountId(), child));
                if (link) {
                    operations.add(insertHelper.buildInsertContainerLinkOperation(getAccountId(), parentId, child.info.resourceUri));
                }
                if (child.meta != null) {
                    operations.add(insertHelper.buildInsertMetaOperation(getAccountId(), child));
                }
                // A shared child has its first share stored. An unshared child has any stored
                // share row deleted, so a share revoked on the server also disappears locally.
                if (child.isShared()) {
                    operations.add(SharesHelper.buildInsertShareOperation(getAccountId(), child.info.resourceUri, child.share.share[0]));
                } else {
                    operations.add(new ContentProviderOperationWrapper("DELETE share of " + child.info.resourceUri,
                            ContentProviderOperation.newDelete(Contract.getBaseResourceShareUri(getAccountId()))
                                    .withSelection("resource_id = ?", new String[] {child.info.resourceUri}).build(), 0, 1));
                }
            }
        }).findDiff(context.getContentResolver(), parentId, getAccountId(), responseInfo);
    }

    private static String headerValue(Map<String, String> headers, String name) {
        // A linear scan that ignores case, so "etag" or "ETAG" both match "ETag". The first
        // matching entry wins, and null means the header is absent.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static final Parcelable.Creator<ListOperation> CREATOR = new Parcelable.Creator<ListOperation>() {
        @Override
        public ListOperation createFromParcel(Parcel source) {
            return new ListOperation(source);
        }

        @Override
        public ListOperation[] newArray(int size) {
            return new ListOperation[size];
        }
    };
}
