/*
 * A single static call loads three annotation classes by name; the class cannot be instantiated.
 */
package com.meltarix.portal.helper;

import timber.log.Timber;

/**
 * Loads the annotation classes that reflection-based libraries (Jackson, EventBus) look up, on
 * the main thread at start, so a later lookup from another thread finds them loaded.
 */
public final class AnnotationBugFixHelper {
    private static final String[] CLASSES = {
            "com.fasterxml.jackson.annotation.JsonProperty",
            "com.fasterxml.jackson.annotation.JsonIgnoreProperties",
            "org.greenrobot.eventbus.Subscribe"
    };

    private AnnotationBugFixHelper() {
    }

    public static void loadAnnotationClasses() {
        for (String name : CLASSES) {
            try {
                // Class.forName also initializes the class. A class missing from the classpath is
                // only logged, so the loop still tries the rest.
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                Timber.w(e, "Annotation class %s missing", name);
            }
        }
    }
}
