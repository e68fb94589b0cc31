/*
 * Builds a search request that asks the server for the back-up folder directly under the root.
 * getSubstitutedPath adds a fixed query string to the inherited path. builder() supplies a body
 * that combines an exact-match clause and an ancestor clause under "and". The response is read as
 * a List of ResponseSearch. The operation adds no fields of its own, so parcelling goes entirely
 * through the base class.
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

/**
 * Search operation to restrict search to one element which is the root back up folder.
 */

public class SearchRootBackUpFolderOperation extends AbstractSearchOperation<List<ResponseSearch>>{
    /**
     * Added to the inherited path by getSubstitutedPath. It sends length=1, a sort on
     * ui:fs.creationMillis and option=props.
     */
    private static final String SEARCH_OPERATION_QUERY_PARAMS = "?length=1&sort=ui:fs.creationMillis-a&option=props";

    /**
     * Rebuilds the operation through the protected Parcel constructor, which reads only the
     * base-class state.
     */
    public static final Parcelable.Creator<SearchRootBackUpFolderOperation> CREATOR = new Parcelable.Creator<SearchRootBackUpFolderOperation>() {
        public SearchRootBackUpFolderOperation createFromParcel(Parcel in) {
            return new SearchRootBackUpFolderOperation(in);
        }

        public SearchRootBackUpFolderOperation[] newArray(int size) {
            return new SearchRootBackUpFolderOperation[size];
        }
    };

    /**
     * Creates an instance of the class.
     *
     * @param accountId id of the account, this operation is assigned to
     */
    public SearchRootBackUpFolderOperation(AccountId accountId) {
        super(accountId);
    }

    protected SearchRootBackUpFolderOperation(Parcel in) {
        super(in);
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
       // Parsed as a List rather than an array, matching the class's type parameter
       // List<ResponseSearch>.
       return typeFactory.constructCollectionLikeType(List.class, ResponseSearch.class);
    }

    @Override
    public AbstractBodyBuilder builder() {
        // Creates a new, stateless builder on each call, so every call yields the same body.
        return new SearchBodyBuilder();
    }

    @Override
    protected String getSubstitutedPath() {
        // Keeps the base path and only adds the constant query string, so a base path P becomes P
        // followed by "?length=1&sort=...".
        return super.getSubstitutedPath() + SEARCH_OPERATION_QUERY_PARAMS;
    }

    /**
     * Produces {"and":[exactMatch, ancestor]}, so a result must satisfy both clauses.
     */
    protected class SearchBodyBuilder extends AbstractBodyBuilder{


        /**
         * Creator for the inner builder. It reads nothing from the Parcel because writeToParcel
         * writes nothing.
         */
        final Parcelable.Creator<SearchBodyBuilder> CREATOR = new Parcelable.Creator<SearchBodyBuilder>() {
            public SearchBodyBuilder createFromParcel(Parcel in) {
                return new SearchBodyBuilder();
            }

            public SearchBodyBuilder[] newArray(int size) {
                return new SearchBodyBuilder[size];
            }
        };

        public SearchBodyBuilder() {
        }

        @Override
        public ContainerNode build() throws JSONException {
            final ObjectNode exactMatchObjectNode = createExactMatchNode();
            final ObjectNode ancestorObjectNode = createAncestorNode();

            // The exact-match clause is added before the ancestor clause inside the "and" array.
            ArrayNode arrayNode  = new ArrayNode(JsonNodeFactory.instance);
            arrayNode.add(exactMatchObjectNode);
            arrayNode.add(ancestorObjectNode);

            ObjectNode contentNode = new ObjectNode(JsonNodeFactory.instance);
            contentNode.set("and", arrayNode);

            return contentNode;
        }

        private ObjectNode createExactMatchNode() {
            // Builds
            // {"exact_match":{"ui:client":{"backupfolder":"true"},"ui:fs":{"resourceType":"container"}}}.
            // The flag is sent as the string "true", not as a JSON boolean.
            ObjectNode typeChild = new ObjectNode(JsonNodeFactory.instance);
            typeChild.put("resourceType", "container");

            ObjectNode clientChild = new ObjectNode(JsonNodeFactory.instance);
            clientChild.put("backupfolder", "true");

            ObjectNode uiObjectNode = new ObjectNode(JsonNodeFactory.instance);
            uiObjectNode.set("ui:client", clientChild);
            uiObjectNode.set("ui:fs", typeChild);
            ObjectNode exactMatchObjectNode = new ObjectNode(JsonNodeFactory.instance);
            exactMatchObjectNode.set("exact_match", uiObjectNode);

            return exactMatchObjectNode;
        }

        private ObjectNode createAncestorNode() {
            // Builds
            // {"ancestor":{"ref":{"ui:fs":{"resourceURI":"resourceAlias/ROOT"}},"onlyParent":"true"}}.
            // String.valueOf(true) makes onlyParent a string, matching the style of the
            // backupfolder flag.
            ObjectNode resourceUriNode = new ObjectNode(JsonNodeFactory.instance);
            resourceUriNode.put("resourceURI", "resourceAlias/ROOT");
            ObjectNode refTypeNode = new ObjectNode(JsonNodeFactory.instance);
            refTypeNode.set("ui:fs", resourceUriNode);
            ObjectNode refObjectNode = new ObjectNode(JsonNodeFactory.instance);
            refObjectNode.set("ref", refTypeNode);
            refObjectNode.put("onlyParent", String.valueOf(true));
            ObjectNode ancestorObjectNode = new ObjectNode(JsonNodeFactory.instance);
            ancestorObjectNode.set("ancestor", refObjectNode);
            return ancestorObjectNode;
        }

        @Override
        public int getExpectedResultPartsCount() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            //do nothing
        }
    }

}
