/*
 * Static factories that build search conditions as Jackson object nodes wrapped in
 * SearchQueryElement, so they can be nested: match operators wrap namespace and property maps,
 * ancestor wraps a resource reference, and and/or/not wrap other elements' nodes. RangeBuilder
 * gathers bounds across calls into one namespaces object and hands it out as a range element.
 * Jackson's set and add insert the node itself, so nesting an element puts the same node into the
 * parent rather than a copy.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Builds RestFS search conditions: {"exact_match": {namespace: {property: value}}},
 * "prefix_match", "like_match", {"ancestor": {"ref": {"ui:fs": {"resourceURI": id}}, "onlyParent": "true"}},
 * {"range": {namespace: {property: {"from": a, "to": b}}}}, and the combinations "and", "or", "not".
 * Null conditions are left out of combinations.
 */
public final class SearchQueryBuilder {

    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;

    private SearchQueryBuilder() {
    }

    /**
     * Exact match of one or more properties of one namespace, given as name, value pairs.
     */
    public static SearchQueryElement exact(String namespace, String... propertiesAndValues) {
        // Pairs are read two at a time: exact("ns", "a", "1", "b", "2") yields
        // {"exact_match":{"ns":{"a":"1","b":"2"}}}; an odd count throws IllegalArgumentException.
        return match("exact_match", namespace, propertiesAndValues);
    }

    public static SearchQueryElement prefix(String namespace, String property, String value) {
        return match("prefix_match", namespace, property, value);
    }

    /**
     * Case-insensitive substring match.
     */
    public static SearchQueryElement like(String namespace, String property, String value) {
        return match("like_match", namespace, property, value);
    }

    /**
     * Media of a mime type family, such as "image/" or "video/".
     */
    public static SearchQueryElement mType(String mimeTypePrefix) {
        // mType("image/") yields {"prefix_match":{"ui:meta:resource":{"mimetype":"image/"}}}.
        return prefix("ui:meta:resource", "mimetype", mimeTypePrefix);
    }

    /**
     * Resources below the given container; only its direct children unless recursive.
     */
    public static SearchQueryElement ancestor(String resourceUri, boolean recursive) {
        ObjectNode ref = NODES.objectNode();
        ref.putObject("ui:fs").put("resourceURI", resourceUri);
        ObjectNode ancestor = NODES.objectNode();
        ancestor.set("ref", ref);
        // The flag is inverted: recursive true writes "false", recursive false writes "true",
        // always as a string rather than a JSON boolean.
        ancestor.put("onlyParent", String.valueOf(!recursive));
        ObjectNode node = NODES.objectNode();
        node.set("ancestor", ancestor);
        return new SearchQueryElement(node);
    }

    public static SearchQueryElement not(SearchQueryElement element) {
        ObjectNode node = NODES.objectNode();
        // The element must not be null, since its node is read here; unlike and/or, a null is not
        // skipped.
        node.set("not", element.node);
        return new SearchQueryElement(node);
    }

    public static SearchQueryElement and(SearchQueryElement... elements) {
        return combine("and", elements);
    }

    public static SearchQueryElement or(SearchQueryElement... elements) {
        return combine("or", elements);
    }

    private static SearchQueryElement combine(String operator, SearchQueryElement... elements) {
        ArrayNode array = NODES.arrayNode();
        for (SearchQueryElement element : elements) {
            // Null elements are dropped, so and(a, null, b) holds two entries; all nulls, or no
            // arguments, give an empty array such as {"and":[]}.
            if (element != null) {
                array.add(element.node);
            }
        }
        ObjectNode node = NODES.objectNode();
        node.set(operator, array);
        return new SearchQueryElement(node);
    }

    private static SearchQueryElement match(String operator, String namespace, String... propertiesAndValues) {
        // Checked before any node is built, so a bad call creates nothing.
        if (propertiesAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("properties and values must come in pairs");
        }
        ObjectNode properties = NODES.objectNode();
        for (int i = 0; i < propertiesAndValues.length; i += 2) {
            // A repeated property name replaces the earlier value, since ObjectNode.put
            // overwrites; no pairs give an empty properties object.
            properties.put(propertiesAndValues[i], propertiesAndValues[i + 1]);
        }
        ObjectNode namespaceNode = NODES.objectNode();
        namespaceNode.set(namespace, properties);
        ObjectNode node = NODES.objectNode();
        node.set(operator, namespaceNode);
        return new SearchQueryElement(node);
    }

    /**
     * Collects range bounds; each call adds a bound for one property.
     */
    public static class RangeBuilder {

        /**
         * Shared by every call and by build; it maps namespace to property to that property's
         * bounds object.
         */
        private final ObjectNode namespaces = NODES.objectNode();

        public RangeBuilder range(String namespace, String property, String from, String to) {
            // Sets both bounds; calling it again for the same property overwrites them.
            ObjectNode bounds = bounds(namespace, property);
            bounds.put("from", from);
            bounds.put("to", to);
            return this;
        }

        public RangeBuilder rangeFrom(String namespace, String property, String from) {
            bounds(namespace, property).put("from", from);
            return this;
        }

        public RangeBuilder rangeTo(String namespace, String property, String to) {
            bounds(namespace, property).put("to", to);
            return this;
        }

        private ObjectNode bounds(String namespace, String property) {
            // Gets or creates: rangeFrom("ns", "p", "1") then rangeTo("ns", "p", "9") reuse one
            // node, giving {"ns":{"p":{"from":"1","to":"9"}}}.
            ObjectNode namespaceNode = namespaces.has(namespace) ? (ObjectNode) namespaces.get(namespace) : namespaces.putObject(namespace);
            return namespaceNode.has(property) ? (ObjectNode) namespaceNode.get(property) : namespaceNode.putObject(property);
        }

        /**
         * The range condition, or null when no bound was given.
         */
        public SearchQueryElement build() {
            // Returning null lets the result go straight into and/or, which skip nulls.
            if (namespaces.size() == 0) {
                return null;
            }
            ObjectNode node = NODES.objectNode();
            // The namespaces node itself is set, so bounds added after build also change the
            // returned element.
            node.set("range", namespaces);
            return new SearchQueryElement(node);
        }
    }
}
