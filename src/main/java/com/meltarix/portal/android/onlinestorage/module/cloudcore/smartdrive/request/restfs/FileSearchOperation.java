/*
 * Builds a search request whose body combines up to three conditions. These are a name match on
 * the query text, exclusion of everything below the trash alias, and restriction to everything
 * below a given container. The conditions are built when build() runs, from fields set in the
 * constructor or restored from a Parcel. The answer is a list of ResponseInfo whose own resource
 * URIs are turned into internal ids.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.NonParcelableBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder;

import java.util.List;

/**
 * Searches the user's files by name (case-insensitive part of the name), outside the trash;
 * optionally only below a container (any depth).
 */
public class FileSearchOperation extends AbstractSearchOperation<List<ResponseInfo>> {

    /**
     * Appended to the search path; it asks for thumbnails, shares, parents and metadata, and
     * passes length=500 with the request.
     */
    private static final String QUERY_PARAMS = "?option=thumbnails&option=shares&option=parents&option=metadata&length=500";

    /**
     * Null means there is no container restriction.
     */
    private final String containerId;
    /**
     * Null or empty means there is no name condition.
     */
    private final String query;
    private final boolean excludeTrash;

    public FileSearchOperation(AccountId accountId, String containerId, String query, boolean excludeTrash) {
        super(accountId);
        this.containerId = containerId;
        this.query = query;
        this.excludeTrash = excludeTrash;
    }

    protected FileSearchOperation(Parcel in) {
        super(in);
        containerId = in.readString();
        query = in.readString();
        // The boolean travels as one byte, 1 or 0, matching writeToParcel.
        excludeTrash = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(containerId);
        dest.writeString(query);
        dest.writeByte((byte) (excludeTrash ? 1 : 0));
    }

    @Override
    protected String getSubstitutedPath() {
        // The parameters follow the superclass path, starting with "?".
        return super.getSubstitutedPath() + QUERY_PARAMS;
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        return typeFactory.constructCollectionLikeType(List.class, ResponseInfo.class);
    }

    @Override
    public void convertURLsToInternalIds(List<ResponseInfo> infos) {
        // Only each entry's own resourceUri is converted. Null entries and entries without info
        // are skipped, and nested parents are left as they came.
        for (ResponseInfo info : infos) {
            if (info != null && info.info != null) {
                info.info.resourceUri = convertToResourceId(info.info.resourceUri);
            }
        }
    }

    @Override
    public AbstractBodyBuilder builder() {
        return new NonParcelableBodyBuilder() {
            @Override
            public ContainerNode build() {
                // A clause that is not wanted is passed as null. For example, query "x" with
                // excludeTrash false and no container leaves only the name clause. The trash alias
                // is read from SmartDriveCommunicator.getAliases() each time build() runs, not at
                // construction.
                return SearchQueryBuilder.and(
                        query == null || query.isEmpty() ? null : SearchQueryBuilder.like("ui:fs", "name", query),
                        excludeTrash ? SearchQueryBuilder.not(SearchQueryBuilder.ancestor(SmartDriveCommunicator.getAliases().getTrash(), true)) : null,
                        containerId == null ? null : SearchQueryBuilder.ancestor(containerId, true)).node;
            }
        };
    }

    public static final Parcelable.Creator<FileSearchOperation> CREATOR = new Parcelable.Creator<FileSearchOperation>() {
        @Override
        public FileSearchOperation createFromParcel(Parcel source) {
            return new FileSearchOperation(source);
        }

        @Override
        public FileSearchOperation[] newArray(int size) {
            return new FileSearchOperation[size];
        }
    };
}
