/*
 * Searches the server for containers whose name starts with a given date string and that sit
 * directly under a given parent folder. builder() returns an inner SearchBodyBuilder, which reads
 * the outer operation's parentResourceUri and folderDate when build() runs and joins three clauses
 * under an "and" node. getSubstitutedPath appends fixed paging, sort and props parameters. The
 * response is read as a list of ResponseSearch, and the two search fields are carried through
 * Parcel after the superclass state.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;

import java.util.List;

import org.json.JSONException;

public class DateFolderSearchOperation extends AbstractSearchOperation<List<ResponseSearch>> {
    /**
     * Asks for up to 10000 results sorted on the creationMillis field, with the props option;
     * results beyond that count are not requested.
     */
    private static final String SEARCH_OPERATION_QUERY_PARAMS =
            "?length=10000&sort=ui:fs.creationMillis-a&option=props";

    public static final Parcelable.Creator<DateFolderSearchOperation> CREATOR = new Parcelable.Creator<DateFolderSearchOperation>() {
        @Override
        public DateFolderSearchOperation createFromParcel(final Parcel source) {
            return new DateFolderSearchOperation(source);
        }

        @Override
        public DateFolderSearchOperation[] newArray(final int size) {
            return new DateFolderSearchOperation[size];
        }
    };

    private String parentResourceUri;
    private String folderDate;

    /**
     * folderDate is matched as a name prefix, not an exact name, so any container whose name
     * begins with it qualifies.
     */
    public DateFolderSearchOperation(final AccountId accountId, String parentUri, String folderDate) {
        super(accountId);
        this.parentResourceUri = parentUri;
        this.folderDate = folderDate;
    }

    /**
     * Restores superclass state, then parentResourceUri and folderDate.
     */
    protected DateFolderSearchOperation(final Parcel in) {
        super(in);
        this.parentResourceUri = in.readString();
        this.folderDate = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // Must match the order of the Parcel constructor: parent URI first, then folder date.
        dest.writeString(parentResourceUri);
        dest.writeString(folderDate);
    }

    @Override
    public JavaType getResponseType(final TypeFactory factory) {
        return factory.constructCollectionLikeType(List.class, ResponseSearch.class);
    }

    @Override
    public AbstractBodyBuilder builder() {
        // Creates a new builder on each call; it has no state of its own and reads the outer
        // fields when build() runs.
        return new SearchBodyBuilder();
    }

    @Override
    protected String getSubstitutedPath() {
        // The parameters are appended after the superclass path substitution, so they follow the
        // resolved path.
        return super.getSubstitutedPath() + SEARCH_OPERATION_QUERY_PARAMS;
    }

    /**
     * A non-static inner class, so it can read the enclosing operation's search fields; it cannot
     * exist without an outer instance.
     */
    protected class SearchBodyBuilder extends AbstractBodyBuilder {

        /**
         * An instance field rather than static because the class is inner; createFromParcel
         * ignores the parcel and returns a builder tied to this same outer operation.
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

        public SearchBodyBuilder() {
        }

        @Override
        public ContainerNode build() throws JSONException {
            // The resulting body is
            // {"and":[{"exact_match":{"ui:fs":{"resourceType":"container"}}},{"prefix_match":{"ui:fs":{"name":folderDate}}},{"ancestor":{"ref":{"ui:fs":{"resourceURI":parentResourceUri}},"onlyParent":"true"}}]},
            // and all three clauses must hold.
            ObjectNode resourceTypeMatch = createResourceTypeMatchNode();
            ObjectNode nameMatch = createNameMatchNode();
            ObjectNode ancestor = createAncestorNode();

            ArrayNode nodes = new ArrayNode(JsonNodeFactory.instance);
            nodes.add(resourceTypeMatch);
            nodes.add(nameMatch);
            nodes.add(ancestor);

            ObjectNode rootNode = new ObjectNode(JsonNodeFactory.instance);
            rootNode.set("and", nodes);
            return rootNode;
        }

        private ObjectNode createResourceTypeMatchNode() {
            ObjectNode uiFsNode = new ObjectNode(JsonNodeFactory.instance);
            uiFsNode.put("resourceType", "container");

            ObjectNode innerUiFsNode = new ObjectNode(JsonNodeFactory.instance);
            innerUiFsNode.set("ui:fs", uiFsNode);

            ObjectNode exactNode = new ObjectNode(JsonNodeFactory.instance);
            exactNode.set("exact_match", innerUiFsNode);

            return exactNode;
        }

        private ObjectNode createNameMatchNode() {
            ObjectNode uiFsNode = new ObjectNode(JsonNodeFactory.instance);
            // Jackson writes a null folderDate as a JSON null rather than leaving the field out.
            uiFsNode.put("name", folderDate);

            ObjectNode innerUiFsNode = new ObjectNode(JsonNodeFactory.instance);
            innerUiFsNode.set("ui:fs", uiFsNode);

            ObjectNode prefixMatchNode = new ObjectNode(JsonNodeFactory.instance);
            prefixMatchNode.set("prefix_match", innerUiFsNode);

            return prefixMatchNode;
        }

        private ObjectNode createAncestorNode() {
            ObjectNode uiFsNode = new ObjectNode(JsonNodeFactory.instance);
            uiFsNode.put("resourceURI", parentResourceUri);

            ObjectNode innerUiFsNode = new ObjectNode(JsonNodeFactory.instance);
            innerUiFsNode.set("ui:fs", uiFsNode);

            ObjectNode refAncestor = new ObjectNode(JsonNodeFactory.instance);
            refAncestor.set("ref", innerUiFsNode);
            // The flag is sent as the string "true", not as a JSON boolean.
            refAncestor.put("onlyParent", String.valueOf(true));

            ObjectNode ancestorNode = new ObjectNode(JsonNodeFactory.instance);
            ancestorNode.set("ancestor", refAncestor);

            return ancestorNode;
        }

        @Override
        public int getExpectedResultPartsCount() {
            // No separate result parts are expected for this request.
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
        }
    }
}
