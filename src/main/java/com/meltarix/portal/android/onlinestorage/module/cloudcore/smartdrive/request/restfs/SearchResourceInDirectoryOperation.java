/*
 * Asks the server whether a folder directly contains a resource with a given content etag and
 * name. The inner SearchBodyBuilder reads the outer operation's three search fields when build()
 * runs and uses SearchQueryBuilder to join an exact match on both fields with an ancestor clause.
 * getSubstitutedPath appends fixed paging, option and field parameters. After the request, isFound
 * reports whether the returned list has any entries. The search fields survive Parcel in the order
 * they are written.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder;

import java.util.List;

public class SearchResourceInDirectoryOperation extends AbstractSearchOperation<List<ResponseSearch>> {

    public static final Parcelable.Creator<SearchResourceInDirectoryOperation> CREATOR = new Parcelable.Creator<SearchResourceInDirectoryOperation>() {
        @Override
        public SearchResourceInDirectoryOperation createFromParcel(final Parcel source) {
            return new SearchResourceInDirectoryOperation(source);
        }

        @Override
        public SearchResourceInDirectoryOperation[] newArray(final int size) {
            return new SearchResourceInDirectoryOperation[size];
        }
    };

    /**
     * Asks for up to 10000 hits with the download, thumbnails and props options, and limits the
     * response fields to contentETag and name.
     */
    private static final String SEARCH_OPERATION_QUERY_PARAMS =
            "?length=10000&option=download&option=thumbnails&option=props&fields=ui:fs.contentETag,ui:fs.name";
    /**
     * Set by both constructors and read by the inner builder when build() runs.
     */
    private String parentDirectoryResourceId;
    private String searchedContentETag;
    private String searchedName;

    public SearchResourceInDirectoryOperation(final AccountId accountId,
                                              final String parentDirectoryResourceId,
                                              final String searchedContentETag,
                                              final String searchedName) {
        super(accountId);
        this.parentDirectoryResourceId = parentDirectoryResourceId;
        this.searchedContentETag = searchedContentETag;
        this.searchedName = searchedName;
    }

    /**
     * Search parameters are restored from the parcel in the order they were written.
     */
    private SearchResourceInDirectoryOperation(final Parcel in) {
        super(in);
        this.parentDirectoryResourceId = in.readString();
        this.searchedContentETag = in.readString();
        this.searchedName = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // Must match the order of the Parcel constructor: directory id, content etag, then name.
        dest.writeString(parentDirectoryResourceId);
        dest.writeString(searchedContentETag);
        dest.writeString(searchedName);
    }

    @Override
    public JavaType getResponseType(final TypeFactory factory) {
        return factory.constructCollectionLikeType(List.class, ResponseSearch.class);
    }

    @Override
    public AbstractBodyBuilder builder() {
        // Each call gets a fresh builder with no state of its own.
        return new SearchBodyBuilder();
    }

    @Override
    protected String getSubstitutedPath() {
        // The parameters are appended after the superclass path substitution, so they follow the
        // resolved path.
        return super.getSubstitutedPath() + SEARCH_OPERATION_QUERY_PARAMS;
    }

    public boolean isFound() {
        List<ResponseSearch> result = getResult();
        // Returns false both when getResult returns null and when the search matched nothing; one
        // or more entries means a match.
        return result != null && result.size() != 0;
    }

    protected class SearchBodyBuilder extends AbstractBodyBuilder {

        /**
         * An instance field because the class is inner; createFromParcel ignores the parcel and
         * returns a builder tied to this outer operation.
         */
        public final Parcelable.Creator<SearchBodyBuilder> CREATOR = new Parcelable.Creator<SearchBodyBuilder>() {
            @Override
            public SearchBodyBuilder createFromParcel(final Parcel source) {
                return new SearchBodyBuilder();
            }

            @Override
            public SearchBodyBuilder[] newArray(final int size) {
                return new SearchBodyBuilder[size];
            }
        };

        SearchBodyBuilder() {
        }

        @Override
        public ContainerNode build() {
            // matches content eTag and name, restricted to direct children of the parent directory
            return SearchQueryBuilder.and(
                    SearchQueryBuilder.exact("ui:fs", "contentETag", searchedContentETag,
                            "name", searchedName),
                    SearchQueryBuilder.ancestor(parentDirectoryResourceId, false)).node;
        }

        @Override
        public int getExpectedResultPartsCount() {
            // No separate result parts are expected for this search.
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
        }
    }

}
