/*
 * Holds a breadcrumb's message, category and string map, each set once in a constructor; toString
 * joins the category and the message.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host.model;

import java.util.Collections;
import java.util.Map;

/**
 * A breadcrumb for crash reports: what happened before a crash, and under which category.
 */
public class GenericBreadcrumb {

    private final String message;
    private final String category;
    private final Map<String, String> data;

    public GenericBreadcrumb(String message, String category) {
        // The two-argument form passes an empty map, so getData never returns null for breadcrumbs
        // built this way.
        this(message, category, Collections.emptyMap());
    }

    public GenericBreadcrumb(String message, String category, Map<String, String> data) {
        this.message = message;
        this.category = category;
        // The map is kept by reference as given.
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public String getCategory() {
        return category;
    }

    public Map<String, String> getData() {
        return data;
    }

    @Override
    public String toString() {
        // For category "network" and message "request failed" this yields "network: request
        // failed"; the data map is left out.
        return category + ": " + message;
    }
}
